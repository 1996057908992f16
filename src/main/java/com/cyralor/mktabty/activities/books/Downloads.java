/*
 * Shows the user's downloaded books in a two-column grid, paging them from the server with
 * swipe-to-refresh and endless scrolling, and falling back to a JSON copy kept in
 * SharedPreferences when offline. onCreate binds the views, init builds the adapter over booksList
 * and the request with the user's token, then the first fetch runs and the swipe and scroll
 * listeners are attached. Each server page is appended to booksList, the whole list is rewritten
 * to the "array" cache and currentPage moves on, while a refresh resets currentPage to 1 so the
 * next response replaces the list. Deleting asks for confirmation, calls the server, then removes
 * the row, rewrites the cache and deletes the local file. booksList is shared by the adapter, the
 * cache writer and BooksList, which gets it on item click.
 */
package com.cyralor.mktabty.activities.books;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.adapters.FavouriteAdapter;
import com.cyralor.mktabty.backend.body_model.BookGeneralRequest;
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.cyralor.mktabty.backend.response_model.GeneralResponse;
import com.cyralor.mktabty.models.BooksModel;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.ConfirmDialog;
import com.cyralor.mktabty.utilities.uihelper.EndlessRecyclerViewScrollListener;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the adapter's item and delete clicks through onItemClick and onDeleteItemClick.
 */
