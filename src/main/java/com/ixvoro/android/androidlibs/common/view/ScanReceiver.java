package com.ixvoro.android.androidlibs.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

public class ScanReceiver extends BroadcastReceiver {
    /**
     * Created eagerly, so register, unregister and every field share this same object.
     */
    private static final ScanReceiver instance = new ScanReceiver();
    private ScanDataListener listener;

    private ScanReceiver() {
        Log.d("ScannerReceiver", "create");
    }

    public static void register(Context context) {
        IntentFilter _filter = new IntentFilter("com.ixvoro.android.receivescanaction");
        // The same instance is always registered, so a later unregister with that context removes
        // it.
        context.registerReceiver(getInstance(), _filter);
        Log.d("ScannerReceiver", "registerReceiver");
    }

    public static ScanReceiver getInstance() {
        return instance;
    }

    public static void unregister(Context context) {
        try {
            if (context != null) {
                context.unregisterReceiver(getInstance());
            }
            Log.d("ScannerReceiver", "unregisterReceiver");
        } catch (Exception e) {
            // Exceptions are logged and swallowed, including the one thrown when the receiver was
            // never registered with this context.
            e.printStackTrace();
            Log.e("ScannerReceiver", "unregistReceiver error", e);
        }
    }

    public ScanDataListener getListener() {
        return listener;
    }

    public void setListener(ScanDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String _data = intent.getStringExtra("data");
        Log.d("ScannerReceiver", "receive data:" + _data);
        // Null or empty payloads are dropped, so listeners never see them.
        if (listener != null && !TextUtils.isEmpty(_data)) {
            listener.onData(_data);
        }
    }

    public interface ScanDataListener {
        void onData(String data);
    }
}
