/*
 * Starts the app's top-level screens from a given activity, each with NEW_TASK and CLEAR_TASK so
 * the new screen becomes the task's root, and picks an onboarding variant. showHome and
 * showLaunchScreen also finish the calling activity. onBoardingFlow derives the variant from
 * SessionManager.sessionID, and showMainScreen pairs opening home with setting the skip-launch
 * flag.
 */
package com.py.helpers;

import android.app.Activity;
import android.content.Intent;

import com.py.activities.home.HomeActivity;
import com.py.activities.learn.LearnResultsActivity;
import com.py.activities.login.LoginActivity;
import com.py.activities.profile.DailyGoalActivity;
import com.py.activities.splash.SplashActivity;
import com.py.managers.SessionManager;
import com.py.models.realm.Settings;
import com.py.utils.StringExtensions;

import java.io.Serializable;

public class MainScreenSelector {

    /**
     * Serializable, so an implementation can be passed inside an Intent extra.
     */
    public interface Dismiss extends Serializable {
        void onDismiss(Activity activity);
    }

    public static void showHome(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Always sends openCourse as true.
        intent.putExtra("openCourse", true);
        activity.startActivity(intent);
        activity.finish();
    }

    /* Flow is picked from the last hex digit of the session ID */

    public static OnBoardingFlow onBoardingFlow() {
        // Only the last character of sessionID counts: hexmod results 1, 2 and 3 select the three
        // other flows, and anything else falls back to ASK_PROGRAM. An empty sessionID makes
        // charAt(-1) throw.
        switch (StringExtensions.hexmod(SessionManager.sessionID.charAt(SessionManager.sessionID.length()-1), 4)) {
            case 1: return OnBoardingFlow.DONT_ASK_PROGRAM;
            case 2: return OnBoardingFlow.OLD_COURSES;
            case 3: return OnBoardingFlow.OLD_SUBJECTS;
        }
        return OnBoardingFlow.ASK_PROGRAM;
    }

    public static void showLaunchScreen(Activity activity) {
        Intent intent;

        // Settings.shouldSkipLaunch chooses between going straight home and showing the splash
        // pages.
        if (Settings.shouldSkipLaunch()) {
            intent = new Intent(activity, HomeActivity.class);
        } else {
            intent = new Intent(activity, SplashActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void showCreateAnAccountScreen(Activity activity, boolean isSignIn) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // state is 0 for sign in and 1 otherwise; unlike showHome, this does not finish the
        // calling activity.
        intent.putExtra("state", isSignIn ? 0 : 1);
        activity.startActivity(intent);
    }

    /**
     * Called by the splash flow's openCourse, this opens home and then marks the launch as
     * skippable.
     */
    public static void showMainScreen(Activity activity) {
        showHome(activity);
        Settings.setSkipLaunch(true);
    }

    public static void showGoalsScreen(Activity activity) {
        Intent intent = new Intent(activity, DailyGoalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Same as the overload above, plus the chapterID extra.
     */
    public static void showGoalsScreen(Activity activity, long chapterID) {
        Intent intent = new Intent(activity, DailyGoalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("chapterID", chapterID);
        activity.startActivity(intent);
    }

    /**
     * Passes chapterID and points as extras to the results screen.
     */
    public static void showResultsScreen(Activity activity, long chapterID, int points) {
        Intent intent = new Intent(activity, LearnResultsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("chapterID", chapterID);
        intent.putExtra("points", points);
        activity.startActivity(intent);
    }

    /* Sub-types */

    public enum GoalLocation {
        BEFORE_COURSES,
        AFTER_COURSES,
        BEFORE_RESULTS,
        AFTER_RESULTS
    }

    public enum OnBoardingFlow {
        ASK_PROGRAM,
        DONT_ASK_PROGRAM,
        OLD_COURSES,
        OLD_SUBJECTS
    }

}
