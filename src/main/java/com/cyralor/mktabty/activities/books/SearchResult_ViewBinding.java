/*
 * Connects SearchResult to its layout for Butter Knife. The constructor looks up each required
 * view by id, stores it in the activity's package-visible fields and attaches debounced click
 * listeners that call the activity's handler methods; unbind undoes both. The one-argument
 * constructor binds against the activity window's decor view. The binder keeps the clicked views
 * itself, because the download, like and message buttons have no field on the activity. unbind may
 * run only once.
 */
package com.cyralor.mktabty.activities.books;

import android.view.View;
import android.widget.EditText;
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

public class SearchResult_ViewBinding implements Unbinder {
  private SearchResult target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View linLoadingFailedView;

  private View btnSearchView;

  private View btnDownloadsView;

  private View btnLikesView;

  private View btnMessagesView;

  @UiThread
  public SearchResult_ViewBinding(SearchResult target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResult_ViewBinding(final SearchResult target, View source) {
    this.target = target;

    View view;
    // The description string names what the id is bound to, for Butter Knife's message if the view
    // is absent; linLoadingFailed is both stored as a field and wired to OnClickReload.
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    linLoadingFailedView = view;
    // Debounced so a fast double tap does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReload(p0);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onClickSearch'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", ImageButton.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.swipe_SwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_SwipeRefreshLayout, "field 'swipe_SwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Only the click method is bound for this id; the view is remembered solely in
    // btnDownloadsView.
    view = Utils.findRequiredView(source, R.id.btnDownloads, "method 'onDownloadButtonClicked'");
    btnDownloadsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLikes, "method 'onLikeButtonClicked'");
    btnLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMessages, "method 'onChatClicked'");
    btnMessagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before anything else, so a second call finds null and throws
    // IllegalStateException.
    SearchResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linLoadingFailed = null;
    target.tvNoData = null;
    target.recyclerView = null;
    target.btnSearch = null;
    target.etSearch = null;
    target.swipe_SwipeRefreshLayout = null;

    // Listeners are removed as well as references dropped, so these views no longer call into the
    // activity after unbind.
    linLoadingFailedView.setOnClickListener(null);
    linLoadingFailedView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnDownloadsView.setOnClickListener(null);
    btnDownloadsView = null;
    btnLikesView.setOnClickListener(null);
    btnLikesView = null;
    btnMessagesView.setOnClickListener(null);
    btnMessagesView = null;
  }
}
