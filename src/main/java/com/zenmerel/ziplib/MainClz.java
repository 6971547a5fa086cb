/*
 * Unpacks the numbered assetbundles_android zip assets under gameData into the extraction folder
 * and reports progress to a Progress callback. The constructor decides whether work is needed and
 * builds the sorted archive list. start then either calls progress.finish at once or runs a
 * consumer thread. That thread reads events from a queue filled by ZipHandle tasks and launches
 * the archives four at a time. When every archive is done, it deletes leftover .zip files, stores
 * a persistent done flag through SDCard and passes the asset version to finish.
 */
package com.zenmerel.ziplib;

import android.content.Context;
import android.util.Log;

import com.zenmerel.ziplib.common.Info;
import com.zenmerel.ziplib.common.Progress;
import com.zenmerel.ziplib.utils.FileNameSort;
import com.zenmerel.ziplib.utils.FileUtil;
import com.zenmerel.ziplib.utils.SDCard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainClz {
    /**
     * 分包前的文件夹名
     */
    public final static String FILE_NAME_BEFORE = "assetbundles_android";
    private final String TAG = "MainClz";
    private final String FLAG_KEY = "FLAG_IS_UNZIP";

    private Progress progress = null;
    private Context context = null;
    private boolean needUnzip = false;
    /**
     * Version read from gameData/assetversion.txt. It stays 0 if reading fails, and finish then
     * receives 0.
     */
    int versionCode = 0;

    private List<FileNameSort> zipList = new ArrayList<FileNameSort>();

    public MainClz(Progress progress, Context context) {
        this.progress = progress;
        this.context = context;
        try {
            versionCode = FileUtil.getVersionCode(context);
            boolean state = SDCard.getBoolean(FLAG_KEY, context);
            // Skips only when an earlier run finished (flag true) and the bundled version is not
            // newer than progress.versionCode(). Bundled 5 against 5 skips; 6 against 5 unzips
            // again.
            if (state && versionCode <= progress.versionCode()) {
                needUnzip = false;
                return;
            }
            String[] files = context.getAssets().list("gameData");

            if (null == files || files.length < 1) {
                Log.e(TAG, "*****not found zip files*****");
                needUnzip = false;
                return;
            }

            for (String fileName : files) {
                if (fileName.startsWith(MainClz.FILE_NAME_BEFORE) && fileName.endsWith(".zip")) {
                    zipList.add(new FileNameSort(String.format("gameData/%s", fileName)));
                }
            }

            if (zipList.size() < 1) {
                needUnzip = false;
                return;
            }

            // FileNameSort compares by number, so android10.zip comes after android2.zip; string
            // order would put it before.
            Collections.sort(zipList);
            needUnzip = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动解压任务
     */
    public void start() {
        if (!needUnzip) {
            progress.finish(versionCode);
            return;
        }

        final int totalSize = zipList.size();
        // The cached pool runs the consumer thread plus the ZipHandle tasks, and at most four of
        // those tasks are in flight at once.
        final ExecutorService executorService = Executors.newCachedThreadPool();
        // Each archive puts two events, 1 after copying and 2 after unzipping, or -1 when it fails.
        // The consumer adds 0.5 per event, so current reaches totalSize only after 2 * totalSize
        // events.
        final BlockingQueue<Integer> progressQueue = new ArrayBlockingQueue<Integer>(100);

        executorService.execute(new Runnable() {
            float current = 0;

            @Override
            public void run() {
                try {
                    // Steps of 0.5 are exact in float, so this equality test is met exactly when
                    // current reaches totalSize.
                    while (totalSize != current) {
                        int type = progressQueue.take();
                        if (type < 0) {
                            // A task failed and has told progress.error; the flag stays unset, so
                            // the next start unzips again.
                            return;
                        }
                        current += 0.5f;
                        if (type == 1) {
                            progress.doing(new Info(totalSize, current, "正在复制文件"));
                        } else if (type == 2) {
                            progress.doing(new Info(totalSize, current, "正在解压文件"));
                        }

                        // 每完成一批（4个）后启动下一批
                        if (current % 4 == 0) {
                            // Batches run one after another. With 10 archives, batch 0–3 gives 8
                            // events; at current 4.0 batch 4–7 starts, at 8.0 batch 8–9 starts,
                            // and at 10.0 the loop ends.
                            int i = Math.round(current);
                            Log.i(TAG, "index=" + i);
                            exec(i, zipList, executorService, progressQueue, totalSize);
                        }
                    }

                    // The flag is written only after every archive has sent both events, so a
                    // failed or interrupted run repeats in full next time. An error inside
                    // clearFiles is reported, but the flag and finish still follow.
                    clearFiles(FileUtil.getU3dPath(context, MainClz.FILE_NAME_BEFORE));
                    SDCard.putBoolean(FLAG_KEY, true, context);
                    progress.finish(versionCode);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    progress.error(e);
                }
            }
        });

        // The first batch starts here on the caller's thread; later batches start from the
        // consumer.
        exec(0, zipList, executorService, progressQueue, totalSize);
    }

    private void exec(int start, final List<FileNameSort> list, ExecutorService executorService, BlockingQueue<Integer> progressQueue, int total) {
        // Starts at most four tasks from start and stops at total. A call with start >= total
        // starts nothing.
        final int max = start + 4;
        for (int i = start; i < max; i++) {
            if (i >= total) {
                return;
            }
            executorService.execute(new ZipHandle(list.get(i).getFileName(), context, progressQueue, progress));
        }
    }

    /**
     * 清除压缩包文件
     */
    private void clearFiles(String path) {
        // Removes every .zip left in the extraction folder, such as a copy that FileUtil.unZip
        // failed to delete, with one progress step per file. A missing folder gives a null
        // listing, and nothing happens.
        try {
            File[] files_del = new File(path).listFiles();
            Set<File> files = new HashSet<File>();
            if (files_del != null) {
                for (File file : files_del) {
                    if (file.isFile() && file.getName().toLowerCase().endsWith(".zip")) {
                        files.add(file);
                    }
                }
            }
            if (files.size() > 0) {
                float current = 0;
                float total = files.size();

                for (File file : files) {
                    FileUtil.delFile(file);
                    current += 1;
                    progress.doing(new Info(total, current, "正在清除冗余文件"));
                }
            }
        } catch (Exception e) {
            progress.error(e);
        }
    }
}
