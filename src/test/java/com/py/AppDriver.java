package com.py;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.py.network.ServiceHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import standin.StandInServer;

/**
 * Uses the app as a person would under Robolectric: starts screens the way the app asks for them,
 * taps what shows a text, types into fields and reads the screen back.
 */
public final class AppDriver {
    /**
     * Quiet: the requests and the stand-in server's answers are not logged.
     */
    private static final Logger OKHTTP = Logger.getLogger("okhttp3");

    static {
        OKHTTP.setLevel(Level.WARNING);
    }

    private AppDriver() {}

    /**
     * Starts the stand-in server and points the app at it.
     */
    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty(ServiceHost.PROPERTY, server.url());
        return server;
    }

    /**
     * Runs the main thread (where the services' answers arrive) until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the screen that the app starts next and shows it.
     */
    public static Activity follow() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> application.peekNextStartedActivity() != null);
        return show(application.getNextStartedActivity());
    }

    public static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The screen that the app asked for last, if any, else null.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The dialog on top, if one shows.
     */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Taps the view (of the dialog on top, else of the activity) whose text or hint is text, with a
     * touch at its middle.
     */
    public static void tap(Activity activity, String text) {
        tap(root(activity), find(activity, text));
    }

    /**
     * The view (of the dialog on top, else of the activity) whose text or hint is text.
     */
    public static View find(Activity activity, String text) {
        View view = find(root(activity), text);
        if (view == null) {
            throw new AssertionError("Nothing shows \"" + text + "\" in:\n" + screenText(activity));
        }
        return view;
    }

    public static void tap(View root, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        float[] at = middle(view);
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        frames(root);
    }

    /**
     * Presses the view showing text long, drags it onto the view showing target and lets go.
     */
    public static void drag(Activity activity, String text, String target) {
        View root = root(activity);
        View dragged = find(root, text);
        float[] from = middle(dragged);
        float[] to = middle(find(root, target));
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int i = 1; i <= 10; i++) {
            float y = from[1] + (to[1] - from[1]) * i / 10;
            root.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from[0], y, 0));
            frames(root);
        }
        // Then past the target's middle, as a finger goes, so that the rows swap, and let go at once:
        // past the first or last line the list scrolls itself every frame while the finger is held.
        to[1] += Math.signum(to[1] - from[1]) * dragged.getHeight() * 0.6f;
        root.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to[0], to[1], 0));
        frames(root);
    }

    private static float[] middle(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new float[] {location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
    }

    /**
     * Draws the screen for half a second of frames, as a display would: animations such as a
     * pager's scroll move on as they are drawn.
     */
    public static void frames(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /**
     * Types text into the field whose hint is hint.
     */
    public static void type(Activity activity, String hint, String text) {
        ((EditText) find(root(activity), hint)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View root(Activity activity) {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        if (!shown(view)) {
            return null;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String shown = textView.getText().length() > 0 || !(view instanceof EditText) ? textView.getText().toString() : String.valueOf(textView.getHint());
            if (shown.equalsIgnoreCase(text) || (view instanceof EditText && text.equalsIgnoreCase(String.valueOf(textView.getHint())))) {
                return view;
            }
        }
        if (view instanceof WebView && text.equalsIgnoreCase(webText((WebView) view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * What the screen shows, one line a view: texts, hints of empty fields, ratings, progress and
     * the text of web cards; then the dialog on top, if one shows.
     */
    public static String screenText(Activity activity) {
        List<String> lines = new ArrayList<>();
        lines.add("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        read(activity.getWindow().getDecorView(), lines);
        Dialog dialog = dialog();
        if (dialog != null) {
            lines.add("== dialog");
            read(dialog.getWindow().getDecorView(), lines);
        }
        return String.join("\n", lines);
    }

    private static String webText(WebView view) {
        if (shadowOf(view).getLastLoadDataWithBaseURL() == null) {
            return null;
        }
        String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
        return html.replaceAll("(?s)<style.*</style>", "").replaceAll("<[^>]+>", "").replaceAll("&quot;", "\"").replaceAll("\\s+", " ").trim();
    }

    /**
     * Visible and on the screen. A web view counts when its card does: with no renderer here, it
     * has no height of its own.
     */
    private static boolean shown(View view) {
        View area = view instanceof WebView ? (View) view.getParent() : view;
        return view.getVisibility() == View.VISIBLE && area.getGlobalVisibleRect(new Rect());
    }

    private static void read(View view, List<String> lines) {
        if (!shown(view)) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            lines.add(field.getText().length() > 0 ? "[" + field.getText() + "]" : "[" + field.getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString() + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof RatingBar) {
            lines.add("rating " + ((RatingBar) view).getRating() + " of " + ((RatingBar) view).getNumStars());
        } else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            lines.add("progress " + ((ProgressBar) view).getProgress() + " of " + ((ProgressBar) view).getMax());
        } else if (view instanceof WebView && webText((WebView) view) != null) {
            lines.add(webText((WebView) view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            // A list keeps its rows in any order: read them from the top.
            children.sort((a, b) -> view instanceof RecyclerView ? Float.compare(a.getY(), b.getY()) : 0);
            for (View child : children) {
                read(child, lines);
            }
        }
    }
}
