/*
 * Binds a FavouriteAdapter.ViewHolder to its row. The constructor stores tvName, imgBook, imDelete
 * and card in the holder. It puts a debouncing click listener on imDelete and on the card, which
 * pass the clicked view to setOnDeletClick and setOnCardClick. Both clickable views are also kept
 * here, so that unbind can remove their listeners after nulling the holder's four fields. A second
 * unbind throws IllegalStateException, because the first one cleared target.
 */
package com.cyralor.mktabty.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class FavouriteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavouriteAdapter.ViewHolder target;

  private View view7f0a00f3;

  private View view7f0a0089;

  @UiThread
  public FavouriteAdapter$ViewHolder_ViewBinding(final FavouriteAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgBook = Utils.findRequiredViewAsType(source, R.id.imgBook, "field 'imgBook'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imDelete, "field 'imDelete' and method 'setOnDeletClick'");
    target.imDelete = Utils.castView(view, R.id.imDelete, "field 'imDelete'", ImageView.class);
    view7f0a00f3 = view;
    // DebouncingOnClickListener ignores clicks that arrive before its previous click's re-enable
    // has run on the main thread, so a very fast double tap reaches the holder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnDeletClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card, "field 'card' and method 'setOnCardClick'");
    target.card = Utils.castView(view, R.id.card, "field 'card'", CardView.class);
    view7f0a0089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnCardClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavouriteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imgBook = null;
    target.imDelete = null;
    target.card = null;

    view7f0a00f3.setOnClickListener(null);
    view7f0a00f3 = null;
    view7f0a0089.setOnClickListener(null);
    view7f0a0089 = null;
  }
}
