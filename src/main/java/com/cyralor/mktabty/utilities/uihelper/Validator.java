/*
 * Static form checks: each one clears the earlier error, tests the input, and on failure shows an
 * error on the TextInputLayout when one is given, or else on the EditText, then returns false.
 * isEmailAddress goes through isValid, which first checks for text with hasText.
 */
package com.cyralor.mktabty.utilities.uihelper;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.cyralor.mktabty.R;

import java.util.regex.Pattern;

public class Validator {


    /**
     * Three digits, a hyphen, then seven digits, e.g. "050-1234567".
     */
    private static final String PHONE_REGEX = "\\d{3}-\\d{7}";
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    public static boolean isEmailAddress(Context context, EditText editText, boolean required, TextInputLayout textInputLayout) {
        return isValid(context, editText, EMAIL_REGEX, context.getResources().getString(R.string.email_error), required, textInputLayout);
    }

    /**
     * Checks the phone argument, not the EditText's text, against Android's PHONE pattern; the
     * error is still shown on the EditText.
     */
    public static boolean isPhoneNumber(Context context, EditText editText, String phone) {
        editText.setError(null);
        if (!Patterns.PHONE.matcher(phone).matches()) {
            editText.setError(context.getResources().getString(R.string.not_phone));
            return false;
        } else {
            return true;
        }
    }

    /**
     * The trimmed text must match the whole regex; when required is false no check runs and the
     * result is true, with the old error cleared.
     */
    public static boolean isValid(Context context, EditText editText, String regex, String errMsg, boolean required, TextInputLayout textInputLayout) {
        String text = editText.getText().toString().trim();
        if (textInputLayout != null) {
            textInputLayout.setError(null);
        } else {
            editText.setError(null);
        }
        boolean ret = true;
        // Emptiness is tested first, so a blank required field shows the required message rather
        // than the format error.
        if (required && !hasText(context, editText, textInputLayout)) return false;
        if (required && !Pattern.matches(regex, text)) {
            if (textInputLayout != null) {
                textInputLayout.setError(errMsg);
            } else {
                editText.setError(errMsg);
            }

            ret = false;
        }

        return ret;
    }

    public static boolean hasText(Context context, EditText editText, TextInputLayout textInputLayout) {
        String text = editText.getText().toString().trim();
        if (textInputLayout != null) {
            textInputLayout.setError(null);
        } else {
            editText.setError(null);
        }
        // Because the text is trimmed, a field with only whitespace counts as empty.
        if (text.length() == 0) {
            if (textInputLayout != null) {
                textInputLayout.setError(context.getResources().getString(R.string.feild_required));
            } else {
                editText.setError(context.getResources().getString(R.string.feild_required));
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * Compares the untrimmed texts exactly and case-sensitively; the mismatch error goes on the
     * layout or on the second field.
     */
    public static boolean isMatch(Context context, EditText editText1, EditText editText2, TextInputLayout textInputLayout) {
        if (textInputLayout != null) {
            textInputLayout.setError(null);
        } else {
            editText2.setError(null);
        }
        if (!editText1.getText().toString().equals(editText2.getText().toString())) {
            if (textInputLayout != null) {
                textInputLayout.setError(context.getResources().getString(R.string.password_mismatch));
            } else {
                editText2.setError(context.getResources().getString(R.string.password_mismatch));
            }
            return false;
        } else {
            return true;
        }
    }


    public static boolean checkCodeLenght(Context context, EditText editText) {
        editText.setError(null);
        // Counts raw characters without trimming; only a length of exactly 4 passes.
        if (editText.getText().toString().length() != 4) {
            editText.setError(context.getResources().getString(R.string.four_digits_require));
            return false;
        } else {
            return true;
        }
    }


}
