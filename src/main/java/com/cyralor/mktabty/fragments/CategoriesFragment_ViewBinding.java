/*
 * Binds the CategoriesFragment view fields by id when it is constructed, and forwards clicks on
 * the failure panel to OnClickReload through a debouncing listener. unbind nulls those fields and
 * removes the listener, and a second call throws IllegalStateException.
 */
package com.cyralor.mktabty.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class CategoriesFragment_ViewBinding implements Unbinder {
  private CategoriesFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the failure panel.
   */
  private View view7f0a012a;

  @UiThread
  public CategoriesFragment_ViewBinding(final CategoriesFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has a different type. The string
    // names the field in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    view7f0a012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReload(p0);
      }
    });
    target.swipe_SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_SwipeRefreshLayout, "field 'swipe_SwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoriesFragment target = this.target;
    // The first unbind nulls target, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.linLoadingFailed = null;
    target.swipe_SwipeRefreshLayout = null;
    target.tvNoData = null;

    view7f0a012a.setOnClickListener(null);
    view7f0a012a = null;
  }
}
