package com.a.protocol;

/**
 * What MessageProcessor has learnt from the monitor's frames. state is 0 until a measurement is
 * reported, then 0x2001 (started), 0x2002 (readings arriving) or 0x2006 (stopped); unitMode is 0
 * until the monitor names its unit, then 1 or 2.
 */
class ProtocolState {
	static int state;
	static int unitMode;

	/**
	 * The message shown for each blood-pressure error code (0-127) of the two blood-pressure
	 * protocols; the message is the index into the app's list of blood-pressure errors, which is
	 * numbered as the monitors number their errors.
	 */
	static int[] messagesA = new int[128];
	static int[] messagesB = new int[128];

	static {
		for (int i = 0; i < 128; i++) {
			messagesA[i] = i;
			messagesB[i] = i;
		}
	}

	static void clearState() {
		state = 0;
	}

	static void reset() {
		clearState();
		unitMode = 0;
	}
}
