/*
 * Collects a new account's name, email, password and confirmation, validates them, and posts a
 * RegisterRequest through apiManager on an RxJava chain. On create it applies the saved language,
 * initializes Firebase and asynchronously fetches the instance token, which is saved to shared
 * preferences and attached to each request. A successful reply stores the returned user id and API
 * token, then starts MainActivity in a fresh task; offline, unsuccessful and errored calls go to
 * generalUtils.onResponseError. The CompositeDisposable created in init holds the chain and is
 * cleared in onDestroy.
 */
package com.cyralor.mktabty.activities.auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.general.HomeScreen;
import com.cyralor.mktabty.activities.general.MainActivity;
import com.cyralor.mktabty.backend.body_model.RegisterRequest;
import com.cyralor.mktabty.backend.response_model.AuthorAccountResponse;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;
import com.cyralor.mktabty.utilities.uihelper.Validator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class Register extends BaseActivity {

    private static final String TAG = Register.class.getSimpleName();

    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @BindView(R.id.progress)
    CardView progress;

    @BindView(R.id.input_layout_name)
    TextInputLayout input_layout_name;
    @BindView(R.id.input_layout_email)
    TextInputLayout input_layout_email;
    @BindView(R.id.input_layout_password)
    TextInputLayout input_layout_password;
    @BindView(R.id.input_layout_confirm_password)
    TextInputLayout input_layout_confirm_password;

    /**
     * Holds the registration subscription; init creates it during onCreate, before any click can
     * reach submitForm.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Stays null until the asynchronous token lookup succeeds, so a registration sent before then
     * carries a null token.
     */
    private String fire_token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        LangConfiguartion.Lang(this, language.getLanguage());
        // Firebase is initialized before getFireBaseToken asks FirebaseInstanceId for the token.
        FirebaseApp.initializeApp(this);
        ButterKnife.bind(this);
        init();
        getFireBaseToken();
    }

    private void init() {
        mCompositeDisposable = new CompositeDisposable();
    }

    private void getFireBaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    // On failure fire_token keeps its previous value and nothing is saved to
                    // preferences.
                    if (!task.isSuccessful()) {
                        Log.d(TAG, "getInstanceId failed for firebase token key" , task.getException());
                        return;
                    }
                    if (task.getResult() != null) {
                        fire_token = task.getResult().getToken();
                    }
                    Log.d(TAG, "fire_token is " +fire_token);
                    // If the result was null, fire_token keeps its earlier value, and that value
                    // is what gets saved.
                    sharedPrefData.saveStringData(Constants.SharedPrefKeys.FIREBASETOKEN, fire_token);
                });
    }

    @OnClick(R.id.btnRegister)
    public void btnRegister(View view) {
        // Nothing is sent unless every validation check passes.
        if (checkValidation()) {
            RegisterRequest registerRequest = new RegisterRequest();
            registerRequest.setName(etUserName.getText().toString());
            registerRequest.setEmail(etEmail.getText().toString());
            registerRequest.setPassword(etPassword.getText().toString());
            registerRequest.setVaildpassword(etConfirmPassword.getText().toString());
            registerRequest.setFire_base_token(fire_token);
            submitForm(registerRequest);
        }
    }

    @OnClick(R.id.linLogin)
    public void onClickLoginArea(View view) {
        startActivity(new Intent(this, Login.class));
    }

    private boolean checkValidation() {
        // The && chain stops at the first failing check, so later fields are not checked or
        // flagged; the match check runs only after both password fields have passed hasText.
        return Validator.hasText(this, etUserName, input_layout_name)
                && Validator.isEmailAddress(this, etEmail, true, input_layout_email)
                && Validator.hasText(this, etPassword, input_layout_password)
                && Validator.hasText(this, etConfirmPassword, input_layout_confirm_password)
                && Validator.isMatch(this, etPassword, etConfirmPassword, input_layout_confirm_password);
    }

    private void submitForm(RegisterRequest registerRequest) {
        // The first takeWhile runs on the clicking thread and, when offline, completes the stream
        // without emitting, so no progress overlay or request happens; otherwise the overlay
        // shows, the request runs on the io scheduler, and the reply moves back to the main thread
        // before any UI work.
        mCompositeDisposable.add(Observable.just(registerRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(Register.this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.Register(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (response != null && !response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), true);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> Register.this.hideProgress())
                .subscribe(response -> Register.this.onRegisterResponse(response),
                        e -> generalUtils.onResponseError(e, false)));
    }


    private void onRegisterResponse(AuthorAccountResponse response) {
        Toast.makeText(this, getResources().getString(R.string.success_register), Toast.LENGTH_SHORT).show();
        // If reading the data throws, the exception is logged and the user is not saved, but the
        // success toast has already shown and MainActivity still starts.
        try {
            user.setUserID(String.valueOf(response.getData().getId()));
            user.setUserToken(response.getData().getApi_token());
            sharedPrefData.saveUserData(user);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        Intent mainActivity = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK replaces the whole task, so Back from MainActivity does not
        // return to this screen.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActivity);
    }

    @OnClick(R.id.imbtnBack)
    public void backEvent(View view) {
        Intent homeScreen = new Intent(Register.this, HomeScreen.class);
        // CLEAR_TOP brings an existing HomeScreen forward and finishes the activities above it in
        // the task.
        homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeScreen);
    }

    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        generalUtils.freezeWindow(this);
    }

    private void hideProgress() {
        progress.setVisibility(View.INVISIBLE);
        generalUtils.unFreezeWindow(this );
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes a running registration so its callbacks do not touch the views of this
        // destroyed activity.
        mCompositeDisposable.clear();
    }
}
