/*
 * Copies one zip asset into the extraction folder under a random name and unzips it there,
 * reporting to MainClz through the shared queue. It puts 1 after the copy and 2 after the unzip.
 * On an IOException or interruption it calls progress.error and offers -1.
 */
package com.zenmerel.ziplib;

import android.content.Context;

import com.zenmerel.ziplib.common.Progress;
import com.zenmerel.ziplib.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ZipHandle implements Runnable {
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();


    Progress progress = null;
    private String fileName;
    private Context context;
    BlockingQueue<Integer> progressQueue;

    public ZipHandle(String fileName, Context context, BlockingQueue<Integer> progressQueue, Progress progress) {
        this.fileName = fileName;
        this.context = context;
        this.progressQueue = progressQueue;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            FileUtil util = new FileUtil();
            // A random UUID name keeps the tasks of one batch, which share this folder, from
            // writing over each other's copy.
            String loc = FileUtil.getU3dPath(context, MainClz.FILE_NAME_BEFORE) + "/" + UUID.randomUUID().toString() + ".zip";
            File file = new File(loc);
            util.assetInputstreamToFile(context.getAssets().open(fileName), file);
            // MainClz counts each of these events as half an archive. If copying or unzipping
            // fails, the error goes to progress.error and -1 tells MainClz to stop waiting.
            progressQueue.put(1);
            util.unZip(loc, FileUtil.getU3dPath(context, MainClz.FILE_NAME_BEFORE));
            progressQueue.put(2);
        } catch (IOException e) {
            e.printStackTrace();
            progress.error(e);
            // offer cannot block inside the catch; it returns false without adding -1 only if the
            // queue is full.
            progressQueue.offer(-1);
        } catch (InterruptedException e) {
            e.printStackTrace();
            progress.error(e);
            progressQueue.offer(-1);
        }
    }
}
