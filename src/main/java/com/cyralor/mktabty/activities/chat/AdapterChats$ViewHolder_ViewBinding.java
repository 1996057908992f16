/*
 * Ties a chat list row holder to its picture, name and bio views by id, and releases them on
 * unbind. The row layout must contain all three ids with these view types.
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

public class AdapterChats$ViewHolder_ViewBinding implements Unbinder {
  private AdapterChats.ViewHolder target;

  @UiThread
  public AdapterChats$ViewHolder_ViewBinding(AdapterChats.ViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field in its message, if the view is missing or is of another class.
    target.image_ImageView = Utils.findRequiredViewAsType(source, R.id.image_ImageView, "field 'image_ImageView'", ImageView.class);
    target.name_TextView = Utils.findRequiredViewAsType(source, R.id.name_TextView, "field 'name_TextView'", TextView.class);
    target.bio_TextView = Utils.findRequiredViewAsType(source, R.id.bio_TextView, "field 'bio_TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterChats.ViewHolder target = this.target;
    // A second unbind is refused, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the holder drop its references to the row's views.
    target.image_ImageView = null;
    target.name_TextView = null;
    target.bio_TextView = null;
  }
}
