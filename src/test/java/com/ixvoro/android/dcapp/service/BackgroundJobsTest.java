/*
 * Covers background work after a real login through AppDriver: UploadService's timed passes that
 * send pending member and event rows to the stub server, how event rows are marked from the
 * server's answer, and CrashHandler writing and uploading a crash log. Robolectric does not run
 * started services, so startUploadService takes the intent MainActivity queued and builds the
 * service by hand. Each test has its own driver and server, stopped in tearDown.
 */
package com.ixvoro.android.dcapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ixvoro.android.dcapp.AppDriver;
import com.ixvoro.android.dcapp.cache.EventRecordDao;
import com.ixvoro.android.dcapp.cache.MemberDao;
import com.ixvoro.android.dcapp.cache.helper.DbHelper;
import com.ixvoro.android.dcapp.data.db.bean.EventRecord;
import com.ixvoro.android.dcapp.data.db.bean.Member;
import com.ixvoro.android.dcapp.data.enums.EventStatus;
import com.ixvoro.android.dcapp.helper.CrashHandler;
import com.ixvoro.android.dcapp.helper.UserPrefs;
import com.ixvoro.android.dcapp.remote.EventReportService;
import com.ixvoro.android.dcapp.remote.EventReporter;
import com.ixvoro.android.dcapp.ui.MainActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The upload service, event recording and the crash handler, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * JUnit makes one instance per test method, so every test gets a new server.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Creates and runs the UploadService that MainActivity started. */
    private UploadService startUploadService(MainActivity main) {
        // Pops the queued start intent, so a second service start needs a second queued intent.
        Intent intent = shadowOf(driver.app).getNextStartedService();
        assertEquals(UploadService.class.getName(), intent.getComponent().getClassName());
        // Creates the service and delivers one start command with flags 0 and start id 1.
        return Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void uploadServiceSendsPendingRowsEveryTenSeconds() {
        MainActivity main = driver.login("10001", "pw");
        MemberDao members = new MemberDao(driver.app);
        // Inserted before the service runs, so its first pass has a member row to send.
        members.insertMember(Member.newMember("20001", UserPrefs.getUserIdAlias()));
        UploadService service = startUploadService(main);
        assertSame(service, UploadService.getInstance());

        assertTrue(AppDriver.waitFor(() -> !driver.server.state().records("member").isEmpty(), 30_000));
        // Once sent, the local row must no longer count as ready.
        assertTrue(AppDriver.waitFor(() -> members.countReadyMembers() == 0, 10_000));

        new EventReporter().reportNotMatchSiteCode(driver.app, "21001");
        assertTrue(AppDriver.waitFor(() -> {
            // Each poll moves the main looper clock on 10 s, so the next timed pass runs without
            // waiting that long in real time.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
            return !driver.server.state().records("event").isEmpty();
        }, 30_000));
    }

    @Test
    public void aSecondStartOfTheUploadServiceKeepsOnePassEveryTenSeconds() {
        MainActivity main = driver.login("10001", "pw");
        AtomicInteger passes = new AtomicInteger();
        // Counts passes through the static uploadingStatusHandler hook.
        UploadService.uploadingStatusHandler = passes::incrementAndGet;
        startUploadService(main);
        assertTrue(AppDriver.waitFor(() -> passes.get() == 1, 10_000));
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // Five seconds after the first pass the service is started again, which must run one pass
        // at once (2 in all) without adding a second timer.
        UploadService.start(main);
        startUploadService(main);
        assertTrue(AppDriver.waitFor(() -> passes.get() == 2, 10_000));

        // Six 5 s steps make 30 s of looper time, so one 10 s schedule gives three more passes, 5
        // in all; a second timer would count more. Each step also waits 1 s of real time so
        // background uploads can finish.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
            AppDriver.waitFor(() -> false, 1_000);
        }
        assertEquals(5, passes.get());
    }

    @Test
    public void onlyEventsTheServerAcceptedAreMarkedUploaded() throws Exception {
        driver.login("10001", "pw");
        new EventReporter().reportNotMatchSiteCode(driver.app, "21001");
        EventRecord unnamed = new EventRecord();
        unnamed.setStatus(EventStatus.NOT_UPLOAD);
        // A row with only its status set, next to the reported event.
        new EventRecordDao(driver.app).save(unnamed);

        // Called directly rather than through the service, so the rows are marked when it returns.
        new EventReportService().uploadEventRecords(driver.app);

        List<EventRecord> rows = OpenHelperManager.getHelper(driver.app, DbHelper.class)
                .getDao(EventRecord.class).queryBuilder().orderBy("id", false).query();
        // Ordered by id descending: the blank row saved last was refused, the reported event was
        // accepted.
        assertEquals(EventStatus.UPLOAD_FAILURE, rows.get(0).getStatus());
        assertEquals(EventStatus.UPLOADED, rows.get(1).getStatus());
        // The site code travels in the record's str1 field.
        assertEquals("21001", driver.server.state().records("event").get(0).get("str1").getAsString());
    }

    @Test
    public void crashIsWrittenAndUploadedBeforeTheDefaultHandlerRuns() throws Exception {
        driver.login("10001", "pw");
        AtomicReference<Integer> failInfosSeen = new AtomicReference<>();
        // Records how many failInfo records the server held at the moment this handler ran; init
        // is called afterwards, so the test can tell whether the upload came first.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failInfosSeen.set(driver.server.state().records("failInfo").size()));
        CrashHandler.getInstance().init(driver.app);

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // Waits up to 40 s for the crash to be handled.
        crashing.join(40_000);
        // Resets the process-wide handler so later tests do not inherit it.
        Thread.setDefaultUncaughtExceptionHandler(null);

        assertEquals(Integer.valueOf(1), failInfosSeen.get());
        assertTrue(driver.server.state().records("failInfo").get(0).toString().contains("boom"));
        // Exactly one log file under BLogs on external storage.
        File[] logs = new File(Environment.getExternalStorageDirectory(), "BLogs").listFiles();
        assertEquals(1, logs.length);
    }
}
