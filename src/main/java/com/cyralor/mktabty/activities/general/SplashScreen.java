/*
 * Startup screen. onCreate initializes crash reporting, the Facebook SDK and Firebase and builds
 * preference-backed language and user models; routing then runs after a 2-second delay. Routing
 * tries an http deep link first. After that it sends users with no stored language to Language and
 * logged-in users to MainActivity, and everyone else to MainActivity or HomeScreen depending on a
 * stored home-screen flag. Every route that opens a screen also finishes the splash screen.
 */
package com.cyralor.mktabty.activities.general;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.audios.AudioDetails;
import com.cyralor.mktabty.activities.books.BookDetails;
import com.cyralor.mktabty.db.SharedPref;
import com.cyralor.mktabty.models.LanguageModel;
import com.cyralor.mktabty.models.User;
import com.cyralor.mktabty.utilities.constants.Constants;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class SplashScreen extends AppCompatActivity {
    private static final String TAG = "SplashScreen";
    private SharedPref sharedPrefData;
    private LanguageModel languageModel;
    private User user;
    Handler handler;
    /**
     * The same runnable instance is both posted and removed, which lets removeCallbacks find it.
     */
    Runnable routingRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_splash_screen);
        FirebaseApp.initializeApp(this);
        ButterKnife.bind(this);

        sharedPrefData = new SharedPref(this);
        languageModel = new LanguageModel(sharedPrefData);
        user = new User(sharedPrefData);
        handler = new Handler();
        routingRunnable = () -> checkIntro();
    }

    private void checkIntro() {

        // A handled deep link has already opened a screen and finished, so normal routing is
        // skipped.
        if (checkDeepLink(getIntent()))
            return;

        // A null language means the picker has never saved a choice.
        if (languageModel.getLanguage() == null) {
            startActivity(new Intent(SplashScreen.this, Language.class));
            finish();
        } else {

            checkLogin();
        }
    }

    private boolean checkDeepLink(Intent intent) {
        // Only data URIs with the "http" scheme are considered; any other intent falls through to
        // normal routing.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("http")) {
            List<String> paths = intent.getData().getPathSegments();
            // At least two path segments are required. For example, segments [type, 42] give type
            // and bookId "42", while a single segment returns false.
            if (paths.size() < 2)
                return false;

            String type = paths.get(0);
            String bookId = paths.get(1);
            return checkRoute(type, bookId);
        }
        return false;
    }


    private boolean checkRoute(String type, String bookId) {
        Intent intent = null;
        if (type.equals(Constants.Audios)) {
            intent = new Intent(this, AudioDetails.class);
        } else if (type.equals(Constants.Files)) {
            intent = new Intent(this, BookDetails.class);
        }

        // An unknown type opens nothing here and returns false, so normal routing follows.
        if (intent != null) {
            // Both detail screens receive the id under the same BOOKID key.
            intent.putExtra(Constants.BookData.BOOKID, bookId);
            startActivity(intent);
            finish();
        }
        return intent != null;
    }

    private void checkLogin() {
        if (user.isLogin()) {
            startActivity(new Intent(SplashScreen.this, MainActivity.class));
            finish();
        } else {

            checkHomeScreen();
        }
    }

    private void checkHomeScreen() {

        // When the home-screen flag is true, users who are not logged in go straight to
        // MainActivity.
        if (sharedPrefData.getHomeScreenState()) {
            startActivity(new Intent(SplashScreen.this,
                    MainActivity.class));

        } else {
            startActivity(new Intent(SplashScreen.this,
                    HomeScreen.class));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Routing starts only after the screen has stayed resumed for 2000 ms.
        handler.postDelayed(routingRunnable, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving before the delay cancels routing, and coming back posts it again with a fresh
        // 2-second wait.
        handler.removeCallbacks(routingRunnable);
    }
}
