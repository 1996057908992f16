/*
 * Shows a paged list of articles from getGeneralArticles, kept in a list that ArticlesModel also
 * holds, so screens opened from here work on the same items. onCreate binds the views, builds the
 * requests and adapter in init(), and loads page 1. It then hooks up pull-to-refresh and the
 * endless scroll listener, which both call getGeneralBlogs(), while currentPage decides which page
 * is asked for and whether the list is cleared first. Each network call is an RxJava chain that
 * checks connectivity on the calling thread, calls the API on the io scheduler and handles the
 * answer on the main thread. Every chain goes into mCompositeDisposable so onDestroy can dispose
 * of them together.
 */
package com.cyralor.mktabty.activities.articles;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.pdf.PDFViewer;
import com.cyralor.mktabty.activities.user.Profile;
import com.cyralor.mktabty.adapters.GeneralBlogsAdapter;
import com.cyralor.mktabty.backend.body_model.ArticleDetailsRequest;
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.backend.response_model.ArticleDetailsResponse;
import com.cyralor.mktabty.backend.response_model.MyArticlesResponse;
import com.cyralor.mktabty.models.ArticlesModel;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.DisplayImageDialoge;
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
 * The latest articles of all users, page by page. Like and dislike update the item at once and
 * revert it if the request fails.
 */
