/*
 * File helpers for the unpacking flow: finding the extraction folder, copying an asset stream to a
 * file, extracting a zip, deleting a file and reading the bundled asset version. ZipHandle calls
 * assetInputstreamToFile and then unZip on a copy placed in the folder from getU3dPath. unZip
 * extracts into that same folder and then deletes the copy. The copy helpers read in 5 KB chunks
 * and swallow errors while closing streams.
 */
package com.zenmerel.ziplib.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

    private String TAG = FileUtil.class.toString();
    private final int BUFFER_SIZE = 5 * 1024;

    public static String getU3dPath(Context context, String folder) {
        File externalFilesDir = null;

        // External storage is used when it is mounted or built in; otherwise the app's internal
        // files folder is used. In both fallbacks mkdir creates only the last directory and its
        // result is not checked, so the path is returned either way.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            externalFilesDir = context.getExternalFilesDir(folder);
            if (externalFilesDir == null) {
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String packageName = context.getPackageName();
                externalFilesDir = new File(absolutePath + "/Android/data/" + packageName + "/files/" + folder);
                if (!externalFilesDir.exists())
                    externalFilesDir.mkdir();
            }
        } else {
            String path_file_name = context.getFilesDir() + "/" + folder;
            externalFilesDir = new File(path_file_name);
            if (!externalFilesDir.exists()) {
                String absolutePath = Environment.getDataDirectory().getAbsolutePath();
                String packageName = context.getPackageName();
                externalFilesDir = new File(absolutePath + "/data/" + packageName + "/files/" + folder);
                if (!externalFilesDir.exists())
                    externalFilesDir.mkdir();
            }
        }

        return externalFilesDir.getAbsolutePath();
    }

    /**
     * 解析输入流到文件
     */
    public void assetInputstreamToFile(InputStream is, File file) throws IOException, InterruptedException {
        // A null file returns at once without reading from is.
        if (null == file)
            return;
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        // createNewFile returns false for an existing file, and FileOutputStream then truncates
        // it, so a rerun overwrites the old copy.
        file.createNewFile();
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            byte data[] = new byte[BUFFER_SIZE];
            int count = 0;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } finally {
            try {
                if (null != os)
                    os.close();
                if (null != is)
                    is.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * @param zipFile    Zip源文件
     * @param targetPath Zip目标文件路径
     */
    public void unZip(String zipFile, String targetPath) throws IOException, InterruptedException {
        ZipFile zipFileObj = null;
        InputStream is = null;
        OutputStream os = null;

        File loc = new File(zipFile);
        try {
            // ZipFile's Charset constructor exists only from API 24, so older devices decode entry
            // names with the default UTF-8.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                zipFileObj = new ZipFile(loc, Charset.forName("GBK"));
            } else {
                zipFileObj = new ZipFile(loc);
            }
            Enumeration<? extends ZipEntry> enumeration = zipFileObj.entries();
            ZipEntry zipEntry = null;

            while (enumeration.hasMoreElements()) {
                zipEntry = enumeration.nextElement();
                if (zipEntry.isDirectory()) {
                    // 目录条目跳过，目录在写文件时创建
                } else {
                    is = zipFileObj.getInputStream(zipEntry);
                    String fileName = zipEntry.getName();
                    File writeFile = new File(targetPath + File.separator + fileName);
                    if (!writeFile.exists()) {
                        // 创建父目录
                        File parentDir = writeFile.getParentFile();
                        parentDir.mkdirs();
                    }
                    // is and os hold only the current entry's streams. They are closed when that
                    // entry reaches end of input, and the finally block closes the last ones again
                    // if a read or write throws.
                    writeFile.createNewFile();
                    os = new FileOutputStream(writeFile);
                    int len;
                    byte[] bytes = new byte[BUFFER_SIZE];
                    while (true) {
                        len = is.read(bytes);
                        if (-1 != len) {
                            os.write(bytes, 0, len);
                        } else {
                            is.close();
                            os.close();
                            break;
                        }
                    }
                }
            }

            zipFileObj.close();
            // The copy is renamed to a fresh random name in targetPath and then deleted. The
            // delete result is only logged, and a copy that survives is removed later by
            // MainClz.clearFiles.
            String tempName = UUID.randomUUID().toString().replace("-", "") + ".zip";
            File file = new File(targetPath + "/" + tempName);
            loc.renameTo(file);
            boolean deleted = file.delete();
            Log.w(TAG, tempName + " del state=" + deleted);
        } finally {
            try {
                if (null != zipFileObj)
                    zipFileObj.close();
                if (null != is)
                    is.close();
                if (null != os)
                    os.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 初次删除不彻底时，第二次删除时重改名尝试
     */
    public static boolean delFile(File file) {
        if (!file.exists()) {
            // 如果文件不存在，说明已经删除
            return true;
        }
        // Renames to the path plus the current millisecond count (a.zip becomes a.zip followed by
        // digits), then deletes the new name. If the rename fails, the new path does not exist,
        // false is returned and the file stays in place.
        String tmpPath = file.getPath() + System.currentTimeMillis();
        File to = new File(tmpPath);
        file.renameTo(to);
        return to.delete();
    }


    /**
     * Reads the file in 4-byte chunks, trims each chunk and joins them, so "12\n" gives 12.
     * Non-numeric text throws NumberFormatException, and a missing asset throws an IOException
     * from open.
     */
    public static int getVersionCode(Context context) throws IOException {
        InputStream in = null;

        try {
            in = context.getAssets().open("gameData/assetversion.txt");
            if (in == null)
                return 0;

            byte[] data = new byte[4];

            StringBuffer buffer = new StringBuffer();

            int read;
            while ((read = in.read(data)) != -1) {
                buffer.append(new String(data, 0, read).trim());
            }
            return Integer.parseInt(buffer.toString().trim());
        } finally {
            if (in != null)
                in.close();
        }
    }
}
