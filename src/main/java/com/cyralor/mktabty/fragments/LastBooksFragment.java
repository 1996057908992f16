/*
 * Shows the latest books as a paged three-column grid, fetched through apiManager with RxJava,
 * with pull-to-refresh, loading of further pages on scroll, and a tap-to-retry panel.
 * onViewCreated calls init before anything else because the request object, list, adapter and
 * layout manager must exist before the first getLatestBooks call and before the scroll listener is
 * built. Each page that returns data is appended to lastBooks and currentPage advances by one. A
 * refresh sets currentPage back to 1, so the next response replaces the list. All subscriptions go
 * into mCompositeDisposable, which onDestroy clears.
 */
package com.cyralor.mktabty.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralor.mktabty.BaseFragment;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.books.BooksList;
import com.cyralor.mktabty.adapters.LastBooksAdapter;
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.cyralor.mktabty.models.LatestBooksModel;
import com.cyralor.mktabty.utilities.uihelper.EndlessRecyclerViewScrollListener;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LastBooksFragment extends BaseFragment {

    private static String TAG = "LastBooksFragment";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.swipe_SwipeRefreshLayout)
    SwipeRefreshLayout swipe_SwipeRefreshLayout;
    /**
     * Collects every request subscription so that onDestroy can dispose of them together.
     */
    public CompositeDisposable mCompositeDisposable;
    private LastBooksAdapter adapter;
    /**
     * The adapter holds this same list instance, so every change here must be followed by
     * notifyDataSetChanged to appear on screen.
     */
    private List<BooksGeneralResponse.DataBean> lastBooks;
    private GridLayoutManager gridLayoutManager;
    /**
     * Page number sent with the next request. It starts at 1, rises after each response with a
     * non-null data list, and clearData resets it to 1.
     */
    private int currentPage = 1;
    private GeneralRequest generalRequest;
    /**
     * Static, so one listener is shared by every instance of this fragment. It is called after
     * each appended page and skipped while null.
     */
    private static LastBooksLoaded lastBooksLoaded;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;


    public interface LastBooksLoaded {
        void onLoadLastBooks();
    }

    public static void setLastBooksLoaded(LastBooksLoaded listener) {
        lastBooksLoaded = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last_books, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        getLatestBooks();
        prepareSwiper();
        preparePagination();
    }

    private void preparePagination() {
        // The page argument is ignored; the request always uses currentPage, which advances only
        // when a response arrives.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getLatestBooks();
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    private void prepareSwiper() {
        swipe_SwipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    private void onRefresh() {
        // clearData runs first so the request goes out for page 1 and its response clears the old
        // list before adding the new items.
        clearData();
        getLatestBooks();
    }

    private void clearData() {
        currentPage = 1;
        // Resets the scroll listener's paging state along with currentPage, so scrolling can
        // trigger onLoadMore again once the list is replaced.
        endlessRecyclerViewScrollListener.resetState();
    }

    private void init() {
        lastBooks = new ArrayList<>();
        mCompositeDisposable = new CompositeDisposable();
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new LastBooksAdapter(getContext(), lastBooks);
        adapter.setmClickListener(position -> onCardClicked(position));
        recyclerView.setAdapter(adapter);
        // Mirror the views for right-to-left languages
        if (LangConfiguartion.isRTL()) {
            // Rotating 180 degrees about the Y axis mirrors the grid and the failure panel
            // horizontally.
            recyclerView.setRotationY(180);
            linLoadingFailed.setRotationY(180);
        }

        generalRequest = new GeneralRequest();
        // The token is set once here, and the same GeneralRequest object is reused for every page.
        generalRequest.setApi_token(user.getUserToken());

        tvNoData.setText(getResources().getString(R.string.no_books));
    }

    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        onRefresh();
    }

    private void getLatestBooks() {
        // Hides the failure panel and shows the list container before each request, so a retry
        // from the failure panel brings the list back.
        linLoadingFailed.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        generalRequest.setPage(currentPage);
        mCompositeDisposable.add(Observable.just(generalRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(getContext())) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.getLatestBooks(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        onFailed(new Throwable(getString(R.string.api_connection_error)));
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(this::doOnFinalLoading)
                .subscribe(
                        response -> onGetLatestBooksResponse(response),
                        error -> onFailed(new Throwable(getString(R.string.api_connection_error)))
                ));
    }


    private void doOnFinalLoading() {
        hideProgress();
    }

    private void noBookLoaded() {
        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Example: after a refresh, currentPage is 1, so the old list is cleared. A page of 20 items
     * then leaves 20 in the list and currentPage at 2, and the next scroll asks for page 2.
     */
    private void onGetLatestBooksResponse(BooksGeneralResponse response) {

        if (currentPage == 1)
            lastBooks.clear();

        // The empty state is shown only when this response brings nothing and nothing was already
        // held. An empty non-null list on a later page skips this branch, adds nothing and still
        // advances currentPage.
        if ((response.getData() == null || response.getData().size() == 0) && lastBooks.size() == 0) {
            noBookLoaded();
            return;
        }

        // A null data list while items are already held returns here, leaving currentPage and the
        // listener untouched.
        if (response.getData() == null) return;
        lastBooks.addAll(response.getData());
        adapter.notifyDataSetChanged();
        currentPage++;

        if (lastBooksLoaded != null)
            lastBooksLoaded.onLoadLastBooks();

    }

    private void onFailed(Throwable error) {
        // The failure panel replaces the list only when nothing has loaded. Otherwise the loaded
        // items stay and only the toast appears.
        if (lastBooks.size() == 0) {
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }


    private void onCardClicked(int position) {
        Intent intent = new Intent(getContext(), BooksList.class);
        intent.putExtra("position", position);
        // The shared list is stored in the LatestBooksModel singleton rather than in the intent.
        // This fragment's getLatestBooks is registered with BooksList as its load-more action, and
        // the "class" extra names this fragment as the source.
        LatestBooksModel.getIns().setBooks(lastBooks);
        BooksList.setLoadMoreBooks(this::getLatestBooks);
        intent.putExtra("class", LastBooksFragment.class.getSimpleName());
        startActivity(intent);


    }

    private void showProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(true);
    }

    private void hideProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the subscriptions stops pending responses from reaching this fragment's views
        // after it is destroyed.
        mCompositeDisposable.clear();
        Log.d(TAG, "onDestroy");
    }
}
