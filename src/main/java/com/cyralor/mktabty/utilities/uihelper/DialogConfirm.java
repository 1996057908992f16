/*
 * Turns a caller-supplied Dialog into a full-width, non-cancelable confirmation sheet. It inflates
 * a layout into the dialog and binds the two buttons and two text views with ButterKnife. Callers
 * then set texts, colors and click listeners through the setters, and show or dismiss the dialog
 * returned by getBottomSheetDialog. Every setter relies on the constructor having bound the views
 * first.
 */
package com.cyralor.mktabty.utilities.uihelper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyralor.mktabty.R;

public class DialogConfirm {

    @BindView(R.id.button1_Button)
    Button buttonPositive_Button;
    @BindView(R.id.button2_Button)
    Button buttonNegative_Button;
    @BindView(R.id.title_TextView)
    TextView title_TextView;
    @BindView(R.id.body_TextView)
    TextView body_TextView;

    private Dialog bottomSheetDialog;

    public DialogConfirm(Context context, Dialog bottomSheetDialog) {
        this.bottomSheetDialog= bottomSheetDialog;
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        this.bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.bottomSheetDialog.setCancelable(false);
        View sheetView = View.inflate(context, R.layout.dialog_view_confirm, null);
        this.bottomSheetDialog.setContentView(sheetView);
        // The layout is set after the content so the window fills the screen width and its height
        // wraps the inflated sheet.
        this.bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binding fills the four annotated fields through DialogConfirm_ViewBinding; a missing or
        // mistyped view id fails here, not in the setters.
        ButterKnife.bind(this, sheetView);
    }

    public  void setPositiveListener(View.OnClickListener onClickListener){
        buttonPositive_Button.setOnClickListener(onClickListener);
    }
    public  void setNegativeListener(View.OnClickListener onClickListener){
        // Attaching a negative listener also makes that button visible, whatever visibility the
        // layout gives it.
        buttonNegative_Button.setVisibility(View.VISIBLE);
        buttonNegative_Button.setOnClickListener(onClickListener);
    }
    public void setNegativeColor(@ColorInt int color){
        // SRC_ATOP paints the color only over the opaque pixels of the existing background, so the
        // button keeps its shape.
        buttonNegative_Button.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
    public void setPositiveColor(@ColorInt int color){
        buttonPositive_Button.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
    public void setNegativeText(String text){
        buttonNegative_Button.setText(text);
    }
    public void setPositiveText(String text){
        buttonPositive_Button.setText(text);
    }

    public void setTitleText(String text){
        title_TextView.setText(text);
    }

    public void setBodyText(String text){
        body_TextView.setText(text);
    }

    public void setBackgroundColor(@ColorInt int color){
        // This tints the title view's background, not the dialog window.
        title_TextView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * The class has no show or dismiss method of its own, so callers work with the dialog returned
     * here.
     */
    public Dialog getBottomSheetDialog() {
        return bottomSheetDialog;
    }
}
