package com.cyralor.mktabty.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.audios.Audios;
import com.cyralor.mktabty.activities.books.BooksList;
import com.cyralor.mktabty.fragments.MyAudiosPagerFragment;
import com.cyralor.mktabty.services.AudioModel;
import com.cyralor.mktabty.services.RadioService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.backend.BackendServer;
import standin.backend.Store;

/** Browsing the audio grid, and listening on the pager it opens. */
@RunWith(RobolectricTestRunner.class)
public class AudiosTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void browseThenListenInPager() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        for (int i = 0; i < 8; i++)
            addAudio(100 + i, "Extra " + i);
        Audios grid = open();
        assertEquals("Novels", ((TextView) grid.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 10);
        System.out.println("count " + list.getAdapter().getItemCount() + " h " + list.getHeight() + " children " + list.getChildCount() + " " + list.getChildAt(0).getHeight());
        waitUntil(() -> list.getAdapter().getItemCount() == 12);

        addAudio(200, "Newest");
        SwipeRefreshLayout sw = grid.findViewById(R.id.swipe_SwipeRefreshLayout);
        System.out.println("before refreshing " + sw.isRefreshing() + " w " + sw.getWidth() + " enabled " + sw.isEnabled() + " canup " + sw.canChildScrollUp());
        pullToRefresh(sw);
        System.out.println("after refreshing " + sw.isRefreshing());
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        System.out.println("first " + ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText());
    }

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
        return Robolectric.buildActivity(Audios.class,
                new Intent(app, Audios.class).putExtra("sub_category_name", "Novels")).setup().get();
    }

    /** A finger drawn down from the top of the list. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) {
        long at = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 800; y += 40)
            swipe.dispatchTouchEvent(MotionEvent.obtain(at, at + y, MotionEvent.ACTION_MOVE, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(at, at + 820, MotionEvent.ACTION_UP, x, 800, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
