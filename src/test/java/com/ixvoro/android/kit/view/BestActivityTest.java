/*
 * Tests BestActivity in its two roles. As a log viewer it shows a stored crash log in chunks and
 * copies the whole log on a long press. As a host it shows the BaseDialogFragment registered under
 * the uuid extra and forwards back presses, new intents and permission requests to it. It also
 * hosts such a fragment as a dialog, and finishes when the uuid is no longer registered.
 * startKitProvider must run before each test, since it initialises BaseUtil, which the key hashing
 * and the activity use.
 */
package com.ixvoro.android.kit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.res.StringIds;
import app.util2.BaseUtil;
import com.google.gson.Gson;
import com.ixvoro.android.kit.tool.sqlite.DataSourceHelperTest;
import com.ixvoro.android.kit.view.log.LogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BestActivityTest {

    @Test
    public void showsStoredLogInChunksAndLongPressCopiesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The debuggable flag is set before the activity is built, so the activity sees it from
        // its first start.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        startKitProvider();
        StringBuilder log = new StringBuilder();
        // Builds 9000 characters cycling through a to z; for example i = 27 gives 'b'.
        for (int i = 0; i < 9000; i++) {
            log.append((char) ('a' + i % 26));
        }
        DataSourceHelperTest.freshHelper(app, "DataSourceLite.db");
        // The row's type is the hash of the cache prefix plus "crash-1", the same id passed as
        // logId below. The text is stored as a JSON string made by Gson.
        String key = BaseUtil.getInstance().getKeyHasher().hash("com.ixvoro.android.kit.cache" + "crash-1");
        DataSourceHelperTest.writeRow(app, key, System.currentTimeMillis(), new Gson().toJson(log.toString()));

        Intent intent = new Intent(app, BestActivity.class).putExtra("logId", "crash-1");
        BestActivity activity = Robolectric.buildActivity(BestActivity.class, intent).setup().get();
        RecyclerView list = null;
        // Polls up to 100 times, 20 ms apart, running the main looper each time, until the log
        // fragment's view has items.
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag(LogFragment.class.getCanonicalName()).getView();
        }
        // The 9000-character log is shown as three chunks.
        assertEquals(3, list.getAdapter().getItemCount());

        list.measure(0, 0);
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(0)
        // would be null.
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long press on the first chunk copies the whole log, not only that chunk.
        assertEquals(log.toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void hostsFragmentByUuidAndForwardsBackAndNewIntent() throws Exception {
        startKitProvider();
        HostedFragment fragment = new HostedFragment();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<BestActivity> controller = Robolectric.buildActivity(BestActivity.class,
                new Intent(app, BestActivity.class).putExtra("best_fragment_uuid", uuid(fragment))).setup();
        assertTrue(fragment.isAdded());
        // The fragment's handleBackPressed returns true, so the back press is consumed and the
        // activity keeps running.
        controller.get().onBackPressed();
        controller.newIntent(new Intent("again"));
        assertTrue(fragment.backSeen && fragment.newIntentSeen);
        assertFalse(controller.get().isFinishing());

        fragment.askCamera();
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(StringIds.permission_message), shadowOf(explain).getMessage().toString());
        // Without the permission, an explanation dialog appears first; declining it reports FALSE
        // to the callback once the looper runs.
        explain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, fragment.granted);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        fragment.askCamera();
        // With the permission already granted, the callback gets TRUE at once, with no dialog and
        // no looper idle.
        assertEquals(Boolean.TRUE, fragment.granted);

        HostedFragment dialog = new HostedFragment();
        dialog.showInActivity(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        AppDialog shown = (AppDialog) dialog.getDialog();
        assertTrue(shown.isShowing());
        // onKey returns true for Back because the dialog passes it to the fragment's
        // handleBackPressed.
        assertTrue(shown.onKey(shown, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.backSeen);

        // backgrounded (state saved) and back, the dialog closed for good leaves the registry
        controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        // Closing the dialog after the activity has saved its state must still remove the
        // fragment.
        dialog.closeSafely();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        controller = Robolectric.buildActivity(BestActivity.class,
                new Intent(app, BestActivity.class).putExtra("best_fragment_uuid", uuid(dialog))).setup();
        // A new activity given the closed dialog's uuid finishes straight away, since the uuid no
        // longer finds a fragment.
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Reads the fragment's private uuid field, which is the key the activity looks it up by.
     */
    private static String uuid(BaseDialogFragment fragment) throws ReflectiveOperationException {
        java.lang.reflect.Field uuid = BaseDialogFragment.class.getDeclaredField("uuid");
        uuid.setAccessible(true);
        return (String) uuid.get(fragment);
    }

    /** Starts the kit's provider as declared in the manifest, which initialises BaseUtil. */
    public static void startKitProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // The provider info is resolved by authority from the manifest, so the provider is created
        // with its declared settings.
        Robolectric.buildContentProvider(BestProvider.class)
                .create(app.getPackageManager().resolveContentProvider("com.ixvoro.android.dcapp.bestkit", 0));
    }

    public static class HostedFragment extends BaseDialogFragment {
        boolean backSeen;
        boolean newIntentSeen;
        /**
         * Stays null until a permission result arrives, so a null value shows that no callback has
         * fired.
         */
        Boolean granted;

        void askCamera() {
            askPermissions(new String[]{Manifest.permission.CAMERA}, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    granted = result;
                }
            });
        }

        @Override
        protected boolean handleBackPressed() {
            backSeen = true;
            return true;
        }

        @Override
        protected void onNewIntentReceived(Intent intent) {
            // Set to true only for the action "again" sent by the test.
            newIntentSeen = "again".equals(intent.getAction());
        }
    }
}
