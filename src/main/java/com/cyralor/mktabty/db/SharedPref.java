/*
 * Wraps the private "appdata" SharedPreferences file with typed helpers for the login token and
 * user id, the chosen language, the last message id and a few boolean flags. All writes go through
 * saveStringData or saveBooleanData and all reads through the two private getters. As a result, a
 * missing string key comes back null and a missing flag comes back false.
 */
package com.cyralor.mktabty.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyralor.mktabty.models.LanguageModel;
import com.cyralor.mktabty.models.User;
import com.cyralor.mktabty.utilities.constants.Constants;

public class SharedPref {

    /**
     * Obtained by name, so separate SharedPref instances in the same process read and write the
     * same stored data.
     */
    private SharedPreferences preferences;
    private Context context;

    public SharedPref(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("appdata", Context.MODE_PRIVATE);
    }

    //-----------------------General Methods -----------------------
    public void saveStringData(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background. A get
        // that follows sees the new value, but a failed disk write is not reported.
        editor.apply();
    }

    public void saveBooleanData(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private String getStringData(String key) {
        return preferences.getString(key, null);
    }

    private boolean getBooleanData(String key) {
        return preferences.getBoolean(key, false);
    }

    //----------------------- Functions -----------------------
    public void saveUserData(User user) {
        saveStringData(Constants.SharedPrefKeys.APITOKENNAME, user.getUserToken());
        saveStringData(Constants.SharedPrefKeys.USERID, user.getUserID());
    }

    public void logout() {
        // Writing null for a key removes it, so getUserToken and getUserID return null again after
        // logout.
        saveStringData(Constants.SharedPrefKeys.APITOKENNAME, null);
        saveStringData(Constants.SharedPrefKeys.USERID, null);
    }

    public void saveLanguage(LanguageModel language){
        saveStringData(Constants.SharedPrefKeys.language,language.getLanguage());
    }

    /**
     * Both flag setters only ever store true; no method in this class sets these flags back to
     * false.
     */
    public void saveHomeScreen(){
        saveBooleanData(Constants.SharedPrefKeys.home_screen_State,true);
    }
    public void saveIntroState(){
        saveBooleanData(Constants.SharedPrefKeys.intro_state,true);
    }

    public String getUserToken() {
        return getStringData(Constants.SharedPrefKeys.APITOKENNAME);
    }

    public String getLastMessageId() {
        return getStringData(Constants.SharedPrefKeys.messageId);
    }

    public void setLastMessageID(String messageId) {
        saveStringData(Constants.SharedPrefKeys.messageId, messageId);
    }

    public String getUserID() {
        return getStringData(Constants.SharedPrefKeys.USERID);
    }

    public String getLanguage(){
       return   getStringData(Constants.SharedPrefKeys.language);
    }

    public boolean getHomeScreenState(){
         return  getBooleanData(Constants.SharedPrefKeys.home_screen_State);
    }
    public boolean getIntroState(){
       return  getBooleanData(Constants.SharedPrefKeys.intro_state);
    }

    /**
     * Reads a boolean flag rather than a string, defaulting to false when it was never written.
     * This class has no dedicated setter for it, so it can only be set through saveBooleanData.
     */
    public boolean getFireBaseToken(){
        return getBooleanData(Constants.SharedPrefKeys.FIREBASETOKEN);
    }
}
