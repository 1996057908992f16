/*
 * Robolectric tests of the book screens, run against the test backend server: the home grid
 * opening a paging BooksList that grows as it is swiped, the details screen and its reload after a
 * failure, favourites, sharing, reporting a book of unknown type, and the web viewer. Tests change
 * the server's in-memory store under its lock, then build activities and wait until views show the
 * expected data. Helpers read views from an activity's decor view and identify fragments by their
 * "position" argument.
 */
package com.cyralor.mktabty.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.books.BookDetails;
import com.cyralor.mktabty.activities.books.Books;
import com.cyralor.mktabty.activities.books.BooksList;
import com.cyralor.mktabty.activities.books.Favourite;
import com.cyralor.mktabty.activities.general.MainActivity;
import com.cyralor.mktabty.activities.general.SplashScreen;
import com.cyralor.mktabty.activities.pdf.Viewer;
import com.cyralor.mktabty.fragments.LastBooksFragment;
import com.cyralor.mktabty.utilities.constants.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class BookScreensTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    private static View screen(Activity activity) {
        // The decor view is the root of the whole window, so every id on the screen can be found
        // from it.
        return activity.getWindow().getDecorView();
    }

    private static RecyclerView list(View screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static View row(View screen, int position) {
        return row(list(screen), position);
    }

    /** The view of the pager page that shows this position of the list. */
    private static View bookPage(FragmentActivity pager, int position) {
        // ViewPager keeps several pages in the fragment manager, so the page is matched by its
        // "position" argument; fragments with no arguments are skipped, and the search throws if
        // no page matches.
        for (Fragment page : pager.getSupportFragmentManager().getFragments())
            if (page.getArguments() != null && page.getArguments().getInt("position", -1) == position)
                return page.getView();
        throw new AssertionError("no page " + position);
    }

    private static int heart(View screen) {
        // Reports which heart drawable is showing: white means the book is not a favourite, and
        // red means it is.
        return shadowOf(((ImageButton) screen.findViewById(R.id.imbtnLike)).getDrawable()).getCreatedFromResId();
    }

    private List<Integer> favourites() {
        synchronized (backend.store()) {
            // Copies the list while holding the store's lock, so the server's threads cannot
            // change it during the comparison.
            return new ArrayList<>(backend.store().favourites(1));
        }
    }

    private static void accept(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted on the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookPagerSwipesThroughItsListAndGrowsFromTheOpenerAtItsEnd() {
        chooseLanguage("en");
        synchronized (backend.store()) {
            // Adds thirty books, ids 201 to 230, to sub-category 3, so the latest list has more
            // than one page.
            for (int id = 201; id <= 230; id++) {
                Store.Book book = new Store.Book();
                book.id = id;
                book.subCategoryId = 3;
                book.fileTypeId = 1;
                book.bookName = "Star Atlas " + id;
                book.autherName = "Tarek Amin";
                backend.store().books.add(book);
            }
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View latest = null;
        // Takes the view of the LastBooksFragment inside MainActivity; a copy is kept in a second
        // variable because the lambdas below need a final value.
        for (Fragment page : home.getSupportFragmentManager().getFragments())
            if (page instanceof LastBooksFragment) latest = page.getView();
        View grid = latest;
        SwipeRefreshLayout loading = grid.findViewById(R.id.swipe_SwipeRefreshLayout);
        // Waits for the first page of at least ten items and for the refresh spinner to stop, so
        // the count does not change during the test.
        waitUntil(() -> list(grid).getAdapter().getItemCount() >= 10 && !loading.isRefreshing());
        int shown = list(grid).getAdapter().getItemCount();

        // The list is newest first, so row 1 is "Star Atlas 229", and the pager opens at that same
        // position.
        row(grid, 1).findViewById(R.id.card).performClick();
        BooksList books = Robolectric.buildActivity(BooksList.class, nextStarted()).setup().get();
        ViewPager pager = books.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> "Star Atlas 229".equals(text(bookPage(books, 1), R.id.tvBookName)));
        assertEquals("Tarek Amin", text(bookPage(books, 1), R.id.tvAuthorName));
        assertEquals("Astronomy", text(bookPage(books, 1), R.id.tvPublisherName));
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return bookPage(books, 1).findViewById(R.id.container).getBackground() instanceof BitmapDrawable;
        });

        pager.setCurrentItem(2);
        waitUntil(() -> "Star Atlas 228".equals(text(bookPage(books, 2), R.id.tvBookName)));
        // The pager starts with exactly the items the grid had loaded.
        assertEquals(shown, pager.getAdapter().getCount());
        // the last page asks the opening list for its next page, and the pager grows by it
        pager.setCurrentItem(shown - 1);
        waitUntil(() -> pager.getAdapter().getCount() == shown + 10);
        pager.setCurrentItem(shown);
        // Position k shows "Star Atlas (230 - k)", so when the grid showed 10 items, page 10 shows
        // "Star Atlas 220".
        waitUntil(() -> ("Star Atlas " + (230 - shown)).equals(text(bookPage(books, shown), R.id.tvBookName)));
    }

    @Test
    public void bookDetailsShowTheBookAndReloadAfterAFailure() {
        chooseLanguage("en");
        BookDetails details = Robolectric.buildActivity(BookDetails.class,
                new Intent(app, BookDetails.class).putExtra(Constants.BookData.BOOKID, "6")).setup().get();
        View book = screen(details);
        waitUntil(() -> "A Guide to the Night Sky".equals(text(book, R.id.tvBookName)));
        // Picasso hands over the cover in batches, a moment later
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return book.findViewById(R.id.container).getBackground() instanceof BitmapDrawable;
        });
        assertEquals("Tarek Amin", text(book, R.id.tvAuthorName));
        assertEquals("Astronomy", text(book, R.id.tvPublisherName));
        assertEquals("How to find planets and constellations.", text(book, R.id.tvBookDesc));
        assertEquals("55", text(book, R.id.tvLikesNumber));

        // The store has no book 300, so the request fails, the failure row replaces the content
        // frame, and a connection-error toast appears.
        BookDetails missing = Robolectric.buildActivity(BookDetails.class,
                new Intent(app, BookDetails.class).putExtra(Constants.BookData.BOOKID, "300")).setup().get();
        View failed = screen(missing);
        waitUntil(() -> failed.findViewById(R.id.linLoadingFailed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.fram).getVisibility());
        assertEquals(app.getString(R.string.api_connection_error), ShadowToast.getTextOfLatestToast());
        // Once the book is in the store, tapping reload fills the same screen and hides the
        // failure row.
        synchronized (backend.store()) {
            Store.Book added = new Store.Book();
            added.id = 300;
            added.subCategoryId = 5;
            added.fileTypeId = 1;
            added.bookName = "Late Arrival";
            backend.store().books.add(added);
        }
        failed.findViewById(R.id.btnReload).performClick();
        waitUntil(() -> "Late Arrival".equals(text(failed, R.id.tvBookName)));
        assertEquals(View.GONE, failed.findViewById(R.id.linLoadingFailed).getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.fram).getVisibility());
    }

    @Test
    public void heartTogglesTheFavouriteAndTheFavouritesListFollows() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        View book = screen(Robolectric.buildActivity(BookDetails.class,
                new Intent(app, BookDetails.class).putExtra(Constants.BookData.BOOKID, "2")).setup().get());
        waitUntil(() -> "Night Train".equals(text(book, R.id.tvBookName)));
        assertEquals(R.drawable.ic_svg_white_like, heart(book));

        // Liking adds book 2 to user 1's favourites on the server, and a Favourite screen opened
        // afterwards lists that one book.
        book.findViewById(R.id.imbtnLike).performClick();
        waitUntil(() -> heart(book) == R.drawable.ic_svg_red_like);
        assertEquals(app.getString(R.string.success_add_content_to_favourite), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(2), favourites());
        View favourites = screen(Robolectric.buildActivity(Favourite.class).setup().get());
        waitUntil(() -> list(favourites).getAdapter().getItemCount() == 1);
        assertEquals("Night Train", text(row(favourites, 0), R.id.tvName));

        shadowOf(Looper.getMainLooper()).idle();
        // A second tap removes the book, so the heart goes back to white and the server's list is
        // empty.
        book.findViewById(R.id.imbtnLike).performClick();
        waitUntil(() -> heart(book) == R.drawable.ic_svg_white_like);
        assertEquals(app.getString(R.string.success_remove_content_to_favourite), ShadowToast.getTextOfLatestToast());
        assertTrue(favourites().isEmpty());
    }

    @Test
    public void favouritesPageAndDeleteInEditModeAfterConfirming() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        synchronized (backend.store()) {
            // Adds favourites from 12 down to 1, so book 12 ("Old Maps") is in row 0 and book 11
            // is in row 1.
            for (int id = 12; id >= 1; id--) backend.store().favourites(1).add(id);
        }
        Favourite favourite = Robolectric.buildActivity(Favourite.class).setup().get();
        View screen = screen(favourite);
        assertEquals(app.getString(R.string.favourite), text(screen, R.id.tvTitle));
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 12);
        assertEquals("Old Maps", text(row(screen, 0), R.id.tvName));
        // Delete icons stay hidden until btnLikes switches the list into edit mode.
        assertEquals(View.GONE, row(screen, 1).findViewById(R.id.imDelete).getVisibility());

        screen.findViewById(R.id.btnLikes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.imDelete).getVisibility());
        // cancelling keeps the book
        row(screen, 1).findViewById(R.id.imDelete).performClick();
        // The negative button keeps the favourite, shows the cancel toast, and leaves all 12 in
        // place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(12, favourites().size());

        shadowOf(Looper.getMainLooper()).idle();
        row(screen, 1).findViewById(R.id.imDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.delete_favourite_message), shadowOf(confirm).getMessage().toString());
        // Confirming removes book 11, so the list shrinks to 11 and book 10 moves up into row 1.
        accept(confirm);
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 11);
        assertEquals("Old Maps", text(row(screen, 0), R.id.tvName));
        assertEquals("Builders of the Pyramids", text(row(screen, 1), R.id.tvName));
        assertEquals(app.getString(R.string.success_remove_content_to_favourite), ShadowToast.getTextOfLatestToast());
        assertFalse(favourites().contains(11));
    }

    @Test
    public void sharingABookSendsItsTextAndTheLinkThatOpensIt() {
        chooseLanguage("en");
        View book = screen(Robolectric.buildActivity(BookDetails.class,
                new Intent(app, BookDetails.class).putExtra(Constants.BookData.BOOKID, "4")).setup().get());
        waitUntil(() -> "Songs of the Desert".equals(text(book, R.id.tvBookName)));
        book.findViewById(R.id.imbtnShare).performClick();
        // Sharing starts a chooser, and the text to share sits in the intent wrapped inside it.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text holds the book's name, author and description together with a link.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Songs of the Desert") && shared.contains("Youssef Nabil")
                && shared.contains("Poems about sand, wind and stars."));
        // Takes the first files link with a numeric id out of the text, and the test below follows
        // it.
        Matcher link = Pattern.compile("http://bookshelf\\.example/files/\\d+").matcher(shared);
        assertTrue(shared, link.find());

        // the link opens the app at that book
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group()));
        // The app's manifest sends the link's view intent to SplashScreen.
        assertEquals(SplashScreen.class.getName(),
                app.getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name);
        Robolectric.buildActivity(SplashScreen.class, view).setup();
        // The splash waits before moving on, and three seconds is enough for it to open
        // BookDetails for book 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent opened = nextStarted(BookDetails.class);
        assertEquals("4", opened.getStringExtra(Constants.BookData.BOOKID));
    }

    @Test
    public void aBookOfNoKnownTypeIsReportedFromItsPage() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        synchronized (backend.store()) {
            // File type 7 is one that none of the screens handle, which the report dialog below
            // depends on.
            Store.Book broken = new Store.Book();
            broken.id = 50;
            broken.subCategoryId = 5;
            broken.fileTypeId = 7;
            broken.bookName = "Torn Scroll";
            backend.store().books.add(broken);
        }
        View books = screen(Robolectric.buildActivity(Books.class,
                new Intent(app, Books.class).putExtra("sub_category_id", "5")).setup().get());
        // Sub-category 5 lists five books with the new one first, and it is row 0.
        waitUntil(() -> list(books).getAdapter().getItemCount() == 5);
        assertEquals("Torn Scroll", text(row(books, 0), R.id.tvName));
        // opened at the next book, then swiped back to it
        row(books, 1).findViewById(R.id.card).performClick();
        BooksList pager = Robolectric.buildActivity(BooksList.class, nextStarted()).setup().get();
        ((ViewPager) pager.findViewById(R.id.viewpager)).setCurrentItem(0);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.send_report_message), shadowOf(report).getMessage().toString());
        // Accepting sends one report to the server, naming book 50 and user 1.
        accept(report);
        waitUntil(() -> {
            synchronized (backend.store()) {
                return backend.store().reports.size() == 1;
            }
        });
        assertEquals(50, backend.store().reports.get(0).bookId);
        assertEquals(Integer.valueOf(1), backend.store().reports.get(0).userId);
    }

    @Test
    public void webViewerLoadsTheDocumentPageAndHidesItsProgress() {
        chooseLanguage("en");
        // a signed address keeps its own query and fragment inside the viewer's one url value
        String url = backend.baseUrl().replace("/api/", "/media/books/1.pdf") + "?signature=a1&expires=9#page=2";
        Viewer viewer = Robolectric.buildActivity(Viewer.class, new Intent(app, Viewer.class).putExtra("url", url)).setup().get();
        WebView web = viewer.findViewById(R.id.webView);
        View progress = viewer.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The viewer loads its page after a short delay, so the looper is moved on by 300 ms
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String page = shadowOf(web).getLastLoadedUrl();
        // The loaded page's "url" parameter decodes back to the full address, so it was encoded as
        // one value.
        assertEquals(url, Uri.parse(page).getQueryParameter("url"));
        // Simulates the page finishing, which hides the progress bar with INVISIBLE rather than
        // GONE.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }
}
