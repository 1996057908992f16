/*
 * Shows one article with its paged comment thread and lets a logged-in user like or dislike it and
 * add, edit or delete comments. onCreate wires the views, then fetches the article details; on
 * success setData renders them and the first comment page is requested, while scrolling fetches
 * later pages and a swipe refresh starts again from page 1. Every network action runs the same
 * RxJava chain: connectivity check, progress on, API call on the io scheduler, back to the main
 * thread, success check, progress off. Shared state includes the comments list behind the adapter,
 * the last rendered article, reused request objects, and the isEdit and current_updated_position
 * pair that selects between adding and editing. setData also writes each fresh article into the
 * shared ArticlesModel list at the position passed in the intent.
 */
package com.cyralor.mktabty.activities.articles;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.squareup.picasso.Picasso;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.user.Profile;
import com.cyralor.mktabty.adapters.CommentsAdapter;
import com.cyralor.mktabty.backend.body_model.AddCommentRequest;
import com.cyralor.mktabty.backend.body_model.ArticleDetailsRequest;
import com.cyralor.mktabty.backend.body_model.DeleteOrUpdateCommentRequest;
import com.cyralor.mktabty.backend.response_model.AddCommentResponse;
import com.cyralor.mktabty.backend.response_model.ArticleDetailsResponse;
import com.cyralor.mktabty.backend.response_model.CommentsResponse;
import com.cyralor.mktabty.backend.response_model.GeneralResponse;
import com.cyralor.mktabty.backend.response_model.MyArticlesResponse;
import com.cyralor.mktabty.backend.response_model.UpdateCommentResponse;
import com.cyralor.mktabty.models.ArticlesModel;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.ConfirmDialog;
import com.cyralor.mktabty.utilities.uihelper.DisplayImageDialoge;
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

import nl.changer.audiowife.AudioWife;

