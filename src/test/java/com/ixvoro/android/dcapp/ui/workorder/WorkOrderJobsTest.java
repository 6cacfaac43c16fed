/*
 * Drives the work-order screens end to end under Robolectric against the test server held by
 * AppDriver. Each test logs in as 10001 and opens menu 632's list. Most tests then go through
 * perform() into the scan screen for order 5001, and feed codes with scan(), which types the code
 * and presses Enter. Results are checked on the screens, in the local database and in the server's
 * JSON state through serverStatus(). Each test gets a fresh driver, which is stopped afterwards.
 */
package com.ixvoro.android.dcapp.ui.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvoro.android.dcapp.AppDriver;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.cache.MemberDao;
import com.ixvoro.android.dcapp.cache.WorkOrderRecordDao;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.TableUtils;
import com.ixvoro.android.dcapp.data.db.bean.Member;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.data.enums.WorkOrderStatus;
import com.ixvoro.android.dcapp.service.UploadService;
import com.ixvoro.android.dcapp.ui.dialog.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Work orders from the main menu: list, perform, load scan, incomplete-cargo view, completion. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderJobsTest {
    /** Sub-orders (22 digits: sub-order, version, destination site) of trans orders in the stand-in. */
    static final String PLAIN = "1000000001000122200101";
    /**
     * Scanning this sub-order brings up a ConfirmDialog intercept, while PLAIN brings up none.
     */
    static final String PICKUP_FAILED = "1000000006500112200101";

    /**
     * Built anew in setUp for each test; it holds the app under test and the server whose state
     * serverStatus reads.
     */
    AppDriver driver;

    /** The database helper outlives each test's app, so orders done by an earlier test are cleared. */
    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Only the WorkOrder table is emptied here.
        TableUtils.clearTable(OpenHelperManager.getHelper(driver.app, DbHelper.class).getConnectionSource(), WorkOrder.class);
    }

    @After
    public void tearDown() {
        // Stops the driver even when a test has already stopped its server.
        driver.stop();
    }

    /** Logs in as 10001 and opens the load list of menu 632, which shows work order 5001 only. */
    WorkOrdersActivity openList() {
        WorkOrdersActivity list = (WorkOrdersActivity) AppDriver.tapMenu(driver.login("10001", "pw"), 632);
        // The list fills asynchronously, so this polls for up to 40 s until it has a row. The
        // boolean result is ignored, so a timeout shows up later as a failed assertion on the
        // list.
        AppDriver.waitFor(() -> list.mWorkOrderListView.getAdapter().getCount() > 0, 40_000);
        return list;
    }

    /** Puts one member in the shift (site 21000 asks for one), opens 5001 and performs it, returning the scan screen. */
    WorkOrderScanActivity perform() {
        WorkOrdersActivity list = openList();
        // UserPrefs.getUserId() is only set after the login in openList, so the member must be
        // inserted after it and before the order is performed.
        new MemberDao(list).insertMember(Member.newMember("20001", UserPrefs.getUserId()));
        // Clicking with no view, position 0 and id 0 opens the first row, which is 5001 for this
        // user.
        list.mWorkOrderListView.performItemClick(null, 0, 0);
        // Returns the activity that the list started, here the order's detail screen.
        WorkOrderDetailActivity detail = (WorkOrderDetailActivity) AppDriver.startNext(list);
        detail.findViewById(R.id.perform_btn).performClick();
        return (WorkOrderScanActivity) AppDriver.startNext(detail);
    }

    static void scan(WorkOrderScanActivity scan, String code) {
        // Setting the text alone records nothing; the Enter key-up below is what hands the code to
        // the scan screen.
        scan.mScanner.setText(code);
        scan.mScanner.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Gives the scan's work 300 ms on the looper before callers read counts or dialogs.
        AppDriver.idle(300);
    }

    /** The status the stand-in holds for a work order. */
    String serverStatus(long workOrderId) {
        // Walks the server's workOrders array and returns the v6WorkOrderStatus of the first entry
        // whose id matches. It returns null when no entry has that id.
        for (JsonElement e : driver.server.state().data.getAsJsonArray("workOrders")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("workOrderId").getAsLong() == workOrderId) {
                return w.get("v6WorkOrderStatus").getAsString();
            }
        }
        return null;
    }

    static String scanned(WorkOrderScanActivity scan) {
        // The scanned count is read as the text shown on screen, so callers compare strings such
        // as "1".
        return scan.mWoScannedAmountTv.getText().toString();
    }

    @Test
    public void listShowsTheSitesOpenOrdersOfTheOrigin() {
        WorkOrdersActivity list = openList();
        // Menu 632 shows this user exactly one open order.
        assertEquals(1, list.mWorkOrderListView.getAdapter().getCount());
        assertEquals(5001L, (long) ((WorkOrder) list.mWorkOrderListView.getAdapter().getItem(0)).getServerWorkOrderId());
    }

    @Test
    public void performTakesTheOrderIntoWorkAndOpensTheScanScreen() {
        WorkOrderScanActivity scan = perform();
        // The order is taken into work both locally, with a local id assigned, and on the server.
        assertEquals(WorkOrderStatus.PIN, scan.workOrder.getWorkOrderStatus());
        assertNotNull(scan.workOrder.getLocalWorkOrderId());
        assertEquals("PIN", serverStatus(5001));
    }

    @Test
    public void typedSubOrderIsRecordedAndCounted() {
        WorkOrderScanActivity scan = perform();
        scan(scan, PLAIN);
        assertEquals("1", scanned(scan));
        // The ternary turns a showing intercept into a non-null message, so this fails only when
        // the latest dialog is a ConfirmDialog.
        assertNull(ShadowDialog.getLatestDialog() instanceof ConfirmDialog ? "intercept shown" : null);
        scan(scan, PLAIN);
        // Scanning the same sub-order twice leaves the count at 1, so a duplicate is not counted
        // again.
        assertEquals("1", scanned(scan));

        // a code with a wrong check digit gets the invalid-code dialog and, as it says, no record
        long pending = new WorkOrderRecordDao(scan).countPendingUploadRecords();
        scan(scan, "1000000001100122200101");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals(pending, new WorkOrderRecordDao(scan).countPendingUploadRecords());
    }

    @Test
    public void pickupFailedInterceptRecordsItsEventAndFreesTheScanner() {
        WorkOrderScanActivity scan = perform();
        scan(scan, PICKUP_FAILED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        // Confirming the intercept has to close it; otherwise the next scan would be blocked
        // behind it.
        dialog.findViewById(R.id.btnConfirm).performClick();
        AppDriver.idle(200);
        assertFalse(dialog.isShowing());
        scan(scan, PLAIN);
        // The count reaches 2 because both the intercepted sub-order and PLAIN count as scans.
        assertEquals("2", scanned(scan));
    }

    @Test
    public void offlineOrderCheckFailsOpen() {
        WorkOrderScanActivity scan = perform();
        // With the server down, the online order check during the scan cannot succeed.
        driver.server.stop();
        scan(scan, PLAIN);
        // The failed check can take longer than scan()'s 300 ms idle, so this waits up to 10 s for
        // the count.
        AppDriver.waitFor(() -> "1".equals(scanned(scan)), 10_000);
        assertEquals("1", scanned(scan));
        // Fails open: the scan is counted and no intercept is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    @Test
    public void incompleteCargoViewCountsTheScansPerTransOrder() {
        WorkOrderScanActivity scan = perform();
        scan(scan, PLAIN);
        scan.findViewById(R.id.btnDetail).performClick();
        TransOrderScanDetailActivity detail = (TransOrderScanDetailActivity) AppDriver.startNext(scan);
        ExpandableListView list = detail.findViewById(R.id.activity_trans_order_scan_detail_list_view_statistics);
        AppDriver.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0, 10_000);
        // One scanned sub-order gives one group, one trans order, in the statistics list.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void completionFinishesLocallyAndUploadsToTheServer() {
        WorkOrderScanActivity scan = perform();
        scan(scan, PLAIN);
        scan.findViewById(R.id.submit).performClick();
        Activity detail = AppDriver.startNext(scan);
        detail.findViewById(R.id.activity_trans_order_scan_detail_button_submit).performClick();
        // Robolectric does not send a finished activity's result back to its caller, so the detail
        // screen's RESULT_OK is delivered to the scan screen by hand. That result is what opens
        // the confirmation dialog.
        shadowOf(scan).receiveResult(new Intent(scan, TransOrderScanDetailActivity.class), Activity.RESULT_OK, null);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(200);
        // Pressing the positive button finishes the order locally before any upload.
        assertEquals(WorkOrderStatus.DONE, scan.workOrder.getWorkOrderStatus());

        Intent service = shadowOf(driver.app).getNextStartedService();
        assertEquals(UploadService.class.getName(), service.getComponent().getClassName());
        // Robolectric records started services but does not run them. The test therefore builds
        // UploadService with the recorded intent and starts it itself.
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        // The upload runs asynchronously; the test waits up to 20 s for the server to hold DONE
        // for 5001.
        assertTrue(AppDriver.waitFor(() -> "DONE".equals(serverStatus(5001)), 20_000));
    }
}
