/*
 * Connects a Profile screen to its layout. It stores twelve views under a source view in the
 * screen's fields and attaches debouncing click listeners that forward taps on eight views to the
 * screen's handlers. unbind nulls those fields, removes every listener and throws if called twice.
 */
package com.cyralor.mktabty.activities.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class Profile_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings were already removed.
   */
  private Profile target;

  /**
   * Each clickable view is kept in its own field so its listener can be removed later; four of
   * them have no field on the screen at all.
   */
  private View linLoadingFailedView;

  private View imProfileView;

  private View btnFollowView;

  private View btnChatView;

  private View articleView;

  private View followersAreaView;

  private View followingView;

  private View imbtnBackView;

  @UiThread
  public Profile_ViewBinding(Profile target) {
    // Uses the activity's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Profile_ViewBinding(final Profile target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is absent from the layout; the description string names
    // what it was meant for.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.frame = Utils.findRequiredView(source, R.id.fram, "field 'frame'");
    // One lookup serves both the linLoadingFailed field and the reload click handler.
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    linLoadingFailedView = view;
    // The debouncing listener ignores repeated taps in quick succession, which keeps a burst of
    // taps from sending duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReload(p0);
      }
    });
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
    target.tvBio = Utils.findRequiredViewAsType(source, R.id.tvBio, "field 'tvBio'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imProfile, "field 'imProfile' and method 'onClickImageProfile'");
    target.imProfile = Utils.castView(view, R.id.imProfile, "field 'imProfile'", ImageView.class);
    imProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImageProfile(p0);
      }
    });
    target.tvArticlesNumber = Utils.findRequiredViewAsType(source, R.id.tvArticlesNumber, "field 'tvArticlesNumber'", TextView.class);
    target.tvFollowersNumber = Utils.findRequiredViewAsType(source, R.id.tvFollowersNumber, "field 'tvFollowersNumber'", TextView.class);
    target.tvFollowingNumber = Utils.findRequiredViewAsType(source, R.id.tvFollowingNumber, "field 'tvFollowingNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFollow, "field 'btnFollow' and method 'setOnClickFollow'");
    target.btnFollow = Utils.castView(view, R.id.btnFollow, "field 'btnFollow'", Button.class);
    btnFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickFollow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChat, "field 'btnChat' and method 'setOnClickChat'");
    target.btnChat = Utils.castView(view, R.id.btnChat, "field 'btnChat'", Button.class);
    btnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickChat(p0);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
    // This row has only a click handler and no field, so the view is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.article, "method 'userBlogs'");
    articleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userBlogs();
      }
    });
    view = Utils.findRequiredView(source, R.id.followersArea, "method 'userFollowers'");
    followersAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userFollowers();
      }
    });
    view = Utils.findRequiredView(source, R.id.following, "method 'userFollowing'");
    followingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userFollowing();
      }
    });
    view = Utils.findRequiredView(source, R.id.imbtnBack, "method 'onClickBack'");
    imbtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Profile target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Screen fields are cleared first; the stored view references below still reach the views
    // whose listeners must be removed.
    target.container = null;
    target.frame = null;
    target.linLoadingFailed = null;
    target.tvFullName = null;
    target.tvBio = null;
    target.imProfile = null;
    target.tvArticlesNumber = null;
    target.tvFollowersNumber = null;
    target.tvFollowingNumber = null;
    target.btnFollow = null;
    target.btnChat = null;
    target.progress = null;

    // Removing listeners drops the anonymous classes that capture target, so the views no longer
    // hold the screen.
    linLoadingFailedView.setOnClickListener(null);
    linLoadingFailedView = null;
    imProfileView.setOnClickListener(null);
    imProfileView = null;
    btnFollowView.setOnClickListener(null);
    btnFollowView = null;
    btnChatView.setOnClickListener(null);
    btnChatView = null;
    articleView.setOnClickListener(null);
    articleView = null;
    followersAreaView.setOnClickListener(null);
    followersAreaView = null;
    followingView.setOnClickListener(null);
    followingView = null;
    imbtnBackView.setOnClickListener(null);
    imbtnBackView = null;
  }
}
