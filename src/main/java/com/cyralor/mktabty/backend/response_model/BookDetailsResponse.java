package com.cyralor.mktabty.backend.response_model;

public class BookDetailsResponse {
    private boolean success;
    private String message;
    /**
     * A single book, not a list as in BooksGeneralResponse.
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
     * The same book as in the lists, so it can go wherever a list book goes (e.g. PDFViewer).
     */
    public static class DataBean extends BooksGeneralResponse.DataBean {
    }
}
