/*
 * Binds the book-request form's views to the activity. The constructor finds each required view by
 * id under a root view (the window's decor view by default) and assigns the four text fields,
 * their four input layouts, the title, the send button and the progress card. Only the send button
 * gets a listener: a debouncing click listener that calls btnSend. unbind reverses this by nulling
 * every field and detaching that one listener, and a second call throws.
 */
package com.cyralor.mktabty.activities.books;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cyralor.mktabty.R;

public class OrderBook_ViewBinding implements Unbinder {
  private OrderBook target;

  private View btnSendView;

  @UiThread
  public OrderBook_ViewBinding(OrderBook target) {
    // Uses the whole window's decor view as the root for the lookups by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderBook_ViewBinding(final OrderBook target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    target.etBookName = Utils.findRequiredViewAsType(source, R.id.etBookName, "field 'etBookName'", EditText.class);
    target.etAuthorName = Utils.findRequiredViewAsType(source, R.id.etAuthorName, "field 'etAuthorName'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The send button is both stored in a field and wired for clicks, so it is fetched untyped
    // first and then cast.
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'btnSend'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
    // Kept so unbind can detach the click listener after the activity's field is nulled.
    btnSendView = view;
    // The debouncing listener drops a click that arrives right after another one, so a fast double
    // tap calls btnSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSend(p0);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
    target.input_layout_phone = Utils.findRequiredViewAsType(source, R.id.input_layout_phone, "field 'input_layout_phone'", TextInputLayout.class);
    target.input_layout_UserName = Utils.findRequiredViewAsType(source, R.id.input_layout_UserName, "field 'input_layout_UserName'", TextInputLayout.class);
    target.input_layout_BookName = Utils.findRequiredViewAsType(source, R.id.input_layout_BookName, "field 'input_layout_BookName'", TextInputLayout.class);
    target.input_layout_AuthorName = Utils.findRequiredViewAsType(source, R.id.input_layout_AuthorName, "field 'input_layout_AuthorName'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderBook target = this.target;
    // target is cleared on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etUserName = null;
    target.etBookName = null;
    target.etAuthorName = null;
    target.tvTitle = null;
    target.btnSend = null;
    target.progress = null;
    target.input_layout_phone = null;
    target.input_layout_UserName = null;
    target.input_layout_BookName = null;
    target.input_layout_AuthorName = null;

    // Detaching the listener stops a later tap from calling btnSend on an activity whose fields
    // are now null.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
