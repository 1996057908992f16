package com.cyralor.mktabty.backend.response_model;

public class FollowActionResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
