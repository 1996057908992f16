package com.cyralor.mktabty.models;

import com.cyralor.mktabty.db.SharedPref;

/**
 * The chosen app language, "ar" or "en"; null until the user picks one. SharedPref.saveLanguage
 * stores it.
 */
public class LanguageModel {

    private String language;

    public LanguageModel(SharedPref sharedPref) {
        // Starts from the saved choice. setLanguage changes only this object and does not save it.
        this.language = sharedPref.getLanguage();
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
