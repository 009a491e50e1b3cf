/*
 * Stand-in for com.device.core.CommandQueue of the health monitor's device SDK (outside code that
 * no registry serves): the frames waiting to be sent, and the connection they are written to.
 */
package com.device.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CommandQueue {
	private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();
	private final Connection connection;

	public CommandQueue(Connection connection) {
		this.connection = connection;
	}

	public void add(byte[] frame) {
		frames.add(frame);
	}

	/**
	 * The next frame, or null when none comes within the given time.
	 */
	public byte[] poll(long millis) throws InterruptedException {
		return frames.poll(millis, TimeUnit.MILLISECONDS);
	}

	public void clear() {
		frames.clear();
	}

	public void write(byte[] frame) throws IOException {
		OutputStream out = connection.getOutputStream();
		out.write(frame);
		out.flush();
	}
}
