/*
 * The Listener's callbacks drive the screen. A scan starts when the screen opens and on each
 * button press, and the button stays disabled until showFailure re-enables it. A connected socket
 * is handed to BluetoothManager, which keeps it after this screen has finished.
 */
package com.evtavex.jinglelife.core.measuringinstrument.bluetooth

import android.bluetooth.BluetoothDevice
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.measure.bluetooth.BluetoothClient
import com.measure.bluetooth.BluetoothListener
import com.measure.bluetooth.BluetoothSocket
import kotlinx.android.synthetic.main.activity_connect.*

/**
 * Finds the monitor and connects to it: the scan is stopped at the first device it reports, that
 * device is connected to, and the screen closes with result code 1. Otherwise it says why and a
 * new scan can be started.
 */
class ConnectActivity : BaseActivity() {

    // Created in initView; onDestroy calls stopScan on it, so it must exist by then.
    private lateinit var client: BluetoothClient

    override fun initContentView(): Int {
        return R.layout.activity_connect
    }

    override fun viewName(): String {
        return "连接检测仪"
    }

    override fun initView() {
        val params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        textViewTitle.text = "连接检测仪"
        // INVISIBLE keeps the icon's space in the title layout, unlike GONE.
        imageViewAdd.visibility = View.INVISIBLE
        imageViewBack.setOnClickListener { finish() }

        client = BluetoothClient(this, Listener())
        buttonScan.setOnClickListener { scan() }
        scan()
    }

    private fun scan() {
        textViewState.text = "正在搜索设备…"
        // Disabled so that no second scan starts while one is running.
        buttonScan.isEnabled = false
        client.startScan()
    }

    override fun onDestroy() {
        client.stopScan()
        super.onDestroy()
    }

    private fun showFailure(text: String) {
        textViewState.text = text
        buttonScan.isEnabled = true
    }

    private inner class Listener : BluetoothListener {
        override fun onDeviceFound(device: BluetoothDevice) {
            client.stopScan()
            textViewState.text = "正在连接 ${device.address}…"
            client.connect(device)
        }

        override fun onScanFinished(devices: List<BluetoothDevice>) {
            // A non-empty list needs nothing here, since the first device was already handled in
            // onDeviceFound.
            if (devices.isEmpty()) {
                showFailure("未找到检测仪，请打开检测仪后重新搜索")
            }
        }

        override fun onConnected(socket: BluetoothSocket) {
            // This starts reading the socket's streams and may throw IOException; if it does,
            // setResult and finish are skipped.
            BluetoothManager.onConnected(socket)
            setResult(1)
            finish()
        }

        override fun onDisconnected(socket: BluetoothSocket) {
            BluetoothManager.onDisconnected()
        }

        override fun onConnectFailed(reason: String) {
            showFailure("连接失败：$reason")
        }

        override fun onException(exceptionType: Int) {
            // The error code is shown as a raw number.
            showFailure("蓝牙出错：$exceptionType")
        }
    }
}
