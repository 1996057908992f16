package com.cyralor.mktabty.activities.books;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.general.MainActivity;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.cyralor.mktabty.fragments.ErrorBookFragment;
import com.cyralor.mktabty.fragments.LastBooksFragment;
import com.cyralor.mktabty.fragments.MostViewsFragment;
import com.cyralor.mktabty.fragments.MyAudiosPagerFragment;
import com.cyralor.mktabty.fragments.MyBooksPagerFragment;
import com.cyralor.mktabty.models.BooksModel;
import com.cyralor.mktabty.models.LatestBooksModel;
import com.cyralor.mktabty.models.MostViewModel;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import java.util.ArrayList;
import java.util.List;

/**
 * One book per page, over the list the opening screen left in its holder; the "class" extra names
 * that screen and "position" the first page. The list is the opener's own instance, so when the
 * opener loads more books and calls back, the pager only has to be told that it grew.
 */
public class BooksList extends BaseActivity implements MyBooksPagerFragment.OnFragmentInteractionListener,
        MyAudiosPagerFragment.OnAudioFragmentInteractionListener, MainActivity.MoreBooksLoaded,
        Favourite.FavouritesLoaded, Downloads.DownloadsLoaded, SearchResult.SearchBooksLoaded {

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * The opener's own list, not a copy, so its appends and this screen's replacements are seen on
     * both sides. Never null after init().
     */
    private List<BooksGeneralResponse.DataBean> books;
    private BooksPagerAdapter adapter;
    /**
     * Set by the opening list as it opens this screen: its own load-more, asked for its next page
     * when the last page is reached; the opener's loaded listener then tells this pager.
     */
    private static LoadMoreBooks loadMoreBooks;
    /**
     * List size at the last load-more request; 0 at first, so the first arrival at the last page
     * asks. With 20 books, selecting page 19 asks and records 20; no further ask until the list
     * holds more than 20.
     */
    private int askedAtSize;

    /**
     * Static, so the reference outlives the opener's intent; onDestroy clears it.
     */
    public static void setLoadMoreBooks(LoadMoreBooks loadMoreBooks) {
        BooksList.loadMoreBooks = loadMoreBooks;
    }

    public interface LoadMoreBooks {
        void onBooksListEnd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_list);
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        String openerClass = getIntent().getStringExtra("class");
        books = getBooks(openerClass);
        adapter = new BooksPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Added first, so opening at the last book also asks for more.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Asks once per list size, so swiping on the last page while its next page is on
                // the way, or after the opener's last page, asks no more.
                if (position == books.size() - 1 && books.size() > askedAtSize && loadMoreBooks != null) {
                    askedAtSize = books.size();
                    loadMoreBooks.onBooksListEnd();
                }
            }
        });
        // With no extra this is page 0. ViewPager clamps an index past the end to the last page
        // and ignores the call when the pager is empty.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // Registered after the adapter exists, since each callback calls notifyDataSetChanged on
        // it.
        setLoadListeners(this);
    }

    private List<BooksGeneralResponse.DataBean> getBooks(String openerClass) {
        List<BooksGeneralResponse.DataBean> list;
        if (LastBooksFragment.class.getSimpleName().equals(openerClass))
            list = LatestBooksModel.getIns().getBooks();
        else if (MostViewsFragment.class.getSimpleName().equals(openerClass))
            list = MostViewModel.getIns().getBooks();
        else
            list = BooksModel.getIns().getBooks();
        // An empty holder (the process was restarted) leaves an empty pager rather than a crash.
        return list != null ? list : new ArrayList<>();
    }

    /**
     * The opener's listeners are static, so they are cleared again (null) in onDestroy; otherwise
     * a later page load would reach this destroyed pager.
     */
    private void setLoadListeners(BooksList listener) {
        MainActivity.setMoreBooksLoaded(listener);
        Favourite.setFavouritesLoaded(listener);
        Downloads.setDownloadsLoaded(listener);
        SearchResult.setSearchBooksLoaded(listener);
    }

    private void onMoreBooksLoaded() {
        // getItemPosition is not overridden, so pages already built keep their fragments and only
        // the new count is taken up.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMainActivityLoadMore() {
        onMoreBooksLoaded();
    }

    @Override
    public void onFavouritesLoaded() {
        onMoreBooksLoaded();
    }

    @Override
    public void onDownloadsLoaded() {
        onMoreBooksLoaded();
    }

    @Override
    public void onSearchBooksLoaded() {
        onMoreBooksLoaded();
    }

    /**
     * A page refreshed its book (details or favourite state): the list, shared with the opener,
     * takes the new copy.
     */
    @Override
    public void onFragmentInteraction(int position, BooksGeneralResponse.DataBean book) {
        updateBook(position, book);
    }

    @Override
    public void onAudioFragmentInteraction(int position, BooksGeneralResponse.DataBean audio) {
        updateBook(position, audio);
    }

    private void updateBook(int position, BooksGeneralResponse.DataBean book) {
        // A null book, or a position at or past the end of a list that has since changed, leaves
        // the list as it was.
        if (book != null && position < books.size())
            books.set(position, book);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setLoadListeners(null);
        // Cleared so a closed pager never asks the opener for more; each opener sets it again
        // before opening.
        loadMoreBooks = null;
    }

    private class BooksPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The one-argument constructor keeps setUserVisibleHint calls, which the pages rely on.
         */
        @SuppressWarnings("deprecation")
        BooksPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only for positions below getCount(), so the index is in range.
            BooksGeneralResponse.DataBean book = books.get(position);
            if (book.getFileTypeId() == Constants.BookData.BOOK_TEXT)
                return MyBooksPagerFragment.getInstance(book, position);
            if (book.getFileTypeId() == Constants.BookData.BOOK_AUDIO)
                return MyAudiosPagerFragment.getInstance(book, position);
            // A book of no known type can only be reported as broken.
            return ErrorBookFragment.newInstance(book.getId());
        }

        @Override
        public int getCount() {
            return books.size();
        }
    }
}
