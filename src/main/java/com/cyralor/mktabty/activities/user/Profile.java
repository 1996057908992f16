/*
 * Shows one user's account, whose id arrives as an intent extra. It shows the name, bio, counts
 * and picture, and lets the viewer follow, unfollow, chat or open that user's articles and follow
 * lists. Each network call is an RxJava chain with the same shape: check connectivity, show
 * progress, call the API on the io scheduler, check success on the main thread, hide progress,
 * then hand the result to a handler. The last successful account load is stored and read by later
 * clicks. Follow and unfollow change that stored copy and a local follower counter rather than
 * reloading. The account is fetched again on every resume, and all pending requests are dropped in
 * onDestroy.
 */
package com.cyralor.mktabty.activities.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.articles.MyBlogs;
import com.cyralor.mktabty.activities.articles.UserBlogs;
import com.cyralor.mktabty.activities.chat.ChatActivity;
import com.cyralor.mktabty.activities.chat.ChatBean;
import com.cyralor.mktabty.activities.chat.ChatsActivity;
import com.cyralor.mktabty.activities.chat.ModelChatResponse;
import com.cyralor.mktabty.backend.body_model.AuthorAccountRequest;
import com.cyralor.mktabty.backend.body_model.FollowActionRequest;
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.backend.response_model.AuthorAccountResponse;
import com.cyralor.mktabty.backend.response_model.FollowActionResponse;
import com.cyralor.mktabty.backend.response_model.GeneralResponse;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.DisplayImageDialoge;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class Profile extends BaseActivity {
    @BindView(R.id.imProfile)
    ImageView imProfile;
    @BindView(R.id.tvFullName)
    TextView tvFullName;

    @BindView(R.id.tvBio)
    TextView tvBio;
    @OnClick(R.id.article)
    void userBlogs() {
        // The signed-in user's numeric id is compared as a string with the intent's id; a missing
        // extra makes user_id null and this comparison false.
        if (String.valueOf(user.getUserID()).equals(user_id)) {
            startActivity(new Intent(this, MyBlogs.class));
        } else if (authorAccountResponse != null) {
            Intent intent = new Intent(this, UserBlogs.class);
            intent.putExtra(Constants.SharedPrefKeys.USERID, user_id);
            // Reads authorAccountResponse, which is set only in onSuccess, so a tap before a
            // successful load does nothing.
            intent.putExtra(Constants.SharedPrefKeys.USERNAME, authorAccountResponse.getData().getName());
            startActivity(intent);
        }
    }

    @OnClick(R.id.followersArea)
    void userFollowers() {
        Intent intent = new Intent(this, Followers.class);
        intent.putExtra(Constants.SharedPrefKeys.USERID, user_id);
        startActivity(intent);
    }

    @OnClick(R.id.following)
    void userFollowing() {
        Intent intent = new Intent(this, Following.class);
        intent.putExtra(Constants.SharedPrefKeys.USERID, user_id);
        startActivity(intent);
    }

    @BindView(R.id.tvArticlesNumber)
    TextView tvArticlesNumber;
    @BindView(R.id.tvFollowersNumber)
    TextView tvFollowersNumber;
    @BindView(R.id.tvFollowingNumber)
    TextView tvFollowingNumber;
    @BindView(R.id.btnFollow)
    Button btnFollow;
    @BindView(R.id.btnChat)
    Button btnChat;
    private static final String TAG = "tag_Profile";
    /**
     * Read once from the intent in init and used by every request and every screen opened from
     * here.
     */
    private String user_id;
    /**
     * Built once in init and reused unchanged for every account load.
     */
    private AuthorAccountRequest authorAccountRequest;
    /**
     * Shared by follow and unfollow; each of them sets the target user id before sending.
     */
    private FollowActionRequest followActionRequest;
    @BindView(R.id.progress)
    CardView progress;
    @BindView(R.id.fram)
    View frame;
    @BindView(R.id.container)
    View container;
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;
    /**
     * Holds every request subscription; it is created in init and cleared in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * This screen's own last loaded account. It is null until its first successful load.
     */
    private AuthorAccountResponse authorAccountResponse;
    /**
     * Picasso holds its targets weakly, so the background's target is kept here until its bitmap
     * arrives.
     */
    private Target backgroundTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the required-view lookups would find
        // nothing.
        setContentView(R.layout.activity_profile);
        LangConfiguartion.Lang(this, language.getLanguage());

        // Views are bound before the first onResume, whose load touches linLoadingFailed and
        // frame.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the screen returns to the foreground, so counts
        // and follow state are fetched again after leaving and coming back.
        getUserData();
    }

    private void init() {
        // Reads the profile's user id from the intent.
        user_id = getIntent().getStringExtra(Constants.SharedPrefKeys.USERID);
        authorAccountRequest = new AuthorAccountRequest();
        authorAccountRequest.setApi_token(user.getUserToken());
        authorAccountRequest.setUserId(user_id);
        followActionRequest = new FollowActionRequest();
        followActionRequest.setApi_token(user.getUserToken());
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Fills every view from a response; it is called after a load and again after follow or
     * unfollow with the locally edited copy.
     */
    private void setData(AuthorAccountResponse response) {
        AuthorAccountResponse.DataBean data = response.getData();
        tvFullName.setText(data.getName());
        tvArticlesNumber.setText(String.valueOf(data.getArticlesCount()));
        tvFollowersNumber.setText(String.valueOf(data.getFollowedByCount()));
        tvFollowingNumber.setText(String.valueOf(data.getFollowingCount()));

        String bio = data.getBio();
        // Only null falls back to the hint; an empty bio is shown as empty text.
        if (bio == null)
            tvBio.setText(getResources().getString(R.string.bio_hint));
        else
            tvBio.setText(bio);

        // Seeds the local counter from the server value, so later follow and unfollow taps count
        // up or down from it.
        followersNumber = data.getFollowedByCount();
        // With no image URL, both the picture and the background keep whatever they showed before.
        if (!TextUtils.isEmpty(data.getImage())) {
            Picasso.get().load(data.getImage()).placeholder
                    (getResources().getDrawable(R.drawable.ic_logo)).into(imProfile);
            // The same URL is loaded a second time as a bitmap for the container background, and
            // the target is stored in a field so it stays referenced until Picasso calls back.
            Picasso.get().load(data.getImage()).into(backgroundTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    container.setBackground(
                            new BitmapDrawable(getResources(), bitmap));
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    Log.e(TAG, "onBitmapFailed: " + e.getMessage());
                    // A failed background load falls back to the logo drawable.
                    container.setBackground
                            (getResources().getDrawable(R.drawable.ic_logo));
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });


        }
        // When the viewer is not logged in, both buttons keep their layout text.
        if (user.isLogin()) {
            // On one's own profile, the two buttons become entry points to settings and messages
            // instead of follow and chat.
            if (String.valueOf(user.getUserID()).equals(user_id)) {
                btnFollow.setText(getResources().getString(R.string.settings));
                btnChat.setText(getResources().getString(R.string.messages));
            } else {
                if (data.isFollowByMe())
                    btnFollow.setText(getResources().getString(R.string.followed));
                else
                    btnFollow.setText(getResources().getString(R.string.follow));
            }
        }

    }

    /**
     * Example: a load reports 5 followers, a follow makes it 6, and an unfollow then makes it 5
     * again.
     */
    int followersNumber = 0;
    /**
     * The failed row is hidden and the content frame shown before the request starts, so a retry
     * clears the previous error state.
     */
    private void getUserData() {
        linLoadingFailed.setVisibility(View.GONE);
        frame.setVisibility(View.VISIBLE);
        mCompositeDisposable.add(Observable.just(authorAccountRequest)
                .takeWhile(request -> {
                    // Without a connection, takeWhile ends the stream empty before showProgress
                    // runs, so no request is sent and onSuccess is not called.
                    if (!GeneralUtils.isInternetConnected(Profile.this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.getAccountData(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    // An unsuccessful response ends the stream here and shows the failed row
                    // instead of the data.
                    if (!response.isSuccess()) {
                        onFailedGetUserData(new Throwable(getString(R.string.api_connection_error)));
                        Log.d(TAG, "take while: ");
                        return false;
                    } else
                        return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onSuccess(response), e -> {
                    // Any thrown error, such as a network or parse failure, is reported with the
                    // same generic connection message.
                    onFailedGetUserData(new Throwable(getString(R.string.api_connection_error)));
                })
        );
    }

    /**
     * Swaps the content frame for the reload row; tapping that row calls getUserData again.
     */
    private void onFailedGetUserData(Throwable e) {
        Toast.makeText(Profile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        linLoadingFailed.setVisibility(View.VISIBLE);
        frame.setVisibility(View.GONE);
    }

    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        getUserData();
    }

    private void onSuccess(AuthorAccountResponse response) {
        // The response is stored before the views are filled, so clicks read the data that is on
        // screen.
        authorAccountResponse = response;
        frame.setVisibility(View.VISIBLE);
        setData(response);
    }

    @OnClick(R.id.btnFollow)
    public void setOnClickFollow(View view) {
        // Order of checks: a logged-out viewer gets a dialog, the owner goes to Settings, and
        // anyone else toggles follow state.
        if (!user.isLogin()) {
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
        } else {
            if (String.valueOf(user.getUserID()).equals(user_id)) {
                startActivity(new Intent(this, Settings.class));
            } else if (authorAccountResponse != null) {
                if (authorAccountResponse.getData().isFollowByMe()) {
                    unFollow();
                } else {
                    follow();
                }
            }
        }
    }

    @OnClick(R.id.btnChat)
    public void setOnClickChat(View view) {
        if (!user.isLogin())
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
        else {
            if (String.valueOf(user.getUserID()).equals(user_id)) {
                startActivity(new Intent(this, ChatsActivity.class));
            } else {
                getChatId();
            }
        }
    }

    /**
     * Asks the server for the chat room with this user and opens it; failures show the server's
     * message, or the thrown error, without changing the screen.
     */
    private void getChatId() {
        GeneralRequest request = new GeneralRequest();
        request.setUser_id(user_id);
        request.setApi_token(user.getUserToken());
        mCompositeDisposable.add(Observable.just(request)
                .takeWhile(chatRequest -> {
                    if (!GeneralUtils.isInternetConnected(Profile.this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(chatRequest -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(chatRequest -> apiManager.getRoomId(chatRequest))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    } else
                        return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onChatResponse(response), e -> generalUtils.onResponseError(e, false))
        );
    }

    private void onChatResponse(ModelChatResponse response) {
        startChatActivity(response.getData());
    }

    private void startChatActivity(ChatBean data) {
        Intent intent = new Intent(Profile.this, ChatActivity.class);
        // The chat object is passed under the key "object" and must be readable by ChatActivity
        // under that same key.
        intent.putExtra("object", data);
        startActivity(intent);
    }

    private void follow() {
        // The user id is set again on each call because the request object is shared with
        // unFollow.
        followActionRequest.setUserId(user_id);
        mCompositeDisposable.add(Observable.just(followActionRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(Profile.this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.followAction(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    } else
                        return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onFollowResponse(response), e -> generalUtils.onResponseError(e, false))
        );
    }

    /**
     * The response body is not read; success alone bumps the counter, marks the user as followed
     * and redraws from the stored copy.
     */
    private void onFollowResponse(FollowActionResponse response) {
        followersNumber++;
        authorAccountResponse.getData().setFollowedByCount(followersNumber);
        authorAccountResponse.getData().setFollowByMe(true);
        setData(authorAccountResponse);
    }

    private void unFollow() {
        followActionRequest.setUserId(user_id);
        mCompositeDisposable.add(Observable.just(followActionRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(Profile.this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.unfollowAction(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    } else
                        return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onUnFollowResponse(response), e -> generalUtils.onResponseError(e, false))
        );
    }

    /**
     * Mirror of onFollowResponse: the counter goes down by one and the followed flag is cleared.
     */
    private void onUnFollowResponse(GeneralResponse response) {
        followersNumber--;
        authorAccountResponse.getData().setFollowedByCount(followersNumber);
        authorAccountResponse.getData().setFollowByMe(false);
        setData(authorAccountResponse);
    }

    @OnClick(R.id.imbtnBack)
    public void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.imProfile)
    public void onClickImageProfile(View view) {
        // The full-size dialog opens only when a load has given an image URL.
        if (authorAccountResponse != null && !TextUtils.isEmpty(authorAccountResponse.getData().getImage())) {
            DisplayImageDialoge dialoge = new DisplayImageDialoge();
            dialoge.showImage(this, authorAccountResponse.getData().getImage());
        }
    }

    /**
     * Freezes the window while a request is running; hideProgress, reached through each chain's
     * doFinally, undoes it.
     */
    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        generalUtils.freezeWindow(this);
    }

    private void hideProgress() {
        // INVISIBLE keeps the card's layout space, so the other views do not shift.
        progress.setVisibility(View.INVISIBLE);
        generalUtils.unFreezeWindow(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing drops pending requests, so their callbacks cannot touch views after the screen
        // is destroyed.
        mCompositeDisposable.clear();
    }
}
