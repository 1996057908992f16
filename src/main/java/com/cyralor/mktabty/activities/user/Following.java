/*
 * Shows a paged list of the users that the intent's user follows, using the getUsersFollowering
 * endpoint, and lets the viewer follow or unfollow each row. getUserFollowers stamps the shared
 * request with currentPage and the id, calls the API on the io scheduler and returns to the main
 * thread, where onGetFollowersResponse replaces the list on page 1 and appends otherwise. Refresh
 * and onResume reset the page to 1 and scrolling increments it. Thrown errors on the list load go
 * to generalUtils.onResponseError, while unsuccessful responses go to onFailedGetData, which can
 * show the reload panel. Follow actions share one request object and update a single row on
 * success.
 */
package com.cyralor.mktabty.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.adapters.FollowingAdapter;
import com.cyralor.mktabty.backend.body_model.FollowActionRequest;
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.backend.response_model.FollowActionResponse;
import com.cyralor.mktabty.backend.response_model.GeneralResponse;
import com.cyralor.mktabty.backend.response_model.UsersResponse;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.ConfirmDialog;
import com.cyralor.mktabty.utilities.uihelper.EndlessRecyclerViewScrollListener;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Following extends BaseActivity implements FollowingAdapter.ItemClickListener {


    /**
     * Filled by ButterKnife.bind in onCreate; unusable before that call.
     */
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.swipe_SwipeRefreshLayout)
    SwipeRefreshLayout swipe_SwipeRefreshLayout;

    /**
     * Collects every request subscription so onDestroy can dispose them at once.
     */
    private CompositeDisposable mCompositeDisposable;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Rows the adapter shows; page 1 clears it, later pages append, and click positions index into
     * it.
     */
    public List<UsersResponse.DataBean> users;
    private FollowingAdapter adapter;
    /**
     * One-based page for the next list request; refresh and onResume set 1, each load-more adds
     * one.
     */
    private int currentPage = 1;
    /**
     * Token set once in init; page and user id are rewritten before every list request.
     */
    private GeneralRequest followingRequest;
    /**
     * Reused by follow and unFollow, each of which overwrites the target id first.
     */
    private FollowActionRequest followActionRequest;
    /**
     * Id whose followed users are listed, from the intent; null if the extra is absent.
     */
    private String user_id;
    private static final String TAG = Following.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content must be set before ButterKnife.bind can find the views.
        setContentView(R.layout.activity_following);
        LangConfiguartion.Lang(this, language.getLanguage());



        // init touches recyclerView and tvTitle, so it must run after binding.
        ButterKnife.bind(this);
        init();
        prepareSwiper();
        preparePagination();

    }

    private void init() {
        user_id = getIntent().getStringExtra(Constants.SharedPrefKeys.USERID);

        mCompositeDisposable = new CompositeDisposable();
        // Stored because preparePagination gives the same manager to the scroll listener.
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        users = new ArrayList<>();
        adapter = new FollowingAdapter(this, users);
        recyclerView.setAdapter(adapter);

        tvTitle.setText(getString(R.string.following));

        followActionRequest = new FollowActionRequest();
        followActionRequest.setApi_token(user.getUserToken());

        followingRequest = new GeneralRequest();
        // Both requests take the token once here and are reused for every call.
        followingRequest.setApi_token(user.getUserToken());
    }

    private void prepareSwiper() {
        // add listener to swipe refresh layout
        swipe_SwipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void onRefresh() {
        // Page 1 makes the next response replace the list rather than append.
        clearData();
        getUserFollowers();
    }

    private void clearData() {
        currentPage = 1;
    }

    //prepare pagination
    private void preparePagination() {
        // Pagination is tracked by currentPage; the listener's page argument is ignored.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                currentPage++;
                getUserFollowers();
            }
        });
    }

    //get users followed by this user
    private void getUserFollowers() {
        // Hide the reload and empty views and show the list before each new attempt.
        linLoadingFailed.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        // Written onto the shared request right before Observable.just emits it.
        followingRequest.setPage(currentPage);
        followingRequest.setUserId(user_id);

        // Offline, takeWhile returns false and the stream completes empty: no showProgress, but
        // doFinally still runs hideProgress. Online, the request is sent on the io scheduler and
        // the response comes back on the main thread.
        mCompositeDisposable.add(Observable.just(followingRequest).takeWhile(request -> {
            if (!GeneralUtils.isInternetConnected(Following.this)) {
                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                return false;
            }
            return true;
        }).doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.getUsersFollowering(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    // An unsuccessful response logs the server message, ends the stream without
                    // calling onNext, and may show the reload panel through onFailedGetData.
                    if (!response.isSuccess()) {
                        Log.e(TAG, response.getMessage());
                        onFailedGetData(new Throwable(getString(R.string.api_connection_error)));
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(this::hideProgress)
                .subscribe(this::onGetFollowersResponse, throwable -> generalUtils.onResponseError(throwable, false)));
    }

    /**
     * Example: page 1 with 8 items clears then adds 8; page 3 with 0 items while 40 are shown adds
     * nothing; page 1 with 0 items shows the empty text.
     */
    private void onGetFollowersResponse(UsersResponse response) {
        if (currentPage == 1) {
            users.clear();
            adapter.notifyDataSetChanged();
        }
        // Empty text only when no rows exist, so an empty trailing page keeps earlier rows on
        // screen.
        if ((response.getData() == null || response.getData().size() == 0) && users.size() == 0) {
            noFollowers();
        } else {
            if (response.getData() != null) {
                users.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void noFollowers() {
        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    /**
     * The toast shows every time; the reload panel takes the list's place only when no rows are
     * loaded.
     */
    private void onFailedGetData(Throwable t) {
        Toast.makeText(this, t.getMessage(), Toast.LENGTH_SHORT).show();

        if (users.size() == 0) {
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        // Retries whatever page currentPage holds now.
        getUserFollowers();
    }

    // show custom progress bar
    private void showProgress() {
        // hideProgress runs from doFinally, so every request that reaches this point releases the
        // frozen window when it ends.
        swipe_SwipeRefreshLayout.setRefreshing(true);
        generalUtils.freezeWindow(this);
    }

    // hide custom progress bar
    private void hideProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(false);
        generalUtils.unFreezeWindow(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, Profile.class);
        // Sends the row's id as a string under the key this screen reads its own id from.
        intent.putExtra(Constants.SharedPrefKeys.USERID, String.valueOf(users.get(position).getId()));
        startActivity(intent);
    }

    @Override
    public void onFollowUnFollowClick(final int pos) {
        // A followed user needs confirmation before unfollowing; an unfollowed user is followed at
        // once, and cancel does nothing.
        if (users.get(pos).isFollowByMe()) {
            new ConfirmDialog(this).showDialog(getString(R.string.followed), getString(R.string.un_follow_user_message) + " " + users.get(pos).getName(), new ConfirmDialog.DialogClickListener() {
                @Override
                public void OnPositive() {
                    unFollow(pos);
                }

                @Override
                public void OnCancel() {

                }
            });
        } else {
            follow(pos);
        }
    }

    private void unFollow(int position) {
        // The captured position is reused by onUnFollowResponse to update that same row.
        followActionRequest.setUserId(String.valueOf(users.get(position).getId()));

        mCompositeDisposable.add(Observable.just(followActionRequest).takeWhile(request -> {
            if (!GeneralUtils.isInternetConnected(Following.this)) {
                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                return false;
            }
            return true;
        }).doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.unfollowAction(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(this::hideProgress)
                .subscribe(followActionResponse -> onUnFollowResponse(followActionResponse, position), throwable -> generalUtils.onResponseError(throwable, false))
        );
    }

    private void onUnFollowResponse(GeneralResponse response, int position) {
        // Only the row's flag and view change; no reload of the list.
        users.get(position).setFollowByMe(false);
        adapter.notifyItemChanged(position);
    }


    /**
     * Mirrors unFollow, differing only in the endpoint and the flag set on success.
     */
    private void follow(int position) {
        followActionRequest.setUserId(String.valueOf(users.get(position).getId()));


        mCompositeDisposable.add(Observable.just(followActionRequest).takeWhile(request -> {
            if (!GeneralUtils.isInternetConnected(Following.this)) {
                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                return false;
            }
            return true;
        }).doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.followAction(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(this::hideProgress)
                .subscribe(followActionResponse -> onFollowResponse(followActionResponse, position), throwable -> generalUtils.onResponseError(throwable, false))
        );
    }


    private void onFollowResponse(FollowActionResponse response, int position) {
        users.get(position).setFollowByMe(true);
        adapter.notifyItemChanged(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume fetches page 1 again, which covers first display and returning from Profile;
        // without an id extra nothing loads here.
        if (user_id != null) {
            currentPage = 1;
            getUserFollowers();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending requests stops callbacks from reaching views after destruction.
        mCompositeDisposable.clear();
    }
}
