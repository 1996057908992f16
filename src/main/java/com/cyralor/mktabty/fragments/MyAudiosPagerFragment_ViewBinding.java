/*
 * Connects the audio pager fragment to the views of its inflated layout, and the two stay linked
 * until unbind is called. The constructor looks up each view by id under source and stores it in
 * the matching field of target. A view that is missing or has the wrong type makes the lookup
 * throw right away instead of leaving a null field. Each clickable view also gets a
 * DebouncingOnClickListener that forwards to a handler on target, so a quick double tap runs the
 * handler once. unbind undoes all of this, and the instance cannot be used again after it.
 */
package com.cyralor.mktabty.fragments;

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

public class MyAudiosPagerFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set to null by unbind, which is how a second unbind call is
     * detected.
     */
    private MyAudiosPagerFragment target;

    /**
     * Each clickable view is kept here only so unbind can remove its listener later. The views are
     * stored under these names as they stand.
     */
    private View view7f0a0105;
    private View view7f0a0103;
    private View view7f0a0104;
    private View view7f0a0106;
    private View view7f0a0108;
    private View view7f0a00f1;

    @UiThread
    public MyAudiosPagerFragment_ViewBinding(final MyAudiosPagerFragment target, View source) {
      this.target = target;

      View view;
      // This view backs both the play field and the playAudio handler, so it is fetched once as a
      // plain View and then cast for the field.
      view = Utils.findRequiredView(source, R.id.imbtnPlay, "field 'play' and method 'playAudio'");
      target.play = Utils.castView(view, R.id.imbtnPlay, "field 'play'", ImageButton.class);
      view7f0a0105 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.playAudio(p0);
        }
      });
      // Views bound only to fields are fetched and type-checked in one call, and no listener is
      // attached to them.
      target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
      target.imBG = Utils.findRequiredViewAsType(source, R.id.imBG, "field 'imBG'", ImageView.class);
      target.tvAudioDesc = Utils.findRequiredViewAsType(source, R.id.tvAudioDesc, "field 'tvAudioDesc'", TextView.class);
      target.tvSeekBarHint = Utils.findRequiredViewAsType(source, R.id.tvSeekBarHint, "field 'tvSeekBarHint'", TextView.class);
      target.tvSeekBarDuration = Utils.findRequiredViewAsType(source, R.id.tvSeekBarDuration, "field 'tvSeekBarDuration'", TextView.class);
      target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
      target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
      target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
      view = Utils.findRequiredView(source, R.id.imbtnLike, "field 'imbtnLike' and method 'onClickLike'");
      target.imbtnLike = Utils.castView(view, R.id.imbtnLike, "field 'imbtnLike'", ImageButton.class);
      view7f0a0103 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickLike(p0);
        }
      });
      target.progress_loading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progress_loading'", ProgressBar.class);
      // The field is named relative_audio, but it is bound to the dataArea id and typed as a
      // LinearLayout. Changing the id or the layout type breaks this lookup.
      target.relative_audio = Utils.findRequiredViewAsType(source, R.id.dataArea, "field 'relative_audio'", LinearLayout.class);
      // Next, Previous, Share and Download have no field on the fragment. Only a click handler is
      // wired to them, and the view is kept for unbind.
      view = Utils.findRequiredView(source, R.id.imbtnNext, "method 'onClickIncrease'");
      view7f0a0104 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickIncrease(p0);
        }
      });
      view = Utils.findRequiredView(source, R.id.imbtnPrevious, "method 'onClickDecrease'");
      view7f0a0106 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickDecrease(p0);
        }
      });
      view = Utils.findRequiredView(source, R.id.imbtnShare, "method 'shareFile'");
      view7f0a0108 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.shareFile(p0);
        }
      });
      view = Utils.findRequiredView(source, R.id.imBtnDownload, "method 'onClickDownload'");
      view7f0a00f1 = view;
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
      MyAudiosPagerFragment target = this.target;
      // Only one unbind is allowed, because target is cleared on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing target first means an unbind that fails partway through still counts as done.
      this.target = null;

      // Nulling the fragment's view fields keeps the fragment from holding views that outlive it.
      target.play = null;
      target.seekbar = null;
      target.imBG = null;
      target.tvAudioDesc = null;
      target.tvSeekBarHint = null;
      target.tvSeekBarDuration = null;
      target.tvTitleName = null;
      target.tvAuthorName = null;
      target.progress = null;
      target.imbtnLike = null;
      target.progress_loading = null;
      target.relative_audio = null;

      // The anonymous listeners capture target, so removing them stops the views from calling the
      // fragment after unbind.
      view7f0a0105.setOnClickListener(null);
      view7f0a0105 = null;
      view7f0a0103.setOnClickListener(null);
      view7f0a0103 = null;
      view7f0a0104.setOnClickListener(null);
      view7f0a0104 = null;
      view7f0a0106.setOnClickListener(null);
      view7f0a0106 = null;
      view7f0a0108.setOnClickListener(null);
      view7f0a0108 = null;
      view7f0a00f1.setOnClickListener(null);
      view7f0a00f1 = null;
    }
  }
