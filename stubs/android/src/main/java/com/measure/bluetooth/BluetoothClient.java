/*
 * Stand-in for com.measure.bluetooth.BluetoothClient of the health monitor's Bluetooth SDK (outside
 * code that no registry serves): scans for the monitor and connects to it. There is no radio here:
 * the scan finds the monitor stand-in within reach (Monitor.inRange), and connecting opens an
 * in-memory link to it. The listener is called on the main thread.
 */
package com.measure.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BluetoothClient {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BluetoothListener listener;
	private volatile boolean scanning;

	public BluetoothClient(Context context, BluetoothListener listener) {
		this.listener = listener;
	}

	public void startScan() {
		scanning = true;
		mainHandler.post(() -> {
			List<BluetoothDevice> found = new ArrayList<>();
			Monitor monitor = Monitor.inRange;
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (monitor != null && adapter != null && scanning) {
				BluetoothDevice device = adapter.getRemoteDevice(monitor.address);
				found.add(device);
				listener.onDeviceFound(device);
			}
			if (scanning) {
				scanning = false;
				listener.onScanFinished(found);
			}
		});
	}

	public void stopScan() {
		scanning = false;
	}

	public void connect(BluetoothDevice device) {
		mainHandler.post(() -> {
			Monitor monitor = Monitor.inRange;
			if (monitor == null || !monitor.address.equals(device.getAddress())) {
				listener.onConnectFailed("no answer from " + device.getAddress());
				return;
			}
			BluetoothSocket[] socket = new BluetoothSocket[1];
			socket[0] = monitor.accept(() -> mainHandler.post(() -> listener.onDisconnected(socket[0])));
			listener.onConnected(socket[0]);
		});
	}
}
