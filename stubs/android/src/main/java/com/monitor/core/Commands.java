/*
 * Stand-in for com.monitor.core.Commands of the health monitor's device SDK (outside code that no
 * registry serves): the SDK's debug switch, and reset() for when the monitor reports a reset.
 */
package com.monitor.core;

public interface Commands {
	boolean debug = false;

	/**
	 * The monitor has started over, so its information has to be received again.
	 */
	static void reset() {
		DeviceInfo.infoReceived = false;
	}
}
