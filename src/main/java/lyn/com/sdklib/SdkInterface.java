/*
 * Declares the hooks an SDK integration supplies for init, login, payment, entering the game,
 * level changes, logout and exit; initBefore and callPayBefore return maps, and each After hook
 * takes a map.
 */
package lyn.com.sdklib;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * sdk接口
 */

public interface SdkInterface {

    Map<String, String> initBefore();

    void initAfter(Map<String, String> paramsMap, ExecutorService taskExecutor);

    void loginBefore();

    void loginSuccess(String data);

    void loginFail(String data);

    Map<String, String> callPayBefore(String data);

    void callPay(String data);

    void callPayAfter(Map<String, String> paramsMap, final String data);

    void enterGameAfter(Map<String, String> paramsMap, String data);

    void levelAfter(Map<String, String> paramsMap, String data);

    void logout();

    void exitApp();

}
