package com.cyralor.mktabty;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.cyralor.mktabty.db.SharedPref;
import com.cyralor.mktabty.models.LanguageModel;
import com.cyralor.mktabty.models.User;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * Shared start of the app's job tests: the backend stand-in on a free loopback port, the app pointed at it, and the
 * states a job starts from (a chosen language, a token from a real login).
 */
public abstract class AppTestSupport {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        Constants.BackendConstants.servicesPath = backend.baseUrl();
        // The host creates the manifest's content providers (Picasso's, Firebase's) when the process starts.
        for (ProviderInfo provider : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS)
                .providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
    }

    @After
    public void stopBackend() {
        // Runs what the last click posted (ButterKnife re-enables clicks through a post), then stops the stand-in.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    protected SharedPref prefs() {
        return new SharedPref(RuntimeEnvironment.getApplication());
    }

    /** The language a user picked on the Language screen ("en" or "ar"). */
    protected void chooseLanguage(String lang) {
        LanguageModel language = new LanguageModel(prefs());
        language.setLanguage(lang);
        prefs().saveLanguage(language);
    }

    /** Logs in on the stand-in as the app does and stores the answer as Login does. */
    protected void signIn(String email, String password) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(backend.baseUrl() + "loginPage")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data");
            SharedPref prefs = prefs();
            User user = new User(prefs);
            user.setUserToken(data.get("api_token").getAsString());
            user.setUserID(String.valueOf(data.get("id").getAsInt()));
            prefs.saveUserData(user);
        }
    }

    protected void signInAsSara() throws IOException {
        signIn("sara@example.com", "sara1234");
    }

    /** Runs the main looper until the condition holds after it, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
