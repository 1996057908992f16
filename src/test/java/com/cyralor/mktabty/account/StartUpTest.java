/*
 * Drives the launch screens under Robolectric. Each test seeds preferences through helpers, starts
 * an activity, moves the main looper's clock forward, then reads the next started intent to see
 * where the app sent the user. The splash checks rely on a timed post: the helper idles to just
 * under two seconds, asserts nothing was started, then idles past the mark, so routing that fires
 * too early or too late fails. The language, intro and guest-landing tests check the stored
 * preference flags, and also the layout direction and strings that follow from the chosen
 * language.
 */
package com.cyralor.mktabty.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyralor.mktabty.AppTestSupport;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.audios.AudioDetails;
import com.cyralor.mktabty.activities.auth.Login;
import com.cyralor.mktabty.activities.auth.Register;
import com.cyralor.mktabty.activities.books.BookDetails;
import com.cyralor.mktabty.activities.general.HomeScreen;
import com.cyralor.mktabty.activities.general.IntroActivity;
import com.cyralor.mktabty.activities.general.Language;
import com.cyralor.mktabty.activities.general.MainActivity;
import com.cyralor.mktabty.activities.general.SplashScreen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Start-up routing, shared links, the language pick, the intro and the guest landing. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends AppTestSupport {

    private static String nextScreen() {
        Intent intent = nextStarted();
        // Handles a null intent, so "nothing was started" shows up as a readable assertion
        // difference rather than a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Opens the splash with this intent and lets its two seconds pass (nothing opens before them). */
    private static SplashScreen splash(Intent intent) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        // 1900 ms plus the 200 ms below brackets a two-second delay. At 1.9 s no start may be
        // queued, and by 2.1 s the route must have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // Peeking leaves the start in the queue, so the caller's nextScreen still finds it.
        assertNull("routed before the delay", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return splash;
    }

    /**
     * Reads only the pages the pager currently has attached as children. Pages beyond the
     * offscreen limit are missing, which is why the Arabic test moves to page 2 before looking for
     * the last title.
     */
    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++)
            titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        return titles;
    }

    private static Intent launcher() {
        // ACTION_MAIN with an explicit target class. Tests add a data URI to it to act as an
        // opened link.
        return new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
    }

    @Test
    public void splashRoutesByLanguageTokenAndGuestChoice() throws Exception {
        // Four launches climb the routing ladder. No language goes to Language, a language alone
        // goes to HomeScreen, and a saved home-screen choice or a signed-in user goes to
        // MainActivity. Each step builds on the state left by the last, so the order matters.
        assertTrue(splash(launcher()).isFinishing());
        assertEquals(Language.class.getName(), nextScreen());

        chooseLanguage("en");
        splash(launcher());
        assertEquals(HomeScreen.class.getName(), nextScreen());

        prefs().saveHomeScreen();
        splash(launcher());
        assertEquals(MainActivity.class.getName(), nextScreen());

        signInAsSara();
        splash(launcher());
        assertEquals(MainActivity.class.getName(), nextScreen());

        // Leaving the splash stops its wait; coming back waits the full two seconds again.
        ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class, launcher()).setup();
        // Pausing at 1.5 s and then letting 5 s pass shows the pending route was dropped, not
        // deferred.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        left.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted());
        left.resume();
        // After resume the count starts over: 1.9 s later nothing has started yet. The 1.5 s spent
        // before the pause is not credited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void sharedLinksOpenTheBookOrAudio() {
        chooseLanguage("en");
        // The last path segment becomes the book_id string extra. The files path leads to
        // BookDetails; the audios path leads to AudioDetails under the same extra name.
        splash(launcher().setData(Uri.parse("http://bookshelf.example/files/3")));
        Intent book = nextStarted(BookDetails.class);
        assertEquals("3", book.getStringExtra("book_id"));

        splash(launcher().setData(Uri.parse("http://bookshelf.example/audios/14")));
        Intent audio = nextStarted(AudioDetails.class);
        assertEquals("14", audio.getStringExtra("book_id"));

        // A link without an id falls through to the usual routing.
        splash(launcher().setData(Uri.parse("http://bookshelf.example/files")));
        // With only English stored, the fall-through lands on HomeScreen, the same as a plain
        // launch.
        assertEquals(HomeScreen.class.getName(), nextScreen());
    }

    @Test
    public void arabicFirstTimeGoesThroughTheIntroRightToLeft() {
        // No language is stored yet, which is the first-run case. Arabic is saved, and since the
        // intro flag is unset the route is IntroActivity.
        Language language = open(Language.class);
        click(language, R.id.btnArabic);
        assertTrue(language.isFinishing());
        assertEquals("ar", prefs().getLanguage());
        assertEquals(IntroActivity.class.getName(), nextScreen());

        IntroActivity intro = open(IntroActivity.class);
        assertEquals(View.LAYOUT_DIRECTION_RTL, intro.getWindow().getDecorView().getLayoutDirection());
        assertEquals("تخطي", ((TextView) intro.findViewById(R.id.btnSkip)).getText().toString());
        ViewPager pager = intro.findViewById(R.id.viewpager);
        // Three intro pages and three indicator dots. The dots sit inside the indicator's first
        // child, hence getChildAt(0).
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) ((ViewGroup) intro.findViewById(R.id.worm_dots_indicator)).getChildAt(0);
        assertEquals(3, dots.getChildCount());
        assertTrue(titles(pager).contains("الكتب"));
        // Page 2 is attached only once the pager moves near it. Idling the looper lets the pager
        // lay out its new neighbours.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(titles(pager).contains("المقالات"));

        // Skip stores the intro flag, finishes the intro and hands over to MainActivity.
        click(intro, R.id.btnSkip);
        assertTrue(prefs().getIntroState());
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertTrue(intro.isFinishing());

        // The home pager is mirrored for right-to-left reading.
        assertEquals(180f, open(MainActivity.class).findViewById(R.id.viewpager).getRotationY(), 0f);
    }

    @Test
    public void laterPickFromSettingsSwitchesToEnglishAndMain() {
        // Both the language and the intro flag are set beforehand, so this is a repeat visit.
        // Picking English goes straight to MainActivity without the intro.
        chooseLanguage("ar");
        prefs().saveIntroState();
        Language language = open(Language.class);
        click(language, R.id.btnEnglish);
        assertEquals("en", prefs().getLanguage());
        assertEquals(MainActivity.class.getName(), nextScreen());

        // A HomeScreen opened afterwards follows the new language: left-to-right with English
        // labels.
        HomeScreen home = open(HomeScreen.class);
        assertEquals(View.LAYOUT_DIRECTION_LTR, home.getWindow().getDecorView().getLayoutDirection());
        assertEquals("Continue as a guest", ((TextView) home.findViewById(R.id.btnGuest)).getText().toString());
    }

    @Test
    public void homeScreenLeadsToLoginRegisterOrOnAsGuest() {
        chooseLanguage("en");
        HomeScreen home = open(HomeScreen.class);
        click(home, R.id.btnLogin);
        assertEquals(Login.class.getName(), nextScreen());
        click(home, R.id.btnRegister);
        assertEquals(Register.class.getName(), nextScreen());
        // Login and Register leave the home-screen flag unset. The guest button sets it, and the
        // splash reads that flag to route straight to MainActivity.
        assertFalse(prefs().getHomeScreenState());
        click(home, R.id.btnGuest);
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertTrue(prefs().getHomeScreenState());
        assertTrue(home.isFinishing());
    }
}
