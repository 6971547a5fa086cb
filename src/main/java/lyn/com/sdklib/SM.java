/*
 * Declares the SDK core: it keeps the context, activity, debug and init flags, exposes the channel
 * object and sends numbered messages to Unity game objects.
 */
package lyn.com.sdklib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * SDK核心接口，由DexUtil从sdk_clz.jar加载
 */
public interface SM {

    void init(Context context, ApplicationInfo applicationInfo, boolean debug);

    void setReportState(boolean report);

    void setActivity(Activity activity);

    Activity getActivity();

    Context getContext();

    void setChannInitState(boolean state);

    boolean isDebug();

    SdkInterface getSdkInterface();

    void SdkToU3d(int cmd, String data);

    void SdkToU3d(int cmd, String method, String data);

    void SdkToU3d(int cmd, String gameObject, String method, String data);
}
