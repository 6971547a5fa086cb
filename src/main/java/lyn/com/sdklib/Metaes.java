/*
 * Reads one string value from an application's manifest meta-data bundle by key.
 */
package lyn.com.sdklib;

import android.content.pm.ApplicationInfo;

/**
 * 读取manifest中的meta-data
 */
public class Metaes {
    public static String getString(ApplicationInfo applicationInfo, String key) {
        return applicationInfo.metaData.getString(key);
    }
}
