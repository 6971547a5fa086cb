/*
 * Holds an unpack progress snapshot: a total, the part done so far and a text for the current
 * step, all fixed at construction.
 */
package com.zenmerel.ziplib.common;

/**
 * 解压进度：总数、已完成数和当前步骤
 */
public class Info {
    private float max;
    private float progress;
    private String text;

    public Info(float max, float progress, String text) {
        this.max = max;
        this.progress = progress;
        this.text = text;
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public String getText() {
        return text;
    }
}
