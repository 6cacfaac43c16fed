/*
 * Shows a debug screen with the platform and app version code, device model, device id and local
 * IP address, plus two buttons that open system settings. onCreate loads the layout, stores the
 * activity as context, then runs initViews, which finds the views, attaches the shared click
 * listener and fills in the text.
 */
package com.ixvoro.android.dcapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.helper.RequestHelper;
import com.ixvoro.android.dcapp.ui.base.TitleBarActivity;

import app.util.DeviceUtils;

public class DebugActivity extends TitleBarActivity {
    /**
     * Holds this activity; assigned in onCreate and used for package lookups.
     */
    private Context context;

    private TextView versionText;
    private TextView deviceModelText;
    private TextView deviceIdText;
    private TextView deviceSnText;
    private Button openSettingButton;
    private TextView ipText;
    private Button openAppMgrButton;

    /**
     * Requires setContentView to have already run, or every findViewById here returns null and the
     * listener calls fail.
     */
    private void initViews() {
        setTitle("调试设置");
        versionText = findViewById(R.id.activity_debug_version);
        deviceModelText = findViewById(R.id.activity_debug_device_model);
        deviceIdText = findViewById(R.id.activity_debug_device_id);
        deviceSnText = findViewById(R.id.activity_debug_device_sn);

        openSettingButton = findViewById(R.id.activity_debug_open_setting);
        openSettingButton.setOnClickListener(clickListener);

        ipText = findViewById(R.id.activity_debug_ip);
        openAppMgrButton = findViewById(R.id.activity_debug_open_app_mgr);
        openAppMgrButton.setOnClickListener(clickListener);

        PackageInfo pInfo = DeviceUtils.getPackageInfo(context);
        // Joins the platform string with the numeric version code, so platform "X" and code 12
        // give "Ver:X [12]".
        String versionName = "Ver:" + DeviceUtils.getPlatform() + " [" + pInfo.versionCode + "]";
        versionText.setText(versionName);
        String deviceId = RequestHelper.getDeviceId();
        String deviceModel = DeviceUtils.getDeviceModel();
        String ip=DeviceUtils.getLocalIpAddress();
        deviceModelText.setText(deviceModel);
        deviceSnText.setText(deviceId);
        deviceIdText.setText(deviceId);

        ipText.setText(ip);
    }

    /**
     * One listener serves both buttons and picks the settings intent by the clicked view's id
     * before starting it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.activity_debug_open_setting:
                    intent=new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    break;
                case R.id.activity_debug_open_app_mgr:
                    // The details-settings action reads the target app from a "package:" URI, so
                    // this app's own package name is put after that scheme.
                    Uri uri = Uri.parse("package:"+ DeviceUtils.getPackageInfo(context).packageName);
                    intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,uri);
                    break;
            }
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // context must be set before initViews, which passes it to DeviceUtils.getPackageInfo and
        // the click listener; calling initViews first would hand those calls a null context.
        context=this;
        initViews();
    }
}
