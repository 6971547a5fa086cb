// Stand-in for the plug-in host SDK framework's request parameter helper, not the real thing.
package com.sdkkit.gameplatform.statistic.util;

import java.util.Map;

import org.json.JSONObject;

public class RequestParamUtil {

	private static final RequestParamUtil INSTANCE = new RequestParamUtil();

	public static RequestParamUtil getInstance() {
		return INSTANCE;
	}

	/** The map's entries as JSON text. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String getSDKKitRequestParams(Map params) {
		return new JSONObject(params).toString();
	}
}
