package com.solvimex.sdkkit.framework.channel.plugins;

/**
 * Where the game configuration is fetched from.
 */
public final class UrlConfig {

	/** Port of the configuration server on this machine unless baseUrl is changed. */
	static final int DEFAULT_PORT = 8099;

	/** Server address without a trailing slash; may be changed before getInstance is called. */
	public static String baseUrl = "http://127.0.0.1:" + DEFAULT_PORT;

	public static final String gameConfigPath = "/sdkkit/game/config";

	private UrlConfig() {
	}
}
