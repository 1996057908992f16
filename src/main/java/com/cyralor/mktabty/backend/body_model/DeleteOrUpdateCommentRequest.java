/*
 * Body shared by the comment delete and update calls: api_token and comment_id pick the comment,
 * and body holds the new text; unset fields stay null.
 */
package com.cyralor.mktabty.backend.body_model;

public class DeleteOrUpdateCommentRequest {
    private String api_token;
    private String comment_id;
    private String body;

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
