/*
 * Shows one book as a page inside a pager and lets the user like, download, read or share it.
 * getInstance stores the book and its pager position in the arguments, and onCreate reads them
 * back and builds the single request used for both server calls. After the views are bound,
 * setData fills them from the book. The details are refreshed in onStart and each time the page
 * becomes visible, and the refreshed book is sent with its position to the host activity, which
 * must implement OnFragmentInteractionListener. Network work runs through one CompositeDisposable
 * that is cleared in onDestroy.
 */
package com.cyralor.mktabty.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.cyralor.mktabty.BaseFragment;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.pdf.PDFViewer;
import com.cyralor.mktabty.backend.body_model.BookGeneralRequest;
import com.cyralor.mktabty.backend.response_model.BookDetailsResponse;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.cyralor.mktabty.services.Downloader;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class MyBooksPagerFragment extends BaseFragment {

    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView. They cannot be used
     * before that call.
     */
    @BindView(R.id.tvBookName)
    TextView tvBookName;
    @BindView(R.id.tvBookDesc)
    TextView tvBookDesc;
    @BindView(R.id.tvAuthorName)
    TextView tvAuthorName;
    @BindView(R.id.tvPublisherName)
    TextView tvPublisherName;
    @BindView(R.id.tvLikesNumber)
    TextView tvLikesNumber;
    @BindView(R.id.container)
    RelativeLayout container;

    /**
     * This field is bound to the id fram, not frame.
     */
    @BindView(R.id.fram)
    RelativeLayout frame;

    @BindView(R.id.progress)
    CardView progress;
    @BindView(R.id.imbtnLike)

    ImageButton imbtnLike;
    /**
     * Holds the details and like subscriptions so onDestroy can cancel any that are still pending.
     */
    private CompositeDisposable mCompositeDisposable;
    private String TAG= MyBooksPagerFragment.class.getSimpleName();
    /**
     * Starts as the book from the arguments. A details refresh replaces it with server data, and a
     * like response updates its favourite flag in place.
     */
    private BooksGeneralResponse.DataBean book;
    /**
     * Built once in init from the user token and the book id, then reused by the details call and
     * the like call.
     */
    private BookGeneralRequest bookGeneralRequest;
    private OnFragmentInteractionListener mListener;
    /**
     * The book's index in the pager. It is sent back with the book so the host knows which entry
     * changed.
     */
    private int position;
    /**
     * Local file the book would be saved to. setData sets it, and the download and read paths
     * check it.
     */
    private File pdfFile;
    private Target coverTarget;

    public MyBooksPagerFragment() {
    }


    /**
     * The book and position go into the arguments Bundle rather than fields, so they are restored
     * when the system recreates the fragment.
     */
    public static MyBooksPagerFragment getInstance(BooksGeneralResponse.DataBean data, int position) {
        MyBooksPagerFragment myBooksPagerFragment=new MyBooksPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("book", data);
        args.putInt("position",position);
        myBooksPagerFragment.setArguments(args);

        return myBooksPagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before any view exists, so book and bookGeneralRequest are ready by the time
        // onViewCreated and onStart use them.
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_book_details, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a recreated view this shows the latest book, because a refresh may have replaced the
        // one from the arguments.
        setData(book);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before the view exists, so getView is checked first. A page
        // becoming visible refreshes from the server, and a page being hidden resets the likes
        // text from the current book.
        if (getView()!=null &&isVisibleToUser)  //to check is this fragment is visible or not
            updateBookDetails();
        else if (getView()!=null) {
            tvLikesNumber.setText(String.valueOf(book.getNumber_of_views()));


        }
    }

    @Override
    public void onStart() {
        super.onStart();
       // Refreshes on every start, as well as whenever the page becomes visible.
       updateBookDetails();
    }
        private void updateBookDetails() {
            // When offline, the first takeWhile ends the stream with no request and no message.
            // The call runs on the io scheduler and its result returns to the main thread for UI
            // work. A response that is not successful also ends the stream quietly. doFinally
            // hides the progress card however the stream ends.
            mCompositeDisposable.add(Observable.just(bookGeneralRequest)
                    .takeWhile(request -> GeneralUtils.isInternetConnected(getContext()))
                    .observeOn(Schedulers.io())
                    .flatMap(request -> apiManager.bookDetails(request))
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile(response -> {
                        if (!response.isSuccess()) {
                            onFailedUpdateBook(new Throwable(getString(R.string.api_connection_error)));
                            Log.d(TAG, "take while: ");
                            return false;
                        }
                        return true;
                    })
                    .doFinally(() -> hideProgress())
                    .subscribe(response -> this.onUpdateBookResponse(response),
                            e -> this.onFailedUpdateBook(e))
            );
        }

        private void onUpdateBookResponse(BookDetailsResponse response) {
        // Replaces the local book with the server's copy, refreshes only the heart icon, and
        // passes the new data to the host with this page's position.
        book=response.getData();
        imbtnLike.setImageResource(book.isIsFavourite()?R.drawable.ic_svg_red_like:R.drawable.ic_svg_white_like);

            if (mListener != null) {
                mListener.onFragmentInteraction(position,book);
            }

        }

        private void onFailedUpdateBook(Throwable e) {

        }


        /**
         * Reads the arguments, then builds the request. The request needs book, so the arguments
         * have to be read first. user is inherited from BaseFragment.
         */
        private void init() {
        if (getArguments() != null) {
            book = (BooksGeneralResponse.DataBean) getArguments().getSerializable("book");
            position=getArguments().getInt("position");
        }
        mCompositeDisposable=new CompositeDisposable();
        bookGeneralRequest = new BookGeneralRequest();
        bookGeneralRequest.setApi_token(user.getUserToken());
        bookGeneralRequest.setBook_id(String.valueOf(book.getId()));
    }

    private void setData(BooksGeneralResponse.DataBean book) {

        // The cover loads in the background and is set as the container's background, so the other
        // fields are filled before it arrives.
        if (book.getImgURL() != null) {
            // Picasso holds Target instances only weakly, so the field keeps this one until the
            // cover arrives.
            Picasso.get().load(book.getImgURL()).into(coverTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    container.setBackground(new BitmapDrawable(bitmap));
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

        }
        // The path is files_path, then the book id, then whatever getFileExtension returns for the
        // book URL. For example, book id 42 gives files_path + "42" + that extension.
        pdfFile = new File(Constants.files_path + book.getId() + GeneralUtils.getFileExtension(book.getBookURL()));

        boolean isLike=book.isIsFavourite();
        imbtnLike.setImageResource(isLike?R.drawable.ic_svg_red_like:R.drawable.ic_svg_white_like);

        // Empty server fields leave the layout's default text in place instead of clearing it.
        setTextToTextView(book.getBookName(), tvBookName);
        setTextToTextView(book.getBookDescription(), tvBookDesc);
        setTextToTextView(book.getAutherName(), tvAuthorName);
        setTextToTextView(book.getCategory(), tvPublisherName);
        setTextToTextView(String.valueOf(book.getNumber_of_views()), tvLikesNumber);
         tvLikesNumber.setText(String.valueOf(book.getNumber_of_views()));
Log.d(TAG,book.getNumber_of_views()+" is the number of the views");
    }

    /**
     * A null value leaves the TextView as it is rather than showing "null".
     */
    private void setTextToTextView(String data, TextView view) {
        if (data != null)
            view.setText(data);
    }


    @OnClick(R.id.imbtnBack)
    public void onClickBack(View source) {
        // Finishes the whole host activity, not just this page.
        getActivity().finish();
    }


    @OnClick({R.id.imbtnLike})
    public void onClickLike(View source) {
        // A guest user gets a login prompt and no request is sent.
        if (!user.isLogin()) {
            messageDialoge.showDialoge(getContext(), getResources().getString(R.string.login_first));
            return;
        }


        // Unlike the details refresh, being offline here shows an error. showProgress runs only
        // once the request is really going out, and doFinally hides it on success, failure or
        // error alike.
        mCompositeDisposable.add(Observable.just(bookGeneralRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(getContext())) {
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
                    if (!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;

                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> this.onLikeResponse(response),
                        e -> generalUtils.onResponseError(e, false))
        );


    }
    private void onLikeResponse(BookDetailsResponse response) {

        // The heart is set from the state the server returns, not by flipping the local flag. The
        // icon therefore matches the server even if the request toggled a stale state.
        boolean isLike=response.getData().isIsFavourite();
        book.setIsFavourite(isLike);
        imbtnLike.setImageResource(isLike?R.drawable.ic_svg_red_like:R.drawable.ic_svg_white_like);

        // The toast says whether the book was added to or removed from favourites, based on the
        // new state.
        String message=isLike?getResources().getString(R.string.success_add_content_to_favourite)
                :getResources().getString(R.string.success_remove_content_to_favourite);
        Toast.makeText(getContext(),message, Toast.LENGTH_SHORT).show();

        if (mListener != null) {
            mListener.onFragmentInteraction(position,book);
        }

    }


    /**
     * Shows the same login prompt as onClickLike, but returns the result so the caller can stop.
     */
    private boolean checkLogin() {
        if (!user.isLogin()) {
            messageDialoge.showDialoge(getContext(), getResources().getString(R.string.login_first));
            return false;
        }
        return true;
    }


    @OnClick({R.id.imbtnDownload})
    public void onClickDownload(View source) {
        // Downloads require a logged-in user.
        if (!checkLogin())
            return;
        // Only a URL whose extension equals Constants.PDF goes on to the download check. A null
        // extension or any other type falls through to the invalid-URL toast.
        if (GeneralUtils.getFileExtension(book.getBookURL()) != null)
            if (GeneralUtils.getFileExtension(book.getBookURL()) != null)
                if (GeneralUtils.getFileExtension(book.getBookURL()).equals(Constants.PDF)) {
                    checkDownload();
                    return;
                }
        Toast.makeText(getContext(), getString(R.string.invailed_url), Toast.LENGTH_SHORT).show();

    }

    private void checkDownload() {
        // An existing file stops the download here, and isPdfExist has already shown the
        // already-exists toast.
        if (!isPdfExist())
            checkDownloadPermission();
    }

    private boolean isPdfExist() {
        boolean exist = isExist(pdfFile);
        if (exist)
            Toast.makeText(getContext(), getResources().getString(R.string.already_exist), Toast.LENGTH_SHORT).show();
        return exist;
    }


    private void checkDownloadPermission() {
        // Asks for read and write storage together. The download starts only if both are granted,
        // and otherwise a toast asks for storage access.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                         ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    downloadFile();
                } else
                    Toast.makeText(getContext(), getResources().getString(R.string.give_access_storage), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system prompt without showing any rationale UI first.
                token.continuePermissionRequest();
            }
        }).check();
    }

    private void downloadFile() {
        // Hands the download to the Downloader service through an explicit intent that carries an
        // action string and the book's name, url, file type and id. The fragment does not follow
        // its progress.
        Intent intent = new Intent(getContext(), Downloader.class);
        intent.setAction("download.action.start");
        intent.putExtra("name", book.getBookName());
        intent.putExtra("url", book.getBookURL());
        intent.putExtra("type", book.getFileTypeId());
        intent.putExtra("id", book.getId());
        getContext().startService(intent);

    }


    private boolean isExist(File pdfFile) {
        return pdfFile.exists();
    }

    @OnClick({R.id.imbtnRead})
    void onClickRead(View source) {
        viewPDF();
    }

    private void viewPDF() {

        // The exist flag is added only when the local file is present, so the viewer sees it as
        // missing otherwise. The whole book is passed as a Serializable extra.
        Intent intent = new Intent(getContext(), PDFViewer.class);
        if (isExist(pdfFile))
            intent.putExtra("exist", true);
        intent.putExtra(Constants.BookData.book, book);
        startActivity(intent);

    }


    @OnClick({R.id.imbtnShare})
    public void shareFile(View source) {
        String shareMessage = getString(R.string.share_file_message);
        // Builds the link from share_path, Files and the book id. For example, id 42 gives
        // share_path + Files + "/42".
        String url = Constants.share_path + Constants.Files + "/" + book.getId();

        generalUtils.shareFile(getContext(), book.getBookName(), book.getAutherName(), book.getBookDescription(),
                shareMessage, url);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int position,BooksGeneralResponse.DataBean book);
    }

    //    Progress Handling
    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        generalUtils.freezeWindow(getContext());
    }

    private void hideProgress() {
        progress.setVisibility(View.INVISIBLE);
        generalUtils.unFreezeWindow(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every pending request but keeps the container usable, so a late response
        // never reaches a destroyed fragment.
        mCompositeDisposable.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement the listener fails right away when the fragment
        // is attached, instead of missing updates silently later.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

}
