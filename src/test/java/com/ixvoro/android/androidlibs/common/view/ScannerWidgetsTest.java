/*
 * Robolectric test of scan delivery and feedback widgets. A scan is the receivescanaction
 * broadcast with a "data" extra. A registered EditTextScanner takes the text and reports it to its
 * listener as scanned. A focused AutoCompleteTextViewScanner appends the scan after its text with
 * the "," separator and stops taking scans once focus leaves it. The test then checks the toast,
 * the loading dialog and the vibration lengths.
 */
package com.ixvoro.android.androidlibs.common.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.util.SystemSoundPlayer;
import com.ixvoro.android.v5.v5comm.Views.AutoCompleteTextViewScanner;

import feedback.sound.SoundPlayer;
import ui.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScannerWidgetsTest {

    private static void scan(Application app, String data) {
        app.sendBroadcast(new Intent("com.ixvoro.android.receivescanaction").putExtra("data", data));
        // Running the main looper until idle delivers the broadcast before the assertions read the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scansReachTheListeningFieldAndFeedbackShows() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        EditTextScanner field = new EditTextScanner(activity);
        final String[] scanned = new String[1];
        field.setOnScanListener(new EditTextScanner.OnScanListener() {
            @Override
            public void onScan(EditTextScanner editText, String data, boolean isScanned) {
                // Keeps the data only when the listener reports a real scan; otherwise it stores
                // null.
                scanned[0] = isScanned ? data : null;
            }
        });
        // The field gets scans only after registerListener.
        field.registerListener();
        scan(app, "2100101");
        assertEquals("2100101", field.getText().toString());
        assertEquals("2100101", scanned[0]);

        LinearLayout root = new LinearLayout(activity);
        AutoCompleteTextViewScanner box = new AutoCompleteTextViewScanner(activity);
        root.addView(box);
        activity.setContentView(root);
        box.setEchoMode(1);
        box.setSplit(",");
        box.setText("A1");
        // requestFocus needs the box to be in the activity's content view, which is why it was set
        // just above.
        assertTrue(box.requestFocus());
        scan(app, "B2");
        assertEquals("A1,B2", box.getText().toString());
        // The first field keeps its earlier value while the box takes "B2".
        assertEquals("2100101", field.getText().toString());
        // once focus moves on, the box takes no more scans
        EditText next = new EditText(activity);
        root.addView(next);
        assertTrue(next.requestFocus());
        // Focus is now on the plain EditText, so "C3" leaves the box at "A1,B2".
        scan(app, "C3");
        assertEquals("A1,B2", box.getText().toString());

        ToastUtil.showMessage(app, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        LoadingDialog.showLoading(activity, "loading");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LoadingDialog.dismissLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);
        new SoundPlayer(app).vibrateShort();
        // vibrateShort vibrates for 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        new SystemSoundPlayer(app).playErrorFeedback();
        // The error feedback pattern has no delay, then a 300 ms vibration.
        assertArrayEquals(new long[]{0, 300}, shadowOf(vibrator).getPattern());
    }
}
