/*
 * Shows a screen whose title is set to a fixed message string once its layout is inflated and its
 * views are bound.
 */
package com.cyralor.mktabty.activities.broadcast;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyralor.mktabty.R;

public class UploadBroadCast extends AppCompatActivity {


    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_broad_cast);
        // Binding needs the inflated layout, so it must follow setContentView for tvTitle to be
        // found.
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.upload_broad_cast_message));
    }
}
