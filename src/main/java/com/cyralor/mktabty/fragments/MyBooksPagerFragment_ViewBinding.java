/*
 * Connects MyBooksPagerFragment to the views of its inflated book-details layout until unbind is
 * called. The constructor looks up each view by id under source and stores nine of them in the
 * fragment's fields, throwing at once if a required view is missing or has the wrong type. Five
 * clickable views get a DebouncingOnClickListener that forwards to the fragment's like, back,
 * download, read and share handlers. unbind clears the fields and listeners, and it may run only
 * once.
 */
package com.cyralor.mktabty.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralor.mktabty.R;

public class MyBooksPagerFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as spent.
     */
    private MyBooksPagerFragment target;

    /**
     * These hold the clickable views only so unbind can detach their listeners.
     */
    private View view7f0a0103;
    private View view7f0a0101;
    private View view7f0a0102;
    private View view7f0a0107;
    private View view7f0a0108;

    @UiThread
    public MyBooksPagerFragment_ViewBinding(final MyBooksPagerFragment target, View source) {
      this.target = target;

      View view;
      target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
      target.tvBookDesc = Utils.findRequiredViewAsType(source, R.id.tvBookDesc, "field 'tvBookDesc'", TextView.class);
      target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tvAuthorName, "field 'tvAuthorName'", TextView.class);
      target.tvPublisherName = Utils.findRequiredViewAsType(source, R.id.tvPublisherName, "field 'tvPublisherName'", TextView.class);
      target.tvLikesNumber = Utils.findRequiredViewAsType(source, R.id.tvLikesNumber, "field 'tvLikesNumber'", TextView.class);
      target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
      // The frame field is bound to the fram id, so the id in the layout must keep that spelling.
      target.frame = Utils.findRequiredViewAsType(source, R.id.fram, "field 'frame'", RelativeLayout.class);
      target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
      // The like button is both a field and a click target, so it is fetched once, cast for the
      // field, and given a listener.
      view = Utils.findRequiredView(source, R.id.imbtnLike, "field 'imbtnLike' and method 'onClickLike'");
      target.imbtnLike = Utils.castView(view, R.id.imbtnLike, "field 'imbtnLike'", ImageButton.class);
      view7f0a0103 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickLike(p0);
        }
      });
      // Back, Download, Read and Share are wired only to handlers and have no field on the
      // fragment.
      view = Utils.findRequiredView(source, R.id.imbtnBack, "method 'onClickBack'");
      view7f0a0101 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack(p0);
        }
      });
      view = Utils.findRequiredView(source, R.id.imbtnDownload, "method 'onClickDownload'");
      view7f0a0102 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickDownload(p0);
        }
      });
      view = Utils.findRequiredView(source, R.id.imbtnRead, "method 'onClickRead'");
      view7f0a0107 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickRead(p0);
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
    }

    @Override
    @CallSuper
    public void unbind() {
      MyBooksPagerFragment target = this.target;
      // A second unbind throws because target has already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Clearing the view fields stops the fragment from holding views that have been destroyed.
      target.tvBookName = null;
      target.tvBookDesc = null;
      target.tvAuthorName = null;
      target.tvPublisherName = null;
      target.tvLikesNumber = null;
      target.container = null;
      target.frame = null;
      target.progress = null;
      target.imbtnLike = null;

      // The listeners capture target, so they are removed to stop clicks from reaching the
      // fragment after unbind.
      view7f0a0103.setOnClickListener(null);
      view7f0a0103 = null;
      view7f0a0101.setOnClickListener(null);
      view7f0a0101 = null;
      view7f0a0102.setOnClickListener(null);
      view7f0a0102 = null;
      view7f0a0107.setOnClickListener(null);
      view7f0a0107 = null;
      view7f0a0108.setOnClickListener(null);
      view7f0a0108 = null;
    }
  }
