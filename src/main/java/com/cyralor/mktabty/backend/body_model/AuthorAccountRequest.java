/*
 * Mutable holder pairing an API token with a user id. Both fields start null and change only
 * through the plain setters below.
 */
package com.cyralor.mktabty.backend.body_model;

public class AuthorAccountRequest {

    private String api_token;
    private String userId;

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
