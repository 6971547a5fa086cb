/*
 * Adapts the host SDK interface to SuperSDK calls, so the game's generic hooks become SuperSDK
 * login, payment, logout, exit and role-data reports. initAfter stores the current activity and
 * registers a logout listener that notifies the game engine with a switch-user event. Login hands
 * the SuperSDK user id and token on to DexUtil. Payment and role reports combine per-call
 * parameters with role and server values read from SDCard. The activity field is set only in
 * initAfter, so exitApp's confirm path relies on initAfter having run first.
 */
package com.wellavia.sanguo;

import android.app.Activity;
import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import lyn.com.sdklib.DexUtil;
import lyn.com.sdklib.SDCard;
import lyn.com.sdklib.SdkInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class Source implements SdkInterface {
    private static String TAG = "Source";
    private Activity activity = null;

    @Override
    public void initAfter(Map<String, String> paramsMap, ExecutorService executorService) {
        // Cached here for exitApp, which calls finish on it when the player confirms quitting.
        activity = DexUtil.getSdkManagerInstance().getActivity();
        // Marks the channel as initialised at once, without waiting on any SuperSDK callback.
        DexUtil.getSdkManagerInstance().setChannInitState(true);
        SuperHelper.geApi().register_logoutListen(new LogoutListen() {
            @Override
            public void logout_success(String message) {
                // Builds the payload as "PUserID,UserName", both read from SDCard, joined by a
                // single comma.
                String uid = SDCard.getString("PUserID")+","+SDCard.getString("UserName");
                // Forwards the account-switch event to the engine under code 13 with the method
                // name "OnSwitchUserResult".
                DexUtil.getSdkManagerInstance().SdkToU3d(13,"OnSwitchUserResult",uid);
            }

            @Override
            public void defeat(String message) {

            }

            @Override
            public void logout_defeat(String message) {

            }
        });
    }

    @Override
    public Map<String, String> initBefore() {
        // Supplies no extra parameters to the host before initialisation.
        return null;
    }

    @Override
    public void loginBefore() {
        Log.d(TAG, "loginBefore: ");
        SuperHelper.geApi().login(new LoginListen() {
            @Override
            public void login_success(String message) {
                // Expects SuperSDK's success message to be JSON with "super_user_id" and "token".
                // If either key is missing, the exception is only printed and DexUtil.login is
                // skipped.
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String uid = jsonObject.getString("super_user_id");
                    String token = jsonObject.getString("token");
                    // The user name argument is the fixed literal "username", not a value from the
                    // login reply.
                    DexUtil.login(uid,"username",token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, message);
            }

            @Override
            public void login_defeat(String message) {
                Log.e(TAG, message);
            }

            @Override
            public void defeat(String message) {
                Log.w(TAG, message);
            }
        });
    }

    @Override
    public void loginSuccess(String s) {

    }

    @Override
    public void loginFail(String s) {

    }
    @Override
    public void callPay(String s) {

    }

    @Override
    public Map<String, String> callPayBefore(String s) {
        return null;
    }

    @Override
    public void callPayAfter(Map<String, String> paramsMap, String orderSn) {
        Log.e(TAG, "callPayAfter");
        SupersdkPay supersdkPay = new SupersdkPay();
        // Each order is sent as a single unit; the quantity does not come from paramsMap.
        supersdkPay.setCount(1);
        supersdkPay.setGame_order_sn(orderSn);
        supersdkPay.setGood_id(paramsMap.get("ProductID"));
        supersdkPay.setGood_name(paramsMap.get("ProductName"));
        // PayMoney is divided by 100 before being set, so a PayMoney of "600" becomes 6.0.
        supersdkPay.setMoney(Float.parseFloat(paramsMap.get("PayMoney"))/100f);
        supersdkPay.setPay_time(System.currentTimeMillis()+"");
        // The game order number is sent twice, as the order id and as the remark.
        supersdkPay.setRemark(orderSn);
        // Role and server fields come from values stored in SDCard, not from paramsMap.
        supersdkPay.setRole_id(SDCard.getString("GRoleID"));
        supersdkPay.setRole_name(SDCard.getString("RoleName"));
        supersdkPay.setRole_level(SDCard.getString("Level"));
        supersdkPay.setService_id(SDCard.getString("ServerNo"));
        supersdkPay.setService_name(SDCard.getString("ServerName"));
        SuperHelper.geApi().pay(supersdkPay, new PayListen() {
            @Override
            public void pay_success(String message) {
                Log.d(TAG, "pay_success: ");
            }

            @Override
            public void pay_defeat(String message) {
                Log.d(TAG, "pay_defeat: ");
            }

            @Override
            public void defeat(String message) {
                Log.d(TAG, "defeat: 失败");
            }
        });
    }

    @Override
    public void logout() {
        SuperHelper.geApi().logout(new LogoutListen() {
            @Override
            public void logout_success(String message) {

            }

            @Override
            public void logout_defeat(String message) {

                Log.e(TAG, message);
            }

            @Override
            public void defeat(String message) {
                Log.e(TAG, message);
            }
        });
        // Logged right after the logout request is issued, before any listener callback reports
        // the outcome.
        Log.d(TAG, "注销成功");
    }

    @Override
    public void exitApp() {
        Log.d(TAG, "exitApp");
        SuperHelper.geApi().EndGame(new LogoutGameListen() {
            @Override
            public void confirm() {
                System.out.println("我是游戏退出方法");
                // finish closes the cached activity, then System.exit(0) ends the whole process.
                activity.finish();
                System.exit(0);
            }
            @Override
            public void cancel() {
                System.out.println("我是游戏取消方法");
            }
        });
    }

    @Override
    public void levelAfter(Map<String, String> paramsMap, String levelInfo) {
        submitData("levelup",paramsMap);
    }

    @Override
    public void enterGameAfter(Map<String, String> paramsMap, String enterInfo) {
        submitData("createrole",paramsMap);
    }

    /**
     * Shared by levelAfter and enterGameAfter, which differ only in the roleType string. The level
     * comes from paramsMap, while the other role fields come from SDCard. Money, experience,
     * description and party name are fixed values. Results are only logged.
     */
    private void submitData(String roleType,Map<String, String> paramsMap){
        GameInfor supersdkGameInfor = new GameInfor();
        supersdkGameInfor.setRole_type(roleType);
        supersdkGameInfor.setService_name(SDCard.getString("ServerName"));
        supersdkGameInfor.setService_id(SDCard.getString("ServerNo"));
        supersdkGameInfor.setRole_id(SDCard.getString("GRoleID"));
        supersdkGameInfor.setRole_name(SDCard.getString("RoleName"));
        supersdkGameInfor.setRole_level(paramsMap.get("Level"));
        supersdkGameInfor.setDescribe("");
        supersdkGameInfor.setMoney("0");
        supersdkGameInfor.setExperience("1");
        supersdkGameInfor.setVip(SDCard.getString("VIP"));
        supersdkGameInfor.setPartyName("");
        // The role time is the current time in milliseconds, converted to a string.
        supersdkGameInfor.setRole_time(System.currentTimeMillis()+"");
        SuperHelper.geApi().setData(supersdkGameInfor, new GameInforListen() {
            @Override
            public void game_info_success(String message) {
                Log.d(TAG, "game_info_success: 上报成功");
            }

            @Override
            public void game_info_defeat(String message) {
                Log.d(TAG, "game_info_defeat: 上报失败"+message);
            }

            @Override
            public void defeat(String message) {
                Log.d(TAG, "defeat: 上报失败"+message);
            }
        });
    }
}
