/*
 * Wires an AudiosAdapter.ViewHolder to its row view. The constructor looks up the four required
 * child views by id and stores them in the holder's fields. It also attaches a debouncing click
 * listener to the card, which calls the holder's onClickCard. unbind reverses both steps, and it
 * may run only once per binding, since a second call finds target null and throws.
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

public class AudiosAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AudiosAdapter.ViewHolder target;

  /**
   * Keeps the card view so that unbind can still detach its click listener after the holder's own
   * cardView field has been nulled.
   */
  private View view7f0a0089;

  @UiThread
  public AudiosAdapter$ViewHolder_ViewBinding(final AudiosAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgBook = Utils.findRequiredViewAsType(source, R.id.imgBook, "field 'imgBook'", ImageView.class);
    target.imDelete = Utils.findRequiredViewAsType(source, R.id.imDelete, "field 'imDelete'", ImageView.class);
    // One lookup serves both as the holder's cardView field and as the source of card clicks.
    view = Utils.findRequiredView(source, R.id.card, "field 'cardView' and method 'onClickCard'");
    target.cardView = Utils.castView(view, R.id.card, "field 'cardView'", CardView.class);
    view7f0a0089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudiosAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imgBook = null;
    target.imDelete = null;
    target.cardView = null;

    view7f0a0089.setOnClickListener(null);
    view7f0a0089 = null;
  }
}
