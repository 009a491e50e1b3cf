/*
 * Stand-in for com.monitor.core.DeviceInfo of the health monitor's device SDK (outside code that no
 * registry serves): whether the monitor's information frame has arrived.
 */
package com.monitor.core;

public class DeviceInfo {
	public static volatile boolean infoReceived;
}