public class CommentDetails extends BaseActivity implements CommentsAdapter.ItemClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Panel shown by onFailedGetArticleDetails in place of the swipe layout, so the user can
     * retry.
     */
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;

    /**
     * Retries only the details request; if it succeeds, onGetArticleDetails requests comments
     * again using currentPage as it stands.
     */
    @OnClick(R.id.btnReLoad)
    public void OnClickReload(View view) {
        getArticleDetails();
    }

    @BindView(R.id.swipe_SwipeRefreshLayout)
    SwipeRefreshLayout swipe_SwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.relMakeComment)
    RelativeLayout relMakeComment;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.image_ImageView)
    ImageView image_ImageView;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.etComment)
    EditText etComment;

    @BindView(R.id.tvLikesNumber)
    TextView tvLikesNumber;
    @BindView(R.id.tvDislikesNumber)
    TextView tvDislikesNumber;

    /**
     * Taken from the intent in init; it goes into articleDetailsRequest and into each new comment
     * request.
     */
    private String article_id;

    /**
     * One request object serves both update and delete; the comment id is overwritten before each
     * call, and only the update path sets the body.
     */
    private DeleteOrUpdateCommentRequest deleteOrUpdateCommentRequest;
    private AddCommentRequest addCommentRequest;

    @BindView(R.id.imProfile)
    ImageView imProfile;
    @BindView(R.id.tvPublisherName)
    TextView tvPublisherName;
    @BindView(R.id.tvComments)
    TextView tvComments;
    @BindView(R.id.tvData)
    TextView tvData;
    @BindView(R.id.linComment)
    LinearLayout linComment;
    @BindView(R.id.tvBlogTitle)
    TextView tvBlogTitle;
    @BindView(R.id.tvActionsNumber2)
    TextView tvActionsNumber2;
    @BindView(R.id.actions)
    TextView actions;
    @BindView(R.id.tvActionsNumber1)
    TextView tvActionsNumber1;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.textView_edit_mode)
    TextView textView_edit_mode;

    @BindView(R.id.displayAudio_LinearLayout)
    LinearLayout displayAudio_LinearLayout;

    @BindView(R.id.play_ImageButton)
    ImageButton play_ImageButton;
    @BindView(R.id.pause_ImageButton)
    ImageButton pause_ImageButton;
    @BindView(R.id.seekBar_SeekBar)
    SeekBar seekBar_SeekBar;
    @BindView(R.id.runningTime_TextView)
    TextView runningTime_TextView;
    @BindView(R.id.totalTime_TextView)
    TextView totalTime_TextView;


    /**
     * Null until onPlayer first builds the player; onDestroy releases it only when it is set.
     */
    private AudioWife audioWife;

    /**
     * The player is built the first time setData sees a matching audio URL and kept through each
     * refresh, like, dislike or comment change; onDestroy releases it.
     */
    public void onPlayer(String url) {
        if (audioWife != null)
            return;
        audioWife = new AudioWife()
                // Get the context from you activity
                .init(CommentDetails.this, Uri.parse(url))

                // View that will be used to play the audio
                .setPlayView(play_ImageButton)

                // View that will be used to pause the audio
                .setPauseView(pause_ImageButton)

                // SeekBar to show the progress of the audio playback
                .setSeekBar(seekBar_SeekBar)

                // The TextView in which the current play time of the audio will be shown
                .setRuntimeView(runningTime_TextView)

                // The TextView in which the total time of the audio will be shown
                .setTotalTimeView(totalTime_TextView);
    }

    private static final String TAG = CommentDetails.class.getSimpleName();
    /**
     * Copied from the last response that setData rendered.
     */
    int likesNumber, disLikesNumber;

    private CommentsAdapter adapter;
    /**
     * The same list instance the adapter was built on, changed in place and followed by adapter
     * notifications, so it must not be swapped for a new list.
     */
    private List<CommentsResponse.DataBean> comments;
    /**
     * Shared by the details, comment paging, like and dislike calls; getComments writes the page
     * number into it, so later like and dislike calls carry that page value too.
     */
    private ArticleDetailsRequest articleDetailsRequest;
    /**
     * Every subscription is added here so onDestroy can clear them all at once.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Index into the shared ArticlesModel list from the "position" extra; -1 when the extra is
     * absent, which turns off the write-backs in setData and changeCommentsListState.
     */
    private int article_position;


    LinearLayoutManager linearLayoutManager;


    /**
     * True while the comment box holds an existing comment being edited; the send button and the
     * back key both check it.
     */
    boolean isEdit = false;
    /**
     * Last article details rendered; image clicks, profile opening, copying and comment-count
     * changes all read it, so it is null until the first details response.
     */
    private ArticleDetailsResponse.DataBean article;
    /**
     * currentPage starts at 1 and the scroll listener raises it; current_updated_position stays -1
     * until a comment is chosen for editing.
     */
    private int currentPage = 1, current_updated_position = -1;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    @BindView(R.id.imBtnSend)
    ImageButton imBtnSend;
    /**
     * Anchored to the article card and built once in init; a long press on the card shows it.
     */
    private PopupMenu popup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_details);
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);


        // init must run first because it creates the disposable container, adapter and request
        // objects the other calls use. preparePagination can run after the details fetch starts
        // because that fetch is asynchronous, and clearData, which reads the listener, only runs
        // on a later swipe refresh.
        init();
        prepareSwiper();
        getArticleDetails();
        preparePagination();
    }

    private void init() {
        mCompositeDisposable = new CompositeDisposable();
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        comments = new ArrayList<>();
        adapter = new CommentsAdapter(this, comments);
        recyclerView.setAdapter(adapter);
        // Defaults to -1 when the launching intent has no position.
        article_position = getIntent().getIntExtra("position", -1);
        article_id = getIntent().getStringExtra(Constants.ArticleData.article_id);

        // INVISIBLE rather than GONE keeps the card's space in the layout until
        // onGetArticleDetails shows it.
        linComment.setVisibility(View.INVISIBLE);

        articleDetailsRequest = new ArticleDetailsRequest();
        articleDetailsRequest.setApi_token(user.getUserToken());
        articleDetailsRequest.setArticle_id(article_id);

        deleteOrUpdateCommentRequest = new DeleteOrUpdateCommentRequest();
        deleteOrUpdateCommentRequest.setApi_token(user.getUserToken());

        addCommentRequest = new AddCommentRequest();
        addCommentRequest.setApi_token(user.getUserToken());


        // The popup needs linComment, so it is built after ButterKnife binding in onCreate.
        popup = new PopupMenu(this, linComment);
        popup.getMenuInflater().inflate(R.menu.general_options_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
    }

    private void preparePagination() {
        // The page argument from the listener is ignored and the activity's own counter is raised
        // instead; after page 1 is loaded, the first load-more asks for page 2.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                currentPage++;
                getComments();
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    private void prepareSwiper() {
        // Pulling down clears the paging state and then reloads the article from the start.
        swipe_SwipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    private void onRefresh() {
        // Resetting first means the comments fetch that follows a successful details load asks for
        // page 1, and onGetCommentsResponse then empties the old list.
        clearData();
        getArticleDetails();
    }

    /**
     * The page counter and the scroll listener are reset here. The comments list is cleared later,
     * in onGetCommentsResponse, when page 1 arrives.
     */
    private void clearData() {
        currentPage = 1;
        endlessRecyclerViewScrollListener.resetState();
    }

    protected void getArticleDetails() {

        // Clears a failure panel left over from an earlier attempt before trying again.
        linLoadingFailed.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        mCompositeDisposable.add(Observable
                .just(articleDetailsRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        onFailedGetArticleDetails(new Throwable(getString(R.string.no_internet_connection)));
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.getArticleDetails(request))
                .observeOn(AndroidSchedulers.mainThread())

                .takeWhile(response -> {
                    // An unsuccessful response also shows the failure panel and completes the
                    // stream without rendering anything.
                    if (!response.isSuccess()) {
                        onFailedGetArticleDetails(new Throwable(getString(R.string.api_connection_error)));
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onGetArticleDetails(response), e -> onFailedGetArticleDetails(new Throwable(getString(R.string.api_connection_error))))
        );
    }

    /**
     * Comments are requested only after the details are shown, so a failed details load never
     * leaves a comment list without its article.
     */
    private void onGetArticleDetails(ArticleDetailsResponse response) {
        setData(response.getData());
        linComment.setVisibility(View.VISIBLE);
        relMakeComment.setVisibility(View.VISIBLE);
        getComments();
    }

    /**
     * The throwable's message is not shown; the toast always uses a fixed string.
     */
    private void onFailedGetArticleDetails(Throwable throwable) {
        Toast.makeText(this, getResources().getString(R.string.faild_get_article_details), Toast.LENGTH_SHORT).show();
        linLoadingFailed.setVisibility(View.VISIBLE);
        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
    }


    /**
     * Re-renders the whole header; it runs after the first load, every like or dislike response,
     * and every comment-count change.
     */
    private void setData(ArticleDetailsResponse.DataBean response) {
        article = response;
        // Replaces the slot in the shared articles list with this details object, so other screens
        // see the current counts.
        if (article_position != -1) {
            ArticlesModel.getIns().getArticles().set(article_position, response);
        }
        tvTitle.setText(response.getTitle());
        tvBlogTitle.setText(response.getTitle());
        tvContent.setText(response.getBody());
        tvDislikesNumber.setText(String.valueOf(response.getDisLikesNumber()));
        tvLikesNumber.setText(String.valueOf(response.getLikesNumber()));
        tvData.setText(GeneralUtils.getDate(response.getCreated_at()));

        likesNumber = response.getLikesNumber();
        disLikesNumber = response.getDisLikesNumber();
        // Likes, dislikes and comments are added into one total; 3 likes, 1 dislike and 2 comments
        // give 6.
        int reaction_number = response.getLikesNumber() + response.getDisLikesNumber() + response.getCommentNumber();
        actions.setText(String.valueOf(reaction_number));
        checkReactionNumbers(reaction_number);

        // The avatar loads only when the user info has an image; otherwise the view keeps whatever
        // it already shows.
        if (response.getUserinfo().getImage() != null)
            Picasso.get()
                    .load(response.getUserinfo().getImage())
                    .placeholder(getResources().getDrawable(R.drawable.ic_logo))
                    .into(imProfile);
        tvPublisherName.setText(response.getUserinfo().getName());
        tvComments.setText(String.valueOf(response.getCommentNumber()));

        // The icon color shows whether the current user has liked or disliked the article.
        tvLikesNumber.setCompoundDrawablesWithIntrinsicBounds(response.isIsLike() ? R.drawable.ic_svg_article_red_like : R.drawable.ic_svg_gray_article_like, 0, 0, 0);
        tvDislikesNumber.setCompoundDrawablesWithIntrinsicBounds(response.isIsDisLike() ? R.drawable.ic_svg_red_article_dislike : R.drawable.ic_svg_gray_article_dislike, 0, 0, 0);

        // Articles whose audio URL starts with this fixed prefix show the player instead of the
        // text body; onPlayer builds the player only once, so later re-renders leave playback
        // alone.
        if (response.getAudio_url() != null && response.getAudio_url().startsWith("https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/Audio")) {
            tvContent.setVisibility(View.GONE);
            displayAudio_LinearLayout.setVisibility(View.VISIBLE);

            // play mechanism
            onPlayer(response.getAudio_url());

        } else {
            tvContent.setVisibility(View.VISIBLE);
            displayAudio_LinearLayout.setVisibility(View.GONE);
        }
        // The article image appears only when its URL is non-null and non-empty; otherwise the
        // view is hidden.
        if (response.getImage() != null && !response.getImage().equals("")) {
            Picasso.get()
                    .load(response.getImage())
                    .placeholder(getResources().getDrawable(R.drawable.ic_logo))
                    .into(image_ImageView);
            image_ImageView.setVisibility(View.VISIBLE);

        } else {
            image_ImageView.setVisibility(View.GONE);
        }
        // Set again on each render; the click does nothing when the article has no image.
        image_ImageView.setOnClickListener(view -> onImageClicked(view));
    }


    private void onImageClicked(View view) {
        if (article.getImage() != null)
            new DisplayImageDialoge().showImage(this, article.getImage());
    }

    /**
     * A total of 0 hides the number and its first label and shows the no-reactions message; any
     * other total shows both labels and the number.
     */
    private void checkReactionNumbers(int reaction_number) {
        if (reaction_number == 0) {
            tvActionsNumber2.setText(getString(R.string.no_reacions_message));
            actions.setVisibility(View.GONE);
            tvActionsNumber1.setVisibility(View.GONE);

        } else {
            actions.setText(String.valueOf(reaction_number));
            tvActionsNumber1.setVisibility(View.VISIBLE);
            tvActionsNumber2.setText(getString(R.string.reaction_msg1));
            tvActionsNumber2.setVisibility(View.VISIBLE);
            actions.setVisibility(View.VISIBLE);
        }
    }

    private void getComments() {
        // The page number is written into the shared request just before it is sent.
        articleDetailsRequest.setPage(currentPage);
        mCompositeDisposable.add(Observable
                .just(articleDetailsRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        // Comment failures go through generalUtils.onResponseError and do not show
                        // the failure panel, so the article stays visible.
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.getComments(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onGetCommentsResponse(response), e -> generalUtils.onResponseError(e, false))
        );
    }

    /**
     * Page 1 replaces the list and later pages append to it. An empty first page with no comments
     * loaded shows the no-data text. A null page when comments are already loaded changes nothing,
     * and an empty non-null page still runs the loaded branch.
     */
    private void onGetCommentsResponse(CommentsResponse response) {
        if (currentPage == 1)
            comments.clear();
        if ((response.getData() == null || response.getData().size() == 0) && comments.size() == 0)
            noCommentsLoaded();
        else if (response.getData() != null) {
            comments.addAll(response.getData());
            commentsLoaded();
            adapter.notifyDataSetChanged();
            // After each page the list jumps to its last item.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void noCommentsLoaded() {
        recyclerView.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    private void commentsLoaded() {
        recyclerView.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
    }

    /**
     * The only check is that the comment box has text; false stops the send.
     */
    private boolean checkValidation() {
        boolean ret = true;
        if (!Validator.hasText(this, etComment, null)) ret = false;
        return ret;
    }

    @OnClick(R.id.imBtnSend)
    public void setOnClickAddComment(View view) {
        // Guests get a login prompt and nothing is sent.
        if (!user.isLogin()) {
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
            return;
        }
        if (checkValidation()) {
            if (isEdit) {
                // Uses the position remembered by onOptionMenuEditClick to find the comment's id.
                deleteOrUpdateCommentRequest.setComment_id(String.valueOf(comments.get(current_updated_position).getId()));
                deleteOrUpdateCommentRequest.setBody(etComment.getText().toString());
                updateComment(deleteOrUpdateCommentRequest);
            } else {
                addCommentRequest.setArticleId(article_id);
                addCommentRequest.setBody(etComment.getText().toString());
                submitForm(addCommentRequest);
            }
        }
    }

    private void updateComment(DeleteOrUpdateCommentRequest deleteOrUpdateCommentRequest) {
        mCompositeDisposable.add(Observable
                .just(deleteOrUpdateCommentRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.updateMyComment(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onUpdateCommentResponse(response, current_updated_position), e -> generalUtils.onResponseError(e, false))
        );
    }

    /**
     * Replaces the list entry with the comment the server returns, then leaves edit mode.
     */
    private void onUpdateCommentResponse(UpdateCommentResponse response, int current_updated_position) {
        comments.set(current_updated_position, response.getData());
        etComment.setText("");
        adapter.notifyDataSetChanged();
        moveToAddMode();
    }

    /**
     * Clears the box and hides the edit-mode label so the next send adds a new comment.
     */
    private void moveToAddMode() {
        isEdit = false;
        etComment.setText("");
        textView_edit_mode.setVisibility(View.GONE);
    }

    @OnClick({R.id.imProfile})
    public void onProfileClicked(View view) {
        // Opens the article author's profile, which needs the article details to have loaded.
        openProfile();
    }

    private void submitForm(AddCommentRequest addCommentRequest) {
        mCompositeDisposable.add(Observable
                .just(addCommentRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.addComment(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onSendCommentResponse(response), e -> generalUtils.onResponseError(e, false))
        );
    }

    /**
     * Called only after a successful add response.
     */
    private void onSendCommentResponse(AddCommentResponse response) {
        generalUtils.hideSoftKeyboard(this);
        Toast.makeText(this, getResources().getString(R.string.success_add_comment), Toast.LENGTH_SHORT).show();
        // The new comment goes to the end of the list; the adapter is notified later inside
        // changeCommentsListState.
        comments.add(response.getData());
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        etComment.setText("");
        commentsLoaded();
        // Afterwards the article's comment count goes up by one from the server total, which may
        // be higher than the number of loaded comments when only some pages have been fetched.
        changeCommentsListState(1);
    }


    @OnClick({R.id.tvLikesNumber})
    public void LikeAction(View view) {
        // Guests get a login prompt and no request is made.
        if (!user.isLogin()) {
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
            return;
        }
        // The server returns the full updated article, so counts and icons come from setData
        // rather than local arithmetic.
        mCompositeDisposable.add(Observable
                .just(articleDetailsRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.addArticleLike(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onLikeArticleResponse(response), e -> generalUtils.onResponseError(e, false))
        );
    }

    /**
     * The like response carries the whole article, so the header is simply rendered again.
     */
    private void onLikeArticleResponse(ArticleDetailsResponse response) {
        setData(response.getData());
    }

    @OnClick({R.id.tvDislikesNumber})
    public void DisLikeAction(View view) {
        if (!user.isLogin()) {
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
            return;
        }
        // Same chain as the like action, calling the dislike endpoint with the shared request.
        mCompositeDisposable.add(Observable
                .just(articleDetailsRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.addArticleDisLike(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onDislikeArticleResponse(response), e -> generalUtils.onResponseError(e, false))
        );
    }

    /**
     * Same as the like handler: the returned article replaces the header.
     */
    private void onDislikeArticleResponse(ArticleDetailsResponse response) {
        setData(response.getData());
    }


    /**
     * Shows the refresh spinner and freezes the window; each chain's doFinally undoes both,
     * including when a takeWhile ends the stream early.
     */
    private void showProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(true);
        generalUtils.freezeWindow(this);

    }


    private void hideProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(false);
        generalUtils.unFreezeWindow(this);
    }

    void openProfile() {
        Intent intent = new Intent(this, Profile.class);
        // The author id is sent to the profile screen as a string under the USERID key.
        intent.putExtra(Constants.SharedPrefKeys.USERID, String.valueOf(article.getUserinfo().getId()));
        startActivity(intent);
    }

    /**
     * Opens the profile of a comment's author, using the same key as openProfile.
     */
    @Override
    public void onUserClick(CommentsResponse.DataBean comment) {
        Intent intent = new Intent(this, Profile.class);
        intent.putExtra(Constants.SharedPrefKeys.USERID, String.valueOf(comment.getUserId()));
        startActivity(intent);
    }

    @Override
    public void onOptionMenuDeleteClick(int position) {
        // Nothing is deleted until the user confirms; cancel does nothing.
        new ConfirmDialog(this).showDialog(getString(R.string.delete), getString(R.string.delete_comment_message),
                new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void OnPositive() {
                        deleteCommentRequest(position);
                    }

                    @Override
                    public void OnCancel() {

                    }
                });
    }

    private void deleteCommentRequest(int position) {
        // The comment id is read when the request is built; the same position is used again when
        // the response arrives.
        deleteOrUpdateCommentRequest.setComment_id(String.valueOf(comments.get(position).getId()));
        mCompositeDisposable.add(Observable
                .just(deleteOrUpdateCommentRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.deleteMyComment(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onDeleteCommentResponse(response, position), e -> generalUtils.onResponseError(e, false))
        );
    }

    /**
     * Shows the server's message and then removes the comment from the list.
     */
    private void onDeleteCommentResponse(GeneralResponse response, int position) {
        Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
        deleteCommentFromList(position);
    }

    private void deleteCommentFromList(int position) {
        comments.remove(position);
        // Removing the last comment switches to the no-data text.
        if (comments.size() == 0) noCommentsLoaded();
        changeCommentsListState(-1);
    }

    private void changeCommentsListState(int change) {
        // The count goes up or down from the article's stored total; a total of 5 with change 1
        // becomes 6, and setData then shows 6 comments and a reaction total one higher.
        article.setCommentNumber(article.getCommentNumber() + change);
        setData(article);
        // setData has already put the fresh details object into the shared list's slot at
        // article_position.
        if (article_position != -1) {
            ArticlesModel.getIns().getArticles().get(article_position).setCommentNumber(article.getCommentNumber());
        }
        // This single notify covers both the added comment from onSendCommentResponse and the
        // removed one from deleteCommentFromList.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOptionMenuEditClick(int position) {
        // Puts the comment's text in the box and remembers its index, so the next send updates it
        // instead of adding a new one.
        isEdit = true;
        etComment.setText(comments.get(position).getBody());
        this.current_updated_position = position;
        textView_edit_mode.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While editing, back leaves edit mode and stays on the screen; a second press closes the
        // screen.
        if (isEdit) {
            moveToAddMode();
            return;
        }
        super.onBackPressed();
    }

    @OnLongClick(R.id.linComment)
    public void setOnCardLongClick(View view) {
        // Shows the article options menu inflated in init.
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the copy item is handled, copying the article body; any other item returns false.
        switch (item.getItemId()) {
            case R.id.copy:
                GeneralUtils.copyTextToClipBoard(this, article.getBody());
                return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the container disposes pending requests so their callbacks cannot touch views
        // after the activity is gone; the player is released only if it was built.
        mCompositeDisposable.clear();
        if (audioWife != null)
            audioWife.release();
    }
}
