package com.a.protocol;

import com.device.core.CommandQueue;
import com.device.core.DeviceData;

import java.io.IOException;

/**
 * Sends the frames waiting in the CommandQueue to the monitor, in the frame layout of
 * FirmwareSender.sendPacket. The switches and the send calls are static and act on the queue
 * of the sender made last. Nothing is sent while sending is disabled. While receiving is enabled a
 * frame is sent again, up to the retry limit, until the monitor answers within ANSWER_TIME ms.
 */
class CommandSender extends Thread {
	/**
	 * Command high byte and sub-command, with the frame the monitor answers with.
	 */
	public static interface Command {
		int POLL = 0x5101; // device information: 0x51 0x01
		int BEGIN = 0x3001; // start the measurement: 0x30 0x01
		int END = 0x3002; // stop the measurement: 0x30 0x02
		int ABORT = 0x4004; // abort, the display is cleared: 0x40 0x04
		int FINISH = 0xFF03; // end of the session, the monitor starts over: 0xFF 0x03
		int STATUS = 0x5001; // status: 0x50 0x01 with the status byte
	}

	private static final int ANSWER_TIME = 300;
	private static CommandQueue queue;
	private static volatile boolean sendEnabled = true;
	private static volatile boolean receiveEnabled = false;
	private static volatile int retries = 0;
	private volatile boolean stopped = false;

	public CommandSender(CommandQueue queue, DisplayControl listener) {
		CommandSender.queue = queue;
	}

	@Override
	public void run() {
		// Keeps its own queue, so a sender that is quit never takes a newer sender's frames.
		CommandQueue commands = queue;
		try {
			while (!stopped) {
				byte[] frame = sendEnabled ? commands.poll(50) : null;
				if (frame == null) {
					if (!sendEnabled) {
						Thread.sleep(50);
					}
					continue;
				}
				for (int i = 0; i <= retries && !stopped; i++) {
					// a frame taken just before sending was switched off waits until it is on again
					while (!sendEnabled) {
						Thread.sleep(50);
					}
					DeviceData.responded = false;
					try {
						commands.write(frame);
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					if (!receiveEnabled || awaitAnswer()) {
						break;
					}
				}
			}
		} catch (InterruptedException e) {
			// quit()
		}
	}

	private boolean awaitAnswer() throws InterruptedException {
		long end = System.currentTimeMillis() + ANSWER_TIME;
		while (!DeviceData.responded && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		return DeviceData.responded;
	}

	public void quit() {
		stopped = true;
		interrupt();
	}

	public static void enableSend() {
		sendEnabled = true;
	}

	public static void disableSend() {
		sendEnabled = false;
	}

	public static void enableReceive() {
		receiveEnabled = true;
	}

	public static void disableReceive() {
		receiveEnabled = false;
	}

	public static void setRetries(int retry) {
		retries = retry;
	}

	public static void clearQueue() {
		queue.clear();
	}

	public static void poll() {
		send(Command.POLL);
	}

	public static void sendBegin() {
		send(Command.BEGIN);
	}

	public static void sendEnd() {
		send(Command.END);
	}

	public static void sendAbort() {
		send(Command.ABORT);
	}

	public static void sendFinish() {
		send(Command.FINISH);
	}

	public static void sendStatus() {
		send(Command.STATUS);
	}

	/**
	 * A frame with no data: AA 55, high byte, count 2, sub-command, CRC.
	 */
	private static void send(int command) {
		byte[] frame = {(byte) 0xAA, 0x55, (byte) (command >> 8), 2, (byte) command, 0};
		frame[5] = (byte) Crc8.crc8(frame, 5);
		queue.add(frame);
	}
}
