/*
 * Runs one screen that switches between signing in and signing up, driven by the single `state`
 * field that `updateState` renders into the labels, buttons and field visibility. The action
 * button or the password field's editor action runs `actionTapped`, which checks the fields,
 * blocks touch, and enqueues a Retrofit call through a `UserRequest.RequestGenerator`. A sign-in
 * result either finishes the activity or opens an error dialog. A successful sign-up flips the
 * state to sign-in and reruns `actionTapped`, so the same email and password are used to log in.
 * Analytics events go out at start, at stop, on every render and on each tap and result.
 */
package com.py.activities.login;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.transition.TransitionManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.py.R;
import com.py.activities.BaseActivity;
import com.py.managers.RealmManager;
import com.py.models.realm.User;
import com.py.network.TrackRequest;
import com.py.network.UserRequest;
import com.py.network.UserRequestBody;
import com.py.network.UserService;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;

public class LoginActivity extends BaseActivity {

    /**
     * Lower bound for `validatePassword`, which requires the length to be strictly greater than
     * this, so 5 characters fail and 6 pass.
     */
    private static final int MIN_PASSWORD_LENGTH = 5;

    private enum State { LOGIN, REGISTER }

    @BindView(R.id.layout) ConstraintLayout layout;
    @BindView(R.id.indicator) AVLoadingIndicatorView loadingIndicatorView;
    @BindView(R.id.titleLabel) TextView titleLabel;
    @BindView(R.id.subtitleLabel) TextView subtitleLabel;
    @BindView(R.id.nameField) EditText nameField;
    @BindView(R.id.emailField) EditText emailField;
    @BindView(R.id.passwordField) EditText passwordField;
    @BindView(R.id.backButton) Button backButton;
    @BindView(R.id.actionButton) Button actionButton;
    @BindView(R.id.otherActionButton) Button otherActionButton;
    @BindView(R.id.forgotPasswordButton) Button forgotPasswordButton;

    @BindDimen(R.dimen.button_height) int buttonHeight;

    @BindString(R.string.sign_in) String loginTitleText;
    @BindString(R.string.sign_up) String signUpTitleText;
    @BindString(R.string.get_your_progress_and_streaks_back) String loginSubtitleText;
    @BindString(R.string.a_profile_lets_you_save_progress) String signUpSubtitleText;
    @BindString(R.string.log_in) String loginActionText;
    @BindString(R.string.create) String signUpActionText;

    /**
     * Set in `onCreate`, `otherActionTapped` and after a successful registration; read by
     * `updateState`, the toggle button's touch handler and `actionTapped`.
     */
    private State state;

    /**
     * The toggle button always offers the opposite mode, e.g. "Sign Up" while in `LOGIN`. The `UP`
     * strings are set by `updateState` and the `DOWN` strings while a finger is pressed on the
     * button.
     */
    private static final String SIGNUP_TEXT_UP = "or <font color=\"#40B3FB\">Sign In</font>";
    private static final String SIGNUP_TEXT_DOWN = "or <font color=\"#2E85BB\">Sign In</font>";
    private static final String LOGIN_TEXT_UP = "or <font color=\"#40B3FB\">Sign Up</font>";
    private static final String LOGIN_TEXT_DOWN = "or <font color=\"#2E85BB\">Sign Up</font>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow `setContentView` so the bound ids exist, and must precede any use of the
        // view or resource fields below.
        ButterKnife.bind(this);

        this.state = State.LOGIN;
        Bundle extras = getIntent().getExtras();
        // The starting state can be passed in as an extra: 0 is sign in, anything else sign up
        if (extras != null) {
            // `getInt` falls back to 0 when the key is absent, so a bundle without `"state"` still
            // opens in `LOGIN`.
            Integer stateExtra = extras.getInt("state", 0);
            if (stateExtra == 0) { this.state = State.LOGIN; }
            else { this.state = State.REGISTER; }
        }

        // Renders the starting state once; after this only `otherActionTapped` and the
        // registration callback re-render.
        updateState();

        backButton.setOnClickListener(v -> onBackPressed());

        // Any editor action on the password field submits the form, and returning true consumes it
        // so the keyboard's default action does not also run.
        passwordField.setOnEditorActionListener((v, actionId, event) -> {
            actionTapped();
            return true;
        });

        actionButton.setOnClickListener(v -> actionTapped());

