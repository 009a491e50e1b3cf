/*
 * Stand-in for com.device.core.FrameParser of the health monitor's device SDK (outside code that no
 * registry serves): tells how many complete frames a receive buffer holds.
 */
package com.device.core;

import java.util.Vector;

public interface FrameParser {
	int countFrames(Vector<Byte> buffer);
}
