/*
 * Tests what MainActivity shows when it opens and what stops a guest. Before each test English is
 * chosen and saveHomeScreen is called on SharedPref. One test signs in and reads the admin message
 * and its id from the Store, then checks that a bottom sheet shows the message once per id and
 * shows again once the id changes. The other clears the message and taps each gated control as a
 * guest, expecting the login_first dialog, whose positive button starts HomeScreen.
 */
package com.cyralor.mktabty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.books.BookDetails;
import com.cyralor.mktabty.activities.general.HomeScreen;
import com.cyralor.mktabty.activities.general.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity's admin announcement, and the sign-in gates a guest meets. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    @Before
    public void englishGuest() {
        chooseLanguage("en");
        prefs().saveHomeScreen();
    }

    /** Opens MainActivity and waits until its first page shows the latest books. */
    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView books = main.findViewById(R.id.recyclerView);
        // Items in the list mean the answer to the first books request has been handled on the
        // main thread.
        waitUntil(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
        return main;
    }

    private static String sheetText() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());
        return ((TextView) sheet.findViewById(R.id.body_TextView)).getText().toString();
    }

    @Test
    public void adminMessageShowsOncePerId() throws Exception {
        signInAsSara();
        String message;
        int id;
        // Message and id are read together under the Store's lock, so both belong to the same
        // state.
        synchronized (backend.store()) {
            message = backend.store().adminMessage;
            id = backend.store().adminMessageId;
        }
        openMain();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(message, sheetText());
        // The shown id is saved, and that saved id is what keeps the next open from showing the
        // same message.
        assertEquals(String.valueOf(id), prefs().getLastMessageId());

        // Clears the dialog record so that a null latest dialog below proves no new sheet was
        // shown.
        ShadowDialog.reset();
        openMain();
        assertEquals(null, ShadowDialog.getLatestDialog());

        synchronized (backend.store()) {
            // Any id other than the saved one counts as new; id + 1 is the simplest such value.
            backend.store().adminMessageId = id + 1;
            backend.store().adminMessage = "The library is closed on Friday.";
        }
        openMain();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("The library is closed on Friday.", sheetText());
    }

    /** The login_first dialog is up; its Yes opens HomeScreen. */
    private static void assertLoginFirstLeadsHome() {
        // Runs what the click posted, so the dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_first),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted(HomeScreen.class);
        // Clears the dialog record so the next gated tap is checked against its own dialog.
        ShadowDialog.reset();
    }

    @Test
    public void guestMeetsLoginFirstOnGatedActions() {
        synchronized (backend.store()) {
            // With no message, no bottom sheet opens over the login_first dialogs.
            backend.store().adminMessage = null;
        }
        MainActivity main = openMain();
        for (int button : new int[] {R.id.btnDownloads, R.id.btnLikes, R.id.btnMessages}) {
            main.findViewById(button).performClick();
            assertLoginFirstLeadsHome();
        }
        BottomNavigationView navigation = main.findViewById(R.id.navigationView);
        navigation.setSelectedItemId(R.id.navigation_more);
        assertLoginFirstLeadsHome();
        // A guest's tap on More must not leave More selected.
        assertNotEquals(R.id.navigation_more, navigation.getSelectedItemId());

        Activity book = Robolectric.buildActivity(BookDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), BookDetails.class).putExtra("book_id", "1")).setup().get();
        waitUntil(() -> ((TextView) book.findViewById(R.id.tvBookName)).getText().length() > 0);
        book.findViewById(R.id.imbtnLike).performClick();
        assertLoginFirstLeadsHome();
        // The like tap stopped at the dialog, so no like request was sent.
        assertNotEquals(android.view.View.VISIBLE, book.findViewById(R.id.progress).getVisibility());
    }
}
