/*
 * Reply holding a book's last read page: success, message and data, whose page is a String, so a
 * caller parses it before using it as a number.
 */
package com.cyralor.mktabty.models;

public class ModelBookLastPageResponse {
    private boolean success;
    private String message;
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

    public static class DataBean {
        private String page;

        public String getPage() {
            return page;
        }
    }
}
