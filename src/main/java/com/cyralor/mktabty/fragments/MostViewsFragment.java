/*
 * Shows the most-viewed books as a paged two-column grid, loaded through apiManager with RxJava,
 * with pull-to-refresh, loading of further pages on scroll, a tap-to-retry panel and a no-data
 * message. onViewCreated sets up the list, adapter and request in init before the first
 * getMostViews call and before the scroll listener is attached. Each response with data appends to
 * mostViewBooks and moves currentPage forward, while a refresh resets it to 1 so the next response
 * replaces the list. Tapping a card hands this list and a load-more callback to BooksList, and
 * onStart redraws the grid when the fragment becomes started again.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralor.mktabty.BaseFragment;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.books.BooksList;
import com.cyralor.mktabty.adapters.MostViewsAdapter;
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.cyralor.mktabty.models.MostViewModel;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.EndlessRecyclerViewScrollListener;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MostViewsFragment extends BaseFragment {


    private static String TAG = "MostViewsFragment";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;
    @BindView(R.id.progress)
    CardView progress;
    @BindView(R.id.swipe_SwipeRefreshLayout)
    SwipeRefreshLayout swipe_SwipeRefreshLayout;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    /**
     * Holds every request subscription, and onDestroy clears them all at once.
     */
    private CompositeDisposable mCompositeDisposable;
    private MostViewsAdapter mostViewsAdapter;
    /**
     * Shared by reference with the adapter and MostViewModel, so clearing or appending here
     * changes what both of them see.
     */
    private List<BooksGeneralResponse.DataBean> mostViewBooks;
    private GridLayoutManager gridLayoutManager;
    /**
     * Page to request next. It starts at 1, goes up after each response whose data list is not
     * null, and clearData resets it.
     */
    private int currentPage = 1;
    private GeneralRequest generalRequest;
    /**
     * Static listener shared by all instances. It is notified after each appended page and ignored
     * while null.
     */
    private static MostViewBooksLoaded mostViewBooksLoaded;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    public interface MostViewBooksLoaded {
        void onLoadMostViewBooks();
    }


    public static void setMostViewBooksLoaded(MostViewBooksLoaded listener) {
        mostViewBooksLoaded = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_most_view, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        getMostViews();
        prepareSwiper();
        preparePagination();
    }

    private void preparePagination() {
        // onLoadMore's page number is not used; currentPage decides which page is fetched.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getMostViews();
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    private void prepareSwiper() {
        swipe_SwipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    private void onRefresh() {
        // The page is reset before the request, so its response clears the old items instead of
        // appending to them.
        clearData();
        getMostViews();
    }

    private void clearData() {
        currentPage = 1;
        // Also clears the scroll listener's paging state, so scrolling can trigger more loads
        // again after a refresh.
        endlessRecyclerViewScrollListener.resetState();
    }

    private void init() {
        mCompositeDisposable = new CompositeDisposable();
        // Two columns, so each row holds two book cards.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        mostViewBooks = new ArrayList<>();
        mostViewsAdapter = new MostViewsAdapter(getContext(), mostViewBooks);
        mostViewsAdapter.setmClickListener(position -> onCardClick(position));
        recyclerView.setAdapter(mostViewsAdapter);
        // Mirror the views for right-to-left languages
        if (LangConfiguartion.isRTL()) {
            // A 180-degree Y rotation mirrors these views horizontally for right-to-left layouts.
            recyclerView.setRotationY(180);
            progress.setRotationY(180);
            linLoadingFailed.setRotationY(180);
        }

        generalRequest = new GeneralRequest();
        // Device type and token are set once. The same request object is reused, and only its page
        // changes between calls.
        generalRequest.setDevice_type(Constants.DEVICE_TYPE);
        generalRequest.setApi_token(user.getUserToken());

        tvNoData.setText(getResources().getString(R.string.no_books));
    }


    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        onRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the grid from mostViewBooks when the fragment starts again. Items appended while
        // another screen was in front, for example through the callback registered in onCardClick,
        // then appear.
        if (mostViewsAdapter != null)
            mostViewsAdapter.notifyDataSetChanged();
    }

    private void getMostViews() {
        linLoadingFailed.setVisibility(View.GONE);
        // The no-data text is hidden too, so a retry after an empty result does not leave it
        // showing over the list.
        tvNoData.setVisibility(View.GONE);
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
                .flatMap(request -> apiManager.getMostView(request))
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
                        response -> onGetMostViewsResponse(response),
                        error -> onFailed(new Throwable(getString(R.string.api_connection_error)))
                ));
    }

    private void doOnFinalLoading() {
        hideProgress();
    }


    /**
     * Example: a refresh leaves currentPage at 1, so the list is cleared. Twelve returned items
     * give a list of 12 and currentPage 2. An empty non-null page later leaves the list at 12 but
     * still moves currentPage to 3.
     */
    private void onGetMostViewsResponse(BooksGeneralResponse response) {

        if (currentPage == 1)
            mostViewBooks.clear();

        // The no-data message appears only when the response brings no items and none are already
        // held.
        if ((response.getData() == null || response.getData().size() == 0) && mostViewBooks.size() == 0) {
            noBookLoaded();
            return;
        }


        // Null data with items already shown returns without advancing currentPage or notifying
        // the listener.
        if (response.getData() == null) return;
        mostViewBooks.addAll(response.getData());
        mostViewsAdapter.notifyDataSetChanged();
        currentPage++;
        if (mostViewBooksLoaded != null)
            mostViewBooksLoaded.onLoadMostViewBooks();
    }

    private void noBookLoaded() {
        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requests go on while the page is out of view, so a page asked for still arrives; they
        // stay in the one CompositeDisposable, which onDestroy clears.
    }


    private void onFailed(Throwable error) {
        // The list area is replaced by the failure panel only when it is empty. With items
        // present, only the toast is shown.
        if (mostViewBooks.size() == 0) {
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }


    private void onCardClick(int position) {

        // The list travels through the MostViewModel singleton, not the intent, and getMostViews
        // is registered with BooksList as its load-more action.
        MostViewModel.getIns().setBooks(mostViewBooks);
        BooksList.setLoadMoreBooks(this::getMostViews);
        Intent intent = new Intent(getContext(), BooksList.class);
        intent.putExtra("position", position);
        intent.putExtra("class", MostViewsFragment.class.getSimpleName());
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
        // Clearing disposes all pending requests, so their results no longer touch this fragment's
        // views.
        mCompositeDisposable.clear();
    }
}
