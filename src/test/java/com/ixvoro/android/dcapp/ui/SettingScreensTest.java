/*
 * Drives the settings-side screens end to end through AppDriver, which logs in against a fake
 * server whose state the tests both seed and inspect. Most tests reach the settings screen from
 * the main title bar, click through to the screen under test, and then poll with AppDriver.waitFor
 * until the asynchronous result shows up in a view or in the server state. Each test has its own
 * driver, which is stopped after it. The update test changes the server release and the package
 * manager shadow before login launches, and then expects a dialog to be showing at once.
 */
package com.ixvoro.android.dcapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvoro.android.dcapp.AppDriver;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.data.network.bean.SysMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The settings, site sync, debug, shift member, operation record and app update screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh driver and fake server
     * state.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        // @After also runs when a test fails, so the driver is stopped in every case.
        driver.stop();
    }

    /**
     * Clicks the first child of the title bar's left button container and returns the activity
     * that click started, so the settings entry must stay the first child.
     */
    private Activity openSettings(MainActivity main) {
        ViewGroup left = main.findViewById(R.id.title_bar_left_btn_container_ll);
        left.getChildAt(0).performClick();
        return AppDriver.startNext(main);
    }

    @Test
    public void uploadLocalDataPostsZipOfDatabaseAndPreferences() throws Exception {
        Activity setting = openSettings(driver.login("10001", "pw"));
        setting.findViewById(R.id.upload_local_data_tv).performClick();
        // Polls for up to 30 s until the fake server holds at least one uploaded file.
        assertTrue(AppDriver.waitFor(() -> !driver.server.state().files.isEmpty(), 30_000));
        // Only the first stored key is checked, and it must begin with the device id followed by a
        // hyphen.
        assertTrue(driver.server.state().files.keySet().iterator().next().startsWith(RequestHelper.getDeviceId() + "-"));

        List<String> names = new ArrayList<>();
        // The stored bytes are read back as a zip, and only the entry names are collected, in
        // archive order.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(driver.server.state().files.values().iterator().next()));
        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            names.add(e.getName());
        }
        // Comparing the list's toString fixes both the two entries and their order: the database
        // first, then the default shared preferences file.
        assertEquals("[dcapp.db, com.ixvoro.android.dcapp_preferences.xml]", names.toString());
    }

    @Test
    public void siteSyncShowsTheNewVersion() {
        Activity setting = openSettings(driver.login("10001", "pw"));
        setting.findViewById(R.id.tvSite).performClick();
        Activity sync = AppDriver.startNext(setting);
        // The site with version 999 is added to the server's list after the sync screen is open,
        // so only the refresh can bring it in.
        JsonObject site = new JsonObject();
        site.addProperty("id", 29999);
        site.addProperty("code", "29999");
        site.addProperty("name", "New site");
        site.addProperty("version", 999);
        driver.server.state().data.getAsJsonArray("sites").add(site);
        sync.findViewById(R.id.btnRefresh).performClick();

        TextView version = sync.findViewById(R.id.tvSiteVersion);
        // Only the ending 999 is checked, so any label text before the number is allowed.
        assertTrue(AppDriver.waitFor(() -> version.getText().toString().endsWith("999"), 30_000));
    }

    @Test
    public void fourTapsOnTheVersionOpenDebugInfo() {
        LoginActivity login = driver.launchLogin();
        // The version label is clicked exactly four times before the started activity is taken.
        for (int i = 0; i < 4; i++) {
            login.findViewById(R.id.activity_login_version).performClick();
        }
        Activity debug = AppDriver.startNext(login);
        // The debug screen's version line must equal this text exactly.
        assertEquals("Ver:dcapp [1]", ((TextView) debug.findViewById(R.id.activity_debug_version)).getText().toString());
    }

    @Test
    public void scannedMemberJoinsTheShiftAndIsCountedOnTheTile() {
        MainActivity main = driver.login("10001", "pw");
        Activity members = AppDriver.tapMenu(main, 637);
        ListView list = members.findViewById(R.id.list_view);
        // The count is taken before scanning, so the test does not depend on how many members the
        // fake data already holds.
        int before = list.getAdapter().getCount();
        // Scans arrive as a broadcast carrying the code in the data extra; the code -- must be
        // refused with an error on the scanner field.
        driver.app.sendBroadcast(new Intent("com.ixvoro.android.receivescanaction").putExtra("data", "--"));
        EditText field = members.findViewById(R.id.scanner);
        assertTrue(AppDriver.waitFor(() -> field.getError() != null, 5_000));
        // A valid code is then broadcast; the list must grow by one row, the earlier error must
        // clear, and the new row must hold the code.
        driver.app.sendBroadcast(new Intent("com.ixvoro.android.receivescanaction").putExtra("data", "20009"));
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == before + 1, 5_000));
        assertNull(field.getError());
        assertEquals("20009", list.getAdapter().getItem(before));

        // The main screen's tile for menu 637 ends its name with the member count in parentheses;
        // for example, with 2 members before the scan it must end in (3).
        TextView tile = (TextView) tileOf(main, 637).findViewById(R.id.name);
        assertTrue(tile.getText().toString().endsWith("(" + (before + 1) + ")"));

        // Invoking the long-click listener directly on the new row removes it, bringing the count
        // back to its starting value.
        list.getOnItemLongClickListener().onItemLongClick(list, null, before, 0);
        assertEquals(before, list.getAdapter().getCount());
    }

    /**
     * Builds each grid tile through the adapter and matches the SysMenu in its tag by id; it fails
     * the test with an AssertionError when no tile has that id.
     */
    private static View tileOf(MainActivity main, long menuId) {
        GridView grid = AppDriver.menuGrid(main);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (((SysMenu) tile.getTag()).getId() == menuId) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + menuId);
    }

    @Test
    public void operationRecordsShowTodaysTeamCountsFromTheServer() {
        Activity records = AppDriver.tapMenu(driver.login("10001", "pw"), 638);
        TextView text = records.findViewById(R.id.operation_record_tv);
        // The expected start of the text is today's date from the local clock in yyyy-MM-dd form,
        // then a newline and site 21000.
        String head = "作业日期：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n站点：21000";
        assertTrue(AppDriver.waitFor(() -> text.getText().toString().startsWith(head), 10_000));
        // The previous/next station line must show the —— placeholder.
        assertTrue(text.getText().toString().contains("上一站/下一站：——"));
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndHandsItToTheInstaller() {
        // Setting the server release's versionCode to 2 before login launches is what gets the
        // update dialog shown at start.
        driver.server.state().release().addProperty("versionCode", 2);
        // Install permission is denied up front, so the flow has to pass through
        // AppDriver.answerPermissions.
        shadowOf(driver.app.getPackageManager()).setCanRequestPackageInstalls(false);
        LoginActivity login = driver.launchLogin();
        // The dialog used is whichever was shown last; its positive button starts the download.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // without the install permission the app asks for it once the download is there
        AppDriver.answerPermissions(login, true);
        // Waits up to 10 s for the next activity start, which must be the install intent.
        assertTrue(AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10_000));
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over through the app's file provider authority.
        assertEquals("com.ixvoro.android.dcapp.fileProvider", install.getData().getAuthority());
        // The download must sit in the external storage root as dcapp_v1.0_2.apk and must not be
        // empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "dcapp_v1.0_2.apk").length() > 0);
    }
}
