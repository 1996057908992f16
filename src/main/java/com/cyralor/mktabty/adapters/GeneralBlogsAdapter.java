/*
 * Shows a list of article entries in a RecyclerView, each row with a title, counts, publisher, an
 * optional image, an optional audio player and an optional book link. setData fills a recycled row
 * from the item at its position. Taps on the card, publisher, like, dislike, image and book are
 * forwarded, with the position or the item, to the hosting Context, which must implement
 * ItemClickListener. All rows share one audio player: a play tap either resumes it, when
 * lastAudioWifePostion matches the row, or reinitialises it on the row's URL through an RxJava
 * chain whose subscriptions are held in a CompositeDisposable. When the host's lifecycle reaches
 * ON_DESTROY, the player is released and pending subscriptions are cleared.
 */
package com.cyralor.mktabty.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.squareup.picasso.Picasso;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.response_model.MyArticlesResponse;
import com.cyralor.mktabty.db.SharedPref;
import com.cyralor.mktabty.models.User;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.MessageDialoge;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import nl.changer.audiowife.AudioWife;

public class GeneralBlogsAdapter extends RecyclerView.Adapter<GeneralBlogsAdapter.ViewHolder> {
    /**
     * The list passed in is kept as is, so outside changes to it show up on the next bind and in
     * getItemCount.
     */
    private List<MyArticlesResponse.DataBean> blogsList;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private CompositeDisposable mCompositeDisposable;
    /**
     * One player instance is shared by every row, so only one row's audio is loaded at a time.
     */
    private AudioWife audioWife;
    /**
     * Adapter position of the row the shared player was last initialised for. It is -1 until the
     * first load, so no row matches before then. Example: play on row 3 loads and stores 3; a
     * later play on row 3 resumes, while a play on row 5 reloads and stores 5.
     */
    private int lastAudioWifePostion = -1;
    /**
     * Login state source, checked on audio taps and on taps on audio cards to decide whether to
     * show the login dialog.
     */
    private final User user;
    private final MessageDialoge messageDialoge;
    private Context context;

