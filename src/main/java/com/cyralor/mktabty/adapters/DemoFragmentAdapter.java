package com.cyralor.mktabty.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyralor.mktabty.fragments.CategoriesFragment;
import com.cyralor.mktabty.fragments.LastBooksFragment;
import com.cyralor.mktabty.fragments.MostViewsFragment;

/**
 * MainActivity's three pages, in the order of the first three bottom navigation items.
 */
public class DemoFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The one-argument constructor keeps the pages' setUserVisibleHint calls.
     */
    @SuppressWarnings("deprecation")
    public DemoFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns MostViewsFragment. getCount keeps positions
        // within 0 to 2.
        switch (position) {
            case 0:
                return new LastBooksFragment();
            case 1:
                return new CategoriesFragment();
            default:
                return new MostViewsFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and the bottom navigation items they mirror.
        return 3;
    }
}
