/*
 * Stand-in for com.device.core.EventCenter of the health monitor's device SDK (outside code that no
 * registry serves): the receiver of the SDK's display events.
 */
package com.device.core;

public interface EventCenter {
	void clear();
}
