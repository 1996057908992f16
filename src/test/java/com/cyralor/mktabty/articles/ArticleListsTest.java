/*
 * Covers the three article lists and the screens that create or edit articles. GeneralBlogs shows
 * every article, MyBlogs the signed-in author's, and UserBlogs one author's; AddBlog,
 * AddLetteringBlog and AddAudioBlog write or edit them. Tests fill backend.store() directly, build
 * screens with Robolectric, poll with waitUntil for the asynchronous loads, then check rows,
 * toasts, dialogs and what reached the store. The Microphone shadow stands in for MediaRecorder
 * throughout, so the voice test can see whether recording started and find a file once it stopped.
 * Where an editor is opened from a list, the list is paused first and resumed after the save to
 * see the new row.
 */
package com.cyralor.mktabty.articles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.articles.AddAudioBlog;
import com.cyralor.mktabty.activities.articles.AddBlog;
import com.cyralor.mktabty.activities.articles.AddLetteringBlog;
import com.cyralor.mktabty.activities.articles.CommentDetails;
import com.cyralor.mktabty.activities.articles.GeneralBlogs;
import com.cyralor.mktabty.activities.articles.MyBlogs;
import com.cyralor.mktabty.activities.articles.UserBlogs;
import com.cyralor.mktabty.activities.pdf.PDFViewer;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.storage.FirebaseStorage;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

