/*
 * Drives the AudioDetails screen for audio 13 under Robolectric against a local backend whose
 * store the tests read and edit directly. Each test opens the screen through open(), which waits
 * for the title to load, then clicks buttons and checks dialogs, toasts, drawables, started
 * intents and the store. Robolectric only records started services, so the download test builds
 * and runs each recorded Downloader, AddFileToDownloadsService and RadioService itself, in the
 * order the screen asked for them. Store access is wrapped in synchronized(backend.store()) so it
 * does not interleave with the backend's own use of it.
 */
package com.cyralor.mktabty.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.audios.AudioDetails;
import com.cyralor.mktabty.activities.general.SplashScreen;
import com.cyralor.mktabty.services.AddFileToDownloadsService;
import com.cyralor.mktabty.services.AudioModel;
import com.cyralor.mktabty.services.Downloader;
import com.cyralor.mktabty.services.RadioService;
import com.cyralor.mktabty.utilities.constants.Constants;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.backend.Store;

/** Favourite, share and download an audio from AudioDetails. */
@RunWith(RobolectricTestRunner.class)
public class AudioActionsTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where a download of audio 13 is expected to land. It is deleted after every test, so the
     * "already exists" path cannot carry over into the next test.
     */
    private final File downloaded = new File(Constants.audios_path + "13.mp3");

    @Before
    public void noPlayerYet() {
        // AudioModel.getIns() is shared by the whole process, so the player and id are cleared so
        // that one left by an earlier test cannot be picked up here.
        AudioModel.getIns().setMediaPlayer(null);
        AudioModel.getIns().setId(null);
    }

    @After
    public void forgetDownload() {
        downloaded.delete();
    }

    @Test
    public void favouriteAnAudio() throws Exception {
        chooseLanguage("en");
        // Before signing in, the like button only shows a dialog whose message is login_first.
        AudioDetails guest = open();
        click(guest.findViewById(R.id.imbtnLike));
        assertEquals(app.getString(R.string.login_first),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        signInAsSara();
        AudioDetails screen = open();
        ImageButton heart = screen.findViewById(R.id.imbtnLike);
        // A gray heart means audio 13 is not yet a favourite of the signed-in user.
        assertEquals(R.drawable.ic_svg_gray_like, shadowOf(heart.getDrawable()).getCreatedFromResId());
        click(heart);
        // The favourite request completes asynchronously, so the test polls until the icon turns
        // red.
        waitUntil(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_svg_red_like);
        assertEquals(app.getString(R.string.success_add_content_to_favourite), ShadowToast.getTextOfLatestToast());
        synchronized (backend.store()) {
            assertTrue(backend.store().favourites(1).contains(13));
        }
        // A second click toggles the favourite off, and the store and icon go back.
        click(heart);
        waitUntil(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_svg_gray_like);
        assertEquals(app.getString(R.string.success_remove_content_to_favourite), ShadowToast.getTextOfLatestToast());
        synchronized (backend.store()) {
            assertFalse(backend.store().favourites(1).contains(13));
        }
    }

    @Test
    public void shareAnAudioAndItsLinkOpensIt() {
        chooseLanguage("en");
        click(open().findViewById(R.id.imbtnShare));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. Its text joins the title,
        // author, description, the share link ending in the id, and the store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("The River House (Audio) by Laila Hassan\n"
                + "Description : The novel read aloud.\n"
                + "Listen to it here: " + Constants.share_path + "audios/13\n"
                + "Get the app: " + Constants.google_play_link, send.getStringExtra(Intent.EXTRA_TEXT));

        // the shared link, tapped, reaches the splash screen, which opens this audio
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.share_path + "audios/13"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving a browsable VIEW of the share URL checks that the manifest routes such links
        // to SplashScreen.
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(SplashScreen.class.getName(), handler.activityInfo.name);
        Robolectric.buildActivity(SplashScreen.class, view.setClassName(app, handler.activityInfo.name)).setup();
        // Advancing the main looper three seconds lets the splash screen's delayed forward run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The forwarded intent carries the id as the string "13" under BOOKID.
        assertEquals("13", nextStarted(AudioDetails.class).getStringExtra(Constants.BookData.BOOKID));
    }

    @Test
    public void downloadThenPlayTheLocalFile() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        // Granting both storage permissions lets the download go ahead without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AudioDetails screen = open();
        Store.Book book;
        synchronized (backend.store()) {
            // With book 13 removed, the backend cannot serve it, so the download must end in
            // server_error with no file written and no follow-up service started.
            book = backend.store().books.stream().filter(b -> b.id == 13).findFirst().get();
            backend.store().books.remove(book);
        }
        download(screen);
        waitUntil(() -> app.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!downloaded.exists() && shadowOf(app).peekNextStartedService() == null);

        synchronized (backend.store()) {
            // Putting the book back makes the second attempt succeed.
            backend.store().books.add(book);
        }
        download(screen);
        // Once the Downloader finishes, the next started service is the one that records the
        // download.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertTrue(downloaded.isFile());
        Intent record = shadowOf(app).getNextStartedService();
        assertEquals(AddFileToDownloadsService.class.getName(), record.getComponent().getClassName());
        boolean completeShown = false;
        // The loading_complete notification may be any of those posted, so all are scanned.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
            completeShown |= app.getString(R.string.loading_complete).equals(n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(completeShown);

        // Running the recorded service posts the download to the backend, after which user 1's
        // download list begins with 13.
        Robolectric.buildService(AddFileToDownloadsService.class, record).create().startCommand(0, 1);
        waitUntil(() -> "Added to your downloads".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.store()) {
            assertEquals(13, (int) backend.store().downloads(1).get(0));
        }
        // With the file present, the button only toasts already_exist and starts no download.
        click(screen.findViewById(R.id.imBtnDownload));
        assertEquals(app.getString(R.string.already_exist), ShadowToast.getTextOfLatestToast());

        DataSource local = DataSource.toDataSource(downloaded.getPath());
        // ShadowMediaPlayer needs info for a source before it can prepare it. Here that is 60_000
        // ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(local, new ShadowMediaPlayer.MediaInfo(60_000, 0));
        click(screen.findViewById(R.id.imbtnPlay));
        // Play starts RadioService. Running it, its player's source must be the local file,
        // showing that playback used the download.
        Robolectric.buildService(RadioService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(local, shadowOf(AudioModel.getIns().getMediaPlayer()).getDataSource());
        assertTrue(AudioModel.getIns().getMediaPlayer().isPlaying());
    }

    /** The download button, then the host starting the Downloader it asked for. */
    private void download(AudioDetails screen) {
        click(screen.findViewById(R.id.imBtnDownload));
        // The click starts the Downloader asynchronously, so the test polls for it before taking
        // it.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(Downloader.class.getName(), download.getComponent().getClassName());
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(Downloader.class, download).create().startCommand(0, 1);
    }

    private AudioDetails open() {
        AudioDetails screen = Robolectric.buildActivity(AudioDetails.class,
                new Intent(app, AudioDetails.class).putExtra(Constants.BookData.BOOKID, "13")).setup().get();
        // Waiting for the loaded title makes callers work on a populated screen.
        waitUntil(() -> "The River House (Audio)".equals(((TextView) screen.findViewById(R.id.tvTitleName)).getText().toString()));
        return screen;
    }
}
