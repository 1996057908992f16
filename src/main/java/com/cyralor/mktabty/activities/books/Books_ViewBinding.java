/*
 * Connects the fields of Books to views found under one root view, and sends taps on the
 * loading-failed panel to OnClickReload through a debouncing listener. Every lookup is required,
 * so the layout must hold each id before the constructor runs. unbind() nulls the fields, then
 * detaches the click through a saved view reference, so the panel no longer calls into the
 * activity.
 */
package com.cyralor.mktabty.activities.books;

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

/**
 * Looks up Books' views by id and wires the reload panel's click. unbind() undoes both.
 */
public class Books_ViewBinding implements Unbinder {
  private Books target;

  /**
   * Kept apart from target.linLoadingFailed so unbind can still reach the panel and remove its
   * listener after the activity's field has been nulled.
   */
  private View linLoadingFailedView;

  @UiThread
  public Books_ViewBinding(Books target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Books_ViewBinding(final Books target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the description string names
    // both for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    linLoadingFailedView = view;
    // The debouncing listener ignores a tap that comes before the main thread has handled the
    // previous one, so a quick double tap starts one reload, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReload(p0);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.swipe_SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_SwipeRefreshLayout, "field 'swipe_SwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Books target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linLoadingFailed = null;
    target.tvNoData = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.swipe_SwipeRefreshLayout = null;

    // The listener is removed through the saved view because target.linLoadingFailed was already
    // set to null above.
    linLoadingFailedView.setOnClickListener(null);
    linLoadingFailedView = null;
  }
}
