/*
 * Connects the BookDetails screen to its layout: ten views are looked up by id and stored in the
 * screen's fields, and six views get click listeners that call its like, reload, back, download,
 * read and share handlers. Only the like button is both stored and clicked. The other five clicked
 * views are held only in this object's own fields, so that unbind() can detach them. unbind()
 * clears the screen's fields and all six listeners, and refuses to run a second time.
 */
package com.cyralor.mktabty.activities.books;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

/**
 * Binds BookDetails' views and its six click handlers; unbind() reverses it and may run only once.
 */
public class BookDetails_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind(); a null here means the bindings were already removed.
   */
  private BookDetails target;

  private View btnReloadView;

  private View imbtnBackView;

  private View imbtnLikeView;

  private View imbtnDownloadView;

  private View imbtnReadView;

  private View imbtnShareView;

  @UiThread
  public BookDetails_ViewBinding(BookDetails target) {
    // Uses the window's decor view as the search root, so setContentView must have run before
    // this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetails_ViewBinding(final BookDetails target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.fram, "field 'frame'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
    target.linLoadingFailed = Utils.findRequiredViewAsType(source, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
    target.tvPublisherName = Utils.findRequiredViewAsType(source, R.id.tvPublisherName, "field 'tvPublisherName'", TextView.class);
    target.tvBookDesc = Utils.findRequiredViewAsType(source, R.id.tvBookDesc, "field 'tvBookDesc'", TextView.class);
    // Found once as a plain View; the same object is cast for the imbtnLike field and kept in
    // imbtnLikeView for unbind().
    view = Utils.findRequiredView(source, R.id.imbtnLike, "field 'imbtnLike' and method 'onClickLike'");
    target.imbtnLike = Utils.castView(view, R.id.imbtnLike, "field 'imbtnLike'", ImageButton.class);
    imbtnLikeView = view;
    // Debouncing means a tap that follows another too quickly is dropped instead of reaching
    // onClickLike twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLike(p0);
      }
    });
    target.tvLikesNumber = Utils.findRequiredViewAsType(source, R.id.tvLikesNumber, "field 'tvLikesNumber'", TextView.class);
    // btnReload has no field in the screen; its only reference is btnReloadView, kept so the
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.btnReload, "method 'OnClickReload'");
    btnReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReload(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imbtnBack, "method 'onClickBack'");
    imbtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imbtnDownload, "method 'onClickDownload'");
    imbtnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imbtnRead, "method 'onClickRead'");
    imbtnReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRead(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imbtnShare, "method 'shareFile'");
    imbtnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFile(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetails target = this.target;
    // Guards against a double unbind, because the second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the screen's fields stops it from reaching views after unbinding.
    target.container = null;
    target.frame = null;
    target.progress = null;
    target.linLoadingFailed = null;
    target.tvAuthorName = null;
    target.tvBookName = null;
    target.tvPublisherName = null;
    target.tvBookDesc = null;
    target.imbtnLike = null;
    target.tvLikesNumber = null;

    // Each listener captures the screen, so it is removed before the stored view reference is
    // dropped.
    btnReloadView.setOnClickListener(null);
    btnReloadView = null;
    imbtnBackView.setOnClickListener(null);
    imbtnBackView = null;
    imbtnLikeView.setOnClickListener(null);
    imbtnLikeView = null;
    imbtnDownloadView.setOnClickListener(null);
    imbtnDownloadView = null;
    imbtnReadView.setOnClickListener(null);
    imbtnReadView = null;
    imbtnShareView.setOnClickListener(null);
    imbtnShareView = null;
  }
}
