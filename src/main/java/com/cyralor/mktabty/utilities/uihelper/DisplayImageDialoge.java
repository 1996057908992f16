/*
 * Shows a URL image with Picasso in a title-less dialog with a transparent background, with the
 * app logo as a placeholder until the image loads.
 */
package com.cyralor.mktabty.utilities.uihelper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.cyralor.mktabty.R;

public class DisplayImageDialoge {


    public void showImage(Context context, String imageUrl) {   
        Dialog imageDialog = new Dialog(context);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the image view visible, with no default
        // dialog frame behind it.
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageDialog.setOnDismissListener(dialog -> {

        });
        ImageView imageView = new ImageView(context);
        // Picasso loads asynchronously, so the dialog below is shown straight away and displays
        // the placeholder until the download finishes.
        Picasso.get().load(imageUrl).placeholder(R.drawable.ic_logo).into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception ex) {

            }
        });
        // MATCH_PARENT in both directions lets the image view take the whole dialog window.
        imageDialog.addContentView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageDialog.show();
    }
}
