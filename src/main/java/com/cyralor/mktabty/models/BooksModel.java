/*
 * Keeps a books list in one shared instance: getIns creates it on first use, every constructor
 * call replaces the static reference, and removeIns drops it so the next getIns begins with a null
 * list.
 */
package com.cyralor.mktabty.models;

import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;

import java.util.List;

public class BooksModel {

    private static BooksModel booksModel;
    List<BooksGeneralResponse.DataBean> books;

    public BooksModel() {
        booksModel = this;
    }

    public static BooksModel getIns() {
        if (booksModel == null)
            booksModel = new BooksModel();
        return getBooksModel();
    }

    public static void removeIns() {
        booksModel = null;
    }

    public static BooksModel getBooksModel() {
        return booksModel;
    }

    public List<BooksGeneralResponse.DataBean> getBooks() {
        return books;
    }

    public void setBooks(List<BooksGeneralResponse.DataBean> books) {
        this.books = books;
    }
}
