package com.py;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.py.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * Starts the app the README's way: the stand-in server, then the launcher, following each screen
 * it opens. -Dpy.steps="Get Started;Yes;..." taps the views showing those texts in turn
 * ("Email=a@b.co" types into the field with that hint, "line>other line" drags a line onto
 * another, "back" presses back). Each screen's text is
 * printed and the last one is saved as a PNG (-Dpy.screenshot, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = AppDriver.startServer();
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity screen = AppDriver.follow();
        System.out.println(AppDriver.screenText(screen));

        String steps = System.getProperty("py.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            System.out.println("-- " + step);
            if (step.equalsIgnoreCase("back")) {
                screen.onBackPressed();
                AppDriver.frames(screen.getWindow().getDecorView());
            } else if (step.contains(">")) {
                AppDriver.drag(screen, step.substring(0, step.indexOf('>')), step.substring(step.indexOf('>') + 1));
            } else if (step.contains("=")) {
                AppDriver.type(screen, step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
            } else {
                AppDriver.tap(screen, step);
            }
            AppDriver.waitFor(() -> true);
            Thread.sleep(300);
            AppDriver.waitFor(() -> true);
            if (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                screen = AppDriver.follow();
            }
            System.out.println(AppDriver.screenText(screen));
        }

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (AppDriver.dialog() != null) {
            // The dialog on top, in the middle of the dimmed screen.
            View dialog = AppDriver.dialog().getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        String file = System.getProperty("py.screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        server.stop();
    }
}
