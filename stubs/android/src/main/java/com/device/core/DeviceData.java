/*
 * Stand-in for com.device.core.DeviceData of the health monitor's device SDK (outside code that no
 * registry serves): whether the monitor has answered, and the reading types of the display calls.
 */
package com.device.core;

public class DeviceData {
	/**
	 * Set by the receive thread whenever the monitor sends something.
	 */
	public static volatile boolean responded;

	public static class ReadingsBlock {
	}

	public static class ReadingEntry {
	}
}
