/*
 * Runtime-permission helpers: checkPermission either confirms a permission or starts the system
 * request. verifyPermissions then reads the grant array that comes back with the same requestCode.
 */
package com.belralio.crowdsource.Utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * 已有权限返回 true；没有时向用户申请（结果回到 onRequestPermissionsResult）并返回 false
     */
    public static boolean checkPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Only this one permission is requested; false means the answer arrives later, not that it
        // was refused.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * 每一项都已授权才返回 true；空结果（申请被中断）返回 false
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
