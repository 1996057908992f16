/*
 * Checks and requests the runtime permissions for writing external storage and for the camera on
 * behalf of one activity. Requests go through ActivityCompat, and the user's answers reach that
 * activity's onRequestPermissionsResult tagged with the request codes below, so the activity has
 * to test for these same codes.
 */
package com.cyralor.mktabty.utilities.uihelper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MarshMallowPermissions {

    /**
     * The codes must stay distinct so the result callback can tell which permission request
     * answered.
     */
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 130;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 110;
    Activity activity;

    public MarshMallowPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only for PERMISSION_GRANTED; a denied permission gives false.
     */
    public boolean checkPermissionForExternalStorage() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED)

            return true;
        else
            return false;
    }

    public boolean checkPermissionForCamera() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }


    public void requestPermissionForExternalStorage() {
        // shouldShowRequestPermissionRationale is true after an earlier denial, and only then does
        // a long toast explain the need; both branches make the same request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, "External Storage permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);

        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }
    }

    public void requestPermissionForCamera() {
        // Same flow as storage: the camera request is the same in both branches, and the toast
        // appears only when a rationale is due.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            Toast.makeText(activity, "Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);

        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);

        }
    }

}
