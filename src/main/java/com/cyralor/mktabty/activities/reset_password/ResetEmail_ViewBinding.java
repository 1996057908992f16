/*
 * Fills ResetEmail's eleven view fields by id and attaches click listeners for send code, check
 * code, save password and back. Each lookup fails fast with an error naming the field or method.
 * Field lookups also fail if the view has the wrong type. unbind() nulls every field on the
 * activity and removes each listener, and may run only once.
 */
package com.cyralor.mktabty.activities.reset_password;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cyralor.mktabty.R;

/**
 * Binds the three steps' views of ResetEmail and routes its four clicks; unbind() reverses this.
 */
public class ResetEmail_ViewBinding implements Unbinder {
  private ResetEmail target;

  private View btnSendCodeView;

  private View btnCheckCodeView;

  private View btnSavePasswordView;

  private View imbtnBackView;

  @UiThread
  public ResetEmail_ViewBinding(ResetEmail target) {
    // Uses the window's decor view as the search root, so views from all three step layouts can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetEmail_ViewBinding(final ResetEmail target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts to the given class. An id that points to a view of another
    // type fails here rather than later, when the field is used.
    target.linEmail = Utils.findRequiredViewAsType(source, R.id.linEmail, "field 'linEmail'", LinearLayout.class);
    target.linCode = Utils.findRequiredViewAsType(source, R.id.linCode, "field 'linCode'", LinearLayout.class);
    target.linPassword = Utils.findRequiredViewAsType(source, R.id.linPassword, "field 'linPassword'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    target.input_layout_email = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'input_layout_email'", TextInputLayout.class);
    target.input_layout_password = Utils.findRequiredViewAsType(source, R.id.input_layout_password, "field 'input_layout_password'", TextInputLayout.class);
    target.input_layout_confirm_password = Utils.findRequiredViewAsType(source, R.id.input_layout_confirm_password, "field 'input_layout_confirm_password'", TextInputLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
    // The button views are kept only so unbind can clear their listeners. The activity itself
    // holds no field for them.
    view = Utils.findRequiredView(source, R.id.btnSendCode, "method 'onClickSendCode'");
    btnSendCodeView = view;
    // Debouncing keeps a double tap from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendCode(p0);
      }
    });
    // The same debouncing applies here, so one tap sends one code check.
    view = Utils.findRequiredView(source, R.id.btnCheckCode, "method 'onClickCheckCode'");
    btnCheckCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckCode(p0);
      }
    });
    // Debounced like the other buttons, so a quick double tap sends one password update.
    view = Utils.findRequiredView(source, R.id.btnSavePassword, "method 'onClickSavePassword'");
    btnSavePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSavePassword(p0);
      }
    });
    // Back is debounced too. It only finishes the activity.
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
    // Copies the target to a local so this object's reference can be cleared first while the
    // activity's fields are still nulled.
    ResetEmail target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so they are not reachable through it after
    // unbind.
    target.linEmail = null;
    target.linCode = null;
    target.linPassword = null;
    target.etEmail = null;
    target.etCode = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.input_layout_email = null;
    target.input_layout_password = null;
    target.input_layout_confirm_password = null;
    target.progress = null;

    // Removing the listeners stops later clicks from reaching the unbound activity.
    btnSendCodeView.setOnClickListener(null);
    btnSendCodeView = null;
    btnCheckCodeView.setOnClickListener(null);
    btnCheckCodeView = null;
    btnSavePasswordView.setOnClickListener(null);
    btnSavePasswordView = null;
    imbtnBackView.setOnClickListener(null);
    imbtnBackView = null;
  }
}