public class Downloads extends BaseActivity
        implements FavouriteAdapter.ItemClickListener {

    private static final String TAG = Downloads.class.getSimpleName();
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnLikes)
    ImageButton btnLikes;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.swipe_SwipeRefreshLayout)
    SwipeRefreshLayout swipe_SwipeRefreshLayout;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    /**
     * Static, so a listener can be registered before this activity exists; it is told after each
     * server page is added, and null means nobody is told.
     */
    private static DownloadsLoaded downloadsLoaded;
    private FavouriteAdapter adapter;
    private List<BooksGeneralResponse.DataBean> booksList;
    protected Gson gson;
    /**
     * Span count for the grid built in init.
     */
    int COLUMN_NUMBERS = 2;
    GeneralRequest generalRequest;
    private GridLayoutManager gridLayoutManager;
    private CompositeDisposable mCompositeDisposable;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Next page to request; a response while this is 1 replaces the list, and each response with
     * non-null data adds one.
     */
    private int currentPage = 1;
    private File file;
    private SharedPreferences sharedPreferences;


    public Downloads() {
    }

    public static void setDownloadsLoaded(DownloadsLoaded downloadsLoaded) {
        Downloads.downloadsLoaded = downloadsLoaded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        LangConfiguartion.Lang(this,language.getLanguage());
        ButterKnife.bind(this);
        gson = new Gson();
        // App-private "data" preferences; the key "array" holds the JSON list read back by the
        // offline path.
        sharedPreferences = getSharedPreferences("data",MODE_PRIVATE);

        // init must come first: it creates the disposable container, the request, booksList and
        // gridLayoutManager, which the fetch and preparePagination use.
        init();
        getMyDownloadedBooks();
        prepareSwiper();
        preparePagination();

    }


    private void preparePagination() {

        // The page argument is ignored; the page sent comes from currentPage, which only a
        // response advances.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getMyDownloadedBooks();
            }
        };

        recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);

    }

    private void prepareSwiper() {
        swipe_SwipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    /**
     * After three pages currentPage is 4; a refresh sets it to 1, so the next response clears
     * booksList before adding page 1 again.
     */
    private void onRefresh() {
        clearData();
        getMyDownloadedBooks();

    }

    private void clearData() {
        currentPage = 1;
        // Lets the scroll listener fire again for the reloaded list.
        endlessRecyclerViewScrollListener.resetState();
    }


    private void init() {
        mCompositeDisposable = new CompositeDisposable();
        generalRequest = new GeneralRequest();
        gridLayoutManager = new GridLayoutManager(this, COLUMN_NUMBERS);
        recyclerView.setLayoutManager(gridLayoutManager);

        booksList = new ArrayList<>();
        adapter = new FavouriteAdapter(this, booksList);
        recyclerView.setAdapter(adapter);

        tvTitle.setText(getResources().getString(R.string.downloads));
        tvNoData.setText(getResources().getString(R.string.no_books_in_list));

        // The token is set once here; each fetch changes only the page.
        generalRequest.setApi_token(user.getUserToken());


    }

    private void getMyDownloadedBooks() {

        // Offline: show the cached list instead of paging from the server
        if(!GeneralUtils.isInternetConnected(this)) {
            Type type = new TypeToken<List<BooksGeneralResponse.DataBean>>() {
            }.getType();
            String json = sharedPreferences.getString("array", null);
            if (json != null){
                // Scrolling the cached list no longer calls back into this method; onRefresh does
                // not add the listener back.
                recyclerView.removeOnScrollListener(endlessRecyclerViewScrollListener);
                List<BooksGeneralResponse.DataBean> cachedBooks = gson.fromJson(json, type);
                onGetDownloadedBooksResponse(cachedBooks);
            } else {
                // Offline with no cache: the failure path shows the reload view only if the list
                // is empty.
                onFailedGetDownloadedBooks(new Throwable(getString(R.string.no_internet_connection)));
            }
            return;
        }

        // Hides a reload view left by an earlier failure before trying again.
        linLoadingFailed.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        // The page is written into the shared request on every call, so currentPage at call time
        // decides what is fetched.
        generalRequest.setPage(currentPage);

        // The connectivity check runs again inside the chain; a failure there goes to
        // onFailedGetDownloadedBooks, and the stream completes without a call.
        mCompositeDisposable.add(Observable.just(generalRequest)
                .takeWhile(request -> {
                    if(!GeneralUtils.isInternetConnected(this)) {
                        onFailedGetDownloadedBooks(new Throwable(getString(R.string.no_internet_connection)));
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.getUserDownloadedBooks(request))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideProgress())
                .takeWhile(response -> {
                    if(!response.isSuccess()) {
                        onFailedGetDownloadedBooks(new Throwable(getString(R.string.api_connection_error)));
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> swipe_SwipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> onGetDownloadedBooksResponse(response)
                        , e -> onFailedGetDownloadedBooks(e)));


    }

    /**
     * With currentPage 1 and 10 books returned, the list is cleared, 10 added, cached, and
     * currentPage becomes 2; an empty first page falls to noBookLoaded, while null data on a later
     * page leaves everything as it was.
     */
    private void onGetDownloadedBooksResponse(BooksGeneralResponse response) {

        if (currentPage == 1)
            booksList.clear();

        if((response.getData() != null && response.getData().size() != 0) || booksList.size() != 0){
            if(response.getData() != null) {
                booksList.addAll(response.getData());
                adapter.notifyDataSetChanged();
                // The cache holds every page loaded so far, for the offline path.
                sharedPreferences.edit().putString("array", gson.toJson(booksList)).apply();
                currentPage++;
                if(downloadsLoaded != null)
                    downloadsLoaded.onDownloadsLoaded();
            }
            if(booksList.size() == 0){
                linLoadingFailed.setVisibility(View.VISIBLE);
                swipe_SwipeRefreshLayout.setVisibility(View.GONE);
            }
        }else{
            noBookLoaded();
        }


    }
    /**
     * Books already on screen stay visible; the reload view replaces the list only when nothing is
     * loaded.
     */
    private void onFailedGetDownloadedBooks(Throwable e) {
        Log.e(TAG, "onFailedGetDownloadedBooks: ",e );
        if(booksList.size() == 0){
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cached overload: replaces the list outright and leaves currentPage and the cache untouched.
     */
    private void onGetDownloadedBooksResponse(List<BooksGeneralResponse.DataBean>dataBeanList) {

        swipe_SwipeRefreshLayout.setRefreshing(false);
        booksList.clear();
        booksList.addAll(dataBeanList);
        adapter.notifyDataSetChanged();
    }


    @OnClick({R.id.linLoadingFailed})
    public void OnClickReload(View view) {
        getMyDownloadedBooks();
    }

    /**
     * Toggles the adapter's visibility flag, swapping the button icon between close and edit to
     * match.
     */
    @OnClick({R.id.btnLikes})
    public void OnClickLike(View view) {
        if(adapter == null)
            return;

        if(!adapter.isVisibility())
            deleteMode();
        else {
            editMode();
        }

    }

    private void editMode() {
        btnLikes.setImageResource(R.drawable.ic_svg_blue_edit);
        adapter.setVisibility(false);

    }

    private void deleteMode() {
        btnLikes.setImageResource(R.drawable.ic_svg_blue_close);
        adapter.setVisibility(true);

    }

    /**
     * Errors here go to generalUtils.onResponseError instead of the reload view, so a failed
     * delete keeps the list on screen.
     */
    private void deleteBook(BooksGeneralResponse.DataBean dataBean) {
        BookGeneralRequest deleteRequest = new BookGeneralRequest();
        deleteRequest.setBook_id(String.valueOf(dataBean.getId()));
        deleteRequest.setApi_token(user.getUserToken());

        mCompositeDisposable.add(Observable.just(deleteRequest)
                .takeWhile(request ->{
                    if(!GeneralUtils.isInternetConnected(this)) {
                        generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.deleteUserDownloadedBook(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if(!response.isSuccess()) {
                        generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(() -> hideProgress())
                .subscribe(response -> onDeleteBookResponse(response, dataBean)
                        , e -> generalUtils.onResponseError(e, false)));




    }


    /**
     * The cache is rewritten from booksList, the list the adapter was built over in init, after
     * the row is removed.
     */
    private void onDeleteBookResponse(GeneralResponse response, BooksGeneralResponse.DataBean dataBean) {
        Toast.makeText(this, getResources().getString(R.string.success_remove_content_from_downloads), Toast.LENGTH_SHORT).show();
        adapter.deleteRow(dataBean);
        sharedPreferences.edit().putString("array", gson.toJson(booksList)).apply();
        deleteFromStorage(dataBean);

        checkBooks();
    }

    /**
     * Counts through the adapter, so the empty state follows what is actually displayed.
     */
    private void checkBooks() {
        if(adapter.getItemCount() == 0)
            noBookLoaded();

    }

    /**
     * Leaves delete mode and disables the button so an empty list cannot be toggled.
     */
    private void noBookLoaded() {
        editMode(); // to hide close button
        btnLikes.setClickable(false);

        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    /**
     * The path is the type's folder, the book id, then the extension taken from the book URL; a
     * text book with id 42 maps to Constants.files_path + "42" + that extension.
     */
    private void deleteFromStorage(BooksGeneralResponse.DataBean dataBean) {
        // Only text and audio types have a file here; any other type leaves file null.
        file = null;
        if(dataBean.getFileTypeId() == Constants.BookData.BOOK_TEXT)
            file = new File(Constants.files_path + dataBean.getId() + GeneralUtils.getFileExtension(dataBean.getBookURL()));
        else if (dataBean.getFileTypeId() == Constants.BookData.BOOK_AUDIO)
            file = new File(Constants.audios_path + dataBean.getId() + GeneralUtils.getFileExtension(dataBean.getBookURL()));

        // A file that was never saved is skipped; the result of delete is not checked.
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * The list goes through the BooksModel holder, not the intent, and this activity's fetch is
     * registered so BooksList can load more pages into the same list; "class" names where the list
     * came from.
     */
    @Override
    public void onItemClick(int position) {
        BooksModel.getIns().setBooks(booksList);
        BooksList.setLoadMoreBooks(this::getMyDownloadedBooks);
        Intent intent = new Intent(this, BooksList.class);
        intent.putExtra("position", position);
        intent.putExtra("class", Downloads.class.getSimpleName());
        startActivity(intent);
    }

    /**
     * The position is read back from booksList only when the user confirms.
     */
    @Override
    public void onDeleteItemClick(int position) {
        new ConfirmDialog(this).showDialog(getString(R.string.delete), getString(R.string.delete_download_message), new ConfirmDialog.DialogClickListener() {
            @Override
            public void OnPositive() {

                deleteBook(booksList.get(position));

            }

            @Override
            public void OnCancel() {

                Toast.makeText(Downloads.this, getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(true);
    }

    private void hideProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Disposing pending requests stops their callbacks from touching views after destruction.
     */
    @Override
    public void onDestroy() {
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    public interface DownloadsLoaded {
        void onDownloadsLoaded();
    }
}
