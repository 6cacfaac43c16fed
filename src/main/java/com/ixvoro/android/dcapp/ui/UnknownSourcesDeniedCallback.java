/*
 * When the unknown-sources install permission is refused, opens the system settings screen for it.
 * It then arranges, through a fresh installPermissionResult holder observed by
 * UnknownSourcesResultObserver, for installApk to retry the same APK.
 */
package com.ixvoro.android.dcapp.ui;

import android.content.Intent;
import android.provider.Settings;

import androidx.lifecycle.MutableLiveData;

import com.ixvoro.android.dcapp.helper.PermissionRequester;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

class UnknownSourcesDeniedCallback implements PermissionRequester.PermissionDeniedCallback {
    final LoginActivity loginActivity;
    final File apkFile;

    UnknownSourcesDeniedCallback(LoginActivity loginActivity, File apkFile) {
        this.loginActivity = loginActivity;
        this.apkFile = apkFile;
    }

    @Override
    public void onDenied() {
        ToastUtils.showLong("请打开权限，继续升级");
        //跳转到设置--安装未知来源应用界面
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // Request code 100 is the one onActivityResult matches before it sets the holder to true.
        loginActivity.startActivityForResult(intent, 100);
        // A new holder for each denial, so no earlier result or observer runs installApk again.
        loginActivity.installPermissionResult = new MutableLiveData<>();
        loginActivity.installPermissionResult.observe(loginActivity, new UnknownSourcesResultObserver(this));
    }
}
