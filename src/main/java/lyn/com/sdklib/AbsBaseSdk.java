/*
 * Gives every SdkInterface hook an empty body, so a concrete SDK class can extend it and override
 * only the hooks it needs.
 */
package lyn.com.sdklib;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * SdkInterface的空实现
 * 子类按需重写
 */
public abstract class AbsBaseSdk implements SdkInterface {

    /**
     * Returns null rather than an empty map, so code using the result must handle null until a
     * subclass overrides this.
     */
    @Override
    public Map<String, String> initBefore() {
        //需要重写处理
        return null;
    }

    @Override
    public void initAfter(Map<String, String> map, final ExecutorService taskExecutor) {
        //需要重写处理
    }

    @Override
    public void loginBefore() {
        //需要重写处理
    }

    @Override
    public void loginSuccess(String data) {
        //需要重写处理
    }

    @Override
    public void loginFail(String data) {
        //需要重写处理
    }

    /**
     * Like initBefore, yields null by default, whatever data is passed.
     */
    @Override
    public Map<String, String> callPayBefore(String data) {
        //需要重写处理
        return null;
    }

    @Override
    public void callPay(String data) {
        //需要重写处理
    }

    @Override
    public void callPayAfter(Map<String, String> map, final String data) {
        //需要重写处理
    }

    @Override
    public void enterGameAfter(Map<String, String> map, String data) {
        //需要重写处理
    }

    @Override
    public void levelAfter(Map<String, String> map, String data) {
        //需要重写处理
    }

    @Override
    public void logout() {
        //需要重写处理
    }

    @Override
    public void exitApp() {
        //需要重写处理
    }

}
