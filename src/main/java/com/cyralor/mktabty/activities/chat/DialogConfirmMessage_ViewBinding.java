/*
 * Finds the confirm sheet's two buttons and body text under the given sheet view and writes them
 * into the dialog's fields. unbind() nulls all three and can run only once.
 */
package com.cyralor.mktabty.activities.chat;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class DialogConfirmMessage_ViewBinding implements Unbinder {
  private DialogConfirmMessage target;

  @UiThread
  public DialogConfirmMessage_ViewBinding(DialogConfirmMessage target, View source) {
    this.target = target;

    // The positive field takes the view with id button1 and the negative field takes button2, so
    // the layout's order decides which button is which.
    target.buttonPositive_Button = Utils.findRequiredViewAsType(source, R.id.button1_Button, "field 'buttonPositive_Button'", Button.class);
    target.buttonNegative_Button = Utils.findRequiredViewAsType(source, R.id.button2_Button, "field 'buttonNegative_Button'", Button.class);
    target.body_TextView = Utils.findRequiredViewAsType(source, R.id.body_TextView, "field 'body_TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogConfirmMessage target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonPositive_Button = null;
    target.buttonNegative_Button = null;
    target.body_TextView = null;
  }
}
