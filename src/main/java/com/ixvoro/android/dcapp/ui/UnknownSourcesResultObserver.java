/*
 * Retries installApk with the stored APK file whenever the observed holder changes, ignoring the
 * value it carries.
 */
package com.ixvoro.android.dcapp.ui;

import androidx.lifecycle.Observer;

class UnknownSourcesResultObserver implements Observer<Boolean> {
    final UnknownSourcesDeniedCallback owner;

    UnknownSourcesResultObserver(UnknownSourcesDeniedCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Boolean installPermissionResult) {
        owner.loginActivity.installApk(owner.apkFile);
    }
}
