// Stand-in for the plug-in host SDK framework's channel helper, not the real thing.
package com.solvimex.sdkkit.framework.channel.helper;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelHelper {

	private static ChannelHelper instance;

	private ChannelHelper() {
	}

	public static synchronized ChannelHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new ChannelHelper();
		}
		return instance;
	}

	/** The text as a JSON object, or null when it is not one. */
	public static JSONObject parseJson(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
