/*
 * Lets the user pick an image source in an alert whose positive button reports gallery and whose
 * negative button reports camera to the listener. The constructor also keeps the activity and
 * builds a MarshMallowPermissions for it.
 */
package com.cyralor.mktabty.utilities.uihelper;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.cyralor.mktabty.R;

public class UploadImagesProcesses {

    private MarshMallowPermissions marshMallowPermission;

    private Activity activity;

    public UploadImagesProcesses(Activity context) {
        this.activity= context;
        marshMallowPermission = new MarshMallowPermissions(context);
    }

    public void startDialog(DialogClickListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle( activity.getString(R.string.upload_image_dialog_title));
        builder.setMessage( activity.getString(R.string.upload_image_dialog_message));
        // The positive slot means gallery and the negative slot means camera; the dialog stays
        // cancelable, so a back press or an outside tap calls neither.
        builder.setPositiveButton(activity.getResources().getString(R.string.gallary), (dialogInterface, i) -> {
            listener.onGallaryClicked();
        });
        builder.setNegativeButton(activity.getResources().getString(R.string.camera), ((dialogInterface, i) -> {
            listener.onCameraClicked();
        }));
        builder.show();
    }


    public interface DialogClickListener{
        void onGallaryClicked();
        void onCameraClicked();

    }

}
