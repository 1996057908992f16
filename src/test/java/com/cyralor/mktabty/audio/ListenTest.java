/*
 * Robolectric tests of audio playback on AudioDetails, driving RadioService, the screen and the
 * foreground notification together. Each test opens the screen, taps play, and then hands the
 * service intent that the tap queues on the shadow application to a ServiceController by hand. The
 * service's MediaPlayer is read back from the AudioModel singleton. Time moves in two clocks at
 * once, through passTime: the main looper, which moves the shadow player's position, and a
 * TestScheduler that stands in for RxJava's computation scheduler behind the screen's one-second
 * ticker. The singleton and the scheduler hook are global, so each test resets them before it
 * starts and after it ends.
 */
package com.cyralor.mktabty.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.audios.AudioDetails;
import com.cyralor.mktabty.services.AudioHelperActivity;
import com.cyralor.mktabty.services.AudioModel;
import com.cyralor.mktabty.services.RadioService;
import com.cyralor.mktabty.utilities.constants.Constants;

import java.io.IOException;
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

/** Listening on AudioDetails: RadioService plays in the foreground, the screen and the notification drive it. */
@RunWith(RobolectricTestRunner.class)
public class ListenTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    private AudioDetails screen;
    /**
     * Stays null until the first play in a test, after which play reuses this controller so that
     * later audios reach the running service.
     */
    private ServiceController<RadioService> radio;
    /**
     * Re-read from AudioModel after every play, because the service may hand over a new player for
     * each audio.
     */
    private MediaPlayer player;
    /** The clock of the screen's one-second ticker, moved with the looper's. */
    private final TestScheduler ticks = new TestScheduler();

    @Before
    public void noPlayerYet() throws Exception {
        // Any RxJava computation-scheduler work, such as the ticker's interval, now runs on the
        // test clock and only advances when passTime moves it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> ticks);
        // AudioModel is a process-wide singleton, so a player, id or prepared flag left by an
        // earlier test would make the screen think an audio is already loaded.
        AudioModel.getIns().setMediaPlayer(null);
        AudioModel.getIns().setId(null);
        AudioModel.getIns().setPrepared(false);
        chooseLanguage("en");
        signInAsSara();
    }

    @After
    public void tickOnRealClock() {
        // A null handler restores RxJava's default computation scheduler, so later test classes
        // tick on real time.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void listenOnDetails() throws Exception {
        // Book 1 is opened here as an audio even though it is not one, and the screen closes
        // itself with the invalid-URL toast.
        AudioDetails pdf = open("1");
        waitUntil(pdf::isFinishing);
        assertEquals(app.getString(R.string.invailed_url), ShadowToast.getTextOfLatestToast());

        // Pulls the port out of the base url so the server can be restarted on that same port; for
        // example "host:8123/api/" becomes 8123.
        int port = Integer.parseInt(backend.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        String token;
        // The server's threads also use the store, so the token is read under its lock.
        synchronized (backend.store()) {
            token = backend.store().user(1).apiToken;
        }
        // With the server down, the details request fails and the screen shows its reload row in
        // place of the data area.
        backend.stop();
        AudioDetails offline = open("13");
        View reload = offline.findViewById(R.id.linLoadingFailed);
        waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.findViewById(R.id.dataArea).getVisibility());
        // the server comes back with its data
        backend = BackendServer.start(port);
        synchronized (backend.store()) {
            backend.store().user(1).apiToken = token;
        }
        click(reload);
        waitUntil(() -> "The River House (Audio)".equals(text(offline, R.id.tvTitleName)));
        offline.finish();

        play("13", "The River House (Audio)");
        assertFalse(screen.isFinishing());
        assertEquals("Laila Hassan", text(screen, R.id.tvAuthorName));
        assertEquals("The novel read aloud.", text(screen, R.id.tvAudioDesc));
        // The player was given the media url that the backend serves for book 13.
        assertEquals(DataSource.toDataSource(mediaUrl(13)), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertFalse(shadowOf(radio.get()).isForegroundStopped());
        View notification = notificationView();
        assertEquals("The River House (Audio)", text(notification, R.id.audio_name));
        assertEquals("Laila Hassan", text(notification, R.id.tvAuthorName));
        // The notification's cover is a real bitmap, so the image had finished loading before the
        // notification was built.
        assertNotNull(((BitmapDrawable) ((ImageView) notification.findViewById(R.id.imAudioImage)).getDrawable()).getBitmap());
        assertEquals(R.drawable.ic_svg_white_pause, imageOf(notification, R.id.ui_notification_player_button));
        SeekBar seek = screen.findViewById(R.id.seekbar);
        // The maximum comes from the 60 000 ms duration that play registers for the stream, which
        // the screen shows as "1:00".
        waitUntil(() -> seek.getMax() == 60_000 && backgroundOf(screen, R.id.imbtnPlay) == R.drawable.ic_svg_blue_pause);
        assertEquals("1:00", text(screen, R.id.tvSeekBarDuration));

        // After five ticks the seek bar follows the player's position, and the hint reads "0:05".
        passTime(5);
        int at = player.getCurrentPosition();
        assertEquals(at, seek.getProgress());
        assertEquals("0:05", text(screen, R.id.tvSeekBarHint));
        // Next jumps 10 000 ms ahead and previous jumps 10 000 ms back, so the two taps return to
        // the same position.
        click(screen.findViewById(R.id.imbtnNext));
        assertEquals(at + 10_000, player.getCurrentPosition());
        click(screen.findViewById(R.id.imbtnPrevious));
        assertEquals(at, player.getCurrentPosition());
        // A drag is played out through the listener's start and stop calls, and only the stop
        // moves the player, to the 30 000 ms set in between.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(30_000);
        drag.onStopTrackingTouch(seek);
        // Runs the work that the stop posted on the main looper before the position is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30_000, player.getCurrentPosition());

        click(screen.findViewById(R.id.imbtnPlay));
        // The tap queues a start intent that Robolectric does not deliver, so it is sent to the
        // running service as its second start.
        radio.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(player.isPlaying());
        // Pausing takes the service out of the foreground, and both the screen's button and the
        // notification's button switch to their play icons.
        assertTrue(shadowOf(radio.get()).isForegroundStopped());
        assertEquals(R.drawable.ic_svg_play, backgroundOf(screen, R.id.imbtnPlay));
        assertEquals(R.drawable.ic_svg_white_play, imageOf(notificationView(), R.id.ui_notification_player_button));
    }

    @Test
    public void notificationControls() throws Exception {
        play("13", "The River House (Audio)");
        passTime(5);
        // Starting near 5 000 ms, increase adds 10 000 ms to reach at least 15 000 ms, and
        // decrease then takes it back below 10 000 ms.
        fromNotification(R.id.btnIncrease);
        waitUntil(() -> player.getCurrentPosition() >= 15_000);
        fromNotification(R.id.btnDecrease);
        waitUntil(() -> player.getCurrentPosition() < 10_000);
        // The same notification button first pauses and then resumes, and the screen's button
        // follows each change.
        fromNotification(R.id.ui_notification_player_button);
        waitUntil(() -> !player.isPlaying() && backgroundOf(screen, R.id.imbtnPlay) == R.drawable.ic_svg_play);
        fromNotification(R.id.ui_notification_player_button);
        waitUntil(() -> player.isPlaying() && backgroundOf(screen, R.id.imbtnPlay) == R.drawable.ic_svg_blue_pause);

        // Tapping the notification's body reopens AudioDetails for the audio that is playing.
        notification().contentIntent.send();
        Intent tapped = nextStarted(AudioDetails.class);
        assertEquals("13", tapped.getStringExtra(Constants.BookData.BOOKID));
        // This new screen picks up the player that is already running, so it shows the duration
        // and the pause icon without anyone tapping play.
        AudioDetails again = Robolectric.buildActivity(AudioDetails.class, tapped).setup().get();
        waitUntil(() -> "1:00".equals(text(again, R.id.tvSeekBarDuration)));
        assertEquals(R.drawable.ic_svg_blue_pause, backgroundOf(again, R.id.imbtnPlay));
    }

    @Test
    public void eachAudioLoopsAtItsEnd() {
        play("13", "The River House (Audio)");
        // Sixty-one seconds passes the 60-second end, yet the player is still playing, so each
        // audio loops.
        passTime(61);
        assertTrue(player.isPlaying());
        // The second audio goes to the same service, and after its end the position has wrapped
        // back below 60 000 ms.
        play("14", "Songs of the Desert (Audio)");
        passTime(61);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 60_000);
        // the stream drops: nothing seeks or starts the player in its error state
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(shadowOf(player).isReallyPlaying());
    }

    @Test
    public void aStreamThatFailsToOpenIsTriedAgainOnTheNextTap() {
        // The shadow player throws this IOException when it is given book 13's url, so preparing
        // the stream fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(mediaUrl(13)), new IOException("no route to host"));
        play("13", "The River House (Audio)");
        assertFalse(player.isPlaying());
        // A stream that never opened posts no foreground notification.
        assertNull(notification());
        // the network is back
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mediaUrl(13)), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        click(screen.findViewById(R.id.imbtnPlay));
        // Play created radio above, so the retry is sent to that same service.
        radio.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(player.isPlaying());
    }

    private void play(String id, String title) {
        // The shadow player only prepares urls that have registered media info, and here each
        // stream gets 60 000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mediaUrl(Integer.parseInt(id))),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        screen = open(id);
        waitUntil(() -> title.equals(text(screen, R.id.tvTitleName)));
        // Picasso hands over the cover in batches, a moment later
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) screen.findViewById(R.id.imBG)).getDrawable() != null;
        });
        click(screen.findViewById(R.id.imbtnPlay));
        Intent start = shadowOf(app).getNextStartedService();
        // The first start carries the prepare action, which tells the service which audio to load.
        assertEquals("music.action.prepare", start.getAction());
        // a service already running takes the next audio without being created again
        radio = radio == null ? Robolectric.buildService(RadioService.class, start).create().startCommand(0, 1)
                : radio.withIntent(start).startCommand(0, 2);
        player = AudioModel.getIns().getMediaPlayer();
    }

    private AudioDetails open(String id) {
        return Robolectric.buildActivity(AudioDetails.class,
                new Intent(app, AudioDetails.class).putExtra(Constants.BookData.BOOKID, id)).setup().get();
    }

    private String mediaUrl(int id) {
        // Swaps the api path for the media path, so id 13 becomes ".../media/audios/13.mp3" on the
        // same server.
        return backend.baseUrl().replace("/api/", "/media/audios/" + id + ".mp3");
    }

    private Notification notification() {
        // Returns null when no foreground notification has been posted, which one test checks for.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(Constants.NOTIFICATION_ID_FOREGROUND_SERVICE);
    }

    private View notificationView() {
        // Inflates the notification's expanded RemoteViews into a throwaway FrameLayout so its
        // texts and buttons can be read and tapped.
        return notification().bigContentView.apply(app, new FrameLayout(app));
    }

    /** A tap on a notification button reaches AudioHelperActivity, which the host then runs. */
    private void fromNotification(int button) {
        click(notificationView().findViewById(button));
        // The button's pending intent starts a service, which Robolectric queues on the
        // application and does not run.
        Intent helper = shadowOf(app).getNextStartedService();
        assertEquals(AudioHelperActivity.class.getName(), helper.getComponent().getClassName());
        Robolectric.buildService(AudioHelperActivity.class, helper).create().startCommand(0, 1);
    }

    private void passTime(int seconds) {
        // The looper moves first, so the player's position has already advanced when the ticker
        // fires, and the last idle then runs the UI updates the ticker posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        ticks.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int backgroundOf(AudioDetails screen, int id) {
        // Gives the drawable resource the background was inflated from, such as
        // R.drawable.ic_svg_play, so icons can be compared by id.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int imageOf(View root, int id) {
        // Does the same as backgroundOf, but for an ImageView's foreground drawable in any
        // inflated view, including a notification.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
