package com.evtavex.jinglelife.core.measuringinstrument.recvdata;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.a.protocol.DisplayControl;
import com.a.protocol.TransferController;
import com.device.core.CommandQueue;
import com.device.core.Connection;
import com.device.core.DeviceData;
import com.device.core.ReceiveBuffer;
import com.measure.data.Readings;
import com.measure.protocol.ProtocolController;
import com.monitor.core.data.ReadingEntry;
import com.monitor.core.data.ReadingsBlock;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Receives from the connected monitor: com.a.protocol decodes its frames on its analyse thread and
 * calls the DisplayControl members here, which turn them into the messages that
 * MeasuringInstrumentActivity's handler shows (513 device name, 515 SpO2, 517 temperature,
 * 518 glucose, 521 ECG, 522 blood-pressure run, 523 cuff pressure, 524 blood pressure, 525 ECG
 * leads, 532 versions, 519 link lost) and keep the waves that are saved with a reading.
 */
public class ReceiveManager implements DisplayControl {

    /** The pulse wave since the finger went into the SpO2 probe. */
    public static final List<Readings.ReadingEntry> spo2Waves = Collections.synchronizedList(new ArrayList<>());
    /** The wave of the last ECG recording. */
    public static final List<Readings.ReadingEntry> ecgWaves = Collections.synchronizedList(new ArrayList<>());
    /** Wave samples still to be drawn by DrawThreadPC300. */
    public static final BlockingQueue<Readings.ReadingEntry> drawQueue = new LinkedBlockingQueue<>();
    /** The latest pulse-wave value (0-127), drawn by DrawPC300SPO2Rect. */
    public static volatile int spo2Level;
    /** Whether commands may be sent to the monitor: connected and no firmware update running. */
    public static volatile boolean protocolEnabled;

    private static volatile Handler handler;
    private static TransferController controller;
    private static boolean probeOff = true;

    /**
     * The screen that shows the readings. The monitor is then asked for its information (name and
     * versions).
     */
    public static synchronized void setHandler(Handler screenHandler) {
        handler = screenHandler;
        if (controller != null) {
            controller.startPolling();
        }
    }

    /**
     * Starts the receive, analyse and send threads on the link's streams, with nothing left over
     * from an earlier link.
     */
    public static synchronized void start(InputStream input, OutputStream output) {
        stop();
        ReceiveBuffer.data.clear();
        Connection connection = new Connection(input, output);
        CommandQueue queue = new CommandQueue(connection);
        controller = new TransferController(connection, queue, new ReceiveManager());
        controller.startThreads();
        ProtocolController.attach(controller, queue);
        drawQueue.clear();
        probeOff = true;
        protocolEnabled = true;
    }

    public static synchronized void stop() {
        protocolEnabled = false;
        ProtocolController.attach(null, null);
        if (controller != null) {
            controller.stopThreads();
            controller = null;
        }
        handler = null;
    }

    /**
     * The monitor ended the link: the screen is told, then receiving stops.
     */
    public static synchronized void linkLost() {
        post(519, 0, 0, null, null);
        stop();
    }

    /**
     * Before a firmware update: the update reads the link itself, so receiving and commands pause.
     */
    public static synchronized void prepareUpdate() {
        protocolEnabled = false;
        if (controller != null) {
            controller.pauseThreads();
        }
    }

    public static synchronized void finishUpdate() {
        protocolEnabled = controller != null;
    }

    public static synchronized void resumeReceiving() {
        if (controller != null) {
            controller.resumeThreads();
        }
    }

    private static void post(int what, int arg1, int arg2, Object obj, Bundle data) {
        Handler target = handler;
        if (target != null) {
            Message message = target.obtainMessage(what, arg1, arg2, obj);
            if (data != null) {
                message.setData(data);
            }
            message.sendToTarget();
        }
    }

    private static int digits(String version) {
        return Integer.parseInt(version.replace(".", ""));
    }

    // The DisplayControl calls the analyse thread makes for the monitor's frames.

    /** FF 01: the monitor's name. */
    @Override
    public void showText(String text) {
        post(513, 0, 0, text, null);
    }

    /** FF 04 / 51 01: hardware version "x.y", software version "a.b.c.d", battery, charging. */
    @Override
    public void showVersions(String hardware, String software, int battery, int charging) {
        post(532, digits(software), digits(hardware), null, null);
    }

    /** 30 01 / 30 02: the blood-pressure run started (1) or stopped (2). */
    @Override
    public void showNibpState(int state) {
        post(522, state, 0, null, null);
    }

    /** 42: the cuff pressure; a felt beat flashes the pulse (arg1 0). */
    @Override
    public void showCuffPressure(boolean beat, int pressure) {
        post(523, beat ? 0 : 1, pressure, null, null);
    }

    /** 43: blood pressure (error code 10: none) or, with all values 0, a blood-pressure error. */
    @Override
    public void showBloodPressure(boolean heartRateFlag, int pulse, int mean, int systolic, int diastolic, int grade, int error) {
        Bundle data = new Bundle();
        data.putBoolean("bHR", heartRateFlag);
        data.putInt("nPulse", pulse);
        data.putInt("nSYS", systolic);
        data.putInt("nDIA", diastolic);
        data.putInt("nGrade", grade);
        data.putInt("nBPErr", error);
        post(524, 0, 0, null, data);
    }

