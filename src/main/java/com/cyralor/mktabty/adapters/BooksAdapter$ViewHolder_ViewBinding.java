/*
 * Binds a BooksAdapter.ViewHolder to its row. The constructor stores the required tvName and
 * imgBook views in the holder. It puts a debouncing click listener on the card that passes the
 * clicked view to onClickCard. The card is kept only here, not in the holder, so that unbind can
 * remove its listener. unbind nulls both holder fields and throws IllegalStateException if called
 * a second time.
 */
package com.cyralor.mktabty.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class BooksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BooksAdapter.ViewHolder target;

  private View view7f0a0089;

  @UiThread
  public BooksAdapter$ViewHolder_ViewBinding(final BooksAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgBook = Utils.findRequiredViewAsType(source, R.id.imgBook, "field 'imgBook'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.card, "method 'onClickCard'");
    view7f0a0089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCard(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BooksAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imgBook = null;

    view7f0a0089.setOnClickListener(null);
    view7f0a0089 = null;
  }
}
