/*
 * Connects the fields and click handlers of Settings to the views of its layout, and undoes that
 * connection. The constructor looks up each required id under a source view, casts it and assigns
 * it to the matching Settings field. For clickable ids it keeps the raw View and sets a
 * DebouncingOnClickListener that forwards the click to the matching Settings method. unbind nulls
 * the target's fields, detaches every listener it set and drops the kept views, so it works only
 * once.
 */
package com.cyralor.mktabty.activities.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cyralor.mktabty.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Settings_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That null is what makes a second unbind fail.
   */
  private Settings target;

  /**
   * The clickable views are kept only so unbind can detach their listeners. Back, change language,
   * logout, profile and pick image have no field in Settings, so these references are the only way
   * to reach them.
   */
  private View btnOrderBookView;
  private View btnBlogsView;
  private View btnSaveView;
  private View imProfileView;
  private View linLoadingFailedView;
  private View imbtnBackView;
  private View btnChangeLanguageView;
  private View btnLogoutView;
  private View btnProfileView;
  private View imPickImageView;

  @UiThread
  public Settings_ViewBinding(Settings target) {
    // Searches the whole window by using the decor view as the source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Settings_ViewBinding(final Settings target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or is not the given type. The description string names the field
    // in that error.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etBio = Utils.findRequiredViewAsType(source, R.id.etBio, "field 'etBio'", EditText.class);
    // For an id bound to both a field and a method, the view is found once, cast for the field,
    // and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.btnOrderBook, "field 'btnOrderBook' and method 'btnOrderBook'");
    target.btnOrderBook = Utils.castView(view, R.id.btnOrderBook, "field 'btnOrderBook'", Button.class);
    btnOrderBookView = view;
    // The debouncing listener filters rapid repeated clicks before calling the Settings handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOrderBook(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBlogs, "field 'btnBlogs' and method 'btnBlogs'");
    target.btnBlogs = Utils.castView(view, R.id.btnBlogs, "field 'btnBlogs'", Button.class);
    btnBlogsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBlogs(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'btnSave'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSave(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imProfile, "field 'imProfile' and method 'imProfile'");
    target.imProfile = Utils.castView(view, R.id.imProfile, "field 'imProfile'", CircleImageView.class);
    imProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imProfile(p0);
      }
    });
    target.tvActivityName = Utils.findRequiredViewAsType(source, R.id.tvActivityName, "field 'tvActivityName'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CardView.class);
    // A tap on the failure panel forwards to OnClickReload, which retries the account fetch.
    view = Utils.findRequiredView(source, R.id.linLoadingFailed, "field 'linLoadingFailed' and method 'OnClickReload'");
    target.linLoadingFailed = Utils.castView(view, R.id.linLoadingFailed, "field 'linLoadingFailed'", LinearLayout.class);
    linLoadingFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReload(p0);
      }
    });
    target.input_layout_name = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'input_layout_name'", TextInputLayout.class);
    target.input_layout_email = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'input_layout_email'", TextInputLayout.class);
    target.input_layout_phone = Utils.findRequiredViewAsType(source, R.id.input_layout_phone, "field 'input_layout_phone'", TextInputLayout.class);
    target.input_layout_bio = Utils.findRequiredViewAsType(source, R.id.input_layout_bio, "field 'input_layout_bio'", TextInputLayout.class);
    target.scrollview_settings_container = Utils.findRequiredViewAsType(source, R.id.scrollview_settings_container, "field 'scrollview_settings_container'", NestedScrollView.class);
    // Method-only bindings assign no field; only a listener is attached.
    view = Utils.findRequiredView(source, R.id.imbtnBack, "method 'backEvent'");
    imbtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeLanguage, "method 'btnChangeLanguage'");
    btnChangeLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnChangeLanguage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogout, "method 'onLogOutClicked'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnProfile, "method 'onClickProfile'");
    btnProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProfile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imPickImage, "method 'openChoseDialoge'");
    imPickImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChoseDialoge(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Settings target = this.target;
    // The target is taken and cleared first, so later calls see null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views.
    target.etUserName = null;
    target.etEmail = null;
    target.etPhone = null;
    target.etBio = null;
    target.btnOrderBook = null;
    target.btnBlogs = null;
    target.btnSave = null;
    target.imProfile = null;
    target.tvActivityName = null;
    target.progress = null;
    target.linLoadingFailed = null;
    target.input_layout_name = null;
    target.input_layout_email = null;
    target.input_layout_phone = null;
    target.input_layout_bio = null;
    target.scrollview_settings_container = null;

    // Removing the listeners matters because each anonymous listener captures target; once
    // detached, the views no longer reach the activity.
    btnOrderBookView.setOnClickListener(null);
    btnOrderBookView = null;
    btnBlogsView.setOnClickListener(null);
    btnBlogsView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    imProfileView.setOnClickListener(null);
    imProfileView = null;
    linLoadingFailedView.setOnClickListener(null);
    linLoadingFailedView = null;
    imbtnBackView.setOnClickListener(null);
    imbtnBackView = null;
    btnChangeLanguageView.setOnClickListener(null);
    btnChangeLanguageView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    btnProfileView.setOnClickListener(null);
    btnProfileView = null;
    imPickImageView.setOnClickListener(null);
    imPickImageView = null;
  }
}
