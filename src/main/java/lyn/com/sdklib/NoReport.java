/*
 * An ExtInterface whose execute ignores both arguments and returns an empty string.
 */
package lyn.com.sdklib;

import java.util.concurrent.ExecutorService;

public class NoReport implements ExtInterface {
    @Override
    public String execute(String op, ExecutorService taskExecutor) {
        return "";
    }
}
