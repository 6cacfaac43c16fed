/*
 * Sets the package-private pendingStore field of an UploadService to a SyncService.
 */
package com.ixvoro.android.dcapp.service;

import com.ixvoro.android.dcapp.service2.SyncService;

public final class UploadServiceInjector {

    public static void injectPendingStore(UploadService target, SyncService pendingStore){
        target.pendingStore = pendingStore;
    }

}
