/*
 * Builds a material bottom sheet from the confirm layout and binds its two buttons and its body
 * text. Callers fill these in through the setters before showing the dialog returned by
 * getBottomSheetDialog. Each button runs only the listener given to it, so closing the sheet is up
 * to those listeners.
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
 * Bottom sheet with a message and yes / cancel buttons; the caller sets the text and both
 * actions.
 */
public class DialogConfirmMessage {

    @BindView(R.id.button1_Button)
    Button buttonPositive_Button;
    @BindView(R.id.button2_Button)
    Button buttonNegative_Button;
    @BindView(R.id.body_TextView)
    TextView body_TextView;

    private Dialog bottomSheetDialog;

    public DialogConfirmMessage(Activity activity) {
        bottomSheetDialog = new BottomSheetDialog(activity);
        View sheetView = View.inflate(activity, R.layout.dialog_confirm_message, null);
        bottomSheetDialog.setContentView(sheetView);
        // Binding comes after inflation and setContentView, because the button and text fields are
        // null until this runs.
        ButterKnife.bind(this, sheetView);
    }

    public void setPositiveListener(View.OnClickListener onClickListener) {
        buttonPositive_Button.setOnClickListener(onClickListener);
    }

    public void setNegativeListener(View.OnClickListener onClickListener) {
        buttonNegative_Button.setOnClickListener(onClickListener);
    }

    public void setBodyText(String text) {
        // The text can be changed at any time before showing, so one dialog instance can ask
        // several questions.
        body_TextView.setText(text);
    }

    public Dialog getBottomSheetDialog() {
        return bottomSheetDialog;
    }
}
