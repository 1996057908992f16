/*
 * Binds a GeneralBlogsAdapter.ViewHolder to its row layout. The constructor looks up each required
 * view by id, casts it into the matching holder field, and attaches click and long-click listeners
 * that forward to the holder's handler methods. Four of those listener views are also kept in this
 * object's own fields so that unbind can detach their listeners later. unbind may run once after
 * construction: it clears every holder field and each listener it set, and a second call throws.
 */
package com.cyralor.mktabty.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class GeneralBlogsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private GeneralBlogsAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click and long-click listeners from the card container.
   */
  private View containerView;

  /**
   * Like containerView, this is held so unbind can remove the like counter's click listener. The
   * next two fields do the same for the dislike counter and the publisher area.
   */
  private View likesView;

  private View dislikesView;

  private View userDataView;

  @UiThread
  public GeneralBlogsAdapter$ViewHolder_ViewBinding(GeneralBlogsAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing from source or
    // the view has another type. The row layout must therefore contain every id used here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvBlogTitle, "field 'tvTitle'", TextView.class);
    target.tvActionsNumber = Utils.findRequiredViewAsType(source, R.id.actions, "field 'tvActionsNumber'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tvData, "field 'tvData'", TextView.class);
    // The container is fetched as a plain View first because the same view fills a field and also
    // receives two listeners.
    view = Utils.findRequiredView(source, R.id.Container, "field 'container', method 'setOnCardClick', and method 'setOnCardLongClick'");
    target.container = Utils.castView(view, R.id.Container, "field 'container'", CardView.class);
    containerView = view;
    // The debounced listener drops rapid repeated taps before they reach setOnCardClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnCardClick();
      }
    });
    // Returning true consumes the long press, so a long press does not also count as a click on
    // the card.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.setOnCardLongClick(p0);
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLikesNumber, "field 'tvLikesNumber' and method 'onLikeClick'");
    target.tvLikesNumber = Utils.castView(view, R.id.tvLikesNumber, "field 'tvLikesNumber'", TextView.class);
    likesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDislikesNumber, "field 'tvDislikesNumber' and method 'onDisLikeClick'");
    target.tvDislikesNumber = Utils.castView(view, R.id.tvDislikesNumber, "field 'tvDislikesNumber'", TextView.class);
    dislikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisLikeClick();
      }
    });
    target.tvActionsNumber2 = Utils.findRequiredViewAsType(source, R.id.tvActionsNumber2, "field 'tvActionsNumber2'", TextView.class);
    target.tvActionsNumber1 = Utils.findRequiredViewAsType(source, R.id.tvActionsNumber1, "field 'tvActionsNumber1'", TextView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tvComments, "field 'tvComments'", TextView.class);
    target.tvPublisherName = Utils.findRequiredViewAsType(source, R.id.tvPublisherName, "field 'tvPublisherName'", TextView.class);
    target.imProfile = Utils.findRequiredViewAsType(source, R.id.imProfile, "field 'imProfile'", ImageView.class);
    // A tap on the publisher area goes to setOnUserDataClick, separately from the card's own
    // click.
    view = Utils.findRequiredView(source, R.id.userData, "field 'userData' and method 'setOnUserDataClick'");
    target.userData = Utils.castView(view, R.id.userData, "field 'userData'", RelativeLayout.class);
    userDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnUserDataClick();
      }
    });
    // The audio-player views from here down are bound without listeners. The holder's constructor
    // wires the play, pause, image and book listeners itself.
    target.loading_ProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_ProgressBar, "field 'loading_ProgressBar'", ProgressBar.class);
    target.image_ImageView = Utils.findRequiredViewAsType(source, R.id.image_ImageView, "field 'image_ImageView'", ImageView.class);
    target.totalTime_TextView = Utils.findRequiredViewAsType(source, R.id.totalTime_TextView, "field 'totalTime_TextView'", TextView.class);
    target.runningTime_TextView = Utils.findRequiredViewAsType(source, R.id.runningTime_TextView, "field 'runningTime_TextView'", TextView.class);
    target.seekBar_SeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar_SeekBar, "field 'seekBar_SeekBar'", SeekBar.class);
    target.play_ImageButton = Utils.findRequiredViewAsType(source, R.id.play_ImageButton, "field 'play_ImageButton'", ImageButton.class);
    target.pause_ImageButton = Utils.findRequiredViewAsType(source, R.id.pause_ImageButton, "field 'pause_ImageButton'", ImageButton.class);
    target.displayAudio_LinearLayout = Utils.findRequiredViewAsType(source, R.id.displayAudio_LinearLayout, "field 'displayAudio_LinearLayout'", LinearLayout.class);
    target.readBook_TextView = Utils.findRequiredViewAsType(source, R.id.readBook_TextView, "field 'readBook_TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralBlogsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view reference is dropped, so the holder no longer points at any view of the layout.
    target.tvTitle = null;
    target.tvActionsNumber = null;
    target.tvContent = null;
    target.tvData = null;
    target.container = null;
    target.tvLikesNumber = null;
    target.tvDislikesNumber = null;
    target.tvActionsNumber2 = null;
    target.tvActionsNumber1 = null;
    target.tvComments = null;
    target.tvPublisherName = null;
    target.imProfile = null;
    target.userData = null;
    target.loading_ProgressBar = null;
    target.image_ImageView = null;
    target.totalTime_TextView = null;
    target.runningTime_TextView = null;
    target.seekBar_SeekBar = null;
    target.play_ImageButton = null;
    target.pause_ImageButton = null;
    target.displayAudio_LinearLayout = null;
    target.readBook_TextView = null;

    // The listeners are removed from the views because each anonymous listener captures the holder
    // through target.
    containerView.setOnClickListener(null);
    containerView.setOnLongClickListener(null);
    containerView = null;
    likesView.setOnClickListener(null);
    likesView = null;
    dislikesView.setOnClickListener(null);
    dislikesView = null;
    userDataView.setOnClickListener(null);
    userDataView = null;
  }
}
