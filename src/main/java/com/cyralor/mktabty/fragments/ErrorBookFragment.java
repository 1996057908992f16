/*
 * Asks the user to confirm, then sends a report about a book whose id is passed in through
 * newInstance. The request is prepared when the view is created, and it is sent from a
 * confirmation dialog shown whenever the fragment becomes visible to the user. The API token is
 * added only for a logged-in user. user and apiManager come from BaseFragment, and replies are
 * only logged.
 */
package com.cyralor.mktabty.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyralor.mktabty.BaseFragment;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.body_model.BookGeneralRequest;
import com.cyralor.mktabty.backend.response_model.GeneralResponse;
import com.cyralor.mktabty.utilities.uihelper.MessageDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ErrorBookFragment extends BaseFragment {
    private static String TAG = ErrorBookFragment.class.getSimpleName();
    private int id;
    private CompositeDisposable disposable;
    private BookGeneralRequest bookGeneralRequest;

    public ErrorBookFragment() {
        // Required empty public constructor
    }

    /**
     * The id travels in the arguments bundle, which onCreate reads back, so it is restored when
     * the fragment is recreated.
     */
    public static ErrorBookFragment newInstance(int id) {
        ErrorBookFragment fragment = new ErrorBookFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, id stays 0 and the report is sent for book "0".
            id = getArguments().getInt("id");
            Log.d(TAG, "onCreate: " + id);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_error_book, container,
                false);
        // init runs after onCreate, so the request already sees the id. Each view creation builds
        // a new disposable and a new request.
        init();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG,

                "setUserVisibleHint: " + (getView() != null) + " " + isVisibleToUser);
        // The visibility hint can arrive before the view exists, and then no dialog opens. Every
        // later visible hint that finds a view opens the dialog again.
        if (getView() != null && isVisibleToUser) {
            openMessageDialog();
        }
    }


    private void init() {
        disposable = new CompositeDisposable();
        bookGeneralRequest = new BookGeneralRequest();
        setUpSendReportRequest();

    }

    private void setUpSendReportRequest() {
        bookGeneralRequest.setBook_id(String.valueOf(id));
        // Guests send only the book id, with no token.
        if (!user.isLogin()) {
            return;
        }
        bookGeneralRequest.setApi_token(user.getUserToken());
    }

    private void openMessageDialog() {
        new MessageDialog(getContext())
                .showDialog(getString(R.string.send_report_message), () ->
                {
                    sendReport(bookGeneralRequest);
                });
    }

    private void sendReport(BookGeneralRequest body) {
        // The call runs on the io scheduler and its result is handled on the main thread. An
        // unsuccessful reply ends the stream in takeWhile and goes to onFailedSendReport instead
        // of onSendReportResponse.
        disposable.add(Observable.just(body)
                .observeOn(
                        Schedulers.io())
                .flatMap(bookGeneralRequest -> apiManager.sendReport(bookGeneralRequest))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response ->
                {
                    if (!response.isSuccess()) {
                        onFailedSendReport(new Throwable(getString(R.string.api_connection_error)));
                        return false;
                    }
                    return true;
                })
                .subscribe(this::onSendReportResponse,
                        this::onFailedSendReport));
    }

    private void onSendReportResponse(GeneralResponse generalResponse) {
        Log.d(TAG, "onSendReportResponse: " + generalResponse.getMessage());
    }

    private void onFailedSendReport(Throwable throwable) {
        Log.d(TAG, "error happen while send a report: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes a report that is still in flight when the fragment is destroyed.
        disposable.clear();
    }

}
