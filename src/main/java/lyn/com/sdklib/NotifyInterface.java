/*
 * Receives a numeric command with string data and returns an answer object.
 */
package lyn.com.sdklib;

/**
 * u3d命令的接收者，由DexUtil从sdk_clz.jar加载
 */
public interface NotifyInterface {
    Object U3dToSdk(int cmd, String data);
}
