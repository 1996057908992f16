/*
 * Looks up the pager by id under a root view and writes it into the activity's viewPager field; by
 * default the root is the window's decor view. unbind() drops both that field and this object's
 * hold on the activity.
 */
package com.cyralor.mktabty.activities.books;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

/**
 * Binds BooksList's pager; unbind() clears it and may run only once.
 */
public class BooksList_ViewBinding implements Unbinder {
  private BooksList target;

  @UiThread
  public BooksList_ViewBinding(BooksList target) {
    // The whole window is searched, so the activity's layout must already be set when this runs,
    // or the required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BooksList_ViewBinding(BooksList target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BooksList target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
