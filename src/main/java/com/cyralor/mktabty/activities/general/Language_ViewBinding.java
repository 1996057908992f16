/*
 * Wires the Language activity's two buttons, found by id under the root view, to onClickArabic and
 * onClickEnglish through debounced click listeners. No activity fields are set, so unbind only
 * clears the listeners and the stored button references. A second unbind throws
 * IllegalStateException.
 */
package com.cyralor.mktabty.activities.general;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class Language_ViewBinding implements Unbinder {
  private Language target;

  private View btnArabicView;

  private View btnEnglishView;

  @UiThread
  public Language_ViewBinding(Language target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Language_ViewBinding(final Language target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no btnArabic view.
    view = Utils.findRequiredView(source, R.id.btnArabic, "method 'onClickArabic'");
    btnArabicView = view;
    // DebouncingOnClickListener suppresses a rapid second click while the first is being handled,
    // which helps keep a double tap from saving and routing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArabic();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEnglish, "method 'onClickEnglish'");
    btnEnglishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnglish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Language target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners are removed through the stored views, the only references this binding holds
    // to the buttons.
    btnArabicView.setOnClickListener(null);
    btnArabicView = null;
    btnEnglishView.setOnClickListener(null);
    btnEnglishView = null;
  }
}
