package com.ixvoro.android.appupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileProviderUtil extends FileProvider {
    public static Uri getUriForFile(Context context, File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This three-argument call resolves to FileProvider's static method; the authority
            // must match the one declared for this provider.
            fileUri = getUriForFile(
                    context.getApplicationContext(),
                    context.getPackageName() + ".fileprovider",
                    file);
        } else {
            // Below API 24, a plain file URI is returned.
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    @Override
    public boolean onCreate() {
        // Content providers are created when the app process starts, so this runs the updater's
        // background init before any activity.
        AppUpdater.initInBackground(this.getContext());
        return super.onCreate();
    }
}
