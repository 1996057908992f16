/*
 * First-run language picker. Each button stores "ar" or "en" through a LanguageModel backed by
 * SharedPref, then moves on. It goes to the intro while the intro state flag is false, otherwise
 * straight to MainActivity, and the picker finishes in both cases.
 */
package com.cyralor.mktabty.activities.general;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralor.mktabty.R;
import com.cyralor.mktabty.db.SharedPref;
import com.cyralor.mktabty.models.LanguageModel;

public class Language extends AppCompatActivity {
    private SharedPref sharedPrefData;
    LanguageModel languageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);

        sharedPrefData = new SharedPref(this);
        // Both click handlers use these two objects, which exist only after onCreate has run.
        languageModel = new LanguageModel(sharedPrefData);
    }

    @OnClick(R.id.btnArabic)
    public void onClickArabic() {
        languageModel.setLanguage("ar");
        // The choice is saved before routing because this activity finishes immediately after.
        sharedPrefData.saveLanguage(languageModel);
        checkRouting();
    }

    @OnClick(R.id.btnEnglish)
    public void onClickEnglish() {
        languageModel.setLanguage("en");
        sharedPrefData.saveLanguage(languageModel);
        checkRouting();
    }

    private void checkRouting() {
        // Example: on a first run the intro flag is false, so the user sees IntroActivity. Once
        // that flag is true, picking a language opens MainActivity.
        if (!sharedPrefData.getIntroState()) {
            goToIntro();
        } else {
            goToMainActivity();
        }
    }

    private void goToIntro() {
        Intent intent = new Intent(Language.this, IntroActivity.class);
        // These flags together with finish() keep the picker off the back stack, so Back from the
        // next screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void goToMainActivity() {
        Intent intent = new Intent(Language.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
