/*
 * Covers the roll container flow. Menu 66003 opens RollContainerMenuActivity, whose load and
 * unload buttons lead to RollContainerTaskActivity once the shift has members, and a new task
 * there opens RollContainerScanActivity. Completing a task goes through a DialogFragment opened by
 * the complete button: on the load path the seal must be scanned again, and on the unload path an
 * AlertDialog is confirmed. Results are read back through RollContainerDao by seal code and
 * SealAction, and uploads are checked by starting UploadService and polling the fake server.
 * Scanning reuses the helpers and SUB_ORDER from DeliveryScanTest.
 */
package com.ixvoro.android.dcapp.ui.rollcontainer;

import static com.ixvoro.android.dcapp.ui.delivery.DeliveryScanTest.SUB_ORDER;
import static com.ixvoro.android.dcapp.ui.delivery.DeliveryScanTest.scan;
import static com.ixvoro.android.dcapp.ui.delivery.DeliveryScanTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.dcapp.AppDriver;
import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.cache.MemberDao;
import com.ixvoro.android.dcapp.cache.RollContainerDao;
import com.ixvoro.android.dcapp.data.db.bean.Member;
import com.ixvoro.android.dcapp.data.db.bean.RollContainerWorkOrder;
import com.ixvoro.android.dcapp.data.enums.TaskStatus;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.service.UploadService;
import com.ixvoro.android.dcapp.ui.MainActivity;
import com.ixvoro.android.dcapp.ui.MemberManagerActivity;
import com.ixvoro.android.dcapp.ui.delivery.DeliveryScanTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RollContainerTest {
    /**
     * Container code used by every task created through newTask.
     */
    static final String CONTAINER = "LC12345678";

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

    private Activity openTasks(int button) {
        // Adds member 20001 under the logged-in user first, so the menu buttons lead to the task
        // screen instead of member management.
        new MemberDao(main).insertMember(Member.newMember("20001", UserPrefs.getUserIdAlias()));
        Activity menu = AppDriver.tapMenu(main, 66003);
        menu.findViewById(button).performClick();
        return AppDriver.startNext(menu);
    }

    /** Fills the new-task tab and returns the scan screen it opens. */
    private Activity newTask(Activity tasks, String seal) {
        ((EditText) tasks.findViewById(R.id.seal_code_scanner)).setText(seal);
        ((EditText) tasks.findViewById(R.id.roll_container_code_scanner)).setText(CONTAINER);
        tasks.findViewById(R.id.new_task_btn).performClick();
        return AppDriver.startNext(tasks);
    }

    /**
     * Presses complete and returns the first fragment in the support fragment manager, taken to be
     * the completion dialog; the cast or get(0) throws if it is not there.
     */
    private static DialogFragment dialog(Activity scan) {
        scan.findViewById(R.id.complete_btn).performClick();
        AppDriver.idle(0);
        return (DialogFragment) ((FragmentActivity) scan).getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void menuAsksForShiftMembersFirst() {
        MemberDao members = new MemberDao(main);
        // Deletes every member of the current shift, so the next button press finds none.
        for (Member member : members.findMembersInShift(UserPrefs.getUserIdAlias(), UserPrefs.getDistributionWorkTime())) {
            members.deleteMember(member);
        }
        Activity menu = AppDriver.tapMenu(main, 66003);
        assertTrue(menu instanceof RollContainerMenuActivity);
        menu.findViewById(R.id.load_roll_container_btn).performClick();
        // With no members, load opens MemberManagerActivity instead of the task screen.
        assertTrue(AppDriver.startNext(menu) instanceof MemberManagerActivity);

        // Once one member is added, unload on the same menu screen goes to the task screen.
        members.insertMember(Member.newMember("20001", UserPrefs.getUserIdAlias()));
        menu.findViewById(R.id.unload_roll_container_btn).performClick();
        assertTrue(AppDriver.startNext(menu) instanceof RollContainerTaskActivity);
    }

    @Test
    public void newTaskOpensScanAndShowsUnderInProgress() {
        Activity tasks = openTasks(R.id.load_roll_container_btn);
        ((EditText) tasks.findViewById(R.id.seal_code_scanner)).setText("FQ1");
        // Seal FQ1 is refused with an error on the seal field, while the 20-character code below
        // is accepted.
        tasks.findViewById(R.id.new_task_btn).performClick();
        AppDriver.idle(0);
        assertNotNull(((EditText) tasks.findViewById(R.id.seal_code_scanner)).getError());

        assertTrue(newTask(tasks, "FQ000000000000000001") instanceof RollContainerScanActivity);

        ((ViewPager) tasks.findViewById(R.id.pager)).setCurrentItem(1);
        AppDriver.idle(0);
        // Page 1 of the pager, selected just above, lists the in-progress tasks; the test only
        // needs at least one row.
        ListView list = tasks.findViewById(R.id.list_view);
        assertTrue(list.getAdapter().getCount() >= 1);
        // Clicking row 0 reopens the scan screen.
        list.performItemClick(list, 0, 0);
        assertTrue(AppDriver.startNext(tasks) instanceof RollContainerScanActivity);
    }

    @Test
    public void scanShowsNextStationRejectsRepeatsAndCompletesAfterTheSealMatches() {
        String seal = "FQ000000000000000002";
        Activity scan = newTask(openTasks(R.id.load_roll_container_btn), seal);
        scan(scan, SUB_ORDER);
        // The sub-order is shown as its first 14 digits, and the next station is filled in for it.
        assertEquals("10000000010001", text(scan, R.id.last_scan_code_view));
        assertEquals("杭州分拨中心", text(scan, R.id.next_station));
        scan(scan, SUB_ORDER);
        assertNotNull(((EditText) scan.findViewById(R.id.scanner)).getError());

        // The seal must be scanned again in the dialog before confirm completes the task.
        DialogFragment confirm = dialog(scan);
        ((EditText) confirm.getView().findViewById(R.id.seal_code_scanner)).setText(seal);
        confirm.getView().findViewById(R.id.confirm_btn).performClick();

        // Found by seal and SEAL: the task must be Done, have a completed scan, and be followed by
        // the task list being started.
        RollContainerWorkOrder order = new RollContainerDao(scan).findWorkOrderBySealCode(seal, SealAction.SEAL);
        assertEquals(TaskStatus.Done, order.getTaskStatus());
        assertTrue(new RollContainerDao(scan).hasCompleteScan(order.getId()));
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(RollContainerTaskActivity.class.getName(), next.getComponent().getClassName());

        // The upload must deliver both the Done work order with this seal and the scan record with
        // subCode 10000000010001 within 10 s.
        Robolectric.buildService(UploadService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(AppDriver.waitFor(() -> driver.server.state().records("rollContainer").stream()
                .anyMatch(o -> seal.equals(o.get("sealCode").getAsString()) && "Done".equals(o.get("taskStatus").getAsString()))
                && driver.server.state().records("rollContainerScan").stream()
                .anyMatch(r -> r.get("subCode").getAsString().equals("10000000010001")), 10_000));
    }

    @Test
    public void unloadCompletesAfterTheConfirmDialog() {
        String seal = "FQ000000000000000006";
        Activity scan = newTask(openTasks(R.id.unload_roll_container_btn), seal);
        // For unload the dialog is an AlertDialog confirmed with its positive button, with no seal
        // rescan.
        DialogFragment confirm = dialog(scan);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(0);

        // The unload task is stored under SealAction.UNSEAL, not SEAL.
        assertEquals(TaskStatus.Done, new RollContainerDao(scan).findWorkOrderBySealCode(seal, SealAction.UNSEAL).getTaskStatus());
    }

    @Test
    public void sealThatDoesNotMatchKeepsTheTaskOpen() {
        String seal = "FQ000000000000000003";
        Activity scan = newTask(openTasks(R.id.load_roll_container_btn), seal);
        DialogFragment confirm = dialog(scan);
        EditText rescan = confirm.getView().findViewById(R.id.seal_code_scanner);
        // With a different seal, the rescan field gets an error, the task stays InProgress and no
        // activity starts.
        rescan.setText("FQ000000000000000000");
        confirm.getView().findViewById(R.id.confirm_btn).performClick();

        assertNotNull(rescan.getError());
        RollContainerWorkOrder order = new RollContainerDao(scan).findWorkOrderBySealCode(seal, SealAction.SEAL);
        assertEquals(TaskStatus.InProgress, order.getTaskStatus());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void undoInvalidatesTheScanAndAddsACancelRecord() {
        String seal = "FQ000000000000000004";
        Activity scan = newTask(openTasks(R.id.load_roll_container_btn), seal);
        // Scans once, then opens the undo screen and scans the same code there.
        scan(scan, SUB_ORDER);
        scan.findViewById(R.id.bunch_or_undo_btn).performClick();
        Activity undo = AppDriver.startNext(scan);
        assertTrue(undo instanceof RollContainerUndoScanActivity);

        scan(undo, SUB_ORDER);
        RollContainerDao dao = new RollContainerDao(undo);
        Long id = dao.findWorkOrderBySealCode(seal, SealAction.SEAL).getId();
        // After the undo, no valid normal scan remains, one valid cancel record exists, and the
        // undo list shows one row.
        assertEquals(0, dao.findValidScanRecords(id, false).size());
        assertEquals(1, dao.findValidScanRecords(id, true).size());
        assertEquals(1, ((ListView) undo.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void scannedListShowsTheValidScans() {
        Activity scan = newTask(openTasks(R.id.load_roll_container_btn), "FQ000000000000000005");
        scan(scan, SUB_ORDER);
        scan.findViewById(R.id.scanned_btn).performClick();
        Activity scanned = AppDriver.startNext(scan);
        assertTrue(scanned instanceof RollContainerScannedActivity);

        ListView list = scanned.findViewById(R.id.list_view);
        // One scan gives exactly one row in the scanned list.
        assertEquals(1, list.getAdapter().getCount());
    }
}
