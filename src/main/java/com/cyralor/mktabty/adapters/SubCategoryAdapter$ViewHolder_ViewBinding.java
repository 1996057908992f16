/*
 * Binds one SubCategoryAdapter.ViewHolder to its row: the constructor fills the holder's tvName
 * and routes taps on the card view to the holder's onClickCard, and unbind undoes both. The two
 * calls pair up once per binding, because unbind clears the target and any later unbind throws.
 */
package com.cyralor.mktabty.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

/**
 * Binds the row's name and the card click; the card is kept only to clear its listener.
 */
public class SubCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubCategoryAdapter.ViewHolder target;

  private View cardView;

  @UiThread
  public SubCategoryAdapter$ViewHolder_ViewBinding(final SubCategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card, "method 'onClickCard'");
    cardView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes before the previous one
    // has been dispatched, so a quick double tap reaches onClickCard once.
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
    SubCategoryAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;

    cardView.setOnClickListener(null);
    cardView = null;
  }
}
