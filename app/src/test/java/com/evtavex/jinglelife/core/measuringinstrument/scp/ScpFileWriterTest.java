/*
 * Checks the SCP-ECG file that ScpFileWriter writes, reading it back with the test's own CRC and
 * little-endian helpers. A 4600-sample ramp must give one 9280-byte file. Its header must hold the
 * total length and a CRC over everything after that CRC. Its sections must each pass their CRC and
 * tile the file exactly, and a sample must sit at its 16-bit slot. A second test writes two
 * recordings of the same instant in zones 12 hours apart and expects two files.
 */
package com.evtavex.jinglelife.core.measuringinstrument.scp;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

public class ScpFileWriterTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** CRC-CCITT (0x1021, start 0xFFFF) of f[from..to], as SCP-ECG stores it. */
    private static int crc(byte[] f, int from, int to) {
        int crc = 0xFFFF;
        for (int i = from; i <= to; i++) {
            // Each byte enters the top of the 16-bit register, and eight shifts follow, each
            // folding in the polynomial when a 1 bit leaves.
            crc ^= (f[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = ((crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }

    /**
     * Reads an unsigned little-endian value of the given byte count from the most significant end;
     * for example, bytes 0x34 0x12 give 0x1234.
     */
    private static int le(byte[] f, int at, int bytes) {
        int v = 0;
        for (int i = bytes - 1; i >= 0; i--) {
            v = v << 8 | f[at + i] & 0xFF;
        }
        return v;
    }

    @Test
    public void writesTheEcgRecordingAsScpFile() throws Exception {
        int[] samples = new int[4600];
        for (int i = 0; i < samples.length; i++) {
            // Keeps every sample within -2048..2047; for example, i = 100 gives 3700 - 2048 =
            // 1652.
            samples[i] = (i * 37) % 4096 - 2048;
        }
        new ScpFileWriter(dir.getRoot().getPath(), samples, 1, 500).buildScpRecord();

        File[] files = dir.getRoot().listFiles();
        assertEquals(1, files.length);
        byte[] f = Files.readAllBytes(files[0].toPath());
        assertEquals(9280, f.length);
        // The file starts with a 2-byte CRC, then a 4-byte total length at offset 2, and the
        // sections begin at 6.
        assertEquals(f.length, le(f, 2, 4));
        assertEquals(crc(f, 2, f.length - 1), le(f, 0, 2));
        // each section: CRC, id, length; its CRC covers the rest of the section
        int at = 6;
        while (at < f.length) {
            // Each section has a 2-byte CRC, a 2-byte id and a 4-byte length at offset 4 that
            // counts the whole section.
            int length = le(f, at + 4, 4);
            assertEquals(crc(f, at + 2, at + length - 1), le(f, at, 2));
            at += length;
        }
        // The walk must land exactly on the file's end, with no gap or overrun.
        assertEquals(f.length, at);
        // Sample 4499 is read from offset 280 + 2 × index, and the cast to short restores its
        // sign.
        assertEquals(samples[4499], (short) le(f, 280 + 4499 * 2, 2));
    }

    @Test
    public void morningAndAfternoonRecordingsAtOneClockTimeKeepTheirOwnFiles() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // GMT and GMT+12 put one instant 12 hours apart, for example 03:00 and 15:00, so the
            // two recordings share a 12-hour clock time but fall in the morning and the afternoon.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            new ScpFileWriter(dir.getRoot().getPath(), new int[4500], 1, 500).buildScpRecord();
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+12"));
            new ScpFileWriter(dir.getRoot().getPath(), new int[4500], 1, 500).buildScpRecord();
        } finally {
            // The default zone is restored even if a write throws, so later tests run in the
            // machine's own zone.
            TimeZone.setDefault(zone);
        }
        assertEquals(2, dir.getRoot().listFiles().length);
    }
}
