/*
 * Drives LoginActivity and the first main screen through AppDriver against a fresh stub server per
 * test: online and offline login, permission prompts, a refused user, a device clock far from the
 * server's, an empty password, back presses, logout with shift members, and a database upgrade
 * from version 5. Outcomes are read from toasts, alert dialogs, the next started activity,
 * UserPrefs and the ids of the menu tiles. Each test stops its server in tearDown; one stops it
 * earlier to force offline login.
 */
package com.ixvoro.android.dcapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvoro.android.dcapp.AppDriver;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.app.widget.MultiViewGroup;
import com.ixvoro.android.dcapp.cache.RouteDbSource;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.data.network.bean.SysMenu;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Builds each tile through the adapter with no view to reuse, reading the SysMenu tag for its
     * id in adapter order.
     */
    private static List<Long> tiles(MainActivity main) {
        ListAdapter adapter = AppDriver.menuGrid(main).getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((SysMenu) adapter.getView(i, null, AppDriver.menuGrid(main)).getTag()).getId());
        }
        return ids;
    }

    @Test
    public void onlineLoginShowsTheUsersMenuTiles() {
        MainActivity main = driver.login("10002", "secret");

        // the stand-in gives 10002 eight menus; none of them is the hidden 630
        assertEquals(8, tiles(main).size());
        assertTrue(tiles(main).contains(639L));
        // The logged-in name is kept in UserPrefs.
        assertEquals("10002", UserPrefs.getUserName());
    }

    @Test
    public void loginAsksForThePermissionsNotGrantedUpFront() {
        // Denied beforehand, so both the start and the Login press open the permission screen.
        shadowOf(driver.app).denyPermissions(AppDriver.PERMISSIONS);
        LoginActivity login = driver.launchLogin();
        // the start asks first; denied there and again on Login, the user stays with the code's message
        AppDriver.answerPermissions(login, false);
        AppDriver.submit(login, "10001", "secret");
        AppDriver.answerPermissions(login, false);
        assertEquals("拒绝授权", AppDriver.latestToast());
        // No activity is started after the refusal.
        assertNull(shadowOf(login).getNextStartedActivity());

        // opened again, the user grants them and logs in
        login = driver.launchLogin();
        AppDriver.answerPermissions(login, true);
        AppDriver.submit(login, "10001", "secret");
        assertTrue(AppDriver.startNext(login) instanceof MainActivity);
    }

    @Test
    public void unknownUserGetsTheServerMessageAndStays() {
        LoginActivity login = driver.launchLogin();
        AppDriver.submit(login, "99999", "secret");
        // Gives the request 1.5 s of real time to be answered.
        AppDriver.idle(1500);

        // the stand-in's refusal, not an offline-login message
        assertEquals("用户名或密码错误", AppDriver.latestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginPagesFillTheScreenAndBackAsksBeforeLeaving() {
        LoginActivity login = driver.launchLogin();
        MultiViewGroup pages = login.findViewById(R.id.mymultiViewGroup);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Every page is measured to the group's width and to LoginActivity.screenHeight.
            assertEquals(pages.getWidth(), pages.getChildAt(i).getMeasuredWidth());
            assertEquals(LoginActivity.screenHeight, pages.getChildAt(i).getMeasuredHeight());
        }

        // each back press more than 2 s after the last only asks again, and starts no thread
        for (int i = 0; i < 2; i++) {
            login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出程序", AppDriver.latestToast());
            // idle(0) moves the looper clock on 3 s, which puts the second press past the 2 s
            // window.
            AppDriver.idle(0);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                assertNotEquals("doTask", thread.getName());
            }
        }
        // Two presses, each more than 2 s apart, leave the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void deviceClockHoursFromTheServersBlocksLogin() {
        // The server's time is set 4 hours, 14,400,000 ms, ahead of the device.
        driver.server.state().release().addProperty("serverTimeOffset", 4 * 3600_000L);
        LoginActivity login = driver.launchLogin();
        AppDriver.submit(login, "10001", "secret");
        AppDriver.idle(500);

        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("当前设备的时间与真实时间相差太大"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordShowsTheFieldError() {
        LoginActivity login = driver.launchLogin();
        // An empty password is refused on the form, before any request.
        AppDriver.submit(login, "10001", "");

        EditText password = login.findViewById(R.id.activity_login_etPassword);
        assertNotNull(password.getError());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineLoginAfterAnOnlineOne() {
        driver.login("10001", "secret");
        // Stops the server, so the next login can only succeed offline.
        driver.stop();

        LoginActivity login = driver.launchLogin();
        // the user name is filled in again, the password is neither kept nor shown
        assertEquals("10001", ((EditText) login.findViewById(R.id.activity_login_etUserName)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.activity_login_etPassword)).getText().toString());
        // The default shared preferences file holds no value equal to the password.
        assertFalse(login.getSharedPreferences(login.getPackageName() + "_preferences", 0).getAll().containsValue("secret"));
        AppDriver.submit(login, "10001", "secret");
        MainActivity main = (MainActivity) AppDriver.startNext(login);

        assertNotNull(main);
        assertTrue(UserPrefs.isOfflineLogin());
        // offline, the stored menus are shown less those the app keeps for online use (66003)
        assertTrue(AppDriver.waitFor(() -> tiles(main).size() == 12, 30_000));
    }

    @Test
    public void logoutWithShiftMembersThenOnlineLoginReachesTheMenu() {
        MainActivity main = driver.login("10001", "secret");
        // the full route sync at login stored the centre's routes inside its transaction
        assertFalse(new RouteDbSource(driver.app).queryAllRoutes().isEmpty());
        // Menu 637 opens the members screen, which receives the scan broadcast carrying a member
        // code.
        Activity members = AppDriver.tapMenu(main, 637);
        driver.app.sendBroadcast(new Intent("com.ixvoro.android.receivescanaction").putExtra("data", "20011"));
        ListView list = members.findViewById(R.id.list_view);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() > 0, 5_000));
        AppDriver.idle(500); // the main screen drops a tap within 500 ms of the last one

        // Menu 639 opens a dialog, not an activity, so tapMenu returns null; its positive button
        // logs out.
        assertNull(AppDriver.tapMenu(main, 639));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.startNext(main) instanceof LoginActivity);
        assertFalse(UserPrefs.isLoggedIn());

        // the members' removal has ended its transactions, so the next login is not locked out
        assertEquals(8, tiles(driver.login("10002", "secret")).size());
    }

    @Test
    public void databaseOfVersion5IsUpgradedAndTheLoginsRouteSyncStoresRoutes() {
        // a version 5 file: the sync info table without the user site columns, no event table yet
        OpenHelperManager.getHelper(driver.app, DbHelper.class).close();
        driver.app.deleteDatabase("dcapp.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(driver.app.getDatabasePath("dcapp.db"), null);
        old.execSQL("CREATE TABLE t_SyncDataInfo (dataTypeName VARCHAR, currentVersion BIGINT)");
        old.setVersion(5);
        old.close();
        // Clears ORMLite's cached helper so the login opens a new one on this file and upgrades it
        // from version 5.
        OpenHelperManager.setHelper(null);

        driver.login("10001", "secret");
        // After the upgrade, the login's route sync still stores routes.
        assertFalse(new RouteDbSource(driver.app).queryAllRoutes().isEmpty());
    }
}
