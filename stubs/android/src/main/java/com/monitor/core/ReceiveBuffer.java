/*
 * Stand-in for com.monitor.core.ReceiveBuffer of the health monitor's device SDK (outside code that
 * no registry serves): the same shared receive buffer that com.device.core.ReceiveBuffer fills.
 */
package com.monitor.core;

import java.util.Vector;

public class ReceiveBuffer {
	public static final Vector<Byte> data = com.device.core.ReceiveBuffer.data;
}
