package com.cyralor.mktabty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyralor.mktabty.db.SharedPref;
import com.cyralor.mktabty.models.LanguageModel;
import com.cyralor.mktabty.models.User;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.backend.BackendServer;

/**
 * Shared start of the app's job tests: the backend stand-in on a free loopback port, the app pointed at it, and the
 * states a job starts from (a chosen language, a token from a real login).
 */
public abstract class AppTestSupport {

    /**
     * Each test gets its own backend; port 0 lets the system pick a free port, so tests never
     * clash on one.
     */
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        // Set before any screen opens, so every request the app builds goes to this backend. The
        // endpoint name is joined straight onto baseUrl(), so it has to end with a slash.
        Constants.BackendConstants.servicesPath = backend.baseUrl();
        // This host has no Google Play services, so the advertising id service a library binds in the background is absent.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // The host creates the manifest's content providers (Picasso's, Firebase's) when the process starts.
        for (ProviderInfo provider : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS)
                .providers) {
            // Every provider the manifest declares must load from the test classpath; a missing
            // class fails the setup of every test.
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
        // The same JSON login body the app sends, posted to the same endpoint.
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(backend.baseUrl() + "loginPage")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // The answer must carry data.api_token and an integer data.id. A refused login has no
        // usable data, so this throws instead of storing a half session. The id is stored as text,
        // e.g. 1 becomes "1".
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

    /**
     * The account the backend holds as user 1; the tests expect that id after her login.
     */
    protected void signInAsSara() throws IOException {
        signIn("sara@example.com", "sara1234");
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** Starts this screen with a plain intent and takes it through its whole setup. */
    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The screen started last, or null when none was; reading it takes it off the list. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started screen and checks that it is the given one. */
    protected static Intent nextStarted(Class<?> screen) {
        // Peeking leaves the intent on the list while waiting, so a screen started later from a
        // network callback is still caught.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        // Only explicit intents have a component; an implicit one fails here with a
        // NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks and waits for the stand-in's answer as a toast. */
    protected static String clickForToast(Activity screen, int id) {
        // Cleared first, so a toast left from an earlier step cannot end the wait.
        ShadowToast.reset();
        click(screen, id);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        // Searches the whole window, so views outside the content layout are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The items of the popup menu shown last; picks the one with the given id when it is not 0. */
    protected static List<Integer> popupMenu(Activity screen, int pick) {
        // The popup is the window added last, so it is read from the end of the window list.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            ids.add(((MenuItem) menu.getAdapter().getItem(i)).getItemId());
            // The click happens inside the loop, and every id is still collected. An int id of 0
            // means no item is clicked.
            if (ids.get(i) == pick) menu.performItemClick(null, i, i);
        }
        return ids;
    }

    /**
     * Depth-first, returning the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Scrolls the list to this position and returns that row once it is laid out. A scroll to a row
     * whose page is still loading is dropped by the list, so it is asked for again until the row is in.
     */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> {
            if (list.findViewHolderForAdapterPosition(position) != null) return true;
            list.scrollToPosition(position);
            return false;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The posted notification with this title, or null. */
    protected static Notification posted(String title) {
        // Notifications without a title are skipped, since equals(null) is false.
        for (Notification n : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications())
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        return null;
    }

    /** What a tap on the notification with this title opens. */
    protected static Intent tapTarget(String title) {
        // Throws a NullPointerException when no notification has this title.
        return shadowOf(posted(title).contentIntent).getSavedIntent();
    }

    /**
     * The pull-to-refresh gesture ends by calling the layout's listener. As on a device, it starts only
     * once the spinner is gone, so no page that the list's end asked for is still on its way.
     */
    protected static void pullToRefresh(View screen) throws Exception {
        SwipeRefreshLayout layout = screen.findViewById(R.id.swipe_SwipeRefreshLayout);
        waitUntil(() -> !layout.isRefreshing());
        // Reads SwipeRefreshLayout's private listener field by name; if the library renames it,
        // this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    protected static void pullToRefresh(Activity screen) throws Exception {
        pullToRefresh(screen.getWindow().getDecorView());
    }

    /** Runs the main looper until the condition holds after it, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // About 500 rounds of 20 ms before the deadline.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idle before each check, so work that background threads posted to the main thread
            // has run when the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The last check comes before this assertion, so a condition met at the deadline still
            // passes.
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
            try {
                // The pause lets network threads make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the condition holds or the
                // deadline fails the test.
                Thread.currentThread().interrupt();
            }
        }
    }
}
