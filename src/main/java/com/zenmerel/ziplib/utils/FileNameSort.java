/*
 * Holds an asset path with a numeric index built from every digit in it, so Collections.sort
 * orders the paths by that number.
 */
package com.zenmerel.ziplib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileNameSort implements Comparable<FileNameSort> {
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private String fileName;

    private int index = 0;

    public FileNameSort(String fileName) {
        this.fileName = fileName;
        Matcher matcher = pattern.matcher(fileName);
        if (matcher.find()) {
            // Strips every non-digit and parses the rest. "gameData/assetbundles_android3.zip"
            // gives 3. A name with no digits keeps index 0.
            String digits = matcher.replaceAll("").trim();
            if (!digits.isEmpty()) {
                // More digits than an int can hold make parseInt throw NumberFormatException out
                // of the constructor.
                this.index = Integer.parseInt(digits);
            }
        }
    }


    /**
     * Instance initializers run before the constructor body, so pattern is already set there
     * although it is declared below.
     */
    Pattern pattern = Pattern.compile("[^0-9]");



    @Override
    public int compareTo(FileNameSort another) {
        // Ascending by index; equal indexes compare as 0.
        return (another.index > index) ? -1:(another.index == index)?0:1;
    }

    @Override
    public String toString() {
        return fileName;
    }
}
