/*
 * Signs a user in by email and password and, on success, stores the returned id and token and
 * opens the main screen as a fresh task. onCreate initializes Firebase and starts an asynchronous
 * fetch of the instance token, which is saved to preferences and attached to later login requests.
 * The login button validates both fields, builds the request and runs an Rx chain that stops when
 * offline, shows progress, calls the API off the main thread and handles the reply on it. The
 * other buttons go back, open password reset or open registration.
 */
package com.cyralor.mktabty.activities.auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.cyralor.mktabty.activities.general.MainActivity;
import com.cyralor.mktabty.activities.reset_password.ResetEmail;
import com.cyralor.mktabty.backend.body_model.LoginRequest;
import com.cyralor.mktabty.backend.response_model.AuthorAccountResponse;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;
import com.cyralor.mktabty.utilities.uihelper.Validator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class Login extends BaseActivity {

    private static final String TAG = Login.class.getSimpleName();

    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.progress)
    CardView progress;
    @BindView(R.id.input_layout_email)
    TextInputLayout input_layout_email;
    @BindView(R.id.input_layout_password)
    TextInputLayout input_layout_password;


    private CompositeDisposable mCompositeDisposable;
    /**
     * Set asynchronously by getFireBaseToken; it stays null until that fetch succeeds, so a login
     * sent earlier carries a null token.
     */
    String fire_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LangConfiguartion.Lang(this , language.getLanguage());
        // Firebase is initialized before getFireBaseToken requests the instance id from it.
        FirebaseApp.initializeApp(this);
        ButterKnife.bind(this);
        mCompositeDisposable = new CompositeDisposable();
        getFireBaseToken();
    }

    @OnClick(R.id.btnLogin)
    public void login(View view) {

        // Nothing is sent unless both fields pass validation.
        if (checkValidation()) {
            LoginRequest request = new LoginRequest();
            request.setEmail(etEmail.getText().toString());
            request.setPassword(etPassword.getText().toString());
            request.setFire_base_token(fire_token);
            submitForm(request);
        }

    }

    private void getFireBaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    // On failure the attempt is only logged; fire_token keeps its previous value
                    // and nothing is saved.
                    if (!task.isSuccessful()) {
                        Log.d(TAG, "getInstanceId failed for firebase token key", task.getException());
                        return;
                    }
                    // Get new Instance ID token
                    if (task.getResult() != null) {
                        fire_token = task.getResult().getToken();
                    }
                    Log.d(TAG, "fire_token received: " + (fire_token != null));
                    // Runs whether or not a result arrived, so a null token can be stored here.
                    sharedPrefData.saveStringData(Constants.SharedPrefKeys.FIREBASETOKEN, fire_token);
                });
    }


    @OnClick(R.id.imbtnBack)
    public void backEvent(View view) {
        finish();
    }

    @OnClick(R.id.btnReset)
    public void ResetPassword(View view) {
        startActivity(new Intent(this, ResetEmail.class));
    }

    private boolean checkValidation() {
        // && short-circuits, so the password is checked only after the email passes and at most
        // one field error is raised per tap.
        return Validator.isEmailAddress(this, etEmail, true, input_layout_email) &&
                Validator.hasText(this, etPassword, input_layout_password);
    }

    private void submitForm(LoginRequest request) {
        mCompositeDisposable.add(Observable.just(request)
                .takeWhile(request1 -> {
                    // When offline the chain completes without emitting, so no progress is shown
                    // and no request is made.
                    if (!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request1 -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request1 -> apiManager.login(request1))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    // An unsuccessful response shows the server's own message and completes the
                    // chain without reaching onLoginResponse.
                    if (response!=null && response.isSuccess() == false) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), true);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onLoginResponse(response),
                        e -> generalUtils.onResponseError(e, false))
        );

    }

    private void onLoginResponse(AuthorAccountResponse response) {
        Toast.makeText(this, response.getMessage(),
                Toast.LENGTH_SHORT).show();
        // A reply without a data body only logs the exception here, and the code still goes on to
        // the main screen below.
        try {
            user.setUserID(String.valueOf(response.getData().getId()));
            user.setUserToken(response.getData().getApi_token());
            sharedPrefData.saveUserData(user);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        Intent intent = new Intent(this, MainActivity.class);
        // Together these flags clear the existing task, so Back from the main screen does not
        // return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    @OnClick(R.id.btnRegister)
    public void btnRegister(View view) {
        startActivity(new Intent(this, Register.class));
    }

    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        generalUtils.freezeWindow(this);
    }

    private void hideProgress() {
        progress.setVisibility(View.INVISIBLE);
        generalUtils.unFreezeWindow(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes a login request still in flight so its callbacks cannot reach this screen after
        // it is destroyed.
        mCompositeDisposable.clear();
    }
}
