package com.py;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.py.activities.login.LoginActivity;
import com.py.managers.RealmManager;
import com.py.models.realm.Chapter;
import com.py.models.realm.User;
import com.py.network.UserRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.HashSet;

public class LoginTest extends AppTestCase {

    private static Activity openLogin() {
        AppDriver.tap(startApp(), "I already have an account");
        return AppDriver.follow();
    }

    private static void fill(Activity login, String name, String email, String password) {
        // Name is typed only when it is given, and the log-in calls pass null.
        if (name != null) {
            AppDriver.type(login, "Name", name);
        }
        AppDriver.type(login, "Email", email);
        AppDriver.type(login, "Password", password);
    }

    /**
     * Signs up from the sign-in screen and waits until the account is signed in.
     */
    private static void signUp(Activity login, String email) {
        AppDriver.tap(login, "or Sign Up");
        fill(login, "Ada", email, "secret1");
        AppDriver.tap(login, "Create");
        AppDriver.waitFor(login::isFinishing);
    }

    @Test
    public void signUpEndsSignedIn() {
        signUp(openLogin(), "ada@example.com");

        assertTrue(UserRequest.hasAccessToken());
        assertTrue(User.isLoggedIn());
        assertEquals("ada@example.com", User.currentUser().getEmail());
        assertNull(User.fetchCurrent());
    }

    @Test
    public void signInUploadsTheProgressMadeWithoutTheAccount() {
        signUp(openLogin(), "ada@example.com");
        // After clear(), the progress is written through currentProfile, and the wait below
        // expects it on currentUser once Log In completes.
        UserRequest.clear();
        Chapter chapter = RealmManager.getCached(Chapter.class).equalTo("id", 11L).findFirst();
        RealmManager.write(realm -> {
            User.currentProfile().setCompletedLessonIDs(new HashSet<>(Collections.singleton(101L)));
            User.currentProfile().getInProgress().add(chapter);
        });

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, null, "ada@example.com", "secret1");
        AppDriver.tap(login, "Log In");

        // Polled, because the logged-in state and the merged lesson and chapter arrive only after
        // the server replies.
        AppDriver.waitFor(() -> User.isLoggedIn() && User.currentUser().getCompletedLessonIDs().contains(101L)
                && User.currentUser().getInProgress().contains(chapter));
    }

    @Test
    public void fieldsAreCheckedBeforeSending() {
        Activity login = openLogin();
        // With every field empty, the email check fails first.
        AppDriver.tap(login, "Log In");
        assertTrue(text(login).contains("Please enter a valid email address."));
        AppDriver.tap(login, "OK");

        // A five-character password fails. The six-character one below gets past that check, so
        // sign-up then stops on the empty Name.
        fill(login, null, "ada@example.com", "12345");
        AppDriver.tap(login, "Log In");
        assertTrue(text(login).contains("Password too short"));
        AppDriver.tap(login, "OK");

        AppDriver.tap(login, "or Sign Up");
        AppDriver.type(login, "Password", "123456");
        AppDriver.tap(login, "Create");
        assertTrue(text(login).contains("Name missing"));
    }

    @Test
    public void serviceErrorsShowTheirAlerts() {
        Activity login = openLogin();
        fill(login, null, "ada@example.com", "secret1");
        AppDriver.tap(login, "Log In");
        // An unknown email offers Sign Up. That switches to the sign-up form with the email and
        // password kept, so only Name is typed before Create.
        AppDriver.waitFor(() -> text(login).contains("Unknown email"));
        AppDriver.tap(login, "Sign Up");
        assertTrue(text(login).contains("[Name]"));
        AppDriver.type(login, "Name", "Ada");
        AppDriver.tap(login, "Create");
        AppDriver.waitFor(login::isFinishing);
        // After clear(), a second login screen can sign in again to the account just created.
        UserRequest.clear();

        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(again, null, "ada@example.com", "wrong-password");
        AppDriver.tap(again, "Log In");
        AppDriver.waitFor(() -> text(again).contains("Wrong password"));
        // I Forgot It opens a dialog whose first text field takes the email. A malformed email
        // gives Invalid email, and Cancel closes the dialog.
        AppDriver.tap(again, "I Forgot It");
        assertTrue(text(again).contains("Forgot password?"));
        firstField(AppDriver.dialog().getWindow().getDecorView()).setText("not-an-email");
        AppDriver.tap(again, "OK");
        assertTrue(text(again).contains("Invalid email"));
        AppDriver.tap(again, "Cancel");

        AppDriver.tap(again, "or Sign Up");
        // Signing up with the existing email gives Email taken, and its Sign In button returns to
        // the log-in form.
        fill(again, "Bob", "ada@example.com", "secret2");
        AppDriver.tap(again, "Create");
        AppDriver.waitFor(() -> text(again).contains("Email taken"));
        AppDriver.tap(again, "Sign In");
        assertTrue(text(again).contains("Log In"));
    }

    /**
     * Depth-first search, in child order, for the first EditText; it returns null when the tree
     * has none.
     */
    private static EditText firstField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = firstField(((ViewGroup) view).getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }
}
