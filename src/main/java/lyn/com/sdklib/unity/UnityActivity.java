/*
 * Base activity that hosts a UnityPlayer behind a splash image and a runtime-permission check.
 * onCreate shows the splash drawable and builds a PermissionsManager whose callbacks lead to
 * authAfter or to a settings dialog. From API 23 it then creates the player at once and defers the
 * check to the static unityHandler; below that it runs the check first and creates the player in
 * its callback. A message on the U3D handler runs DexUtil.init and unZip, then hides the splash.
 * Lifecycle, focus, configuration and input events go to the player once it exists.
 */
package lyn.com.sdklib.unity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;

import com.zenmerel.game.communication.U3D;
import com.unity3d.player.UnityPlayer;

import java.util.Set;

import lyn.com.sdklib.DexUtil;
import lyn.com.sdklib.SM;
import lyn.com.sdklib.SdkInterface;
import lyn.com.sdklib.common.PermissionsManager;
import lyn.com.sdklib.common.Splash;

/**
 * 功能：Unity活动基类
 */
public abstract class UnityActivity extends Activity {
    /**
     * Assigned in onCreate only on API 23 and up. There the permission check runs when its exec is
     * called, not during onCreate.
     */
    public static UnityHandler unityHandler;

    /**
     * Null until a UnityPlayer is built, which below API 23 happens inside the permission
     * callback; hence the null checks in every forwarding method.
     */
    protected UnityPlayer mUnityPlayer;

    private PermissionsManager permissionsManager = null;
    /**
     * Filled once in onCreate from permissions() and passed to every check.
     */
    private String[] permissionsArray = null;

    /**
     * Hook run before the permission check. The default just runs the runnable, which must not be
     * null, and an override must still run it or the check never happens.
     */
    protected void authBefore(Runnable runnable) {
        Log.i(DexUtil.TAG, "authBefore");
        runnable.run();
    }

