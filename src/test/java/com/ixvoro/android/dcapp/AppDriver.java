package com.ixvoro.android.dcapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.ixvoro.android.dcapp.data.network.bean.SysMenu;
import com.ixvoro.android.dcapp.ui.LoginActivity;
import com.ixvoro.android.dcapp.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dcstub.StubServer;

/**
 * Drives the app from its launcher under Robolectric against the stand-in server: starts the
 * server, points the app at it, grants the permissions the app asks for, logs in and opens menus.
 * Call {@link #stop()} when done.
 */
public final class AppDriver {
    /** What PermissionRequester.requestStorageAndLocationPermissions asks for. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    public final StubServer server;
    public final Application app = RuntimeEnvironment.getApplication();

    public AppDriver() {
        this(StubServer.start(0));
    }

    public AppDriver(StubServer server) {
        this.server = server;
        // commit writes synchronously, so the URL is stored before any activity reads it.
        app.getSharedPreferences("pref_default", 0).edit()
                .putString("server_base_url", server.baseUrl()).commit();
        // Granted up front so no permission screen interrupts the flow.
        shadowOf(app).grantPermissions(PERMISSIONS);
        enableClicks();
    }

    /** ButterKnife's click debounce is one static flag; a re-enable left queued by an earlier test would swallow clicks. */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so the instance argument is null.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the launcher activity and waits until its update check has answered. */
    public LoginActivity launchLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 500 ms of wall time for the update check request, then the main looper runs what it
        // posted.
        idle(500);
        return login;
    }

    /** Types user and password into the login form and presses Login. */
    public static void submit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.activity_login_etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.activity_login_etPassword)).setText(password);
        login.findViewById(R.id.activity_login_btnLogin).performClick();
    }

    /** Logs in from a fresh login screen and returns the main screen once its tiles are shown. */
    public MainActivity login(String user, String password) {
        LoginActivity login = launchLogin();
        submit(login, user, password);
        // Null when login starts no activity within 30 s.
        MainActivity main = (MainActivity) startNext(login);
        if (main == null) {
            throw new AssertionError("login did not reach MainActivity");
        }
        // Tiles come from a later request, so the screen counts as ready only once the grid shows
        // any.
        waitFor(() -> menuGrid(main).getAdapter().getCount() > 0, 30_000);
        return main;
    }

    public static GridView menuGrid(MainActivity main) {
        return main.findViewById(R.id.function_menu);
    }

    /**
     * Taps the tile of the given menu id and returns the activity it starts (created and
     * resumed), or null when the tap starts none (a dialog, or no such tile).
     */
    public static Activity tapMenu(MainActivity main, long menuId) {
        GridView grid = menuGrid(main);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each tile is built fresh from the adapter, and its tag carries the SysMenu. A tag of
            // another type throws ClassCastException.
            View tile = adapter.getView(i, null, grid);
            if (((SysMenu) tile.getTag()).getId() == menuId) {
                grid.performItemClick(tile, i, i);
                return startNext(main);
            }
        }
        return null;
    }

    /** Waits for the activity that the given one starts and brings it up, or returns null. */
    public static Activity startNext(Activity from) {
        // A timeout is not an error here. The null intent below reports it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 30_000);
        // This consumes the intent, so the next call sees the activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Answers the permission screen that the given activity opened (utilcode's
     * UtilsTransActivity), granting or denying all it asks for, as a user would.
     */
    public static void answerPermissions(Activity from, boolean grant) {
        Activity screen = startNext(from);
        if (!(screen instanceof UtilsTransActivity)) {
            throw new AssertionError("no permission screen, but " + screen);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Drops the system dialog intent so a later startNext does not pick it up.
        shadowOf(screen).getNextStartedActivity(); // the system's permission dialog
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Also grants in the shadow, so later permission checks agree with the answer.
        if (grant) {
            shadowOf((Application) screen.getApplicationContext()).grantPermissions(request.requestedPermissions);
        }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(0);
    }

    /** Runs the main looper and background work until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // The condition is checked after each idle, so a true condition returns at once even with
        // a timeout of 0. Polls every 20 ms.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets background requests finish and runs what they post, for the given wall time. */
    public static void idle(long ms) {
        // Never true, so this always waits the full wall time while background threads run.
        waitFor(() -> false, ms);
        // Then advances the main looper's clock by 3 s, so posts delayed up to that also run.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }

    /** The text of the latest toast, also when it shows a custom view (utilcode's ToastUtils). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // The text accessor is null for custom-view toasts. In that case the first TextView found
        // in the view is used.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = findText(toast.getView());
        return text == null ? null : text.getText().toString();
    }

    /**
     * Depth-first; the first TextView found wins.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public void stop() {
        server.stop();
    }
}
