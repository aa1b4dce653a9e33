package com.py;

import android.app.Activity;

import com.py.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * A fresh app and stand-in server for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Launches the app and returns the screen it opens.
     */
    protected static Activity startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return AppDriver.follow();
    }

    /**
     * Goes through onboarding (flow A) to the course and returns Home.
     */
    protected static Activity onboard(String course) {
        Activity splash = startApp();
        for (String step : new String[] {"Get Started", "Yes", "Websites", course}) {
            AppDriver.tap(splash, step);
        }
        Activity home = AppDriver.follow();
        AppDriver.waitFor(() -> AppDriver.screenText(home).contains("Hello, World") || !course.equals("Python"));
        return home;
    }

    /**
     * Opens the chapter showing title on Home and returns its lesson screen.
     */
    protected static Activity openChapter(Activity home, String title) {
        AppDriver.tap(home, title);
        return AppDriver.follow();
    }

    protected static String text(Activity activity) {
        return AppDriver.screenText(activity);
    }
}