public class GeneralBlogs extends BaseActivity implements GeneralBlogsAdapter.ItemClickListener, PopupMenu.OnMenuItemClickListener {
    private static final String TAG = GeneralBlogs.class.getSimpleName();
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
    GeneralBlogsAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * The next page to request; while it is 1, the next successful response replaces the list
     * instead of extending it.
     */
    private int currentPage = 1;
    /**
     * The same list object the adapter and ArticlesModel hold, so adding to or clearing it changes
     * what both see.
     */
    private List<MyArticlesResponse.DataBean> articles;
    private GeneralRequest generalRequest;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private PopupMenu popup;
    /**
     * The row index saved by the last long press, for the popup's handler; it stays -1 until a
     * long press happens.
     */
    private int currentArticlePosition = -1;
    /**
     * One request object reused by like and dislike; each click overwrites its token and article
     * id before building its chain.
     */
    private ArticleDetailsRequest articleDetailsRequest;
    /**
     * Collects every request chain so onDestroy can dispose of them together.
     */
    private CompositeDisposable mCompositeDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_blogs);
        LangConfiguartion.Lang(this, language.getLanguage());

        // Must run before init(), which uses recyclerView and tvTitle; init() in turn must precede
        // getGeneralBlogs() and preparePagination(), which read generalRequest, the adapter and
        // linearLayoutManager.
        ButterKnife.bind(this);
        init();
        getGeneralBlogs();
        prepareSwiper();
        preparePagination();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is shared through ArticlesModel, so changes made to it while another screen was
        // on top are redrawn on return.
        adapter.notifyDataSetChanged();
    }

    private void preparePagination() {
        // onLoadMore ignores the page number the listener passes; currentPage alone picks the page
        // asked for.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getGeneralBlogs();
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    private void prepareSwiper() {
        swipe_SwipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * The old items stay on screen until page 1 arrives; onGetGeneralBlogsResponse clears them
     * only then.
     */
    private void onRefresh() {
        clearData();
        getGeneralBlogs();
    }

    private void clearData() {
        currentPage = 1;
        // Keeps the scroll listener's state in step with currentPage going back to 1.
        endlessRecyclerViewScrollListener.resetState();
    }

    private void init() {
        mCompositeDisposable = new CompositeDisposable();
        articleDetailsRequest = new ArticleDetailsRequest();
        generalRequest = new GeneralRequest();
        generalRequest.setApi_token(user.getUserToken());
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new empty list is put into ArticlesModel and read back, so this screen starts empty
        // and shares that one instance with the model.
        ArticlesModel.getIns().setArticles(new ArrayList<>());
        articles = ArticlesModel.getIns().getArticles();
        adapter = new GeneralBlogsAdapter(this, articles);
        recyclerView.setAdapter(adapter);
        tvTitle.setText(getResources().getString(R.string.general_blogs));
    }

    private void getGeneralBlogs() {
        // Clearing the failure state before each load lets a retry from the failure panel bring
        // the list area back.
        linLoadingFailed.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        // The page is written into the one shared request object, which the chain then emits.
        generalRequest.setPage(currentPage);
        mCompositeDisposable.add(Observable.just(generalRequest)
                .takeWhile(request -> {
                    // takeWhile on the just() source either passes the request on or completes at
                    // once; with no connection, generalUtils reports it, no request is sent, and
                    // doFinally still clears the spinner.
                    if (!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                }).doOnNext(request -> {
                    // The spinner starts only after the connectivity check has passed.
                    swipe_SwipeRefreshLayout.setRefreshing(true);
                })
                .observeOn(Schedulers.io())
                .flatMap(request -> {
                    // Runs on the io scheduler chosen just above, so the API call stays off the
                    // main thread.
                    return apiManager.getGeneralArticles(request);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    // This runs back on the main thread, where this check, doFinally and subscribe
                    // can touch views; an unsuccessful answer ends the chain here with the generic
                    // error text.
                    if (!response.isSuccess()) {
                        onFailed(new Throwable(getString(R.string.api_connection_error)));
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> {
                    swipe_SwipeRefreshLayout.setRefreshing(false);
                })
                .subscribe(response -> {
                    onGetGeneralBlogsResponse(response);
                }, e -> {
                    // Thrown errors, such as a failed connection during the call, get the same
                    // generic message as an unsuccessful answer.
                    onFailed(new Throwable(getString(R.string.api_connection_error)));
                }));

    }

    private void onGetGeneralBlogsResponse(MyArticlesResponse response) {
        if (response.isSuccess()) {
            // Example: with pages 1 and 2 loaded, currentPage is 3; a refresh sets it to 1, so the
            // next response first empties the list and then starts it over.
            if (currentPage == 1) {
                articles.clear();
            }
            // The no-data view appears only when nothing is loaded at all: an empty page 1 shows
            // it, but an empty page 4 after 30 items does not.
            if ((response.getData() == null || response.getData().size() == 0) && articles.size() == 0) {
                noArticleLoaded();
                return;
            }
            // A non-null page, even an empty one, is appended and moves currentPage on by one; a
            // null page leaves currentPage alone, so the same page is asked for again.
            if (response.getData() != null) {
                articles.addAll(response.getData());
                adapter.notifyDataSetChanged();
                currentPage++;
            }

        } else {
            onFailed(new Throwable(response.getMessage()));
        }
    }

    private void noArticleLoaded() {
        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);

    }

    private void onFailed(Throwable e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        // With items already on screen, a failure shows only the toast; the failure panel replaces
        // the list only when nothing has loaded.
        if (articles.size() == 0) {
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Bound to the whole failure panel, so a tap anywhere on it retries the current page.
     */
    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        getGeneralBlogs();
    }

    @Override
    public void onCardClick(int position) {
        // Hands the list to ArticlesModel before starting CommentDetails, which receives the index
        // and the article id as a String.
        ArticlesModel.getIns().setArticles(articles);
        Intent intent = new Intent(GeneralBlogs.this, CommentDetails.class);
        intent.putExtra("position", position);
        intent.putExtra(Constants.ArticleData.article_id, String.valueOf(articles.get(position).getId()));
        startActivity(intent);
    }

    @Override
    public void onUserClick(int position) {
        Intent intent = new Intent(GeneralBlogs.this, Profile.class);
        // The profile screen gets the author's id as a String under the USERID key.
        intent.putExtra(Constants.SharedPrefKeys.USERID, String.valueOf(articles.get(position).getUserinfo().getId()));
        startActivity(intent);
    }

    @Override
    public void onLikeClick(int position) {
        // A guest sees the login prompt, and nothing on the item changes.
        if (!ifUserLogin()) {
            return;
        }
        // The like shows at once; onFailedLike clears it again if the call fails or the server
        // refuses it.
        articles.get(position).setIsLike(true);
        adapter.notifyDataSetChanged();

        // The shared request is refilled with this article's token and id just before the chain
        // takes it.
        articleDetailsRequest.setApi_token(user.getUserToken());
        articleDetailsRequest.setArticle_id(String.valueOf(articles.get(position).getId()));

        mCompositeDisposable.add(Observable.just(articleDetailsRequest)
                .takeWhile(request -> {
                    // Passing true as isNetworkError makes the toast show the no-internet text
                    // instead of the generic one.
                    if (!GeneralUtils.isInternetConnected(this)) {
                        onFailedLike(new Throwable(getString(R.string.no_internet_connection)), true, position);
                        return false;
                    }
                    return true;
                }).observeOn(Schedulers.io())
                .flatMap(request -> {
                    return apiManager.addArticleLike(request);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    // A refusal from the server passes false, so the generic error text is shown
                    // instead of the server's message.
                    if (!response.isSuccess()) {
                        onFailedLike(new Throwable(response.getMessage()), false, position);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> {
                    // hideProgress stops the spinner and unfreezes the window however the chain
                    // ends, including when the connectivity check stops it.
                    hideProgress();
                })
                .subscribe(response -> {
                    onLikeArticleResponse(response, position);
                }, e -> {
                    onFailedLike(e, false, position);
                }));
    }

    /**
     * position is the index captured at click time; only the like flag there is reset.
     */
    private void onFailedLike(Throwable e, boolean isNetworkError, int position) {
        articles.get(position).setIsLike(false);
        adapter.notifyDataSetChanged();
        Toast.makeText(this, isNetworkError ? e.getMessage() : getString(R.string.api_connection_error), Toast.LENGTH_SHORT).show();
    }

    private void onLikeArticleResponse(ArticleDetailsResponse response, int position) {
        if (response.isSuccess()) {
            updateLikeDislike(position, response.getData());
        }
    }

    @Override
    public void onDisLikeClick(int position) {
        if (!ifUserLogin()) {
            return;
        }
        // Optimistic update; onFailedDislike sets it back to false.
        articles.get(position).setIsDisLike(true);
        adapter.notifyDataSetChanged();
        articleDetailsRequest.setApi_token(user.getUserToken());
        articleDetailsRequest.setArticle_id(String.valueOf(articles.get(position).getId()));

        mCompositeDisposable.add(Observable.just(articleDetailsRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        onFailedDislike(new Throwable(getString(R.string.no_internet_connection)), true, position);
                        return false;
                    }
                    return true;
                }).observeOn(Schedulers.io())
                .flatMap(request -> {
                    return apiManager.addArticleDisLike(request);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        onFailedDislike(new Throwable(response.getMessage()), false, position);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> {
                    hideProgress();
                })
                .subscribe(response -> {
                    onDisLikeArticleResponse(response, position);
                }, e -> {
                    onFailedDislike(e, false, position);
                }));
    }

    /**
     * Only the dislike flag is reset; a like set earlier on the same item is left as it is.
     */
    private void onFailedDislike(Throwable e, boolean isNetworkError, int position) {
        articles.get(position).setIsDisLike(false);
        adapter.notifyDataSetChanged();
        Toast.makeText(this, isNetworkError ? e.getMessage() : getString(R.string.api_connection_error), Toast.LENGTH_SHORT).show();
    }

    private void onDisLikeArticleResponse(ArticleDetailsResponse response, int position) {
        if (response.isSuccess()) {
            updateLikeDislike(position, response.getData());
        }
    }

    /**
     * The server's copy of the article replaces the local one in place; articles.set accepts it,
     * so ArticleDetailsResponse.DataBean is a kind of MyArticlesResponse.DataBean.
     */
    private void updateLikeDislike(int position, ArticleDetailsResponse.DataBean dataBean) {
        articles.set(position, dataBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReadBookClicked(MyArticlesResponse.DataBean articleItem) {
        Intent intent = new Intent(GeneralBlogs.this, PDFViewer.class);
        intent.putExtra(Constants.BookData.book, articleItem.getBook());
        intent.putExtra("exist", true);
        startActivity(intent);
    }

    @Override
    public void onImageClicked(MyArticlesResponse.DataBean article) {
        // Tapping an article that has no image does nothing.
        if (article.getImage() != null)
            new DisplayImageDialoge().showImage(this, article.getImage());
    }

    @Override
    public void onArticleLongClicked(View itemView, int currentArticlePosition) {

        popup = new PopupMenu(this, itemView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.general_options_menu, popup.getMenu());
        // Saved because onMenuItemClick receives only the menu item, not the row.
        this.currentArticlePosition = currentArticlePosition;
        popup.setOnMenuItemClickListener(this);
        popup.show();

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true for copy, even when no row was saved, and false for any other id.
        switch (menuItem.getItemId()) {
            case R.id.copy:
                if (currentArticlePosition != -1)
                    GeneralUtils.copyTextToClipBoard(GeneralBlogs.this, articles.get(currentArticlePosition).getBody());
                return true;
        }
        return false;
    }

    /**
     * Returns false after showing the login prompt, so callers just return.
     */
    private boolean ifUserLogin() {
        if (!user.isLogin()) {
            messageDialoge.showDialoge(GeneralBlogs.this, getResources().getString(R.string.login_first));
            return false;
        }
        return true;
    }


    private void showProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(true);
        generalUtils.freezeWindow(GeneralBlogs.this);
    }

    private void hideProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(false);
        generalUtils.unFreezeWindow(GeneralBlogs.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the pending chains stops their callbacks from reaching the views of a
        // destroyed activity.
        mCompositeDisposable.clear();
        // Empties the list ArticlesModel holds at this point, which init() and onCardClick set to
        // this screen's list.
        ArticlesModel.getIns().getArticles().clear();
        Log.d(TAG, "onDestroy");
    }



}
