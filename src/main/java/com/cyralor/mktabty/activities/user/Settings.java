/*
 * Shows and edits the signed-in user's account in one screen. On creation it builds a single
 * AuthorAccountRequest from the stored token and user id, fetches the account through apiManager,
 * and copies the returned data into the form fields and the avatar. Every network step is an
 * RxJava chain added to one CompositeDisposable, and each chain has the same shape. It checks
 * connectivity, shows a progress card and freezes the window, runs the call on the io scheduler,
 * and returns to the main thread to react. Saving validates the name and email and then sends the
 * edited text plus any picked image path. Logging out deletes the Firebase instance id, clears
 * stored preferences and restarts at the home screen.
 */
package com.cyralor.mktabty.activities.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.articles.MyBlogs;
import com.cyralor.mktabty.activities.books.OrderBook;
import com.cyralor.mktabty.activities.general.HomeScreen;
import com.cyralor.mktabty.activities.general.Language;
import com.cyralor.mktabty.backend.body_model.AuthorAccountRequest;
import com.cyralor.mktabty.backend.response_model.AuthorAccountResponse;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.ConfirmDialog;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;
import com.cyralor.mktabty.utilities.uihelper.Validator;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/*
 * user's manage screen
 * */
public class Settings extends BaseActivity {

    private static final String TAG = Settings.class.getSimpleName();
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etBio)
    EditText etBio;
    @BindView(R.id.btnOrderBook)
    Button btnOrderBook;
    @BindView(R.id.btnBlogs)
    Button btnBlogs;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.imProfile)
    CircleImageView imProfile;
    @BindView(R.id.tvActivityName)
    TextView tvActivityName;
    @BindView(R.id.progress)
    CardView progress;
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;

    @BindView(R.id.input_layout_name)
    TextInputLayout input_layout_name;
    @BindView(R.id.input_layout_email)
    TextInputLayout input_layout_email;
    @BindView(R.id.input_layout_phone)
    TextInputLayout input_layout_phone;
    @BindView(R.id.input_layout_bio)
    TextInputLayout input_layout_bio;

    @BindView(R.id.scrollview_settings_container)
    NestedScrollView scrollview_settings_container;


    /**
     * Local file path of the image chosen in the picker. It stays null until a pick is made and is
     * passed unchanged to updateProfile on every save.
     */
    private String realImagePath;
    /**
     * Holds every subscription started here so that onDestroy can dispose them together. It is
     * created in init, before any chain is added.
     */
    CompositeDisposable compositeDisposable;

    //holds all user data
    private AuthorAccountResponse.DataBean user_data;
    /**
     * Built once in init with the token and user id, and reused by every fetch, including reloads
     * from the failure panel.
     */
    private AuthorAccountRequest authorAccountRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        LangConfiguartion.Lang(this, language.getLanguage());
        // Binding must follow setContentView because it looks up views in the inflated layout.
        // init writes to bound fields, so it has to run after binding.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvActivityName.setText(getResources().getString(R.string.settings));
        compositeDisposable = new CompositeDisposable();
        authorAccountRequest = new AuthorAccountRequest();
        authorAccountRequest.setApi_token(user.getUserToken());
        authorAccountRequest.setUserId(user.getUserID());
        // The request is filled before the fetch because the chain emits this same object.
        getAccountData();
    }

    /*fetch user's data*/
    private void getAccountData() {

        // Resets to the form view before each attempt, so a reload from the failure panel brings
        // the form back. onFailed reverses this.
        linLoadingFailed.setVisibility(View.GONE);
        scrollview_settings_container.setVisibility(View.VISIBLE);

        // If the device is offline, the first takeWhile shows the error and completes the stream
        // without emitting. No progress is shown and no subscriber callback runs, but doFinally
        // still calls hideProgress.
        compositeDisposable.add(Observable.just(authorAccountRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(Settings.this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.getAccountData(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    // A response whose isSuccess is false completes the stream after onFailed
                    // switches to the failure panel, so onGetAccountDataResponse runs only for
                    // successful responses. Thrown errors reach the subscribe error branch, which
                    // shows the same message.
                    if (!response.isSuccess()) {
                        onFailed(new Throwable(getString(R.string.api_connection_error)));
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> this.hideProgress())
                .subscribe(response -> onGetAccountDataResponse(response),
                        e -> onFailed(new Throwable(getString(R.string.api_connection_error)))));
    }

    private void onGetAccountDataResponse(AuthorAccountResponse response) {
        setUserData(response.getData());
    }

    /**
     * Shows the message and swaps the form for the failure panel. Tapping that panel calls
     * OnClickReload, which retries the fetch.
     */
    private void onFailed(Throwable e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        linLoadingFailed.setVisibility(View.VISIBLE);
        scrollview_settings_container.setVisibility(View.GONE);
    }

    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View view) {
        getAccountData();

    }


    @OnClick(R.id.imbtnBack)
    public void backEvent(View view) {
        finish();
    }

    @OnClick(R.id.btnSave)
    public void btnSave(View view) {
        // Sends the update only when both validation checks pass. Otherwise only the generic form
        // error toast appears.
        if (checkValidation()) {
            SaveData();
        } else {
            Toast.makeText(this, getResources().getString(R.string.form_error), Toast.LENGTH_SHORT).show();
        }
    }


    @OnClick(R.id.btnOrderBook)
    public void btnOrderBook(View view) {
        startActivity(new Intent(this, OrderBook.class));

    }

    @OnClick(R.id.btnChangeLanguage)
    public void btnChangeLanguage(View view) {
        startActivity(new Intent(this, Language.class));
    }

    @OnClick(R.id.btnLogout)
    public void onLogOutClicked(View view) {
        // logout runs only on the positive choice. Cancel leaves the session untouched.
        new ConfirmDialog(this)
                .showDialog(getString(R.string.log_out),
                        getString(R.string.logout_message),
                        new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void OnPositive() {
                                logout();
                            }

                            @Override
                            public void OnCancel() {

                            }
                        });
    }

    private void logout() {

        // Emits one dummy item so the steps below run once, in order.
        compositeDisposable.add(
                Observable.just("")
                        .doOnNext(s -> showProgress())
                        .observeOn(Schedulers.io())
                        .takeWhile(s -> {
                            // deleteInstanceId blocks, so it runs after observeOn(io). The
                            // takeWhile only carries this call and always returns true, so the
                            // item goes on to onLogoutResponse on the main thread. If the call
                            // throws, failedLogout only logs and the stored session is kept.
                            FirebaseInstanceId.getInstance().deleteInstanceId();
                            return true;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> this.hideProgress())
                        .subscribe(s -> onLogoutResponse(s),
                                e -> failedLogout(e.getMessage()))
        );
    }

    private void failedLogout(String message) {
        Log.e(TAG, "failed to logout " + message);
    }

    private void onLogoutResponse(String s) {

        // The stored session is cleared before navigating. CLEAR_TASK combined with NEW_TASK
        // removes the existing task, including this screen, so Back cannot return here.
        sharedPrefData.logout();
        Intent intent = new Intent(this, HomeScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);


    }


    @OnClick(R.id.btnBlogs)
    public void btnBlogs(View view) {

        startActivity(new Intent(this, MyBlogs.class));

    }

    @OnClick(R.id.btnProfile)
    public void onClickProfile(View view) {
        // Profile needs the account id, so taps are ignored until the fetch has filled user_data.
        if (user_data == null)
            return;

        Intent intent=new Intent(this,Profile.class);
        intent.putExtra(Constants.SharedPrefKeys.USERID,String.valueOf(user_data.getId()));
        intent.putExtra(Constants.SharedPrefKeys.USERNAME,user_data.getName());
        startActivity(intent);
    }

    @OnClick(R.id.imProfile)
    public void imProfile(View view) {
        requestImage();
    }

    @OnClick(R.id.imPickImage)
    public void openChoseDialoge(View view) {
        requestImage();
    }

    private void requestImage() {
        // Opens a picker limited to a single image. The chosen result comes back through
        // onActivityResult.
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL)
                .folderMode(true)
                .single()
                .imageDirectory("Gallery")
                .limit(1)
                .enableLog(true)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shouldHandle picks out the results that belong to the picker. The path is kept for the
        // next save, and the decoded file is shown at once as a preview; nothing is uploaded until
        // Save is pressed.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            realImagePath = image.getPath();
            imProfile.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        }
    }


    /*form validation*/
    private boolean checkValidation() {
        // The && short-circuits, so the email check is skipped when the name check fails. For
        // example, an empty name returns false without validating the email.
        return (Validator.hasText(this, etUserName, input_layout_name) && Validator.isEmailAddress(this, etEmail, true, input_layout_email));

    }

    /*set user data into the input fields*/
    private void setUserData(AuthorAccountResponse.DataBean data) {
        // Kept so the profile button can read the id and name. The avatar is loaded with Picasso
        // only when the image value is non-empty, with the logo shown while loading.
        user_data = data;
        setDataToText(data.getName(), etUserName);
        setDataToText(data.getEmail(), etEmail);
        setDataToText(data.getPhone(), etPhone);
        setDataToText(data.getBio(), etBio);
        if (isNotEmpty(data.getImage())) {
            Picasso.get().load(data.getImage()).placeholder(R.drawable.ic_logo).into(imProfile);
        }
    }

    /*set data if not null*/
    private void setDataToText(String data, EditText editText) {
        // A null value leaves the field unchanged. For example, a response without a phone keeps
        // whatever the phone field already held.
        if (data != null) {
            editText.setText(data);
        }
    }


    /*check Data Object if not null and not empty*/
    private boolean isNotEmpty(Object o) {
        // Emptiness is judged on toString, so any non-null object whose string form is empty
        // counts as empty.
        if (o != null && !o.toString().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /*saving changes*/
    private void SaveData() {


        // Follows the same offline check and progress handling as getAccountData. The field text
        // is read inside flatMap, so it reflects the form at the moment the request is built.
        compositeDisposable.add(Observable.just(apiManager)
                .takeWhile(apiManager -> {
                    if (!GeneralUtils.isInternetConnected(Settings.this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(apiManager -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(apiManager -> apiManager.updateProfile(realImagePath,
                        etUserName.getText().toString(),
                        etPhone.getText().toString(),
                        etEmail.getText().toString(),
                        etBio.getText().toString(),
                        user.getUserToken()))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    // An unsuccessful response shows the server's message and completes the
                    // stream, leaving the form as the user edited it.
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), true);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> this.hideProgress())
                .subscribe(response -> onUpdatedResponse(response),
                        e -> generalUtils.onResponseError(e, true)));
    }

    private void onUpdatedResponse(AuthorAccountResponse response) {

        // The form is refilled from the response so that the screen matches what the server
        // stored.
        Toast.makeText(Settings.this, getResources().getString(R.string.success_update_profile), Toast.LENGTH_SHORT).show();
        setUserData(response.getData());

    }

    private void showProgress() {
        // freezeWindow blocks further input while a call runs. hideProgress undoes it from
        // doFinally, which runs on completion, error or disposal.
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
        // Clearing disposes any running chain, so no callback touches this activity's views after
        // it is destroyed.
        compositeDisposable.clear();
    }
}
