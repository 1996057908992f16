/*
 * Wires the Register activity to its layout: the constructor looks up each annotated view by id,
 * casts it and stores it in the activity's fields, then attaches click listeners that call
 * btnRegister, onClickLoginArea and backEvent. It keeps the target and the clickable views so
 * unbind can later null the fields and remove the listeners, after which this binding cannot be
 * used again.
 */
package com.cyralor.mktabty.activities.auth;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cyralor.mktabty.R;

public class Register_ViewBinding implements Unbinder {
  private Register target;

  private View btnRegisterView;
  private View linLoginView;
  private View imbtnBackView;

  /**
   * Uses the window's decor view as the search root, so setContentView must have run before
   * binding, as Register does.
   */
  @UiThread
  public Register_ViewBinding(Register target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register_ViewBinding(final Register target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not the expected type; the string
    // names the field in that error message.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
    target.input_layout_name = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'input_layout_name'", TextInputLayout.class);
    target.input_layout_email = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'input_layout_email'", TextInputLayout.class);
    target.input_layout_password = Utils.findRequiredViewAsType(source, R.id.input_layout_password, "field 'input_layout_password'", TextInputLayout.class);
    target.input_layout_confirm_password = Utils.findRequiredViewAsType(source, R.id.input_layout_confirm_password, "field 'input_layout_confirm_password'", TextInputLayout.class);
    // The local view is reused for each clickable, and its value is kept in a field so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'btnRegister'");
    btnRegisterView = view;
    // The debouncing listener ignores further taps until a reset posted to the main thread runs,
    // so a quick double tap calls btnRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linLogin, "method 'onClickLoginArea'");
    linLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginArea(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imbtnBack, "method 'backEvent'");
    imbtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Register target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.progress = null;
    target.input_layout_name = null;
    target.input_layout_email = null;
    target.input_layout_password = null;
    target.input_layout_confirm_password = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    linLoginView.setOnClickListener(null);
    linLoginView = null;
    imbtnBackView.setOnClickListener(null);
    imbtnBackView = null;
  }
}
