/*
 * Gives fragments the same helpers that BaseActivity gives activities. On creation it builds its
 * own Retrofit client with 15-second timeouts and an ApiManager, then creates the preference
 * store, user, utilities and dialog helper, using the host activity as their Context.
 */
package com.cyralor.mktabty;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyralor.mktabty.backend.ApiManager;
import com.cyralor.mktabty.db.SharedPref;
import com.cyralor.mktabty.models.User;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.MessageDialoge;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseFragment extends Fragment {
    /**
     * The host activity cast to BaseActivity in onCreate; a host that is not a BaseActivity makes
     * that cast throw ClassCastException.
     */
    public BaseActivity baseActivity;
    public ApiManager apiManager;
    public SharedPref sharedPrefData;
    public GeneralUtils generalUtils;
    public MessageDialoge messageDialoge;
    public User user;

    public BaseFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment is attached before onCreate runs, so getContext returns the host activity
        // here. The helpers created below use it as their Context.
        baseActivity = (BaseActivity) getContext();
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // This client is built anew for each fragment rather than taken from baseActivity's
        // fields.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BackendConstants.servicesPath)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
        apiManager = new ApiManager(retrofit);
        sharedPrefData = new SharedPref(baseActivity);
        user = new User(sharedPrefData);
        generalUtils = new GeneralUtils(baseActivity);
        messageDialoge = new MessageDialoge();
    }


}
