/*
 * Holds a books list in one static instance: getIns builds it when first needed and returns the
 * static field, constructing another directly replaces that field, and removeIns clears it so the
 * list restarts as null.
 */
package com.cyralor.mktabty.models;

import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;

import java.util.List;

public class MostViewModel {

    private static MostViewModel mostViewModel;
    List<BooksGeneralResponse.DataBean> books;

    public MostViewModel() {
        mostViewModel = this;
    }

    public static MostViewModel getIns() {
        if (mostViewModel == null)
            mostViewModel = new MostViewModel();
        return getMostViewModel();
    }

    public static void removeIns() {
        mostViewModel = null;
    }

    public static MostViewModel getMostViewModel() {
        return mostViewModel;
    }

    public List<BooksGeneralResponse.DataBean> getBooks() {
        return books;
    }

    public void setBooks(List<BooksGeneralResponse.DataBean> books) {
        this.books = books;
    }
}
