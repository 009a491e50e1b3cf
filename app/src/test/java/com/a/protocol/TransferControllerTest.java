/*
 * Exercises TransferController with a pipe as the monitor's side of the link and a byte buffer
 * that collects what the controller sends. A DisplayControl proxy records each call as the method
 * name plus its arguments. The test writes frames built by frame and polls until the expected
 * calls and bytes appear, then stops the controller's threads and compares. FirmwareSenderTest
 * also uses frame to build its monitor's replies.
 */
package com.a.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.device.core.CommandQueue;
import com.device.core.Connection;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TransferControllerTest {

    /** AA 55, command high byte, count, sub-command, data, Crc8 of all before it. */
    static byte[] frame(int command, int... data) {
        // The frame is two sync bytes, the command high byte, a count and the sub-command, then
        // the data, then a CRC. For example, frame(0x5001, 3) is AA 55 50 03 01 03 followed by the
        // CRC, 7 bytes in all.
        byte[] f = new byte[data.length + 6];
        f[0] = (byte) 0xAA;
        f[1] = 0x55;
        f[2] = (byte) (command >> 8);
        // Counts the sub-command, the data and the CRC; the byte cast wraps for more than 253 data
        // bytes.
        f[3] = (byte) (data.length + 2);
        f[4] = (byte) command;
        for (int i = 0; i < data.length; i++) {
            f[5 + i] = (byte) data[i];
        }
        f[f.length - 1] = (byte) Crc8.crc8(f, f.length - 1);
        return f;
    }

    @Test
    public void decodesTheMonitorsFramesAndSendsCommands() throws Exception {
        List<String> shown = new CopyOnWriteArrayList<>();
        DisplayControl display = (DisplayControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DisplayControl.class}, (proxy, method, args) -> {
                    shown.add(method.getName() + Arrays.toString(args));
                    return null;
                });
        PipedOutputStream monitor = new PipedOutputStream();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        Connection link = new Connection(new PipedInputStream(monitor, 1024), sent);
        TransferController controller = new TransferController(link, new CommandQueue(link), display);
        controller.startThreads();
        controller.beginTransfer();

        byte[] corrupted = frame(0x5001, 9);
        // Changed after the CRC was computed, so the frame fails its check, and neither
        // setStatus[8] nor setStatus[9] may appear.
        corrupted[5] = 8;
        monitor.write(0x13); // noise before the first frame
        monitor.write(frame(0x4301, 0x80, 120, 90, 80, 75)); // blood pressure 120/80, pulse 75
        monitor.write(frame(0x5301, 98, 72, 0, 25, 0)); // SpO2 98 %, pulse 72, PI 2.5
        monitor.write(corrupted);
        monitor.write(frame(0x7301, 0x00, 0x00, 0x55)); // glucose 5.5 mmol/L
        monitor.write(frame(0x7201, 0x00, 0x02, 0x9E)); // temperature 30 + 6.70 C
        monitor.write(frame(0x5001, 3)); // status 3
        int[] text = new int[130];
        Arrays.fill(text, 'a');
        monitor.write(frame(0xFF01, text)); // count 132
        monitor.write(frame(0xFF10, 0xC8, 0x00)); // 200, low byte first
        monitor.write(frame(0x3101, 0x40, 0x85, 0x12)); // 8.5 and 1.2
        monitor.flush();
        // Waits at most 100 × 50 ms = 5 s for the nine display calls and the 6-byte BEGIN frame.
        for (int i = 0; i < 100 && (shown.size() < 9 || sent.size() < 6); i++) {
            Thread.sleep(50);
        }
        controller.stopThreads();

        assertEquals(Arrays.asList(
                "showBloodPressure[true, 75, 90, 120, 80, 2, 10]",
                "showSpO2[98, 72, 2.5, true, 0]",
                "showGlucose[5.5, 0, 0]",
                "showTemperature[true, true, 36.7, 0, 0]",
                "setStatus[3]",
                "showText[" + new String(new char[130]).replace('\0', 'a') + "]",
                "appendText[200]",
                "showNibpState[0]",
                "showPair[8.5, 1.2]"), shown);
        // Exactly one command frame went out; a frame with no data is 6 bytes long.
        assertArrayEquals(frame(CommandSender.Command.BEGIN), sent.toByteArray());
    }

    @Test
    public void noFrameGoesOutWhileSendingIsOff() throws Exception {
        DisplayControl display = (DisplayControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DisplayControl.class}, (proxy, method, args) -> null);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        Connection link = new Connection(new PipedInputStream(new PipedOutputStream(), 1024), sent);
        TransferController controller = new TransferController(link, new CommandQueue(link), display);
        controller.startThreads();
        Thread.sleep(100); // the sender waits for a frame

        // Sending is turned off only after the sender thread is waiting. The ABORT queued while
        // sending is off must not go out, and sentWhileOff checks that after 300 ms.
        controller.setSendEnabled(false);
        controller.abortTransfer();
        Thread.sleep(300);
        int sentWhileOff = sent.size();
        // Once sending is back on, the held ABORT frame must be the only thing written.
        controller.setSendEnabled(true);
        for (int i = 0; i < 100 && sent.size() < 6; i++) {
            Thread.sleep(50);
        }
        controller.stopThreads();
        assertEquals(0, sentWhileOff);
        assertArrayEquals(frame(CommandSender.Command.ABORT), sent.toByteArray());
    }
}
