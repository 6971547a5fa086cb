/*
 * Implements the SDK core: init reads the SDK_INTERFACE meta-data, instantiates that class as the
 * channel, creates a shared thread pool and installs ExceptonLog. The getters and setters keep
 * state that U3dNotify reads, and the three SdkToU3d forms fill in a default method and game
 * object before one JSON message goes to Unity.
 */
package lyn.com.sdklib.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lyn.com.sdklib.ExceptonLog;
import lyn.com.sdklib.Metaes;
import lyn.com.sdklib.SM;
import lyn.com.sdklib.SdkInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK核心：创建meta-data SDK_INTERFACE指定的渠道类，并把消息发给Unity
 */
public class SdkCore implements SM {
    private static final String TAG = "SdkCore";
    private static final String GAME_OBJECT = "SDKCenter";

    private Context context;
    private Activity activity;
    private boolean debug;
    private boolean report;
    private SdkInterface sdkInterface;
    /**
     * Package-private so U3dNotify can return the flag for cmd 1 and hand the executor to the
     * channel.
     */
    boolean channInitState;
    ExecutorService taskExecutor;

    @Override
    public void init(Context context, ApplicationInfo applicationInfo, boolean debug) {
        this.context = context;
        this.debug = debug;
        String channel = Metaes.getString(applicationInfo, "SDK_INTERFACE");
        try {
            // The class comes from the context's class loader and needs a public no-argument
            // constructor; any failure is only logged and leaves sdkInterface null, which
            // U3dNotify answers with a message.
            sdkInterface = (SdkInterface) context.getClassLoader().loadClass(channel).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "SDK_INTERFACE " + channel, e);
        }
        taskExecutor = Executors.newCachedThreadPool();
        ExceptonLog.getInstance().init();
    }

    @Override
    public void setReportState(boolean report) {
        this.report = report;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setChannInitState(boolean state) {
        channInitState = state;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public SdkInterface getSdkInterface() {
        return sdkInterface;
    }

    @Override
    public void SdkToU3d(int cmd, String data) {
        // For example SdkToU3d(5, "ok") reaches SDKCenter.OnSdkToU3d as {"cmd":5,"data":"ok"}.
        SdkToU3d(cmd, "OnSdkToU3d", data);
    }

    @Override
    public void SdkToU3d(int cmd, String method, String data) {
        SdkToU3d(cmd, GAME_OBJECT, method, data);
    }

    /**
     * Sends {"cmd":cmd,"data":data}, the shape in which U3D answers the game.
     */
    @Override
    public void SdkToU3d(int cmd, String gameObject, String method, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("cmd", cmd);
            // A null data removes the key, so the message then carries only cmd.
            message.put("data", data);
        } catch (JSONException e) {
            Log.e(TAG, "SdkToU3d", e);
        }
        if (debug) {
            Log.d(TAG, gameObject + "." + method + " " + message);
        }
        UnityPlayer.UnitySendMessage(gameObject, method, message.toString());
    }
}
