/*
 * Connects MostViewsFragment's view fields to views found by id in the layout passed to
 * ButterKnife.bind, including the progress card, and routes debounced clicks on the loading-failed
 * panel to OnClickReload. unbind nulls every field and removes that click listener, and a second
 * call throws.
 */
package com.cyralor.mktabty.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class MostViewsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null value marks the binding as already released.
   */
  private MostViewsFragment target;

  /**
   * Keeps the clickable panel so unbind can still reach it to remove the listener after the
   * target's fields are nulled.
   */
  private View view7f0a012a;

  @UiThread
  public MostViewsFragment_ViewBinding(final MostViewsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The panel is looked up once and serves both as the linLoadingFailed field and as the click
    // source. A missing id throws with the message naming both.
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    view7f0a012a = view;
    // The debouncing listener ignores rapid repeat taps, so one tap on the failure panel triggers
    // a single refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReload(p0);
      }
    });
    // Like every lookup here, this throws if the layout has no view with this id or the view has a
    // different type.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
    target.swipe_SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_SwipeRefreshLayout, "field 'swipe_SwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MostViewsFragment target = this.target;
    // Guards against unbinding twice, since the fields and listener have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.linLoadingFailed = null;
    target.progress = null;
    target.swipe_SwipeRefreshLayout = null;
    target.tvNoData = null;

    // Detaching the listener releases the view's hold on the fragment through the anonymous
    // listener class.
    view7f0a012a.setOnClickListener(null);
    view7f0a012a = null;
  }
}
