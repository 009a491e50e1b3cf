/*
 * Stand-in for com.measure.protocol.ProtocolController of the health monitor's SDK (outside code
 * that no registry serves): the commands the app gives the monitor while it is connected, sent
 * through the link's TransferController (com.a.protocol) and its command queue, in the frame layout
 * of com.a.protocol: AA 55, command high byte, count, command low byte, data, CRC-8.
 */
package com.measure.protocol;

import com.a.protocol.FirmwareSender;
import com.a.protocol.TransferController;
import com.device.core.CommandQueue;

public class ProtocolController {
	/**
	 * A switch command: 0x40 0x05 with the switch code (0: mmol/L, wave or pulse on; 1: mg/dl,
	 * off). The monitor acknowledges it with D0.
	 */
	public static final int SWITCH = 0x4005;

	private static TransferController controller;
	private static CommandQueue queue;

	/**
	 * The link the commands go over, from the moment it is connected; null when there is none.
	 */
	public static synchronized void attach(TransferController transferController, CommandQueue commandQueue) {
		controller = transferController;
		queue = commandQueue;
	}

	/**
	 * Which unit of the monitor the firmware and the commands are meant for; the command frames
	 * carry no unit, so it is not kept.
	 */
	public static void setRole(FirmwareSender.Role unit) {
	}

	public static synchronized void sendSwitch(int code) {
		if (queue != null) {
			queue.add(frame(SWITCH, code));
		}
	}

	/**
	 * Starts a blood-pressure measurement (0x30 0x01).
	 */
	public static synchronized void startNibp() {
		if (controller != null) {
			controller.beginTransfer();
		}
	}

	/**
	 * Stops it (0x30 0x02); the cuff is let down.
	 */
	public static synchronized void stopNibp() {
		if (controller != null) {
			controller.endTransfer();
		}
	}

	/**
	 * A frame: AA 55, command high byte, count (2 + data), command low byte, data, CRC-8 (the
	 * Dallas/Maxim CRC, start 0) of all bytes before it.
	 */
	public static byte[] frame(int command, int... data) {
		byte[] f = new byte[data.length + 6];
		f[0] = (byte) 0xAA;
		f[1] = 0x55;
		f[2] = (byte) (command >> 8);
		f[3] = (byte) (data.length + 2);
		f[4] = (byte) command;
		for (int i = 0; i < data.length; i++) {
			f[5 + i] = (byte) data[i];
		}
		f[f.length - 1] = (byte) crc8(f, f.length - 1);
		return f;
	}

	public static int crc8(byte[] data, int length) {
		int crc = 0;
		for (int i = 0; i < length; i++) {
			crc ^= data[i] & 0xFF;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
			}
		}
		return crc;
	}
}
