/*
 * Binds PDFViewer's five views by id into its fields and clears them again. The one-argument
 * constructor looks them up from the activity's window; unbind sets them all to null once. Later
 * use of those fields after unbind gets null.
 */
package com.cyralor.mktabty.activities.pdf;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.cyralor.mktabty.R;

public class PDFViewer_ViewBinding implements Unbinder {
  private PDFViewer target;

  @UiThread
  public PDFViewer_ViewBinding(PDFViewer target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDFViewer_ViewBinding(PDFViewer target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or its view is not of the given type, naming the
    // field in the message.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
    target.page_count_TextView = Utils.findRequiredViewAsType(source, R.id.page_count_TextView, "field 'page_count_TextView'", TextView.class);
    target.current_page_EditText = Utils.findRequiredViewAsType(source, R.id.current_page_EditText, "field 'current_page_EditText'", EditText.class);
    target.options_Toolbar = Utils.findRequiredViewAsType(source, R.id.options_Toolbar, "field 'options_Toolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PDFViewer target = this.target;
    // A second unbind throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.progress = null;
    target.page_count_TextView = null;
    target.current_page_EditText = null;
    target.options_Toolbar = null;
  }
}
