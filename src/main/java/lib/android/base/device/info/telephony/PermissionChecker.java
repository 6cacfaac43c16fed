package lib.android.base.device.info.telephony;

import android.Manifest;
import android.content.Context;

import com.blankj.utilcode.util.PermissionUtils;

/**
 * Whether the phone-state and storage permissions that uploads need are granted.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /**
     * True only when both permissions are granted. If either is missing, the result is false.
     */
    public static boolean checkPermission(Context context) {
        return PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
