package com.cyralor.mktabty.utilities.uihelper;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Applies the chosen language ("ar" or "en") to an activity: its resources, the default locale and
 * the window's layout direction.
 */
public class LangConfiguartion {

    /**
     * A null language (none chosen yet) leaves the device locale in place.
     */
    public static void Lang(Activity activity, String lang) {
        if (lang == null)
            return;
        // Any code is accepted here; one with no matching resources falls back to the default
        // resources.
        Locale locale = new Locale(lang);
        // isRTL() reads the default locale, so it follows the last language applied here.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // Sets the direction on the views already inflated in this window.
        activity.getWindow().getDecorView().setLayoutDirection(isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * True for right-to-left default locales such as "ar", false for "en".
     */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
