/*
 * Runs FirmwareSender against a simulated monitor over two pipes. On its own thread, answer parses
 * each frame the sender writes, checks its Crc8, copies written pages into a flash array and
 * replies with frames built by TransferControllerTest.frame. The sender runs on a second thread
 * and reports to listener. transfer waits on the ended latch, which onFinish or onError releases,
 * and the tests then compare the distinct events, and the flash contents, with the image.
 */
package com.a.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evtavex.jinglelife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirmwareSenderTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch ended = new CountDownLatch(1);
    private final TransferListener listener = new TransferListener() {
        public void onStart() { events.add("start"); }
        public void onPrepare() { events.add("prepare"); }
        public void onProgress(int percent) { events.add("" + percent); }
        public void onFinish() { events.add("finish"); ended.countDown(); }
        public void onError(String error) { events.add("error"); ended.countDown(); }
    };

    private static InputStream image() {
        return RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.pc_200_iap_1461);
    }

    /** The monitor's side: answers each frame; refuse answers a check with the wrong block. */
    private static void answer(InputStream in, OutputStream out, byte[] flash, boolean refuse) throws IOException {
        DataInputStream frames = new DataInputStream(in);
        int mask = 0;
        while (true) {
            // 260 bytes fit the largest possible frame: 4 header bytes plus a count of at most
            // 255.
            byte[] f = new byte[260];
            frames.readFully(f, 0, 4);
            int length = f[3] & 0xFF;
            // The count covers the sub-command, the data and the CRC, so after this read the CRC
            // sits at f[length + 3] and covers every byte before it.
            frames.readFully(f, 4, length);
            assertEquals(Crc8.crc8(f, length + 3), f[length + 3] & 0xFF);
            // Joins the command high byte and the sub-command back into the 16-bit code that frame
            // splits; for example, 0xABCD arrives as f[2] = 0xAB and f[4] = 0xCD.
            switch ((f[2] & 0xFF) << 8 | f[4] & 0xFF) {
                case FirmwareSender.Command.HANDSHAKE:
                    out.write(TransferControllerTest.frame(0xF001, 0x01, 0, 0, 0, 0)); // main unit, ready
                    break;
                case FirmwareSender.Command.PREPARE:
                    out.write(TransferControllerTest.frame(0xF002, 0));
                    break;
                case FirmwareSender.Command.WRITE_PAGE:
                    int page = (f[5] & 0xFF) << 8 | f[6] & 0xFF;
                    // Each page carries 32 bytes after its two-byte big-endian page number, so
                    // page 17 lands at flash offset 17 × 32 = 544.
                    System.arraycopy(f, 7, flash, page * 32, 32);
                    // One bit per page within a block of 16 pages (512 bytes); for example, page
                    // 17 sets bit 1.
                    mask |= 1 << page % 16;
                    out.write(TransferControllerTest.frame(0xF101));
                    break;
                case FirmwareSender.Command.CHECK_PAGE:
                    // With refuse set, the reply names the block after the one that was asked for,
                    // and refusedBlockEndsInError expects the sender to end in onError.
                    int block = ((f[6] & 0xFF) << 8 | f[7] & 0xFF) + (refuse ? 1 : 0);
                    out.write(TransferControllerTest.frame(0xF102, block >> 8, block, 0, 0, 0, mask >> 8, mask));
                    // The mask is cleared only after a check that reports all 16 bits set.
                    mask = mask == 0xFFFF ? 0 : mask;
                    break;
                case FirmwareSender.Command.END:
                    out.write(TransferControllerTest.frame(0xF003, 0, 0, 0));
                    break;
            }
        }
    }

    private FirmwareSender transfer(InputStream image, byte[] flash, boolean refuse) throws Exception {
        // Two one-way pipes: the sender reads fromMonitor and writes into toMonitor, and the
        // monitor thread does the reverse.
        PipedInputStream fromMonitor = new PipedInputStream(4096);
        PipedInputStream toMonitor = new PipedInputStream(4096);
        OutputStream monitorOut = new PipedOutputStream(fromMonitor);
        OutputStream senderOut = new PipedOutputStream(toMonitor) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                super.write(b, off, len);
                flush(); // wakes the reader at once, as a socket would
            }
        };
        new Thread(() -> {
            try {
                answer(toMonitor, monitorOut, flash, refuse);
            } catch (IOException e) {
                // the link is closed
            }
        }).start();
        FirmwareSender sender = new FirmwareSender(fromMonitor, senderOut, image, FirmwareSender.Role.MAIN, listener);
        new Thread(sender).start();
        // Fails the test if neither onFinish nor onError arrives within 30 s.
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        return sender;
    }

    @Test
    public void sendsTheFirmwareImage() throws Exception {
        byte[] expected = new byte[image().available()];
        new DataInputStream(image()).readFully(expected);
        byte[] flash = new byte[expected.length];
        transfer(image(), flash, false);
        // The LinkedHashSet drops repeated events but keeps their first-seen order, so repeated
        // reports of the same percent collapse into one entry.
        assertEquals(Arrays.asList("start", "prepare", "50", "100", "finish"), new ArrayList<>(new LinkedHashSet<>(events)));
        assertArrayEquals(expected, flash);
    }

    @Test
    public void refusedBlockEndsInError() throws Exception {
        transfer(image(), new byte[1024], true).stop();
        assertEquals(Arrays.asList("start", "prepare", "error"), new ArrayList<>(new LinkedHashSet<>(events)));
    }

    @Test
    public void sendsAnImageThatEndsInsideItsLastBlock() throws Exception {
        byte[] expected = new byte[900];
        new DataInputStream(image()).readFully(expected);
        byte[] flash = new byte[1024];
        transfer(new ByteArrayInputStream(expected), flash, false);
        // 56 matches 512 of 900 bytes as a truncated percent: 51200 / 900 = 56.
        assertEquals(Arrays.asList("start", "prepare", "56", "100", "finish"), new ArrayList<>(new LinkedHashSet<>(events)));
        // Only the first 900 bytes are compared; flash past the end of the image is not checked.
        assertArrayEquals(expected, Arrays.copyOf(flash, 900));
    }
}
