/*
 * Feeds a pager the four onboarding fragments and builds page 2 from the flow set through
 * setFlowPage. Because getItemPosition always answers POSITION_NONE, a notifyDataSetChanged after
 * setFlowPage replaces the pages, so page 2 follows the new flow.
 */
package com.py.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.py.activities.splash.SplashFlow0Fragment;
import com.py.activities.splash.SplashFlow1Fragment;
import com.py.activities.splash.SplashFlow2aFragment;
import com.py.activities.splash.SplashFlow2bFragment;
import com.py.activities.splash.SplashFlow3Fragment;

/**
 * The onboarding pages: 0 welcome, 1 "know how to code?", 2 the goals of flow A or B, 3 the
 * courses. Every page is built again on notifyDataSetChanged.
 */
public class SplashFlowPagerAdapter extends FragmentStatePagerAdapter {

    public enum SplashFlowPage { A, B }

    private SplashFlowPage flowPage = SplashFlowPage.A;

    public SplashFlowPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setFlowPage(SplashFlowPage flowPage) {
        // Does not notify; the caller must call notifyDataSetChanged for a page 2 that is already
        // built to change.
        this.flowPage = flowPage;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SplashFlow0Fragment();
            case 1:
                return new SplashFlow1Fragment();
            case 2:
                return flowPage == SplashFlowPage.A ? new SplashFlow2aFragment() : new SplashFlow2bFragment();
            // Any position from 3 up gives the last page, though getCount stops at 3.
            default:
                return new SplashFlow3Fragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
