/*
 * Runs each reset step as an RxJava chain. The chain checks connectivity, shows a progress card,
 * makes the API call on the io scheduler, then returns to the main thread to filter on success and
 * hide the card. Which step is shown depends only on the two intent extras read in onCreate, so
 * email and code are fixed for the life of each instance. Every chain joins one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package com.cyralor.mktabty.activities.reset_password;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.body_model.LoginRequest;
import com.cyralor.mktabty.backend.body_model.ResetCodeRequest;
import com.cyralor.mktabty.backend.response_model.GeneralResponse;
import com.cyralor.mktabty.backend.response_model.ResetCodeResponse;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;
import com.cyralor.mktabty.utilities.uihelper.Validator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Password reset in three steps: the email, then the 4-digit code sent to it, then a new password.
 * Each step opens this screen again with what the earlier steps confirmed (user_email, then
 * pass_code) and closes itself, so after the last step the user is back on Login.
 */
public class ResetEmail extends BaseActivity {

    private static final String TAG = ResetEmail.class.getSimpleName();

    @BindView(R.id.linEmail)
    LinearLayout linEmail;
    @BindView(R.id.linCode)
    LinearLayout linCode;
    @BindView(R.id.linPassword)
    LinearLayout linPassword;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @BindView(R.id.input_layout_email)
    TextInputLayout input_layout_email;
    @BindView(R.id.input_layout_password)
    TextInputLayout input_layout_password;
    @BindView(R.id.input_layout_confirm_password)
    TextInputLayout input_layout_confirm_password;
    @BindView(R.id.progress)
    CardView progress;

