/*
 * Robolectric tests that drive the home screen, the category path, the search results screen and
 * the book pager hand-off against a backend whose store each test fills or empties before building
 * screens. The home screen is one activity holding a view pager of three fragment pages: latest
 * books, categories and most viewed. Its bottom navigation follows the pager both ways, and two of
 * its items start other activities. The helpers below find a page's fragment view, its list and a
 * row's name text. Tests read started intents and the shared model singletons to check what a
 * tapped row hands to the next screen. Every change to the backend store is made while holding the
 * store's lock.
 */
package com.cyralor.mktabty.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.articles.GeneralBlogs;
import com.cyralor.mktabty.activities.books.Books;
import com.cyralor.mktabty.activities.books.BooksList;
import com.cyralor.mktabty.activities.books.SearchResult;
import com.cyralor.mktabty.activities.books.SubCategories;
import com.cyralor.mktabty.activities.general.MainActivity;
import com.cyralor.mktabty.activities.user.Settings;
import com.cyralor.mktabty.fragments.CategoriesFragment;
import com.cyralor.mktabty.fragments.LastBooksFragment;
import com.cyralor.mktabty.fragments.MostViewsFragment;
import com.cyralor.mktabty.models.BooksModel;
import com.cyralor.mktabty.models.LatestBooksModel;
import com.cyralor.mktabty.models.MostViewModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Used to resolve string resources and to build the intents that start screens directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds one book per id from `from` to `to`, both ends included, each in sub-category 1 with
     * file type 1 and named with the prefix, a space and the id; for example, addBooks(101, 125,
     * "Volume") adds 25 books named "Volume 101" to "Volume 125".
     */
    private void addBooks(int from, int to, String name) {
        synchronized (backend.store()) {
            for (int id = from; id <= to; id++) {
                Store.Book book = new Store.Book();
                book.id = id;
                book.subCategoryId = 1;
                book.fileTypeId = 1;
                book.bookName = name + " " + id;
                backend.store().books.add(book);
            }
        }
    }

    /** The page of the home pager that shows this fragment. */
    private static View page(MainActivity home, Class<? extends Fragment> type) {
        // Only fragments the manager holds right now are searched, and the first instance of the
        // type wins. A page the pager never created fails the test with an AssertionError rather
        // than returning null.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment)) return fragment.getView();
        throw new AssertionError(type + " not shown");
    }

    private static RecyclerView list(View screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /**
     * Delegates to the inherited row lookup on the page's list, which uses the shared recyclerView
     * id.
     */
    private static View row(View screen, int position) {
        return row(list(screen), position);
    }

    /**
     * Reads the tvName text of the row at that adapter position, so the row's layout must contain
     * a TextView with that id.
     */
    private static String name(View screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.tvName)).getText().toString();
    }

    /**
     * The decor view covers the whole window, so findViewById works for screens that have no
     * fragment page.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void homePagesFollowTheNavigationAndSearchOpensResults() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        BottomNavigationView nav = home.findViewById(R.id.navigationView);

        // no ad is served here, so the banner hides
        waitUntil(() -> home.findViewById(R.id.adView_AdView).getVisibility() == View.GONE);

        // The checks pin the page order: selecting the categories item moves the pager to index 1,
        // while index 2 checks the most-viewed item and index 0 checks the latest-books item.
        nav.setSelectedItemId(R.id.navigation_categories);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertTrue(nav.getMenu().findItem(R.id.navigation_most_view).isChecked());
        pager.setCurrentItem(0);
        assertTrue(nav.getMenu().findItem(R.id.navigation_last_books).isChecked());

        // These two items start other activities instead of turning the pager, so only the started
        // intent's target is checked.
        nav.setSelectedItemId(R.id.navigation_your_pin);
        nextStarted(GeneralBlogs.class);
        nav.setSelectedItemId(R.id.navigation_more);
        nextStarted(Settings.class);

        EditText search = home.findViewById(R.id.etSearch);
        // An empty box sets the required-field error and starts nothing, which the null from
        // nextStarted confirms.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(app.getString(R.string.feild_required), String.valueOf(search.getError()));
        assertNull(nextStarted());
        search.setText("night");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Once the box has text, the search action starts the results screen and passes the query
        // under "search_txt".
        Intent results = nextStarted(SearchResult.class);
        assertEquals("night", results.getStringExtra("search_txt"));
    }

    @Test
    public void latestBooksFillPageRefreshAndOpenTheTappedBook() throws Exception {
        chooseLanguage("en");
        // No user signs in here, so the latest-books page loads without one.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View latest = page(home, LastBooksFragment.class);
        // page 1 and, as the grid nears its end, page 2
        waitUntil(() -> list(latest).getAdapter().getItemCount() == 12);
        assertEquals("Old Maps", name(latest, 0));
        assertEquals("The River House", name(latest, 11));

        // The new book is not shown until a refresh, so the first row stays unchanged.
        addBooks(40, 40, "Fresh");
        // pulled at the top of the grid
        assertEquals("Old Maps", name(latest, 0));
        // After the refresh, the book with the highest id is listed first.
        pullToRefresh(latest);
        waitUntil(() -> "Fresh 40".equals(name(latest, 0)));
        // the next page comes at the end of the grid
        row(latest, 9);
        // Thirteen rows means the earlier twelve plus the one added book, so the refresh replaced
        // the rows rather than appending to them.
        waitUntil(() -> list(latest).getAdapter().getItemCount() == 13);

        // The intent carries only the position and the source's name, while the book list itself
        // is read from the LatestBooksModel singleton, so both are checked.
        row(latest, 2).findViewById(R.id.card).performClick();
        Intent open = nextStarted(BooksList.class);
        assertEquals(2, open.getIntExtra("position", -1));
        assertEquals("LastBooksFragment", open.getStringExtra("class"));
        assertEquals("The Lost Library", LatestBooksModel.getIns().getBooks().get(2).getBookName());
    }

    @Test
    public void latestBooksShowNoBooksWhenEmptyAndTheReloadPanelWhenUnreachable() {
        chooseLanguage("en");
        synchronized (backend.store()) {
            // With no books in the store, the page shows the no_books text instead of a list.
            backend.store().books.clear();
        }
        View empty = page(Robolectric.buildActivity(MainActivity.class).setup().get(), LastBooksFragment.class);
        waitUntil(() -> empty.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_books), ((TextView) empty.findViewById(R.id.tvNoData)).getText().toString());

        // With the backend stopped, a new home screen shows the reload panel, hides the swipe
        // layout and shows the connection-error toast.
        backend.stop();
        View failed = page(Robolectric.buildActivity(MainActivity.class).setup().get(), LastBooksFragment.class);
        waitUntil(() -> failed.findViewById(R.id.linLoadingFailed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.swipe_SwipeRefreshLayout).getVisibility());
        assertEquals(app.getString(R.string.api_connection_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mostViewedListsByViewsAndOpensTheTappedBook() throws Exception {
        chooseLanguage("en");
        // The controller is kept so the test can later pause, stop and destroy the activity.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View most = page(home.get(), MostViewsFragment.class);
        waitUntil(() -> list(most).getAdapter().getItemCount() == 16);
        assertEquals("A Guide to the Night Sky", name(most, 0));
        assertEquals("The River House", name(most, 1));
        row(most, 1).findViewById(R.id.card).performClick();
        // The target class is not checked here. The intent names MostViewsFragment as its source,
        // and the book at position 1 is read from the MostViewModel singleton.
        Intent open = nextStarted();
        assertEquals(1, open.getIntExtra("position", -1));
        assertEquals("MostViewsFragment", open.getStringExtra("class"));
        assertEquals("The River House", MostViewModel.getIns().getBooks().get(1).getBookName());

        // a refresh that fails after its page left view and the home screen closed crashes nothing
        List<Throwable> crashes = new ArrayList<>();
        // Collects any exception thrown out of callbacks that run on this thread during the
        // failing refresh.
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        ViewPager pager = home.get().findViewById(R.id.viewpager);
        // The refresh starts on the most-viewed page (index 2) after the backend stops. The pager
        // then moves away to index 0 and the activity is destroyed, so the failure lands after
        // both.
        pager.setCurrentItem(2);
        backend.stop();
        pullToRefresh(most);
        pager.setCurrentItem(0);
        home.pause().stop().destroy();
        waitUntil(() -> !((SwipeRefreshLayout) most.findViewById(R.id.swipe_SwipeRefreshLayout)).isRefreshing());
        // The default handler is restored before the assertion, so a failure cannot leave the
        // collector in place for later tests.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // Comparing against an empty list makes a failure print the collected crashes.
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void categoriesLeadThroughSubCategoriesAndBooksToTheBookPager() throws Exception {
        chooseLanguage("en");
        View categories = page(Robolectric.buildActivity(MainActivity.class).setup().get(), CategoriesFragment.class);
        waitUntil(() -> list(categories).getAdapter().getItemCount() == 3);
        // a refresh replaces the list rather than adding it again
        pullToRefresh(categories);
        waitUntil(() -> !((SwipeRefreshLayout) categories.findViewById(R.id.swipe_SwipeRefreshLayout)).isRefreshing());
        // Still three rows after the refresh, not six.
        assertEquals(3, list(categories).getAdapter().getItemCount());
        assertEquals("Science", name(categories, 1));
        row(categories, 1).findViewById(R.id.card).performClick();
        Intent openSubs = nextStarted();
        assertEquals("Science", openSubs.getStringExtra("main_category_name"));
        // The category id is passed as the string "2", not as an int extra.
        assertEquals("2", openSubs.getStringExtra("main_category_id"));

        // The sub-category screen is built from the captured intent, so it receives the same
        // extras, and its title comes from the category name.
        View subs = screen(Robolectric.buildActivity(SubCategories.class, openSubs).setup().get());
        assertEquals("Science", ((TextView) subs.findViewById(R.id.tvTitle)).getText().toString());
        waitUntil(() -> list(subs).getAdapter().getItemCount() == 2);
        assertEquals("Biology", name(subs, 1));
        row(subs, 1).findViewById(R.id.card).performClick();
        Intent openBooks = nextStarted(Books.class);
        // The sub-category id is also passed as a string.
        assertEquals("4", openBooks.getStringExtra("sub_category_id"));

        View books = screen(Robolectric.buildActivity(Books.class, openBooks).setup().get());
        assertEquals("Biology", ((TextView) books.findViewById(R.id.tvTitle)).getText().toString());
        waitUntil(() -> list(books).getAdapter().getItemCount() == 2);
        assertEquals("Birds of the Nile", name(books, 0));
        row(books, 1).findViewById(R.id.card).performClick();
        Intent openBook = nextStarted(BooksList.class);
        assertEquals(1, openBook.getIntExtra("position", -1));
        // Books names itself as the source, and its list is read from the BooksModel singleton.
        assertEquals("Books", openBook.getStringExtra("class"));
        assertEquals("Cells at Work", BooksModel.getIns().getBooks().get(1).getBookName());
    }

    @Test
    public void searchPagesInOrderAndSearchesAgainFromItsBox() throws Exception {
        chooseLanguage("en");
        // The query is lower case, yet it must match the capitalised names, so the match ignores
        // case.
        addBooks(101, 125, "Volume");
        SearchResult search = Robolectric.buildActivity(SearchResult.class,
                new Intent(app, SearchResult.class).putExtra("search_txt", "volume")).setup().get();
        View results = screen(search);
        // Only the first page is awaited, and the loop below reaches the rest row by row.
        waitUntil(() -> list(results).getAdapter().getItemCount() >= 10);
        // the pages come in order as the grid is scrolled to its end
        for (int position = 0; position < 25; position++)
            assertEquals("Volume " + (101 + position), name(results, position));
        SwipeRefreshLayout swipe = results.findViewById(R.id.swipe_SwipeRefreshLayout);
        waitUntil(() -> !swipe.isRefreshing());
        // Exactly 25 rows once loading stops, so no page was loaded twice.
        assertEquals(25, list(results).getAdapter().getItemCount());

        // a new search from the box, and then a refresh with more results, each page to their end again
        addBooks(201, 215, "Night Tale");
        EditText box = results.findViewById(R.id.etSearch);
        box.setText("night");
        results.findViewById(R.id.btnSearch).performClick();
        // The 17 results are the 15 added books plus matches already in the store, listed from
        // "Night Train" down to the highest added id.
        waitUntil(() -> list(results).getAdapter().getItemCount() == 17);
        assertEquals("Night Train", name(results, 0));
        assertEquals("Night Tale 215", name(results, 16));
        addBooks(216, 220, "Night Tale");
        pullToRefresh(results);
        waitUntil(() -> list(results).getAdapter().getItemCount() >= 20);
        for (int position = 0; position < 22; position++) name(results, position);
        assertEquals("Night Tale 220", name(results, 21));

        // Waits for the refresh to finish so the next search does not overlap it.
        waitUntil(() -> !swipe.isRefreshing());
        box.setText("nothing like this");
        results.findViewById(R.id.btnSearch).performClick();
        // A search with no matches shows the no_search_result text.
        waitUntil(() -> results.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_search_result), ((TextView) results.findViewById(R.id.tvNoData)).getText().toString());
        // a search that finds books again shows them without the no-result text
        box.setText("night");
        results.findViewById(R.id.btnSearch).performClick();
        assertEquals("Night Train", name(results, 0));
        assertEquals(View.GONE, results.findViewById(R.id.tvNoData).getVisibility());
    }
}
