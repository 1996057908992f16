/*
 * Shows a paged two-column grid of audio items fetched from the API, with pull-to-refresh and
 * endless scrolling. onCreate binds the views, builds the list and adapter in init and starts the
 * first page load. A swipe refresh resets the page counter and scroll listener before reloading,
 * while scrolling near the end asks for the next page. getAudios runs one Rx chain per request: it
 * stops early when offline, shows progress, calls the API on the io scheduler and handles the
 * result on the main thread. currentPage is shared state: it advances only when a response carries
 * data, and it is reset to 1 on refresh so the next success replaces the list. Tapping an item
 * hands the whole loaded list to a shared holder and opens a detail screen at that position.
 */
package com.cyralor.mktabty.activities.audios;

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
import com.cyralor.mktabty.activities.books.Books;
import com.cyralor.mktabty.activities.books.BooksList;
import com.cyralor.mktabty.adapters.AudiosAdapter;
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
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

public class Audios extends BaseActivity implements AudiosAdapter.ItemClickListener {


    private static final String TAG = Books.class.getSimpleName();

     /**
      * The adapter holds this same list instance, so it is only mutated in place and then followed
      * by notifyDataSetChanged, never reassigned.
      */
     List<BooksGeneralResponse.DataBean> audios;
    GridLayoutManager gridLayoutManager;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;


    private CompositeDisposable mCompositeDisposable;


    AudiosAdapter adapter;
    GeneralRequest request;


    @BindView(R.id.swipe_SwipeRefreshLayout)
    SwipeRefreshLayout swipe_SwipeRefreshLayout;

    /**
     * Span count for the grid layout manager, which the endless scroll listener also measures
     * against.
     */
    int COLUMN_NUMBERS = 2;

    String SUB_CATEGORY_NAME="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audios);
        LangConfiguartion.Lang(this , language.getLanguage());
        ButterKnife.bind(this);
        // Order matters: init reads bound views, so it must follow ButterKnife.bind. getAudios
        // needs the request, disposable and list that init creates. preparePagination needs the
        // grid layout manager that init builds.
        init();
        getAudios();
        prepareSwiper();
        preparePagination();
    }

    private void preparePagination() {
        // The page argument is ignored; the request uses currentPage, which only
        // onGetAudiosResponse advances.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getAudios();
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    private void prepareSwiper() {
        swipe_SwipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    private void onRefresh() {
        clearData();
        getAudios();
    }

    /**
     * Resets this screen's page counter and the scroll listener's own paging state together, so
     * the next response is treated as page 1 and replaces the old items.
     */
    private void clearData() {
        currentPage = 1;
        endlessRecyclerViewScrollListener.resetState();
    }

    private void init() {
        mCompositeDisposable = new CompositeDisposable();
        request = new GeneralRequest();

        // If the intent carries no such extra, this is null.
        SUB_CATEGORY_NAME = getIntent().getStringExtra("sub_category_name");

        tvTitle.setText(SUB_CATEGORY_NAME);
        gridLayoutManager = new GridLayoutManager(this , COLUMN_NUMBERS);
        recyclerView.setLayoutManager(gridLayoutManager);
        audios = new ArrayList<>();
        adapter = new AudiosAdapter(this , audios );
        recyclerView.setAdapter(adapter);

        tvNoData.setText(getResources().getString(R.string.no_audios));
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    private void getAudios() {
        // Hides the failure panel and restores the list area, so a retry started from the failure
        // panel brings the list back.
        linLoadingFailed.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        request.setPage(currentPage);
        mCompositeDisposable.add(
                Observable.just(request)
                        .takeWhile(request -> {
                            if (!GeneralUtils.isInternetConnected(this)) {
                                Throwable t = new Throwable(getString(R.string.no_internet_connection));
                                generalUtils.onResponseError(t, true);
                                return false;
                            }
                            return true;
                        })
                        .doOnNext(request -> showProgress())
                        .observeOn(Schedulers.io())
                        .flatMap(request -> apiManager.getAudios(request))
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeWhile(response -> {
                            if (response.isSuccess() == false) {
                                onFailed(new Throwable(getString(R.string.api_connection_error)));
                                Log.d(TAG, "take while: ");
                                return false;
                            }
                            return true;
                        })
                        .doFinally(() -> doOnFinalLoading())
                        .subscribe(response -> onGetAudiosResponse(response),
                                e -> onFailed(new Throwable(getString(R.string.api_connection_error))))
        );

    }


    /**
     * Next page to request; starts at 1 and returns to 1 on refresh.
     */
    private int currentPage = 1;

    private void doOnFinalLoading() {
        hideProgress();
        swipe_SwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Example: after a refresh currentPage is 1, so old items are cleared; if 10 items arrive they
     * are added and currentPage becomes 2. An empty non-null page with items already loaded adds
     * nothing but still advances the page, while a null page adds nothing and leaves it unchanged.
     */
    private void onGetAudiosResponse(BooksGeneralResponse response) {
        if (currentPage == 1)
            audios.clear();
        // The inner if is the outer one's only statement: an empty or null page shows the empty
        // state only when nothing is loaded.
        if (response.getData() == null || response.getData().size() == 0)
            if (audios.size() == 0) {
                noBookLoaded();
                return;
            }
        if (response.getData() != null) {
            audios.addAll(response.getData());
            adapter.notifyDataSetChanged();
            currentPage++;
        }


    }

    private void noBookLoaded() {
        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }


    private void onFailed(Throwable e) {
        // The failure panel replaces the list only when nothing has been loaded yet; with items
        // showing, only the toast appears and the list stays.
        if (audios.size() == 0) {
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }
        Toast.makeText(this, e.getMessage(),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Retries with the current page, so a failure on a later page asks for that same page again.
     */
    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        getAudios();
    }

    @Override
    public void onItemClick(BooksGeneralResponse.DataBean book, int position) {
        // The list goes through a singleton holder and only the position goes through the intent,
        // so the opened screen depends on the holder still holding this list.
        BooksModel.getIns().setBooks(audios);
        onGOTo(position);

    }

    private void onGOTo(int pos) {
        Intent intent = new Intent(this, BooksList.class);
        intent.putExtra("position", pos);
        intent.putExtra("class", Books.class.getSimpleName());
        startActivity(intent);
    }

    private void showProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(true);
        generalUtils.freezeWindow(this);
    }

    private void hideProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(false);
        generalUtils.unFreezeWindow(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any request still in flight so its callbacks do not touch this screen's views
        // after it is destroyed.
        mCompositeDisposable.clear();
    }
}
