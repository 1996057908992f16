/*
 * Shows a non-cancelable alert with a message and one accept button that calls the listener's
 * OnPositive.
 */
package com.cyralor.mktabty.utilities.uihelper;

import android.app.AlertDialog;
import android.content.Context;

import com.cyralor.mktabty.R;

public class MessageDialog {
    private Context context;

    /**
     * The builder is reused; each showDialog call sets the message and button again and never sets
     * a title.
     */
    private AlertDialog.Builder builder;

    public MessageDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public void showDialog(String content, DialogClickListener listener) {
        builder.setMessage(content);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.accept), (dialog, which) -> {
            listener.OnPositive();
        });
        builder.setCancelable(false);
        builder.show();
    }

    public interface DialogClickListener {
        void OnPositive();

    }

}
