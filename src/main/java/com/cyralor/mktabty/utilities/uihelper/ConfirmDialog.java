/*
 * Shows a non-cancelable yes/cancel alert from one builder made with the given context, and hands
 * the button taps to a caller-supplied listener.
 */
package com.cyralor.mktabty.utilities.uihelper;

import android.app.AlertDialog;
import android.content.Context;

import com.cyralor.mktabty.R;

public class ConfirmDialog {

    /**
     * The builder is reused, so each showDialog call overwrites the title, message and both
     * buttons before it builds and shows a new dialog.
     */
    AlertDialog.Builder builder;
    private Context context;
    public ConfirmDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }
    public void showDialog(String title, String content, DialogClickListener listener){
        builder.setTitle(title);
        builder.setMessage(content);
        // With cancelable off, back and outside taps do nothing, so the listener always hears a
        // button.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.yes), (dialog, which) -> {
            listener.OnPositive();
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), (dialog, which) ->{
            listener.OnCancel();
        });
        builder.show();
    }

    public interface DialogClickListener{
        void OnPositive();
        void OnCancel();

    }

}
