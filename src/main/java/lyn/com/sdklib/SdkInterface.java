package lyn.com.sdklib;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * sdk接口
 */

public interface SdkInterface {

    /**
     * AbsBaseSdk gives empty defaults for all of these, and there both map-returning methods
     * return null.
     */
    Map<String, String> initBefore();

    void initAfter(Map<String, String> int_param, ExecutorService taskExecutor);

    void loginBefore();

    void loginSuccess(String int_data);

    void loginFail(String int_data);

    Map<String, String> callPayBefore(String int_data);

    void callPay(String int_data);

    void callPayAfter(Map<String, String> int_param, final String int_data);

    void enterGameAfter(Map<String, String> int_param, String int_data);

    void levelAfter(Map<String, String> int_param, String int_data);

    void logout();

    void exitApp();

}
