/*
 * Robolectric tests drive the Followers and Following screens against an in-memory backend store.
 * Each test seeds follow relations under the store's lock, opens a screen for a user id, and waits
 * for the list to fill. It then taps rows and buttons and checks both the drawn rows and the
 * store. Follow state is checked by the resource each row's button icon was drawn from, not by
 * text.
 */
package com.cyralor.mktabty.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.user.Followers;
import com.cyralor.mktabty.activities.user.Following;
import com.cyralor.mktabty.activities.user.Profile;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FollowListsTest extends AppTestSupport {

    /**
     * Robolectric application context, used to build the launch intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Passes the user id as a string extra named "user_id". setup() takes the activity through
     * create, start and resume, so its first load has already begun when this returns.
     */
    private <T extends Activity> T open(Class<T> screen, String userId) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("user_id", userId)).setup().get();
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static View row(Activity screen, int position) {
        return row(list(screen), position);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.textview_usrename)).getText().toString();
    }

    /**
     * Robolectric records which drawable resource an image was created from, so the follow state
     * can be compared as an R.drawable id.
     */
    private static int icon(View row) {
        return shadowOf(((ImageButton) row.findViewById(R.id.imagebutton_un_follow)).getDrawable()).getCreatedFromResId();
    }

    /**
     * True when userId's following set holds otherId; it takes the same lock as the seeding
     * blocks.
     */
    private boolean follows(int userId, int otherId) {
        synchronized (backend.store()) {
            return backend.store().following(userId).contains(otherId);
        }
    }

    /** Yes on the confirm dialog that the last tap opened. */
    private static void confirm(String message) {
        // Takes whichever alert dialog was shown last, so it must run right after the tap that
        // opens it; it fails if the message differs, and otherwise presses yes.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void followersOfAUserPageRefreshFollowAndOpen() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        // Sara (user 1) follows Omar (user 2), and eleven readers with ids 100 to 110 follow him
        // too, so his followers list has 1 + 11 = 12 rows.
        synchronized (backend.store()) {
            backend.store().following(1).add(2);
            for (int id = 100; id <= 110; id++) {
                Store.User reader = new Store.User();
                reader.id = id;
                reader.name = "Reader " + id;
                backend.store().users.add(reader);
                backend.store().following(id).add(2);
            }
        }
        Followers screen = open(Followers.class, "2");
        assertEquals("Followers", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        // page 1, and page 2 as the list nears its end
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 12);
        assertEquals("Sara Reader", name(row(screen, 0)));
        // Row 0 is the signed-in user herself, so her follow button is hidden.
        assertEquals(View.INVISIBLE, row(screen, 0).findViewById(R.id.imagebutton_un_follow).getVisibility());
        assertEquals("Reader 110", name(row(screen, 11)));

        // Row 1 is Reader 100, whom Sara doesn't follow yet: the button shows the follow icon, and
        // a tap follows at once with no dialog.
        View reader = row(screen, 1);
        assertEquals(R.drawable.ic_svg_white_follow, icon(reader));
        reader.findViewById(R.id.imagebutton_un_follow).performClick();
        waitUntil(() -> icon(row(screen, 1)) == R.drawable.ic_svg_white_unfollow);
        assertTrue(follows(1, 100));
        // Unfollowing, unlike following, goes through a confirm dialog first.
        row(screen, 1).findViewById(R.id.imagebutton_un_follow).performClick();
        confirm("Do you want to unfollow Reader 100");
        waitUntil(() -> icon(row(screen, 1)) == R.drawable.ic_svg_white_follow);
        assertFalse(follows(1, 100));

        synchronized (backend.store()) {
            backend.store().user(100).name = "Reader renamed";
        }
        pullToRefresh(screen);
        // After the refresh only the first page is loaded again, which is 10 rows, and row 1 shows
        // the name just changed in the store.
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 10 && name(row(screen, 1)).equals("Reader renamed"));

        // Tapping the row's card opens that reader's profile, with his id as a string extra.
        row(screen, 1).findViewById(R.id.card).performClick();
        Intent profile = nextStarted(Profile.class);
        assertEquals("100", profile.getStringExtra("user_id"));
    }

    @Test
    public void followingOfAUserUnfollowAfterConfirm() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        synchronized (backend.store()) {
            // Sara follows only Omar, so her Following list has one row, and its button shows the
            // unfollow icon.
            backend.store().following(1).add(2);
        }
        Following screen = open(Following.class, "1");
        assertEquals("Following", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals("Omar Writer", name(row(screen, 0)));
        assertEquals(R.drawable.ic_svg_white_unfollow, icon(row(screen, 0)));
        row(screen, 0).findViewById(R.id.imagebutton_un_follow).performClick();
        confirm("Do you want to unfollow Omar Writer");
        waitUntil(() -> icon(row(screen, 0)) == R.drawable.ic_svg_white_follow);
        assertFalse(follows(1, 2));

        // User 2 follows nobody here, so the screen shows its empty notice and hides the list
        // container.
        Following none = open(Following.class, "2");
        waitUntil(() -> none.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.swipe_SwipeRefreshLayout).getVisibility());
    }
}
