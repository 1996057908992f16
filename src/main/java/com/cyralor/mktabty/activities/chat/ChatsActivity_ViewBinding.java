/*
 * Binds five view fields of ChatsActivity and two click handlers, one on the reload panel and one
 * on the block-list text. The block-list view is looked up only for its click, so nothing on the
 * activity refers to it. Both clickable views are kept here so that unbind() can detach their
 * listeners after nulling the activity's fields. A second unbind() throws.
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

/**
 * Binds the conversations screen views, the reload click and the block list click.
 */
public class ChatsActivity_ViewBinding implements Unbinder {
  private ChatsActivity target;

  /**
   * Saved so unbind can remove the reload listener once the activity's own field is null.
   */
  private View linLoadingFailedView;

  /**
   * No field of the activity takes this view, so this reference is the only way unbind can reach
   * it.
   */
  private View blockListView;

  @UiThread
  public ChatsActivity_ViewBinding(ChatsActivity target) {
    // Searches the window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatsActivity_ViewBinding(final ChatsActivity target, View source) {
    this.target = target;

    View view;
    target.action_bar_title_TextView = Utils.findRequiredViewAsType(source, R.id.action_bar_title_TextView, "field 'action_bar_title_TextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // A single lookup serves the field and the reload click, and the message names both if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    linLoadingFailedView = view;
    // Debounced, so a quick double tap on the panel starts only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickReload(clicked);
      }
    });
    target.swipe_SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_SwipeRefreshLayout, "field 'swipe_SwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    // Required even though only its click is bound, so a layout without this id fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.action_bar_block_list_TextView, "method 'onBlockListClicked'");
    blockListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBlockListClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action_bar_title_TextView = null;
    target.recyclerView = null;
    target.linLoadingFailed = null;
    target.swipe_SwipeRefreshLayout = null;
    target.tvNoData = null;

    // Listeners are detached after the fields are nulled, so the views stop calling into the
    // activity once it is unbound.
    linLoadingFailedView.setOnClickListener(null);
    linLoadingFailedView = null;
    blockListView.setOnClickListener(null);
    blockListView = null;
  }
}
