/*
 * Robolectric tests of downloading and reading books against the test backend server: the
 * Downloader service with its progress and completion notifications, the downloads list online and
 * offline, and PDFViewer's last page, reading post, reports and offline behaviour. Services are
 * started by hand from the intents the screens queue on the shadow application. Files live under
 * Constants.files_path, which is emptied before each test, and saved pages are read both from the
 * server's store and from the app's Room database. Some tests fetch a book's data from the server
 * first and then change the store, so the viewer works from an older copy than the server holds.
 */
package com.cyralor.mktabty.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.books.BookDetails;
import com.cyralor.mktabty.activities.books.Downloads;
import com.cyralor.mktabty.activities.pdf.PDFViewer;
import com.cyralor.mktabty.backend.response_model.BooksGeneralResponse;
import com.cyralor.mktabty.db.Dao.BooksDao_Impl;
import com.cyralor.mktabty.db.RoomDB.LocalDB;
import com.cyralor.mktabty.services.AddFileToDownloadsService;
import com.cyralor.mktabty.services.Downloader;
import com.cyralor.mktabty.utilities.constants.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndReadTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noFilesYet() {
        // listFiles returns null when the folder does not exist yet, and in that case there is
        // nothing to delete.
        File[] files = new File(Constants.files_path).listFiles();
        if (files != null) for (File file : files) file.delete();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View row(View screen, int position) {
        return row((RecyclerView) screen.findViewById(R.id.recyclerView), position);
    }

    private List<Integer> downloads() {
        synchronized (backend.store()) {
            return new ArrayList<>(backend.store().downloads(1));
        }
    }

    /** A book as the stand-in describes it to a signed-in reader, as the screens that open the reader hold it. */
    private BooksGeneralResponse.DataBean book(int id) throws Exception {
        // Posts the book id and the signed-in token as JSON to bookDetails, and maps the
        // response's "data" object onto the same bean the app uses.
        JsonObject body = new JsonObject();
        body.addProperty("book_id", String.valueOf(id));
        body.addProperty("api_token", prefs().getUserToken());
        Request request = new Request.Builder().url(backend.baseUrl() + "bookDetails")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // try-with-resources closes the OkHttp response and its body once the JSON has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(JsonParser.parseString(response.body().string()).getAsJsonObject().get("data"),
                    BooksGeneralResponse.DataBean.class);
        }
    }

    private PDFViewer read(BooksGeneralResponse.DataBean book, boolean exist) {
        Intent intent = new Intent(app, PDFViewer.class).putExtra(Constants.BookData.book, book);
        // The extra is only added when the file should be used, so otherwise it is missing rather
        // than false.
        if (exist) intent.putExtra("exist", true);
        return Robolectric.buildActivity(PDFViewer.class, intent).setup().get();
    }

    private static void goToPage(PDFViewer viewer, int page) {
        EditText field = viewer.findViewById(R.id.current_page_EditText);
        field.setText(String.valueOf(page));
        // Typing a number and sending IME_ACTION_GO is how the reader jumps to a page, just as the
        // keyboard would do it.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    private static int bookmark(String bookId) {
        // Opens the app's Room database by its name, allows main-thread queries because the test
        // runs on that thread, and always closes it.
        LocalDB db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), LocalDB.class, "mktabty_db")
                .allowMainThreadQueries().build();
        try {
            return new BooksDao_Impl(db).getBookMark(bookId);
        } finally {
            db.close();
        }
    }

    private Store.Book storedBook(int id) {
        // Fails with NoSuchElementException when the id is missing; callers hold the store's lock.
        return backend.store().books.stream().filter(b -> b.id == id).findFirst().get();
    }

    private int reports() {
        synchronized (backend.store()) {
            return backend.store().reports.size();
        }
    }

    @Test
    public void downloadingABookSavesItWithProgressRecordsItAndThenSaysItIsThere() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        // Grants storage access ahead of time, so the download starts without asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View details = screen(Robolectric.buildActivity(BookDetails.class,
                new Intent(app, BookDetails.class).putExtra(Constants.BookData.BOOKID, "3")).setup().get());
        waitUntil(() -> "The Glass Garden".equals(text(details, R.id.tvBookName)));

        details.findViewById(R.id.imbtnDownload).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(Downloader.class.getName(), start.getComponent().getClassName());
        Downloader downloader = Robolectric.buildService(Downloader.class, start).create().get();
        // onStartCommand is called directly with the queued intent, and the service then posts a
        // foreground notification showing the file name.
        downloader.onStartCommand(start, 0, 1);
        Notification progress = shadowOf(downloader).getLastForegroundNotification();
        View progressView = progress.contentView.apply(app, new FrameLayout(app));
        assertEquals("The Glass Garden", text(progressView, R.id.textview_file_name));

        // A download is saved as "<id>.pdf" under the files path, so book 3 becomes "3.pdf".
        File saved = new File(Constants.files_path + "3.pdf");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> saved.exists() && shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                app.getString(R.string.loading_complete).equals(String.valueOf(shadowOf(n).getContentText()))));
        // ISO-8859-1 turns each byte into one character, so the "%PDF" header can be checked as
        // text.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // the finished download is recorded on the stand-in
        Intent record = shadowOf(app).getNextStartedService();
        assertEquals(AddFileToDownloadsService.class.getName(), record.getComponent().getClassName());
        Robolectric.buildService(AddFileToDownloadsService.class, record).create().startCommand(0, 2);
        waitUntil(() -> "Added to your downloads".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(3), downloads());

        shadowOf(Looper.getMainLooper()).idle();
        // With the file on disk, a second tap on download only shows the already-exists toast.
        details.findViewById(R.id.imbtnDownload).performClick();
        assertEquals(app.getString(R.string.already_exist), ShadowToast.getTextOfLatestToast());

        // a second book's notification, while the first is untapped, opens that book
        View second = screen(Robolectric.buildActivity(BookDetails.class,
                new Intent(app, BookDetails.class).putExtra(Constants.BookData.BOOKID, "1")).setup().get());
        waitUntil(() -> "The River House".equals(text(second, R.id.tvBookName)));
        second.findViewById(R.id.imbtnDownload).performClick();
        Intent next = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Downloader.class, next).create().get().onStartCommand(next, 0, 3);
        // the progress notification has no title, so the titled one is the completion notification
        waitUntil(() -> posted("The River House") != null);
        assertEquals(app.getString(R.string.loading_complete), posted("The River House").extras.getString(Notification.EXTRA_TEXT));
        // Each completion notification keeps its own book id, so tapping the first one still opens
        // book 3 after book 1's notification has been posted.
        assertEquals("1", tapTarget("The River House").getStringExtra(Constants.BookData.BOOKID));
        assertEquals("3", tapTarget("The Glass Garden").getStringExtra(Constants.BookData.BOOKID));

        // restarted by the system after its process died mid-download, it has no intent and just stops
        Downloader restarted = Robolectric.buildService(Downloader.class).create().get();
        // A null intent is what a restart after the process died looks like, and the service then
        // stops itself.
        restarted.onStartCommand(null, 0, 4);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void downloadsListWorksOfflineAndDeletesTheRecordAndTheFile() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        synchronized (backend.store()) {
            // Downloads are listed in this order, so row 0 is book 2, row 1 is book 1, and row 10
            // is book 11.
            backend.store().downloads(1).addAll(Arrays.asList(2, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11));
            // a file type the screen keeps no files for
            storedBook(3).fileTypeId = 3;
        }
        // Only book 1 has a file on disk, and deleting its record should delete this file as well.
        File file = new File(Constants.files_path + "1.pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "%PDF".getBytes());

        View online = screen(Robolectric.buildActivity(Downloads.class).setup().get());
        assertEquals(app.getString(R.string.downloads), text(online, R.id.tvTitle));
        waitUntil(() -> "The River House".equals(text(row(online, 1), R.id.tvName)));
        assertEquals("Night Train", text(row(online, 0), R.id.tvName));
        assertEquals("The Lost Library", text(row(online, 10), R.id.tvName));

        // offline, the whole list last loaded is shown
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, a new Downloads screen falls back to the eleven rows it saved
        // from the last online load.
        shadowOf(network).setActiveNetworkInfo(null);
        View offline = screen(Robolectric.buildActivity(Downloads.class).setup().get());
        waitUntil(() -> "The River House".equals(text(row(offline, 1), R.id.tvName)));
        assertEquals(11, ((RecyclerView) offline.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        shadowOf(network).setActiveNetworkInfo(connected);

        online.findViewById(R.id.btnLikes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deletes position 2 (book 3) and then position 1 (book 1); the count goes from 11 to 10
        // (8 + 2) and then to 9 (8 + 1).
        for (int position : new int[]{2, 1}) {
            row(online, position).findViewById(R.id.imDelete).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.delete_download_message), shadowOf(confirm).getMessage().toString());
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> ((RecyclerView) online.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 8 + position);
        }
        assertEquals(app.getString(R.string.success_remove_content_from_downloads), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(2, 4, 5, 6, 7, 8, 9, 10, 11), downloads());
        assertFalse(file.exists());

        // and offline the deleted books are gone too
        shadowOf(network).setActiveNetworkInfo(null);
        View later = screen(Robolectric.buildActivity(Downloads.class).setup().get());
        waitUntil(() -> ((RecyclerView) later.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 9);
    }

    @Test
    public void readingStreamsTheBookAtItsLastPageOffersAPostAndSavesThePageOnBack() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        synchronized (backend.store()) {
            // The key joins user 1 and book 1, and the stored page is zero-based: "1" opens the
            // reader on page 2.
            backend.store().lastPages.put("1/1", "1");
        }
        View details = screen(Robolectric.buildActivity(BookDetails.class,
                new Intent(app, BookDetails.class).putExtra(Constants.BookData.BOOKID, "1")).setup().get());
        waitUntil(() -> "The River House".equals(text(details, R.id.tvBookName)));
        details.findViewById(R.id.imbtnRead).performClick();
        Intent open = nextStarted();
        // Opened from details, the book is streamed rather than read from a file.
        assertFalse(open.hasExtra("exist"));
        PDFViewer viewer = Robolectric.buildActivity(PDFViewer.class, open).setup().get();
        View reader = screen(viewer);
        waitUntil(() -> "2".equals(text(reader, R.id.page_count_TextView)));
        assertEquals("2", text(reader, R.id.current_page_EditText));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.options_Toolbar).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.progress).getVisibility());

        goToPage(viewer, 1);
        assertEquals("1", text(reader, R.id.current_page_EditText));
        // the tenth page change offers a reading post
        for (int page = 2; ShadowDialog.getLatestDialog() == null; page = 3 - page) goToPage(viewer, page);
        androidx.appcompat.app.AlertDialog offer = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the offer creates an article on the server for user 1 and book 1.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> {
            synchronized (backend.store()) {
                return backend.store().articles.stream().anyMatch(a -> a.userId == 1 && Integer.valueOf(1).equals(a.bookId));
            }
        });

        // Leaving from page 2 saves "1" both on the server and in the local bookmark, following
        // the zero-based rule.
        goToPage(viewer, 2);
        viewer.onBackPressed();
        waitUntil(viewer::isFinishing);
        assertEquals("1", backend.store().lastPages.get("1/1"));
        assertEquals(1, bookmark("1"));
    }

    @Test
    public void aSavedBookOpensFromItsFileAndAGuestsPageStaysOnTheDevice() throws Exception {
        chooseLanguage("en");
        File file = new File(Constants.files_path + "2.pdf");
        file.getParentFile().mkdirs();
        // Copies book 2's PDF from the server into the files folder, so it can be opened as an
        // existing file.
        try (InputStream in = new URL(backend.baseUrl().replace("/api/", "/media/books/2.pdf")).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        signInAsSara();
        // The bean is fetched before the page is set below, so the page the viewer starts on can
        // only come from the server.
        BooksGeneralResponse.DataBean book = book(2);
        // a signed-in reader starts at the page the server kept, though the screen's copy of the book was older
        synchronized (backend.store()) {
            backend.store().lastPages.put("1/2", "1");
        }
        View signedIn = screen(read(book, true));
        waitUntil(() -> "2".equals(text(signedIn, R.id.page_count_TextView)));
        assertEquals("2", text(signedIn, R.id.current_page_EditText));
        // After logout the reader is a guest, and the saved page is only kept on the device.
        prefs().logout();
        // the stand-in can no longer serve it, so only the file can show it
        synchronized (backend.store()) {
            // With file type 2 the server cannot serve the book any more, so only the local file
            // can show it.
            storedBook(2).fileTypeId = 2;
        }
        PDFViewer viewer = read(book, true);
        View reader = screen(viewer);
        waitUntil(() -> "2".equals(text(reader, R.id.page_count_TextView)));
        goToPage(viewer, 2);
        viewer.onBackPressed();
        waitUntil(viewer::isFinishing);
        // The guest left from page 2, so bookmark 1 is stored locally.
        assertEquals(1, bookmark("2"));
    }

    @Test
    public void aBookThatIsNoPdfOrCannotBeServedIsReported() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        // Book 13 is an audio, and opening it in the PDF reader asks for a report, then closes
        // once the report is sent.
        PDFViewer audio = read(book(13), false);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.send_report_message), shadowOf(report).getMessage().toString());
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> reports() == 1);
        assertTrue(audio.isFinishing());

        // Book 7 is fetched while it can still be served; after the change the server refuses it,
        // and a new dialog replaces the first report's.
        BooksGeneralResponse.DataBean gone = book(7);
        synchronized (backend.store()) {
            storedBook(7).fileTypeId = 2;
        }
        PDFViewer missing = read(gone, false);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != report);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> reports() == 2);
        Store.Report sent = backend.store().reports.get(1);
        assertEquals(7, sent.bookId);
        assertEquals(Integer.valueOf(1), sent.userId);
        assertTrue(missing.isFinishing());

        // started with no book at all, it just closes
        assertTrue(Robolectric.buildActivity(PDFViewer.class).setup().get().isFinishing());
    }

    @Test
    public void withoutTheServerTheReaderStillLeavesAndOffersToTryAgain() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        BooksGeneralResponse.DataBean book = book(1);
        PDFViewer viewer = read(book, false);
        waitUntil(() -> "2".equals(text(screen(viewer), R.id.page_count_TextView)));
        // with the server gone, back still leaves, and a book opened now can't be fetched
        backend.stop();
        viewer.onBackPressed();
        waitUntil(viewer::isFinishing);

        read(book, false);
        // A reader opened while the server is down shows a dialog titled with the check-connection
        // message.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string.check_connection),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_TextView));
    }
}
