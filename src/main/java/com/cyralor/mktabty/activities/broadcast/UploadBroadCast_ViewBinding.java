/*
 * Fills the title text field of UploadBroadCast from its view tree and clears it again in
 * unbind(), after which the binding no longer holds the activity.
 */
package com.cyralor.mktabty.activities.broadcast;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

/**
 * Binds UploadBroadCast's title; unbind() clears it and may run only once.
 */
public class UploadBroadCast_ViewBinding implements Unbinder {
  private UploadBroadCast target;

  @UiThread
  public UploadBroadCast_ViewBinding(UploadBroadCast target) {
    // Defaults to the window's decor view, so the layout has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadBroadCast_ViewBinding(UploadBroadCast target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadBroadCast target = this.target;
    // Calling unbind a second time finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
