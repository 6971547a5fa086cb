/*
 * Stores and reads string values in private shared preferences; the short forms use the file named
 * by the APP_DATA_FILE meta-data of DexUtil.context.
 */
package lyn.com.sdklib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class SDCard {
    /**
     * Without a file name, values go to DexUtil.context's APP_DATA_FILE preferences, where
     * DexUtil.getVersionCode reads VersionCode.
     */
    public static void putString(String key, String value) {
        putString(key, value, DexUtil.context, appDataFile(DexUtil.context));
    }

    public static String getString(String key) {
        return getString(key, DexUtil.context, appDataFile(DexUtil.context));
    }

    /**
     * dbName selects the preferences file; the same name must be used to read the value back.
     */
    public static void putString(String key, String value, Context context, String dbName) {
        SharedPreferences sz = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sz.edit();
        editor.putString(key, value);
        // commit writes synchronously, so a getString right after it sees the value.
        editor.commit();
    }

    public static String getString(String key, Context context, String dbName) {
        SharedPreferences sz = context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        // A missing key returns "".
        return sz.getString(key, "");
    }

    /**
     * Looks the file name up on each call; a package that cannot be found becomes an unchecked
     * IllegalStateException.
     */
    private static String appDataFile(Context context) {
        try {
            return Metaes.getString(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA), "APP_DATA_FILE");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
