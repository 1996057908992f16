/*
 * Shows a yes/cancel alert with the given message; yes opens HomeScreen and cancel only dismisses
 * the alert.
 */
package com.cyralor.mktabty.utilities.uihelper;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.general.HomeScreen;

public class MessageDialoge {
    public void showDialoge(Context context, String message) {
        // With a null context nothing is shown and the call returns quietly.
        if (context != null) {
            new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton(context.getResources().getString(R.string.yes), (dialogInterface, i) -> {
                        goToLogin(context);
                    })
                    .setNegativeButton(context.getResources().getString(R.string.cancel), ((dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    }))
                    .show();
        }
    }

    private void goToLogin(Context context) {
        // Starts HomeScreen on top of the current activity with no extra intent flags.
        Intent intent = new Intent(context, HomeScreen.class);
        context.startActivity(intent);

    }
}
