/*
 * Runs a runtime-permission check and reports the outcome through three abstract callbacks that a
 * subclass supplies. checkPermissions requests any denied permissions under SELF_REQUEST_CODE and
 * keeps the runnable in a field. The hosting activity must pass its permission result to
 * recheckPermissions, which then calls authorized with that stored runnable, or noAuthorization
 * for the first refused permission. Below API 23 no request is made and ignore is called instead.
 */
package lyn.com.sdklib.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionsManager {

    private static final String PACKAGE_URL_SCHEME = "package:";
    private static final int SELF_REQUEST_CODE = 24314464;
    /**
     * Filled from UnityPlayer.currentActivity on the first checkPermissions call and kept after
     * that.
     */
    private Activity mTargetActivity;
    /**
     * Holds the runnable between the request and the later result in recheckPermissions. A second
     * checkPermissions call before that result replaces it.
     */
    private Runnable runnable;

    public abstract void authorized(int requestCode, Runnable runnable);

    public abstract void noAuthorization(int requestCode, String permission);

    public abstract void ignore(int requestCode, Runnable runnable);

    public PermissionsManager() {

    }

    public void checkPermissions(Runnable runnable, String... permissions) {
        if (null == mTargetActivity) {
            mTargetActivity = UnityPlayer.currentActivity;
        }

        this.runnable = runnable;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                // Only permissions reported as denied go into the request; granted ones are
                // dropped.
                if (ContextCompat.checkSelfPermission(mTargetActivity.getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED) {
                    permissionList.add(permission);
                }
            }

            if (!permissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                String[] deniedPermissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
                ActivityCompat.requestPermissions(mTargetActivity, deniedPermissions, SELF_REQUEST_CODE);
            } else {
                // When all are granted, the callback fires synchronously inside this call and no
                // request dialog appears.
                authorized(SELF_REQUEST_CODE, runnable);
            }
        } else {
            ignore(SELF_REQUEST_CODE, runnable);
        }
    }

    public void recheckPermissions(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored.
        if (SELF_REQUEST_CODE != requestCode) return;

        int iLen = permissions.length;
        // Stops at the first denial, so only that permission is reported. With empty arrays the
        // loop is skipped and authorized runs.
        for (int j = 0; j < iLen; j++) {
            if (grantResults[j] == PackageManager.PERMISSION_DENIED) {
                //拒绝授权
                noAuthorization(requestCode, permissions[j]);
                return;
            }
        }

        authorized(requestCode, runnable);
    }

    /**
     * Opens this app's details page in system settings through a "package:<name>" URI, then kills
     * the current process right after starting it, so no code after this call runs.
     */
    public static void startAppSettings(Activity context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + context.getPackageName()));

        context.startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
