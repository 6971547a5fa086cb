// Stand-in for the plug-in host SDK framework's task callback, not the real thing.
package com.solvimex.sdkkit.framework.network;

public interface TaskCallback {

	void onTaskCompleted(int storeKey, NetworkTask task);
}
