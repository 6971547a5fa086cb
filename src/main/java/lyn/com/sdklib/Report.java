/*
 * Keeps static reporting settings and offers helpers that read the installed version name and sign
 * a parameter map with an MD5 hex digest.
 */
package lyn.com.sdklib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

public class Report {
    private static boolean isGetValue;
    private static String reportUri = "";
    private static String key = "";
    private static int sourceId;
    private static boolean report = false;
    private static String versionName = "";

    public static void execute(String uri) {
    }

    public static void execute(String uri, Context context) {
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 按键排序拼接参数，附加密钥后取MD5
     *
     * @param data   参与签名的参数
     * @param appKey 签名密钥
     * @return MD5签名
     */
    private static String createSign(Map<String, String> data, String appKey) {
        // The TreeMap orders entries by key, so the signature does not depend on the iteration
        // order of the map passed in.
        Map<String, String> params = new TreeMap<>();
        params.putAll(data);
        StringBuilder signStr = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            signStr.append("&");
            signStr.append(entry.getKey());
            signStr.append("=");
            signStr.append(entry.getValue());
        }
        signStr.append(":");
        signStr.append(appKey);
        // Drops the leading ampersand; e.g. {b=2, a=1} with key k gives "a=1&b=2:k" before
        // hashing, and an empty map gives just "k".
        String sign = signStr.toString().substring(1, signStr.length());
        return DigestUtils.md5Hex(sign);
    }
}
