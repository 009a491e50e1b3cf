/*
 * Stand-in for com.monitor.core.data.ReadingEntry of the health monitor's device SDK (outside code
 * that no registry serves): one value of a waveform, with its flag bit.
 */
package com.monitor.core.data;

public class ReadingEntry {
	public int flag;
	public int value;
}
