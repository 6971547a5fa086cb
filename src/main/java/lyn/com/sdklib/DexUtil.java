/*
 * Loads the SDK implementation at run time from a jar kept in the assets and exposes it through
 * static helpers. init captures the current Unity activity and its application context. load then
 * reads the manifest metadata and has loadPubSdk copy the jar into the cache directory and
 * instantiate two classes whose names come from native methods. Last, it stores a device number.
 * The loaded SM instance lives in sdkManager, which the dialog, home and login helpers read, so
 * init must succeed before goHome or login is called.
 */
package lyn.com.sdklib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.zenmerel.game.communication.U3D;
import com.unity3d.player.UnityPlayer;

import dalvik.system.DexClassLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lyn.com.sdklib.common.DeviceInfo;

public class DexUtil {
    public static String TAG = "DexUtil";
    public static Activity activity;
    public static Context context;
    public static boolean Debug;

    static {
        // Runs when the class is first initialized, so the native methods below are bound before
        // any of them is called.
        System.loadLibrary("DexUtil");
    }

    private static native String getSDKCoreName();

    public static native String getU3dNotifyName();

    /**
     * Returns the bytes of the named asset, which loadPubSdk writes to the cached jar.
     */
    public static native byte[] readFromAssets(AssetManager assets, String fileName);

    /**
     * Stays null until loadPubSdk has run init and setReportState on a loaded instance without an
     * exception.
     */
    private static SM sdkManager;

    public static SM getSdkManagerInstance() {
        return sdkManager;
    }

    /**
     * Reached through init; loading errors are logged and swallowed here, and init then checks for
     * a missing manager.
     */
    private static synchronized void load() {
        Log.e(TAG, "loadLibrary(DexUtil)");

        PackageManager pm = context.getPackageManager();

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (applicationInfo == null || applicationInfo.metaData == null) {
                Log.e(TAG, "applicationInfo and meteData is null");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            loadPubSdk(context, applicationInfo, Debug);
            // When loading produced no manager this call throws, so the catch below is reached and
            // setDeviceNo is skipped.
            getSdkManagerInstance().setActivity(activity);
            setDeviceNo(context);
        } catch (Exception e1) {
            Log.e("DexUtil", "load dex fail");
        }
    }

