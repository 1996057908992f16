/*
 * Wires the block list screen's views to the activity's fields by id and hooks the failure panel
 * to OnClickReload; unbind clears the fields and removes that click listener. The one-argument
 * constructor binds against the window's decor view, so it must run after the layout has been set.
 */
package com.cyralor.mktabty.activities.chat;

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

public class BlockListActivity_ViewBinding implements Unbinder {
  private BlockListActivity target;

  private View linLoadingFailedView;

  @UiThread
  public BlockListActivity_ViewBinding(BlockListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlockListActivity_ViewBinding(final BlockListActivity target, View source) {
    this.target = target;

    target.action_bar_title_TextView = Utils.findRequiredViewAsType(source, R.id.action_bar_title_TextView, "field 'action_bar_title_TextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The failure panel is looked up once and then cast, because the same view serves both as a
    // field and as a click target.
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    // Kept so that unbind can remove the listener after the target's fields are cleared.
    linLoadingFailedView = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so a burst of taps triggers a single
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickReload(clicked);
      }
    });
    target.swipe_SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_SwipeRefreshLayout, "field 'swipe_SwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockListActivity target = this.target;
    // A second unbind is refused, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action_bar_title_TextView = null;
    target.recyclerView = null;
    target.linLoadingFailed = null;
    target.swipe_SwipeRefreshLayout = null;
    target.tvNoData = null;

    // Removing the listener stops the panel from calling into the activity after unbinding.
    linLoadingFailedView.setOnClickListener(null);
    linLoadingFailedView = null;
  }
}
