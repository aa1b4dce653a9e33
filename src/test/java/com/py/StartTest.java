/*
 * Starts the app through AppTestCase's helpers and checks what each start shows. A first start
 * lands on the splash screen with "Get Started" and stores two courses, with lesson 102 a wordbank
 * in the Python course. A start after onboarding opens home, and a start with the server stopped
 * still shows the splash screen. Tapping the account link makes analytics events reach the server.
 */
package com.py;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.py.activities.home.HomeActivity;
import com.py.activities.splash.SplashActivity;
import com.py.managers.RealmManager;
import com.py.models.card.CardType;
import com.py.models.realm.Course;
import com.py.models.realm.Lesson;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartShowsOnboardingWithTheContentStored() {
        Activity screen = startApp();

        assertTrue(screen instanceof SplashActivity);
        assertTrue(text(screen).contains("Get Started"));
        assertEquals(2, RealmManager.getCached(Course.class).findAll().size());
        Lesson lesson = RealmManager.getCached(Lesson.class).equalTo("id", 102L).findFirst();
        assertEquals(CardType.wordbank, lesson.getContentType());
        assertEquals("Python", lesson.getCourse().getTitle());
    }

    @Test
    public void laterStartOpensHome() {
        onboard("Python");

        assertTrue(startApp() instanceof HomeActivity);
    }

    @Test
    public void startWithoutTheServiceStillShowsOnboarding() throws Exception {
        server.stop();

        assertTrue(startApp() instanceof SplashActivity);
    }

    @Test
    public void eventsReachAnalytics() {
        AppDriver.tap(startApp(), "I already have an account");
        AppDriver.follow();
        // Forces Amplitude to upload its queued events now, so the wait below does not hang on the
        // SDK's batching delay.
        com.amplitude.api.Amplitude.getInstance().uploadEvents();

        AppDriver.waitFor(() -> !server.analyticsEvents().isEmpty());
    }
}