    // data is passed into the constructor
    public GeneralBlogsAdapter(Context context, List<MyArticlesResponse.DataBean> data) {

        // The host context doubles as the click listener. Any other context is rejected at
        // construction.
        if (context instanceof ItemClickListener) {
            mClickListener = (ItemClickListener) context;
        } else {
            throw new RuntimeException("context must implement ItemClickListener");
        }

        this.blogsList = data;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        audioWife = new AudioWife();
        mCompositeDisposable = new CompositeDisposable();
        // The shared player and its pending loads go with the hosting screen.
        ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // Only ON_DESTROY triggers cleanup. clear disposes pending loads but leaves the
            // composite usable for later additions.
            if (event == Lifecycle.Event.ON_DESTROY) {
                audioWife.release();
                mCompositeDisposable.clear();
            }
        });
        SharedPref sharedPref = new SharedPref(context);
        user = new User(sharedPref);
        messageDialoge = new MessageDialoge();

    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public GeneralBlogsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = mInflater.inflate(R.layout.general_blogs_row, parent, false);
        return new GeneralBlogsAdapter.ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull final GeneralBlogsAdapter.ViewHolder holder, final int position) {
        setData(holder, position);
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return blogsList.size();
    }

    // convenience method for getting data at click position
    private MyArticlesResponse.DataBean getItem(int id) {
        return blogsList.get(id);
    }

    /**
     * setData runs on every bind of a recycled row, so each view it can hide is shown again in the
     * other branch. Otherwise a row would keep the state of a previous item.
     */
    private void setData(@NonNull GeneralBlogsAdapter.ViewHolder holder, final int position) {
        final MyArticlesResponse.DataBean currentData = getItem(position);
        // Hidden first; the audio check further down makes the final choice for this view.
        holder.tvContent.setVisibility(View.GONE);
        // Total reactions, e.g. 2 likes, 1 dislike and 0 comments give 3. A total of 0 switches
        // the row to the no-reactions message below.
        int actionsNumber = currentData.getLikesNumber() + currentData.getDisLikesNumber() + currentData.getCommentNumber();
        String likesNumber = String.valueOf(currentData.getLikesNumber());
        String disLikesNumber = String.valueOf(currentData.getDisLikesNumber());
        String commentsNumber = String.valueOf(currentData.getCommentNumber());

        holder.tvTitle.setText(currentData.getTitle());
        holder.tvContent.setText(GeneralUtils.articleLimit(context, currentData.getBody(), 300));
        holder.tvActionsNumber.setText(String.valueOf(actionsNumber));
        holder.tvLikesNumber.setText(likesNumber);
        holder.tvData.setText(GeneralUtils.getDate(currentData.getCreated_at()));
        // getUserinfo must be non-null for every item, since it is dereferenced here and again for
        // the profile image.
        holder.tvPublisherName.setText(currentData.getUserinfo().getName());


        // With no reactions, the count and its companion label are hidden and the second label
        // carries the message text instead.
        if (actionsNumber == 0) {
            holder.tvActionsNumber2.setText(context.getString(R.string.no_reacions_message));
            holder.tvActionsNumber.setVisibility(View.GONE);
            holder.tvActionsNumber1.setVisibility(View.GONE);
        } else {
            holder.tvActionsNumber.setText(String.valueOf(actionsNumber));
            holder.tvActionsNumber1.setVisibility(View.VISIBLE);
            holder.tvActionsNumber2.setVisibility(View.VISIBLE);
            holder.tvActionsNumber.setVisibility(View.VISIBLE);
            holder.tvActionsNumber2.setText(context.getString(R.string.reaction_msg1));

        }

        holder.tvDislikesNumber.setText(disLikesNumber);

        holder.tvComments.setText(commentsNumber);
        // The icon colour follows the item's like and dislike flags. Only the left drawable is
        // set; the other three positions are cleared with 0.
        if (currentData.isIsLike()) {
            holder.tvLikesNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_svg_article_red_like, 0, 0, 0);
        } else
            holder.tvLikesNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_svg_gray_article_like, 0, 0, 0);

        if (currentData.isIsDisLike()) {
            holder.tvDislikesNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_svg_red_article_dislike, 0, 0, 0);
        } else
            holder.tvDislikesNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_svg_gray_article_dislike, 0, 0, 0);

        // A null or empty profile image falls back to the logo drawable, so a recycled row does
        // not keep a previous publisher's picture.
        if (currentData.getUserinfo().getImage() != null && !currentData.getUserinfo().getImage().equals("")) {
            Picasso.get()
                    .load(currentData.getUserinfo().getImage())
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_logo))
                    .into(holder.imProfile);
        } else {
            holder.imProfile.setImageResource(R.drawable.ic_logo);
        }
        // When the article has no image, the image view is hidden rather than reset. Otherwise
        // Picasso shows the logo while the image loads.
        if (currentData.getImage() != null && !currentData.getImage().equals("")) {
            Picasso.get()
                    .load(currentData.getImage())
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_logo))
                    .into(holder.image_ImageView);
            holder.image_ImageView.setVisibility(View.VISIBLE);
        } else {
            holder.image_ImageView.setVisibility(View.GONE);
        }

        // Only URLs with this exact storage prefix count as audio. For those, the text body is
        // replaced by the player area; otherwise the body shows and the player is hidden. A null
        // URL takes the text branch.
        if (currentData.getAudio_url() != null && currentData.getAudio_url().startsWith("https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/Audio")) {
            holder.tvContent.setVisibility(View.GONE);
            holder.displayAudio_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.displayAudio_LinearLayout.setVisibility(View.GONE);
        }

        // The book link appears whenever the item has a non-null book object.
        holder.readBook_TextView.setVisibility(currentData.getBook() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Callbacks implemented by the host context. All of them except the image and book callbacks
     * receive the adapter position rather than the item.
     */
    public interface ItemClickListener {
        void onArticleLongClicked(View view, int position);

        void onCardClick(int position);

        void onUserClick(int position);

        void onLikeClick(int position);

        void onDisLikeClick(int position);

        void onImageClicked(MyArticlesResponse.DataBean myArticles);

        void onReadBookClicked(MyArticlesResponse.DataBean myArticles);
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tvBlogTitle)
        TextView tvTitle;
        @BindView(R.id.actions)
        TextView tvActionsNumber;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvData)
        TextView tvData;
        @BindView(R.id.Container)
        CardView container;
        @BindView(R.id.tvLikesNumber)
        TextView tvLikesNumber;
        @BindView(R.id.tvDislikesNumber)
        TextView tvDislikesNumber;
        @BindView(R.id.tvActionsNumber2)
        TextView tvActionsNumber2;
        @BindView(R.id.tvActionsNumber1)
        TextView tvActionsNumber1;
        @BindView(R.id.tvComments)
        TextView tvComments;
        @BindView(R.id.tvPublisherName)
        TextView tvPublisherName;
        @BindView(R.id.imProfile)
        ImageView imProfile;
        @BindView(R.id.userData)
        RelativeLayout userData;
        @BindView(R.id.loading_ProgressBar)
        ProgressBar loading_ProgressBar;
        @BindView(R.id.image_ImageView)
        ImageView image_ImageView;
        @BindView(R.id.totalTime_TextView)
        TextView totalTime_TextView;
        @BindView(R.id.runningTime_TextView)
        TextView runningTime_TextView;
        @BindView(R.id.seekBar_SeekBar)
        SeekBar seekBar_SeekBar;
        @BindView(R.id.play_ImageButton)
        ImageButton play_ImageButton;
        @BindView(R.id.pause_ImageButton)
        ImageButton pause_ImageButton;
        @BindView(R.id.displayAudio_LinearLayout)
        LinearLayout displayAudio_LinearLayout;
        @BindView(R.id.readBook_TextView)
        TextView readBook_TextView;
        private static final String TAG = "audioPlayer";


        ViewHolder(View itemView) {
            super(itemView);
            // Binding must happen before the listener calls below, since they use the bound
            // fields.
            ButterKnife.bind(this, itemView);
            play_ImageButton.setOnClickListener(this);
            play_ImageButton.setOnClickListener(this::play);
            // The pause, book and image taps go to private handlers that look up the item at the
            // row's current adapter position.
            pause_ImageButton.setOnClickListener(this::pause);
            readBook_TextView.setOnClickListener(this::readBook);
            image_ImageView.setOnClickListener(this::onImageClicked);

        }
        /**
         * The item at the row's current adapter position is passed, not the position used at bind
         * time.
         */
        private void onImageClicked(View v) {
            mClickListener.onImageClicked(getItem(getAdapterPosition()));
        }

        private void readBook(View v) {
            mClickListener.onReadBookClicked(getItem(getAdapterPosition()));
        }

        /**
         * The play and pause buttons swap visibility straight away, before any audio has loaded.
         * If this row is the one the shared player was set up for, it resumes; otherwise the
         * player is re-initialised with this row's URL. Guests get the same login dialog as in
         * onClick.
         */
        private void play(View v) {
            if (!user.isLogin()) {
                messageDialoge.showDialoge(context, context.getResources().getString(R.string.login_first));
                return;
            }
            int position = getAdapterPosition();
            Log.d(TAG, "checkSameAudio: getAdapterPosition " + position + " lastAudioWifePostion " + lastAudioWifePostion);
            pause_ImageButton.setVisibility(View.VISIBLE);
            play_ImageButton.setVisibility(View.GONE);

            // A position match means the player already holds this row's audio, so it just
            // resumes. Any other row replaces the player's source, and initAudioPlayer then
            // records that row in lastAudioWifePostion.
            if (lastAudioWifePostion == position)
                audioWife.play();
            else
                loadingAudio(getItem(position).getAudio_url());

        }

        /**
         * Swaps the buttons back. A pause on a row the player was not set up for loads that row's
         * audio, and onAudioReady then starts playback.
         */
        private void pause(View v) {
            int position = getAdapterPosition();
            pause_ImageButton.setVisibility(View.GONE);
            play_ImageButton.setVisibility(View.VISIBLE);

            Log.d(TAG, "checkSameAudio: getAdapterPosition " + position + " lastAudioWifePostion " + lastAudioWifePostion);

            if (lastAudioWifePostion == position)
                audioWife.pause();
            else
                loadingAudio(getItem(position).getAudio_url());

        }

        @Override
        public void onClick(View view) {

            // Same login gate as play. A logged-in tap always reloads the row's audio, even when
            // the player already holds it.
            if (!user.isLogin()) {
                messageDialoge.showDialoge(context, context.getResources().getString(R.string.login_first));
                return;
            }

            int position = getAdapterPosition();
            Log.d(TAG, "onClick: getAdapterPosition " + position + " lastAudioWifePostion " + lastAudioWifePostion);
            loadingAudio(getItem(position).getAudio_url());

        }

        /**
         * The progress bar shows when the URL is emitted and hides in doFinally, which runs on
         * success, failure or disposal. Both observeOn calls put player setup and the callbacks on
         * the main thread. Each load is added to the composite so ON_DESTROY can cancel it.
         */
        private void loadingAudio(String url) {
            mCompositeDisposable.add(Observable.just(url)
                    .doOnNext(s -> {
                        loading_ProgressBar.setVisibility(View.VISIBLE);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(s -> Observable.fromCallable(() -> {
                        initAudioPlayer(s);
                        return audioWife;
                    }))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        loading_ProgressBar.setVisibility(View.GONE);
                    })
                    .subscribe(this::onAudioReady, this::onAudioFailed));
        }


        /**
         * Fresh play and pause views are handed to the player, so the row's real buttons are left
         * to play and pause to manage. The seek bar and time labels are this row's own views.
         */
        private void initAudioPlayer(String url) {
            audioWife.init(context, Uri.parse(url))
                    .setPlayView(new View(context))
                    .setPauseView(new View(context))
                    .setSeekBar(seekBar_SeekBar)
                    .setRuntimeView(runningTime_TextView)
                    .setTotalTimeView(totalTime_TextView);
            // The position is recorded only after init returns. If init throws, the previous row
            // stays current.
            lastAudioWifePostion = getAdapterPosition();
        }

        /**
         * Starts playback once the player is set up. This is reached from both play and pause on a
         * row that is not yet loaded.
         */
        private void onAudioReady(AudioWife player) {
            Log.e("adapter", "onAudioReady: ");
            player.play();
        }

        /**
         * Failures are only logged. doFinally still hides the progress bar, while the buttons keep
         * the state the tap gave them.
         */
        private void onAudioFailed(Throwable e) {
            Log.e("adapter", "onAudioFailed: ", e);
        }

        /**
         * Releases the shared player, not one owned by this row, so it affects every row. Any
         * exception is logged and not rethrown.
         */
        public void release() {
            try {
                audioWife.release();
            } catch (Exception e) {
                Log.e("adapter", "release: ", e);
            }
        }


        /**
         * Only audio items need login before opening; other cards open for guests too.
         */
        @OnClick(R.id.Container)
        public void setOnCardClick() {
            if (getItem(getAdapterPosition()).getAudio_url() != null && getItem(getAdapterPosition()).getAudio_url().startsWith("https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/Audio")) {
                if (!user.isLogin()) {
                    messageDialoge.showDialoge(context, context.getResources().getString(R.string.login_first));
                    return;
                }
            }
            mClickListener.onCardClick(getAdapterPosition());
        }

        @OnClick(R.id.userData)
        public void setOnUserDataClick() {
            mClickListener.onUserClick(getAdapterPosition());
        }

        /**
         * Passes the pressed view along with the row's current position.
         */
        @OnLongClick(R.id.Container)
        public void setOnCardLongClick(View view) {
            // Actions for Message Long pressed
            mClickListener.onArticleLongClicked(view, getAdapterPosition());

        }

        /**
         * Like and dislike taps pass only the current adapter position; this adapter changes no
         * counts or flags itself.
         */
        @OnClick(R.id.tvLikesNumber)
        public void onLikeClick() {
            mClickListener.onLikeClick(getAdapterPosition());
        }

        @OnClick(R.id.tvDislikesNumber)
        public void onDisLikeClick() {
            mClickListener.onDisLikeClick(getAdapterPosition());
        }

    }
}
