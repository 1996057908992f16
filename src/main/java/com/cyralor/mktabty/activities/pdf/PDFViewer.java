/*
 * Shows a book's PDF, from a local file or streamed over HTTP, starting at a saved page, and
 * stores the reading position when the user leaves. onCreate reads the book from the intent and
 * asks the server for the last-read page; when that request ends, prepareViewer picks the local
 * file or the network stream. Each page change updates the page counter, and for a logged-in user
 * who has not yet posted, the tenth change offers to publish a reading article. Back press saves
 * the current page, to the server and then the Room database for logged-in users and only locally
 * otherwise; the save handlers then finish the activity.
 */
package com.cyralor.mktabty.activities.pdf;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.room.Room;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.backend.body_model.AddOrUpdateOrDeleteArticleRequest;
import com.cyralor.mktabty.backend.body_model.BookGeneralRequest;
import com.cyralor.mktabty.backend.response_model.ArticleDetailsResponse;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.cyralor.mktabty.backend.response_model.GeneralResponse;
import com.cyralor.mktabty.db.Dao.BooksDao;
import com.cyralor.mktabty.db.Dao.BooksDao_Impl;
import com.cyralor.mktabty.db.RoomDB.LocalDB;
import com.cyralor.mktabty.models.BookMarkModel;
import com.cyralor.mktabty.models.ModelBookLastPageResponse;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.DialogConfirm;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.MessageDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFViewer extends BaseActivity {

    private static String TAG = "PDFViewer";
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.progress)
    CardView progress;
    @BindView(R.id.page_count_TextView)
    TextView page_count_TextView;
    @BindView(R.id.current_page_EditText)
    EditText current_page_EditText;
    @BindView(R.id.options_Toolbar)
    RelativeLayout options_Toolbar;
    /**
     * Comes from the intent extra "exist"; the file is read locally only when this is true and the
     * file is also on disk.
     */
    boolean isFileExist;
    /**
     * Counts page-change callbacks, not distinct pages, so paging back and forth also raises it.
     */
    int readPageCount;
    boolean userReadPosted;
    InputMethodManager softKeyboard;
    /**
     * Zero-based page index handed to defaultPage; it starts from the intent's page_number and is
     * replaced by the server's page when that is present.
     */
    private int currentPage;
    /**
     * Set on the io thread when the server answers with a non-200 code and read on the main thread
     * in onFailedGetBookStreaming.
     */
    private boolean isStreamError = false;
    private File pdfFile;
    /**
     * Shared by the bookmark fetch, reports, the reading post and both page saves; onDataInserted
     * clears it, while onDestroy clears only streamDisposable.
     */
    private CompositeDisposable sendReportDisposable;
    private CompositeDisposable streamDisposable;
    private DialogConfirm dialogConfirm;
    BooksGeneralResponse.DataBean bookBean;
    private BookGeneralRequest bookGeneralRequest;
    private BookMarkModel bookMarkModel;
    private LocalDB db;
    private BooksDao booksDao;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);
        ButterKnife.bind(this);
        init();
        // getBookData must run before the setup calls below, since they all read bookBean; without
        // a book the activity is finishing and sets up nothing.
        getBookData();
        if (bookBean == null) return;
        setUpSendReportRequest();
        setUpRequest();
        // prepareViewer runs once the server's last-read page has come back or failed, so that page
        // is the default page.
        getBookMark();
        setUpPageEditText();
        // The scroll listener only logs the vertical offset.
        pdfView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> Log.d(TAG, "onCreate: scrollY " + scrollY));
        // Logged-out users start with the flag set, so onPageChange never counts pages or offers
        // the reading post to them.
        userReadPosted = !user.isLogin();
    }

    /**
     * Opens the Room database "mktabty_db" and builds the connection dialog. Its cancel button
     * closes the activity, and its retry listener is attached later in prepareViewer.
     */
    private void init() {
        sendReportDisposable = new CompositeDisposable();
        streamDisposable = new CompositeDisposable();
        db = Room.databaseBuilder(this, LocalDB.class, "mktabty_db").build();
        booksDao = new BooksDao_Impl(db);
        bookGeneralRequest = new BookGeneralRequest();
        dialogConfirm = new DialogConfirm(this, new Dialog(this));
        dialogConfirm.setPositiveText(getString(R.string.retry));
        dialogConfirm.setNegativeText(getString(R.string.cancel));
        dialogConfirm.setTitleText(getString(R.string.check_connection));
        dialogConfirm.setBodyText(getString(R.string.check_connection_body));
        dialogConfirm.setNegativeListener(v -> {
            dialogConfirm.getBottomSheetDialog().dismiss();
            finish();
        });

        softKeyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }

    /**
     * A missing extra, or one of another type, leaves bookBean null. Integer.valueOf throws
     * NumberFormatException when page_number is not a number.
     */
    private void getBookData() {
        Serializable serializable = getIntent().getSerializableExtra(Constants.BookData.book);
        if (serializable != null) {
            bookBean = serializable instanceof BooksGeneralResponse.DataBean ? (BooksGeneralResponse.DataBean) serializable : null;
        }

        // finish() does not return, so without a book this returns at once, as onCreate does.
        if (bookBean == null) {
            finish();
            return;
        }
        if (bookBean.getPage_number() != null) {
            currentPage = Integer.valueOf(bookBean.getPage_number());
        }
        isFileExist = getIntent().getBooleanExtra("exist", false);

        // The path is the files directory plus the book id plus the extension GeneralUtils takes
        // from the book URL.
        pdfFile = new File(Constants.files_path + bookBean.getId() + GeneralUtils.getFileExtension(bookBean.getBookURL()));
    }

    /**
     * Holds the id, name and URL that are saved with the page in the local bookmark table on back
     * press.
     */
    private void setUpRequest() {
        bookMarkModel = new BookMarkModel();
        bookMarkModel.setBookId(String.valueOf(bookBean.getId()));
        bookMarkModel.setBookName(bookBean.getBookName());
        bookMarkModel.setBookURL(bookBean.getBookURL());

    }


    private void prepareViewer() {

        if (isFileExist && pdfFile.exists()) {
            readPdfFromStorage();
            Log.d(TAG, "prepareViewer: read pdf file offline .. file is exist");
        } else {
            // A missing or non-PDF extension opens the report dialog, but there is no return, so
            // the connection check and stream request still run.
            if (GeneralUtils.getFileExtension(bookBean.getBookURL()) == null || !GeneralUtils.getFileExtension(bookBean.getBookURL()).equals(Constants.PDF))
                openMessageDialog();
            // Lets the retry button rerun the whole check, which dismisses the dialog before
            // testing the connection again.
            dialogConfirm.setPositiveListener(v -> checkConnection());
            Log.d(TAG, "prepareViewer: read pdf file online .. file is not exist");
            checkConnection();
        }

    }

    private void checkConnection() {
        // Dismissing first means a retry that finds a connection closes the dialog, while a failed
        // one shows it again.
        dialogConfirm.getBottomSheetDialog().dismiss();
        if (GeneralUtils.isInternetConnected(this))
            getBookStream(bookBean.getBookURL());
        else
            dialogConfirm.getBottomSheetDialog().show();
    }

    /**
     * Starts on the main thread, where the loading card is shown, moves to io for the HTTP request
     * and returns to the main thread to feed PDFView.
     */
    private void getBookStream(String bookUrl) {

        streamDisposable.add(Observable.just(bookUrl)
                .doOnNext(s -> showLoading(true))
                .observeOn(Schedulers.io())
                .flatMap(s -> getBookStreaming(s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onGetBookStreamingResponse(s), e -> onFailedGetBookStreaming(e)));
    }

    private void onGetBookStreamingResponse(InputStream inputStream) {
        Log.d(TAG, "onGetBookStreamingResponse: ");

        readPdfFromStream(inputStream);
    }

    /**
     * Runs on the main thread for any error from the stream chain.
     */
    private void onFailedGetBookStreaming(Throwable e) {

        try {
            Log.e(TAG, "onFailedGetBookStreaming: " + e.getMessage());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The report dialog only opens when the server answered with a non-200 code; a plain
        // connection error offers the retry dialog.
        if (isStreamError)
            openMessageDialog();
        else
            dialogConfirm.getBottomSheetDialog().show();

    }

    /**
     * Runs on the io scheduler. A non-200 code emits a null stream and sets isStreamError; an
     * IOException is passed on as the error, which calls onFailedGetBookStreaming.
     */
    private Observable<InputStream> getBookStreaming(String bookUrl) {
        InputStream inputStream = null;
        try {
            URL url = new URL(bookUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            Log.d(TAG, "getBookStreaming: code is" + urlConnection.getResponseCode());

            // Any code other than 200, redirects included, leaves inputStream null.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                Log.d(TAG, "getBookStreaming: no problem code 200");
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
            } else {
                Log.e(TAG, "getBookStreaming: error in read book stream");
                isStreamError = true;
            }


        } catch (IOException e) {
            Log.e(TAG, "doInBackground: " + e.getMessage());
            return Observable.error(e);
        }
        return Observable.just(inputStream);
    }

    /**
     * Confirming finishes the activity and then sends the report. sendReportDisposable is not
     * cleared in onDestroy, so the request keeps running after the screen closes.
     */
    private void openMessageDialog() {
        new MessageDialog(this)
                .showDialog(getString(R.string.send_report_message), () -> {
                    finish();
                    sendReport(bookGeneralRequest);
                });
    }

    /**
     * Sends the user's token and the book id. A server failure logs through onFailedSendReport and
     * completes with no item, so currentPage keeps its intent value. A successful item reaches
     * onGetBookMarkPageResponse before termination, so currentPage is set before prepareViewer
     * reads it.
     */
    private void getBookMark() {
        AddOrUpdateOrDeleteArticleRequest request = new AddOrUpdateOrDeleteArticleRequest();
        request.setApi_token(user.getUserToken());
        request.setBook_id(String.valueOf(bookBean.getId()));

        sendReportDisposable.add(Observable.just(request)
                .observeOn(Schedulers.io())
                .flatMap(addOrUpdateOrDeleteArticleRequest -> apiManager.getBookLastReadPage(addOrUpdateOrDeleteArticleRequest))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(generalResponse -> {
                    if (!generalResponse.isSuccess()) {
                        Log.d(TAG, "take while: ");
                        onFailedSendReport(new Throwable(getString(R.string.api_connection_error)));
                        return false;
                    }
                    return true;
                })
                .doOnTerminate(() -> prepareViewer())
                .subscribe(s -> onGetBookMarkPageResponse(s), e -> onFailedGetBookMarkPage(e)));
    }

    /**
     * A null page from the server keeps the current value; a non-numeric page throws from
     * Integer.valueOf.
     */
    private void onGetBookMarkPageResponse(ModelBookLastPageResponse response) {
        if (response.getData().getPage() != null) {
            currentPage = Integer.valueOf(response.getData().getPage());
        }
    }

    private void onFailedGetBookMarkPage(Throwable e) {
        Log.e(TAG, "onFailedGetBookMarkPage: ", e);
    }

    /**
     * The user types a 1-based page number and the view jumps to its zero-based index. For
     * example, "7" goes to index 6, while "0" and "1" both go to index 0.
     */
    private void setUpPageEditText() {
        current_page_EditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                current_page_EditText.clearFocus();
                // Toggles the soft keyboard after the field loses focus.
                softKeyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                // An empty field is refilled with the 1-based page, e.g. index 4 shows "5".
                if (current_page_EditText.getText().toString().equals("")) {
                    current_page_EditText.setText(String.valueOf(pdfView.getCurrentPage() + 1));
                } else {
                    int pageNumber = Integer.parseInt(current_page_EditText.getText().toString());
                    pdfView.jumpTo(pageNumber == 0 ? pageNumber : pageNumber - 1, true);
                }
            }
            // Returning false leaves the editor action to the default handling as well.
            return false;
        });

    }

    /**
     * Local path: onLoad shows the page toolbar, and the loading card is not touched here.
     */
    private void readPdfFromStorage() {


        pdfView.fromFile(pdfFile)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange((page, pageCount) -> onPageChange(page, pageCount))
                .defaultPage(currentPage)
                .onLoad(bookView -> options_Toolbar.setVisibility(View.VISIBLE))
                .onPageError((page, t) -> Log.e(TAG, "error in page " + page + "\n" + t.getMessage()))
                .enableAnnotationRendering(false)
                .load();
    }

    /**
     * page is zero-based, so page 0 of 120 shows "1" in the field and "120" as the count.
     */
    private void onPageChange(int page, int pageCount) {
        page_count_TextView.setText(String.valueOf(pageCount));
        current_page_EditText.setText(String.valueOf(page + 1));
        current_page_EditText.clearFocus();

        if (!userReadPosted) {
            readPageCount++;
            // The check is for exactly 10, so the prompt comes once; after a cancel the counter
            // passes 10 and never asks again.
            if (readPageCount == 10) {
                showSendPostDialog();
            }
        }
    }

    private void showSendPostDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.readingBookPostMessage))
                .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> sendReadingPost())
                .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The flag is set before the request, so page changes stop counting at once. The body is the
     * first message string, the book name in parentheses, and the second message string.
     */
    private void sendReadingPost() {
        userReadPosted = true;

        AddOrUpdateOrDeleteArticleRequest request = new AddOrUpdateOrDeleteArticleRequest();
        request.setBook_id(String.valueOf(bookBean.getId()));
        request.setTitle(bookBean.getBookName());
        request.setBody(String.format("%s (%s) %s", getResources().getString(R.string.readingBookMessageTitle), bookBean.getBookName(), getResources().getString(R.string.readingBookMessageTitle1)));
        request.setApi_token(user.getUserToken());
        sendReportDisposable.add(Observable.just(request)
                .observeOn(Schedulers.io())
                .flatMap(addOrUpdateOrDeleteArticleRequest -> apiManager.addReadingArticle(addOrUpdateOrDeleteArticleRequest))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(generalResponse -> {
                    if (!generalResponse.isSuccess()) {
                        Log.d(TAG, "take while: ");
                        // A server rejection goes to onFailedSendReport, not
                        // onAddReadingArticleFailed, so userReadPosted stays true in that case.
                        onFailedSendReport(new Throwable(getString(R.string.api_connection_error)));
                        return false;
                    }
                    return true;
                })
                .subscribe(s -> onAddReadingArticleResponse(s), e -> onAddReadingArticleFailed(e)));
    }

    /**
     * Clears the flag, but readPageCount is already past 10, so onPageChange will not offer the
     * post again.
     */
    private void onAddReadingArticleFailed(Throwable e) {
        userReadPosted = false;
    }

    private void onAddReadingArticleResponse(ArticleDetailsResponse articleResponse) {
        userReadPosted = true;
    }

    /**
     * Streamed path: opens at currentPage, and onBookLoaded hides the loading card shown in
     * getBookStream.
     */
    private void readPdfFromStream(InputStream inputStream) {

        pdfView.fromStream(inputStream)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange((page, pageCount) -> onPageChange(page, pageCount))
                .defaultPage(currentPage)
                .onLoad(bookView -> onBookLoaded())
                .onPageError((page, t) -> Log.e(TAG, "error in page " + page + "\n" + t.getMessage()))
                .enableAnnotationRendering(false)
                .load();
    }

    private void onBookLoaded() {
        showLoading(false);
        options_Toolbar.setVisibility(View.VISIBLE);

        // Jumps to the intent's page_number whenever it is present, even when the server's page,
        // used as defaultPage, differs from it.
        if (bookBean.getPage_number() != null)
            pdfView.jumpTo(Integer.valueOf(bookBean.getPage_number()));

    }

    private void showLoading(boolean isShow) {
        progress.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The book id is always set; the token only for a logged-in user. The same object is later
     * reused for page saves.
     */
    private void setUpSendReportRequest() {
        bookGeneralRequest.setBook_id(String.valueOf(bookBean.getId()));
        if (!user.isLogin()) return;
        bookGeneralRequest.setApi_token(user.getUserToken());
    }

    /**
     * Runs on io and returns to the main thread. Both a server failure and a thrown error end in
     * onFailedSendReport, which only logs.
     */
    private void sendReport(BookGeneralRequest request) {
        sendReportDisposable.add(Observable.just(request)
                .observeOn(Schedulers.io())
                .flatMap(reportRequest -> apiManager.sendReport(reportRequest))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(generalResponse -> {
                    if (!generalResponse.isSuccess()) {
                        Log.d(TAG, "take while: ");
                        onFailedSendReport(new Throwable(getString(R.string.api_connection_error)));
                        return false;
                    }
                    return true;
                })
                .subscribe(s -> onSendReportResponse(s), e -> onFailedSendReport(e)));
    }

    private void onSendReportResponse(GeneralResponse response) {
        Log.d(TAG, "onSendReportResponse: " + response.getMessage());
    }

    private void onFailedSendReport(Throwable e) {
        Log.e(TAG, "onFailedSendReport: ", e);
    }


    /**
     * The saved page is PDFView's zero-based current index, the same form defaultPage expects on
     * reopen. Logged-in users send it to the server first and save locally only after a success.
     * Logged-out users write the bookmark straight to the Room table.
     */
    private void insertBookMark(BookMarkModel bookModel) {
        if (user.isLogin()) {
            // Writes the page into the shared bookGeneralRequest, which also carries the report
            // fields.
            bookGeneralRequest.setPage_number(String.valueOf(pdfView.getCurrentPage()));
            bookGeneralRequest.setApi_token(user.getUserToken());
            bookGeneralRequest.setBook_id(String.valueOf(bookBean.getId()));
            sendReportDisposable.add(Observable.just(bookGeneralRequest)
                    .observeOn(Schedulers.io())
                    .flatMap(pageStopRequest -> apiManager.sendUserBookPageStop(pageStopRequest))
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile(generalResponse -> {
                        if (!generalResponse.isSuccess()) {
                            Log.d(TAG, "take while: ");
                            // A server rejection stops here, so the local copy is not saved; the
                            // failure handler still finishes.
                            onSendUserBookPageStopFailed(new Throwable(getString(R.string.api_connection_error)));
                            return false;
                        }
                        return true;
                    })
                    .subscribe(s -> onSendUserBookPageStopResponse(s), e -> onSendUserBookPageStopFailed(e)));
        } else {
            bookModel.setPage(pdfView.getCurrentPage());
            sendReportDisposable.add(Observable.just(bookModel)
                    .observeOn(Schedulers.io())
                    .doOnNext(b -> booksDao.insertBookMark(b))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> onDataInserted(), e -> onFailedSaveToDB(e)));
        }
    }

    /**
     * Finishes even though nothing was saved locally.
     */
    private void onSendUserBookPageStopFailed(Throwable e) {
        Log.e(TAG, "onSendUserBookPageStopFailed: ", e);
        finish();
    }

    /**
     * Refreshes the page from the view again before the local insert, because the user may have
     * scrolled while the request ran.
     */
    private void onSendUserBookPageStopResponse(GeneralResponse response) {
        Log.d(TAG, "onSendUserBookPageStopResponse: " + response.getMessage());
        bookMarkModel.setPage(pdfView.getCurrentPage());
        sendReportDisposable.add(Observable.just(bookMarkModel)
                .observeOn(Schedulers.io())
                .doOnNext(b -> booksDao.insertBookMark(b))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> onDataInserted(), e -> onFailedSaveToDB(e)));
    }

    /**
     * Clearing the composite disposes every request still running in it. The database is then
     * closed before finishing.
     */
    private void onDataInserted() {
        Log.d(TAG, "onDataInserted: page is: " + bookMarkModel.getPage());
        sendReportDisposable.clear();
        db.close();
        finish();

    }

    /**
     * Finishes without logging the error.
     */
    private void onFailedSaveToDB(Throwable e) {
        finish();

    }

    /**
     * Disposes only the stream chain. Requests in sendReportDisposable, such as a report sent from
     * the message dialog, keep running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        streamDisposable.clear();
        db.close();

    }

    /**
     * Does not call super, so the activity closes only through finish() in the save handlers, and
     * each press starts another save.
     */
    @Override
    public void onBackPressed() {
        insertBookMark(bookMarkModel);
    }
}
