/*
 * Shows the current user's blocked users and lets the user unblock one after confirming. On create
 * it binds views, builds an adapter over an empty list and a request carrying the user's token,
 * then loads the list. Pull-to-refresh and the reload panel load it again. Each network call is an
 * RxJava chain: check the connection, show progress, call the API on the io scheduler, switch back
 * to the main thread, drop unsuccessful responses, and hide progress when the chain ends. A
 * successful unblock reloads the whole list, and every subscription goes into one
 * CompositeDisposable that is cleared on destroy.
 */
package com.cyralor.mktabty.activities.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.backend.response_model.GeneralResponse;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BlockListActivity extends BaseActivity {

    private static final String TAG = "BlockListActivity";
    @BindView(R.id.action_bar_title_TextView)
    TextView action_bar_title_TextView;

    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;

    @BindView(R.id.swipe_SwipeRefreshLayout)
    SwipeRefreshLayout swipe_SwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tvNoData)
    TextView tvNoData;


    private CompositeDisposable mCompositeDisposable;
    GeneralRequest blockListRequest;
    AdapterBlockList adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);
        // init must run before getBlockList, because getBlockList uses the disposable container,
        // the adapter and the request that init creates.
        init();
        getBlockList();
        prepareSwiper();
    }

    /**
     * A pull gesture simply repeats the load.
     */
    private void prepareSwiper() {
        swipe_SwipeRefreshLayout.setOnRefreshListener(() -> {
            onRefresh();
        });
    }

    private void onRefresh() {
        getBlockList();
    }

    /**
     * The adapter starts with an empty list that later loads fill in place; the same request,
     * holding the inherited user's token, is reused for every load.
     */
    private void init() {
        action_bar_title_TextView.setText(getResources().getString(R.string.blockList));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterBlockList(this, new ArrayList<>());
        adapter.setClickListener(this::onCardClicked);
        recyclerView.setAdapter(adapter);

        mCompositeDisposable = new CompositeDisposable();
        blockListRequest = new GeneralRequest();
        blockListRequest.setApi_token(user.getUserToken());

        tvNoData.setText(getResources().getString(R.string.no_block_list));
    }

    private void getBlockList() {
        // Resets the screen to the list state before loading, hiding the failure panel left by an
        // earlier attempt.
        linLoadingFailed.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        mCompositeDisposable.add(
                Observable.just(blockListRequest)
                        .takeWhile(request -> {
                            if (!GeneralUtils.isInternetConnected(this)) {
                                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                                return false;
                            }
                            return true;
                        })
                        .doOnNext(request -> showProgress())
                        .observeOn(Schedulers.io())
                        .flatMap(request -> apiManager.getBlockList(request))
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeWhile(response -> {
                            if (!response.isSuccess()) {
                                onFailed(new Throwable(getString(R.string.api_connection_error)));
                                Log.d(TAG, "take while: ");
                                return false;
                            }
                            return true;
                        })
                        .doFinally(() -> hideProgress())
                        .subscribe(response -> onGetBlockListResponse(response),
                                e -> {
                                    onFailed(new Throwable(getString(R.string.api_connection_error)));

                                })
        );

    }

    /**
     * The old rows are dropped first, so a successful load replaces the list instead of appending
     * to it; with three rows shown and two returned, the list ends with exactly those two.
     */
    private void onGetBlockListResponse(ModelBlockListResponse response) {
        adapter.getDataBeanList().clear();
        if (response.getData() != null) {
            adapter.notifyDataSetChanged();
        }
        // The list was just cleared, so the inner check holds, and null or empty data leads to the
        // empty state.
        if (response.getData() == null || response.getData().size() == 0) {
            if (adapter.getDataBeanList().size() == 0) {
                noBlockedUsers();
                return;
            }

        }
        if (response.getData() != null) {
                adapter.getDataBeanList().addAll(response.getData());
                adapter.notifyDataSetChanged();

        }
    }

    private void noBlockedUsers() {
        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }


    /**
     * The failure panel replaces the list only when there is nothing to show; if rows are already
     * loaded they stay, and only the toast appears.
     */
    private void onFailed(Throwable throwable) {
        if (adapter.getDataBeanList().size() == 0) {
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }

        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Tapping the failure panel retries the load.
     */
    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        getBlockList();
    }

    public void backClicked(View view) {
        finish();
    }

    /**
     * Asks for confirmation, naming the user, before unblocking; cancel only dismisses the dialog.
     */
    private void onCardClicked(ModelBlockListResponse.DataBean dataBean) {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.confirmUnBlockMessage) + " " + dataBean.getProfile().getName() + " ?")
                .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
                    unBlockUser(dataBean.getProfile());
                })
                .setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .show();
    }

    /**
     * Builds a new request carrying the token and the blocked user's id as a string.
     */
    void unBlockUser(ProfileBean profile) {
        GeneralRequest generalRequest = new GeneralRequest();
        generalRequest.setApi_token(user.getUserToken());
        generalRequest.setUser_id(String.valueOf(profile.getId()));
        mCompositeDisposable.add(
                Observable.just(generalRequest)
                        .doOnNext(generalRequest1 -> showProgress())
                        .takeWhile(generalRequest1 -> {
                            if (!GeneralUtils.isInternetConnected(this)) {
                                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                                return false;
                            }
                            return true;
                        })
                        .observeOn(Schedulers.io())
                        .flatMap(generalRequest1 -> apiManager.removeBlock(generalRequest1))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> hideProgress())
                        .takeWhile(response -> {
                            // A failed unblock only shows a toast; the list is not reloaded.
                            if (!response.isSuccess()) {
                                Toast.makeText(this, "" + getString(R.string.api_connection_error), Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            return true;
                        })
                        .subscribe(response -> onUnBlockResponse(response),
                                e -> {
                                    onFailed(new Throwable(getString(R.string.api_connection_error)));
                                })
        );
    }

    /**
     * The server's message is shown, then the list reloads so the unblocked user disappears; a
     * null message shows as "null".
     */
    private void onUnBlockResponse(GeneralResponse generalResponse) {
        Toast.makeText(this, "" + generalResponse.getMessage(), Toast.LENGTH_SHORT).show();
        getBlockList();
    }


    /**
     * The spinner and the frozen window stop the user from starting another action during a call;
     * doFinally pairs each call here with hideProgress.
     */
    private void showProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(true);
        generalUtils.freezeWindow(this);
    }

    private void hideProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(false);
        generalUtils.unFreezeWindow(this);
    }

    /**
     * Clearing disposes pending calls, so their callbacks do not touch the views after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }
}
