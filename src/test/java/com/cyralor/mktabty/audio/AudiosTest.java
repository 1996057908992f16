/*
 * Drives the Audios grid for the "Novels" subcategory and the BooksList pager it opens, against a
 * local backend whose store the tests edit under its lock. Before each test, RxJava's computation
 * scheduler is replaced by the TestScheduler ticks, so the screens' one-second tickers move only
 * when the test advances it; after each test the default is restored. One test covers paging,
 * pull-to-refresh and cover images. It then plays, seeks, pauses and favourites on the pager,
 * running the recorded RadioService starts by hand. The other test covers the empty state, a
 * connection failure and a reload.
 */
package com.cyralor.mktabty.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.audios.Audios;
import com.cyralor.mktabty.activities.books.BooksList;
import com.cyralor.mktabty.fragments.MyAudiosPagerFragment;
import com.cyralor.mktabty.models.BooksModel;
import com.cyralor.mktabty.services.AudioModel;
import com.cyralor.mktabty.services.RadioService;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.backend.BackendServer;
import standin.backend.Store;

/** Browsing the audio grid, and listening on the pager it opens. */
@RunWith(RobolectricTestRunner.class)
public class AudiosTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The clock of the screens' one-second tickers, moved with the looper's. */
    private final TestScheduler ticks = new TestScheduler();

    @Before
    public void noPlayerYet() {
        // Every request for the computation scheduler now returns ticks. Passing null in
        // tickOnRealClock undoes this for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> ticks);
        AudioModel.getIns().setMediaPlayer(null);
        AudioModel.getIns().setId(null);
    }

    @After
    public void tickOnRealClock() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void browseThenListenInPager() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        for (int i = 0; i < 8; i++)
            addAudio(100 + i, "Extra " + i);
        Audios grid = open();
        assertEquals("Novels", ((TextView) grid.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        // the second page follows the first once it is laid out
        waitUntil(() -> list.getAdapter().getItemCount() == 12);

        ImageView firstCover = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgBook);
        // Each poll idles the looper 100 ms, so cover loading can finish, until the first row no
        // longer shows the ic_logo placeholder.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(firstCover.getDrawable()).getCreatedFromResId() != R.drawable.ic_logo;
        });
        addAudio(200, "Newest");
        synchronized (backend.store()) {
            // The new audio has no cover, so its row must fall back to the logo.
            backend.store().books.stream().filter(b -> b.id == 200).findFirst().get().noCover = true;
        }
        pullToRefresh(grid);
        // After a refresh only the first page of ten is loaded again, with the newest audio at the
        // top.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Newest", rowName(list, 0));
        // the row that showed another audio's cover now shows the logo of an audio without one
        ImageView newest = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgBook);
        assertEquals(R.drawable.ic_logo, shadowOf(newest.getDrawable()).getCreatedFromResId());
        // Scrolling near the end loads the next page, which brings the count to 13.
        list.scrollBy(0, 400);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("The River House (Audio)", rowName(list, 12));
        list.findViewHolderForAdapterPosition(12).itemView.performClick();
        Intent opened = nextStarted();
        // The clicked row's adapter position, 12, is passed to the pager as "position".
        assertEquals(12, opened.getIntExtra("position", -1));

        // The stream URL is the backend base with "/api/" replaced by the media path for audio 13.
        // It is registered as 60 seconds long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.baseUrl().replace("/api/", "/media/audios/13.mp3")),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        BooksList pager = Robolectric.buildActivity(BooksList.class, opened).setup().get();
        View page = visiblePage(pager).getView();
        assertEquals("The River House (Audio)", ((TextView) page.findViewById(R.id.tvTitleName)).getText().toString());
        click(page.findViewById(R.id.imbtnPlay));
        ServiceController<RadioService> radio = Robolectric.buildService(RadioService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        assertTrue(AudioModel.getIns().getMediaPlayer().isPlaying());
        SeekBar seek = page.findViewById(R.id.seekbar);
        assertEquals(60_000, seek.getMax());
        // The looper and ticks are advanced three seconds each, so the ticker fires three times.
        // The seekbar then reaches at least 3000 and the hint reads "0:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ticks.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seek.getProgress() >= 3000);
        assertEquals("0:03", ((TextView) page.findViewById(R.id.tvSeekBarHint)).getText().toString());
        int at = AudioModel.getIns().getMediaPlayer().getCurrentPosition();
        // The next button seeks 10_000 ms forward from the current position.
        click(page.findViewById(R.id.imbtnNext));
        assertEquals(at + 10_000, AudioModel.getIns().getMediaPlayer().getCurrentPosition());
        click(page.findViewById(R.id.imbtnPlay));
        // The second play click starts the service again with a pause request, delivered as start
        // id 2.
        radio.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(AudioModel.getIns().getMediaPlayer().isPlaying());
        assertEquals(R.drawable.ic_svg_play, shadowOf(page.findViewById(R.id.imbtnPlay).getBackground()).getCreatedFromResId());

        ImageButton heart = page.findViewById(R.id.imbtnLike);
        click(heart);
        waitUntil(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_svg_red_like);
        assertEquals(app.getString(R.string.success_add_content_to_favourite), ShadowToast.getTextOfLatestToast());
        synchronized (backend.store()) {
            assertTrue(backend.store().favourites(1).contains(13));
        }
        // The favourite is also set on item 12 of the shared BooksModel list the pager reads.
        assertTrue(BooksModel.getIns().getBooks().get(12).isIsFavourite());
    }

    @Test
    public void emptyThenFailedThenReloaded() throws Exception {
        chooseLanguage("en");
        synchronized (backend.store()) {
            // Removing every book with fileTypeId 2 leaves no audios, so the no-data text must
            // show no_audios.
            backend.store().books.removeIf(book -> book.fileTypeId == 2);
        }
        Audios empty = open();
        TextView noData = empty.findViewById(R.id.tvNoData);
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_audios), noData.getText().toString());

        int port = Integer.parseInt(backend.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        backend.stop();
        Audios failed = open();
        View reload = failed.findViewById(R.id.linLoadingFailed);
        waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.api_connection_error), ShadowToast.getTextOfLatestToast());
        // Restarting on the same port lets the reload reach the backend at the URL the app already
        // uses. That backend's four audios fill the list, and the failure view hides.
        backend = BackendServer.start(port);
        reload.performClick();
        RecyclerView list = failed.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && reload.getVisibility() == View.GONE);
    }

    /**
     * Books in subcategory 1 with fileTypeId 2 are the ones the grid lists. The removal in
     * emptyThenFailedThenReloaded relies on the same type id.
     */
    private void addAudio(int id, String name) {
        Store.Book book = new Store.Book();
        book.id = id;
        book.subCategoryId = 1;
        book.fileTypeId = 2;
        book.bookName = name;
        book.autherName = "Reader " + id;
        book.bookDescription = "Read aloud.";
        synchronized (backend.store()) {
            backend.store().books.add(book);
        }
    }

    private Audios open() {
        // sub_category_name becomes the screen title, checked as "Novels".
        return Robolectric.buildActivity(Audios.class,
                new Intent(app, Audios.class).putExtra("sub_category_name", "Novels")).setup().get();
    }

    private static String rowName(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    /**
     * Only the page on screen reports a true user-visible hint. If none does, the test fails.
     */
    private static MyAudiosPagerFragment visiblePage(BooksList pager) {
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments())
            if (fragment.getUserVisibleHint())
                return (MyAudiosPagerFragment) fragment;
        throw new AssertionError("no page shown");
    }
}
