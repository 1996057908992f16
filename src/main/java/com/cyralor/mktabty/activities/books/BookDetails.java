/*
 * Shows one book whose id arrives as an intent extra: onCreate builds a BookGeneralRequest from
 * the user's API token and that id, fetches the details on an RxJava chain, and fills in the
 * cover, texts and like icon. The same request is reused to toggle the like, and the returned
 * favourite flag decides the icon. Reading opens PDFViewer with the book, while downloading checks
 * the URL, login, whether the local file already exists and storage permissions before starting
 * the Downloader service. Sharing builds a link from the book id, and a loaded book whose URL
 * lacks the PDF extension closes the screen.
 */
package com.cyralor.mktabty.activities.books;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.pdf.PDFViewer;
import com.cyralor.mktabty.backend.body_model.BookGeneralRequest;
import com.cyralor.mktabty.backend.response_model.BookDetailsResponse;
import com.cyralor.mktabty.services.Downloader;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class BookDetails extends BaseActivity {

    private static final String TAG = BookDetails.class.getSimpleName();

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.fram)
    RelativeLayout frame;
    @BindView(R.id.progress)
    CardView progress;
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;
    @BindView(R.id.tvAuthorName)
    TextView tvAuthorName;
    @BindView(R.id.tvBookName)
    TextView tvBookName;
    @BindView(R.id.tvPublisherName)
    TextView tvPublisherName;
    @BindView(R.id.tvBookDesc)
    TextView tvBookDesc;
    @BindView(R.id.imbtnLike)
    ImageButton imbtnLike;
    @BindView(R.id.tvLikesNumber)
    TextView tvLikesNumber;
    /**
     * Built once in init and shared by the details and like calls, so the API token is the one
     * read when the screen was created.
     */
    private BookGeneralRequest bookGeneralRequest;
    /**
     * Null until the first successful details reply; read, share and download all use it.
     */
    private BookDetailsResponse.DataBean book;
    private CompositeDisposable mCompositeDisposable;
    private Target coverTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_details);
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);
        init();
        getBookDetails();
    }

    private void init() {
        // A missing extra leaves the book id null in the request.
        String bookId = getIntent().getStringExtra(Constants.BookData.BOOKID);
        mCompositeDisposable = new CompositeDisposable();
        // The frame stays hidden until getBookDetails shows it.
        frame.setVisibility(View.GONE);
        bookGeneralRequest = new BookGeneralRequest();
        bookGeneralRequest.setApi_token(user.getUserToken());
        bookGeneralRequest.setBook_id(bookId);
    }

    private void getBookDetails() {
        // Each attempt, including reloads, hides the failure layout and shows the frame;
        // onFailedGetDetails reverses both.
        linLoadingFailed.setVisibility(View.GONE);
        frame.setVisibility(View.VISIBLE);
        // Offline, the first takeWhile completes the stream without emitting; otherwise the
        // progress overlay shows, the call runs on the io scheduler, and the reply returns to the
        // main thread before the views are filled.
        mCompositeDisposable.add(Observable.just(bookGeneralRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(BookDetails.this)) {
                        onFailedGetDetails(new Throwable(getString(R.string.no_internet_connection)));
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.bookDetails(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    // An unsuccessful reply shows the generic connection-error string, not the
                    // server's message.
                    if (!response.isSuccess()) {
                        onFailedGetDetails(new Throwable(getString(R.string.api_connection_error)));
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> BookDetails.this.hideProgress())
                .subscribe(response -> BookDetails.this.onGetDetailsResponse(response)
                        , e -> onFailedGetDetails(new Throwable(new Throwable(getString(R.string.api_connection_error))))));

    }

    /**
     * Shared failure path for offline, unsuccessful and errored fetches; the reload button then
     * retries through getBookDetails.
     */
    private void onFailedGetDetails(Throwable e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        linLoadingFailed.setVisibility(View.VISIBLE);
        frame.setVisibility(View.GONE);
    }


    @OnClick(R.id.btnReload)
    public void OnClickReload(View view) {
        getBookDetails();
    }

    private void onGetDetailsResponse(BookDetailsResponse response) {
        book = response.getData();
        // isUrlValid may call finish; a closing screen, which may have no book, is not filled in.
        isUrlValid();
        if (!isFinishing())
            setData(response);
    }

    private void setData(BookDetailsResponse response) {
        book = response.getData();
        // Picasso holds Target instances only weakly, so the field keeps this one until the
        // cover arrives.
        Picasso.get().load(response.getData().getImgURL()).into(coverTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The loaded bitmap becomes the container's background; a failed load keeps the
                // existing background.
                container.setBackground(new BitmapDrawable(bitmap));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
        // pdfFile is assigned only here, so read and download rely on the details having loaded;
        // the name is files_path, then the book id, then the URL's extension, e.g. id 7 gives
        // files_path + "7" + extension.
        pdfFile = new File(Constants.files_path + book.getId() + GeneralUtils.getFileExtension(book.getBookURL()));
        // Red icon for a favourite, white otherwise; onLikeResponse follows the same rule.
        if (response.getData().isIsFavourite())
            imbtnLike.setImageResource(R.drawable.ic_svg_red_like);
        else
            imbtnLike.setImageResource(R.drawable.ic_svg_white_like);
        setTextToTextView(book.getBookName(), tvBookName);
        setTextToTextView(book.getBookDescription(), tvBookDesc);
        setTextToTextView(book.getAutherName(), tvAuthorName);
        setTextToTextView(book.getCategory(), tvPublisherName);
        // The likes counter shows number_of_views.
        setTextToTextView(String.valueOf(book.getNumber_of_views()), tvLikesNumber);
        tvLikesNumber.setText(String.valueOf(book.getNumber_of_views()));
    }

    /**
     * A null text leaves the view's existing text in place.
     */
    private void setTextToTextView(String text, TextView view) {
        if (text != null)
            view.setText(text);
    }

    @OnClick(R.id.imbtnBack)
    public void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.imbtnLike)
    public void onClickLike(View view) {
        // A guest gets the login dialog and no request is sent.
        if (!user.isLogin()) {
            messageDialoge.showDialoge(BookDetails.this, getResources().getString(R.string.login_first));
            return;
        }
        // Same chain shape as the details fetch, but errors go to generalUtils.onResponseError and
        // leave the current screen state as it is.
        mCompositeDisposable.add(Observable.just(bookGeneralRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(BookDetails.this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.bookLike(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    // A failed toggle leaves the icon unchanged.
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> BookDetails.this.hideProgress())
                .subscribe(response -> BookDetails.this.onLikeResponse(response),
                        e -> generalUtils.onResponseError(e, false)));
    }


    private void onLikeResponse(BookDetailsResponse response) {
        // The icon follows the state the server returns instead of flipping locally, so after each
        // call it matches the server.
        if (response.getData().isIsFavourite()) {
            imbtnLike.setImageResource(R.drawable.ic_svg_red_like);
            Toast.makeText(this, getResources().getString(R.string.success_add_content_to_favourite), Toast.LENGTH_SHORT).show();
        } else {
            imbtnLike.setImageResource(R.drawable.ic_svg_white_like);
            Toast.makeText(this, getResources().getString(R.string.success_remove_content_to_favourite), Toast.LENGTH_SHORT).show();

        }
    }

    private void isUrlValid() {
        // The null checks come first, so getFileExtension is never called on a null URL; the last
        // test requires the extension to equal Constants.PDF, and any failed check shows a toast
        // and finishes the activity.
        if (book == null || book.getBookURL() == null
                || GeneralUtils.getTypeFromURL(book.getBookURL()) == null
                || GeneralUtils.getFileExtension(book.getBookURL()) == null
                || !GeneralUtils.getFileExtension(book.getBookURL()).equals(Constants.PDF)) {
            Toast.makeText(this, getString(R.string.invailed_url), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @OnClick(R.id.imbtnDownload)
    public void onClickDownload(View view) {
        // If the URL is invalid, finish is called and the download checks below do not run.
        isUrlValid();
        // checkLogin shows the login dialog itself when it returns false.
        if (!isFinishing() && checkLogin())
            checkDownload();
    }

    private void checkDownload() {
        // An existing file only shows a toast, and no new download starts.
        if (!isPdfExist())
            checkDownloadPermission();
    }

    private boolean isPdfExist() {
        boolean isExist = isExist(pdfFile);
        if (isExist)
            Toast.makeText(this, getResources().getString(R.string.already_exist), Toast.LENGTH_SHORT).show();
        return isExist;
    }

    private void checkDownloadPermission() {
        // Both storage permissions must be granted; a partial grant only shows the give-access
        // toast.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            downloadFile();
                        } else {
                            Toast.makeText(BookDetails.this, getResources().getString(R.string.give_access_storage), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the request shows the system dialog without a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    private void downloadFile() {
        // The action string and the name, url, type and id extras describe the book to Downloader,
        // so book must already be loaded.
        Intent serviceIntent = new Intent(this, Downloader.class);
        serviceIntent.setAction("download.action.start");
        serviceIntent.putExtra("name", book.getBookName());
        serviceIntent.putExtra("url", book.getBookURL());
        serviceIntent.putExtra("type", book.getFileTypeId());
        serviceIntent.putExtra("id", book.getId());
        startService(serviceIntent);
    }


    private boolean checkLogin() {
        boolean isLogin = user.isLogin();
        if (!isLogin)
            messageDialoge.showDialoge(BookDetails.this, getResources().getString(R.string.login_first));
        return isLogin;
    }

    private boolean isExist(File pdfFile) {
        return pdfFile.exists();
    }

    @OnClick(R.id.imbtnRead)
    public void onClickRead(View view) {
        viewPDF();
    }

    private File pdfFile;

    /**
     * Public, and it opens the viewer whether or not the file has been downloaded.
     */
    public void viewPDF() {
        Intent intent = new Intent(this, PDFViewer.class);
        // The exist flag is added only when the local file is present; otherwise the extra is
        // absent, and the book is passed either way.
        if (isExist(pdfFile)) intent.putExtra("exist", true);
        intent.putExtra(Constants.BookData.book, book);
        startActivity(intent);
    }

    @OnClick(R.id.imbtnShare)
    public void shareFile(View view) {
        String share_body = getString(R.string.share_file_message);
        // The link is share_path, then Files, a path separator and the book id, e.g. share_path +
        // Files + "/" + 7 on Android.
        String url = Constants.share_path + Constants.Files + File.separator + book.getId();
        generalUtils.shareFile(this, book.getBookName(), book.getAutherName(), book.getBookDescription(), share_body, url);
    }

    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        generalUtils.freezeWindow(this);
    }

    private void hideProgress() {
        // INVISIBLE keeps the overlay's space in the layout, and unFreezeWindow undoes the
        // freezeWindow in showProgress.
        progress.setVisibility(View.INVISIBLE);
        generalUtils.unFreezeWindow(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending details and like chains so their callbacks do not touch this activity
        // after it is destroyed.
        mCompositeDisposable.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
