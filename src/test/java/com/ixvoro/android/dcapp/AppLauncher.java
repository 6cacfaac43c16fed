/*
 * Renders screens at a fixed 480 by 800 pixel size: each activity's decor view is measured, laid
 * out and drawn into a bitmap saved as PNG, then its visible texts are walked and printed. A
 * dialog that is still showing gets the same treatment under its own file name. The driver and its
 * server are stopped in finally, also when a step throws.
 */
package com.ixvoro.android.dcapp;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.android.dcapp.ui.LoginActivity;
import com.ixvoro.android.dcapp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import dcstub.StubServer;

/**
 * The README's start command (tools/start.sh), not a test: starts the stand-in server on
 * -Ddcapp.port (0 = a free port), launches the launcher activity pointed at it, prints the visible
 * texts of the screen it reaches and writes a PNG of it to target/screens; with -Ddcapp.user and
 * -Ddcapp.password it logs in and shows the next screen the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppLauncher {
    /**
     * Relative to the working directory; created on the first write.
     */
    private final File dir = new File("target/screens");

    @Test
    public void launch() throws IOException {
        // Integer.getInteger reads the system property, falling back to 0 when it is unset or not
        // a number.
        AppDriver driver = new AppDriver(StubServer.start(Integer.getInteger("dcapp.port", 0)));
        System.out.println("stand-in backend at " + driver.server.baseUrl());
        String user = System.getProperty("dcapp.user", "");
        try {
            LoginActivity login = driver.launchLogin();
            show(login, "1-login");
            // An empty user name means only the login screen is shown.
            if (!user.isEmpty()) {
                AppDriver.submit(login, user, System.getProperty("dcapp.password", ""));
                // Null when the login starts no activity, in which case the login screen is shown
                // again.
                Activity next = AppDriver.startNext(login);
                if (next instanceof MainActivity) {
                    // Waits up to 10 s for the menu tiles, then idles 500 ms so later posted work
                    // lands before the screenshot.
                    AppDriver.waitFor(() -> AppDriver.menuGrid((MainActivity) next).getAdapter().getCount() > 0, 10_000);
                }
                AppDriver.idle(500);
                show(next != null ? next : login, "2-after-login");
            }
        } finally {
            driver.stop();
        }
    }

    private void show(Activity activity, String name) throws IOException {
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        write(root, name);
        print(root);
        // Only the latest dialog is checked; one already dismissed is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            write(dialog.getWindow().getDecorView(), name + "-dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Skips a view and its whole subtree when it is not VISIBLE or has no part on screen.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Falls back to the hint for an empty field; a field error is appended in brackets, so
            // an empty password field with an error prints both.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown + (text.getError() != null ? "  [" + text.getError() + "]" : ""));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private void write(View view, String name) throws IOException {
        // Exactly 480 by 800 matches the w480dp-h800dp mdpi qualifier, where one dp is one pixel,
        // so the layout fills the bitmap.
        view.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; an existing file of the same
            // name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + file.getPath());
    }
}
