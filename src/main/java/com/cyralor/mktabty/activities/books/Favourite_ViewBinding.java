/*
 * Binds the favourites screen's views: the constructor finds each required view by id under a root
 * view (the window's decor view by default) and assigns it to the activity's package-visible
 * fields. It also attaches debouncing click listeners that send taps on the failure panel to
 * OnClickReload and taps on the mode button to OnClickLike. unbind nulls the fields, detaches both
 * listeners, and may run only once.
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

public class Favourite_ViewBinding implements Unbinder {
  private Favourite target;

  private View linLoadingFailedView;
  private View btnLikesView;

  @UiThread
  public Favourite_ViewBinding(Favourite target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Favourite_ViewBinding(final Favourite target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout; the same
    // view is then both cast into a field and wired for clicks.
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    // Kept separately so unbind can still remove the listener after the activity's field is
    // nulled.
    linLoadingFailedView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another one, so a
    // double tap starts one reload, not two.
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
    Favourite target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linLoadingFailed = null;
    target.recyclerView = null;
    target.btnLikes = null;
    target.tvTitle = null;
    target.swipe_SwipeRefreshLayout = null;
    target.tvNoData = null;

    linLoadingFailedView.setOnClickListener(null);
    linLoadingFailedView = null;
    btnLikesView.setOnClickListener(null);
    btnLikesView = null;
  }
}
