/*
 * Reply listing comments: success, message and data, each DataBean one comment with its text, its
 * author's id, name and image, its creation time and the isMyComment flag.
 */
package com.cyralor.mktabty.backend.response_model;

import java.util.List;

public class CommentsResponse {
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

    /**
     * No setters: a parsed comment is read-only, and an edited comment comes back whole inside
     * UpdateCommentResponse.
     */
    public static class DataBean {
        private int id;
        private String body;
        private int userId;
        private String username;
        private String userimage;
        /**
         * created_at is a long, so a numeric time rather than formatted text; formatting is up to
         * the reader.
         */
        private long created_at;
        private boolean isMyComment;

        public int getId() {
            return id;
        }

        public String getBody() {
            return body;
        }

        public int getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getUserimage() {
            return userimage;
        }

        public long getCreated_at() {
            return created_at;
        }

        public boolean isIsMyComment() {
            return isMyComment;
        }
    }
}
