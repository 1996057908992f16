/*
 * Binds a FollowingAdapter.ViewHolder's view fields to the row's views by resource ID, and sends
 * clicks on the follow button and on the card to the holder's handler methods. The constructor
 * finds each required view, casts it to the field's type and keeps the two clickable views. unbind
 * later uses those views to detach the listeners and clears every field, and a second call throws.
 */
package com.cyralor.mktabty.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

// ButterKnife finds this binding by its class name at runtime
public class FollowingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowingAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View imagebuttonUnFollowView;

  private View cardView;

  @UiThread
  public FollowingAdapter$ViewHolder_ViewBinding(final FollowingAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imProfile = Utils.findRequiredViewAsType(source, R.id.imProfile, "field 'imProfile'", ImageView.class);
    target.textview_usrename = Utils.findRequiredViewAsType(source, R.id.textview_usrename, "field 'textview_usrename'", TextView.class);
    // One lookup serves both the field and the click handler, so its error message names both.
    view = Utils.findRequiredView(source, R.id.imagebutton_un_follow, "field 'imagebutton_un_follow' and method 'onUnfollowClicked'");
    target.imagebutton_un_follow = Utils.castView(view, R.id.imagebutton_un_follow, "field 'imagebutton_un_follow'", ImageButton.class);
    imagebuttonUnFollowView = view;
    // Debouncing drops a click that arrives before the previous one has been handled, so a quick
    // double tap calls onUnfollowClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnfollowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card, "field 'card' and method 'OnUserClick'");
    target.card = Utils.castView(view, R.id.card, "field 'card'", CardView.class);
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUserClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so the bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imProfile = null;
    target.textview_usrename = null;
    target.imagebutton_un_follow = null;
    target.card = null;

    // The anonymous listeners capture target, and removing them releases the holder from these
    // views.
    imagebuttonUnFollowView.setOnClickListener(null);
    imagebuttonUnFollowView = null;
    cardView.setOnClickListener(null);
    cardView = null;
  }
}
