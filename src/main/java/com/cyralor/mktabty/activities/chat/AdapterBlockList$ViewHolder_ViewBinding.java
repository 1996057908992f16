/*
 * Connects a block-list row holder to the views in its row layout. The constructor looks up four
 * views by id and stores them in the holder's fields, and unbind clears them again. Unbind may run
 * only once per binding object.
 */
package com.cyralor.mktabty.activities.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class AdapterBlockList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterBlockList.ViewHolder target;

  @UiThread
  public AdapterBlockList$ViewHolder_ViewBinding(AdapterBlockList.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or its view is not of the given class,
    // so a layout mismatch fails at bind time instead of later.
    target.image_ImageView = Utils.findRequiredViewAsType(source, R.id.image_ImageView, "field 'image_ImageView'", ImageView.class);
    target.name_TextView = Utils.findRequiredViewAsType(source, R.id.name_TextView, "field 'name_TextView'", TextView.class);
    target.bio_TextView = Utils.findRequiredViewAsType(source, R.id.bio_TextView, "field 'bio_TextView'", TextView.class);
    // The view with this id is taken as a TextView, which matches the holder's field type.
    target.unblock_ImageView = Utils.findRequiredViewAsType(source, R.id.unblock_ImageView, "field 'unblock_ImageView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterBlockList.ViewHolder target = this.target;
    // A second unbind is refused here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_ImageView = null;
    target.name_TextView = null;
    target.bio_TextView = null;
    target.unblock_ImageView = null;
  }
}
