/*
 * Binds AddBlog to its layout: the progress card is stored in the activity's field and the back
 * view forwards debounced clicks to btnBack. unbind clears both, and the two add-blog handlers of
 * AddBlog are not wired here.
 */
package com.cyralor.mktabty.activities.articles;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class AddBlog_ViewBinding implements Unbinder {
  private AddBlog target;

  /**
   * Held only so unbind can detach the back listener.
   */
  private View imbtnBackView;

  @UiThread
  public AddBlog_ViewBinding(AddBlog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBlog_ViewBinding(final AddBlog target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks a CardView with this id.
    target.progress = Utils.findRequiredViewAsType(source,
        R.id.progress, "field 'progress'", CardView.class);
    view = Utils.findRequiredView(source, R.id.imbtnBack, "method 'btnBack'");
    imbtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnBack(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBlog target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;

    imbtnBackView.setOnClickListener(null);
    imbtnBackView = null;
  }
}
