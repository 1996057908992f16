/*
 * Wraps a material BottomSheetDialog made from the admin message layout. The constructor inflates
 * the sheet, sets it as the dialog's content, then binds the button and text fields to it. Callers
 * set the button's listener, then take the dialog from either getter; the one that takes a string
 * also fills in the body text.
 */
package com.cyralor.mktabty.activities.chat;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyralor.mktabty.R;

/**
 * Bottom sheet that shows a message from the admin with one button.
 */
public class DialogAdminMessage {

    @BindView(R.id.button1_Button)
    Button buttonPositive_Button;
    @BindView(R.id.body_TextView)
    TextView body_TextView;

    private Dialog bottomSheetDialog;

    public DialogAdminMessage(Activity activity) {
        bottomSheetDialog = new BottomSheetDialog(activity);
        View sheetView = View.inflate(activity, R.layout.dialog_admin_message, null);
        bottomSheetDialog.setContentView(sheetView);
        // Must follow inflation, because the two fields stay null until this runs.
        ButterKnife.bind(this, sheetView);
    }

    public void setPositiveListener(View.OnClickListener onClickListener) {
        // Without this call, tapping the button does nothing; closing the sheet is left to the
        // listener passed in.
        buttonPositive_Button.setOnClickListener(onClickListener);
    }

    public Dialog getBottomSheetDialog() {
        return bottomSheetDialog;
    }

    /**
     * Puts the message into the sheet and returns it, ready to show.
     */
    public Dialog getBottomSheetDialog(String message) {
        // Replaces any earlier text, so the same instance can be shown again with another message.
        body_TextView.setText(message);
        return bottomSheetDialog;
    }
}
