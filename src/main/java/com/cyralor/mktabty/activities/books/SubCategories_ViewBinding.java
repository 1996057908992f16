/*
 * Connects SubCategories to its layout for Butter Knife. The constructor finds each required view
 * by id, stores it in the activity's fields and wires the loading-failed panel's debounced click
 * to OnClickReload. unbind clears the fields and that listener and may run only once. The
 * one-argument constructor binds against the activity window's decor view.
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

public class SubCategories_ViewBinding implements Unbinder {
  private SubCategories target;

  /**
   * The only clickable view, kept so unbind can detach its listener.
   */
  private View linLoadingFailedView;

  @UiThread
  public SubCategories_ViewBinding(SubCategories target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubCategories_ViewBinding(final SubCategories target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // This view is both stored as a field and wired to OnClickReload.
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    linLoadingFailedView = view;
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
    SubCategories target = this.target;
    // Reading and nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.linLoadingFailed = null;
    target.swipe_SwipeRefreshLayout = null;
    target.tvNoData = null;

    linLoadingFailedView.setOnClickListener(null);
    linLoadingFailedView = null;
  }
}
