/*
 * Connects a Following screen to its layout: it looks up five views under a source view and stores
 * them in the screen's fields. A tap on the loading-failed row is routed to the screen's reload
 * handler. unbind clears the fields and the listener and may run only once per binding.
 */
package com.cyralor.mktabty.activities.user;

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

public class Following_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind, which is how a second unbind is detected.
   */
  private Following target;

  /**
   * Kept separately because unbind clears the screen's field before it removes this view's
   * listener.
   */
  private View linLoadingFailedView;

  @UiThread
  public Following_ViewBinding(Following target) {
    // Uses the window's whole decor view as the root, so every id below must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Following_ViewBinding(final Following target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    linLoadingFailedView = view;
    // Butter Knife's debouncing listener ignores repeated taps in quick succession, so a burst of
    // taps does not start several reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReload(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.swipe_SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_SwipeRefreshLayout, "field 'swipe_SwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Following target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linLoadingFailed = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.tvNoData = null;
    target.swipe_SwipeRefreshLayout = null;

    // The listener is removed through the saved reference because the screen's field was already
    // nulled above.
    linLoadingFailedView.setOnClickListener(null);
    linLoadingFailedView = null;
  }
}
