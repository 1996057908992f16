/*
 * Shows a chat room with one other profile, backed by a Firebase Realtime Database node at
 * "chats/<room id>", with a header, block controls and paging. onCreate takes a ChatBean from the
 * intent, or first asks the backend for it by user id, and only then calls setup. Setup binds the
 * adapter, opens the database references and draws the header, and every later method relies on
 * chatBean and those references. Messages arrive along three paths that share the key field: a
 * one-time read of the newest page, older pages fetched on scroll, and a live listener for the
 * newest message. Sending writes to the database and then posts a notification request through the
 * REST client, and all requests are held in one CompositeDisposable that is cleared on destroy.
 */
package com.cyralor.mktabty.activities.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.backend.response_model.GeneralResponse;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

public class ChatActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnTouchListener, ValueEventListener, View.OnFocusChangeListener {
    /**
     * Page size: the first read and each older-page fetch ask for at most this many messages, and
     * dataChange uses it to tell the first page from later ones.
     */
    private static final int LOADING_COUNT = 10;
    /**
     * Static, so every instance shares it; it becomes true in onResume and false in onPause, so a
     * paused but still visible screen already reports false.
     */
    private static boolean activityLive = false;
    /**
     * The live listener watches only this many newest messages, so each of its callbacks carries
     * just the latest one.
     */
    private static final int LIMIT_TO_LAST = 1;
    @BindView(R.id.message_EditText)
    EditText message_EditText;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.action_bar_title_TextView)
    TextView action_bar_title_TextView;
    @BindView(R.id.action_bar_image_ImageView)
    ImageView action_bar_image_ImageView;
    /**
     * Created in adapterSetup; its list is shared by the paging path, which prepends, and the live
     * path, which appends.
     */
    AdapterChat adapterChat;
    @BindView(R.id.recyclerView_RecyclerView)
    RecyclerView recyclerViewRecyclerView;
    @BindView(R.id.send_ImageView)
    ImageView send_ImageView;
    @BindView(R.id.action_bar_block_TextView)
    TextView action_bar_block_TextView;
    /**
     * Set in onCreate from the intent or in onChatResponse, and null until then; most methods
     * below dereference it and its profile without checks.
     */
    ChatBean chatBean;
    /**
     * Both references are built in firebaseRef from the room id, and onDataChange compares
     * snapshot refs against them to route each snapshot.
     */
    private DatabaseReference messagesRef;
    private DatabaseReference blockRef;
    /**
     * Kept so onDestroy can remove the anonymous live listener, which is a different object from
     * this activity.
     */
    private ValueEventListener liveListener;
    private ToplessRecyclerViewScrollListener toplessRecyclerViewScrollListener;
    DialogConfirmMessage dialogConfirmMessage;
    private CompositeDisposable mCompositeDisposable;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    /**
     * Lets other code ask whether a chat screen is in the resumed state; see the field note for
     * when it flips.
     */
    public static boolean isActivityLive() {
        return activityLive;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityLive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityLive = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        mCompositeDisposable = new CompositeDisposable();
        // getExtras() is dereferenced directly, so the intent must carry extras; a parcelable that
        // is not a ChatBean counts as absent.
        Parcelable object = getIntent().getExtras().getParcelable("object");
        chatBean = object instanceof ChatBean ? (ChatBean) object : null;
        // Without a bean the room is looked up by user_id; with neither, the activity closes
        // before setup, so no database listener is ever attached.
        if (chatBean == null) {
            String user_id = getIntent().getExtras().getString("user_id");
            if (user_id == null) {
                finish();
                return;
            }
            getChatId(user_id);
        } else {
            setup();
        }

    }

    private void setup() {
        // Order matters here: adapterSetup runs before firebaseRef because the first database
        // callback writes into adapterChat, and setupDialog needs the dialog created just above
        // it.
        tvNoData.setText(getResources().getString(R.string.no_message));
        action_bar_title_TextView.setText(chatBean.getProfile().getName());
        Picasso.get().load(chatBean.getProfile().getImage()).
                placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(action_bar_image_ImageView);
        adapterSetup();
        firebaseRef();
        listenersSetup();
        blockChecking();
        adminChecking();
        dialogConfirmMessage = new DialogConfirmMessage(this);
        setupDialog();

    }

    /**
     * For an admin chat the title turns red, gains an admin suffix and hides the block control;
     * onDataChange calls this after blockChecking, so it overrides the visibility set there.
     */
    private void adminChecking() {
        if (chatBean.isIs_admin()) {
            action_bar_title_TextView.setTextColor(Color.RED);
            action_bar_title_TextView.setText(String.format("%s %s", chatBean.getProfile().getName(), getResources().getString(R.string.admin)));
            action_bar_block_TextView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the two profile flags to the block control: not blocked shows "block", blocked by me
     * shows "unblock", and blocked by the other side hides the control entirely.
     */
    private void blockChecking() {
        if (chatBean.getProfile().isBlocked()) {
            action_bar_block_TextView.setText(getResources().getString(R.string.unblock));
            action_bar_block_TextView.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_remove_block)
                    , null, null);
            if (chatBean.getProfile().isBlockedByMe()) {
                action_bar_block_TextView.setVisibility(View.VISIBLE);
            } else {
                action_bar_block_TextView.setVisibility(View.GONE);
            }
        } else {
            action_bar_block_TextView.setVisibility(View.VISIBLE);
            action_bar_block_TextView.setText(getResources().getString(R.string.block));
            action_bar_block_TextView.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.ic_block)
                    , null, null);
        }
    }

    private void getChatId(String user_id) {
        GeneralRequest generalRequest = new GeneralRequest();
        generalRequest.setUser_id(user_id);
        generalRequest.setApi_token(user.getUserToken());
        // The first takeWhile completes the stream without a request when offline; progress then
        // shows, the call runs on the io scheduler and its result returns to the main thread, a
        // response whose success flag is false is reported and dropped, and doFinally hides
        // progress on completion, error or dispose.
        mCompositeDisposable.add(Observable.just(generalRequest).takeWhile(request -> {
            if (!GeneralUtils.isInternetConnected(this)) {
                generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                return false;
            }
            return true;
        }).doOnNext(request -> progress.setVisibility(View.VISIBLE)).observeOn(Schedulers.io()).
                flatMap(request -> apiManager.getRoomId(request)).observeOn(AndroidSchedulers.mainThread()).takeWhile(response -> {
            if (!response.isSuccess()) {
                generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                return false;
            }
            return true;
        }).doFinally(this::hideProgress).subscribe(this::onChatResponse, e -> {
            generalUtils.onResponseError(e, false);
        }));
    }

    /**
     * A successful response with null data closes the screen instead of showing an empty room.
     */
    private void onChatResponse(ModelChatResponse response) {
        chatBean = response.getData();
        if (chatBean != null) {
            setup();
        } else {
            finish();
        }
    }

    void blockUser() {
        GeneralRequest generalRequest = new GeneralRequest();
        generalRequest.setApi_token(user.getUserToken());
        generalRequest.setUser_id(String.valueOf(chatBean.getProfile().getId()));
        // Same flow as getChatId, except progress shows before the connectivity check and a failed
        // response only shows a generic toast; the request targets the other profile's id and
        // success goes to onBlockResponse.
        mCompositeDisposable.add(Observable.just(generalRequest).doOnNext(request -> progress.setVisibility(View.VISIBLE)).
                takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                }).observeOn(Schedulers.io()).flatMap(request -> apiManager.addBlock(request))
                .observeOn(AndroidSchedulers.mainThread()).doFinally(this::hideProgress).takeWhile(response -> {
                    if (!response.isSuccess()) {
                        Toast.makeText(this, "" + getString(R.string.api_connection_error), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                }).
                subscribe(this::onBlockResponse, e -> onFailed(new Throwable(getString(R.string.api_connection_error)))));
    }

    void unBlockUser() {
        GeneralRequest generalRequest = new GeneralRequest();
        generalRequest.setApi_token(user.getUserToken());
        generalRequest.setUser_id(String.valueOf(chatBean.getProfile().getId()));
        // Mirror of blockUser that calls the remove-block endpoint; both share onBlockResponse.
        mCompositeDisposable.add(Observable.just(generalRequest).doOnNext(request -> progress.setVisibility(View.VISIBLE)).
                takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                }).observeOn(Schedulers.io()).flatMap(request -> apiManager.removeBlock(request))
                .observeOn(AndroidSchedulers.mainThread()).doFinally(this::hideProgress).takeWhile(response -> {
                    if (!response.isSuccess()) {
                        Toast.makeText(this, "" + getString(R.string.api_connection_error), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                }).
                subscribe(this::onBlockResponse, e -> onFailed(new Throwable(getString(R.string.api_connection_error)))));
    }

    private void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Posts the sent text to the backend so the other side is notified; sendMessage calls it after
     * every database write, whether or not that write succeeds.
     */
    void sendNotification(String message) {
        GeneralRequest generalRequest = new GeneralRequest();
        generalRequest.setApi_token(user.getUserToken());
        generalRequest.setUser_id(String.valueOf(chatBean.getProfile().getId()));
        generalRequest.setMessage(message);
        mCompositeDisposable.add(Observable.just(generalRequest).doOnNext(request -> progress.setVisibility(View.VISIBLE)).
                takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                }).observeOn(Schedulers.io()).flatMap(request -> apiManager.sendNotification(request))
                .observeOn(AndroidSchedulers.mainThread()).doFinally(this::hideProgress).takeWhile(response -> {
                    if (!response.isSuccess()) {
                        Log.d("api", "sendNotification: " + response.getMessage());
                        Toast.makeText(this, "" + getString(R.string.api_connection_error), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                }).
                subscribe(this::onSendNotificationResponse, e -> onFailed(new Throwable(getString(R.string.api_connection_error)))));
    }

    /**
     * Success needs no action here; failures are handled inside the pipeline.
     */
    private void onSendNotificationResponse(GeneralResponse response) {


    }

    private void onFailed(Throwable e) {
        Log.e("sad", "onFailed: ", e);
    }

    private void setupDialog() {
        // Bottom sheet shown when the user sends to someone they blocked: yes unblocks and closes
        // it, no just closes it; the body text takes the profile name as it is at setup.
        dialogConfirmMessage.setPositiveListener(view -> {
            unBlockUser();
            dialogConfirmMessage.getBottomSheetDialog().dismiss();
        });
        dialogConfirmMessage.setNegativeListener(view -> dialogConfirmMessage.getBottomSheetDialog().dismiss());
        dialogConfirmMessage.setBodyText(getResources().getString(R.string.blockByMeMessage) + ", " +
                getResources().getString(R.string.confirmUnBlockMessage) + " "
                + chatBean.getProfile().getName());
    }

    public void showConfirmBlock() {
        // The confirm dialogs only start the request on yes; the header redraw happens later in
        // onBlockResponse.
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.confirmBlockMessage) + " " + chatBean.getProfile().getName() + " ?")
                .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) ->
                        blockUser()).setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) ->
                dialog.dismiss()).show();
    }

    public void showConfirmUnBlock() {
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.confirmUnBlockMessage) + " " + chatBean.getProfile().getName() + " ?")
                .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) ->
                        unBlockUser()).setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) ->
                dialog.dismiss()).show();
    }

    private void onBlockResponse(GeneralResponse response) {
        // Shows the server message and redraws the block control from the profile flags; the flags
        // themselves change through the blocked_by listener in onDataChange, so the control may
        // redraw again when that callback arrives.
        Toast.makeText(this, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
        blockChecking();
    }

    private void listenersSetup() {
        // The keyboard send action and the focus-triggered scroll both go through this activity's
        // own listener methods.
        message_EditText.setOnEditorActionListener(this);
        message_EditText.setOnFocusChangeListener(this);
    }

    private void firebaseRef() {
        messagesRef = FirebaseDatabase.getInstance().getReference("chats").child(String.valueOf(chatBean.getRoom_id())).child("messages");
        blockRef = FirebaseDatabase.getInstance().getReference("chats").child(String.valueOf(chatBean.getRoom_id())).child("blocked_by");
        // This activity listens to blocked_by for its whole life, and onDataChange tells those
        // callbacks apart from message reads by their refs.
        blockRef.addValueEventListener(this);
        // One-time read of the last 10 messages, handled by onDataChange in this class.
        messagesRef.limitToLast(LOADING_COUNT).addListenerForSingleValueEvent(this);
        // Live listener for the newest message. Its first callback is skipped by liveCallbackCount;
        // later ones append a message only if its key differs from the last seen key.
        liveListener = messagesRef.limitToLast(LIMIT_TO_LAST).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ArrayList<ChatMessageBean> dataBeans = new ArrayList<>();
                // Only this listener counts liveCallbackCount, so its first callback, which repeats
                // what the one-time read shows, is the one dropped.
                if (liveCallbackCount == 0) {
                    liveCallbackCount++;
                    return;
                }
                // With a limit of one, the snapshot holds at most one child; a key equal to key
                // means that message was already added, so the callback returns without touching
                // the list. Example: if key is "5000", a callback for "5000" returns at once,
                // while "5200" is stored as key and appended.
                for (DataSnapshot child : snapshot.getChildren()) {
                    try {
                        if (key.equals(child.getKey())) {
                            return;
                        }
                        key = child.getKey();
                        dataBeans.add(child.getValue(ChatMessageBean.class));
                    } catch (Exception e) {
                    }
                }
                // New messages go to the end of the list, then the list scrolls to the bottom and
                // the empty label is updated.
                adapterChat.getDataBeans().addAll(dataBeans);
                adapterChat.notifyDataSetChanged();
                scrollMyListViewToBottom();
                tvNoData.setVisibility(adapterChat.getDataBeans().size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void adapterSetup() {
        adapterChat = new AdapterChat(this, new ArrayList<>(), user);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        toplessRecyclerViewScrollListener = new ToplessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Message keys are send times in milliseconds (see sendMessage), so ending one
                // below the oldest loaded item's time excludes that item; e.g. oldest time 5000
                // gives endAt "4999" and up to 10 earlier messages, delivered to onDataChange.
                messagesRef.orderByKey().endAt(String.valueOf(adapterChat.getItem(0).getTime() - 1)).
                        limitToLast(LOADING_COUNT).addListenerForSingleValueEvent(ChatActivity.this);
            }
        };
        recyclerViewRecyclerView.setLayoutManager(linearLayoutManager);
        recyclerViewRecyclerView.setAdapter(adapterChat);
        // Touches on the list go to onTouch, which hides the keyboard.
        recyclerViewRecyclerView.setOnTouchListener(this);
        recyclerViewRecyclerView.addOnScrollListener(toplessRecyclerViewScrollListener);
    }

    /**
     * Older pages are prepended at index 0 and announced as an inserted range so existing rows
     * keep their place; only while the list holds at most one page does it jump to the bottom.
     * Example: the first read of 10 gives a count of 10 and scrolls, while a second page makes 20
     * and leaves the position alone.
     */
    private void dataChange(ArrayList<ChatMessageBean> dataBeans) {
        adapterChat.getDataBeans().addAll(0, dataBeans);
        adapterChat.notifyItemRangeInserted(0, dataBeans.size());
        if (adapterChat.getItemCount() <= LOADING_COUNT)
            scrollMyListViewToBottom();
        tvNoData.setVisibility(adapterChat.getDataBeans().size() == 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.send_ImageView)
    public void onClick(View view) {
        // Empty text is ignored, and so is any text before the room is known; text made only of
        // spaces is still sent.
        if (message_EditText.getText().toString().length() == 0 || chatBean == null) {
            return;
        }
        if (chatBean.getProfile().isBlocked()) {
            if (chatBean.getProfile().isBlockedByMe()) {
                dialogConfirmMessage.getBottomSheetDialog().show();
            } else {
                Toast.makeText(ChatActivity.this, "" + (getResources().getString(chatBean.getProfile().isBlockedByMe() ? R.string.blockByMeMessage : R.string.blockByUserMessage)), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // The send time set here doubles as the message's database key in sendMessage.
        sendMessage(ChatMessageBean.ChatMessageBeanBuilder.aChatMessageBean().setBody(message_EditText.getText().
                toString()).setTime(Calendar.getInstance().getTimeInMillis()).setSender_id(user.getUserID()).build());
    }

    public void backClicked(View view) {
        finish();
    }

    @OnClick(R.id.action_bar_block_TextView)
    public void onBlockClick(View view) {
        if (chatBean.getProfile().isBlocked() && chatBean.getProfile().isBlockedByMe()) {
            showConfirmUnBlock();
        } else {
            showConfirmBlock();
        }
    }

    void sendMessage(ChatMessageBean chatMessage) {
        // The message is stored under its millisecond time as the child key, which the paging
        // query's orderByKey and endAt depend on; the input is cleared right after the write is
        // issued.
        messagesRef.child(String.valueOf(chatMessage.getTime())).setValue(chatMessage);
        message_EditText.setText("");
        sendNotification(chatMessage.getBody());
    }

    private void scrollMyListViewToBottom() {
        // Posting defers the scroll until pending layout is done, so it lands on the newly added
        // last item.
        recyclerViewRecyclerView.post(() -> recyclerViewRecyclerView.getLayoutManager().scrollToPosition(adapterChat.getItemCount() - 1));
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null && v.getId() == R.id.recyclerView_RecyclerView) {
            // A scroll action is left as it stands; for any other action the keyboard is hidden and
            // the input loses focus.
            if (event.getAction() != MotionEvent.ACTION_SCROLL) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                message_EditText.clearFocus();
            }
            return true;
        }
        return false;
    }

    String key = "";

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Receives blocked_by updates and the one-time message reads; a query's snapshot reports
        // the ref of its location, so the first page and older pages both land in the second
        // branch.
        DatabaseReference ref = snapshot.getRef();
        if (blockRef.equals(ref)) {
            // If blocked_by holds a string, blockedByMe becomes whether it equals the current
            // user's id, and a present value that is not a string returns with no flag changed. An
            // absent node marks the chat unblocked. Example: my id gives blocked and blockedByMe,
            // so "unblock" shows; another id gives blocked and hides the control.
            if (snapshot.exists()) {
                String block_id = null;
                Object value = snapshot.getValue(Object.class);
                if (value instanceof String) {
                    block_id = (String) value;
                }

                if (block_id == null) {
                    return;
                }
                chatBean.getProfile().setBlockedByMe(user.getUserID().equals(block_id));
            }
            chatBean.getProfile().setBlocked(snapshot.exists());
            blockChecking();
            adminChecking();
        } else if (messagesRef.equals(ref)) {
            ArrayList<ChatMessageBean> dataBeans = new ArrayList<>();
            // Children come in ascending key order, so key ends as the newest key read; a child
            // matching key returns at once and nothing from that snapshot is shown. A child that
            // fails to convert shows its error in a toast and is skipped.
            for (DataSnapshot child : snapshot.getChildren()) {
                try {
                    if (key.equals(child.getKey())) {
                        return;
                    }
                    key = child.getKey();
                    dataBeans.add(child.getValue(ChatMessageBean.class));
                } catch (Exception e) {
                    Toast.makeText(ChatActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            dataChange(dataBeans);
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The keyboard send action runs the same path as the send button; any other action is
        // returned as unhandled.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onClick(v);
            handled = true;
        }
        return handled;

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the input scrolls to the newest message.
        if (hasFocus)
            scrollMyListViewToBottom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending requests keeps their callbacks from running against a destroyed
        // screen.
        mCompositeDisposable.clear();
        // This object, on both paths, and the newest-message listener are removed, so none of
        // them touches the views after destroy.
        try {
            // messagesRef stays null when the activity finished before setup, and blockRef is
            // always set together with it.
            if (messagesRef != null) {
                messagesRef.removeEventListener(this);
                messagesRef.removeEventListener(liveListener);
                blockRef.removeEventListener(this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Counts the newest-message listener's callbacks; see the note on its skip check above.
     */
    int liveCallbackCount = 0;
}
