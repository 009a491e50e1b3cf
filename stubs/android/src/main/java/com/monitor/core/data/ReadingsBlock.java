/*
 * Stand-in for com.monitor.core.data.ReadingsBlock of the health monitor's device SDK (outside code
 * that no registry serves): a numbered block of waveform values.
 */
package com.monitor.core.data;

import java.util.ArrayList;
import java.util.List;

public class ReadingsBlock {
	public int index;
	public List<ReadingEntry> entries = new ArrayList<ReadingEntry>();
}