    /**
     * Collects every request chain so onDestroy can dispose of them all together.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * The email confirmed by the previous step. It is null on the first step.
     */
    private String email;
    /**
     * The code the server accepted. It is null until the code step succeeds.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_email);
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);
        mCompositeDisposable = new CompositeDisposable();
        // On a first launch both extras are absent, so both fields are null and the email step
        // shows.
        email = getIntent().getStringExtra(Constants.SharedPrefKeys.user_email);
        code = getIntent().getStringExtra(Constants.SharedPrefKeys.pass_code);
        showStep();
    }

    /**
     * Exactly one layout is visible. Email null shows the email step; email set and code null
     * shows the code step; both set shows the password step. Code without email still shows the
     * email step.
     */
    private void showStep() {
        linEmail.setVisibility(email == null ? View.VISIBLE : View.GONE);
        linCode.setVisibility(email != null && code == null ? View.VISIBLE : View.GONE);
        linPassword.setVisibility(email != null && code != null ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btnSendCode)
    public void onClickSendCode(View view) {
        // Stops before any request when the address is invalid. The validator is given the input
        // layout for its error.
        if (!Validator.isEmailAddress(this, etEmail, true, input_layout_email))
            return;
        // The send-code call takes a LoginRequest with only the email set.
        LoginRequest request = new LoginRequest();
        request.setEmail(etEmail.getText().toString().trim());
        // If offline, takeWhile(isConnected) completes the chain without a request, after the
        // error is shown. doOnNext shows the card before the io call. doFinally hides it on
        // completion, error or disposal, including the offline case, where the card was never
        // shown.
        mCompositeDisposable.add(Observable.just(request)
                .takeWhile(request1 -> isConnected())
                .doOnNext(request1 -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request1 -> apiManager.sendCodeByEmail(request1))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    // Performs the same check as isSuccess, inline. A refused email shows the
                    // server's message and completes the chain, so onCodeSent is not called.
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), true);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onCodeSent(response),
                        e -> generalUtils.onResponseError(e, false)));
    }

    private void onCodeSent(ResetCodeResponse response) {
        Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
        // Passes the trimmed email, the same text that was sent, and no code, so the next instance
        // shows the code step.
        goToNextStep(etEmail.getText().toString().trim(), null);
    }

    @OnClick(R.id.btnCheckCode)
    public void onClickCheckCode(View view) {
        // Stops before any request if the entered code fails the length check.
        if (!Validator.checkCodeLenght(this, etCode))
            return;
        ResetCodeRequest request = new ResetCodeRequest();
        // Uses the email from the intent, because the email field is hidden on this step.
        request.setEmail(email);
        // The code is sent untrimmed, and the same untrimmed text is passed on to the password
        // step.
        request.setCode(etCode.getText().toString());
        // Same chain shape as sending the code. isSuccess stops a refused code, so goToNextStep
        // runs only after the server accepts it.
        mCompositeDisposable.add(Observable.just(request)
                .takeWhile(request1 -> isConnected())
                .doOnNext(request1 -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request1 -> apiManager.checkCodeByEmail(request1))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> isSuccess(response))
                .doFinally(() -> hideProgress())
                .subscribe(response -> goToNextStep(email, etCode.getText().toString()),
                        e -> generalUtils.onResponseError(e, false)));
    }

    @OnClick(R.id.btnSavePassword)
    public void onClickSavePassword(View view) {
        // The checks short-circuit in order. A blank password stops before the confirm field is
        // checked, and the match check runs only when both fields have text.
        if (!(Validator.hasText(this, etPassword, input_layout_password)
                && Validator.hasText(this, etConfirmPassword, input_layout_confirm_password)
                && Validator.isMatch(this, etPassword, etConfirmPassword, input_layout_confirm_password)))
            return;
        ResetCodeRequest request = new ResetCodeRequest();
        request.setEmail(email);
        // The code accepted in the previous step is sent again together with the new password.
        request.setCode(code);
        request.setPassword(etPassword.getText().toString());
        mCompositeDisposable.add(Observable.just(request)
                .takeWhile(request1 -> isConnected())
                .doOnNext(request1 -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request1 -> apiManager.updatePassword(request1))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> isSuccess(response))
                .doFinally(() -> hideProgress())
                .subscribe(response -> onPasswordUpdated(response),
                        e -> generalUtils.onResponseError(e, false)));
    }

    private void onPasswordUpdated(GeneralResponse response) {
        Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
        // Earlier steps already finished themselves, so closing this instance returns to the
        // screen that opened the reset.
        finish();
    }

    /**
     * Starts a fresh instance carrying the confirmed values and finishes this one. A null code
     * leaves pass_code out, so the next instance reads null and shows the code step.
     */
    private void goToNextStep(String email, String code) {
        Intent intent = new Intent(this, ResetEmail.class);
        intent.putExtra(Constants.SharedPrefKeys.user_email, email);
        if (code != null)
            intent.putExtra(Constants.SharedPrefKeys.pass_code, code);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the no-connection message and returns false, so takeWhile ends the chain before the
     * request is made.
     */
    private boolean isConnected() {
        if (!GeneralUtils.isInternetConnected(this)) {
            generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
            return false;
        }
        return true;
    }

    /**
     * A refused code or password shows the server's message and ends the chain.
     */
    private boolean isSuccess(GeneralResponse response) {
        if (!response.isSuccess()) {
            generalUtils.onResponseError(new Throwable(response.getMessage()), true);
            return false;
        }
        return true;
    }

    @OnClick(R.id.imbtnBack)
    public void backEvent(View view) {
        // Closes only this step's instance, because each earlier step finished itself when it
        // moved on.
        finish();
    }

    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        // Called in doOnNext, before the request. doFinally pairs it with hideProgress.
        generalUtils.freezeWindow(this);
    }

    private void hideProgress() {
        // INVISIBLE keeps the card's space in the layout, unlike GONE.
        progress.setVisibility(View.INVISIBLE);
        generalUtils.unFreezeWindow(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every running chain, so no reply reaches the views after the activity is
        // destroyed.
        mCompositeDisposable.clear();
    }
}