/** The article lists (feed, mine, a user's) and writing, editing and recording articles from them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArticleListsTest.Microphone.class)
public class ArticleListsTest extends AppTestSupport {

    /**
     * Prefix of a Firebase storage download URL for the Audio folder. Tests append an object path
     * with slashes encoded as %2F. ArticleDetailsTest shares it for its voice article.
     */
    static final String AUDIO = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/Audio";
    /**
     * Application context used for intents, permissions, strings and the clipboard.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The device's recorder: it can't stop before it has started, it holds the microphone while it records, and what
     * was recorded is in the output file once recording stops.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * The recorder currently recording, or null. Set after start and cleared in stop, so a
         * test can check that a short tap never got the recorder running.
         */
        static Microphone live;

        @Implementation
        @Override
        protected void start() {
            super.start();
            // Set only after the shadow's own start has run.
            live = this;
        }

        @Implementation
        @Override
        protected void stop() {
            // A stop while not recording throws, so the screen must guard against releasing the
            // button before the recorder has started; the short-tap steps rely on this.
            if (getState() != STATE_RECORDING) throw new IllegalStateException("stop called before start");
            live = null;
            super.stop();
            try {
                // After stopping, a few bytes are written to the output path, so a recording file
                // exists for the screen to preview and upload.
                Files.write(new File(getOutputPath()).toPath(), "#!AMR\n".getBytes());
            } catch (IOException e) {
                // Rethrown unchecked because the overridden stop declares no checked exceptions.
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Like the details test's helper, but with the author as a parameter and createdAt offset by
     * id. Higher ids are therefore newer and sort first in lists ordered newest first.
     */
    private Store.Article article(int id, int userId, String title) {
        Store.Article a = new Store.Article();
        a.id = id;
        a.userId = userId;
        a.title = title;
        a.body = "Body of " + title;
        a.createdAt = 1_700_000_000_000L + id;
        synchronized (backend.store()) {
            backend.store().articles.add(a);
        }
        return a;
    }

    private Store.Article stored(String title) {
        synchronized (backend.store()) {
            // Matches on the exact title and returns null when none matches; the delete test
            // relies on that null.
            return backend.store().articles.stream().filter(a -> a.title.equals(title)).findFirst().orElse(null);
        }
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static View row(Activity screen, int position) {
        return row(list(screen), position);
    }

    /**
     * Clicks the first view whose text matches label; it throws if nothing matches. AddBlog's kind
     * choices are reached this way.
     */
    private static void clickText(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    private static int icon(View parent, int id) {
        // Resource id of the start compound drawable of the TextView with this id inside parent,
        // used to tell red icons from grey ones.
        return shadowOf(((TextView) parent.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the message from the platform message view of the latest dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void feedShowsLatestArticlesPagesAndRefreshes() throws Exception {
        chooseLanguage("en");
        Store.Article reading = article(1, 2, "Reading notes");
        reading.bookId = 1;
        Store.Article voice = article(2, 2, "Voice note");
        voice.audioUrl = AUDIO + "%2Fk%2F1.mp3";
        voice.likes.add(1);
        // Articles 3 to 12 alternate authors by id % 2 + 1, so even ids go to user 1 and odd ids
        // to user 2. Only article 12 has an image. That makes twelve articles, with article 12 the
        // newest.
        for (int id = 3; id <= 12; id++) article(id, id % 2 + 1, "Article " + id).image = id == 12 ? "12.png" : null;

        GeneralBlogs screen = Robolectric.buildActivity(GeneralBlogs.class).setup().get();
        assertEquals(app.getString(R.string.general_blogs), text(screen.getWindow().getDecorView(), R.id.tvTitle));
        waitUntil(() -> list(screen).getAdapter().getItemCount() > 0);
        View first = row(screen, 0);
        // Newest first. Article 12's createdAt is the base plus 12 ms, so the expected date is
        // that instant in the screen's pattern.
        assertEquals("Article 12", text(first, R.id.tvBlogTitle));
        assertEquals("Sara Reader", text(first, R.id.tvPublisherName));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd   hh:mm a", Locale.ENGLISH).format(new Date(1_700_000_000_012L)),
                text(first, R.id.tvData));
        assertEquals("Body of Article 12", text(first, R.id.tvContent));
        assertEquals(View.VISIBLE, first.findViewById(R.id.image_ImageView).getVisibility());
        // Row 1 is article 11, which has no image, so its image view is gone.
        assertEquals(View.GONE, row(screen, 1).findViewById(R.id.image_ImageView).getVisibility());

        // the next page comes in as the list is scrolled down
        row(screen, 9);
        // Row 9 is the last of the first ten, so reaching it brings in the two oldest articles.
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 12);
        // Articles 2 and 1, the oldest, land at positions 10 and 11.
        View voiceRow = row(screen, 10);
        assertEquals("1", text(voiceRow, R.id.tvLikesNumber));
        // A voice article shows the player and hides the body text.
        assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.displayAudio_LinearLayout).getVisibility());
        assertEquals(View.GONE, voiceRow.findViewById(R.id.tvContent).getVisibility());
        View readingRow = row(screen, 11);
        assertEquals(View.VISIBLE, readingRow.findViewById(R.id.readBook_TextView).getVisibility());
        // An article with a bookId offers reading; the tap opens PDFViewer for book 1 with exist
        // set to true.
        click(readingRow.findViewById(R.id.readBook_TextView));
        Intent read = nextStarted(PDFViewer.class);
        assertEquals(1, ((BooksGeneralResponse.DataBean) read.getSerializableExtra("book")).getId());
        assertTrue(read.getBooleanExtra("exist", false));

        // a guest may read but not play or react
        click(row(screen, 10).findViewById(R.id.play_ImageButton));
        // Play is refused with the login-first dialog before any playback, so pause stays hidden.
        assertEquals(app.getString(R.string.login_first), dialogMessage());
        assertEquals(View.GONE, row(screen, 10).findViewById(R.id.pause_ImageButton).getVisibility());
        click(row(screen, 11).findViewById(R.id.tvLikesNumber));
        assertEquals(app.getString(R.string.login_first), dialogMessage());

        // A newer article by user 1 must reach the top after a pull to refresh.
        article(13, 1, "Fresh one");
        pullToRefresh(screen);
        waitUntil(() -> "Fresh one".equals(text(row(screen, 0), R.id.tvBlogTitle)));
    }

    @Test
    public void myArticlesDeleteWithConfirmAndOfferEditAndAdd() throws Exception {
        // Two articles by user 2 and one by user 1. The account signed in below owns user 2's
        // articles, so only those two are listed.
        chooseLanguage("en");
        article(1, 2, "Old thoughts");
        article(2, 2, "New thoughts");
        article(3, 1, "Not mine");
        signIn("omar@example.com", "omar1234");
        MyBlogs screen = Robolectric.buildActivity(MyBlogs.class).setup().get();
        assertEquals(app.getString(R.string.my_blogs), text(screen.getWindow().getDecorView(), R.id.tvTitle));
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 2);

        row(screen, 1).performLongClick();
        // On an own article the popup offers copy, edit and delete in that order. The helper
        // returns the shown ids and picks delete.
        assertEquals(List.of(R.id.copy, R.id.edit, R.id.delete), popupMenu(screen, R.id.delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.delete_article_message), shadowOf(confirm).getMessage().toString());
        // Row 1 is the older article; confirming removes it from the list and the store and shows
        // a toast.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals("Your article has been deleted", ShadowToast.getTextOfLatestToast());
        assertNull(stored("Old thoughts"));
        assertEquals("New thoughts", text(row(screen, 0), R.id.tvBlogTitle));

        click(screen.findViewById(R.id.imbtnAdd));
        nextStarted(AddBlog.class);

        // Deleting the last article switches the list to the empty label.
        row(screen, 0).performLongClick();
        popupMenu(screen, R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> screen.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void writeTextArticleWithAndWithoutCameraPhoto() throws Exception {
        chooseLanguage("en");
        signIn("omar@example.com", "omar1234");
        ActivityController<MyBlogs> mine = Robolectric.buildActivity(MyBlogs.class).setup();
        waitUntil(() -> mine.get().findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        click(mine.get().findViewById(R.id.imbtnAdd));
        Intent add = nextStarted(AddBlog.class);
        // Paused here and resumed after the save, so the test can see the list pick up the new
        // article.
        mine.pause();
        AddBlog choose = Robolectric.buildActivity(AddBlog.class, add).setup().get();
        // AddBlog offers article kinds by label; the text kind starts AddLetteringBlog.
        clickText(choose, app.getString(R.string.add_blog));
        AddLetteringBlog write = Robolectric.buildActivity(AddLetteringBlog.class, nextStarted(AddLetteringBlog.class)).setup().get();

        TextInputLayout titleLayout = write.findViewById(R.id.input_layout_name);
        TextInputLayout bodyLayout = write.findViewById(R.id.input_layout_body);
        // With both fields empty, the title shows the required error along with the form-error
        // toast. The body's error is checked once the title is filled.
        click(write.findViewById(R.id.btnSave));
        assertEquals(app.getString(R.string.feild_required), titleLayout.getError().toString());
        assertEquals(app.getString(R.string.form_error), ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.etArticleTitle)).setText("Morning walk");
        click(write.findViewById(R.id.btnSave));
        assertEquals(app.getString(R.string.feild_required), bodyLayout.getError().toString());
        ((EditText) write.findViewById(R.id.etArticleContent)).setText("Cold air and quiet streets.");

        // Camera and storage are granted up front so the image button can go on to the capture
        // intent. That start can come after a background step, hence the wait below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(write.findViewById(R.id.addImage_ImageView));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent camera = nextStarted();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A real 4x4 PNG in the cache directory comes back as the camera result. The screen
        // decodes it into a BitmapDrawable and later uploads its bytes.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(write).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(((ImageView) write.findViewById(R.id.image_ImageView)).getDrawable() instanceof BitmapDrawable);

        // With a photo, saving finishes the editor with a toast, and the article's image key
        // points at an upload whose bytes equal the PNG written above.
        click(write.findViewById(R.id.btnSave));
        waitUntil(write::isFinishing);
        assertEquals(app.getString(R.string.request_done), ShadowToast.getTextOfLatestToast());
        Store.Article sent = stored("Morning walk");
        assertEquals("Cold air and quiet streets.", sent.body);
        synchronized (backend.store()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.store().uploads.get(sent.image));
        }
        mine.resume();
        assertEquals("Morning walk", text(row(mine.get(), 0), R.id.tvBlogTitle));
        assertEquals(View.GONE, mine.get().findViewById(R.id.tvNoData).getVisibility());

        // without a photo the article goes as a JSON form
        mine.pause();
        // Built without extras, AddLetteringBlog is in add mode.
        AddLetteringBlog plain = Robolectric.buildActivity(AddLetteringBlog.class).setup().get();
        ((EditText) plain.findViewById(R.id.etArticleTitle)).setText("Evening");
        ((EditText) plain.findViewById(R.id.etArticleContent)).setText("Lamps on.");
        click(plain.findViewById(R.id.btnSave));
        waitUntil(plain::isFinishing);
        // Without a photo, the article's image stays null.
        assertNull(stored("Evening").image);
        mine.resume();
        assertEquals("Evening", text(row(mine.get(), 0), R.id.tvBlogTitle));
    }

    @Test
    public void editMyTextArticle() throws Exception {
        chooseLanguage("en");
        // Two own articles. Row 1 is the older one, since the list is newest first.
        article(1, 2, "Draft title");
        article(2, 2, "Other");
        signIn("omar@example.com", "omar1234");
        ActivityController<MyBlogs> mine = Robolectric.buildActivity(MyBlogs.class).setup();
        waitUntil(() -> list(mine.get()).getAdapter().getItemCount() == 2);
        row(mine.get(), 1).performLongClick();
        // Edit starts AddLetteringBlog for that article. The editor prefills title and body and
        // relabels save as edit.
        popupMenu(mine.get(), R.id.edit);
        Intent edit = nextStarted(AddLetteringBlog.class);
        mine.pause();

        AddLetteringBlog write = Robolectric.buildActivity(AddLetteringBlog.class, edit).setup().get();
        EditText title = write.findViewById(R.id.etArticleTitle);
        assertEquals("Draft title", title.getText().toString());
        assertEquals("Body of Draft title", ((EditText) write.findViewById(R.id.etArticleContent)).getText().toString());
        assertEquals(app.getString(R.string.edit), text(write.getWindow().getDecorView(), R.id.btnSave));
        title.setText("Final title");
        click(write.findViewById(R.id.btnSave));
        waitUntil(write::isFinishing);
        assertEquals("Your article has been updated", ShadowToast.getTextOfLatestToast());
        // Only the title changed; the body reached the store unchanged.
        assertEquals("Body of Draft title", stored("Final title").body);
        mine.resume();
        // The edited article keeps its place at row 1, with the other still at row 0.
        assertEquals("Final title", text(row(mine.get(), 1), R.id.tvBlogTitle));
        assertEquals("Other", text(row(mine.get(), 0), R.id.tvBlogTitle));
    }

    private static void hold(View button, long ms) {
        // Both events share the down time so they form one gesture. Idling ms of clock between
        // them lets the record button's timers fire as if the button were held.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void recordAndPostVoiceArticle() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        // opened without the microphone, the screen asks for it and closes when it is refused
        AddAudioBlog refused = open(AddAudioBlog.class);
        // Opening the screen without permissions makes Dexter start its DexterActivity. Answering
        // each of the three requested permissions with a denial must finish the voice screen.
        Activity ask = Robolectric.buildActivity(DexterActivity.class, nextStarted(DexterActivity.class)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {denied, denied, denied});
        waitUntil(refused::isFinishing);
        // Every prepared source reports 3000 ms, shown as 00:03 in the previews below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_000, 0));
        // Recordings are written to external storage, which must exist beforehand.
        Environment.getExternalStorageDirectory().mkdirs();
        ActivityController<MyBlogs> mine = Robolectric.buildActivity(MyBlogs.class).setup();
        waitUntil(() -> mine.get().findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        mine.pause();
        AddBlog choose = Robolectric.buildActivity(AddBlog.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickText(choose, app.getString(R.string.add_voice_blog));
        AddAudioBlog record = Robolectric.buildActivity(AddAudioBlog.class, nextStarted(AddAudioBlog.class)).setup().get();
        View button = record.findViewById(R.id.sendVoice_RecordButton);
        View preview = record.findViewById(R.id.displayAudio_LinearLayout);

        // a tap too short for the recorder to start leaves the microphone free
        hold(button, 200);
        // The extra 500 ms shows that no delayed start fires after the release either.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(Microphone.live);
        // A 700 ms hold does start and stop the recorder, but the take is discarded: no preview
        // and no .mp3 left in storage. Saving then fails the form because no recording exists.
        hold(button, 700);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.recordStarting)));
        assertEquals(app.getString(R.string.recordStopped), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preview.getVisibility());
        assertArrayEquals(new String[0], Environment.getExternalStorageDirectory().list((dir, name) -> name.endsWith(".mp3")));
        ((EditText) record.findViewById(R.id.etArticleTitle)).setText("My voice");
        click(record.findViewById(R.id.btnSave));
        assertEquals(app.getString(R.string.form_error), ShadowToast.getTextOfLatestToast());

        // A 1.5 s hold keeps the take; the preview appears with the 3 s duration.
        hold(button, 1_500);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals("00:03", text(record.getWindow().getDecorView(), R.id.totalTime_TextView));
        click(record.findViewById(R.id.play_ImageButton));
        assertEquals(View.VISIBLE, record.findViewById(R.id.pause_ImageButton).getVisibility());
        ((EditText) record.findViewById(R.id.etArticleTitle)).setText("");
        // With a recording but a blank title, the title field shows the required error.
        click(record.findViewById(R.id.btnSave));
        assertEquals(app.getString(R.string.feild_required),
                ((TextInputLayout) record.findViewById(R.id.input_layout_name)).getError().toString());

        // a failed upload, here of a recording gone from storage, takes the progress away and says so
        ((EditText) record.findViewById(R.id.etArticleTitle)).setText("My voice");
        // Deleting the only recording makes the upload fail. A fresh 1.5 s take is recorded
        // afterwards before the real save.
        assertTrue(Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".mp3"))[0].delete());
        click(record.findViewById(R.id.btnSave));
        waitUntil(() -> record.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        assertEquals(app.getString(R.string.api_connection_error), ShadowToast.getTextOfLatestToast());
        hold(button, 1_500);

        ((EditText) record.findViewById(R.id.etArticleTitle)).setText("My voice");
        // This save uploads the recording, shows the upload toast, then posts the article and
        // finishes with request_done.
        click(record.findViewById(R.id.btnSave));
        waitUntil(record::isFinishing);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.voiceUploadMessage)));
        assertEquals(app.getString(R.string.request_done), ShadowToast.getTextOfLatestToast());
        Store.Article sent = stored("My voice");
        // A voice article has no typed text, so its body is the fixed audioBlogBodyMessage string.
        assertEquals(app.getString(R.string.audioBlogBodyMessage), sent.body);
        // The object path is Audio, then the user's token, then a file name, all joined by encoded
        // slashes.
        assertTrue(sent.audioUrl, sent.audioUrl.startsWith(AUDIO + "%2F" + new com.cyralor.mktabty.models.User(prefs()).getUserToken() + "%2F"));
        // getLastPathSegment decodes the %2F escapes, giving the object's full path, which the
        // storage reference must resolve.
        String object = Uri.parse(sent.audioUrl).getLastPathSegment();
        assertTrue(FirebaseStorage.getInstance().getReference().child(object).getDownloadUrl().isSuccessful());
        mine.resume();
        // After resume, MyBlogs shows the new article with its player.
        assertEquals(View.VISIBLE, row(mine.get(), 0).findViewById(R.id.displayAudio_LinearLayout).getVisibility());

        // The feed holds only this voice article. Its card hides the text, and once played it
        // shows the 3 s duration.
        GeneralBlogs feed = Robolectric.buildActivity(GeneralBlogs.class).setup().get();
        waitUntil(() -> list(feed).getAdapter().getItemCount() == 1);
        View voiceRow = row(feed, 0);
        assertEquals(View.GONE, voiceRow.findViewById(R.id.tvContent).getVisibility());
        click(voiceRow.findViewById(R.id.play_ImageButton));
        waitUntil(() -> "00:03".equals(text(voiceRow, R.id.totalTime_TextView)));
        // Tapping the card opens CommentDetails, whose player shows once the article loads and
        // reports the same duration.
        click(voiceRow);
        CommentDetails details = Robolectric.buildActivity(CommentDetails.class, nextStarted(CommentDetails.class)).setup().get();
        View player = details.findViewById(R.id.displayAudio_LinearLayout);
        waitUntil(() -> player.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.tvContent).getVisibility());
        assertEquals("00:03", text(player, R.id.totalTime_TextView));
    }

    @Test
    public void usersArticlesPageRefreshCopyAndReload() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        // Eleven articles by user 2, one more than the first page of ten.
        for (int id = 1; id <= 11; id++) article(id, 2, "Omar " + id);
        UserBlogs screen = Robolectric.buildActivity(UserBlogs.class, new Intent(app, UserBlogs.class)
                .putExtra("user_id", "2").putExtra("user_name", "Omar Writer")).setup().get();
        assertEquals("Omar Writer", text(screen.getWindow().getDecorView(), R.id.tvTitle));
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 10);
        // Reaching row 9 brings in the eleventh article.
        row(screen, 9);
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 11);

        row(screen, 0).performLongClick();
        // On another author's article the popup offers copy only. Row 0 is the newest, article 11,
        // whose body is copied.
        assertEquals(List.of(R.id.copy), popupMenu(screen, R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Body of Omar 11", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.article_copied), ShadowToast.getTextOfLatestToast());

        article(12, 2, "Omar 12");
        // Article 12, added after the first load, must reach the top after a refresh.
        pullToRefresh(screen);
        waitUntil(() -> "Omar 12".equals(text(row(screen, 0), R.id.tvBlogTitle)));

        UserBlogs none = Robolectric.buildActivity(UserBlogs.class, new Intent(app, UserBlogs.class)
                .putExtra("user_id", "1").putExtra("user_name", "Sara Reader")).setup().get();
        // User 1 has no articles, so the empty label shows.
        waitUntil(() -> none.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        UserBlogs unknown = Robolectric.buildActivity(UserBlogs.class, new Intent(app, UserBlogs.class)
                .putExtra("user_id", "77").putExtra("user_name", "New")).setup().get();
        View reload = unknown.findViewById(R.id.linLoadingFailed);
        // User 77 is unknown to the store, so the request fails with the reload panel and a
        // connection-error toast. Adding the user and one article, then pressing reload, must fill
        // the list and hide the panel.
        waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.api_connection_error), ShadowToast.getTextOfLatestToast());
        Store.User user = new Store.User();
        user.id = 77;
        user.name = "New";
        synchronized (backend.store()) {
            backend.store().users.add(user);
        }
        article(20, 77, "First words");
        click(reload);
        waitUntil(() -> list(unknown).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void cardLikeAndDislikeFollowTheStandIn() throws Exception {
        // Reactions on a card go to the backend, and the row is redrawn from the result.
        chooseLanguage("en");
        signInAsSara();
        article(1, 2, "Liked");
        Store.Article gone = article(2, 2, "Soon gone");
        UserBlogs screen = Robolectric.buildActivity(UserBlogs.class, new Intent(app, UserBlogs.class)
                .putExtra("user_id", "2").putExtra("user_name", "Omar Writer")).setup().get();
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 2);

        // Row 1 is article 1, the older of the two.
        click(row(screen, 1).findViewById(R.id.tvLikesNumber));
        waitUntil(() -> "1".equals(text(row(screen, 1), R.id.tvLikesNumber)));
        assertEquals(R.drawable.ic_svg_article_red_like, icon(row(screen, 1), R.id.tvLikesNumber));
        click(row(screen, 1).findViewById(R.id.tvDislikesNumber));
        waitUntil(() -> "1".equals(text(row(screen, 1), R.id.tvDislikesNumber)));
        View card = row(screen, 1);
        // The dislike replaced the like: the counts are 0 and 1, the like icon is grey and the
        // dislike icon red.
        assertEquals("0", text(card, R.id.tvLikesNumber));
        assertEquals(R.drawable.ic_svg_gray_article_like, icon(card, R.id.tvLikesNumber));
        assertEquals(R.drawable.ic_svg_red_article_dislike, icon(card, R.id.tvDislikesNumber));
        synchronized (backend.store()) {
            assertEquals(List.of(1), new ArrayList<>(stored("Liked").dislikes));
            assertTrue(stored("Liked").likes.isEmpty());
            // Article 2, shown in row 0, is removed from the store so the next reaction on it
            // fails.
            backend.store().articles.remove(gone);
        }

        // a failed dislike puts the card back as it was
        click(row(screen, 0).findViewById(R.id.tvDislikesNumber));
        // After the failure toast both icons are grey again, as before the click.
        waitUntil(() -> app.getString(R.string.api_connection_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_svg_gray_article_like, icon(row(screen, 0), R.id.tvLikesNumber));
        assertEquals(R.drawable.ic_svg_gray_article_dislike, icon(row(screen, 0), R.id.tvDislikesNumber));
    }
}
