/*
 * Menu screen for starting a new article, with a progress card and a back button. It offers two
 * public View-taking handlers: one opens the lettering editor directly, and one first asks for
 * audio recording and storage permissions before opening the audio editor. Dexter delivers the
 * permission results asynchronously through a listener. That listener either starts AddAudioBlog
 * or shows a denial toast.
 */
package com.cyralor.mktabty.activities.articles;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import java.util.List;

public class AddBlog extends BaseActivity {

    /**
     * Bound card for progress; nothing in this screen changes its visibility.
     */
    @BindView(R.id.progress)
    CardView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_blog);
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);

    }


    /**
     * Requests all three permissions in one flow; the audio editor opens only when every one is
     * granted, so granting recording but refusing storage still ends in the denial toast.
     */
    private void checkPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            onPermissionGranted();
                        } else {
                            onPermissionDenied();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing the user any
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }


    private void onPermissionGranted() {
        startActivity(new Intent(this, AddAudioBlog.class));
    }

    private void onPermissionDenied() {
        Toast.makeText(this, getResources().getString(R.string.permissionDenied), Toast.LENGTH_SHORT).show();
    }


    @OnClick(R.id.imbtnBack)
    public void btnBack(View view) {
        finish();
    }

    /**
     * Opens the lettering editor without any permission check; that editor asks for its own camera
     * permissions when an image is added.
     */
    public void onAddLetteringBlogClicked(View view) {
        startActivity(new Intent(this, AddLetteringBlog.class));
    }

    public void onAddVoiceBlogClicked(View view) {
        // The audio editor is reached only through the permission check, never directly.
        checkPermission();
    }
}
