package com.cyralor.mktabty.models;

import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;

import java.util.List;

/**
 * Holds the most-viewed list as a shared instance; every constructor call becomes the one getIns
 * returns.
 */
public class MostViewModel {

    private static MostViewModel latestBooksModel;
    List<BooksGeneralResponse.DataBean> books;

    public MostViewModel() {
        latestBooksModel = this;
    }

    public static MostViewModel getIns() {
        if (latestBooksModel == null)
            latestBooksModel = new MostViewModel();
        return getLatestBooksModel();
    }

    /**
     * Forgets the shared instance; a later getIns builds a new one whose list is null.
     */
    public static void removeIns() {
        latestBooksModel = null;
    }

    public static MostViewModel getLatestBooksModel() {
        return latestBooksModel;
    }

    public List<BooksGeneralResponse.DataBean> getBooks() {
        return books;
    }

    public void setBooks(List<BooksGeneralResponse.DataBean> books) {
        this.books = books;
    }
}
