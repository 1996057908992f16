/*
 * Carries the fields for adding, updating or deleting an article, each filled through its setter;
 * any field left unset stays null. Every field except book_id also has a getter, so the code that
 * sends the request can read the values back one at a time, while book_id can only be written.
 */
package com.cyralor.mktabty.backend.body_model;

/**
 * image is a local file path; ApiManager sends it as a multipart part, never in the JSON body.
 */
public class AddOrUpdateOrDeleteArticleRequest {
    private String api_token;
    private String title;
    private String body;
    private String audioUrl;
    private String image;
    private String articleId;
    private String book_id;

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
}
