/*
 * Keeps the latest SignalStrength reported by the telephony service. The single instance starts
 * listening when it is created, and each update overwrites the stored value.
 */
package telephony;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneSignalMonitor {
    Context context;
    TelephonyManager telephonyManager;
    static PhoneSignalMonitor instance;
    private PhoneSignalMonitor(Context context){
        this.context = context;
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        startListening();
    }

    public static PhoneSignalMonitor getInstance(Context context){
        // The first caller's context is kept; contexts passed in later calls are ignored.
        if(instance==null)instance = new PhoneSignalMonitor(context);
        return instance;
    }


    PhoneStateListener listener = new PhoneStateListener(){
        @Override
        public void onSignalStrengthsChanged(SignalStrength s){
            Log.d("PhoneUtil" , "receive signalStrength");
            // This field stays null until the first callback arrives.
            signalStrength = s;
        }
    };

    public void startListening() {
        // Also subscribes to cell location updates, but the listener only handles changes in
        // signal strength.
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION);
    }
    SignalStrength signalStrength;

}
