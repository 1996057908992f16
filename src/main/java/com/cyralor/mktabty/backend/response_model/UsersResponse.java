/*
 * Reply listing users: success, message and data, each DataBean a user's id, name, image and
 * followByMe flag.
 */
package com.cyralor.mktabty.backend.response_model;

import java.util.List;

public class UsersResponse {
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
        private int id;
        private String name;
        private String image;
        private boolean followByMe;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public boolean isFollowByMe() {
            return followByMe;
        }

        /**
         * The only setter, so after a follow or unfollow the row's state can change in place;
         * followByMe is false when the reply omits it.
         */
        public void setFollowByMe(boolean followByMe) {
            this.followByMe = followByMe;
        }
    }
}
