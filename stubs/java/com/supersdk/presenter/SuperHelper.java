// Stand-in for the SuperSDK sign-in and billing service (not the real SDK).
package com.supersdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.supersdk.application.SuperApplication;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers every call synchronously on the caller's thread and logs it under the tag "SuperSDK".
 * Sign-in is a local guest account; there is no billing, so pay always answers pay_defeat.
 */
public class SuperHelper {
    private static final String TAG = "SuperSDK";
    private static final SuperHelper INSTANCE = new SuperHelper();

    private final String guestId = "guest-" + UUID.randomUUID().toString().substring(0, 8);
    private LogoutListen registeredLogoutListen;

    private SuperHelper() {
    }

    public static SuperHelper geApi() {
        return INSTANCE;
    }

    public void register_logoutListen(LogoutListen listen) {
        Log.i(TAG, "register_logoutListen");
        registeredLogoutListen = listen;
    }

    public void login(LoginListen listen) {
        Log.i(TAG, "login");
        String token = UUID.randomUUID().toString().replace("-", "");
        String message;
        try {
            JSONObject json = new JSONObject();
            json.put("super_user_id", guestId);
            json.put("token", token);
            message = json.toString();
        } catch (JSONException e) {
            Log.i(TAG, "login_defeat " + e.getMessage());
            listen.login_defeat(String.valueOf(e.getMessage()));
            return;
        }
        Log.i(TAG, "login_success " + message);
        listen.login_success(message);
    }

    public void pay(SupersdkPay pay, PayListen listen) {
        Log.i(TAG, "pay " + pay);
        String message = "unpaid: no billing in this stand-in";
        Log.i(TAG, "pay_defeat " + message);
        listen.pay_defeat(message);
    }

    /**
     * The stub sends the role data nowhere: it logs the fields and always answers
     * game_info_success with "ok", whereas the real service reports them to its server.
     */
    public void setData(GameInfor infor, GameInforListen listen) {
        Log.i(TAG, "setData " + infor);
        String message = "ok";
        Log.i(TAG, "game_info_success " + message);
        listen.game_info_success(message);
    }

    /**
     * The stub keeps no session, so it has nothing to end: every call answers logout_success with
     * "ok", unlike a real sign-out.
     */
    public void logout(LogoutListen listen) {
        Log.i(TAG, "logout");
        String message = "ok";
        Log.i(TAG, "logout_success " + message);
        listen.logout_success(message);
        if (registeredLogoutListen != null && registeredLogoutListen != listen) {
            registeredLogoutListen.logout_success(message);
        }
    }

    public void EndGame(final LogoutGameListen listen) {
        Log.i(TAG, "EndGame");
        Activity activity = SuperApplication.getResumedActivity();
        if (activity == null) {
            Log.i(TAG, "EndGame no resumed activity");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "EndGame confirm");
                        listen.confirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "EndGame cancel");
                        listen.cancel();
                    }
                })
                .show();
    }
}
