/*
 * Stand-in for com.monitor.core.ByteUtil of the health monitor's device SDK (outside code that no
 * registry serves): the decimal digits of a BCD byte.
 */
package com.monitor.core;

public class ByteUtil {
	public static int highDigit(byte b) {
		return (b >> 4) & 0x0F;
	}

	public static int lowDigit(byte b) {
		return b & 0x0F;
	}
}
