/*
 * Binds AddLetteringBlog to its layout. The constructor finds each required view under the root
 * and stores it in the matching activity field. It routes debounced clicks on the save button, the
 * add-image view and the back view to btnSave, addImageClicked and btnBack. unbind clears the
 * fields and removes those three listeners, and may be called only once per binding.
 */
package com.cyralor.mktabty.activities.articles;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cyralor.mktabty.R;

public class AddLetteringBlog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private AddLetteringBlog target;

  /**
   * This and the next two references exist only so unbind can detach the listeners set on the
   * clickable views.
   */
  private View btnSaveView;

  private View addImageView;

  private View imbtnBackView;

  @UiThread
  public AddLetteringBlog_ViewBinding(AddLetteringBlog target) {
    // The decor view is the search root, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLetteringBlog_ViewBinding(final AddLetteringBlog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is another widget type, so a layout
    // lacking any of these views fails at bind time.
    target.etArticleContent = Utils.findRequiredViewAsType(source,
        R.id.etArticleContent, "field 'etArticleContent'", EditText.class);
    target.etArticleTitle = Utils.findRequiredViewAsType(source,
        R.id.etArticleTitle, "field 'etArticleTitle'", EditText.class);
    target.tvActivityName = Utils.findRequiredViewAsType(source,
        R.id.tvActivityName, "field 'tvActivityName'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source,
        R.id.progress, "field 'progress'", CardView.class);
    // Save is both a stored field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'btnSave'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Debouncing suppresses rapid repeat taps, so one double tap starts at most one save
        // request.
        target.btnSave(clickedView);
      }
    });
    target.input_layout_name = Utils.findRequiredViewAsType(source,
        R.id.input_layout_name, "field 'input_layout_name'", TextInputLayout.class);
    target.input_layout_body = Utils.findRequiredViewAsType(source,
        R.id.input_layout_body, "field 'input_layout_body'", TextInputLayout.class);
    // The add-image view is likewise both a field and a click target, found once and cast.
    view = Utils.findRequiredView(source, R.id.addImage_ImageView, "field 'addImage_ImageView' and method 'addImageClicked'");
    target.addImage_ImageView = Utils.castView(view, R.id.addImage_ImageView, "field 'addImage_ImageView'", ImageView.class);
    addImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addImageClicked(clickedView);
      }
    });
    target.image_ImageView = Utils.findRequiredViewAsType(source,
        R.id.image_ImageView, "field 'image_ImageView'", ImageView.class);
    // The back view has no activity field; only its listener is wired.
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
    AddLetteringBlog target = this.target;
    // A repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etArticleContent = null;
    target.etArticleTitle = null;
    target.tvActivityName = null;
    target.progress = null;
    target.btnSave = null;
    target.input_layout_name = null;
    target.input_layout_body = null;
    target.addImage_ImageView = null;
    target.image_ImageView = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the activity.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    addImageView.setOnClickListener(null);
    addImageView = null;
    imbtnBackView.setOnClickListener(null);
    imbtnBackView = null;
  }
}
