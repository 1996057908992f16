/*
 * Keeps the articles list in one shared instance for the process: getIns makes it on first use and
 * returns the static reference, and each constructor call also replaces that reference with the
 * new object.
 */
package com.cyralor.mktabty.models;

import com.cyralor.mktabty.backend.response_model.MyArticlesResponse;

import java.util.List;

public class ArticlesModel {

    private static ArticlesModel articlesModel;
    private List<MyArticlesResponse.DataBean> articles;

    /**
     * Building one directly swaps the shared instance, so earlier holders keep a separate list.
     */
    public ArticlesModel() {
        articlesModel = this;
    }

    public static ArticlesModel getIns() {
        if (articlesModel == null)
            articlesModel = new ArticlesModel();
        return getArticlesModel();
    }

    /**
     * After this the next getIns call builds a fresh instance whose list is null until setArticles
     * runs.
     */
    public static void removeIns() {
        articlesModel = null;
    }

    public static ArticlesModel getArticlesModel() {
        return articlesModel;
    }

    public List<MyArticlesResponse.DataBean> getArticles() {
        return articles;
    }

    public void setArticles(List<MyArticlesResponse.DataBean> articles) {
        this.articles = articles;
    }
}
