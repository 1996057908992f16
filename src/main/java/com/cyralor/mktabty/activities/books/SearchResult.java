/*
 * Shows paged book search results in a two-column grid for the query passed as the "search_txt"
 * intent extra, and lets the user search again from the same screen. getBooks sends a
 * SearchRequest built from currentPage and search_txt through an RxJava chain. The chain checks
 * connectivity, calls apiManager.search off the main thread and hands a successful response to
 * onGetBooksResponse, which appends the books and advances currentPage. Swipe refresh, the reload
 * panel and a new search first reset paging with clearData, while the endless scroll listener just
 * asks for the next page. After each appended page the static searchBooksLoaded callback is
 * notified, and onDestroy disposes any request still running.
 */
package com.cyralor.mktabty.activities.books;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.cyralor.mktabty.activities.chat.ChatsActivity;
import com.cyralor.mktabty.adapters.BooksAdapter;
import com.cyralor.mktabty.backend.body_model.SearchRequest;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.cyralor.mktabty.models.BooksModel;
import com.cyralor.mktabty.utilities.uihelper.EndlessRecyclerViewScrollListener;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;
import com.cyralor.mktabty.utilities.uihelper.Validator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchResult extends BaseActivity implements BooksAdapter.ItemClickListener {
    private static final String TAG = Books.class.getSimpleName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_SwipeRefreshLayout)
    SwipeRefreshLayout swipe_SwipeRefreshLayout;
    private BooksAdapter adapter;
    /**
     * Backing list shared with the adapter and, on item click, with BooksModel; it is only
     * assigned in init and otherwise mutated in place, so every holder sees each change.
     */
    List<BooksGeneralResponse.DataBean> books;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Span count of the grid, read only when init builds the GridLayoutManager.
     */
    int COLUMN_NUMBERS = 2;
    private GridLayoutManager gridLayoutManager;
    SearchRequest searchRequest;
    /**
     * Query sent with every page; only submitForm replaces it, so loading more pages keeps the
     * last submitted text even if the box has been edited since.
     */
    String search_txt = "";
    @BindView(R.id.btnSearch)
    ImageButton btnSearch;
    @BindView(R.id.etSearch)
    EditText etSearch;


    /**
     * The listener lives in a static field, so it is shared by every SearchResult instance and
     * stays set until replaced; onGetBooksResponse calls it after each page is appended.
     */
    public static void setSearchBooksLoaded(SearchBooksLoaded searchBooksLoaded) {
        SearchResult.searchBooksLoaded = searchBooksLoaded;
    }

    private static SearchBooksLoaded searchBooksLoaded;

    public interface SearchBooksLoaded {
        void onSearchBooksLoaded();
    }

    //*****************************  paging ************************
    private int currentPage = 1;
    /**
     * Created in preparePagination; clearData calls its resetState so that after a refresh or new
     * search it counts from the first page again. currentPage above holds the next page to
     * request, starting at 1.
     */
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        LangConfiguartion.Lang(SearchResult.this, language.getLanguage());
        ButterKnife.bind(this);
        // init must run before getBooks, which uses the request, disposable container and adapter
        // it creates, and before preparePagination, which needs gridLayoutManager.
        init();
        getBooks();
        prepareSwiper();
        preparePagination();
    }

    //******************* prepare pagination*******************
    private void preparePagination() {
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page and item count passed in are ignored; the page sent is currentPage,
                // which onGetBooksResponse advanced after the previous load.
                getBooks();
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    private void prepareSwiper() {

        swipe_SwipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    //*****************************  onRefresh *****************************
    private void onRefresh() {
        clearData();
        getBooks();

    }

    //***************************** clear data in case swiper *****************************
    private void clearData() {
        // The page number and the scroll listener are reset here. The books list is emptied
        // later, when the response for page 1 comes back.
        currentPage = 1;
        endlessRecyclerViewScrollListener.resetState();
    }

    //*****************************  init *****************************
    private void init() {
        mCompositeDisposable = new CompositeDisposable();
        search_txt = getIntent().getStringExtra("search_txt");
        etSearch.setText(search_txt);
        searchRequest = new SearchRequest();
        gridLayoutManager = new GridLayoutManager(this, COLUMN_NUMBERS);
        recyclerView.setLayoutManager(gridLayoutManager);
        books = new ArrayList<>();
        adapter = new BooksAdapter(this, books);
        recyclerView.setAdapter(adapter);
        tvNoData.setText(getResources().getString(R.string.no_search_result));
    }

    /**
     * Requests page currentPage for search_txt. The chain is subscribed on the calling main
     * thread, so the connectivity check and showProgress run synchronously; only the API call
     * moves to the io scheduler, and results come back on the main thread.
     */
    private void getBooks() {
        // The empty and failure views are hidden first so a previous state does not stay on screen
        // during a new load.
        linLoadingFailed.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        searchRequest.setPage(currentPage);
        searchRequest.setName(search_txt);
        mCompositeDisposable.add(

                Observable.just(searchRequest)
                        .takeWhile(__ ->
                        {
                            // With no connection the error goes through generalUtils and the
                            // stream ends empty, so the API is never called and showProgress never
                            // runs.
                            if (!GeneralUtils.isInternetConnected(this)) {
                                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                                return false;
                            } else
                                return true;
                        })
                        .doOnNext(__ -> {
                            showProgress();
                        })
                        .observeOn(Schedulers.io())

                        .flatMap(request -> apiManager.search(request))
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeWhile(response -> {
                            // An unsuccessful response is reported and the stream ends here, so
                            // onGetBooksResponse is skipped, currentPage is not advanced, and the
                            // same page is requested on the next load.
                            if (!response.isSuccess()) {
                                onFailedGetBooks(new Throwable(getString(R.string.api_connection_error)));
                                Log.d(TAG, "take while: ");
                                return false;
                            } else
                                return true;
                        })
                        .doFinally(this::doOnFinalLoading)
                        .subscribe(response -> SearchResult.this.onGetBooksResponse(response), error -> onFailedGetBooks(new Throwable(getString(R.string.api_connection_error)))));


    }

    private void doOnFinalLoading() {
        hideProgress();
    }

    /**
     * Page 1 replaces the list and later pages append. Example: a new search returns 10 books, so
     * books is cleared, filled with 10, and currentPage goes from 1 to 2, making the next scroll
     * ask for page 2. A non-null but empty later page still increments currentPage, while a null
     * page leaves it unchanged. The empty state shows only when nothing came back and nothing is
     * already listed.
     */
    private void onGetBooksResponse(BooksGeneralResponse response) {
        if (currentPage == 1) {
            books.clear();
        }

        if ((response.getData() == null || response.getData().size() == 0) && books.size() == 0) {
            noBookLoaded();
        } else {
            if (response.getData() != null) {
                books.addAll(response.getData());
                adapter.notifyDataSetChanged();
                currentPage++;

                if (searchBooksLoaded != null)
                    searchBooksLoaded.onSearchBooksLoaded();
            }
        }
    }

    private void noBookLoaded() {
        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    /**
     * The failure panel replaces the grid only when nothing is listed; with books already shown, a
     * failed page only produces a toast.
     */
    private void onFailedGetBooks(Throwable throwable) {
        if (books.size() == 0) {
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        onRefresh();
    }

    /**
     * Hands the whole result list to BooksModel and registers getBooks as BooksList's load-more
     * hook, so pages fetched from there run through this activity and append to the same list. The
     * "class" extra carries the Books name.
     */
    @Override
    public void onItemClick(BooksGeneralResponse.DataBean model, int position) {
        BooksModel.getIns().setBooks(books);
        BooksList.setLoadMoreBooks(this::getBooks);
        Intent i = new Intent(this, BooksList.class);
        i.putExtra("position", position);
        i.putExtra("class", Books.class.getSimpleName());
        startActivity(i);
    }

    private boolean checkValidation() {
        return Validator.hasText(this, etSearch, null);
    }

    @OnClick(R.id.btnSearch)
    public void onClickSearch(View view) {
        if (checkValidation()) {
            submitForm();
        }
    }

    /**
     * The new query is read before clearData resets paging, so the page-1 request carries the new
     * text and its response clears the old results.
     */
    private void submitForm() {
        search_txt = etSearch.getText().toString();
        clearData();
        getBooks();

    }

    @OnClick(R.id.btnDownloads)
    public void onDownloadButtonClicked(View view) {
        // The download, like and message buttons follow one rule: a logged-out user gets the
        // login_first dialog instead of the target screen.
        if (!user.isLogin())
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
        else {
            Intent intent = new Intent(this, Downloads.class);
            startActivity(intent);
        }

    }

    @OnClick(R.id.btnLikes)
    public void onLikeButtonClicked(View view) {
        if (!user.isLogin())
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
        else {
            Intent intent = new Intent(this, Favourite.class);
            startActivity(intent);
        }

    }


    @OnClick(R.id.btnMessages)
    public void onChatClicked(View view) {
        if (!user.isLogin())
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
        else {
            Intent intent = new Intent(this, ChatsActivity.class);
            startActivity(intent);
        }

    }


    //**********************          show progress           ******************************
    private void showProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(true);
    }

    //**********************          hide progress           ******************************
    private void hideProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(false);

    }

    //*****************************  onDestroy *****************************

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending requests stops their callbacks from reaching views of a destroyed
        // activity.
        mCompositeDisposable.clear();
        Log.d(TAG, "onDestroy");
    }
}
