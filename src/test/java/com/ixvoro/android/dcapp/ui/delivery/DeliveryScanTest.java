/*
 * Covers the delivery scan screen (menu 66012) and the delay scan screen (menu 640), both reached
 * after logging in as 10001 in setUp. The public static helpers scan and text, and SUB_ORDER, are
 * reused by other screen tests. scan puts a code into the scanner field, fires the done action and
 * runs AppDriver.idle(0) before any assertion reads the screen. Uploads are checked by starting
 * UploadService directly and then polling the fake server's records.
 */
package com.ixvoro.android.dcapp.ui.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.EditTextScanner;
import com.ixvoro.android.dcapp.AppDriver;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.cache.DeliveryScanRecordDao;
import com.ixvoro.android.dcapp.data.db.bean.DeliveryScanRecord;
import com.ixvoro.android.dcapp.service.UploadService;
import com.ixvoro.android.dcapp.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeliveryScanTest {
    /** A 22-digit sub-order of trans order 10000000010 (version 1, dispatch site 2200101). */
    public static final String SUB_ORDER = "1000000001000112200101";

    /**
     * Created in setUp rather than at its declaration, because setUp also logs in and keeps main
     * as the screen every test starts from.
     */
    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        main = driver.login("10001", "pw");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Types a code into the screen's scanner field and confirms it, as the keyboard does. */
    public static void scan(Activity activity, String code) {
        EditTextScanner scanner = activity.findViewById(R.id.scanner);
        scanner.setText(code);
        scanner.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Idling after each scan lets the assertions that follow see the screen after the code has
        // been handled.
        AppDriver.idle(0);
    }

    /**
     * Reads the TextView with the given id as a String; a cast to TextView is forced, so an id of
     * any other view type throws ClassCastException.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void deliveryScanKeepsOneRecordPerCodeAndUploadsIt() {
        Activity scan = AppDriver.tapMenu(main, 66012);
        assertTrue(scan instanceof DeliveryScanActivity);

        // The 22-digit code is shown as its first 14 digits, 10000000021001, and counts as one
        // scan.
        scan(scan, "1000000002100112200102");
        assertEquals("10000000021001", text(scan, R.id.last_scan_code));
        assertEquals("1", text(scan, R.id.scan_amount));
        // Completing finishes the screen; the server is checked only after UploadService is
        // started by hand below.
        scan.findViewById(R.id.complete_btn).performClick();
        assertTrue(scan.isFinishing());

        // Builds, creates and starts the service with start id 1, instead of waiting for the app
        // to run it.
        Robolectric.buildService(UploadService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(AppDriver.waitFor(() -> driver.server.state().records("deliveryScan").stream()
                .anyMatch(r -> r.get("code").getAsString().equals("10000000021001")), 10_000));
    }

    @Test
    public void repeatedCodeIsRejected() {
        Activity scan = AppDriver.tapMenu(main, 66012);
        // The second code equals the first 14 digits of the first, so it counts as a repeat.
        scan(scan, "1000000006500112200101");
        scan(scan, "10000000065001");

        assertNotNull(((EditTextScanner) scan.findViewById(R.id.scanner)).getError());
        // Only one record is stored for trans order 10000000065, which is the first 11 digits of
        // both codes.
        assertEquals(1, new DeliveryScanRecordDao(scan).countByTransOrderCode("10000000065"));
    }

    @Test
    public void countOpensTheScannedSubOrdersOfThatOrder() {
        Activity scan = AppDriver.tapMenu(main, 66012);
        scan(scan, "7000000003300112100101");
        scan.findViewById(R.id.scan_amount).performClick();

        Activity list = AppDriver.startNext(scan);
        assertTrue(list instanceof ScannedSubOrdersActivity);
        ListView listView = list.findViewById(R.id.list_view);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("70000000033001", ((DeliveryScanRecord) listView.getAdapter().getItem(0)).getCode());

        // a tote of order 80000000043 is counted and listed under that order, also after a
        // rejected repeat of the other order's sub-order
        scan(scan, "80000000043001");
        // The ZZ-prefixed code adds nothing: after all three scans the amount is only 2.
        scan(scan, "ZZ800000000430012100101");
        scan(scan, "7000000003300112100101");
        assertEquals("2", text(scan, R.id.scan_amount));
        scan.findViewById(R.id.scan_amount).performClick();
        ListView toteList = AppDriver.startNext(scan).findViewById(R.id.list_view);
        // The list opened after these scans has two rows, and the second belongs to order
        // 80000000043.
        assertEquals(2, toteList.getAdapter().getCount());
        assertEquals("80000000043", ((DeliveryScanRecord) toteList.getAdapter().getItem(1)).getTransOrderCode());
    }

    @Test
    public void delayScanAcceptsOnlyNewSubOrdersIntoTheShiftsDelayOrder() {
        Activity delay = AppDriver.tapMenu(main, 640);
        assertTrue(delay instanceof DelayScanActivity);

        // This 14-digit code is refused, unlike the prefixed 14-digit code scanned at the end.
        scan(delay, "10000000010001");
        assertNotNull(((EditTextScanner) delay.findViewById(R.id.scanner)).getError());
        scan(delay, SUB_ORDER);
        assertEquals("10000000010001", text(delay, R.id.last_scan_code));
        assertEquals("1", text(delay, R.id.scan_amount));
        // Scanning the same sub-order again sets an error and leaves the count at 1.
        scan(delay, SUB_ORDER);
        assertNotNull(((EditTextScanner) delay.findViewById(R.id.scanner)).getError());
        assertEquals("1", text(delay, R.id.scan_amount));

        // A 14-digit code with the configured prefix is completed by the server's order check.
        scan(delay, "99700000050001");
        // The order check is answered asynchronously, so the label is polled for up to 10 s.
        assertTrue(AppDriver.waitFor(() -> text(delay, R.id.last_scan_code).equals("99700000050001"), 10_000));
        // The amount must still read 1 once the server-completed code is shown.
        assertEquals("1", text(delay, R.id.scan_amount));
    }
}
