/*
 * Connects AudioDetails's annotated fields to views found by id and routes clicks on seven views
 * to its handler methods, in the form ButterKnife.bind uses. The constructor looks up each view as
 * required, casts it to the field's type, and installs a DebouncingOnClickListener on each
 * clickable view. It keeps each clickable view so unbind can detach the listener. unbind clears
 * the target's fields and listeners, and it can run only once.
 */
package com.cyralor.mktabty.activities.audios;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class AudioDetails_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses it to detect a second call.
   */
  private AudioDetails target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View playClickView;
  private View reloadClickView;
  private View likeClickView;
  private View nextClickView;
  private View previousClickView;
  private View shareClickView;
  private View downloadClickView;

  @UiThread
  public AudioDetails_ViewBinding(AudioDetails target) {
    // Binds against the activity's decor view, so ids anywhere in its window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioDetails_ViewBinding(final AudioDetails target, View source) {
    this.target = target;

    // Reused for each view that has a click handler, with or without a field.
    View view;
    // The description string names the field and method for the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.imbtnPlay, "field 'play' and method 'playAudio'");
    target.play = Utils.castView(view, R.id.imbtnPlay, "field 'play'", ImageButton.class);
    playClickView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not run playAudio twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio(p0);
      }
    });
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.imBG = Utils.findRequiredViewAsType(source, R.id.imBG, "field 'imBG'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    reloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReload(p0);
      }
    });
    target.tvAudioDesc = Utils.findRequiredViewAsType(source, R.id.tvAudioDesc, "field 'tvAudioDesc'", TextView.class);
    target.tvSeekBarHint = Utils.findRequiredViewAsType(source, R.id.tvSeekBarHint, "field 'tvSeekBarHint'", TextView.class);
    target.tvSeekBarDuration = Utils.findRequiredViewAsType(source, R.id.tvSeekBarDuration, "field 'tvSeekBarDuration'", TextView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
    view = Utils.findRequiredView(source, R.id.imbtnLike, "field 'imbtnLike' and method 'onClickLike'");
    target.imbtnLike = Utils.castView(view, R.id.imbtnLike, "field 'imbtnLike'", ImageButton.class);
    likeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLike(p0);
      }
    });
    target.relative_audio = Utils.findRequiredViewAsType(source, R.id.dataArea, "field 'relative_audio'", LinearLayout.class);
    target.progress_loading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progress_loading'", ProgressBar.class);
    // Next, previous, share and download have handlers but no fields, so only the click view is
    // kept.
    view = Utils.findRequiredView(source, R.id.imbtnNext, "method 'onClickIncrease'");
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIncrease(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imbtnPrevious, "method 'onClickDecrease'");
    previousClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDecrease(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imbtnShare, "method 'shareFile'");
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imBtnDownload, "method 'onClickDownload'");
    downloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioDetails target = this.target;
    // A second unbind fails at once instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.play = null;
    target.seekbar = null;
    target.imBG = null;
    target.linLoadingFailed = null;
    target.tvAudioDesc = null;
    target.tvSeekBarHint = null;
    target.tvSeekBarDuration = null;
    target.tvTitleName = null;
    target.tvAuthorName = null;
    target.progress = null;
    target.imbtnLike = null;
    target.relative_audio = null;
    target.progress_loading = null;

    // Removing the listeners stops the anonymous listener objects from keeping a reference to the
    // activity after unbinding.
    playClickView.setOnClickListener(null);
    playClickView = null;
    reloadClickView.setOnClickListener(null);
    reloadClickView = null;
    likeClickView.setOnClickListener(null);
    likeClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    previousClickView.setOnClickListener(null);
    previousClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
  }
}
