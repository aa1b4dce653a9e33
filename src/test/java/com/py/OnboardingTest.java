/*
 * Walks the splash onboarding pages. Flow A goes through a goal and a topic to a course, which
 * opens Home and records the choice. Flow B and back presses step the pager back to the first
 * page, and a further back closes the screen.
 */
package com.py;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.py.activities.home.HomeActivity;
import com.py.helpers.Notifications;
import com.py.models.realm.Settings;
import com.py.models.realm.User;
import com.squareup.otto.Subscribe;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class OnboardingTest extends AppTestCase {
    /**
     * Collects CourseSelected events from the Otto bus while this test object is registered.
     */
    private final List<Notifications.CourseSelected> selected = new ArrayList<>();

    @Subscribe
    public void onCourseSelected(Notifications.CourseSelected event) {
        selected.add(event);
    }

    @Test
    public void pickingACourseOpensItsHome() {
        // Registered before the app starts, so the event posted when the course is picked is
        // caught; it is unregistered at the end.
        Notifications.getBus().register(this);
        Activity splash = startApp();
        AppDriver.tap(splash, "Get Started");
        AppDriver.tap(splash, "Yes");
        assertTrue(text(splash).contains("Sharpen my coding skills"));
        // Picking a topic lists courses, JavaScript among them, before Python is chosen.
        AppDriver.tap(splash, "Data science");
        assertTrue(text(splash).contains("JavaScript"));
        AppDriver.tap(splash, "Python");

        assertTrue(AppDriver.follow() instanceof HomeActivity);
        assertEquals(1, Settings.getSelectedCourseID());
        assertEquals("Python", User.currentUser().getOpened().first().getTitle());
        assertEquals("Python", selected.get(0).getSelectedCourse().getTitle());
        assertTrue(Settings.shouldSkipLaunch());
        Notifications.getBus().unregister(this);
    }

    @Test
    public void flowBAndBackStepThroughThePages() {
        Activity splash = startApp();
        ViewPager pager = splash.findViewById(R.id.splashPager);
        AppDriver.tap(splash, "Get Started");
        AppDriver.tap(splash, "Not yet");

        // "Not yet" jumps from page 0 to page 2 without the goals text. Back then goes to 1 and to
        // 0, and only a back on page 0 finishes the screen.
        assertEquals(2, pager.getCurrentItem());
        assertFalse(text(splash).contains("Sharpen my coding skills"));
        assertTrue(text(splash).contains("iOS apps"));
        splash.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        splash.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