    private static void loadPubSdk(Context context, ApplicationInfo applicationInfo, boolean Debug) throws IOException {
        // The jar is copied only when this cached file is absent, e.g. on first run or after the
        // system clears the cache directory; otherwise it is reused.
        File file = new File(context.getCacheDir() + File.separator + "lyn_emp.jar");
        BufferedOutputStream bufferedOutputStream = null;
        OutputStream outputStream = null;
        byte[] bytes;
        // 首次运行时将assets中的jar写入缓存目录
        if (!file.exists()) {
            bytes = readFromAssets(context.getAssets(), "sdk_clz.jar");
            Log.d(TAG, "!file.exists()");
            try {
                outputStream = new FileOutputStream(file);
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                // If this write fails, the file created by FileOutputStream is deleted, so the
                // next run copies the jar again.
                bufferedOutputStream.write(bytes);
                bufferedOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
            } finally {
                if (null != bufferedOutputStream) {
                    bufferedOutputStream.close();
                }
                if (null != outputStream) {
                    outputStream.close();
                }
            }
        }

        Log.d(TAG, file.getAbsolutePath());

        // DexClassLoader needs a private directory for its optimized dex output; getDir creates it
        // if it is missing.
        File dexDir = context.getDir("dex", Context.MODE_PRIVATE);

        // The app's class loader is the parent, so classes in the jar resolve NotifyInterface and
        // SM to the same types this code casts to.
        DexClassLoader classLoader = new DexClassLoader(file.getAbsolutePath(), dexDir.getAbsolutePath(), null,
                context.getClassLoader());
        try {
            // Both class names come from the native library; any failure here is printed and
            // leaves sdkManager at its previous value.
            U3D.ni = (NotifyInterface) classLoader.loadClass(getU3dNotifyName()).newInstance();
            if (U3D.ni == null) {
                throw new RuntimeException("U3D.ni==null");
            }
            SM sm = (SM) classLoader.loadClass(getSDKCoreName()).newInstance();
            if (sm == null) {
                throw new RuntimeException("sm==null");
            }
            sm.init(context, applicationInfo, Debug);
            sm.setReportState(false);
            // Assigned only after init and setReportState return, so other methods see the
            // instance only once both calls have run.
            sdkManager = sm;
            Log.d(TAG, "loader class success");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows an exit confirmation with message as the positive label, handled by listener, and dis
     * as the negative label, which only dismisses; does nothing before the SDK is loaded.
     */
    public static void showConfirmDialog(String message, DialogInterface.OnClickListener listener, String dis) {
        if (getSdkManagerInstance() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getSdkManagerInstance().getActivity());
        builder.setTitle("确认退出吗？");
        builder.setPositiveButton(message, listener);
        builder.setIcon(getIcon(getSdkManagerInstance().getContext()));
        builder.setNegativeButton(dis, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static Drawable getIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getApplicationContext().getPackageManager());
    }

    /**
     * Sends the app to the home screen without finishing it, starting the launcher as a new task
     * from the manager's activity.
     */
    public static void goHome() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        getSdkManagerInstance().getActivity().startActivity(i);
    }

    public static void exit() {
        System.exit(0);
    }

    /**
     * Joins device ID, device number, uid, nick, source ID and ex with commas, e.g.
     * "d1,n7,42,bob,s3,x", and passes the result to the manager with code -99999.
     */
    public static void login(String uid, String nick, String ex) {
        StringBuffer sb = new StringBuffer();
        sb.append(SDCard.getString("DeviceID"));
        sb.append(",");
        sb.append(SDCard.getString("DeviceNo"));
        sb.append(",");
        sb.append(uid);
        sb.append(",");
        sb.append(nick);
        sb.append(",");
        sb.append(SDCard.getString("SourceID"));
        sb.append(",");
        sb.append(ex);
        getSdkManagerInstance().SdkToU3d(-99999, sb.toString());
    }

    /**
     * Prefers a VersionCode string saved in the shared-preferences file named by the APP_DATA_FILE
     * metadata and falls back to the package versionCode; returns an empty string when the package
     * lookup fails.
     */
    public static String getVersionCode(Context context) {
        String versionCode = "";
        try {

            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            SharedPreferences sharedPreferences = context.getSharedPreferences(applicationInfo.metaData.getString("APP_DATA_FILE"),
                    Context.MODE_PRIVATE);
            versionCode = sharedPreferences.getString("VersionCode", "");
            if (!TextUtils.isEmpty(versionCode)) {
                return versionCode;
            }
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pinfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("getVersionCode", versionCode);
        return versionCode;
    }

    /**
     * Must run while UnityPlayer.currentActivity is set; after a timed load it throws if no
     * manager exists, so the catch logs it, and otherwise it sends the OnSDKInited message.
     */
    public synchronized static void init(boolean debug) {
        try {
            context = UnityPlayer.currentActivity.getApplicationContext();
            activity = UnityPlayer.currentActivity;
            Debug = debug;
            long startTime = System.currentTimeMillis();
            load();
            long endTime = System.currentTimeMillis();
            Log.w(TAG, (endTime - startTime) + "ms" + "---SDK初始化");
            SM sm = getSdkManagerInstance();

            if (sm == null) {
                throw new RuntimeException("DexUtil.getSdkManagerInstance==null");
            }
            sm.SdkToU3d(-99999, "WaitSDK", "OnSDKInited", "Authorized completion");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a device number with DeviceInfo from the APP_DATA_FILE metadata and stores it under
     * DeviceNo, which login reads; does nothing without metadata.
     */
    private synchronized static void setDeviceNo(Context context) {
        String deviceNo;
        ApplicationInfo applicationInfo;
        PackageManager pm = context.getPackageManager();
        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (applicationInfo == null || applicationInfo.metaData == null) {
                return;
            }
            String APP_DATA_FILE = Metaes.getString(applicationInfo, "APP_DATA_FILE");
            DeviceInfo deviceInfo = new DeviceInfo(context, APP_DATA_FILE);
            deviceNo = deviceInfo.build();
            SDCard.putString("DeviceNo", deviceNo, context, APP_DATA_FILE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
