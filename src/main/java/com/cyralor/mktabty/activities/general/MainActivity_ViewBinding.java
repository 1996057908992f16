/*
 * Binds MainActivity's annotated fields to views found by id under the given root. It attaches
 * debounced click listeners that call the activity's four button handlers with the clicked view.
 * The button views are also kept in this binding's own fields so unbind can detach their listeners
 * after the activity fields are nulled. Any missing id or wrong view type throws in the
 * constructor, before later views are bound. unbind clears all eight activity fields and the four
 * listeners, and throws if run twice.
 */
package com.cyralor.mktabty.activities.general;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cyralor.mktabty.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btnLikesView;

  private View btnDownloadsView;

  private View btnMessagesView;

  private View btnSearchView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The single-argument form searches from the window's decor view, which holds the layout set
    // with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and casts the view, and throws with the quoted
    // description if the id is absent or the view has another type.
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", BottomNavigationView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.adView_AdView = Utils.findRequiredViewAsType(source, R.id.adView_AdView, "field 'adView_AdView'", AdView.class);
    // Views that are both fields and click targets are first looked up untyped so they can take
    // the listener, then cast for the field.
    view = Utils.findRequiredView(source, R.id.btnLikes, "field 'btnLikes' and method 'onLikeButtonClicked'");
    target.btnLikes = Utils.castView(view, R.id.btnLikes, "field 'btnLikes'", TextView.class);
    btnLikesView = view;
    // DebouncingOnClickListener suppresses a rapid second click while the first is being handled,
    // so a quick double tap is less likely to open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDownloads, "field 'btnDownloads' and method 'onDownloadButtonClicked'");
    target.btnDownloads = Utils.castView(view, R.id.btnDownloads, "field 'btnDownloads'", TextView.class);
    btnDownloadsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMessages, "field 'btnMessages' and method 'onMessagesClicked'");
    target.btnMessages = Utils.castView(view, R.id.btnMessages, "field 'btnMessages'", TextView.class);
    btnMessagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessagesClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onClickSearch'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", ImageButton.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch(p0);
      }
    });
    // etSearch is bound as a field only; its editor action listener is installed by the activity
    // itself.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means the bindings were already cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.viewPager = null;
    target.adView_AdView = null;
    target.btnLikes = null;
    target.btnDownloads = null;
    target.btnMessages = null;
    target.btnSearch = null;
    target.etSearch = null;

    // Listeners are removed through the stored views because the activity's button fields were
    // nulled just above.
    btnLikesView.setOnClickListener(null);
    btnLikesView = null;
    btnDownloadsView.setOnClickListener(null);
    btnDownloadsView = null;
    btnMessagesView.setOnClickListener(null);
    btnMessagesView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
