/*
 * Connects an AddAudioBlog screen to its layout. The constructor looks up each required view by id
 * under a root view, casts it to the declared widget type and writes it into the activity's
 * fields. It also wires the save and back views to the activity's btnSave and btnBack methods.
 * unbind reverses this by clearing those fields and detaching both listeners. It may run only once
 * per binding, because a second call finds target already null and throws.
 */
package com.cyralor.mktabty.activities.articles;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devlomi.record_view.RecordButton;
import com.devlomi.record_view.RecordView;
import com.google.android.material.textfield.TextInputLayout;
import com.cyralor.mktabty.R;

public class AddAudioBlog_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private AddAudioBlog target;

  /**
   * Kept only so unbind can remove the click listener installed on the save button.
   */
  private View btnSaveView;

  /**
   * Kept only so unbind can remove the back listener, since the back view has no field on the
   * activity.
   */
  private View imbtnBackView;

  @UiThread
  public AddAudioBlog_ViewBinding(AddAudioBlog target) {
    // Uses the window's decor view as the search root, so every id looked up below must exist in
    // the activity's content once its layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAudioBlog_ViewBinding(final AddAudioBlog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted description names the field in that error, so a mismatched layout fails at bind
    // time rather than later.
    target.etArticleTitle = Utils.findRequiredViewAsType(source,
        R.id.etArticleTitle, "field 'etArticleTitle'", EditText.class);
    target.tvActivityName = Utils.findRequiredViewAsType(source,
        R.id.tvActivityName, "field 'tvActivityName'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source,
        R.id.progress, "field 'progress'", CardView.class);
    // The save view is both a field and a click target, so it is looked up once and then cast,
    // instead of being searched twice.
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'btnSave'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on save reaches
    // btnSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnSave(clickedView);
      }
    });
    target.input_layout_name = Utils.findRequiredViewAsType(source,
        R.id.input_layout_name, "field 'input_layout_name'", TextInputLayout.class);
    target.totalTime_TextView = Utils.findRequiredViewAsType(source,
        R.id.totalTime_TextView, "field 'totalTime_TextView'", TextView.class);
    target.runningTime_TextView = Utils.findRequiredViewAsType(source,
        R.id.runningTime_TextView, "field 'runningTime_TextView'", TextView.class);
    target.seekBar_SeekBar = Utils.findRequiredViewAsType(source,
        R.id.seekBar_SeekBar, "field 'seekBar_SeekBar'", SeekBar.class);
    target.play_ImageButton = Utils.findRequiredViewAsType(source,
        R.id.play_ImageButton, "field 'play_ImageButton'", ImageButton.class);
    target.pause_ImageButton = Utils.findRequiredViewAsType(source,
        R.id.pause_ImageButton, "field 'pause_ImageButton'", ImageButton.class);
    target.displayAudio_LinearLayout = Utils.findRequiredViewAsType(source,
        R.id.displayAudio_LinearLayout, "field 'displayAudio_LinearLayout'", LinearLayout.class);
    target.sendVoice_RecordButton = Utils.findRequiredViewAsType(source,
        R.id.sendVoice_RecordButton, "field 'sendVoice_RecordButton'", RecordButton.class);
    target.record_view_RecordView = Utils.findRequiredViewAsType(source,
        R.id.record_view_RecordView, "field 'record_view_RecordView'", RecordView.class);
    // The back view is only a click target; no activity field receives it, which is why just the
    // local reference is kept.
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
    AddAudioBlog target = this.target;
    // Calling unbind twice throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etArticleTitle = null;
    target.tvActivityName = null;
    target.progress = null;
    target.btnSave = null;
    target.input_layout_name = null;
    target.totalTime_TextView = null;
    target.runningTime_TextView = null;
    target.seekBar_SeekBar = null;
    target.play_ImageButton = null;
    target.pause_ImageButton = null;
    target.displayAudio_LinearLayout = null;
    target.sendVoice_RecordButton = null;
    target.record_view_RecordView = null;

    // Detaching the listeners drops the anonymous listeners, each of which captures the activity.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    imbtnBackView.setOnClickListener(null);
    imbtnBackView = null;
  }
}
