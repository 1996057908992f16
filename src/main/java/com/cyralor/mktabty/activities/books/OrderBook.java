/*
 * Lets a user request a book by filling in phone, user name, book name and author name, then sends
 * the request to the server through apiManager.askBook. Pressing send validates the form first and
 * builds a fresh request object from the current field text. While the call runs, a progress card
 * is shown and the window is frozen. Success clears all four fields and shows a toast, and every
 * failure path goes to generalUtils.onResponseError.
 */
package com.cyralor.mktabty.activities.books;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.body_model.OrderBookRequest;
import com.cyralor.mktabty.backend.response_model.OrderBookResponse;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;
import com.cyralor.mktabty.utilities.uihelper.Validator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class OrderBook extends BaseActivity {
    private static final String TAG = Books.class.getSimpleName();
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.etBookName)
    EditText etBookName;
    @BindView(R.id.etAuthorName)
    EditText etAuthorName;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.progress)
    CardView progress;

    private CompositeDisposable mCompositeDisposable;
    @BindView(R.id.input_layout_phone)
    TextInputLayout input_layout_phone;
    @BindView(R.id.input_layout_UserName)
    TextInputLayout input_layout_UserName;
    @BindView(R.id.input_layout_BookName)
    TextInputLayout input_layout_BookName;
    @BindView(R.id.input_layout_AuthorName)
    TextInputLayout input_layout_AuthorName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_book);
        LangConfiguartion.Lang(this,language.getLanguage());
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mCompositeDisposable = new CompositeDisposable();
        tvTitle.setText(getResources().getString(R.string.order_book));
    }

    @OnClick(R.id.btnSend)
    public void btnSend(View v) {
        if (checkValidation()) {
            submitForm();
        }
    }

    private boolean checkValidation() {
        // The && chain stops at the first field without text, so fields after it are not checked
        // on that press. The phone format is checked only after all four have text.
        if (!(Validator.hasText(this, etPhone, input_layout_phone) &&
                Validator.hasText(this, etUserName, input_layout_UserName) &&
                Validator.hasText(this, etBookName, input_layout_BookName) &&
                Validator.hasText(this, etAuthorName, input_layout_AuthorName))
        ) {
            return false;
        }
        if (!Validator.isPhoneNumber(this, etPhone, etPhone.getText().toString())) {
            return false;
        }
        return true;
    }

    private void submitForm() {
        // Built on each press from the text as it is now, so an edit made during a request does
        // not change what that request sent.
        OrderBookRequest orderBookRequest = new OrderBookRequest();
        orderBookRequest.setAuthorName(etAuthorName.getText().toString());
        orderBookRequest.setBookName(etBookName.getText().toString());
        orderBookRequest.setPhone(etPhone.getText().toString());
        orderBookRequest.setUserName(etUserName.getText().toString());

        mCompositeDisposable.add(Observable.just(orderBookRequest)
                .takeWhile(request -> {
                    // Offline: the error is reported with a true flag and the stream ends before
                    // any network call or progress display.
                    if (!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.askBook(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    // On an unsuccessful response the server's message is shown and the success
                    // handler is skipped, so the fields keep their text for another try.
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(this::hideProgress)
                .subscribe(this::onOrderBookResponse,
                        e -> generalUtils.onResponseError(e, false)
                ));
    }

    /**
     * The response body is not read; reaching this point only means the server reported success.
     */
    private void onOrderBookResponse(OrderBookResponse response) {
        etAuthorName.setText("");
        etBookName.setText("");
        etUserName.setText("");
        etPhone.setText("");
        Toast.makeText(this, getResources().getString(R.string.request_done), Toast.LENGTH_SHORT).show();
    }


    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        generalUtils.freezeWindow(this);
    }

    private void hideProgress() {
        // INVISIBLE keeps the card's layout space, so the form does not shift when progress
        // toggles.
        progress.setVisibility(View.INVISIBLE);
        generalUtils.unFreezeWindow(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes a pending request so its callbacks do not touch this activity's views after
        // destruction.
        mCompositeDisposable.clear();
    }

}
