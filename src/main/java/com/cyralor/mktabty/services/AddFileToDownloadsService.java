/*
 * Reports a finished download to the backend. An intent with the send action and an integer id
 * extra becomes a BookGeneralRequest that carries the stored user token. ApiManager sends it on an
 * RxJava io thread, and the reply is shown as a toast on the main thread or logged. onCreate
 * builds the Retrofit client, User and disposable container for each instance, so they exist
 * before any intent is handled.
 */
package com.cyralor.mktabty.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.cyralor.mktabty.backend.ApiManager;
import com.cyralor.mktabty.backend.body_model.BookGeneralRequest;
import com.cyralor.mktabty.backend.response_model.BookDownloadResponse;
import com.cyralor.mktabty.db.SharedPref;
import com.cyralor.mktabty.models.User;
import com.cyralor.mktabty.utilities.constants.Constants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddFileToDownloadsService extends IntentService {

    private static final String TAG = AddFileToDownloadsService.class.getSimpleName();

    private ApiManager apiManager;
    private Retrofit mRetrofit;
    private BookGeneralRequest bookGeneralRequest;
    private CompositeDisposable compositeDisposable;
    private User user;
    /**
     * Set from each intent's extra just before submit reads it.
     */
    private int file_id;

    public AddFileToDownloadsService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mRetrofit = buildRetrofit();
        apiManager = new ApiManager(mRetrofit);
        user = new User(new SharedPref(this));
        compositeDisposable = new CompositeDisposable();
        bookGeneralRequest = new BookGeneralRequest();
    }

    public AddFileToDownloadsService() {
        super("AddFileToDownloadsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent: ");

        try {
            String action = intent.getAction();
            // Switching on a null action throws, and the catch below only prints it; actions other
            // than the send one are ignored.
            switch (action) {
                case "download.action.send.server":
                    getFileID(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses 30-second read, connect and write timeouts, Gson to map JSON bodies, and an RxJava2
     * adapter so ApiManager can return Observables.
     */
    private Retrofit buildRetrofit() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(Constants.BackendConstants.servicesPath)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    private void getFileID(Intent intent) {
        // -1 stands for a missing extra, so no request is sent when the caller left out the id.
        file_id = intent.getIntExtra("id", -1);
        if (file_id != -1) {
            submit();
        } else {
            Log.d(TAG, "file id is null ");
        }
    }

    /**
     * Each intent gets its own request object, since one service instance can handle several
     * intents while an earlier call is still on its way.
     */
    private void submit() {
        bookGeneralRequest = new BookGeneralRequest();
        bookGeneralRequest.setApi_token(user.getUserToken());
        bookGeneralRequest.setBook_id(String.valueOf(file_id));

        // Only the network call runs on the io scheduler; both callbacks move to the main thread,
        // where Toast needs a looper, and the subscription is kept in compositeDisposable.
        compositeDisposable.add(
                Observable
                        .just(bookGeneralRequest)
                        .subscribeOn(Schedulers.io())
                        .flatMap(value -> apiManager.bookDownload(value))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onDownloadResponse(response), throwable -> onFailedDownloaded(throwable))
        );
    }

    private void onDownloadResponse(BookDownloadResponse response) {
        // A reply that is not successful goes to the failure handler with its message, so both
        // paths end in the same log.
        if (response != null && response.isSuccess()) {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d(TAG, response.getMessage());

        } else {
            onFailedDownloaded(new Throwable(response.getMessage() + " is the error message"));
        }
    }

    private void onFailedDownloaded(Throwable throwable) {
        Log.e(TAG, "onFailedDownloaded: ", throwable);
    }
}
