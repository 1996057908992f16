/*
 * Loads the user's chat rooms from the API into a RecyclerView and keeps the screen in one of
 * three states: the list, a no-data text, or a reload panel. getChats checks connectivity, starts
 * the refresh spinner, calls the API on the io scheduler and comes back to the main thread. There,
 * a failed answer or an error goes to onFailed, and a good answer replaces the adapter's list.
 * Pull-to-refresh and the reload panel both run getChats again, and onDestroy drops requests still
 * in flight.
 */
package com.cyralor.mktabty.activities.chat;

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
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The current user's conversations; a row opens its chat, and the top bar leads to the block
 * list.
 */
public class ChatsActivity extends BaseActivity {

    private static final String TAG = "ChatsActivity";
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

    /**
     * Collects the subscription of each load so onDestroy can dispose those that have not
     * finished.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Built once in init with the user's token and reused, unchanged, by every load.
     */
    GeneralRequest generalRequest;
    AdapterChats adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats);
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);
        // init must run before getChats, because getChats uses the request, adapter and disposable
        // container that init creates.
        init();
        getChats();
        prepareSwiper();
    }

    private void prepareSwiper() {
        // A pull repeats the full load, including the connectivity check and the resetting of
        // visibility.
        swipe_SwipeRefreshLayout.setOnRefreshListener(this::getChats);
    }

    private void init() {
        action_bar_title_TextView.setText(getResources().getString(R.string.messages));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; onGetChatsResponse later fills the adapter's own list in place.
        adapter = new AdapterChats(this, new ArrayList<>());
        adapter.setClickListener(this::onChatClicked);
        recyclerView.setAdapter(adapter);

        mCompositeDisposable = new CompositeDisposable();
        generalRequest = new GeneralRequest();
        generalRequest.setApi_token(user.getUserToken());

        tvNoData.setText(getResources().getString(R.string.no_message));
    }

    private void getChats() {
        // Each attempt first switches back to the list view, so a retry hides the reload panel or
        // no-data text left by the previous result.
        linLoadingFailed.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        mCompositeDisposable.add(
                Observable.just(generalRequest)
                        .takeWhile(request -> {
                            if (!GeneralUtils.isInternetConnected(this)) {
                                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                                return false;
                            }
                            return true;
                        })
                        .doOnNext(request -> showProgress())
                        .observeOn(Schedulers.io())
                        .flatMap(request -> apiManager.getChatRoomList(request))
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeWhile(response -> {
                            // A reply that reports failure ends the chain the same way, after
                            // onFailed has run, so onGetChatsResponse never sees it; doFinally
                            // still stops the spinner.
                            if (!response.isSuccess()) {
                                onFailed(new Throwable(getString(R.string.api_connection_error)));
                                Log.d(TAG, "take while: ");
                                return false;
                            }
                            return true;
                        })
                        .doFinally(() -> hideProgress())
                        .subscribe(response -> onGetChatsResponse(response),
                                e -> onFailed(new Throwable(getString(R.string.api_connection_error))))
        );
    }

    /**
     * Each load replaces the whole list; an empty answer shows the no-data text instead.
     */
    private void onGetChatsResponse(ModelChatsResponse response) {
        // Cleared before adding so a refresh never doubles the rows, and a null data field leaves
        // the list empty.
        adapter.getDataBeanList().clear();
        if (response.getData() != null) {
            adapter.getDataBeanList().addAll(response.getData());
        }
        adapter.notifyDataSetChanged();
        // Only the empty case changes visibility here; for a non-empty result the list is already
        // visible because getChats made it so.
        if (adapter.getDataBeanList().size() == 0) {
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    private void onFailed(Throwable throwable) {
        // If rows are already on screen, a failure keeps them and only shows the toast; the reload
        // panel appears only when there is nothing to show.
        if (adapter.getDataBeanList().size() == 0) {
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        getChats();
    }

    @OnClick(R.id.action_bar_block_list_TextView)
    public void onBlockListClicked(View view) {
        startActivity(new Intent(this, BlockListActivity.class));
    }

    public void backClicked(View view) {
        finish();
    }

    private void onChatClicked(ChatBean chatBean) {
        Intent intent = new Intent(this, ChatActivity.class);
        // The clicked row's ChatBean is passed under the "object" key, which the chat screen must
        // read with the same key.
        intent.putExtra("object", chatBean);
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
        // Disposing pending loads keeps their results from reaching the views of a destroyed
        // activity.
        mCompositeDisposable.clear();
    }
}
