/*
 * Robolectric tests for one-to-one chat. They cover opening a room from a profile, the
 * conversation list, loading and sending messages, blocking from the chat screen and unblocking
 * from the block list. Messages live in the Firebase realtime database under
 * chats/<room>/messages, keyed by their time, and a room's node holds a blocked_by value while a
 * block is in force. Rooms, users, blocks and notifications live in the backend store, which tests
 * fill under its lock and which other users' actions reach through direct HTTP calls. The chats
 * node is cleared before each test, and every screen opened through open() is paused and stopped
 * afterwards.
 */
package com.cyralor.mktabty.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.chat.BlockListActivity;
import com.cyralor.mktabty.activities.chat.ChatActivity;
import com.cyralor.mktabty.activities.chat.ChatBean;
import com.cyralor.mktabty.activities.chat.ChatsActivity;
import com.cyralor.mktabty.activities.general.MainActivity;
import com.cyralor.mktabty.activities.user.Profile;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the controllers of the screens opened by open(), so leaveScreens can pause and stop
     * them. A test that destroys a screen itself removes its controller first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void emptyDatabase() {
        // The default database instance is shared across the process, so without this, messages
        // from one test would still be there in the next.
        FirebaseDatabase.getInstance().getReference("chats").setValue(null);
    }

    /** The user leaves every chat screen, so none stays live for the next test. */
    @After
    public void leaveScreens() {
        // Screens are paused and stopped but not destroyed.
        for (ActivityController<?> controller : opened) controller.pause().stop();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume before it is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Only the other user's id is passed, so the screen must find the room itself.
     */
    private ChatActivity chatWith(String userId) {
        return open(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("user_id", userId));
    }

    /**
     * Adds a room with the given id and its two member ids to the store. It returns the room so a
     * caller can change it further, as the admin room does.
     */
    private Store.Room room(int id, int userA, int userB) {
        Store.Room room = new Store.Room();
        room.id = id;
        room.userA = userA;
        room.userB = userB;
        synchronized (backend.store()) {
            backend.store().rooms.add(room);
        }
        return room;
    }

    private static DatabaseReference messages(int roomId) {
        return FirebaseDatabase.getInstance().getReference("chats").child(String.valueOf(roomId)).child("messages");
    }

    /** What another user's device writes for a message. */
    private static void write(int roomId, long time, String senderId, String body) {
        Map<String, Object> message = new HashMap<>();
        message.put("body", body);
        message.put("time", time);
        message.put("sender_id", senderId);
        messages(roomId).child(String.valueOf(time)).setValue(message);
    }

    /**
     * Reads the node once. The listener is delivered on the main looper, so idling that looper
     * before returning fills value[0]. The result is null when the node is absent or the read is
     * cancelled.
     */
    private static Map<?, ?> stored(DatabaseReference ref) {
        Object[] value = new Object[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return (Map<?, ?>) value[0];
    }

    /**
     * Returns null both when the room node is missing and when it has no blocked_by value.
     */
    private static Object blockedBy(int roomId) {
        Map<?, ?> room = stored(FirebaseDatabase.getInstance().getReference("chats").child(String.valueOf(roomId)));
        return room == null ? null : room.get("blocked_by");
    }

    /** The call another user's app makes on the stand-in. */
    private void callAs(int userId, String path, String otherUserId) throws Exception {
        // The user's API token is read from the store under its lock, and the other user's id is
        // sent as user_id. The response is closed without checking its status, so callers wait for
        // the effect instead.
        JsonObject body = new JsonObject();
        synchronized (backend.store()) {
            body.addProperty("api_token", backend.store().user(userId).apiToken);
        }
        body.addProperty("user_id", otherUserId);
        new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().close();
    }

    private static RecyclerView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static View row(Activity screen, int listId, int position) {
        return row(list(screen, listId), position);
    }

    /** Own messages are white on the primary colour, the other user's dark on grey. */
    private static int textColor(View row) {
        return ((TextView) row.findViewById(R.id.message_TextView)).getCurrentTextColor();
    }

    /**
     * The looper is idled after setting the text, so listeners on the box run before the click,
     * and again after it, so work posted by the send runs.
     */
    private static void send(ChatActivity screen, String message) {
        ((EditText) screen.findViewById(R.id.message_EditText)).setText(message);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.send_ImageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answerYes() {
        // The latest dialog must be an androidx AlertDialog for the cast to succeed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void chatFromAnotherUsersProfileOpensTheirRoom() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        // The avatar is served from the backend's media path, which is built by replacing the
        // "/api/" part of the base URL. Its bytes become user 2's uploaded image, so the chat
        // header can load a real bitmap.
        try (Response cover = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.baseUrl().replace("/api/", "/media/covers/1.png")).build()).execute()) {
            synchronized (backend.store()) {
                backend.store().uploads.put("omar.png", cover.body().bytes());
                backend.store().user(2).image = "omar.png";
            }
        }
        Profile profile = Robolectric.buildActivity(Profile.class,
                new Intent(app, Profile.class).putExtra("user_id", "2")).setup().get();
        // Waits for the profile to load before pressing chat, so the button acts on a known user.
        waitUntil(() -> text(profile, R.id.tvFullName).equals("Omar Writer"));
        profile.findViewById(R.id.btnChat).performClick();
        Intent intent = nextStarted(ChatActivity.class);
        ChatBean chat = intent.getParcelableExtra("object");
        synchronized (backend.store()) {
            // Pressing chat creates exactly one room, and the bean passed to the chat screen
            // carries that room's id.
            assertEquals(1, backend.store().rooms.size());
            assertEquals(backend.store().rooms.get(0).id, chat.getRoom_id());
        }
        ChatActivity screen = open(ChatActivity.class, intent);
        assertEquals("Omar Writer", text(screen, R.id.action_bar_title_TextView));
        ImageView avatar = screen.findViewById(R.id.action_bar_image_ImageView);
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 60);
        // An empty room shows the no-messages text.
        waitUntil(() -> screen.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals("No messages yet", text(screen, R.id.tvNoData));
    }

    @Test
    public void conversationsListRoomsOpenOneAndLeadToBlockList() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        Store.User librarian = new Store.User();
        librarian.id = 3;
        librarian.name = "Librarian";
        synchronized (backend.store()) {
            backend.store().users.add(librarian);
        }
        room(500, 1, 2);
        // User 3 is the room's first member, and the room is marked as admin.
        room(501, 3, 1).admin = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnMessages).performClick();
        Intent messages = nextStarted(ChatsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ChatsActivity screen = open(ChatsActivity.class, messages);
        assertEquals("Messages", text(screen, R.id.action_bar_title_TextView));
        // The admin room is row 0, because tapping it opens room 501, and the room with user 2 is
        // row 1.
        waitUntil(() -> list(screen, R.id.recyclerView).getAdapter().getItemCount() == 2);
        View omar = row(screen, R.id.recyclerView, 1);
        assertEquals("Omar Writer", text(omar, R.id.name_TextView));
        assertEquals("I write about history.", text(omar, R.id.bio_TextView));
        row(screen, R.id.recyclerView, 0).performClick();
        Intent intent = nextStarted();
        assertEquals(501, ((ChatBean) intent.getParcelableExtra("object")).getRoom_id());
        shadowOf(Looper.getMainLooper()).idle();

        // the admin room: red title with the admin mark and no block control
        ChatActivity admin = open(ChatActivity.class, intent);
        assertEquals("Librarian (Admin)", text(admin, R.id.action_bar_title_TextView));
        assertEquals(Color.RED, ((TextView) admin.findViewById(R.id.action_bar_title_TextView)).getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idle();
        // The admin room shows no block control.
        assertEquals(View.GONE, admin.findViewById(R.id.action_bar_block_TextView).getVisibility());

        screen.findViewById(R.id.action_bar_block_list_TextView).performClick();
        nextStarted(BlockListActivity.class);
    }

    @Test
    public void chatShowsPagesReceivesAndSends() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        room(500, 1, 2);
        // Omar's reply below comes at 12:05 PM
        long start = new GregorianCalendar(2024, Calendar.MAY, 1, 12, 5).getTimeInMillis() - 100;
        // Odd-numbered messages come from user 2 and even-numbered ones from the signed-in user 1.
        for (int i = 1; i <= 30; i++) write(500, start + i, i % 2 == 0 ? "1" : "2", "message " + i);

        ChatActivity screen = chatWith("2");
        waitUntil(() -> "Omar Writer".equals(text(screen, R.id.action_bar_title_TextView)));
        RecyclerView messages = list(screen, R.id.recyclerView_RecyclerView);
        // it opens on the newest messages with the newest in view, then older pages come as the list reaches its top
        waitUntil(() -> messages.getAdapter().getItemCount() >= 10);
        // Fewer than 30 rows at first shows that older messages come in pages.
        assertTrue(messages.getAdapter().getItemCount() < 30);
        int last = ((LinearLayoutManager) messages.getLayoutManager()).findLastVisibleItemPosition();
        assertEquals(messages.getAdapter().getItemCount() - 1, last);
        assertEquals("message 30", text(messages.findViewHolderForAdapterPosition(last).itemView, R.id.message_TextView));
        // Each poll scrolls back to the top, so another older page loads until all 30 are present.
        waitUntil(() -> {
            messages.scrollToPosition(0);
            return messages.getAdapter().getItemCount() == 30;
        });
        assertEquals("message 1", text(row(screen, R.id.recyclerView_RecyclerView, 0), R.id.message_TextView));
        // Row 28 holds "message 29".
        assertEquals("message 29", text(row(screen, R.id.recyclerView_RecyclerView, 28), R.id.message_TextView));
        assertEquals(View.GONE, screen.findViewById(R.id.tvNoData).getVisibility());

        write(500, start + 100, "2", "hello from Omar");
        waitUntil(() -> messages.getAdapter().getItemCount() == 31);
        assertEquals("hello from Omar", text(row(screen, R.id.recyclerView_RecyclerView, 30), R.id.message_TextView));
        assertEquals(0xFF212121, textColor(row(screen, R.id.recyclerView_RecyclerView, 30)));
        // The time text uses the English format chosen at the start of the test.
        assertEquals("12:05 PM", text(row(screen, R.id.recyclerView_RecyclerView, 30), R.id.time_TextView));

        send(screen, "hello Omar");
        waitUntil(() -> messages.getAdapter().getItemCount() == 32);
        assertEquals("hello Omar", text(row(screen, R.id.recyclerView_RecyclerView, 31), R.id.message_TextView));
        assertEquals(Color.WHITE, textColor(row(screen, R.id.recyclerView_RecyclerView, 31)));
        // A successful send clears the input box.
        assertEquals("", text(screen, R.id.message_EditText));
        Map<?, ?> all = stored(messages(500));
        assertEquals(32, all.size());
        Map<?, ?> mine = (Map<?, ?>) all.get(new ArrayList<>(all.keySet()).get(31));
        assertEquals("hello Omar", mine.get("body"));
        assertEquals("1", mine.get("sender_id"));
        // The send also makes the backend record one notification from user 1 to user 2 carrying
        // the message text.
        waitUntil(() -> {
            synchronized (backend.store()) {
                return backend.store().notifications.size() == 1;
            }
        });
        synchronized (backend.store()) {
            Store.Notification n = backend.store().notifications.get(0);
            assertEquals(1, n.fromUserId);
            assertEquals(2, n.toUserId);
            assertEquals("hello Omar", n.message);
        }

        // once the screen is closed, new messages and blocks no longer reach it
        opened.remove(0).pause().stop().destroy();
        // The message time is set ahead of the current clock, so it sorts after every earlier
        // message.
        write(500, Calendar.getInstance().getTimeInMillis() + 1000, "2", "after leaving");
        callAs(2, "addBlock", "1");
        // Waiting for blocked_by confirms the block reached the database. The unchanged row count
        // and the still-visible control then show that the destroyed screen no longer listens.
        waitUntil(() -> "2".equals(blockedBy(500)));
        assertEquals(32, messages.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_bar_block_TextView).getVisibility());
    }

    @Test
    public void aSendBeforeTheRoomIsKnownIsNotTaken() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        // With no active network the room is never learned, so the send leaves the text in the
        // box.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChatActivity screen = chatWith("2");
        send(screen, "hello?");
        assertEquals("hello?", text(screen, R.id.message_EditText));
    }

    @Test
    public void blockAndUnblockInAChat() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        room(500, 1, 2);
        ChatActivity screen = chatWith("2");
        TextView block = screen.findViewById(R.id.action_bar_block_TextView);
        // The block control appears only once the room has loaded.
        waitUntil(() -> block.getVisibility() == View.VISIBLE);
        assertEquals("Block", block.getText().toString());

        // Toasts are cleared so the wait below sees only the toast from this block.
        ShadowToast.reset();
        block.performClick();
        assertEquals("Do you want to block Omar Writer ?", dialogMessage());
        answerYes();
        // the realtime database may change the control before the server's answer shows its toast
        waitUntil(() -> "Unblock".equals(block.getText().toString()) && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Omar Writer has been blocked", ShadowToast.getTextOfLatestToast());
        // blocked_by holds the id of the user who blocked, and the backend records user 2 in user
        // 1's blocks.
        assertEquals("1", blockedBy(500));
        synchronized (backend.store()) {
            assertTrue(backend.store().blocks(1).contains(2));
        }

        // sending while I block him offers to unblock instead
        send(screen, "are you there?");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("You blocked this user, Do you want to unblock Omar Writer",
                ((TextView) sheet.findViewById(R.id.body_TextView)).getText().toString());
        // Nothing was written to the room's messages.
        assertNull(stored(messages(500)));
        ShadowToast.reset();
        // The sheet's first button unblocks, which clears blocked_by and removes the block from
        // the backend.
        sheet.findViewById(R.id.button1_Button).performClick();
        waitUntil(() -> "Block".equals(block.getText().toString()) && ShadowToast.getTextOfLatestToast() != null);
        assertNull(blockedBy(500));
        synchronized (backend.store()) {
            assertFalse(backend.store().blocks(1).contains(2));
        }

        // blocked by him: no control, and sending is refused
        callAs(2, "addBlock", "1");
        // While the other user blocks this one, the control is hidden.
        waitUntil(() -> block.getVisibility() == View.GONE);
        assertEquals("2", blockedBy(500));
        send(screen, "hello?");
        assertEquals("This user blocked you", ShadowToast.getTextOfLatestToast());
        assertNull(stored(messages(500)));
    }

    @Test
    public void blockListUnblocksAfterConfirm() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        room(500, 1, 2);
        // User 1 blocks user 2 through the backend before the list opens, so the list starts with
        // one row.
        callAs(1, "addBlock", "2");
        BlockListActivity screen = open(BlockListActivity.class, new Intent(app, BlockListActivity.class));
        assertEquals("Block list", text(screen, R.id.action_bar_title_TextView));
        waitUntil(() -> list(screen, R.id.recyclerView).getAdapter().getItemCount() == 1);
        View row = row(screen, R.id.recyclerView, 0);
        assertEquals("Omar Writer", text(row, R.id.name_TextView));
        assertEquals("I write about history.", text(row, R.id.bio_TextView));

        row.findViewById(R.id.unblock_ImageView).performClick();
        assertEquals("Do you want to unblock Omar Writer ?", dialogMessage());
        answerYes();
        // The list empties after the confirmed unblock and shows the no-blocked-users text.
        waitUntil(() -> screen.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals("No blocked users", text(screen, R.id.tvNoData));
        assertEquals("Omar Writer has been unblocked", ShadowToast.getTextOfLatestToast());
        assertNull(blockedBy(500));
        synchronized (backend.store()) {
            assertTrue(backend.store().blocks(1).isEmpty());
        }
    }
}
