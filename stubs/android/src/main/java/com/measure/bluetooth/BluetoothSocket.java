/*
 * Stand-in for the socket that the health monitor's Bluetooth SDK (com.measure.bluetooth, outside
 * code that no registry serves) hands to BluetoothListener.onConnected: android.bluetooth's
 * BluetoothSocket is final and is only made by a paired device's radio, so the SDK stand-in gives
 * its own, an RFCOMM-like stream pair to the monitor stand-in (Monitor).
 */
package com.measure.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BluetoothSocket {
	private final Pipe fromMonitor;
	private final Pipe toMonitor;

	BluetoothSocket(Pipe fromMonitor, Pipe toMonitor) {
		this.fromMonitor = fromMonitor;
		this.toMonitor = toMonitor;
	}

	public InputStream getInputStream() throws IOException {
		return fromMonitor.input;
	}

	public OutputStream getOutputStream() throws IOException {
		return toMonitor.output;
	}

	/**
	 * Ends the link from the app's side; the monitor sees the link end and waits for the next one.
	 */
	public void close() throws IOException {
		fromMonitor.close();
		toMonitor.close();
	}
}