        // A touch listener is used instead of a click listener so the pressed colour can be shown
        // on `ACTION_DOWN`. `ACTION_UP` toggles the mode, and `updateState` puts back the `UP`
        // text for the new mode. Returning true consumes every event, so the button gets no
        // default click handling.
        otherActionButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                otherActionTapped();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                otherActionButton.setText(Html.fromHtml(state == State.LOGIN ? LOGIN_TEXT_DOWN : SIGNUP_TEXT_DOWN));
            }
            return true;
        });

        forgotPasswordButton.setOnClickListener(v -> forgotPasswordTapped());
        // Tapping empty layout space dismisses the soft keyboard.
        layout.setOnClickListener(v -> viewTapped());

        TrackRequest.logEvent(this, "Start Authentication");
    }

    @Override
    protected void onStop() {
        super.onStop();

        // `onStop` also runs when the screen is covered or backgrounded, not only when it is
        // closed, so this event fires in those cases too.
        TrackRequest.logEvent(this, "Left Authentication");
    }

    // Updates view based on the activity's state
    private void updateState() {
        // Must be called before the changes below so the visibility and text changes are animated
        // as one transition.
        TransitionManager.beginDelayedTransition(layout);

        this.titleLabel.setText(state == State.LOGIN ? loginTitleText : signUpTitleText);
        this.subtitleLabel.setText(state == State.LOGIN ? loginSubtitleText : signUpSubtitleText);
        this.actionButton.setText(state == State.LOGIN ? loginActionText : signUpActionText);
        // Only registration collects a name, and only sign-in offers a password reset.
        this.nameField.setVisibility(state == State.LOGIN ? View.GONE : View.VISIBLE);
        this.forgotPasswordButton.setVisibility(state == State.LOGIN ? View.VISIBLE : View.GONE);
        this.otherActionButton.setText(Html.fromHtml(state == State.LOGIN ? LOGIN_TEXT_UP : SIGNUP_TEXT_UP));

        TrackRequest.logEvent(this, this.state == State.LOGIN ? "Viewed Sign In" : "Viewed Sign Up");
    }

    private void viewTapped() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the layout's window token so the keyboard closes whichever field holds focus.
        imm.hideSoftInputFromWindow(layout.getApplicationWindowToken(), 0);
    }

    // Validates the fields, then signs in or registers depending on the state
    private void actionTapped() {
        TrackRequest.logEvent(this, this.state == State.LOGIN ? "Tapped Sign In" : "Tapped Sign Up");

        // Stays empty for sign-in because only the register request takes a name.
        String name = "";
        if (state == State.REGISTER) {
            name = validateName();
            if (name == null) { return; }
        }

        // Each check shows its own alert and returns null, so the first failing field aborts the
        // rest. For example, an invalid email with a short password shows only the email alert.
        String email = validateEmail();
        if (email == null) { return; }

        String password = validatePassword();
        if (password == null) { return; }

        // Touch stays blocked until a callback branch below calls `enableTouch`.
        disableTouch();

        // Sign In
        if (state == State.LOGIN) {
            UserRequest.RequestGenerator requestGenerator = UserRequest.RequestGenerator.LOGIN;
            // When `getService` returns null, no request is made.
            UserService request = requestGenerator.getService();

            // use the UserRequest to make a retrofit request that returns a user on completion
            if (request != null) {
                Call<User> call = request.login(new UserRequestBody.Login(email, password));
                // The call is handed to the generator, and `update` wraps the lambda into the
                // `Callback` that `enqueue` needs; the lambda receives either a user or an error
                // string.
                requestGenerator.setCall(call);
                call.enqueue(requestGenerator.update((user, error) -> {
                    enableTouch();
                    // Logged in
                    if (user != null && UserRequest.hasAccessToken()) {
                        TrackRequest.logEvent(this, "Signed In");

                        // Delete the old current user
                        if (User.fetchCurrent() != null) {
                            // The stored current user is deleted through `RealmManager` before the
                            // activity closes.
                            RealmManager.safeDelete(User.fetchCurrent());
                        }
                        finish();
                    } else {
                        // Password incorrect
                        if (error != null && error.toLowerCase().equals("wrong password")) {
                            new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.error_incorrect_password_title))
                                .setMessage(getString(R.string.error_incorrect_password_message))
                                .setPositiveButton("I Forgot It", (d, id) -> forgotPasswordTapped())
                                .setNegativeButton("Cancel", (d, which) -> d.cancel())
                                .show();
                        } else {
                            // Email invalid
                            new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.error_invalid_email_title))
                                .setMessage(getString(R.string.error_invalid_email_message))
                                .setPositiveButton("Sign Up", (d, id) -> otherActionTapped())
                                .setNegativeButton("Cancel", (d, which) -> d.cancel())
                                .show();
                        }
                    }
                }));
            }
        // Sign Up
        } else {
            UserRequest.RequestGenerator requestGenerator = UserRequest.RequestGenerator.REGISTER;
            UserService request = requestGenerator.getService();
            // The registration body carries the current profile from `User.currentProfile()` along
            // with the validated name, email and password.
            User profile = User.currentProfile();

            if (request != null) {
                Call<User> call = request.register(new UserRequestBody.Register(name, email, password, profile, ""));
                requestGenerator.setCall(call);
                call.enqueue(requestGenerator.update((user, error) -> {
                    // Success is judged only by the returned user having an email; every other
                    // outcome is shown as the email-taken dialog.
                    if (user != null && user.getEmail() != null) {
                        enableTouch();
                        TrackRequest.logEvent(this, "Signed Up");

                        // Registered a new account. Sign in using that account.
                        this.state = State.LOGIN;
                        updateState();
                        actionTapped();
                    } else {
                        // Email is already registered to an account.
                        enableTouch();
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.error_email_taken_title))
                                .setMessage(getString(R.string.error_email_taken_message))
                                .setPositiveButton("Sign In", (d, id) -> otherActionTapped())
                                .setNegativeButton("Cancel", (d, which) -> d.cancel())
                                .show();
                    }
                }));
            }
        }
    }

    private void disableTouch() {
        loadingIndicatorView.setVisibility(View.VISIBLE);
        loadingIndicatorView.show();
        // Passing the flag as both value and mask sets only `FLAG_NOT_TOUCHABLE`, so the window
        // ignores touches while the request runs.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
    }

    private void enableTouch() {
        loadingIndicatorView.setVisibility(View.GONE);
        loadingIndicatorView.hide();
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
    }

    /**
     * Flips between the two modes and re-renders, which also resets the toggle text to its `UP`
     * colour.
     */
    private void otherActionTapped() {
        this.state = this.state == State.LOGIN ? State.REGISTER : State.LOGIN;
        updateState();
    }

    private void forgotPasswordTapped() {
        // A new `EditText` is created on each call and serves as the dialog's input; OK passes its
        // text to `resetPassword`.
        EditText email = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.forgot_password))
                .setMessage(getString(R.string.forgot_password_message))
                .setView(email)
                .setPositiveButton("OK", (d, id) -> resetPassword(email.getText().toString()))
                .setNegativeButton("Cancel", (d, which) -> d.cancel())
                .show();
    }

    private void resetPassword(String email) {
        // An invalid address shows an alert whose OK reopens the forgot-password dialog, so the
        // prompt repeats until the user cancels or enters a valid address.
        if (!isValidEmail(email)) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.invalid_email_title))
                    .setMessage(getString(R.string.invalid_email_message))
                    .setPositiveButton("OK", (d, id) -> forgotPasswordTapped())
                    .setNegativeButton("Cancel", (d, which) -> d.cancel())
                    .show();
        }
    }

    /**
     * OK moves focus to the field that failed, so the user can correct it directly.
     */
    private void showAlert(String title, String message, EditText focusField) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (d, id) -> focusField.requestFocus())
                .show();
    }

    /**
     * Only an empty string is rejected, so a name of spaces passes. Null is the failure signal
     * that `actionTapped` checks.
     */
    private String validateName() {
        String name = nameField.getText().toString();
        if (name.isEmpty()) {
            showAlert(getString(R.string.name_missing_title), getString(R.string.name_missing_message), nameField);
            return null;
        } else {
            return name;
        }
    }

    private String validateEmail() {
        String email = emailField.getText().toString();
        if (!isValidEmail(email)) {
            showAlert(getString(R.string.invalid_email_title), getString(R.string.invalid_email_message), emailField);
            return null;
        } else {
            return email;
        }
    }

    private String validatePassword() {
        String password = passwordField.getText().toString();
        // The comparison is strict: `"abcde"` (5) is rejected and `"abcdef"` (6) is accepted.
        if (password.length() > MIN_PASSWORD_LENGTH) {
            return password;
        } else {
            showAlert(getString(R.string.password_short_title), getString(R.string.password_short_message), passwordField);
            return null;
        }
    }

    private static boolean isValidEmail(String target) {
        // `matches()` requires the whole string to fit Android's email pattern, so an address with
        // a leading or trailing space fails.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
