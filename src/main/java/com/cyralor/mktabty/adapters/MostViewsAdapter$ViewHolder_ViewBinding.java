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

/**
 * Binds the row's name and cover and the card click; the card is kept only to clear its listener.
 */
public class MostViewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MostViewsAdapter.ViewHolder target;

  private View cardView;

  @UiThread
  public MostViewsAdapter$ViewHolder_ViewBinding(final MostViewsAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgBook = Utils.findRequiredViewAsType(source, R.id.imgBook, "field 'imgBook'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.card, "method 'onClickCard'");
    cardView = view;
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
    MostViewsAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imgBook = null;

    // Detaching the listener releases the anonymous class's reference to the ViewHolder.
    cardView.setOnClickListener(null);
    cardView = null;
  }
}
