/*
 * Body of a follow action: the caller's api_token and the userId of the user acted on.
 */
package com.cyralor.mktabty.backend.body_model;

public class FollowActionRequest {
    private String api_token;
    private String userId;

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
