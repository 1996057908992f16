/*
 * Links a chat message holder to its two text views by id and clears those links on unbind. Both
 * message layouts used by the chat adapter must therefore contain both ids.
 */
package com.cyralor.mktabty.activities.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class AdapterChat$ViewHolder_ViewBinding implements Unbinder {
  private AdapterChat.ViewHolder target;

  @UiThread
  public AdapterChat$ViewHolder_ViewBinding(AdapterChat.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent or its view is not a TextView.
    target.message_TextView = Utils.findRequiredViewAsType(source, R.id.message_TextView, "field 'message_TextView'", TextView.class);
    target.time_TextView = Utils.findRequiredViewAsType(source, R.id.time_TextView, "field 'time_TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterChat.ViewHolder target = this.target;
    // A second unbind is refused, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message_TextView = null;
    target.time_TextView = null;
  }
}
