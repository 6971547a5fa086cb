/*
 * Installs one shared handler for uncaught exceptions. It logs the full stack trace between start
 * and end markers, then passes the exception on to the default handler that was set before it.
 */
package lyn.com.sdklib;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常日志收集
 */
public class ExceptonLog implements Thread.UncaughtExceptionHandler {

    private static ExceptonLog instance = new ExceptonLog();

    // 注册前的默认处理器，记录日志后交给它继续处理
    private Thread.UncaughtExceptionHandler previousHandler;

    public static ExceptonLog getInstance() {
        return instance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself keeps a repeated init from storing this handler as its own predecessor,
        // which would make uncaughtException call itself without end.
        if (current != this) {
            previousHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(DexUtil.TAG,"----------------------------------start------------------------");
        Log.e(DexUtil.TAG,getExceptionCauseString(throwable));
        Log.e(DexUtil.TAG,"----------------------------------end------------------------");
        // With no earlier handler, nothing else runs after the log lines.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private String getExceptionCauseString(Throwable ex) {
        StringWriter strWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(strWriter);
        try {
            // The finally block still closes both writers on this early return.
            if(null==ex){
                return "ex==NullPointerException";
            }
            ex.printStackTrace(printWriter);
            return strWriter.toString();
        } finally {
            try {
                strWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            printWriter.close();
        }
    }
}
