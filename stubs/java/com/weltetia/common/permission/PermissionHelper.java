package com.weltetia.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for the app SDK's permission helper. Asks Android for what is missing and answers the
 * callback once BaseActivity hands the result back.
 */
public class PermissionHelper {

    private static final SparseArray<PermissionResultCallBack> PENDING = new SparseArray<>();
    private static int nextRequestCode = 1;

    /**
     * Names who asks: module, page and purpose.
     */
    public static Bundle generateBundle(String module, String page, String purpose) {
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        bundle.putString("page", page);
        bundle.putString("purpose", purpose);
        return bundle;
    }

    /**
     * True when every permission is already granted. Otherwise asks for them and returns false;
     * the callback hears the answer later. The bundle and the flag are not read: Android's own
     * prompt is the only one here.
     */
    public static boolean hasGrantedPermissions(Activity activity, Bundle bundle, String[] permissions,
                                                boolean showRationale, PermissionResultCallBack callBack) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            // Request codes must fit in 16 bits for FragmentActivity.
            int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode % 0xFFFF + 1;
            PENDING.put(requestCode, callBack);
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        return granted;
    }

    /**
     * Called by BaseActivity. Granted means every asked permission was granted.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionResultCallBack callBack = PENDING.get(requestCode);
        if (callBack == null) {
            return;
        }
        PENDING.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    public abstract static class PermissionResultCallBack {
        public abstract void onGranted();

        public abstract void onDenied();
    }
}
