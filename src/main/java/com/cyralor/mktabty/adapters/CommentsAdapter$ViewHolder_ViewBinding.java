/*
 * Binds a CommentsAdapter.ViewHolder to a comment row. The constructor stores the publisher name,
 * body and date text views, the profile image and the options button in the holder. It puts a
 * debouncing click listener on the image, which calls setOnUserImageClick, and on the button,
 * which calls OnOptionMenuClick. unbind nulls all five holder fields and removes both listeners.
 * It throws IllegalStateException if the bindings were already cleared.
 */
package com.cyralor.mktabty.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class CommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.ViewHolder target;

  /**
   * Keeps the profile image view so that unbind can detach its listener after the holder's field
   * is nulled.
   */
  private View view7f0a00f6;

  /**
   * Keeps the options button for the same reason.
   */
  private View view7f0a00ff;

  @UiThread
  public CommentsAdapter$ViewHolder_ViewBinding(final CommentsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvPublisherName = Utils.findRequiredViewAsType(source, R.id.tvPublisherName, "field 'tvPublisherName'", TextView.class);
    target.tvCommentBody = Utils.findRequiredViewAsType(source, R.id.tvCommentBody, "field 'tvCommentBody'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imProfile, "field 'imProfile' and method 'setOnUserImageClick'");
    target.imProfile = Utils.castView(view, R.id.imProfile, "field 'imProfile'", ImageView.class);
    view7f0a00f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnUserImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imagebutton_options, "field 'imagebutton_options' and method 'OnOptionMenuClick'");
    target.imagebutton_options = Utils.castView(view, R.id.imagebutton_options, "field 'imagebutton_options'", ImageButton.class);
    view7f0a00ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnOptionMenuClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran; failing here stops a second call from touching the
    // view fields it has already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPublisherName = null;
    target.tvCommentBody = null;
    target.tvDate = null;
    target.imProfile = null;
    target.imagebutton_options = null;

    view7f0a00f6.setOnClickListener(null);
    view7f0a00f6 = null;
    view7f0a00ff.setOnClickListener(null);
    view7f0a00ff = null;
  }
}
