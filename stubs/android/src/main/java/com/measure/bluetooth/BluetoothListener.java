/*
 * Stand-in for com.measure.bluetooth.BluetoothListener of the health monitor's Bluetooth SDK
 * (outside code that no registry serves): what BluetoothClient reports, on the main thread.
 */
package com.measure.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface BluetoothListener {
	void onDeviceFound(BluetoothDevice device);

	/**
	 * Not called when the scan was stopped by stopScan().
	 */
	void onScanFinished(List<BluetoothDevice> devices);

	void onConnected(BluetoothSocket socket);

	/**
	 * The monitor ended the link (switched off or out of range).
	 */
	void onDisconnected(BluetoothSocket socket);

	void onConnectFailed(String reason);

	void onException(int exceptionType);
}
