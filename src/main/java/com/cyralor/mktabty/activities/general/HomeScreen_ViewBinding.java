/*
 * Connects HomeScreen's login, register and guest buttons to its click methods. Each button is
 * looked up by id, and the lookup fails fast if the id is missing. Each button then gets a
 * debouncing listener that forwards the click to the matching method. The button views are kept in
 * fields only so that unbind() can remove the listeners.
 */
package com.cyralor.mktabty.activities.general;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

/**
 * Routes HomeScreen's three button clicks to its methods; unbind() detaches them.
 */
public class HomeScreen_ViewBinding implements Unbinder {
  private HomeScreen target;

  private View btnLoginView;

  private View btnRegisterView;

  private View btnGuestView;

  @UiThread
  public HomeScreen_ViewBinding(HomeScreen target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeScreen_ViewBinding(final HomeScreen target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The quoted text names the method in that error.
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onClickLogin'");
    btnLoginView = view;
    // The debouncing listener ignores a rapid repeat click, so one tap starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onClickRegister'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGuest, "method 'onClickGuest'");
    btnGuestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGuest(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Binding can be cleared only once; a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first releases the activity before the listeners are removed.
    target = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnGuestView.setOnClickListener(null);
    btnGuestView = null;
  }
}
