/*
 * Collects app-wide helpers: OkHttp multipart image parts for uploads, time and date formatting,
 * text truncation, touch freezing, text sharing, keyboard hiding, MIME type lookup, error toasts
 * and clipboard copying. Instance methods use an activity or context; the static ones need no
 * instance. The constructor stores a context for onResponseError and also sets the static
 * sharedPref that getLang reads, so getLang needs an instance built first.
 */
package com.cyralor.mktabty.utilities.uihelper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.db.SharedPref;
import com.cyralor.mktabty.utilities.constants.Constants;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GeneralUtils {

    private Context context;
    private static String TAG = "GeneralUtils";

    /**
     * Static and shared by all instances; each new GeneralUtils replaces it with one built from
     * its own context.
     */
    private static SharedPref sharedPref;
    public GeneralUtils(Context context) {
        this.context= context;
        sharedPref = new SharedPref(context);
    }

    /**
     * Any exception while building the part is logged and swallowed, so callers get null and must
     * check for it; the form field name is "image".
     */
    public static MultipartBody.Part getFileMultiPart(String image) {
        MultipartBody.Part body = null;
        try {
            File file = new File(image);
            RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);
            body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
            Log.d(TAG, "body is not null");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "maybe body is null and message is " + e.getMessage());
        }
        return body;
    }

    public static MultipartBody.Part getImageRequestBody(String image) {
        MultipartBody.Part body = null;
        RequestBody requestFile;
        // A null path or the literal text "null" gives a null part, so no image is sent.
        if (image != null && !image.equals("null")) {
            File file = new File(image);
            requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        }
        return body;
    }


    public static String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String hoursString = "";
        // Convert total duration into time

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // Example: 3,725,000 ms gives hours 1, minutes 2 and seconds 5, so "1:2:05"; only seconds
        // are zero-padded, and the hours part is left out when it is zero.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            hoursString = hours + ":";
        }
        // Prepending 0 to seconds if it is one digit
        secondsString = (seconds < 10) ? "0" + seconds : "" + seconds;
        finalTimerString = hoursString + minutes + ":" + secondsString;
        return finalTimerString;
    }

    /**
     * Example: "Hello world" with limit 5 gives "Hello" followed by the read-more string; a null s
     * throws.
     */
    public static String articleLimit(Context context, String s, int limit) {
        String result = "";
        if (s.length() > limit) {
            result = s.substring(0, limit) + context.getString(R.string.read_more);
        } else {
            result = s;
        }
        return result;
    }


    /**
     * The context must be an Activity or the cast throws; with FLAG_NOT_TOUCHABLE the window
     * ignores every touch until unFreezeWindow clears it.
     */
    public void freezeWindow(Context context) {
        if (context != null) {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void unFreezeWindow(Context context) {
        if (context != null) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Title, author and description are added only when non-null, but shared_by and by are always
     * concatenated, so a null shows as "null"; the app message and store link follow, sent through
     * a chooser.
     */
    public void shareFile(Context context, String title, String author, String description, String shared_by, String by) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String messg = "";
        String shareBody = "";
        if (title != null) {
            messg = messg + title;
        }
        if (author != null) {
            messg = messg + " " + context.getString(R.string.for_author) + " " + author + "\n";
        }
        if (description != null) {
            messg = messg + context.getString(R.string.book_descreption) + " : " + description + "\n";
        }
        messg = messg + shared_by + " " + by + "\n";
        shareBody = messg + context.getString(R.string.share_app_message) + " " + Constants.google_play_link;
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_by)));
    }

    public void hideSoftKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) (context).getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = context.getCurrentFocus();
        // Nothing focused, so no keyboard to hide
        if (focus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static String getDate(long timeStamp) {
        // The English locale keeps Latin digits and AM/PM markers whatever the device language;
        // the pattern uses a 12-hour clock.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd   hh:mm a", new Locale("en"));
        Date netDate = (new Date(timeStamp));
        return dateFormat.format(netDate);
    }
    /**
     * Throws NullPointerException if no GeneralUtils has been constructed yet, since sharedPref is
     * set only in the constructor.
     */
    private static String getLang() {
        return sharedPref.getLanguage();
    }

    /**
     * Returns the part of the MIME type before the slash, e.g. "a.jpg" maps to "image/jpeg" and
     * gives "image"; null when the extension has no known type.
     */
    public static String getTypeFromURL(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType != null) {
                String[] mimeParts = mimeType.split("/");
                if (mimeParts.length > 0) {
                    type = mimeParts[0];
                }
            }
        }
        return type;
    }

    /**
     * The result keeps the dot and uses the last dot anywhere in the path, e.g. "docs/a.pdf" gives
     * ".pdf"; no dot gives null.
     */
    public static String getFileExtension(String path) {
        return path.contains(".") ? path.substring(path.lastIndexOf(".")) : null;
    }


    /**
     * With isMessage the throwable's own message is shown, otherwise the generic connection-error
     * string; it uses the constructor's context.
     */
    public void onResponseError(Throwable t, boolean isMessage) {
        Toast.makeText(context, isMessage ? t.getMessage() : context.getString(R.string.api_connection_error), Toast.LENGTH_SHORT).show();
        try {
            Log.e(TAG, "onResponseError: " + t.getMessage());
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * The answer comes from utilcode's NetworkUtils.isConnected.
     */
    public static boolean isInternetConnected(Context context) {
        if (NetworkUtils.isConnected()) {
            return true;
        } else {
            return false;
        }
    }



    public static void copyTextToClipBoard(Context context, String text){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text with no label, and it replaces the current clipboard content.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context,context.getString(R.string.article_copied),Toast.LENGTH_SHORT).show();
    }


}
