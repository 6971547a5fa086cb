// Stand-in for the plug-in host SDK framework's logger, not the real thing.
package com.solvimex.sdkkit.framework.util;

import android.util.Log;

public class HLog {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
