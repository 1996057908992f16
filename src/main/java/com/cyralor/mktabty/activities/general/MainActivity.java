/*
 * Home screen. A bottom navigation bar and a swipeable ViewPager show the same three pages and
 * stay in step in both directions, and two other menu items open the blogs and settings screens.
 * The likes, downloads and messages buttons and the more item open their screens only for
 * logged-in users; everyone else gets a login prompt dialog. The search field submits through the
 * keyboard's search action or the search button and passes its text to SearchResult. The activity
 * also loads a banner ad and forwards load events from the last-books and most-viewed fragments to
 * one static MoreBooksLoaded listener.
 */
package com.cyralor.mktabty.activities.general;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.articles.GeneralBlogs;
import com.cyralor.mktabty.activities.books.Downloads;
import com.cyralor.mktabty.activities.books.Favourite;
import com.cyralor.mktabty.activities.books.SearchResult;
import com.cyralor.mktabty.activities.chat.ChatsActivity;
import com.cyralor.mktabty.activities.user.Settings;
import com.cyralor.mktabty.adapters.DemoFragmentAdapter;
import com.cyralor.mktabty.fragments.LastBooksFragment;
import com.cyralor.mktabty.fragments.MostViewsFragment;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;
import com.cyralor.mktabty.utilities.uihelper.Validator;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, LastBooksFragment.LastBooksLoaded, MostViewsFragment.MostViewBooksLoaded {
    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.navigationView)
    BottomNavigationView navigationView;

    @BindView(R.id.adView_AdView)
    AdView adView_AdView;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.btnLikes)
    TextView btnLikes;
    @BindView(R.id.btnDownloads)
    TextView btnDownloads;
    @BindView(R.id.btnMessages)
    TextView btnMessages;
    @BindView(R.id.btnSearch)
    ImageButton btnSearch;
    @BindView(R.id.etSearch)
    EditText etSearch;
    /**
     * Because the field is static, it is shared by every MainActivity instance and outlives any
     * one of them. Only the most recently registered listener receives loadMore calls, and while
     * it is null the events are dropped.
     */
    private static MoreBooksLoaded moreBooksLoaded;


    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public static void setMoreBooksLoaded(MoreBooksLoaded moreBooksLoaded) {
        MainActivity.moreBooksLoaded = moreBooksLoaded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Applies the language code held by the inherited language model to this activity.
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);
        // preparePager needs the views bound just above and installs the navigation listener, so
        // the selection calls below must come after it.
        preparePager();
        onClickSearchIcon();
        navigationView.getMenu().getItem(0).setChecked(true);
        // The handler is called directly so the pager moves to page 0, matching the item that was
        // just checked.
        onNavigationItemSelected(navigationView.getMenu().findItem(R.id.navigation_last_books));

        // Registers for both fragments' load callbacks. The setters are called on the classes, so
        // those classes keep a reference to this instance.
        LastBooksFragment.setLastBooksLoaded(this);
        MostViewsFragment.setMostViewBooksLoaded(this);

        setupAds();
        requestAdminMessage();

    }

    void setupAds() {
        // The ads SDK is initialized with the app id from resources before the first ad request is
        // built.
        MobileAds.initialize(this, getResources().getString(R.string.admobAppId));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView_AdView.loadAd(adRequest);
        adView_AdView.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            // Code to be executed when an ad finishes loading.
                                            Log.d(TAG, "onAdLoaded: ");
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {
                                            // Code to be executed when an ad request fails.
                                            adView_AdView.setVisibility(View.GONE);


                                            Log.e(TAG, "onAdFailedToLoad: errorCode " + errorCode);
                                        }

                                        @Override
                                        public void onAdClicked() {
                                        }

                                        @Override
                                        public void onAdOpened() {
                                            // Code to be executed when an ad opens an overlay that
                                            // covers the screen.
                                        }

                                        @Override
                                        public void onAdLeftApplication() {
                                            // Code to be executed when the user has left the app.
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            // Code to be executed when when the user is about to return
                                            // to the app after tapping on an ad.
                                        }
                                    }

        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the search text so the field is empty on every return to this screen, for example
        // after SearchResult.
        etSearch.setText(null);
        // Re-checks the menu item that matches the pager. This undoes a check left on the blogs
        // item after tapping it opened another screen.
        checkSelectedItem();

    }

    private void onClickSearchIcon() {
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard search action is consumed, by returning true, whether or not
            // validation passes. Other actions return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                if (checkValidation()) {
                    submitForm();
                }
                return true;
            }
            return false;
        });
    }

    private void checkSelectedItem() {
        int currentItem = viewPager.getCurrentItem();
        // The pager position is used as a menu index. This relies on the first menu items matching
        // the pages in order, so page 2 checks item 2.
        navigationView.getMenu().getItem(currentItem).setChecked(true);
    }

    private void preparePager() {
        if (LangConfiguartion.isRTL()) {
            // For right-to-left languages the pager is mirrored around its vertical axis.
            viewPager.setRotationY(180);
        }


        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate those fragments.
        viewPager.setOffscreenPageLimit(3);

        navigationView.setOnNavigationItemSelectedListener(this);

        DemoFragmentAdapter adapter = new DemoFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // keep the bottom navigation selection in sync when the user swipes pages
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                navigationView.getMenu().getItem(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.btnDownloads)
    public void onDownloadButtonClicked(View view) {
        // All three header buttons use the same gate: a login_first dialog instead of navigation
        // when the user is not logged in.
        if (!user.isLogin()) {
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
            return;
        }
        startActivity(new Intent(this, Downloads.class));
    }


    @OnClick(R.id.btnLikes)
    public void onLikeButtonClicked(View view) {
        if (!user.isLogin()) {
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
            return;
        }
            startActivity(new Intent(this, Favourite.class));

    }

    @OnClick(R.id.btnMessages)
    public void onMessagesClicked(View view) {
        if (!user.isLogin()) {
            messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
            return;
        }
            startActivity(new Intent(this, ChatsActivity.class));

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Returning true lets the bar show the item as selected. Example: tapping most viewed sets
        // page 2, and onPageSelected then checks item 2 again.
        switch (item.getItemId()) {
            case R.id.navigation_last_books:
                viewPager.setCurrentItem(0);
                return true;
            case R.id.navigation_categories:
                viewPager.setCurrentItem(1);
                return true;
            case R.id.navigation_most_view:
                viewPager.setCurrentItem(2);
                return true;
            case R.id.navigation_your_pin:
                // Opens a separate screen while the pager stays put; onResume later restores the
                // check to the pager's page.
                startActivity(new Intent(this, GeneralBlogs.class));
                return true;
            case R.id.navigation_more:
                if (!user.isLogin()) {
                    messageDialoge.showDialoge(this, getResources().getString(R.string.login_first));
                    // Returning false leaves the more item unselected for users who are not logged
                    // in.
                    return false;
                }
                startActivity(new Intent(this, Settings.class));

                return true;
        }
        // Any other item id is reported as not selected.
        return false;
    }

    private boolean checkValidation() {
        // Search proceeds only when Validator.hasText accepts the field's contents.
        return Validator.hasText(this, etSearch, null);
    }

    @OnClick(R.id.btnSearch)
    public void onClickSearch(View view) {
        if (checkValidation()) {
            submitForm();
        }
    }

    private void submitForm() {
        Intent intent = new Intent(this, SearchResult.class);
        // The text is passed unchanged under the key "search_txt".
        intent.putExtra("search_txt", etSearch.getText().toString());
        startActivity(intent);
    }

    private void loadMore() {
        // The null check covers the time before any listener is registered, and any time after
        // null has been set.
        if (moreBooksLoaded != null)
            moreBooksLoaded.onMainActivityLoadMore();

    }

    @Override
    public void onLoadLastBooks() {
        // Both fragments' load events go through the same loadMore forwarding.
        loadMore();
    }

    @Override
    public void onLoadMostViewBooks() {
        loadMore();

    }

    /**
     * Implemented by whoever wants to hear when either home fragment has loaded; it is registered
     * through setMoreBooksLoaded.
     */
    public interface MoreBooksLoaded {
        public void onMainActivityLoadMore();
    }

}
