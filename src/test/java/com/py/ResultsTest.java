/*
 * Opens the results screen straight from an intent that carries a chapter and points. The first
 * Continue asks for a daily goal before going Home, and a later Continue goes Home directly.
 */
package com.py;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.py.activities.home.HomeActivity;
import com.py.activities.learn.LearnResultsActivity;
import com.py.activities.profile.DailyGoalActivity;
import com.py.managers.RealmManager;
import com.py.models.realm.Settings;
import com.py.models.realm.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;

public class ResultsTest extends AppTestCase {

    private static Activity results(int points) {
        return AppDriver.show(new Intent(RuntimeEnvironment.getApplication(), LearnResultsActivity.class)
                .putExtra("chapterID", 11L).putExtra("points", points));
    }

    @Test
    public void resultsAskForADailyGoalOnceThenGoHome() {
        startApp();
        // With quiz 103 done, the Hello, World rating reads 3.0 of 3.
        RealmManager.write(realm -> User.currentUser().setCompletedQuizIDs(new HashSet<>(Collections.singleton(103L))));

        Activity results = results(70);
        assertTrue(text(results).contains("Hello, World\n+70 EXP\nrating 3.0 of 3"));
        AppDriver.tap(results, "Continue");
        Activity goal = AppDriver.follow();
        assertTrue(goal instanceof DailyGoalActivity);
        assertEquals(11L, goal.getIntent().getLongExtra("chapterID", -1));
        AppDriver.tap(goal, "Regular: 10 minutes a day");
        // The chosen goal is saved as an index string, and the second results screen below then
        // goes straight to Home.
        assertEquals("1", Settings.getGoalIndex());
        assertTrue(AppDriver.follow() instanceof HomeActivity);

        AppDriver.tap(results(40), "Continue");
        assertTrue(AppDriver.follow() instanceof HomeActivity);
    }
}
