package com.evtavex.jinglelife.core.measuringinstrument.recvdata;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.evtavex.jinglelife.core.measuringinstrument.bluetooth.BluetoothManager;

/**
 * Runs while the monitor screen is open, so the app keeps receiving from the monitor; the
 * "disconnect" broadcast (sent when that screen closes) ends the link, which does not outlive the
 * service either.
 */
public class ReceiveService extends Service {

    private final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothManager.disconnect();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(disconnectReceiver, new IntentFilter("disconnect"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(disconnectReceiver);
        BluetoothManager.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
