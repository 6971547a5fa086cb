// Stand-in for the plug-in host SDK framework's platform wrapper, not the real thing.
package com.solvimex.sdkkit.framework.mw.wrapper;

import android.util.Log;

public class PlatformBaseWrapper {

	private static final PlatformBaseWrapper INSTANCE = new PlatformBaseWrapper();

	public static PlatformBaseWrapper getInstance() {
		return INSTANCE;
	}

	/** Boxed Boolean: callers look this method up by reflection with Boolean.class. */
	public void gameConfigCallback(Boolean isContinue) {
		Log.i("PlatformBaseWrapper", "gameConfigCallback " + isContinue);
	}
}
