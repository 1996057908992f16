/*
 * Body for posting a comment on an article: the user's api_token, the articleId and the comment
 * text in body, each set through its setter.
 */
package com.cyralor.mktabty.backend.body_model;

public class AddCommentRequest {
    private String api_token;
    private String articleId;
    private String body;

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
