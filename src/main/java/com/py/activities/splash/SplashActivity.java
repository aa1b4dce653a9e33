/*
 * Runs the onboarding pages in a pager the user cannot swipe, so the page fragments move the flow
 * only through the listener methods here. nextA and nextB pick the branch page in the adapter
 * before stepping forward, login opens the sign-in screen, and openCourse stores the chosen course
 * and goes home. Back steps one page back, and leaves the activity only from the first page.
 */
package com.py.activities.splash;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.py.R;
import com.py.activities.BaseActivity;
import com.py.activities.home.CoursesActivity;
import com.py.helpers.MainScreenSelector;
import com.py.helpers.Notifications;
import com.py.managers.RealmManager;
import com.py.models.realm.Course;
import com.py.models.realm.Settings;
import com.py.models.realm.User;
import com.py.views.adapters.SplashFlowPagerAdapter;
import com.py.views.widgets.NonSwipeableViewPager;

public class SplashActivity extends BaseActivity
        implements SplashFlow0Fragment.OnFragmentInteractionListener,
                    SplashFlow1Fragment.OnFragmentInteractionListener,
                    SplashFlow2aFragment.OnFragmentInteractionListener,
                    SplashFlow2bFragment.OnFragmentInteractionListener,
                    SplashFlow3Fragment.OnFragmentInteractionListener {

    @BindView(R.id.splashPager) NonSwipeableViewPager pager;

    private SplashFlowPagerAdapter pagerAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        /* Setup */
        pagerAdapter = new SplashFlowPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Rebuilds the pages each time the activity comes back to the front.
     */
    @Override protected void onResume() {
        super.onResume();

        /* Refresh the pages */
        pagerAdapter.notifyDataSetChanged();
    }

    @Override public void onBackPressed() {
        if (pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            pager.setCurrentItem(pager.getCurrentItem()-1);
        }
    }

    /**
     * ViewPager clamps an index past the last page, so calling this on the final page leaves the
     * pager there.
     */
    @Override public void next() { pager.setCurrentItem(pager.getCurrentItem()+1); }

    @Override public void login() { MainScreenSelector.showCreateAnAccountScreen(this, true); }

    /**
     * The branch is set and the adapter refreshed before advancing, so the page moved to is
     * already the branch A one.
     */
    @Override public void nextA() {
        pagerAdapter.setFlowPage(SplashFlowPagerAdapter.SplashFlowPage.A);
        pagerAdapter.notifyDataSetChanged();
        next();
    }

    @Override public void nextB() {
        pagerAdapter.setFlowPage(SplashFlowPagerAdapter.SplashFlowPage.B);
        pagerAdapter.notifyDataSetChanged();
        next();
    }

    /**
     * A null from pickedCourses skips saving and posting, but the home screen opens either way.
     */
    @Override public void openCourse(String course) {
        Course chosenCourse = CoursesActivity.pickedCourses(course);
        if (chosenCourse != null) {
            Settings.setSelectedCourseID(chosenCourse.getId());
            RealmManager.write(realm -> User.currentUser().getOpened().add(chosenCourse));
            Notifications.getBus().post(new Notifications.CourseSelected(chosenCourse));
        }

        MainScreenSelector.showMainScreen(this);
    }

}
