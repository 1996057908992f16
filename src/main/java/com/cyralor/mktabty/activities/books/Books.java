/*
 * Shows a sub-category's books page by page in a two-column grid, using the sub_category_id and
 * sub_category_name intent extras. Every load goes through getBooks(): once from onCreate, again
 * on pull-to-refresh, when the scroll listener asks for more, and from the reload panel.
 * getBooks() stamps the shared request with currentPage, checks connectivity, calls the API on an
 * IO thread and handles the reply on the main thread. onGetBooksResponse replaces or extends the
 * list the adapter shares and advances currentPage. onFailed and noBookLoaded swap the grid for
 * the failure or empty view, and onDestroy disposes all pending calls.
 */
package com.cyralor.mktabty.activities.books;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.adapters.BooksAdapter;
import com.cyralor.mktabty.backend.body_model.BookCategoriesRequest;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.cyralor.mktabty.models.BooksModel;
import com.cyralor.mktabty.utilities.uihelper.EndlessRecyclerViewScrollListener;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged two-column grid of one sub-category's books. Tapping a book opens BooksList at that
 * book's position in the loaded list.
 */
public class Books extends BaseActivity implements BooksAdapter.ItemClickListener {

    private static final String TAG = Books.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;
    @BindView(R.id.swipe_SwipeRefreshLayout)
    SwipeRefreshLayout swipe_SwipeRefreshLayout;

    private List<BooksGeneralResponse.DataBean> books;
    private GridLayoutManager gridLayoutManager;
    private BooksAdapter adapter;
    private BookCategoriesRequest request;
    private CompositeDisposable mCompositeDisposable;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Next page to request; it starts at 1 and rises by one for each reply that is applied.
     */
    private int currentPage = 1;

    int COLUMN_NUMBERS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        LangConfiguartion.Lang(this, language.getLanguage());
        // bind runs after setContentView so the views exist, and init() must come before
        // getBooks() because the load uses the request, the disposable set and the views prepared
        // there.
        ButterKnife.bind(this);
        init();
        getBooks();
        prepareSwiper();
        preparePagination();
    }

    private void init() {
        mCompositeDisposable = new CompositeDisposable();
        tvTitle.setText(getIntent().getStringExtra("sub_category_name"));
        request = new BookCategoriesRequest();
        // Token and sub-category id are set once; only the page changes between calls, so this
        // same object is sent each time.
        request.setApi_token(user.getUserToken());
        request.setSubCategoryId(getIntent().getStringExtra("sub_category_id"));
        gridLayoutManager = new GridLayoutManager(this, COLUMN_NUMBERS);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter shares this list instance, so it is only changed in place.
        books = new ArrayList<>();
        adapter = new BooksAdapter(this, books);
        recyclerView.setAdapter(adapter);
        tvNoData.setText(getResources().getString(R.string.no_books));
    }

    private void preparePagination() {
        // The page and count passed by the listener are ignored; currentPage alone decides what is
        // requested.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // currentPage advances only after a page arrives, so a failed page is asked again.
                getBooks();
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    private void prepareSwiper() {
        swipe_SwipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    private void onRefresh() {
        // Page 1 makes the next response replace the list instead of adding to it.
        currentPage = 1;
        endlessRecyclerViewScrollListener.resetState();
        getBooks();
    }

    private void getBooks() {
        linLoadingFailed.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        request.setPage(currentPage);
        // Observable.just emits on subscribe on the calling main thread, so the connectivity check
        // and showProgress run before getBooks returns. After the first observeOn,
        // apiManager.BookCategories is called on an IO thread, and the second observeOn brings
        // replies back to the main thread before any view is touched. Any error reaching subscribe
        // is reported with the generic API message, not the error's own text.
        mCompositeDisposable.add(
                Observable.just(request)
                        .takeWhile(request -> {
                            // Returning false ends the stream with no item, so neither
                            // onGetBooksResponse nor onFailed runs; doFinally still stops the
                            // spinner.
                            if (!GeneralUtils.isInternetConnected(this)) {
                                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                                return false;
                            }
                            return true;
                        })
                        .doOnNext(request -> showProgress())
                        .observeOn(Schedulers.io())
                        .flatMap(request -> apiManager.BookCategories(request))
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeWhile(response -> {
                            // An unsuccessful response is handled like a network error: onFailed
                            // runs and the stream completes with no item, so currentPage stays the
                            // same.
                            if (!response.isSuccess()) {
                                onFailed(new Throwable(getString(R.string.api_connection_error)));
                                Log.d(TAG, "take while: ");
                                return false;
                            }
                            return true;
                        })
                        .doFinally(() -> hideProgress())
                        .subscribe(response -> onGetBooksResponse(response),
                                e -> onFailed(new Throwable(getString(R.string.api_connection_error))))
        );
    }

    private void onGetBooksResponse(BooksGeneralResponse response) {
        // Example: a first reply of 10 books clears the list, adds 10 and sets the page to 2.
        // Loading page 2 with 8 more gives 18 books and page 3. A refresh sets the page back to 1,
        // so the next reply clears the list before adding.
        if (currentPage == 1)
            books.clear();
        // The no-data view shows only when nothing is loaded at all; an empty later page keeps the
        // books already shown.
        if ((response.getData() == null || response.getData().size() == 0) && books.size() == 0) {
            // Needed because the clear above may have emptied a list the adapter still shows, such
            // as when a refresh returns no books.
            adapter.notifyDataSetChanged();
            noBookLoaded();
            return;
        }
        // A null page on top of loaded books changes nothing, but an empty non-null list falls
        // through, adds nothing and still advances currentPage.
        if (response.getData() == null)
            return;
        books.addAll(response.getData());
        adapter.notifyDataSetChanged();
        currentPage++;
    }

    private void noBookLoaded() {
        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    private void onFailed(Throwable e) {
        // The reload panel replaces the grid only when nothing is loaded; otherwise only a toast.
        if (books.size() == 0) {
            // Tapping this panel calls getBooks(), which hides it and shows the grid again.
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        getBooks();
    }

    @Override
    public void onItemClick(BooksGeneralResponse.DataBean book, int position) {
        // BooksList reads the list from BooksModel; only the position goes in the intent.
        BooksModel.getIns().setBooks(books);
        Intent intent = new Intent(this, BooksList.class);
        intent.putExtra("position", position);
        intent.putExtra("class", Books.class.getSimpleName());
        startActivity(intent);
    }

    private void showProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(true);
    }

    private void hideProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes every pending load, so its callbacks no longer run against the
        // destroyed screen's views.
        mCompositeDisposable.clear();
    }
}
