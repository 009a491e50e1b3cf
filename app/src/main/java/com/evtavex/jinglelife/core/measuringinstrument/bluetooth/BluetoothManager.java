package com.evtavex.jinglelife.core.measuringinstrument.bluetooth;

import com.evtavex.jinglelife.core.measuringinstrument.recvdata.ReceiveManager;
import com.measure.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * The link to the monitor: whether it is up, and its socket, whose streams ReceiveManager reads and
 * writes (and a firmware update, while ReceiveManager pauses).
 */
public class BluetoothManager {
    public static boolean connected;
    public static BluetoothSocket socket;

    static void onConnected(BluetoothSocket bluetoothSocket) throws IOException {
        ReceiveManager.start(bluetoothSocket.getInputStream(), bluetoothSocket.getOutputStream());
        socket = bluetoothSocket;
        connected = true;
    }

    /**
     * The monitor ended the link.
     */
    static void onDisconnected() {
        ReceiveManager.linkLost();
        close();
    }

    /**
     * Ends the link from the app's side.
     */
    public static void disconnect() {
        ReceiveManager.stop();
        close();
    }

    private static void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
        connected = false;
    }
}
