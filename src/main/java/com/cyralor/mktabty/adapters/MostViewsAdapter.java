package com.cyralor.mktabty.adapters;

import android.content.Context;

import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;

import java.util.List;

/**
 * The most viewed grid shows its books as the latest books grid does.
 */
public class MostViewsAdapter extends LastBooksAdapter {

    public MostViewsAdapter(Context context, List<BooksGeneralResponse.DataBean> booksList) {
        super(context, booksList);
    }
}
