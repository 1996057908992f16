/*
 * Shows the main book categories in a swipe-to-refresh list and opens SubCategories for a tapped
 * card. The list is fetched when the view is created, on a swipe and on a tap of the failure
 * panel, and all three go through getMainCategories. That method checks connectivity, runs the
 * request on the io scheduler and handles the reply on the main thread. The adapter holds the
 * categories list itself, so each reply is applied by clearing and refilling that same list and
 * then notifying the adapter. Subscriptions live in one CompositeDisposable, which init creates
 * and onDestroy clears.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralor.mktabty.BaseFragment;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.books.SubCategories;
import com.cyralor.mktabty.adapters.MainCategoryAdapter;
import com.cyralor.mktabty.backend.ApiManager;
import com.cyralor.mktabty.backend.response_model.MainCategoriesResponse;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;
    @BindView(R.id.swipe_SwipeRefreshLayout)
    SwipeRefreshLayout swipe_SwipeRefreshLayout;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    private MainCategoryAdapter adapter;
    /**
     * The adapter shares this list, so it is changed in place and never reassigned after init.
     */
    private List<MainCategoriesResponse.DataBean> categories;
    private String TAG = CategoriesFragment.class.getSimpleName();
    private CompositeDisposable mCompositeDisposable;

    public CategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_categories,
                container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        prepareSwiper();
    }

    private void prepareSwiper() {
        swipe_SwipeRefreshLayout.setOnRefreshListener(() ->
        {
            onRefresh();
        });
    }

    private void onRefresh() {
        getMainCategories();
    }

    private void init() {
        // This must exist before the first getMainCategories call, which adds its subscription
        // here.
        mCompositeDisposable = new CompositeDisposable();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // In right-to-left languages the list and the failure panel are mirrored horizontally by a
        // 180 degree rotation on the Y axis.
        if (LangConfiguartion.isRTL()) {
            recyclerView.setRotationY(180f);
            linLoadingFailed.setRotationY(180f);

        }
        categories = new ArrayList<>();
        // The adapter receives the same list instance that onGetCategoriesResponse later fills.
        adapter = new MainCategoryAdapter(categories,
                getContext(), category ->
        {
            onCardClicked(category);
        });
        recyclerView.setAdapter(adapter);
        tvNoData.setText(getResources().getString(R.string.no_books));
        getMainCategories();

    }

    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        getMainCategories();
    }

    private void getMainCategories() {
        // Each load starts by hiding the failure panel and showing the list area again.
        linLoadingFailed.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        // apiManager and generalUtils come from BaseFragment. The stream starts from the
        // ApiManager so that flatMap can make the request, and everything after the io observeOn,
        // including the getMainCategories call, runs on the io scheduler.
        mCompositeDisposable.add(Observable.just(apiManager)
                .takeWhile(apiManager ->
                {
                    // When offline, the error is reported through generalUtils and takeWhile
                    // completes the stream before the spinner is shown or any request is made.
                    if (!GeneralUtils.isInternetConnected(getContext())) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(apiManager ->
                {
                    // doFinally later stops this spinner on completion, error or disposal.
                    showProgress();
                })
                .observeOn(Schedulers.io())
                .flatMap(ApiManager::getMainCategories)
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response ->
                {
                    // A reply whose isSuccess is false is handled like a connection error and
                    // completes the stream, so the success handler never sees it.
                    if (!response.isSuccess()) {
                        onFailed(new Throwable(getString(R.string.api_connection_error)));
                        Log.d(TAG, "take while: ");

                        return false;
                    }
                    return true;
                })
                .doFinally(this::hideProgress)
                .subscribe(this::onGetCategoriesResponse,
                        e ->
                        {
                            // Any exception from the request or the handlers shows the same
                            // connection error message.
                            onFailed(new Throwable(getString(R.string.api_connection_error)));
                        }));
    }


    /**
     * Each response is the whole list, so it replaces what is shown.
     */
    private void onGetCategoriesResponse(MainCategoriesResponse response) {
        categories.clear();
        if (response.getData() != null) {
            adapter.notifyDataSetChanged();
        }
        // After the clear the list is empty, so this test depends only on the response. With 3
        // items they are added and shown; with null or 0 items, the no-data message replaces the
        // list.
        if ((response.getData() != null && response.getData().size() != 0)

                || categories.size() != 0) {

            if (response.getData() != null) {
                categories.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }
        } else {
            noBookLoaded();
        }
    }

    private void noBookLoaded() {
        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    private void onFailed(Throwable e) {
        // If categories are already on screen, the old list stays and only a toast reports the
        // error. The failure panel appears only when nothing has loaded.
        if (categories.size() == 0) {
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void onCardClicked(MainCategoriesResponse.DataBean dataBean) {
        Intent intent = new Intent(getContext(), SubCategories.class);
        intent.putExtra("main_category_name", dataBean.getCategoryName());
        // The numeric id is passed as a string extra.
        intent.putExtra("main_category_id", String.valueOf(dataBean.getId()));
        getContext().startActivity(intent);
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
        // Disposes pending loads so their callbacks no longer reach the views after destruction.
        mCompositeDisposable.clear();
    }
}
