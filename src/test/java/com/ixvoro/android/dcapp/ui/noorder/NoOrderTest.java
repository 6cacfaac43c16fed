/*
 * Covers the no-order scan flow and the SO handover and receipt variants, which all begin on an
 * input screen with a site field and a code field and continue on NoOrderScanActivity. The start
 * helper fills both fields, presses start, and returns the opened screen, or null when nothing
 * starts within 5 s, which lets tests assert a refusal. The scan helper submits a code and idles
 * 800 ms. Tests then read the shown dialogs through ShadowDialog and the local records through
 * EventRecordDao and WorkOrderRecordDao, and check the fake server after an upload.
 */
package com.ixvoro.android.dcapp.ui.noorder;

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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.AppDriver;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.cache.EventRecordDao;
import com.ixvoro.android.dcapp.cache.WorkOrderRecordDao;
import com.ixvoro.android.dcapp.data.db.bean.EventRecord;
import com.ixvoro.android.dcapp.data.db.bean.WorkOrder;
import com.ixvoro.android.dcapp.data.enums.EventType;
import com.ixvoro.android.dcapp.data.enums.WorkOrderStatus;
import com.ixvoro.android.dcapp.service.UploadService;
import com.ixvoro.android.dcapp.ui.MainActivity;
import com.ixvoro.android.dcapp.ui.dialog.ConfirmDialog;
import com.ixvoro.android.dcapp.ui.dialog.VipFoodDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NoOrderTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Fills the site and code fields of an input screen, presses start and returns what it opens. */
    private static Activity start(Activity input, String site, String code) {
        ((EditText) input.findViewById(R.id.site_code_input)).setText(site);
        ((EditText) input.findViewById(R.id.dialog_cargo_selector_cargo_number)).setText(code);
        input.findViewById(R.id.start).performClick();
        // Waits up to 5 s for an activity start; when none came, the next line returns null.
        AppDriver.waitFor(() -> shadowOf(input).peekNextStartedActivity() != null, 5000);
        return shadowOf(input).peekNextStartedActivity() == null ? null : AppDriver.startNext(input);
    }

    private static void scan(NoOrderScanActivity screen, String code) {
        EditTextScanner scanner = screen.findViewById(R.id.scanner);
        scanner.setText(code);
        scanner.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Idles 800 ms after each scan, unlike the 0 ms of the DeliveryScanTest helper, before
        // assertions read dialogs or counts.
        AppDriver.idle(800);
    }

    /** SO handover (635) from site 2100101 to the centre 21000 with task short code 1234567. */
    private NoOrderScanActivity soHandover() {
        MainActivity main = driver.login("10002", "secret");
        Activity input = AppDriver.tapMenu(main, 635);
        AppDriver.idle(500);
        // The site is typed by its name; 1234567 is the short code that
        // soHandoverNeedsAJobOfTheSiteAndKeepsItsCode shows is accepted.
        return (NoOrderScanActivity) start(input, "上海分拨中心", "1234567");
    }

    @Test
    public void noOrderInputChecksTheCarCodeAndOpensTheScanScreen() {
        MainActivity main = driver.login("10001", "secret");
        NoOrderInfoInputActivity input = (NoOrderInfoInputActivity) AppDriver.tapMenu(main, 66013);

        // Car code ABC is refused: nothing starts and the car number field shows an error.
        assertNull(start(input, "2100102", "ABC"));
        assertNotNull(input.etCarNumber.getError());

        // An empty car code is accepted, and the work order keeps site 2100102 while the site name
        // label shows the —— placeholder.
        NoOrderScanActivity screen = (NoOrderScanActivity) start(input, "2100102", "");
        assertEquals("2100102", screen.workOrder.getPreOrNextSiteCode());
        assertEquals("——", ((TextView) screen.findViewById(R.id.pre_or_next_site_name_tv)).getText().toString());
    }

    @Test
    public void twoOpenInputScreensKeepTheirOwnSiteSuggestions() {
        MainActivity main = driver.login("10001", "secret");
        AutoCompleteTextView first = AppDriver.tapMenu(main, 66013).findViewById(R.id.site_code_input);
        first.setText("上海");
        // Typing 上海 must produce exactly three suggestions in the first screen's adapter.
        assertTrue(AppDriver.waitFor(() -> first.getAdapter().getCount() == 3, 5000));
        AppDriver.idle(500); // the main screen drops a tap within 500 ms of the last one

        // The second input screen opens on top of the first, which stays open.
        AutoCompleteTextView second = AppDriver.tapMenu(main, 635).findViewById(R.id.site_code_input);
        second.setText("杭州");
        assertTrue(AppDriver.waitFor(() -> "杭州分拨中心".equals(second.getAdapter().getItem(0)), 5000));
        // The first adapter still starting with 上海分拨中心 shows that the two screens do not share
        // suggestion lists.
        assertEquals("上海分拨中心", first.getAdapter().getItem(0));
    }

    @Test
    public void soHandoverNeedsAJobOfTheSiteAndKeepsItsCode() {
        MainActivity main = driver.login("10002", "secret");
        SoJiaoInfoInputActivity input = (SoJiaoInfoInputActivity) AppDriver.tapMenu(main, 635);
        AppDriver.idle(500);

        // SJ9999 is refused with a car number error and nothing starts.
        assertNull(start(input, "上海分拨中心", "SJ9999"));
        assertNotNull(input.etCarNumber.getError());

        NoOrderScanActivity screen = (NoOrderScanActivity) start(input, "上海分拨中心", "1234567");
        // The short code 1234567 resolves to SJ1101, and the site typed by name resolves to code
        // 21000.
        assertEquals("SJ1101", screen.workOrder.getRoutineCarAttendanceCode());
        assertEquals("21000", screen.workOrder.getPreOrNextSiteCode());
    }

    @Test
    public void scanThenReportCompletesLocallyAndUploads() {
        MainActivity main = driver.login("10001", "secret");
        Activity input = AppDriver.tapMenu(main, 66013);
        NoOrderScanActivity screen = (NoOrderScanActivity) start(input, "2100101", "");

        // ABC123 is illegal: a message dialog appears, and, as the end of the test checks, no scan
        // record for it reaches the server.
        scan(screen, "ABC123");
        assertEquals("本次扫描单号非法，将不会产生扫描记录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // The 22-digit code counts as one scan; the server later receives its 14-digit form,
        // 99700000050001.
        scan(screen, "9970000005000102100101");
        assertEquals("1", ((TextView) screen.findViewById(R.id.wo_scanned_amount_tv)).getText().toString());

        // Submitting shows a confirm dialog; after its positive button a second dialog appears,
        // and its neutral button ends the flow.
        screen.findViewById(R.id.submit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pause lets the second dialog appear before getLatestDialog reads it.
        AppDriver.idle(300);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // Ending the flow starts UploadService and MainActivity, and the work order is stored
        // locally as DONE.
        assertEquals(UploadService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        assertTrue(AppDriver.startNext(screen) instanceof MainActivity);
        assertEquals(WorkOrderStatus.DONE, pending(screen).getWorkOrderStatus());
        // The upload is triggered directly through the presenter; pending returns null once the
        // work order is no longer listed.
        screen.getPresenter().uploadWorkOrderRecords();
        assertTrue(AppDriver.waitFor(() -> pending(screen) == null, 10_000));
        assertTrue(driver.server.state().records("scan").toString().contains("99700000050001"));
        assertFalse(driver.server.state().records("scan").toString().contains("ABC123"));
    }

    /** At a type-210 site the camera button shows the camera view; each showing starts the camera again. */
    @Test
    public void cameraButtonStartsTheCameraEachTimeItShowsIt() {
        // Site 2200101 with user 10004 is the setup in which the camera button is present.
        MainActivity main = driver.login("10004", "secret");
        NoOrderScanActivity screen = (NoOrderScanActivity) start(AppDriver.tapMenu(main, 66013), "2200101", "");
        View button = screen.findViewById(R.id.zxing_scanner_btn);
        // Three clicks toggle shown, hidden, shown, so the second showing must set the camera up
        // again.
        for (boolean shown : new boolean[]{true, false, true}) {
            button.performClick();
            AppDriver.idle(300);
            View camera = screen.findViewById(R.id.zxing_scanner_view);
            assertEquals(shown, camera.getVisibility() == View.VISIBLE);
            // The private field mCameraWrapper is read by reflection and must be non-null exactly
            // while the camera view is visible.
            assertEquals(shown, ReflectionHelpers.getField(camera, "mCameraWrapper") != null);
        }
    }

    /**
     * True when any event record still waiting for upload carries the event name of the given
     * type.
     */
    private static boolean recorded(Activity activity, EventType type) {
        for (EventRecord record : new EventRecordDao(activity).getNeedUploadEventRecords()) {
            if (type.getName().equals(record.getEventName())) {
                return true;
            }
        }
        return false;
    }

    /** The screen's work order as it waits for upload, or null once all its records are uploaded. */
    private static WorkOrder pending(NoOrderScanActivity screen) {
        // Finds the screen's work order by its local id among the work orders listed as pending
        // upload.
        for (WorkOrder order : new WorkOrderRecordDao(screen).listPendingUploadWorkOrders()) {
            if (order.getLocalWorkOrderId() == screen.workOrder.getLocalWorkOrderId()) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void soHandoverToAStoppedSiteShowsTheStopDispatchDialog() {
        NoOrderScanActivity screen = soHandover();

        // This sub-order goes to a stopped site, which brings up a ConfirmDialog whose message
        // names the site.
        scan(screen, "1000000001000102100102");

        Dialog dialog = ShadowDialog.getLatestDialog();
        // String.valueOf(dialog) is the failure message, so a wrong dialog type shows what was
        // actually open.
        assertTrue(String.valueOf(dialog), dialog instanceof ConfirmDialog);
        assertEquals("停止派件", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString().contains("上海闵行网点"));
        // Confirming must leave a STOP_DISPATCH_INTERCEPT_FAILED event awaiting upload.
        dialog.findViewById(R.id.btnConfirm).performClick();
        AppDriver.idle(200);
        assertTrue(recorded(screen, EventType.STOP_DISPATCH_INTERCEPT_FAILED));
    }

    @Test
    public void soReceiptOfVipFoodAsksWhetherTheGoodsAreIntact() {
        MainActivity main = driver.login("10002", "secret");
        // Menu 636 opens the receipt input; the code field is left empty when starting.
        Activity input = AppDriver.tapMenu(main, 636);
        AppDriver.idle(500);
        NoOrderScanActivity screen = (NoOrderScanActivity) start(input, "上海分拨中心", "");

        scan(screen, "7000000003300102100101");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VipFoodDialog);
        // Cancelling the VIP food dialog records VIP_FOOD_ORDER_INTERCEPT_FAILED, and the scan is
        // still counted.
        dialog.findViewById(R.id.btnCancel).performClick();
        AppDriver.idle(800);
        assertTrue(recorded(screen, EventType.VIP_FOOD_ORDER_INTERCEPT_FAILED));
        assertEquals("1", ((TextView) screen.findViewById(R.id.wo_scanned_amount_tv)).getText().toString());
    }
}
