/*
 * Shows three intro pages in a ViewPager with a worm-style dot indicator, after applying the saved
 * language and binding the views. Each page is built from a title string, a subject string and the
 * same logo drawable. The skip button saves the intro state, starts MainActivity as the root of a
 * new task, and finishes itself, so back does not return to the slides.
 */
package com.cyralor.mktabty.activities.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.adapters.CustomPagerAdapter;
import com.cyralor.mktabty.models.PagerDataModel;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

import java.util.ArrayList;

/**
 * Intro slides shown once after the first language pick. Skip stores the intro state, which
 * Language reads, and opens MainActivity.
 */
public class IntroActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate. These views are null before that call.
     */
    @BindView(R.id.btnSkip)
    Button btnSkip;
    @BindView(R.id.worm_dots_indicator)
    WormDotsIndicator wormDotsIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because it uses the bound ViewPager and indicator.
        preparePager();
    }

    private void preparePager() {
        // The order of adds is the swipe order: books, then audios, then articles.
        ArrayList<PagerDataModel> items = new ArrayList<>();
        items.add(new PagerDataModel(getString(R.string.intro_books_title), getString(R.string.intro_books_subject), R.drawable.ic_logo));
        items.add(new PagerDataModel(getString(R.string.intro_audios_title), getString(R.string.intro_audios_subject), R.drawable.ic_logo));
        items.add(new PagerDataModel(getString(R.string.intro_articles_title), getString(R.string.intro_articles_subject), R.drawable.ic_logo));
        // One page per list entry, so the three entries give three pages and three dots.
        viewPager.setAdapter(new CustomPagerAdapter(this, items));
        // Must follow setAdapter: the indicator draws one dot per page of the current adapter.
        wormDotsIndicator.setViewPager(viewPager);
    }

    @OnClick(R.id.btnSkip)
    public void setOnClickSkip(View view) {
        // Stored before leaving, so the next launch can tell that the intro was seen.
        sharedPrefData.saveIntroState();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity. With finish(), back
        // does not return to the intro.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
