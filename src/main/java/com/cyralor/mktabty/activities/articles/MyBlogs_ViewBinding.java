/*
 * Wires the MyBlogs screen to its layout: the constructor looks up five views by id, stores them
 * in the screen's fields, and attaches click listeners that forward taps on the load-failure panel
 * and the add button to OnClickReload and OnClickAdd. The two clicked views are also kept in this
 * object so unbind() can later detach their listeners. unbind() then nulls the screen's fields and
 * throws if it is called a second time.
 */
package com.cyralor.mktabty.activities.articles;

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
 * Binds MyBlogs's views, its reload click and its add click; unbind() undoes them.
 */
public class MyBlogs_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which uses that null to refuse a second call.
   */
  private MyBlogs target;

  private View linLoadingFailedView;

  private View imbtnAddView;

  @UiThread
  public MyBlogs_ViewBinding(MyBlogs target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBlogs_ViewBinding(final MyBlogs target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the quoted text
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    linLoadingFailedView = view;
    // The listener holds target, so it has to be removed in unbind() for the screen to be
    // released.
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
    view = Utils.findRequiredView(source, R.id.imbtnAdd, "method 'OnClickAdd'");
    imbtnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAdd(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBlogs target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linLoadingFailed = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.tvNoData = null;
    target.swipe_SwipeRefreshLayout = null;

    linLoadingFailedView.setOnClickListener(null);
    linLoadingFailedView = null;
    imbtnAddView.setOnClickListener(null);
    imbtnAddView = null;
  }
}
