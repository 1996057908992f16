/*
 * Mutable holder for an API token, an article id and a device type, with plain accessors. The
 * package-private fields start null, and nothing here checks that they are set.
 */
package com.cyralor.mktabty.backend.body_model;

public class DeleteArticleRequest {
    String api_token;
    String articleId;
    String device_type;

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
