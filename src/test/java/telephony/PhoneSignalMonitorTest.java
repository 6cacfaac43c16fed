/*
 * Checks that PhoneSignalMonitor keeps the SignalStrength object the telephony service last
 * reported.
 */
package telephony;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class PhoneSignalMonitorTest {

    @Test
    public void keepsTheLatestSignalStrength() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before getInstance, so the monitor is created with them in
        // place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        PhoneSignalMonitor monitor = PhoneSignalMonitor.getInstance(app);
        SignalStrength strength = Shadow.newInstanceOf(SignalStrength.class);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(strength);
        // Same instance, not an equal copy. The shadow's setSignalStrength reaches the monitor
        // without any looper idle.
        assertSame(strength, monitor.signalStrength);
    }
}
