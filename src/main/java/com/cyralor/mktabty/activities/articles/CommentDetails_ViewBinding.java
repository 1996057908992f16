/*
 * Looks up each view CommentDetails needs inside a root view and stores it in the matching
 * activity field. It also wires five click handlers and one long-click handler to methods of the
 * same activity: the like and dislike counts, the profile image, the send button and the reload
 * button, plus the comment block. The constructor does all of this in one pass, in the order the
 * calls appear, and stops with an exception at the first id the layout lacks. The private View
 * fields keep the views that got listeners, so unbind() can detach those listeners after the
 * activity's fields are cleared.
 */
package com.cyralor.mktabty.activities.articles;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

/**
 * Binds CommentDetails' article, comment and player views, its five clicks and the article's long
 * click; unbind() reverses it and may run only once.
 */
public class CommentDetails_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null here means unbind() has already run.
   */
  private CommentDetails target;

  /**
   * This field and the View fields below exist only so unbind() can remove the listeners;
   * btnReLoadView has no counterpart field in the activity, only the OnClickReload method.
   */
  private View btnReLoadView;

  private View imBtnSendView;

  private View imProfileView;

  private View tvLikesNumberView;

  private View tvDislikesNumberView;

  /**
   * linComment carries a long-click listener rather than a click listener, so unbind() clears it
   * with setOnLongClickListener(null).
   */
  private View linCommentView;

  /**
   * For callers that hold only the activity; it hands on to the two-argument constructor.
   */
  @UiThread
  public CommentDetails_ViewBinding(CommentDetails target) {
    // The window's decor view is the root searched, so setContentView must already have run, or
    // every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetails_ViewBinding(final CommentDetails target, View source) {
    // Stored first so unbind() can reach the activity later; the listeners below capture the final
    // target parameter directly.
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view has another type, so a layout change shows up here as soon as the screen
    // binds.
    target.linLoadingFailed = Utils.findRequiredViewAsType(source, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    target.swipe_SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_SwipeRefreshLayout, "field 'swipe_SwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.relMakeComment = Utils.findRequiredViewAsType(source, R.id.relMakeComment, "field 'relMakeComment'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.image_ImageView = Utils.findRequiredViewAsType(source, R.id.image_ImageView, "field 'image_ImageView'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    // A view that needs both a field and a listener is found once as a plain View, cast for the
    // field, and kept for unbind().
    view = Utils.findRequiredView(source, R.id.tvLikesNumber, "field 'tvLikesNumber' and method 'LikeAction'");
    target.tvLikesNumber = Utils.castView(view, R.id.tvLikesNumber, "field 'tvLikesNumber'", TextView.class);
    tvLikesNumberView = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the main thread runs
    // the re-enable step it posts after a click, so a quick double tap calls LikeAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LikeAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDislikesNumber, "field 'tvDislikesNumber' and method 'DisLikeAction'");
    target.tvDislikesNumber = Utils.castView(view, R.id.tvDislikesNumber, "field 'tvDislikesNumber'", TextView.class);
    tvDislikesNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DisLikeAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imProfile, "field 'imProfile' and method 'onProfileClicked'");
    target.imProfile = Utils.castView(view, R.id.imProfile, "field 'imProfile'", ImageView.class);
    imProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClicked(p0);
      }
    });
    target.tvPublisherName = Utils.findRequiredViewAsType(source, R.id.tvPublisherName, "field 'tvPublisherName'", TextView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tvComments, "field 'tvComments'", TextView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tvData, "field 'tvData'", TextView.class);
    // linComment gets only a long-click handler; setOnCardLongClick receives the pressed view.
    view = Utils.findRequiredView(source, R.id.linComment, "field 'linComment' and method 'setOnCardLongClick'");
    target.linComment = Utils.castView(view, R.id.linComment, "field 'linComment'", LinearLayout.class);
    linCommentView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.setOnCardLongClick(p0);
        // Returning true consumes the long press, so no ordinary click is delivered to linComment
        // after it.
        return true;
      }
    });
    target.tvBlogTitle = Utils.findRequiredViewAsType(source, R.id.tvBlogTitle, "field 'tvBlogTitle'", TextView.class);
    target.tvActionsNumber2 = Utils.findRequiredViewAsType(source, R.id.tvActionsNumber2, "field 'tvActionsNumber2'", TextView.class);
    target.actions = Utils.findRequiredViewAsType(source, R.id.actions, "field 'actions'", TextView.class);
    target.tvActionsNumber1 = Utils.findRequiredViewAsType(source, R.id.tvActionsNumber1, "field 'tvActionsNumber1'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.textView_edit_mode = Utils.findRequiredViewAsType(source, R.id.textView_edit_mode, "field 'textView_edit_mode'", TextView.class);
    target.displayAudio_LinearLayout = Utils.findRequiredViewAsType(source, R.id.displayAudio_LinearLayout, "field 'displayAudio_LinearLayout'", LinearLayout.class);
    target.play_ImageButton = Utils.findRequiredViewAsType(source, R.id.play_ImageButton, "field 'play_ImageButton'", ImageButton.class);
    target.pause_ImageButton = Utils.findRequiredViewAsType(source, R.id.pause_ImageButton, "field 'pause_ImageButton'", ImageButton.class);
    target.seekBar_SeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar_SeekBar, "field 'seekBar_SeekBar'", SeekBar.class);
    target.runningTime_TextView = Utils.findRequiredViewAsType(source, R.id.runningTime_TextView, "field 'runningTime_TextView'", TextView.class);
    target.totalTime_TextView = Utils.findRequiredViewAsType(source, R.id.totalTime_TextView, "field 'totalTime_TextView'", TextView.class);
    // imBtnSend is both an activity field and the trigger for setOnClickAddComment.
    view = Utils.findRequiredView(source, R.id.imBtnSend, "field 'imBtnSend' and method 'setOnClickAddComment'");
    target.imBtnSend = Utils.castView(view, R.id.imBtnSend, "field 'imBtnSend'", ImageButton.class);
    imBtnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickAddComment(p0);
      }
    });
    // Only the method is bound here; no activity field receives this button.
    view = Utils.findRequiredView(source, R.id.btnReLoad, "method 'OnClickReload'");
    btnReLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReload(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking target into a local and nulling the field before anything else makes a second call
    // fail at the null check.
    CommentDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released even if the activity object is
    // still referenced.
    target.linLoadingFailed = null;
    target.swipe_SwipeRefreshLayout = null;
    target.recyclerView = null;
    target.relMakeComment = null;
    target.tvTitle = null;
    target.image_ImageView = null;
    target.tvContent = null;
    target.etComment = null;
    target.tvLikesNumber = null;
    target.tvDislikesNumber = null;
    target.imProfile = null;
    target.tvPublisherName = null;
    target.tvComments = null;
    target.tvData = null;
    target.linComment = null;
    target.tvBlogTitle = null;
    target.tvActionsNumber2 = null;
    target.actions = null;
    target.tvActionsNumber1 = null;
    target.tvNoData = null;
    target.textView_edit_mode = null;
    target.displayAudio_LinearLayout = null;
    target.play_ImageButton = null;
    target.pause_ImageButton = null;
    target.seekBar_SeekBar = null;
    target.runningTime_TextView = null;
    target.totalTime_TextView = null;
    target.imBtnSend = null;

    // Each anonymous listener holds the final target, so removing the listeners drops the views'
    // references to the activity.
    btnReLoadView.setOnClickListener(null);
    btnReLoadView = null;
    imBtnSendView.setOnClickListener(null);
    imBtnSendView = null;
    imProfileView.setOnClickListener(null);
    imProfileView = null;
    tvLikesNumberView.setOnClickListener(null);
    tvLikesNumberView = null;
    tvDislikesNumberView.setOnClickListener(null);
    tvDislikesNumberView = null;
    // Cleared with the long-click setter, matching how this listener was attached.
    linCommentView.setOnLongClickListener(null);
    linCommentView = null;
  }
}
