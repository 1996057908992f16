/*
 * Guest landing screen. It applies the saved language, binds the three buttons, and sends each one
 * to its screen. The guest button records the choice in shared preferences and starts MainActivity
 * as the root of a new task, then finishes itself.
 */
package com.cyralor.mktabty.activities.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.auth.Login;
import com.cyralor.mktabty.activities.auth.Register;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

/**
 * Landing screen for guests: log in, register, or go on as a guest. Going on as a guest is
 * remembered, so SplashScreen opens MainActivity directly next time.
 */
public class HomeScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // Runs after setContentView and before binding. The language comes from the base class's
        // language field.
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnLogin)
    public void onClickLogin(View view) {
        startActivity(new Intent(this, Login.class));
    }

    @OnClick(R.id.btnRegister)
    public void onClickRegister(View view) {
        startActivity(new Intent(this, Register.class));
    }

    @OnClick(R.id.btnGuest)
    public void onClickGuest(View view) {
        // Saved before navigating, so the choice is stored even if this screen is never resumed.
        sharedPrefData.saveHomeScreen();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP drops any activities above an existing MainActivity. Together with finish(),
        // the back button does not lead back to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
