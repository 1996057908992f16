/*
 * Binds Viewer's WebView and progress card by id into its fields and nulls them on unbind. Lookups
 * start from the window's decor view unless a root view is given.
 */
package com.cyralor.mktabty.activities.pdf;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class Viewer_ViewBinding implements Unbinder {
  private Viewer target;

  @UiThread
  public Viewer_ViewBinding(Viewer target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Viewer_ViewBinding(Viewer target, View source) {
    this.target = target;

    // Throws when the id is absent or the view has another type, naming the field in the message.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webview'", WebView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Viewer target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.progress = null;
  }
}
