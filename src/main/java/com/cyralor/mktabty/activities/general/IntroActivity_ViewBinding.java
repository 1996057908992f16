/*
 * Connects an IntroActivity to its views: the constructor finds the skip button, dots indicator
 * and pager by id, stores them in the activity's fields, and sends skip-button clicks to
 * setOnClickSkip. unbind undoes this by nulling those fields and detaching the listener, and it
 * works only once per binding.
 */
package com.cyralor.mktabty.activities.general;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.cyralor.mktabty.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  /**
   * The binding keeps its own reference so unbind can still remove the listener after the
   * activity's btnSkip field has been set to null.
   */
  private View btnSkipView;

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroActivity_ViewBinding(final IntroActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view has this id; the quoted description names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.btnSkip, "field 'btnSkip' and method 'setOnClickSkip'");
    target.btnSkip = Utils.castView(view, R.id.btnSkip, "field 'btnSkip'", Button.class);
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickSkip(p0);
      }
    });
    target.wormDotsIndicator = Utils.findRequiredViewAsType(source, R.id.worm_dots_indicator, "field 'wormDotsIndicator'", WormDotsIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSkip = null;
    target.wormDotsIndicator = null;
    target.viewPager = null;

    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
  }
}
