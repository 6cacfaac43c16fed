/*
 * Wraps the utility library's permission flow. It requests a set of permissions, shows the
 * rationale dialog from AlertHelper when the library asks for one, and turns the library's result
 * into one of two app callbacks. The granted callback runs only when every requested permission is
 * granted; a partial grant only logs the missing ones, and a denial runs the denied callback.
 */
package com.ixvoro.android.dcapp.helper;

import android.Manifest;
import android.content.Context;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class PermissionRequester {

    public static final PermissionRequester instance = new PermissionRequester();

    private PermissionRequester() {
    }

    public final void requestPermissions(Context context, PermissionGrantedCallback grantedCallback, PermissionDeniedCallback deniedCallback, String... permissions) {
        PermissionUtils.permission(permissions)
                .rationale((activity, showRationaleCallback) -> {
                    AlertHelper.instance.showPermissionRationale(context, showRationaleCallback);
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {

                        Timber.e("permissionsGranted=%s", permissionsGranted.toString());

                        Timber.e("request permissions=%s", Arrays.asList(permissions));
                        // Rechecks every requested permission, not just the list the library
                        // reported, before calling grantedCallback.
                        boolean allGranted = PermissionUtils.isGranted(permissions);
                        if (allGranted) {
                            grantedCallback.onGranted();
                        } else {
                            // On a partial grant neither callback runs; each missing permission is
                            // only logged.
                            for (String item : permissions) {
                                if (!PermissionUtils.isGranted(item)) {
                                    Timber.e("permission=%s is not granted", item);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                        Timber.e("permissionsDeniedForever=%s,permissionsDenied=%s", permissionsDeniedForever.toString(), permissionsDenied.toString());

                        // Runs for both temporary and permanent denials, which are told apart only
                        // in the log.
                        deniedCallback.onDenied();
                    }
                })
                .request();
    }

    /**
     * Asks for location, phone state, storage read and write and camera in one request, so
     * grantedCallback needs all five.
     */
    public final void requestStorageAndLocationPermissions(Context context, PermissionGrantedCallback grantedCallback, PermissionDeniedCallback deniedCallback) {
        this.requestPermissions(context,
                grantedCallback,
                deniedCallback,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    public final void requestCameraPermission(Context context, PermissionGrantedCallback grantedCallback, PermissionDeniedCallback deniedCallback) {
        this.requestPermissions(context, grantedCallback, deniedCallback, Manifest.permission.CAMERA);
    }


    /**
     * Implemented by callers to react when the request ends in a denial.
     */
    public interface PermissionDeniedCallback {
        void onDenied();
    }

    public interface PermissionGrantedCallback {
        void onGranted();
    }
}
