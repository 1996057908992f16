/*
 * Body for loading one article's details: api_token, article_id and a page number, which stays 0
 * unless setPage is called.
 */
package com.cyralor.mktabty.backend.body_model;

public class ArticleDetailsRequest {
    private String api_token;
    private String article_id;
    private int page;

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
