/*
 * Checks the app updater end to end under Robolectric against a StubServer: the FileProviderUtil
 * content provider is created to start it, then come an update check, a download that must be
 * built from a patch, and a download that must fail. The server is seeded with a versionCode one
 * above the installed one and with a bsdiff patch keyed by the installed APK's MD5. Every callback
 * is appended to events as a short string. waitFor lets the updater's own thread and the main
 * looper catch up before anything is asserted.
 */
package com.ixvoro.android.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.ixvoro.android.bsdiff.Md5Util;

import dcstub.StubServer;
import io.sigpipe.jbsdiff.Diff;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    /**
     * A new server on port 0, so a free port, for each test instance; stop() shuts it after each
     * test.
     */
    private final StubServer server = StubServer.start(0);
    /**
     * Callback names in arrival order; assertions compare the list's toString, so both order and
     * count matter.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Blocks for up to 20 s until an empty task queued on the updater's executor has run, then
     * runs what is posted to the main looper so callbacks reach events; an empty event name only
     * waits.
     */
    private void waitFor(String event) throws Exception {
        // The updater works on its own thread and reports on the main thread.
        FutureTask<Void> drained = new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        });
        AppUpdater.getInstance().executor().execute(drained);
        drained.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is the failure message, so a missing event shows what did arrive.
        assertTrue(events.toString(), event.isEmpty() || events.contains(event));
    }

    /**
     * Each callback becomes one string; onDownloadComplete is recorded as "checked" plus its flag,
     * so a check that finds an update gives "checked true".
     */
    private final UpdateCallback callback = new UpdateCallback() {
        @Override public void onStart() { events.add("start"); }
        @Override public void onProgress(long progress) { events.add("progress " + progress); }
        @Override public void onError(String message, Throwable throwable) { events.add("error"); }
        @Override public void onDownloadComplete(boolean needInstallApk) { events.add("checked " + needInstallApk); }
        @Override public void onFinish() { events.add("finish"); }
        @Override public void onCancel() { events.add("cancel"); }
        @Override public void onFailure(String message, Throwable throwable) { events.add("failure"); }
    };

    @Test
    public void checksThenDownloadsByPatchAndRejectsAnApkWithTheWrongMd5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider starts the updater, as declared in the manifest.
        Robolectric.buildContentProvider(FileProviderUtil.class)
                .create(app.getPackageManager().resolveContentProvider("com.ixvoro.android.dcapp.fileprovider", 0));
        // Only waits for the start-up work the provider queued, asserting nothing.
        waitFor("");
        // The installed APK is the old side of the diff; the patch turns exactly these bytes into
        // release.
        byte[] installed = Files.readAllBytes(Paths.get(app.getApplicationInfo().sourceDir));
        byte[] release = "release 2 of the app".getBytes();
        server.state().apkBytes = release;
        // One above the installed versionCode, so the check reports a newer release.
        server.state().release().addProperty("versionCode", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode + 1);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(installed, release, patch);
        // Keyed by the MD5 hex of the installed file, so the server can find the patch that
        // applies to this client.
        server.state().patches.put(Md5Util.computeFileMd5Hex(app.getApplicationInfo().sourceDir), patch.toByteArray());

        AppUpdater updater = AppUpdater.getInstance().setApiUrl(server.baseUrl()).setListener(callback);
        updater.startCheck();
        waitFor("checked true");
        // The check alone ends after onDownloadComplete(true); no progress, finish or failure
        // follows.
        assertEquals("[start, checked true]", events.toString());
        assertEquals("dcapp.apk", updater.getUpdateInfo().apkFileName);

        // The device sees the downloaded file as this app, signed alike.
        Signature[] signatures = {new Signature("0102")};
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signatures;
        // Bound to the absolute path of dcapp.apk in the app's files directory, where the download
        // is expected to land.
        shadowOf(pm).setPackageArchiveInfo(app.getFileStreamPath("dcapp.apk").getAbsolutePath(), archive);
        // A full APK now differs from the one checked, so only the patch can give the expected file.
        server.state().apkBytes = "another build".getBytes();
        events.clear();
        updater.startDownload();
        waitFor("finish");
        assertTrue(updater.isAppDownloaded());
        assertNotNull(updater.getApkUri());

        server.state().patches.clear();
        // Removes the patched file so the next download cannot reuse it.
        app.deleteFile("dcapp.apk");
        events.clear();
        updater.startDownload();
        // No patch and a full APK unlike the checked one: the download must end in onFailure, with
        // no finish and no file left behind.
        waitFor("failure");
        assertFalse(events.contains("finish"));
        assertFalse(app.getFileStreamPath("dcapp.apk").exists());
    }
}
