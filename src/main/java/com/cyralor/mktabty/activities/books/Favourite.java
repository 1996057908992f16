/*
 * Shows the signed-in user's favourite books in a two-column grid, loading them page by page from
 * the server, and lets the user remove books after a confirmation dialog. Pull-to-refresh resets
 * the page counter and the scroll listener asks for the next page, and both go through
 * getMyFavouriteBooks, which fills the list that the adapter also holds. The field currentPage,
 * that list and one CompositeDisposable are shared by every request, and onDestroy clears the
 * disposable. A button switches the adapter between normal and delete display, and tapping a book
 * hands the same list to BooksList along with a callback for loading more.
 */
package com.cyralor.mktabty.activities.books;

import android.content.Intent;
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

import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.adapters.FavouriteAdapter;
import com.cyralor.mktabty.backend.body_model.BookGeneralRequest;
import com.cyralor.mktabty.backend.body_model.GeneralRequest;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.cyralor.mktabty.backend.response_model.GeneralResponse;
import com.cyralor.mktabty.models.BooksModel;
import com.cyralor.mktabty.utilities.uihelper.ConfirmDialog;
import com.cyralor.mktabty.utilities.uihelper.EndlessRecyclerViewScrollListener;
import com.cyralor.mktabty.utilities.uihelper.GeneralUtils;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Favourite extends BaseActivity implements FavouriteAdapter.ItemClickListener {
    private static final String TAG = Books.class.getSimpleName();
    @BindView(R.id.linLoadingFailed)
    LinearLayout linLoadingFailed;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnLikes)
    ImageButton btnLikes;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.swipe_SwipeRefreshLayout)
    SwipeRefreshLayout swipe_SwipeRefreshLayout;
    private GridLayoutManager gridLayoutManager;
    /**
     * Column count handed to the grid layout manager, which the endless scroll listener also
     * measures against.
     */
    int COLUMN_NUMBERS = 2;
    /**
     * Replaced with a fresh instance on every delete, so the copy built in init only matters until
     * the first delete.
     */
    BookGeneralRequest bookGeneralRequest;
    private GeneralRequest generalRequest;
    private List<BooksGeneralResponse.DataBean> booksList;
    private FavouriteAdapter adapter;
    private CompositeDisposable mCompositeDisposable;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Page to ask for next: it starts at 1, rises by one only after a response with non-null data
     * is appended, and clearData puts it back to 1.
     */
    private int currentPage = 1;
    /**
     * Static, so it is shared by all instances and stays set until replaced. It fires after every
     * appended page, including an appended empty one.
     */
    private static FavouritesLoaded favouritesLoaded;

    public static void setFavouritesLoaded(FavouritesLoaded favouritesLoaded) {
        Favourite.favouritesLoaded = favouritesLoaded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before init uses them. init must run before the first fetch, which
        // needs generalRequest, the adapter and the disposable. preparePagination needs the grid
        // manager that init creates.
        setContentView(R.layout.activity_favourite);
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);
        init();
        getMyFavouriteBooks();
        prepareSwiper();
        preparePagination();
    }

    private void preparePagination() {
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getMyFavouriteBooks();
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
    }

    private void prepareSwiper() {
        swipe_SwipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void onRefresh() {
        clearData();
        getMyFavouriteBooks();
    }

    /**
     * The list itself is not cleared here. onSuccessGetFavouriteBooks empties it when page 1
     * arrives, so the old rows stay on screen until the refresh succeeds.
     */
    private void clearData() {
        currentPage = 1;
        endlessRecyclerViewScrollListener.resetState();
    }

    private void init() {
        mCompositeDisposable = new CompositeDisposable();
        bookGeneralRequest = new BookGeneralRequest();
        bookGeneralRequest.setApi_token(user.getUserToken());
        generalRequest = new GeneralRequest();
        generalRequest.setApi_token(user.getUserToken());
        gridLayoutManager = new GridLayoutManager(this, COLUMN_NUMBERS);
        recyclerView.setLayoutManager(gridLayoutManager);
        booksList = new ArrayList<>();
        adapter = new FavouriteAdapter(this, booksList);
        recyclerView.setAdapter(adapter);
        tvTitle.setText(getResources().getString(R.string.favourite));
        tvNoData.setText(getResources().getString(R.string.no_books_in_list));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the load on the calling (main) thread up to doOnNext and performs the API call on the
     * io scheduler. The first takeWhile ends the stream without a network call when offline. The
     * second drops an unsuccessful response so the success handler never sees it. doFinally hides
     * the spinner on completion, error or disposal, including the offline case. Any thrown error
     * is replaced by the generic connection message.
     */
    private void getMyFavouriteBooks() {
        linLoadingFailed.setVisibility(View.GONE);
        swipe_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        generalRequest.setPage(currentPage);
        mCompositeDisposable.add(Observable.just(generalRequest)
                .takeWhile(request -> {
                    if (!GeneralUtils.isInternetConnected(this)) {
                        onFailedGetFavouriteBooks(new Throwable(getString(R.string.no_internet_connection)));
                        return false;
                    }
                    return true;
                })
                .doOnNext(request -> showProgress())
                .observeOn(Schedulers.io())
                .flatMap(request -> apiManager.getUserFavouriteBooks(request))
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(response -> {
                    if (!response.isSuccess()) {
                        onFailedGetFavouriteBooks(new Throwable(getString(R.string.api_connection_error)));
                        Log.d(TAG, "take while: ");
                        return false;
                    }
                    return true;
                })
                .doFinally(this::hideProgress)
                .subscribe(this::onSuccessGetFavouriteBooks,
                        e -> onFailedGetFavouriteBooks(new Throwable(getString(R.string.api_connection_error)))
                ));
    }

    private void onSuccessGetFavouriteBooks(BooksGeneralResponse response) {
        // On page 1 the previous rows are dropped first so a refresh does not append duplicates.
        if (currentPage == 1 && booksList.size() > 0) {
            booksList.clear();
            adapter.notifyDataSetChanged();
        }
        // Appends when the response has rows or rows are already shown, and otherwise shows the
        // empty state. Example: page 3 comes back with an empty non-null list while 20 books are
        // shown; the test passes because the list is not empty, nothing is added, and currentPage
        // moves to 4. Null data with rows already shown does nothing and leaves the page
        // unchanged.
        if ((response.getData() != null && response.getData().size() != 0) || booksList.size() != 0) {
            if (response.getData() != null) {
                booksList.addAll(response.getData());
                adapter.notifyDataSetChanged();
                currentPage++;
                if (favouritesLoaded != null) {
                    favouritesLoaded.onFavouritesLoaded();
                }
            }
        } else {
            noBookLoaded();
        }

    }


    private void onFailedGetFavouriteBooks(Throwable e) {
        // The failure panel replaces the grid only when there is nothing to show; with rows
        // loaded, the user just gets the toast.
        if (booksList.size() == 0) {
            linLoadingFailed.setVisibility(View.VISIBLE);
            swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        }
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.linLoadingFailed)
    public void OnClickReload(View v) {
        getMyFavouriteBooks();
    }

    @OnClick(R.id.btnLikes)
    public void OnClickLike(View v) {
        if (adapter == null) return;
        // The adapter's visibility flag tracks delete mode: false means normal display, so a tap
        // enters delete mode with the close icon, and a second tap returns to the edit icon.
        if (!adapter.isVisibility()) {
            deleteMode();

        } else {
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
     * Each call gets its own bookGeneralRequest, so a second delete can't change the book id of
     * one not yet sent; the row to drop is captured separately as data.
     */
    private void deleteBook(BooksGeneralResponse.DataBean data) {
        bookGeneralRequest = new BookGeneralRequest();
        bookGeneralRequest.setApi_token(user.getUserToken());
        bookGeneralRequest.setBook_id(String.valueOf(data.getId()));
            mCompositeDisposable.add(Observable.just(bookGeneralRequest)
                    .takeWhile(request -> {
                        if (!GeneralUtils.isInternetConnected(this)) {
                            generalUtils.onResponseError(new Throwable(getString(R.string.no_internet_connection)), true);
                            return false;
                        }
                        return true;
                    })
                    .doOnNext(request -> showProgress())
                    .observeOn(Schedulers.io())
                    .flatMap(request -> apiManager.deleteUserFavouriteBook(request))
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile(response -> {
                        if (!response.isSuccess()) {
                            generalUtils.onResponseError(new Throwable(response.getMessage()), false);
                            Log.d(TAG, "take while: ");
                            return false;
                        }
                        return true;
                    })
                    .doFinally(this::hideProgress)
                    .subscribe(response -> onDeleteBookResponse(response,data),
                            e -> generalUtils.onResponseError(e, false)
                    ));
    }

    /**
     * Removes the captured item through the adapter rather than by index, then checks whether the
     * list is now empty.
     */
    private void onDeleteBookResponse(GeneralResponse response, BooksGeneralResponse.DataBean data) {
        Toast.makeText(this, getResources().getString(R.string.success_remove_content_to_favourite), Toast.LENGTH_SHORT).show();
        adapter.deleteRow(data);
        checkBooks();
    }

    private void checkBooks() {
        if (adapter.getItemCount() == 0) {
            noBookLoaded();
        }
    }

    /**
     * Forces the normal display and disables the mode button so delete mode cannot be opened on an
     * empty list. Hiding the swipe layout also hides the grid and its pull-to-refresh.
     */
    private void noBookLoaded() {
        editMode();
        btnLikes.setClickable(false);
        swipe_SwipeRefreshLayout.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int p) {
        // BooksList receives the very list this activity fills, and its load-more callback runs
        // this activity's pagination, so pages it asks for are appended to that shared list.
        BooksModel.getIns().setBooks(booksList);
        BooksList.setLoadMoreBooks(this::getMyFavouriteBooks);
        Intent intent = new Intent(this, BooksList.class);
        intent.putExtra("position", p);
        intent.putExtra("class", Favourite.class.getSimpleName());
        startActivity(intent);
    }

    @Override
    public void onDeleteItemClick(int position) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showDialog(getString(R.string.delete), getString(R.string.delete_favourite_message), new ConfirmDialog.DialogClickListener() {
            @Override
            public void OnPositive() {
                // The item is looked up when the user confirms, using the position the adapter
                // reported when the dialog opened.
                BooksGeneralResponse.DataBean data = booksList.get(position);
                deleteBook(data);
            }

            @Override
            public void OnCancel() {
                Toast.makeText(Favourite.this, getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(true);
    }

    private void hideProgress() {
        swipe_SwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes in-flight requests so their callbacks no longer reach this activity's
        // views after destruction.
        mCompositeDisposable.clear();
    }

    public interface FavouritesLoaded {
        void onFavouritesLoaded();
    }
}
