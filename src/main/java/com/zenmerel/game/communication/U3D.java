/*
 * Takes a JSON command string with an int "cmd" and a string "data", hands it to ni.U3dToSdk and
 * wraps the answer as JSON. handler and ni are static and are set from outside before calls
 * arrive. Command 24 only posts an empty message to handler.
 */
package com.zenmerel.game.communication;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import lyn.com.sdklib.DexUtil;
import lyn.com.sdklib.NotifyInterface;

import org.json.JSONObject;

public class U3D {
    public static NotifyInterface ni;
    private static Handler handler;

    static String TAG = "U3dToSdk";

    public static void setHandler(Handler handler) {
        U3D.handler = handler;
    }

    /**
     * u3d调用sdk的入口函数
     */
    public static String U3dToSdk(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            int cmd = jsonObject.getInt("cmd");
            if (cmd == 24) {
                Message message = Message.obtain(handler);
                message.sendToTarget();
                return "init ing!";
            }
            // Command 24 returns above this check, so it works while ni is still null.
            if (ni == null)
                return "NotifyInterface is null";
            if (DexUtil.getSdkManagerInstance().isDebug()) {
                Log.d(TAG, info);
            }

            String data = jsonObject.getString("data");
            Object result = ni.U3dToSdk(cmd, data);

            // The reply has the form {"cmd":cmd,"data":result}. Bad JSON or a missing "cmd" or
            // "data" key goes to the catch, which returns the plain string "exception".
            JSONObject rsResult = new JSONObject();
            rsResult.put("cmd", cmd);
            rsResult.put("data", result);
            return rsResult.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "exception";
        }
    }
}
