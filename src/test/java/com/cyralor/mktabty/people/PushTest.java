/*
 * Robolectric tests feed push payloads straight to the app's FirebaseMessaging service. They check
 * which notifications get posted, where tapping each one leads, and the in-app banner. push()
 * builds the data bundle and then drains the main looper, so work the service posts there has run
 * before the asserts. The chat test also opens a chat screen to check that a push from that chat
 * partner is then not shown.
 */
package com.cyralor.mktabty.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.articles.CommentDetails;
import com.cyralor.mktabty.activities.broadcast.UploadBroadCast;
import com.cyralor.mktabty.activities.chat.ChatActivity;
import com.cyralor.mktabty.activities.chat.ChatsActivity;
import com.cyralor.mktabty.activities.general.SplashScreen;
import com.cyralor.mktabty.activities.user.Profile;
import com.cyralor.mktabty.firebase.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Firebase hands the service the data payload of a push as a RemoteMessage. */
    private static void push(String type, String title, String body, String userId, String articleId) {
        // A null argument is stored as a null value, so its key is still present in the payload.
        Bundle data = new Bundle();
        data.putString("notification_type_id", type);
        data.putString("title", title);
        data.putString("body", body);
        data.putString("user_id", userId);
        data.putString("article_id", articleId);
        // A new service instance is created and handed each push.
        Robolectric.buildService(FirebaseMessaging.class).create().get().onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string exactly; returns null when nothing matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void chatPushNotifiesAndShowsTheBannerUnlessTheChatIsOpen() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        Activity screen = Robolectric.buildActivity(ChatsActivity.class).setup().get();
        // Type "2" is a chat push from user 2. It posts a notification titled with the sender, and
        // tapping it opens ChatActivity for that user.
        push("2", "Omar Writer", "hello Sara", "2", null);
        assertEquals("hello Sara", posted("Omar Writer").extras.getString(Notification.EXTRA_TEXT));
        Intent tap = tapTarget("Omar Writer");
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("2", tap.getStringExtra("user_id"));

        // The banner is found by its body text. Its parent holds the title as first child and
        // takes the click, which opens the same chat.
        TextView banner = find(screen.getWindow().getDecorView(), "hello Sara");
        assertEquals("Omar Writer", ((TextView) ((ViewGroup) banner.getParent()).getChildAt(0)).getText().toString());
        ((View) banner.getParent()).performClick();
        Intent open = nextStarted(ChatActivity.class);
        assertEquals("2", open.getStringExtra("user_id"));

        // another sender's push, while the first is untapped, opens its own chat
        push("2", "Librarian", "a new book is in", "3", null);
        assertEquals("3", tapTarget("Librarian").getStringExtra("user_id"));
        assertEquals("2", tapTarget("Omar Writer").getStringExtra("user_id"));

        // while a chat screen is open, a chat push shows nothing
        Store.Room room = new Store.Room();
        room.id = 500;
        room.userA = 1;
        room.userB = 2;
        synchronized (backend.store()) {
            backend.store().rooms.add(room);
        }
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        waitUntil(() -> "Omar Writer".equals(((TextView) chat.get().findViewById(R.id.action_bar_title_TextView)).getText().toString()));
        push("2", "Omar again", "still there?", "2", null);
        assertNull(posted("Omar again"));
        // Pausing and stopping takes the chat screen out of the foreground before the test ends.
        chat.pause().stop();
    }

    @Test
    public void otherPushesOpenProfileCommentsOrTheApp() {
        chooseLanguage("en");
        // Type "1" leads to the profile of the push's user id, and the second such push's tap uses
        // its own id.
        push("1", "New follower", "Omar follows you", "2", null);
        Intent profile = tapTarget("New follower");
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("user_id"));
        push("1", "Another follower", "Lina follows you", "3", null);
        assertEquals("3", tapTarget("Another follower").getStringExtra("user_id"));

        // Type "3" leads to CommentDetails, with the article id under "id" and a position of -1.
        push("3", "New comment", "Omar commented", null, "7");
        Intent comments = tapTarget("New comment");
        assertEquals(CommentDetails.class.getName(), comments.getComponent().getClassName());
        assertEquals("7", comments.getStringExtra("id"));
        assertEquals(-1, comments.getIntExtra("position", 0));
        push("3", "Another comment", "Lina commented", null, "8");
        assertEquals("8", tapTarget("Another comment").getStringExtra("id"));

        // With no type, the tap opens the app at SplashScreen.
        push(null, "News", "New books this week", null, null);
        assertEquals(SplashScreen.class.getName(), tapTarget("News").getComponent().getClassName());

        // a push without a title posts nothing
        push("1", null, "no title", "2", null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Five posts so far: two follower pushes, two comment pushes and the news push. The
        // untitled push adds none.
        assertEquals(5, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void uploadBroadcastScreenShowsItsMessage() {
        chooseLanguage("en");
        // Built with no extras; only the title text is checked.
        UploadBroadCast screen = Robolectric.buildActivity(UploadBroadCast.class).setup().get();
        assertEquals("Upload a broadcast", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
    }
}
