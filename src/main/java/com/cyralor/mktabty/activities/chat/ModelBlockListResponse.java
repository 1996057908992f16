/*
 * Holds a server reply listing blocked users: a success flag, a message, and rows that each wrap
 * one ProfileBean. The fields stay null or false unless something sets them.
 */
package com.cyralor.mktabty.activities.chat;

import java.util.List;

public class ModelBlockListResponse {
    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private ProfileBean profile;

        public ProfileBean getProfile() {
            return profile;
        }
    }
}
