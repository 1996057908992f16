package com.cyralor.mktabty.backend.response_model;

public class UpdateCommentResponse {
    private boolean success;
    private String message;
    private CommentsResponse.DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public CommentsResponse.DataBean getData() {
        return data;
    }
}
