package com.zenmerel.ziplib.common;

/**
 * 解压过程的回调
 */
public interface Progress {
    void doing(Info info);

    void error(Exception e);

    /**
     * The version of the game data that is already unpacked.
     */
    int versionCode();

    void finish(int code);
}
