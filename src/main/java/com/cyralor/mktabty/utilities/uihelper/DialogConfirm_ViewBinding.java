/*
 * Finds the four views of a DialogConfirm layout by id and assigns them to its fields, and clears
 * them again in unbind. The constructor must run before the fields are used, and unbind may run
 * only once.
 */
package com.cyralor.mktabty.utilities.uihelper;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class DialogConfirm_ViewBinding implements Unbinder {
  private DialogConfirm target;

  @UiThread
  public DialogConfirm_ViewBinding(DialogConfirm target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.buttonPositive_Button = Utils.findRequiredViewAsType(source, R.id.button1_Button, "field 'buttonPositive_Button'", Button.class);
    target.buttonNegative_Button = Utils.findRequiredViewAsType(source, R.id.button2_Button, "field 'buttonNegative_Button'", Button.class);
    target.title_TextView = Utils.findRequiredViewAsType(source, R.id.title_TextView, "field 'title_TextView'", TextView.class);
    target.body_TextView = Utils.findRequiredViewAsType(source, R.id.body_TextView, "field 'body_TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogConfirm target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonPositive_Button = null;
    target.buttonNegative_Button = null;
    target.title_TextView = null;
    target.body_TextView = null;
  }
}
