package com.cyralor.mktabty.backend.response_model;

public class ArticleDetailsResponse {
    private boolean success;
    private String message;
    /**
     * A single article, not a list as in MyArticlesResponse.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The same article as in the lists, so it can be put into the shared article list.
     */
    public static class DataBean extends MyArticlesResponse.DataBean {
    }
}
