/*
 * Tests the Settings screen and the OrderBook form against the backend. Settings needs a signed-in
 * user, so those tests log in first; openSettings then waits until the form has loaded the
 * account. The tests check that bad input gives both the form_error toast and a field error
 * without changing the Store, that a picked photo and edited fields reach the Store, and that a
 * failed load offers a reload. They also check each button's target screen, and that log out
 * clears the session only after its confirm. OrderBook is used without signing in and is checked
 * until the sent order reaches the Store.
 */
package com.cyralor.mktabty.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.articles.MyBlogs;
import com.cyralor.mktabty.activities.books.OrderBook;
import com.cyralor.mktabty.activities.general.HomeScreen;
import com.cyralor.mktabty.activities.general.Language;
import com.cyralor.mktabty.activities.general.MainActivity;
import com.cyralor.mktabty.activities.general.SplashScreen;
import com.cyralor.mktabty.activities.user.Profile;
import com.cyralor.mktabty.activities.user.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

/** Settings (the account form, its buttons, log out) and asking for a missing book. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    @Before
    public void english() {
        chooseLanguage("en");
    }

    /**
     * Store user 1 is the account signInAsSara logs into, as the log out test confirms by
     * comparing its id with the saved user id.
     */
    private Store.User sara() {
        synchronized (backend.store()) {
            return backend.store().user(1);
        }
    }

    private Settings openSettings() {
        Settings settings = open(Settings.class);
        // A filled name field is taken as the sign that the account finished loading.
        waitUntil(() -> text(settings, R.id.etUserName).length() > 0);
        return settings;
    }

    @Test
    public void settingsLoadsChecksAndSavesTheAccountWithAPickedPhoto() throws Exception {
        signInAsSara();
        Settings settings = openSettings();
        assertEquals("Sara Reader", text(settings, R.id.etUserName));
        assertEquals("sara@example.com", text(settings, R.id.etEmail));
        assertEquals("01000000001", text(settings, R.id.etPhone));
        assertEquals("I read every evening.", text(settings, R.id.etBio));

        // A blank name fails only on the device: the form_error toast, a field error, no progress,
        // and the stored name unchanged.
        type(settings, R.id.etUserName, " ");
        assertEquals(string(R.string.form_error), clickForToast(settings, R.id.btnSave));
        assertEquals(string(R.string.feild_required), ((TextInputLayout) settings.findViewById(R.id.input_layout_name)).getError());
        type(settings, R.id.etUserName, "Sara");
        type(settings, R.id.etEmail, "sara@");
        assertEquals(string(R.string.form_error), clickForToast(settings, R.id.btnSave));
        assertEquals(string(R.string.email_error), ((TextInputLayout) settings.findViewById(R.id.input_layout_email)).getError());
        assertNotEquals(View.VISIBLE, settings.findViewById(R.id.progress).getVisibility());
        assertEquals("Sara Reader", sara().name);

        click(settings, R.id.imPickImage);
        // The pick is started for a result, so the test reads that request and answers it itself
        // with a photo file.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 black PNG is enough to check that the uploaded bytes arrive unchanged.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        File photo = new File(settings.getCacheDir(), "me.png");
        Files.write(photo.toPath(), png.toByteArray());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Spaces around the name check that it is saved and shown trimmed.
        type(settings, R.id.etUserName, "  Sara R.  ");
        type(settings, R.id.etEmail, "sara@example.com");
        type(settings, R.id.etPhone, "01011112222");
        type(settings, R.id.etBio, "Reading at night.");
        assertEquals(string(R.string.success_update_profile), clickForToast(settings, R.id.btnSave));
        // The form shows the account as the stand-in answered it (names come back trimmed).
        assertEquals("Sara R.", text(settings, R.id.etUserName));
        Store.User sara = sara();
        assertEquals("Sara R.", sara.name);
        assertEquals("01011112222", sara.phone);
        assertEquals("Reading at night.", sara.bio);
        synchronized (backend.store()) {
            // uploads maps the user's image value to the bytes received, which must equal the PNG
            // the picker returned.
            assertArrayEquals(png.toByteArray(), backend.store().uploads.get(sara.image));
        }
    }

    @Test
    public void settingsLoadFailureOffersAReload() throws Exception {
        signInAsSara();
        String token;
        synchronized (backend.store()) {
            token = sara().apiToken;
            // Changing the stored token makes the token the app saved stop matching, so the load
            // request fails.
            sara().apiToken = "expired";
        }
        Settings settings = open(Settings.class);
        waitUntil(() -> settings.findViewById(R.id.linLoadingFailed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, settings.findViewById(R.id.scrollview_settings_container).getVisibility());
        assertEquals(string(R.string.api_connection_error), ShadowToast.getTextOfLatestToast());

        synchronized (backend.store()) {
            sara().apiToken = token;
        }
        // Once the real token is back, tapping the failure panel loads the account again and hides
        // the panel.
        click(settings, R.id.linLoadingFailed);
        waitUntil(() -> "Sara Reader".equals(text(settings, R.id.etUserName)));
        assertEquals(View.GONE, settings.findViewById(R.id.linLoadingFailed).getVisibility());
    }

    @Test
    public void moreOpensSettingsWhoseButtonsOpenTheirScreens() throws Exception {
        signInAsSara();
        MainActivity main = open(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigation_more);
        nextStarted(Settings.class);

        Settings settings = openSettings();
        click(settings, R.id.btnProfile);
        Intent profile = nextStarted(Profile.class);
        // Profile gets the signed-in user's id as the string extra user_id.
        assertEquals("1", profile.getStringExtra("user_id"));
        click(settings, R.id.btnBlogs);
        nextStarted(MyBlogs.class);
        click(settings, R.id.btnOrderBook);
        nextStarted(OrderBook.class);
        click(settings, R.id.btnChangeLanguage);
        nextStarted(Language.class);
    }

    @Test
    public void logOutClearsTheSessionAfterTheConfirm() throws Exception {
        signInAsSara();
        Settings settings = openSettings();
        click(settings, R.id.btnLogout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps the session: the user id stays saved and no screen opens.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(sara().id), prefs().getUserID());
        assertNull(nextStarted());

        click(settings, R.id.btnLogout);
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.logout_message), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent home = nextStarted(HomeScreen.class);
        // The mask leaves only CLEAR_TASK, so the test checks that flag and ignores the others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertNull(prefs().getUserToken());
        assertNull(prefs().getUserID());

        Robolectric.buildActivity(SplashScreen.class).setup();
        // Two seconds of looper time lets the splash delay pass; with no session, splash goes to
        // HomeScreen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        nextStarted(HomeScreen.class);
    }

    @Test
    public void orderBookChecksTheFormThenSendsIt() {
        OrderBook order = open(OrderBook.class);
        // On an empty form the phone field reports feild_required.
        click(order, R.id.btnSend);
        assertEquals(string(R.string.feild_required), ((TextInputLayout) order.findViewById(R.id.input_layout_phone)).getError());
        // Text that is not a phone number gets not_phone on the EditText itself, and nothing is
        // sent.
        type(order, R.id.etPhone, "call me");
        type(order, R.id.etUserName, "Hala");
        type(order, R.id.etBookName, "Desert Stars");
        type(order, R.id.etAuthorName, "Nabil Aziz");
        click(order, R.id.btnSend);
        assertEquals(string(R.string.not_phone), ((EditText) order.findViewById(R.id.etPhone)).getError());
        assertNotEquals(View.VISIBLE, order.findViewById(R.id.progress).getVisibility());

        type(order, R.id.etPhone, "01012345678");
        assertEquals(string(R.string.request_done), clickForToast(order, R.id.btnSend));
        // The four texts join to an empty string only if every field was cleared after sending.
        assertEquals("", text(order, R.id.etBookName) + text(order, R.id.etAuthorName) + text(order, R.id.etPhone)
                + text(order, R.id.etUserName));
        synchronized (backend.store()) {
            Store.Order sent = backend.store().orders.get(backend.store().orders.size() - 1);
            // Joining the stored fields with | checks all four in one compare.
            assertEquals("Desert Stars|Nabil Aziz|01012345678|Hala",
                    sent.bookName + "|" + sent.authorName + "|" + sent.phone + "|" + sent.userName);
        }
    }
}
