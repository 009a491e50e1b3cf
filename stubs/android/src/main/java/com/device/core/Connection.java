/*
 * Stand-in for com.device.core.Connection of the health monitor's device SDK (outside code that no
 * registry serves): the link to the monitor, here the input and output stream of its socket.
 */
package com.device.core;

import java.io.InputStream;
import java.io.OutputStream;

public class Connection {
	private final InputStream input;
	private final OutputStream output;

	public Connection(InputStream input, OutputStream output) {
		this.input = input;
		this.output = output;
	}

	public InputStream getInputStream() {
		return input;
	}

	public OutputStream getOutputStream() {
		return output;
	}
}
