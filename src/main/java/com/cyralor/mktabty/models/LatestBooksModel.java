/*
 * Holds the latest-books list in a static instance that getIns creates lazily; any constructor
 * call also becomes the shared instance, and after removeIns the next getIns yields a fresh object
 * whose list stays null until setBooks.
 */
package com.cyralor.mktabty.models;

import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;

import java.util.List;

public class LatestBooksModel {

    private static LatestBooksModel latestBooksModel;
    List<BooksGeneralResponse.DataBean> books;

    public LatestBooksModel() {
        latestBooksModel = this;
    }

    public static LatestBooksModel getIns() {
        if (latestBooksModel == null)
            latestBooksModel = new LatestBooksModel();
        return getLatestBooksModel();
    }

    public static void removeIns() {
        latestBooksModel = null;
    }

    public static LatestBooksModel getLatestBooksModel() {
        return latestBooksModel;
    }

    public List<BooksGeneralResponse.DataBean> getBooks() {
        return books;
    }

    public void setBooks(List<BooksGeneralResponse.DataBean> books) {
        this.books = books;
    }
}
