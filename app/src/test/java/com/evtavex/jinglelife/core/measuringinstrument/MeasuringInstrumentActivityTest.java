/*
 * Before each test, a fixed Monitor is put in the static Monitor.inRange, a member is seeded, and
 * MeasuringInstrumentActivity is built with that member as guardianId. After each test the
 * activity is torn down and BluetoothManager, whose connected flag is static, is disconnected so
 * no link carries into the next test. connect() runs the ConnectActivity that the screen starts
 * and passes its result back. The tests then drive the monitor directly and read the screen's
 * TextViews and the backend rows that saved(kind) fetches.
 */
package com.evtavex.jinglelife.core.measuringinstrument;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.evtavex.jinglelife.R;
import com.evtavex.jinglelife.core.measuringinstrument.activity.MeasuringInstrumentActivity;
import com.evtavex.jinglelife.core.measuringinstrument.bluetooth.BluetoothManager;
import com.evtavex.jinglelife.core.measuringinstrument.bluetooth.ConnectActivity;
import com.evtavex.jinglelife.testing.Backend;
import com.google.gson.JsonObject;
import com.measure.bluetooth.Monitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.List;

import static com.evtavex.jinglelife.testing.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The monitor screen against the monitor stand-in and the backend stand-in: connect, measure, save,
 * update the firmware.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasuringInstrumentActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The last two arguments are the software and hardware versions that the update dialog reads
     * back as 1430 and 10.
     */
    private final Monitor monitor = new Monitor("00:1A:7D:DA:71:13", "PC-200", 1430, 10);
    /**
     * The member id, which each saved row must carry in _member.
     */
    private int member;
    private ActivityController<MeasuringInstrumentActivity> screen;
    private MeasuringInstrumentActivity activity;

    @Before
    public void logIn() {
        // The scan finds whatever monitor is stored here; null means none is in reach.
        Monitor.inRange = monitor;
        member = backend.api().addMember(backend.logIn("13800000007", null), "王芳", "母亲");
        screen = Robolectric.buildActivity(MeasuringInstrumentActivity.class,
                new Intent().putExtra("guardianId", member)).setup();
        activity = screen.get();
    }

    @After
    public void close() {
        // Takes the activity through its end of life in lifecycle order before the static link is
        // dropped.
        screen.pause().stop().destroy();
        BluetoothManager.disconnect();
    }

    /** The connect screen the monitor screen opens, run to its end; its result handed back. */
    private ConnectActivity connect() {
        // The intent is consumed here and reused in receiveResult so Robolectric can match it to
        // the screen's request code.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        // The scan ends either by connecting and finishing or by failing and enabling its scan
        // button again.
        waitFor(() -> connect.isFinishing() || ((TextView) connect.findViewById(R.id.buttonScan)).isEnabled());
        // Only a finished connect screen has a result; after a failed scan it stays open and is
        // returned so the test can scan again.
        if (connect.isFinishing()) {
            shadowOf(activity).receiveResult(intent, shadowOf(connect).getResultCode(), null);
        }
        return connect;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Expects exactly one row of that kind and checks that it belongs to this test's member.
     */
    private JsonObject saved(String kind) {
        waitFor(() -> backend.api().rows(kind).size() == 1);
        JsonObject row = backend.api().rows(kind).get(0);
        assertEquals(member, row.get("_member").getAsInt());
        return row;
    }

    @Test
    public void measuresWithTheMonitorAndSavesEachReadingForTheMember() {
        connect();
        // Starts a blood-pressure run; the monitor's default reading is expected as 120/80 with
        // pulse 75, saved with Grade 2.
        click(R.id.realplay_pc300_bt_nibp);
        JsonObject pressure = saved("BloodPressure");
        waitFor(() -> text(R.id.realplay_pc300_tv_sys).equals("120"));
        assertEquals("80", text(R.id.realplay_pc300_tv_dia));
        assertEquals("75", text(R.id.realplay_pc300_tv_pr));
        // The button returns to "开始测量" once the run is over.
        assertEquals("开始测量", text(R.id.realplay_pc300_bt_nibp));
        assertEquals(120, pressure.get("Systole").getAsInt());
        assertEquals(2, pressure.get("Grade").getAsInt());

        monitor.putFinger(98, 72, 2.5f);
        waitFor(() -> text(R.id.realplay_pc300_tv_spo).equals("98") && text(R.id.realplay_pc300_tv_pr).equals("72"));
        // Taking the finger out ends the reading, which is then saved with 50 wave points.
        monitor.takeFingerOut();
        JsonObject oxygen = saved("BloodOxygen");
        assertEquals(98, oxygen.get("SpO2").getAsInt());
        assertEquals(50, oxygen.getAsJsonArray("Data").size());

        monitor.measureTemperature(36.6f);
        waitFor(() -> text(R.id.realplay_pc300_tv_temp).equals("36.6"));
        assertEquals(36.6f, saved("Temperature").get("Value").getAsFloat(), 0.001f);

        monitor.measureGlucose(5.5f);
        waitFor(() -> text(R.id.realplay_pc300_tv_glu).equals("5.5"));
        assertEquals("mmol/L", saved("BloodSugar").get("Unit").getAsString());
        // Tapping the value switches the unit: 5.5 mmol/L × 18 = 99.0 mg/dl, and the new unit is
        // also written to the monitor, which then reports unit 1.
        click(R.id.realplay_pc300_tv_glu);
        assertEquals("99.0", text(R.id.realplay_pc300_tv_glu));
        assertEquals("(mg/dl)", text(R.id.tv_glu_unit));
        waitFor(() -> monitor.getGlucoseUnit() == 1);

        // An ECG at 66 beats per minute must set the result text and the pulse, and save 300 wave
        // points.
        monitor.recordEcg(66, 4);
        waitFor(() -> text(R.id.textViewECGResult).equals("疑似心跳稍缓"));
        assertEquals("66", text(R.id.realplay_pc300_tv_pr));
        JsonObject ecg = saved("ECG");
        assertEquals(66, ecg.get("HR").getAsInt());
        assertEquals(300, ecg.getAsJsonArray("Data").size());
    }

    @Test
    public void eachSpo2ReadingSavesTheWaveOfItsOwnFinger() {
        connect();
        monitor.putFinger(96, 72, 2f);
        waitFor(() -> text(R.id.realplay_pc300_tv_spo).equals("96"));
        monitor.takeFingerOut();
        waitFor(() -> backend.api().rows("BloodOxygen").size() == 1);
        monitor.takeFingerOut(); // the probe-off frames go on
        monitor.putFinger(97, 72, 2f);
        waitFor(() -> text(R.id.realplay_pc300_tv_spo).equals("97"));
        monitor.takeFingerOut();
        // Each saved row must hold 50 points from its own finger's reading, and the second row
        // carries 97.
        waitFor(() -> backend.api().rows("BloodOxygen").size() == 2);
        for (JsonObject oxygen : backend.api().rows("BloodOxygen")) {
            assertEquals(50, oxygen.getAsJsonArray("Data").size());
        }
        assertEquals(97, backend.api().rows("BloodOxygen").get(1).get("SpO2").getAsInt());
    }

    @Test
    public void updatesTheMonitorsFirmware() throws Exception {
        connect();
        // Connecting to this monitor leads to the update dialog, which shows the versions given to
        // the Monitor above.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Current software version:1430,hardware version:10,whether to update",
                ((TextView) dialog.findViewById(R.id.tv_update_info)).getText().toString());
        TextView yes = dialog.findViewById(R.id.btnYes);
        yes.performClick();
        // Both must hold: the button reads "complete" and the monitor received exactly one update.
        waitFor(() -> yes.getText().toString().equals("complete") && monitor.getUpdatesWritten() == 1);
        assertEquals("100/100", ((TextView) dialog.findViewById(R.id.tv_update_data)).getText().toString());
        assertEquals("固件升级完成", ShadowToast.getTextOfLatestToast());
        // The flash must match the bundled raw image byte for byte; available() sizes the buffer
        // and readFully fills it.
        InputStream image = activity.getResources().openRawResource(R.raw.pc_200_iap_1461);
        byte[] expected = new byte[image.available()];
        new DataInputStream(image).readFully(expected);
        assertArrayEquals(expected, monitor.getFlash());

        // receiving goes on after the update
        waitFor(() -> {
            monitor.putFinger(97, 70, 2f);
            return text(R.id.realplay_pc300_tv_spo).equals("97");
        });
        // The same button, now reading "complete", closes the dialog.
        yes.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aStoppedOrFailedRunAndAnOutOfRangeReadingShowNoValues() {
        connect();
        monitor.setBloodPressure(280, 120, 90); // a run of about 3 s
        click(R.id.realplay_pc300_bt_nibp);
        // The wait lasts until the run has started, so the next tap stops it midway.
        waitFor(() -> text(R.id.realplay_pc300_bt_nibp).equals("停止测量"));
        click(R.id.realplay_pc300_bt_nibp);
        waitFor(() -> text(R.id.realplay_pc300_bt_nibp).equals("开始测量"));
        // A run stopped by the user shows "--" and no values.
        assertEquals("--", text(R.id.realplay_pc300_tv_sys));

        // A failed run is still saved, with its error code 3 as grrMsgint, but shows no values.
        monitor.setBloodPressureError(3);
        click(R.id.realplay_pc300_bt_nibp);
        JsonObject failed = saved("BloodPressure");
        assertEquals("3", failed.get("grrMsgint").getAsString());
        assertEquals("--", text(R.id.realplay_pc300_tv_sys));
        assertEquals("开始测量", text(R.id.realplay_pc300_bt_nibp));

        monitor.measureTemperature(45.2f);
        // 45.2 °C is out of range, so the screen shows "H" and the row is saved with State 2.
        waitFor(() -> text(R.id.realplay_pc300_tv_temp).equals("H"));
        assertEquals(2, saved("Temperature").get("State").getAsInt());
    }

    @Test
    public void withNoMonitorInReachTheScanSaysSoAndCanBeRepeated() {
        Monitor.inRange = null;
        ConnectActivity connect = connect();
        assertEquals("未找到检测仪，请打开检测仪后重新搜索", ((TextView) connect.findViewById(R.id.textViewState)).getText().toString());
        // A failed scan leaves no link open.
        assertFalse(BluetoothManager.connected);

        Monitor.inRange = monitor;
        connect.findViewById(R.id.buttonScan).performClick();
        waitFor(connect::isFinishing);
        // Once the monitor is back in range, a new scan connects and the screen finishes with
        // result code 1.
        assertEquals(1, shadowOf(connect).getResultCode());
    }

    @Test
    public void theMonitorSwitchedOffEndsTheLink() {
        connect();
        waitFor(() -> BluetoothManager.connected);
        monitor.switchOff();
        waitFor(() -> "蓝牙连接已断开".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BluetoothManager.connected);
        // With the link gone, tapping measure starts the connect screen again.
        click(R.id.realplay_pc300_bt_nibp);
        List<Intent> started = java.util.Collections.singletonList(shadowOf(activity).getNextStartedActivity());
        assertEquals(ConnectActivity.class.getName(), started.get(0).getComponent().getClassName());
    }
}
