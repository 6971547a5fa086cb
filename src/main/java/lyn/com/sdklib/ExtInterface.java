/*
 * Declares one operation that takes an op string and an executor and returns a string result.
 */
package lyn.com.sdklib;

import java.util.concurrent.ExecutorService;

/**
 * 扩展操作接口
 */
public interface ExtInterface {
    String execute(String op, ExecutorService taskExecutor);
}
