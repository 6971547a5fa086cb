/*
 * Dispatches a game command to the channel object held by the SDK core: it parses the JSON data
 * into fields, stores each in the app data preferences, then calls the channel hooks for commands
 * 1 to 9 and returns a result.
 */
package lyn.com.sdklib.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lyn.com.sdklib.DexUtil;
import lyn.com.sdklib.NotifyInterface;
import lyn.com.sdklib.SDCard;
import lyn.com.sdklib.SdkInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把u3d的命令交给渠道类（SdkCore.getSdkInterface）
 */
public class U3dNotify implements NotifyInterface {

    @Override
    public Object U3dToSdk(int cmd, String data) {
        SdkCore core = (SdkCore) DexUtil.getSdkManagerInstance();
        SdkInterface sdk = core == null ? null : core.getSdkInterface();
        // Checked before parsing, so nothing is stored when the core or its channel is missing.
        if (sdk == null) {
            return "SdkInterface is null";
        }
        // Every field the game sends is kept, so the channel can read it later through SDCard.
        Map<String, String> params = fields(data);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            SDCard.putString(entry.getKey(), entry.getValue());
        }
        switch (cmd) {
            case 1:
                // The value from initBefore goes straight to initAfter with the core's pool; the
                // answer is the init flag, not "ok".
                sdk.initAfter(sdk.initBefore(), core.taskExecutor);
                return core.channInitState;
            case 2:
                sdk.loginBefore();
                break;
            case 3:
                sdk.loginSuccess(data);
                break;
            case 4:
                sdk.loginFail(data);
                break;
            case 5:
                Map<String, String> payParams = sdk.callPayBefore(data);
                if (payParams != null) {
                    // Channel values overwrite game fields of the same key, so OrderSn on the next
                    // lines may come from either.
                    params.putAll(payParams);
                }
                sdk.callPay(data);
                sdk.callPayAfter(params, params.get("OrderSn"));
                break;
            case 6:
                sdk.enterGameAfter(params, data);
                break;
            case 7:
                sdk.levelAfter(params, data);
                break;
            case 8:
                sdk.logout();
                break;
            case 9:
                sdk.exitApp();
                break;
            // The fields are already stored even for an unknown command.
            default:
                return "unknown cmd";
        }
        return "ok";
    }

    private static Map<String, String> fields(String data) {
        Map<String, String> map = new HashMap<String, String>();
        // Empty or null data gives an empty map.
        if (TextUtils.isEmpty(data)) {
            return map;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString coerces non-string values, so {"Level":11} becomes "11".
                map.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            // Text that is not a JSON object throws here, before any field is stored.
            throw new IllegalArgumentException(data, e);
        }
        return map;
    }
}
