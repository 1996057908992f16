/*
 * Exercises the single-article screen, CommentDetails, against the in-process backend store. Tests
 * put articles and comments straight into backend.store(), open the screen and poll with waitUntil
 * until the asynchronous loads reach the views. They hold the store's monitor whenever they change
 * or inspect its lists. Covered: the loaded details and counters, paging of the comment list and
 * its refresh, the load-failure panel and its reload, reactions that need a login, and adding,
 * editing and deleting the reader's own comments.
 */
package com.cyralor.mktabty.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.articles.CommentDetails;
import com.cyralor.mktabty.activities.articles.UserBlogs;
import com.cyralor.mktabty.activities.user.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

/** Reading one article (CommentDetails): details, reactions, comments and copying its text. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsTest extends AppTestSupport {

    /**
     * Application context used to build intents and to resolve the expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Seeds an article by user 2 whose body is "Body of " plus the title, so assertions can
     * predict the text. The fixed createdAt keeps any shown date stable. The returned object is
     * the one held by the store, so fields set on it afterwards, such as image or likes, show up
     * in the next load.
     */
    private Store.Article article(int id, String title) {
        Store.Article a = new Store.Article();
        a.id = id;
        a.userId = 2;
        a.title = title;
        a.body = "Body of " + title;
        a.createdAt = 1_700_000_000_000L;
        synchronized (backend.store()) {
            backend.store().articles.add(a);
        }
        return a;
    }

    /**
     * Attaches a comment to an article only through articleId. The userId decides whether the
     * signed-in reader gets the options button on that row.
     */
    private void comment(int id, int articleId, int userId, String body) {
        Store.Comment c = new Store.Comment();
        c.id = id;
        c.articleId = articleId;
        c.userId = userId;
        c.body = body;
        synchronized (backend.store()) {
            backend.store().comments.add(c);
        }
    }

    private CommentDetails open(String id) {
        // Opens the screen directly with the article id as a string extra, skipping the list card.
        return Robolectric.buildActivity(CommentDetails.class, new Intent(app, CommentDetails.class).putExtra("id", id))
                .setup().get();
    }

    private static RecyclerView comments(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static View row(Activity screen, int position) {
        return row(comments(screen), position);
    }

    private static int icon(Activity screen, int id) {
        // Index 0 is the start (left) compound drawable. Its source resource id is how the tests
        // tell the red reaction icons from the grey ones.
        return shadowOf(((TextView) screen.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void readArticleFromCardWithCommentsImageAuthorAndCopy() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        Store.Article a = article(1, "On rivers");
        a.image = "river.png";
        a.likes.add(1);
        a.dislikes.add(2);
        // Twelve comments, one more page than the first ten. Comment 12 alone is by user 1, the
        // signed-in reader; the rest are by the author.
        for (int id = 1; id <= 12; id++) comment(id, 1, id == 12 ? 1 : 2, "Comment " + id);
        UserBlogs blogs = Robolectric.buildActivity(UserBlogs.class, new Intent(app, UserBlogs.class)
                .putExtra("user_id", "2").putExtra("user_name", "Omar Writer")).setup().get();
        // UserBlogs for user 2 lists the one article; its card passes the list position along with
        // the article.
        waitUntil(() -> comments(blogs).getAdapter().getItemCount() == 1);
        click(row(blogs, 0));
        Intent card = nextStarted();
        assertEquals(0, card.getIntExtra("position", -1));

        CommentDetails screen = Robolectric.buildActivity(CommentDetails.class, card).setup().get();
        // The list scrolls itself to the end on each page, so the test scrolls once the last page is in.
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_SwipeRefreshLayout);
        // Waits for the twelfth row and for refreshing to end, so the second page has arrived
        // before any row is inspected.
        waitUntil(() -> comments(screen).getAdapter().getItemCount() == 12 && !swipe.isRefreshing());
        assertEquals("On rivers", text(screen, R.id.tvTitle));
        assertEquals("On rivers", text(screen, R.id.tvBlogTitle));
        assertEquals("Body of On rivers", text(screen, R.id.tvContent));
        assertEquals("Omar Writer", text(screen, R.id.tvPublisherName));
        assertEquals("1", text(screen, R.id.tvLikesNumber));
        assertEquals("1", text(screen, R.id.tvDislikesNumber));
        assertEquals("12", text(screen, R.id.tvComments));
        // 14 equals 1 + 1 + 12, the like, dislike and comment counts together.
        assertEquals("14", text(screen, R.id.actions));
        // Red because user 1, the reader, is in likes.
        assertEquals(R.drawable.ic_svg_article_red_like, icon(screen, R.id.tvLikesNumber));
        // Options appear only on the reader's own comment: row 0 is by user 2 and row 11 by user
        // 1.
        assertEquals(View.INVISIBLE, row(screen, 0).findViewById(R.id.imagebutton_options).getVisibility());
        assertEquals(View.VISIBLE, row(screen, 11).findViewById(R.id.imagebutton_options).getVisibility());
        // a pull to refresh pages past the first page again
        comment(13, 1, 2, "Comment 13");
        comment(14, 1, 2, "Comment 14");
        // The count can only go from 12 to 14 if the refresh reloads past the first page; one
        // reloaded page alone would hold just ten.
        pullToRefresh(screen);
        waitUntil(() -> comments(screen).getAdapter().getItemCount() == 14 && !swipe.isRefreshing());

        View image = screen.findViewById(R.id.image_ImageView);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The article image opens in a dialog.
        click(image);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The author's avatar opens Profile with the author id as a string.
        click(screen.findViewById(R.id.imProfile));
        Intent profile = nextStarted(Profile.class);
        assertEquals("2", profile.getStringExtra("user_id"));

        // A long press on the article body opens a popup; copy puts the whole body on the
        // clipboard and shows a toast.
        screen.findViewById(R.id.linComment).performLongClick();
        popupMenu(screen, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Body of On rivers", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.article_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadShowsReloadPanel() throws Exception {
        chooseLanguage("en");
        // Article 99 does not exist yet, so loading fails, the reload panel shows and a toast
        // reports the failure.
        CommentDetails screen = open("99");
        View failed = screen.findViewById(R.id.linLoadingFailed);
        waitUntil(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.faild_get_article_details), ShadowToast.getTextOfLatestToast());
        // The article is added only before reload is pressed, proving the button sends a fresh
        // request rather than reusing the failed one.
        article(99, "Found later");
        click(screen.findViewById(R.id.btnReLoad));
        waitUntil(() -> "Found later".equals(text(screen, R.id.tvTitle)));
        assertEquals(View.GONE, failed.getVisibility());
        // With no comments the empty label shows. The refresh below must swap it for the list.
        waitUntil(() -> screen.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        // a comment written since shows up on a pull to refresh
        comment(1, 99, 2, "Late");
        pullToRefresh(screen);
        waitUntil(() -> comments(screen).getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, comments(screen).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void likeAndDislikeFollowTheStandInAndNeedLogin() throws Exception {
        chooseLanguage("en");
        Store.Article a = article(1, "Liked");
        a.audioUrl = ArticleListsTest.AUDIO + "%2Fk%2F1.mp3";
        // Every prepared media source reports a 3000 ms duration, so the article's player can
        // prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_000, 0));
        CommentDetails guest = open("1");
        waitUntil(() -> "Liked".equals(text(guest, R.id.tvTitle)));
        // As a guest, the like is refused with the login-first dialog.
        click(guest.findViewById(R.id.tvLikesNumber));
        assertEquals(app.getString(R.string.login_first),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        signInAsSara();
        CommentDetails screen = open("1");
        waitUntil(() -> "Liked".equals(text(screen, R.id.tvTitle)));
        click(screen.findViewById(R.id.play_ImageButton));
        click(screen.findViewById(R.id.tvLikesNumber));
        waitUntil(() -> "1".equals(text(screen, R.id.tvLikesNumber)));
        assertEquals(R.drawable.ic_svg_article_red_like, icon(screen, R.id.tvLikesNumber));
        // Disliking replaces the like: the counts become 0 and 1, and the icons swap to a grey
        // like and a red dislike.
        click(screen.findViewById(R.id.tvDislikesNumber));
        waitUntil(() -> "1".equals(text(screen, R.id.tvDislikesNumber)));
        assertEquals("0", text(screen, R.id.tvLikesNumber));
        assertEquals(R.drawable.ic_svg_gray_article_like, icon(screen, R.id.tvLikesNumber));
        assertEquals(R.drawable.ic_svg_red_article_dislike, icon(screen, R.id.tvDislikesNumber));
        // the audio played before the reactions still pauses
        click(screen.findViewById(R.id.pause_ImageButton));
        // Pause brings back the play button, so the player state survived both reaction updates.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play_ImageButton).getVisibility());
        // The store holds only the latest reaction: likes emptied, and dislikes holds user 1.
        synchronized (backend.store()) {
            assertTrue(a.likes.isEmpty());
            assertEquals(1, (int) a.dislikes.iterator().next());
        }
    }

    @Test
    public void addEditAndDeleteMyComments() throws Exception {
        chooseLanguage("en");
        signInAsSara();
        article(1, "Talk");
        comment(1, 1, 2, "First!");
        CommentDetails screen = open("1");
        waitUntil(() -> comments(screen).getAdapter().getItemCount() == 1);
        EditText input = screen.findViewById(R.id.etComment);
        View send = screen.findViewById(R.id.imBtnSend);

        // Sending empty text sets the required error on the input.
        click(send);
        assertEquals(app.getString(R.string.feild_required), input.getError().toString());
        input.setText("Nice");
        click(send);
        // A successful add appends the comment at the end, raises the counter to 2 and clears the
        // input.
        waitUntil(() -> comments(screen).getAdapter().getItemCount() == 2);
        assertEquals(app.getString(R.string.success_add_comment), ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(screen, R.id.tvComments));
        assertEquals("", input.getText().toString());

        View mine = row(screen, 1);
        assertEquals("Nice", ((TextView) mine.findViewById(R.id.tvCommentBody)).getText().toString());
        // The reader's own row offers edit, which copies its text into the input and shows the
        // edit-mode label.
        click(mine.findViewById(R.id.imagebutton_options));
        popupMenu(screen, R.id.edit);
        assertEquals("Nice", input.getText().toString());
        View editMode = screen.findViewById(R.id.textView_edit_mode);
        assertEquals(View.VISIBLE, editMode.getVisibility());
        // Back while editing only leaves edit mode; the screen stays open.
        screen.onBackPressed();
        assertEquals(View.GONE, editMode.getVisibility());
        assertFalse(screen.isFinishing());

        click(row(screen, 1).findViewById(R.id.imagebutton_options));
        popupMenu(screen, R.id.edit);
        input.setText("Very nice");
        // In edit mode, send updates the existing row in place instead of appending, then leaves
        // edit mode.
        click(send);
        waitUntil(() -> "Very nice".equals(((TextView) row(screen, 1).findViewById(R.id.tvCommentBody)).getText().toString()));
        assertEquals(View.GONE, editMode.getVisibility());
        synchronized (backend.store()) {
            // Index 1 is the reader's comment, so the new text reached the store.
            assertEquals("Very nice", backend.store().comments.get(1).body);
        }

        click(row(screen, 1).findViewById(R.id.imagebutton_options));
        popupMenu(screen, R.id.delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.delete_comment_message), shadowOf(confirm).getMessage().toString());
        // Confirming removes the row, drops the counter back to 1 and deletes the comment from the
        // store.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> comments(screen).getAdapter().getItemCount() == 1);
        assertEquals("Your comment has been deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(screen, R.id.tvComments));
        synchronized (backend.store()) {
            assertEquals(1, backend.store().comments.size());
        }
    }
}
