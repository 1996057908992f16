/*
 * Binds the login screen's six view fields by id and routes clicks from four views to its
 * handlers: login, back, reset and register. Each view that gets a click listener is also kept in
 * a field here, so unbind can detach the listeners after clearing the screen's references. The
 * two-argument constructor takes any root view; the one-argument one uses the activity window's
 * decor view. unbind works only once and throws on a second call.
 */
package com.cyralor.mktabty.activities.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cyralor.mktabty.R;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  private View btnLoginView;

  private View imbtnBackView;

  private View btnResetView;

  private View btnRegisterView;

  @UiThread
  public Login_ViewBinding(Login target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    // btnLogin is both a bound field and a click target, so one lookup serves both, and the
    // description names the field and the method for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // Debounced so that rapid repeated taps do not submit the login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
    target.input_layout_email = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'input_layout_email'", TextInputLayout.class);
    target.input_layout_password = Utils.findRequiredViewAsType(source, R.id.input_layout_password, "field 'input_layout_password'", TextInputLayout.class);
    // Back, reset and register are click-only targets; no field on the screen is assigned from
    // them, only the kept views here.
    view = Utils.findRequiredView(source, R.id.imbtnBack, "method 'backEvent'");
    imbtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReset, "method 'ResetPassword'");
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ResetPassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'btnRegister'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRegister(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Login target = this.target;
    // Guards against a second unbind, which would otherwise try to clear views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.etEmail = null;
    target.etPassword = null;
    target.progress = null;
    target.input_layout_email = null;
    target.input_layout_password = null;

    // Detaching each listener drops the anonymous listeners' references to the screen, and nulling
    // the kept views drops the views.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    imbtnBackView.setOnClickListener(null);
    imbtnBackView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
