/*
 * Robolectric tests drive the Profile screen for another user, for the signed-in user's own
 * profile, while offline and as a guest. Each test seeds the backend store under its lock, builds
 * the screen with a "user_id" extra, and waits for a loaded name or button label. It then taps
 * buttons and checks the labels, the counts, the store and the next activity started. Between
 * taps, idle() runs the main looper so that the next click goes through.
 */
package com.cyralor.mktabty.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.articles.MyBlogs;
import com.cyralor.mktabty.activities.articles.UserBlogs;
import com.cyralor.mktabty.activities.chat.ChatsActivity;
import com.cyralor.mktabty.activities.user.Followers;
import com.cyralor.mktabty.activities.user.Profile;
import com.cyralor.mktabty.activities.user.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    /**
     * Application context for the launch intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so the profile load has started by the time this
     * returns.
     */
    private Profile open(String userId) {
        return Robolectric.buildActivity(Profile.class,
                new Intent(app, Profile.class).putExtra("user_id", userId)).setup().get();
    }

    /** ButterKnife lets the next click through only after the looper ran. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anotherUsersProfileFollowAndUnfollow() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        // Omar gets an uploaded avatar, follows Sara and owns one article, so his counts read 1
        // article, 0 followers and 1 following.
        synchronized (backend.store()) {
            backend.store().uploads.put("omar.png", new byte[]{1});
            backend.store().user(2).image = "omar.png";
            backend.store().following(2).add(1);
            Store.Article article = new Store.Article();
            article.id = 900;
            article.userId = 2;
            article.title = "History notes";
            backend.store().articles.add(article);
        }
        Profile screen = open("2");
        waitUntil(() -> text(screen, R.id.tvFullName).equals("Omar Writer"));
        assertEquals("I write about history.", text(screen, R.id.tvBio));
        assertEquals("1", text(screen, R.id.tvArticlesNumber));
        assertEquals("0", text(screen, R.id.tvFollowersNumber));
        assertEquals("1", text(screen, R.id.tvFollowingNumber));
        assertEquals("Follow", text(screen, R.id.btnFollow));
        assertEquals("Chat", text(screen, R.id.btnChat));

        // Following Omar turns the label to "Following" and raises his followers count from 0 to
        // 1. The second tap below undoes both, with no confirm step.
        screen.findViewById(R.id.btnFollow).performClick();
        waitUntil(() -> text(screen, R.id.btnFollow).equals("Following"));
        assertEquals("1", text(screen, R.id.tvFollowersNumber));
        synchronized (backend.store()) {
            assertTrue(backend.store().following(1).contains(2));
        }
        screen.findViewById(R.id.btnFollow).performClick();
        waitUntil(() -> text(screen, R.id.btnFollow).equals("Follow"));
        assertEquals("0", text(screen, R.id.tvFollowersNumber));
        synchronized (backend.store()) {
            assertFalse(backend.store().following(1).contains(2));
        }

        // The avatar tap opens a dialog; the looper is then run so the next tap is handled.
        screen.findViewById(R.id.imProfile).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();

        // The articles area passes both Omar's id and his display name on to UserBlogs.
        screen.findViewById(R.id.article).performClick();
        Intent blogs = nextStarted(UserBlogs.class);
        assertEquals("2", blogs.getStringExtra("user_id"));
        assertEquals("Omar Writer", blogs.getStringExtra("user_name"));
    }

    @Test
    public void ownProfileLeadsToSettingsMessagesAndMyBlogs() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        synchronized (backend.store()) {
            // A null bio makes the profile show its placeholder text, and Omar following Sara
            // gives her a followers count of 1.
            backend.store().user(1).bio = null;
            backend.store().following(2).add(1);
        }
        // Built with no extras. The test waits for Sara's name in the form before asking for her
        // profile, and the intent that starts is then used to build the Profile screen.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        waitUntil(() -> text(settings, R.id.etUserName).equals("Sara Reader"));
        settings.findViewById(R.id.btnProfile).performClick();
        Intent own = nextStarted(Profile.class);
        idle();
        Profile screen = Robolectric.buildActivity(Profile.class, own).setup().get();
        // On her own profile, the follow and chat buttons become Settings and Messages, and each
        // one leads to that screen.
        waitUntil(() -> text(screen, R.id.btnFollow).equals("Settings"));
        assertEquals("Messages", text(screen, R.id.btnChat));
        assertEquals("No bio yet", text(screen, R.id.tvBio));
        assertEquals("1", text(screen, R.id.tvFollowersNumber));

        screen.findViewById(R.id.btnFollow).performClick();
        nextStarted(Settings.class);
        idle();
        screen.findViewById(R.id.btnChat).performClick();
        nextStarted(ChatsActivity.class);
        idle();
        screen.findViewById(R.id.article).performClick();
        nextStarted(MyBlogs.class);
        idle();
        // The followers area passes the profile's own id, "1", on to Followers.
        screen.findViewById(R.id.followersArea).performClick();
        Intent followers = nextStarted(Followers.class);
        assertEquals("1", followers.getStringExtra("user_id"));
    }

    @Test
    public void aProfileActsOnItsOwnAccountOnlyWhenOffline() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline part.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // before any load, follow, the avatar and the articles do nothing
        Profile unloaded = open("2");
        click(unloaded, R.id.btnFollow);
        click(unloaded, R.id.imProfile);
        click(unloaded, R.id.article);
        // With no network the profile never loads, so none of the three taps starts an activity.
        assertNull(nextStarted());

        // Omar's profile leads to Sara's; back on Omar's, its reload finds no network
        shadowOf(network).setActiveNetworkInfo(connected);
        ActivityController<Profile> omar = Robolectric.buildActivity(Profile.class,
                new Intent(app, Profile.class).putExtra("user_id", "2")).setup();
        waitUntil(() -> text(omar.get(), R.id.tvFullName).equals("Omar Writer"));
        // Omar's screen is paused and Sara's is opened, moving from one profile to the other; the
        // network is then cut before Omar's screen resumes.
        omar.pause();
        Profile sara = open("1");
        waitUntil(() -> text(sara, R.id.tvFullName).equals("Sara Reader"));
        shadowOf(network).setActiveNetworkInfo(null);
        omar.resume();
        // The articles tap still carries Omar's name, so his loaded data outlives both Sara's load
        // and the failed reload on resume.
        click(omar.get(), R.id.article);
        assertEquals("Omar Writer", nextStarted(UserBlogs.class).getStringExtra("user_name"));
    }

    @Test
    public void aGuestIsAskedToLogInToFollowOrChat() {
        chooseLanguage("en");
        // No sign-in here, so the profile is viewed as a guest.
        Profile screen = open("2");
        waitUntil(() -> text(screen, R.id.tvFullName).equals("Omar Writer"));
        assertEquals("Follow", text(screen, R.id.btnFollow));
        screen.findViewById(R.id.btnFollow).performClick();
        assertEquals("Please log in first", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The looper runs between the two taps so the chat click goes through. Afterwards the
        // store holds no new followers for Omar and no chat room.
        idle();
        screen.findViewById(R.id.btnChat).performClick();
        assertEquals("Please log in first", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        synchronized (backend.store()) {
            assertTrue(backend.store().followers(2).isEmpty());
            assertTrue(backend.store().rooms.isEmpty());
        }
    }
}
