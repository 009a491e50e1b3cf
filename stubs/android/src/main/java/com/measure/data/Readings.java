/*
 * Stand-in for com.measure.data.Readings of the health monitor's SDK (outside code that no registry
 * serves): the readings' types; a waveform is a list of ReadingEntry.
 */
package com.measure.data;

public class Readings {

	/**
	 * One waveform sample: its value and 1 when it marks a heart beat, else 0.
	 */
	public static class ReadingEntry {
		public int value;
		public int pulse;

		public ReadingEntry(int value, int pulse) {
			this.value = value;
			this.pulse = pulse;
		}
	}
}
