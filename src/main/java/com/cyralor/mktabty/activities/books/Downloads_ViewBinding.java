/*
 * Connects Downloads to its layout: each annotated field is set to the view found by its id, and
 * the reload and edit views get click listeners that call OnClickReload and OnClickLike. The
 * one-argument constructor searches the window's decor view, so it only finds views once the
 * activity has set its content view. A missing id or wrong view type fails at lookup with the
 * quoted field description. unbind reverses all of it and throws if called a second time.
 */
package com.cyralor.mktabty.activities.books;

import android.view.View;
import android.widget.ImageButton;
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

public class Downloads_ViewBinding implements Unbinder {
  private Downloads target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View linLoadingFailedView;
  private View btnLikesView;

  @UiThread
  public Downloads_ViewBinding(Downloads target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Downloads_ViewBinding(final Downloads target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    linLoadingFailedView = view;
    // A debouncing listener drops clicks that arrive in quick succession, so one tap starts one
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReload(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnLikes, "field 'btnLikes' and method 'OnClickLike'");
    target.btnLikes = Utils.castView(view, R.id.btnLikes, "field 'btnLikes'", ImageButton.class);
    btnLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLike(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.swipe_SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_SwipeRefreshLayout, "field 'swipe_SwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Downloads target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linLoadingFailed = null;
    target.recyclerView = null;
    target.btnLikes = null;
    target.tvTitle = null;
    target.swipe_SwipeRefreshLayout = null;
    target.tvNoData = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    linLoadingFailedView.setOnClickListener(null);
    linLoadingFailedView = null;
    btnLikesView.setOnClickListener(null);
    btnLikesView = null;
  }
}