    /**
     * Hook run once permissions are granted or not needed. The default runs the runnable unless it
     * is null.
     */
    protected void authAfter(Runnable runnable) {
        Log.i(DexUtil.TAG, "authAfter");
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Shown for the first refused permission. key must name a string resource, because it is
     * looked up with getIdentifier: that returns 0 when none exists, and getString then throws.
     * The dialog is not cancelable. Its cancel button kills the process, and its settings button
     * calls startAppSettings, which also kills it.
     */
    private void showMissDialog(String key) {
        Resources resources = getResources();
        Drawable drawable = getApplicationInfo().loadIcon(getPackageManager());
        new AlertDialog.Builder(this)
                .setIcon(drawable)
                .setCancelable(false)
                .setTitle(resources.getIdentifier("SDK_LIB_DIALOG_MESSAGE", "string", getPackageName()))
                .setMessage(" * " + resources.getString(resources.getIdentifier(key, "string", getPackageName())))
                .setNegativeButton(resources.getIdentifier("SDK_LIB_DIALOG_BTN_CANCLE", "string", getPackageName()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setPositiveButton(resources.getIdentifier("SDK_LIB_DIALOG_BTN_SET", "string", getPackageName()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionsManager.startAppSettings(UnityActivity.this);
                    }
                })
                .create()
                .show();
    }

    /**
     * Permissions to request; onCreate copies the set into an array once.
     */
    public abstract Set<String> permissions();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Guards against a result that arrives before onCreate creates the manager.
        if (permissionsManager != null) {
            permissionsManager.recheckPermissions(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any message on this handler triggers these steps, since msg is not inspected. The
        // handler is made in onCreate on the main thread, so the steps run there.
        U3D.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                DexUtil.init(debug());
                unZip();
                Splash.hide();
            }
        });

        // Must come before setContentView or Android throws; here it also precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBX_8888);
        Resources resources = getResources();
        ImageView imageView = new ImageView(this);
        int splashId = resources.getIdentifier("splash", "drawable", getPackageName());
        imageView.setBackgroundResource(splashId);
        // This image stays as the content until the UnityPlayer replaces it below.
        setContentView(imageView);

        Set<String> permissions = permissions();
        permissionsArray = new String[permissions.size()];
        permissions.toArray(permissionsArray);

        Log.w(DexUtil.TAG, "permissionsArray=" + permissionsArray.length);
        // ignore forwards to authorized, so below API 23 the runnable still passes through
        // authAfter.
        permissionsManager = new PermissionsManager() {
            @Override
            public void authorized(int requestCode, Runnable runnable) {
                Log.w(DexUtil.TAG, "authorized");
                authAfter(runnable);
            }

            @Override
            public void noAuthorization(int requestCode, String permission) {
                Log.w(DexUtil.TAG, "noAuthorization");
                showMissDialog(permission);
            }

            @Override
            public void ignore(int requestCode, Runnable runnable) {
                Log.w(DexUtil.TAG, "ignore");
                authorized(requestCode, runnable);
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            unityHandler =  new UnityHandler() {
                @Override
                public void exec(final Runnable runnable) {
                    authBefore(new Runnable() {
                        @Override
                        public void run() {
                            checkPermissions(permissionsManager, permissionsArray, runnable);
                        }
                    });
                }
            };

            // On API 23 and up the player starts at once, and Splash.show lays the splash image
            // over it again.
            mUnityPlayer = new UnityPlayer(this);
            setContentView(mUnityPlayer);
            Splash.show(mUnityPlayer);
            mUnityPlayer.requestFocus();
        } else {
            authBefore(new Runnable() {
                @Override
                public void run() {
                    // Below API 23, checkPermissions reaches ignore synchronously, so this
                    // runnable runs while onCreate is still executing.
                    checkPermissions(permissionsManager, permissionsArray, new Runnable() {
                        @Override
                        public void run() {
                            mUnityPlayer = new UnityPlayer(UnityActivity.this);
                            setContentView(mUnityPlayer);
                            Splash.show(mUnityPlayer);
                            // These direct calls pass resume and focus to the player that was just
                            // created.
                            onResume();
                            onWindowFocusChanged(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * With no manager, the runnable goes straight to authAfter without any check.
     */
    private void checkPermissions(PermissionsManager permissionsManager, String[] permissions, Runnable runnable) {
        if (permissionsManager == null) {
            authAfter(runnable);
        } else {
            permissionsManager.checkPermissions(runnable, permissions);
        }
    }

    /**
     * Value given to DexUtil.init when the U3D handler fires; subclasses override it to change
     * that.
     */
    protected boolean debug() {
        return false;
    }

    /**
     * Empty hook run on the U3D message, after DexUtil.init and before the splash is hidden.
     */
    protected void unZip() {
    }

    // 返回键交给SDK处理退出
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is never called, so back does not close the activity. If there is no
        // SM instance or interface, back does nothing.
        SM sdkManager = DexUtil.getSdkManagerInstance();
        if (sdkManager != null) {
            SdkInterface sdkInterface = sdkManager.getSdkInterface();
            if (sdkInterface != null) {
                sdkInterface.exitApp();
            }
        }
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    @Override protected void onDestroy ()
    {
        if (mUnityPlayer != null) {
            // The player quits before the activity's own teardown.
            mUnityPlayer.quit();
        }

        super.onDestroy();
    }

// Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
    }

// Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
    }

// Forward configuration changes to Unity on SM-G95* models only.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Matches any model string that contains the text anywhere, not only as a prefix.
        if(!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.contains("SM-G95")) {
            if (mUnityPlayer != null) {
                mUnityPlayer.configurationChanged(newConfig);
            }
        }
    }

// Forward ACTION_MULTIPLE key events straight to UnityPlayer.
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }
// Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * When the player exists, its injectEvent result is returned and the default handling is
     * skipped; the touch and generic-motion handlers below follow the same pattern.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)  { if (mUnityPlayer != null) return mUnityPlayer.injectEvent(event); return super.onKeyDown(keyCode, event); }
    @Override public boolean onTouchEvent(MotionEvent event)         { if (mUnityPlayer != null) return mUnityPlayer.injectEvent(event); return super.onTouchEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) {if (mUnityPlayer != null) return mUnityPlayer.injectEvent(event); return super.onGenericMotionEvent(event); }
}
