/*
 * Holds a server reply to an admin message: a success flag, a text message, and a data part with
 * the new message's numeric id and its text. There are no setters, so the fields are only read
 * here.
 */
package com.cyralor.mktabty.activities.chat;

public class ModelAdminMessageResponse {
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
        private int message_id;
        private String message;

        public int getMessage_id() {
            return message_id;
        }

        public String getMessage() {
            return message;
        }
    }
}
