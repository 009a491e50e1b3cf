/*
 * Stand-in for com.device.core.ReceiveBuffer of the health monitor's device SDK (outside code that
 * no registry serves): the receive thread. It appends what the connection's input stream delivers
 * to the shared buffer `data`, which the frame parsers count and the readers take frames from.
 */
package com.device.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ReceiveBuffer extends Thread {
	public static final Vector<Byte> data = new Vector<Byte>();

	private final InputStream input;
	private volatile boolean stopped;
	private volatile boolean paused;

	public ReceiveBuffer(Connection connection, EventCenter events) {
		input = connection.getInputStream();
		setName("receive thread");
	}

	@Override
	public void run() {
		byte[] chunk = new byte[256];
		try {
			while (!stopped) {
				// While paused the bytes stay in the stream for whoever reads it meanwhile
				// (the firmware transfer reads the same socket).
				int n = paused ? 0 : input.available();
				if (n <= 0) {
					Thread.sleep(5);
					continue;
				}
				n = input.read(chunk, 0, Math.min(n, chunk.length));
				for (int i = 0; i < n; i++) {
					data.add(chunk[i]);
				}
				if (n > 0) {
					DeviceData.responded = true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// quit()
		}
	}

	public void quit() {
		stopped = true;
		interrupt();
	}

	public void pauseWork() {
		paused = true;
	}

	public void resumeWork() {
		paused = false;
	}
}
