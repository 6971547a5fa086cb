/*
 * Static helpers that read and write single keys in one private SharedPreferences file, which is
 * looked up again on each call. Each put commits synchronously, and each get returns a fixed
 * default when the key is absent.
 */
package com.zenmerel.ziplib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SDCard {
    /**
     * The file name is the package name plus this suffix, so package a.b uses
     * a.b.boan.do.resource.
     */
    private static final String DB_NAME = ".boan.do.resource";

    public static void putString(String key, String value, Context context) {
        SharedPreferences sz = context.getSharedPreferences(context.getPackageName() + DB_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sz.edit();
        editor.putString(key, value);
        // commit writes to disk before returning and blocks the caller; its success result is
        // ignored.
        editor.commit();
    }

    public static String getString(String key, Context context) {
        SharedPreferences sz = context.getSharedPreferences(context.getPackageName() + DB_NAME, Context.MODE_PRIVATE);
        return sz.getString(key, "");
    }

    public static void putBoolean(String key, boolean value, Context context) {
        SharedPreferences sz = context.getSharedPreferences(context.getPackageName() + DB_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sz.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * An absent key reads as false, which MainClz treats as not yet unpacked.
     */
    public static boolean getBoolean(String key, Context context) {
        SharedPreferences sz = context.getSharedPreferences(context.getPackageName() + DB_NAME, Context.MODE_PRIVATE);
        return sz.getBoolean(key, false);
    }

    public static void putInt(String key, int value, Context context) {
        SharedPreferences sz = context.getSharedPreferences(context.getPackageName() + DB_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sz.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns 0 for an absent key, which looks the same as a stored 0.
     */
    public static int getInt(String key, Context context) {
        SharedPreferences sz = context.getSharedPreferences(context.getPackageName() + DB_NAME, Context.MODE_PRIVATE);
        return sz.getInt(key, 0);
    }

    /**
     * Returns null for an absent key, unlike the other getters, whose defaults are never null.
     */
    public static Set<String> getStringSet(String key, Context context) {
        SharedPreferences sz = context.getSharedPreferences(context.getPackageName() + DB_NAME, Context.MODE_PRIVATE);
        return sz.getStringSet(key, null);
    }

    public static void putStringSet(String key, Set<String> data, Context context) {
        SharedPreferences sz = context.getSharedPreferences(context.getPackageName() + DB_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sz.edit();
        editor.putStringSet(key, data);
        editor.commit();
    }

    /**
     * Removes only the given key; the other entries in the file stay.
     */
    public static void clear(String key, Context context) {
        SharedPreferences sz = context.getSharedPreferences(context.getPackageName() + DB_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sz.edit();
        editor.remove(key);
        editor.commit();
    }
}
