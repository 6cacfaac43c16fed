/*
 * Declares the single member-injection entry point for the upload service.
 */
package com.ixvoro.android.dcapp.di.component;

import com.ixvoro.android.dcapp.service.UploadService;

public interface ServiceInjector {

    void injectUploadService(UploadService service);
}
