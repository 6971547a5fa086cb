/*
 * Produces a stable device identifier with three fallbacks. build first reads the id kept through
 * SDCard under KEY_DEVICE_ID for the given dbName, then a file at the external storage root, and
 * only if both give nothing makes a new MD5-based id. An id found in the file is copied back
 * through SDCard, and a new id is written to both places, so later calls find it in the first
 * step.
 */
package lyn.com.sdklib.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

import lyn.com.sdklib.SDCard;

import org.apache.commons.codec.digest.DigestUtils;

public class DeviceInfo {
    private final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    /**
     * Begins with a slash because it is appended directly to the external storage directory path.
     */
    private final String FILE_NAME = "/boanDevInfo.lyn";

    private Context context;
    /**
     * Passed unchanged to every SDCard call, so it selects where the id is read and written.
     */
    private String dbName = null;

    public DeviceInfo(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    public String build() {
        // Both null and "" send control on to the file lookup.
        String id = SDCard.getString(KEY_DEVICE_ID, context, dbName);
        if (id != null && !TextUtils.isEmpty(id)) {
            return id;
        }

        // Passing "" as the default makes every failure look like an empty result, which the
        // isEmpty test below treats as missing. Failures include missing storage, a missing file
        // or a read error, and an existing but empty file also returns "".
        id = getDevIdFromRootDir("");
        if (!TextUtils.isEmpty(id)) {
            SDCard.putString(KEY_DEVICE_ID, id, context, dbName);
            return id;
        }

        // A write failure in saveDevIdToRootDir is only printed, so the new id is still stored
        // through SDCard and returned.
        id = createId();
        SDCard.putString(KEY_DEVICE_ID, id, context, dbName);
        saveDevIdToRootDir(id);
        return id;
    }

    /**
     * Joins the product name, the OS release and a random UUID, then hashes the text with MD5 into
     * 32 lowercase hex characters. The UUID makes each call yield a different id, even on
     * identical devices.
     */
    private String createId() {
        StringBuffer ids = new StringBuffer();
        ids.append(Build.PRODUCT);
        ids.append(Build.VERSION.RELEASE);
        ids.append(UUID.randomUUID().toString());
        return DigestUtils.md5Hex(ids.toString());
    }

    /**
     * Reads the id file from the external storage root, trimming each line and joining the lines
     * with no separator, so "ab" and " cd" on two lines give "abcd". Returns defaultResult when
     * the storage checks fail, the file is absent or an IOException occurs.
     */
    private String getDevIdFromRootDir(String defaultResult) {
        File file = null;
        BufferedReader br = null;
        FileReader fr = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Continues when external storage is mounted, or when it is built in and not
                // removable.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        String path = Environment.getExternalStorageDirectory() + FILE_NAME;
                        file = new File(path);
                        if (file.exists()) {
                            fr = new FileReader(file);
                            br = new BufferedReader(fr);
                            StringBuffer stringBuffer = new StringBuffer();
                            String line;
                            while ((line = br.readLine()) != null) {
                                stringBuffer.append(line.trim());
                            }

                            Log.i("Device", "getDevIdFromRootDir");
                            return stringBuffer.toString();
                        }
                    }
                }
            }
        } catch (IOException e) {
            // The exception is only printed, and control falls through to the default return.
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                // skip
            }
        }

        return defaultResult;
    }

    /**
     * Writes id to the same file getDevIdFromRootDir reads. It creates the file if needed and
     * overwrites any earlier content, since append is false. Nothing is written when the storage
     * checks fail.
     */
    private void saveDevIdToRootDir(String id) {
        File file = null;
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        String path = Environment.getExternalStorageDirectory() + FILE_NAME;
                        file = new File(path);

                        Log.i("Device", "saveDevIdToRootDir:" + file.getPath());
                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        fw = new FileWriter(file, false);
                        bw = new BufferedWriter(fw);
                        bw.write(id);
                        bw.flush();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                // skip
            }
        }
    }
}
