/*
 * Gives every screen that extends it a shared setup. On creation it builds a Retrofit client with
 * 15-second timeouts against the backend base path and wraps it in an ApiManager. It also creates
 * the preference store, user, utilities, dialog helper and language model, which subclasses reach
 * through public fields. It applies the saved language, prepares a bottom-sheet dialog for admin
 * messages, and listens on the local broadcast bus for chat notifications, showing each as a
 * banner that opens the chat screen. requestAdminMessage fetches an admin message off the main
 * thread and shows it only when its id differs from the last one stored for the user.
 */
package com.cyralor.mktabty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.appevents.AppEventsLogger;
import com.tapadoo.alerter.Alerter;
import com.cyralor.mktabty.activities.chat.ChatActivity;
import com.cyralor.mktabty.activities.chat.ChatNotificationBean;
import com.cyralor.mktabty.activities.chat.DialogAdminMessage;
import com.cyralor.mktabty.activities.chat.ModelAdminMessageResponse;
import com.cyralor.mktabty.backend.ApiManager;
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.db.SharedPref;
import com.cyralor.mktabty.firebase.FirebaseMessaging;
import com.cyralor.mktabty.models.LanguageModel;
import com.cyralor.mktabty.models.User;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;
import com.cyralor.mktabty.utilities.uihelper.MessageDialoge;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseActivity extends AppCompatActivity {

    public ApiManager apiManager;
    public SharedPref sharedPrefData;
    public GeneralUtils generalUtils;
    public MessageDialoge messageDialoge;
    public User user;
    public LanguageModel language;
    DialogAdminMessage dialogAdminMessage;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Receives local broadcasts matching the chat action registered in onCreate. The payload is
     * read from the serializable extra keyed by ChatNotificationBean's simple class name, so a
     * broadcast must carry the bean under that exact key.
     */
    private final BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            newChatNotification((ChatNotificationBean) intent.getSerializableExtra(ChatNotificationBean.class.getSimpleName()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports an app activation to the Facebook app events log each time any subclass screen
        // is created.
        AppEventsLogger.activateApp(getApplication());
        // Holds each request started by requestAdminMessage so that onDestroy can dispose all of
        // them at once.
        mCompositeDisposable = new CompositeDisposable();
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BackendConstants.servicesPath)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
        // Created before user and language because both read their values from this preference
        // store.
        sharedPrefData = new SharedPref(this);
        apiManager = new ApiManager(retrofit);
        user = new User(sharedPrefData);
        generalUtils = new GeneralUtils(this);
        messageDialoge = new MessageDialoge();
        language = new LanguageModel(sharedPrefData);
        // Applies the stored language to this activity's resources before a subclass inflates its
        // layout in its own onCreate.
        LangConfiguartion.Lang(this, language.getLanguage());
        dialogAdminMessage = new DialogAdminMessage(this);
        // The positive button only dismisses the sheet, and does so only if the sheet is currently
        // showing.
        dialogAdminMessage.setPositiveListener(view -> {
            if (dialogAdminMessage.getBottomSheetDialog().isShowing()) {
                dialogAdminMessage.getBottomSheetDialog().dismiss();
            }
        });
        // Registered here and unregistered in onDestroy, so chat banners appear only while this
        // activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, new IntentFilter(FirebaseMessaging.chatting_type));
    }

    /**
     * The api token is attached only when one is stored; otherwise the request is sent without it.
     * If there is no connection, takeWhile reports the error and ends the stream before any
     * network call. Otherwise the call runs on the io scheduler and the result is handled on the
     * main thread. Errors go to onFailed, which takes no action.
     */
    public void requestAdminMessage() {
        GeneralRequest generalRequest = new GeneralRequest();
        if (user != null)
            if (user.getUserToken() != null) {
                generalRequest.setApi_token(user.getUserToken());
            }
        mCompositeDisposable.add(Observable.just(generalRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(BaseActivity.this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;

                }).observeOn(Schedulers.io())
                .flatMap(request-> apiManager.getAdminMessage(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onAdminMessageResponse(response),
                        throwable -> onFailed()));
    }

    private void onFailed() {
    }

    /**
     * Shows each admin message at most once. The stored id is compared as a string, so a stored
     * "7" matches message_id 7, and a match returns early. Otherwise the dialog opens and the new
     * id is stored, which skips the same message on the next request. A response with null data is
     * ignored.
     */
    private void onAdminMessageResponse(ModelAdminMessageResponse response) {
            if (response.getData()!=null) {
                if (user.getMessageId() != null && user.getMessageId().equals(String.valueOf(response.getData().getMessage_id()))) {
                    return;
                }
                showDialoge(response.getData().getMessage());
                user.setMessageId(String.valueOf(response.getData().getMessage_id()));
        }

    }

    public void showDialoge(String message){
        dialogAdminMessage.getBottomSheetDialog(message).show();
    }
    /**
     * Builds a banner from the notification's title and body. Tapping the banner starts
     * ChatActivity with the notification's user_id as the "user_id" extra.
     */
    private void newChatNotification(ChatNotificationBean chatModel) {
       Alerter.create(this)
                .setTitle(chatModel.getTitle())
                .setText(chatModel.getBody())

                .setOnClickListener(v -> {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("user_id", chatModel.getUser_id());
                    startActivity(intent);
                })
                .show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending admin-message requests stops their callbacks from reaching this
        // activity after it is destroyed.
        mCompositeDisposable.clear();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
    }
}
