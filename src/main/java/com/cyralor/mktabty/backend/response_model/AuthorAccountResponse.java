/*
 * Reply for one user account: success, message and a DataBean holding the profile, its counters
 * and whether the current user follows it.
 */
package com.cyralor.mktabty.backend.response_model;

public class AuthorAccountResponse {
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

    /**
     * Profile fields are read-only after parsing. Only followedByCount and followByMe have
     * setters, so after a follow or unfollow the shown count and state can be changed in place
     * without fetching the account again. Nothing here keeps the two in step, so whoever flips
     * followByMe adjusts the count too.
     */
    public static class DataBean {
        private int id;
        private String api_token;
        private String name;
        private String email;
        private String phone;
        private String bio;
        private String image;
        private int articlesCount;
        private int followedByCount;
        private int followingCount;
        /**
         * A reply that omits followByMe leaves it false, and the counters stay 0.
         */
        private boolean followByMe;

        public int getId() {
            return id;
        }

        public String getApi_token() {
            return api_token;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getBio() {
            return bio;
        }

        public String getImage() {
            return image;
        }

        public int getArticlesCount() {
            return articlesCount;
        }

        public int getFollowedByCount() {
            return followedByCount;
        }

        public void setFollowedByCount(int followedByCount) {
            this.followedByCount = followedByCount;
        }

        public int getFollowingCount() {
            return followingCount;
        }

        public boolean isFollowByMe() {
            return followByMe;
        }

        public void setFollowByMe(boolean followByMe) {
            this.followByMe = followByMe;
        }
    }
}
