package com.solvimex.sdkkit.framework.channel.plugins;

/**
 * What the reserve dialog's button does.
 */
interface ReserveAction {

	void performAction();
}