    /** 53: SpO2, pulse rate, perfusion index; probe false when the finger is out. */
    @Override
    public void showSpO2(int spo2, int pulseRate, float perfusionIndex, boolean probe, int mode) {
        if (!probe) {
            probeOff = true;
        }
        Bundle data = new Bundle();
        data.putBoolean("bProbe", probe);
        data.putInt("nSpO2", spo2);
        data.putInt("nPR", pulseRate);
        data.putFloat("nPI", perfusionIndex);
        data.putInt("nMode", mode);
        post(515, 0, 0, null, data);
    }

    /** 52 01: pulse-wave samples; the first after the finger went in starts a new wave. */
    @Override
    public void showEntries(List<ReadingEntry> entries) {
        if (probeOff) {
            probeOff = false;
            spo2Waves.clear();
        }
        for (ReadingEntry entry : entries) {
            Readings.ReadingEntry sample = new Readings.ReadingEntry(entry.value, entry.flag);
            spo2Waves.add(sample);
            drawQueue.add(sample);
            spo2Level = entry.value;
        }
    }

    /** 73 01 / E2 01: glucose; type 0 value, 1 low, 2 high; unit 0 mmol/L, 1 mg/dl. */
    @Override
    public void showGlucose(float value, int type, int unit) {
        post(518, type, unit, value, null);
    }

    /** 72: temperature in °C; code 0 value, 1 low, 2 high. */
    @Override
    public void showTemperature(boolean channel, boolean selected, float celsius, int device, int code) {
        Bundle data = new Bundle();
        data.putInt("nResultStatus", code);
        data.putFloat("nTmp", celsius);
        post(517, 0, 0, null, data);
    }

    /** 50: status; bit 0 set while the ECG electrodes are held, when the ECG gets ready. */
    @Override
    public void setStatus(int status) {
        boolean leadsOn = (status & 0x01) != 0;
        Bundle data = new Bundle();
        data.putBoolean("bLeadoff", leadsOn);
        post(525, 0, 0, null, data);
        if (leadsOn) {
            post(521, 0, 0, null, null);
        }
    }

    /** 32: a block of the ECG recording; block 0 starts it. */
    @Override
    public void showReadings(ReadingsBlock block, int count, boolean ended, int maxValue) {
        if (block.index == 0) {
            ecgWaves.clear();
            post(521, 1, 0, null, null);
        }
        for (ReadingEntry entry : block.entries) {
            Readings.ReadingEntry sample = new Readings.ReadingEntry(entry.value, entry.flag);
            ecgWaves.add(sample);
            drawQueue.add(sample);
        }
    }

    /** 33: the ECG result (an index of the result texts) and the heart rate. */
    @Override
    public void showEcgResult(int result, int heartRate) {
        post(521, 2, result, heartRate, null);
    }

    // Frames this screen shows nothing for.

    @Override
    public void clear() {
    }

    @Override
    public void release() {
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public void setGain(float gain, int index) {
    }

    @Override
    public void setDepth(int depth) {
    }

    @Override
    public void setOffset(float offset, int index) {
    }

    @Override
    public void setSpeed(int speed) {
    }

    @Override
    public void setLevel(int level) {
    }

    @Override
    public void setPriority(int priority) {
    }

    @Override
    public void setCursor(int x, int y) {
    }

    @Override
    public void writeByte(int offset, int startByte, byte value) {
    }

    @Override
    public void drawRect(int x1, int x2, int y1, int y2, int value) {
    }

    @Override
    public void drawMemFrame(int z1, int x1, int x2, int y1, int y2) {
    }

    @Override
    public void showTextPair(String first, String second) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setStyle(DeviceData.ReadingsBlock block, int priority, boolean enabled, int color) {
    }

    @Override
    public void appendText(String text) {
    }

    @Override
    public void drawFill(int x1, int x2, int y1, int y2, int value) {
    }

    @Override
    public void setItems(List<DeviceData.ReadingEntry> items) {
    }

    @Override
    public void drawBox(int x1, int x2, int y1, int y2, int value) {
    }

    @Override
    public void setTimeout(int timeout) {
    }

    @Override
    public void onAck() {
    }

    @Override
    public void showValues(int first, int second, byte flag) {
    }

    @Override
    public void showPair(String first, String second) {
    }

    @Override
    public void setBottomRange(int channel, int secondWhole, int secondTenth, int firstWhole, int firstTenth) {
    }

    @Override
    public void setLevelRange(int channel, int secondWhole, int secondTenth, int firstWhole, int firstTenth) {
    }

    @Override
    public void setStatusRange(int channel, int secondWhole, int secondTenth, int firstWhole, int firstTenth) {
    }

    @Override
    public void setBloodRange(int channel, int secondWhole, int secondTenth, int firstWhole, int firstTenth) {
    }
}
