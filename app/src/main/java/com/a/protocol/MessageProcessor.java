/*
 * Runs a worker loop that drains the shared ReceiveBuffer.data byte queue, splits it into frames
 * and turns each frame's payload into calls on the DisplayControl passed to the constructor. run
 * polls the queue under this object's lock and calls processBuffer. processBuffer first removes a
 * five-byte status frame for the StatusListener when one is queued and a listener is set. It then
 * asks the FrameParser how many complete frames are queued, and for each one strips the header,
 * switches on the command byte and removes the bytes that branch decodes. Some branches also write
 * the shared ProtocolState and DeviceInfo fields or the static text field. Several pass results
 * through shouldSend, which lets a call through only when more than three seconds have passed
 * since the previous call for the same slot.
 */
package com.a.protocol;

import android.util.Log;

import com.monitor.core.ByteUtil;
import com.monitor.core.Commands;
import com.monitor.core.DeviceInfo;
import com.monitor.core.FrameParser;
import com.monitor.core.ReceiveBuffer;
import com.monitor.core.WorkerThread;
import com.monitor.core.data.ReadingEntry;
import com.monitor.core.data.ReadingsBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One instance decodes one stream and keeps the per-slot throttle timestamps and the frame parser.
 * The queue, the static text and the protocol state are static and shared with other code.
 */
public class MessageProcessor extends WorkerThread implements Commands {

    private static final String logTag = "sdk";
    /**
     * Command codes are compared with the signed cmd byte, so values of 0x80 and above are cast to
     * byte. Without the cast, 0xd0 would be the int 208 and could never equal a byte, which holds
     * -48.
     */
    private static final byte codeEscape = (byte) 0xff;
    private static final byte codeAck = (byte) 0xd0;
    private static final byte codeSetMode = 0x40;
    private static final byte codeCuffPressure = 0x42;
    private static final byte codeBloodPressure = 0x43;
    private static final byte codeSpO2Wave = 0x52;
    private static final byte codeSpO2 = 0x53;
    private static final byte codeBloodDataA = 0x70;
    private static final byte codeTemperature = 0x72;
    private static final byte codeGlucose = 0x73;
    private static final byte codeMode = 0x31;
    private static final byte codeNibpState = 0x30;
    private static final byte codeEcgWave = 0x32;
    private static final byte codeEcgResult = 0x33;
    private static final byte codePressure = 0x34;
    private static final byte codeErrorFlag = (byte) 0xf0;
    /**
     * Holds the last text decoded by escape sub-command 0x01. It is public and static, so any code
     * can read it, and run resets it to null when its loop ends.
     */
    public static String text;
    /**
     * Expected first and second bytes of the five-byte status frame matched in checkWifiFrame.
     */
    private static int frameHeadA = 0x3e;
    private static int frameHeadB = 0xe3;
    /**
     * Throttle keys for shouldSend. slotA is shared by blood pressure readings and blood pressure
     * errors, slotB is used by temperature, slotD by both glucose decoders, slotE by offset and
     * slotF by gain.
     */
    private final byte slotA = 0;
    private final byte slotB = 1;
    private final byte slotC = 2;
    private final byte slotD = 3;
    private final byte slotE = 4;
    private final byte slotF = 5;
    /**
     * Time of the last shouldSend call for each slot, in milliseconds. Starting at 0 lets the
     * first call for each slot through.
     */
    private long lastSendTime0 = 0;
    private long lastSendTime1 = 0;
    private long lastSendTime2 = 0;
    private long lastSendTime3 = 0;
    private long lastSendTime4 = 0;
    private long lastSendTime5 = 0;
    private DisplayControl device;
    private StatusListener listener;
    /**
     * processBuffer removes bytes for as many frames as this reports. A count above the frames
     * actually queued makes Vector.remove fail on an empty queue, which the per-frame catch turns
     * into the end of that pass.
     */
    private FrameParser parser;

    /**
     * Keeps the display target for every decoded value and creates a ByteCountParser as the frame
     * counter.
     */
    public MessageProcessor(DisplayControl device) {
        this.device = device;
        parser = new ByteCountParser();
    }

    /**
     * Polls until stopped. While paused it waits on this object's monitor; otherwise it decodes
     * whatever is queued or sleeps 50 ms. The whole iteration, sleep included, runs inside
     * synchronized (this), so other threads get this lock only between iterations or while wait
     * releases it.
     */
    public void run() {
        super.run();
        try {
            while (!stopped) {
                synchronized (this) {
                    if (paused)
                        try {
                            // Needs a notify on this object to resume. An interrupt here is
                            // printed and swallowed, so the loop goes on to its next check.
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    if (ReceiveBuffer.data.size() > 0) {
                        processBuffer();
                    } else
                        Thread.sleep(50);
                }
            }
        } catch (Exception e) {
            // Any exception escaping processBuffer, or an interrupt during the sleep, ends the
            // loop and with it the thread.
            e.printStackTrace();
        }
        // Clears the shared text on every exit, whether the loop stopped normally or after an
        // exception.
        text = null;
    }

    @Override
    public void processBuffer() throws Exception {
        // Runs before frame counting so that a matched five-byte status frame is removed and never
        // handed to the parser.
        checkWifiFrame(ReceiveBuffer.data);
        // The count is taken once up front, so bytes that arrive during this pass wait for the
        // next call.
        int frameCount = parser.countFrames(ReceiveBuffer.data);
        // Each frame is two header bytes, the command, a count byte, then count bytes: the
        // sub-command, count minus 2 payload bytes and one end byte. A frame therefore spans count
        // plus 4 bytes; for count 5 that is 9 bytes with 3 payload bytes.
        for (int i = 0; i < frameCount; i++) {
            try {
                // Must run before the removals below, since it prints the frame starting from
                // index 0.
                logReceived();
                ReceiveBuffer.data.remove(0);
                ReceiveBuffer.data.remove(0);
                byte cmd = ReceiveBuffer.data.remove(0);
                // The count is an unsigned byte. The payload-length arithmetic below assumes it is at
                // least 2.
                int childCommandCount = ReceiveBuffer.data.remove(0) & 0xFF;
                // The sub-command is removed for every frame, so commands that ignore it still
                // consume it.
                byte subCmd = ReceiveBuffer.data.remove(0);
                // Each branch must remove exactly count minus 2 payload bytes. The end-byte
                // removal after the switch then leaves the next frame's header at index 0; a
                // branch that reads fewer or more bytes shifts every later frame.
                switch (cmd) {
                    case codeAck:
                        device.onAck();
                        break;
                    case codeErrorFlag: {
                        // 高四位为0时,后跟两组各两个字节的十进制数字
                        byte flagByte = ReceiveBuffer.data.remove(0);
                        // The count must exceed 3 for the four digit bytes to be read; otherwise
                        // only the flag byte is consumed. Each value weights the high and low
                        // digit of its first byte by 1000 and 100 and those of its second byte by
                        // 10 and 1. The low four bits of the flag byte go along as the third
                        // argument.
                        if (childCommandCount > 3 && (flagByte & 0xf0) == 0) {
                            byte d1 = ReceiveBuffer.data.remove(0);
                            byte d2 = ReceiveBuffer.data.remove(0);
                            int firstValue = ByteUtil.highDigit(d1) * 1000 + ByteUtil.lowDigit(d1) * 100
                                    + (ByteUtil.highDigit(d2) * 10 + ByteUtil.lowDigit(d2));
                            byte d3 = ReceiveBuffer.data.remove(0);
                            byte d4 = ReceiveBuffer.data.remove(0);
                            int secondValue = ByteUtil.highDigit(d3) * 1000 + ByteUtil.lowDigit(d3) * 100
                                    + (ByteUtil.highDigit(d4) * 10 + ByteUtil.lowDigit(d4));
                            device.showValues(firstValue, secondValue, (byte) (flagByte & 0x0f));
                        }
                        break;
                    }
                    case (byte) 0xe0:
                        // Sub-command 1 reads one speed byte. Sub-command 2 fixes the speed at 2
                        // and reads a depth byte only when count is 3.
                        if (subCmd == 1) {
                            int b1 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            device.setSpeed(b1);
                        } else if (subCmd == 2) {
                            device.setSpeed(2);
                            if (childCommandCount == 3) {
                                // depth stays a signed byte, so values of 0x80 and above reach
                                // setDepth as negatives.
                                byte depth = ReceiveBuffer.data.remove(0).byteValue();
                                device.setDepth(depth);
                            }
                        }
                        break;
                    case (byte) 0xe1: {
                        int channel = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        int value1 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        int value2 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        // Each byte is read as two decimal digits through its hex form: 0x25 gives
                        // "25", then 2.5f, then "2.5", whose characters before and after the
                        // middle give 2 and 5. 0x05 gives "0.5", so 0 and 5. A byte with a hex
                        // digit from a to f throws NumberFormatException, which ends this pass
                        // through the catch below.
                        String s = String.valueOf(Integer.valueOf(Integer.toHexString(value1)) / 10.0f);
                        String s1 = String.valueOf(Integer.valueOf(Integer.toHexString(value2)) / 10.0f);
                        // The digits of the second value byte are passed first, then those of the
                        // first.
                        device.setBottomRange(channel,
                                Integer.valueOf(s1.substring(0, s1.length() / 2)),
                                Integer.valueOf(s1.substring(s1.length() / 2 + 1, s1.length())),
                                Integer.valueOf(s.substring(0, s.length() / 2)),
                                Integer.valueOf(s.substring(s.length() / 2 + 1, s.length())));
                        break;
                    }
                    case (byte) 0xe2:
                        // Payload is decoded only with count 5 and sub-command 1, 2 or 3; any
                        // other combination reads none.
                        if (childCommandCount == 5 && subCmd == 1) {
                            int one = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            // Bits 4-5 of the first byte select the type and bit 0 selects the
                            // encoding. This layout is shared with codeGlucose.
                            int type = (one >>> 0x04) & 0x03;
                            int unit = one & 0x01;
                            int high = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int low = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            // Type 0 carries a reading. Types 1 and 2 report 0 together with their
                            // type and unit, and type 3 sends nothing.
                            if (type == 0) {
                                if (unit == 0) {
                                    // With unit 0 the two bytes are decimal digit pairs read
                                    // through their hex form: 0x05 and 0x62 give 5 * 100 + 62 =
                                    // 562, then 56.2.
                                    float glucose = (((Integer.valueOf(Integer.toHexString(high))) * 100) + Integer.valueOf(Integer.toHexString(low))) / 10.0f;
                                    if (shouldSend(slotD)) {
                                        device.showGlucose(glucose, type, unit);
                                    }
                                } else if (unit == 1) {
                                    // When unit is 1 the two bytes are a plain big-endian value,
                                    // e.g. 0x01, 0x2c gives 300.
                                    float glucose = (high << 8) + low;
                                    if (shouldSend(slotD)) {
                                        device.showGlucose(glucose, type, unit);
                                    }
                                }
                            } else if (type == 1) {
                                if (shouldSend(slotD)) {
                                    device.showGlucose(0, type, unit);
                                }
                            } else if (type == 2) {
                                if (shouldSend(slotD)) {
                                    device.showGlucose(0, type, unit);
                                }
                            }
                        } else if (childCommandCount == 5 && subCmd == 2) {
                            // The first payload byte is skipped. The next two form a big-endian
                            // value passed in tenths, e.g. 0x00 and 0x7b give 123 and a gain of
                            // 12.3.
                            ReceiveBuffer.data.remove(0);
                            int h1 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int l1 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;

                            float gain = (h1 << 8) + l1;
                            if (shouldSend(slotF)) {
                                device.setGain(gain / 10.0f, 1);
                            }
                        } else if (childCommandCount == 5 && subCmd == 3) {
                            // Same layout as the gain branch, but the big-endian value is passed
                            // whole, e.g. 0x01 and 0x00 give an offset of 256.
                            ReceiveBuffer.data.remove(0);
                            int h1 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int l1 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int offset = (h1 << 8) + l1;
                            if (shouldSend(slotE)) {
                                device.setOffset(offset, 1);
                            }
                        }
                        break;
                    // The sub-command byte picks the meaning. Unknown sub-commands read no
                    // payload.
                    case codeEscape: {
                        switch (subCmd) {
                            case (byte) 0x10: {
                                byte extent1 = ReceiveBuffer.data.remove(0).byteValue();
                                byte extent2 = ReceiveBuffer.data.remove(0).byteValue();
                                // The two bytes are read in little-endian order and padded to
                                // three digits: 0x07, 0x00 gives "007" and 0x2a, 0x00 gives "042".
                                // Values of 100 or more are used as they are, up to 65535.
                                int extent3 = ((extent2 & 0xFF) << 8) + (extent1 & 0xFF);
                                String exX = String.valueOf(extent3);

                                if (extent3 < 10)
                                    exX = "00" + extent3;
                                else if (extent3 > 9 && extent3 < 100)
                                    exX = "0" + extent3;

                                device.appendText(exX);
                                break;
                            }
                            case 0x01: {
                                // Every payload byte is text; with count 7 that is 5 bytes. new
                                // String decodes them with the platform default charset.
                                int textLen = childCommandCount - 2;

                                byte[] buffer = new byte[textLen];
                                for (int j = 0; j < textLen; j++) {
                                    buffer[j] = ReceiveBuffer.data.remove(0);
                                }
                                text = new String(buffer);
                                // text is assigned before showText, so readers of the static field
                                // already see the new value when the display is called.
                                device.showText(text);
                                break;
                            }
                            case 0x02: {
                                // Software comes from the digits of the first byte and hardware
                                // from the digits of the second, each joined as "a.b".
                                byte revByte1 = ReceiveBuffer.data.remove(0).byteValue();
                                int firstNum = ByteUtil.highDigit(revByte1);
                                int secondNum = ByteUtil.lowDigit(revByte1);

                                String software = firstNum + "." + secondNum;
                                byte revByte2 = ReceiveBuffer.data.remove(0).byteValue();
                                int h2 = ByteUtil.highDigit(revByte2);
                                int l2 = ByteUtil.lowDigit(revByte2);
                                String hardware = h2 + "." + l2;
                                byte power = ReceiveBuffer.data.remove(0);
                                // Power byte: bits 0-2 and bits 4-5 are passed separately. The
                                // second string is passed before the first.
                                device.showVersions(hardware, software, power & 0x07, (power >>> 0x04) & 0x03);
                                break;
                            }
                            case 0x03:
                                // Reads no payload.
                                Commands.reset();
                                break;
                            case 0x04: {
                                byte revB1 = ReceiveBuffer.data.remove(0).byteValue();
                                int fisH = ByteUtil.highDigit(revB1);
                                int fisL = ByteUtil.lowDigit(revB1);

                                byte revB2 = ReceiveBuffer.data.remove(0).byteValue();
                                int secH = ByteUtil.highDigit(revB2);
                                int secL = ByteUtil.lowDigit(revB2);
                                String software = fisH + "." + fisL + "." + secH + "." + secL;

                                byte revB3 = ReceiveBuffer.data.remove(0).byteValue();
                                int hH3 = ByteUtil.highDigit(revB3);
                                int lH3 = ByteUtil.lowDigit(revB3);
                                String hardware = hH3 + "." + lH3;
                                byte power = ReceiveBuffer.data.remove(0);
                                device.showVersions(hardware, software, power & 0x07, (power >>> 0x04) & 0x03);
                                break;
                            }
                            default:
                                break;
                        }

                        break;
                    }
                    case 0:
                        // 空命令,不读取附加数据
                        break;
                    case codeNibpState:
                        // codeNibpState reads no payload bytes. Sub-command 1 clears the state before
                        // setting it, and sub-command 2 only overwrites it.
                        if (subCmd == 1) {
                            ProtocolState.clearState();
                            ProtocolState.state = 0x2001;
                            device.showNibpState(1);
                        } else if (subCmd == 2) {
                            ProtocolState.state = 0x2006;
                            device.showNibpState(2);
                        }
                        break;
                    case codeMode: {
                        // Sub-command 1 chooses its layout by count: count 4 reads two
                        // version-style bytes, and count 5 reads a mode byte plus two more bytes.
                        // Sub-command 2 reads only the mode byte.
                        if (subCmd == 1) {
                            if (childCommandCount == 4) {
                                byte revB1 = ReceiveBuffer.data.remove(0).byteValue();
                                int hH = ByteUtil.highDigit(revB1);
                                int lH = ByteUtil.lowDigit(revB1);
                                String s0 = hH + "." + lH;

                                byte revB2 = ReceiveBuffer.data.remove(0).byteValue();
                                int h0 = ByteUtil.highDigit(revB2);
                                int l0 = ByteUtil.lowDigit(revB2);
                                String s3 = h0 + "." + l0;
                                // The string from the second byte is passed first.
                                device.showPair(s3, s0);
                            } else if (childCommandCount == 5) {
                                int modeByte = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                                // Bit 7 picks the mode: 0 sets state 0x2006 with NIBP state 0, 1
                                // clears state and sets 0x2001 with NIBP state 1.
                                int modeBits = modeByte & 0x80;
                                int modeBit = modeBits >>> 7;
                                if (modeBit == 0) {
                                    ProtocolState.state = 0x2006;
                                    device.showNibpState(0);
                                } else if (modeBit == 1) {
                                    ProtocolState.clearState();
                                    ProtocolState.state = 0x2001;
                                    device.showNibpState(1);
                                }
                                // Bit 6 sets ProtocolState.unitMode: a clear bit gives 2 and a set
                                // bit gives 1.
                                int unitBits = modeByte & 0x40;
                                int unitBit = unitBits >>> 6;
                                if (unitBit == 0) {
                                    ProtocolState.unitMode = 2;
                                } else if (unitBit == 1) {
                                    ProtocolState.unitMode = 1;
                                }

                                byte byte1 = ReceiveBuffer.data.remove(0).byteValue();
                                byte byte2 = ReceiveBuffer.data.remove(0).byteValue();
                                // Each byte's hex text is padded to two characters and split into
                                // digits, so 0x05 gives "05" and then "0.5". Hex digits from a to
                                // f throw NumberFormatException and end the pass.
                                String sc1 = Integer.toHexString(byte1 & 0xFF);
                                String sc2 = Integer.toHexString(byte2 & 0xFF);
                                if (sc1.length() == 1) sc1 = "0" + sc1;
                                if (sc2.length() == 1) sc2 = "0" + sc2;

                                int hV1 = Integer.valueOf(sc1.substring(0, 1));
                                int lV1 = Integer.valueOf(sc1.substring(1, 2));
                                int hV2 = Integer.valueOf(sc2.substring(0, 1));
                                int lV2 = Integer.valueOf(sc2.substring(1, 2));
                                String s4 = hV1 + "." + lV1;
                                String s3 = hV2 + "." + lV2;

                                device.showPair(s4, s3);
                            }
                        } else if (subCmd == 2) {
                            // Handles bits 7 and 6 the same way as the count 5 branch, without the
                            // two version bytes.
                            int mode = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int modeBit = (mode & 0x80) >>> 7;
                            if (modeBit == 0) {
                                ProtocolState.state = 0x2006;
                                device.showNibpState(0);
                            } else if (modeBit == 1) {
                                ProtocolState.clearState();
                                ProtocolState.state = 0x2001;
                                device.showNibpState(1);
                            }
                            int unitBit = (mode & 0x40) >>> 6;
                            if (unitBit == 0) {
                                ProtocolState.unitMode = 2;
                            } else if (unitBit == 1) {
                                ProtocolState.unitMode = 1;
                            }
                        }
                        break;
                    }
                    case codeEcgWave: {
                        // Payload is an index byte, then (count - 5) / 2 two-byte samples, then a
                        // count byte and an end-flag byte. With count 11 that is 1 + 3 * 2 + 2 = 9
                        // bytes, which equals count minus 2 only when count is odd.
                        ProtocolState.state = 0x2002;
                        ReadingsBlock block = new ReadingsBlock();
                        block.index = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        // maxValue ends as the range for the width of the last sample, or 0 when
                        // the frame has no samples.
                        int maxValue = 0;
                        for (int j = 0; j < (childCommandCount - 5) / 2; j++) {
                            ReadingEntry entry = new ReadingEntry();
                            int head = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int low = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            // Bit 7 of the first byte picks the width. When clear, the second byte
                            // is an 8-bit value; when set, the low four bits become bits 8 to 11,
                            // e.g. 0x83 and 0x10 give 0x310 = 784. Bit 6 is the entry flag in both
                            // cases.
                            int wide = head & 0x80;
                            if (wide == 0) {
                                entry.flag = (head & 0x40) >>> 6;
                                entry.value = low;
                                maxValue = 255;
                            } else if (wide == 128) {
                                entry.flag = (head & 0x40) >>> 6;
                                entry.value = ((head & 0x0F) << 8) + low;
                                maxValue = 4095;
                            }
                            block.entries.add(entry);
                        }
                        int count = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        // Only bit 7 of the last byte is used, and showReadings gets true when it
                        // is clear.
                        int endFlag = (ReceiveBuffer.data.remove(0).byteValue() & 0x80) >>> 7;
                        device.showReadings(block, count, endFlag == 0, maxValue);
                        break;
                    }
                    case codeEcgResult: {
                        ProtocolState.state = 0x2006;
                        // The payload is the result byte, one skipped byte, then the heart rate.
                        int result = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        ReceiveBuffer.data.remove(0);
                        int heartRate = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        device.showEcgResult(result, heartRate);
                        break;
                    }
                    case codePressure: {
                        // The first two bytes form a big-endian value; the third is the channel.
                        int value = ((ReceiveBuffer.data.remove(0).byteValue() & 0xFF) << 8) + (ReceiveBuffer.data.remove(0).byteValue() & 0xFF);
                        int channel = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        device.setCursor(value, channel);
                        break;
                    }
                    case codeSetMode:
                        // Acts only on a frame with no payload. Sub-command 4 clears, and any
                        // other value is passed on as the timeout.
                        if (childCommandCount == 2) {
                            if (subCmd == 4)
                                device.clear();
                            else
                                device.setTimeout(subCmd);
                        }
                        break;
                    case 0x41: {
                        // Uses the same digit splitting as command 0xe1, sent to setLevelRange.
                        int channel = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        int value1 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        int value2 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        String s = String.valueOf(Integer.valueOf(Integer.toHexString(value1)) / 10.0f);
                        String s1 = String.valueOf(Integer.valueOf(Integer.toHexString(value2)) / 10.0f);
                        device.setLevelRange(channel,
                                Integer.valueOf(s1.substring(0, s1.length() / 2)),
                                Integer.valueOf(s1.substring(s1.length() / 2 + 1, s1.length())),
                                Integer.valueOf(s.substring(0, s.length() / 2)),
                                Integer.valueOf(s.substring(s.length() / 2 + 1, s.length())));
                        break;
                    }
                    case codeCuffPressure: {
                        // Two payload bytes are read whatever the count says.
                        byte firstByte = ReceiveBuffer.data.remove(0).byteValue();
                        int high = firstByte & 0xFF;
                        int low = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        // 12-bit pressure from the low nibble of the first byte and the whole second
                        // byte. Bit 4 is the beat flag. Example: 0x10, 0x64 gives a beat and
                        // pressure 100.
                        int pressureHigh = (high & 0x0F) << 0x08;
                        int pressure = pressureHigh + low;
                        int beat = (high >>> 0x04) & 0x01;
                        // Pressures of 255 and above are dropped.
                        if (pressure < 255) {
                            device.showCuffPressure(beat == 1 ? true : false, pressure);
                        }
                        break;
                    }
                    case codeBloodPressure:
                        if (childCommandCount == 7) {
                            // Count 7 carries a reading. Bit 7 of the first byte is the heart-rate
                            // flag, and its other seven bits plus the second byte form a 15-bit
                            // systolic value, e.g. 0x80 and 0x78 give flag 1 and systolic 120.
                            // Mean, diastolic and pulse bytes follow, and maxCategory grades
                            // systolic against diastolic.
                            int high = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int low = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int heartRateFlag = (high >>> 7) & 0x01;
                            int systolic = ((high & 0x7F) << 8) + low;

                            int mean = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int diastolic = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int pulse = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;

                            // Because of the short-circuit, frames with systolic of 0xff or more do not
                            // refresh the slotA timestamp.
                            if (systolic < 0xff && shouldSend(slotA))
                                device.showBloodPressure(heartRateFlag == 1 ? true : false, pulse
                                        , mean, systolic, diastolic, maxCategory(systolic, diastolic), 10);
                        } else if (childCommandCount == 3) {
                            // Count 3 carries an error code. Its low seven bits index the message
                            // table chosen by bit 7, so indexes run from 0 to 127.
                            int erCode = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int valueError = erCode & 0x7F;
                            System.out.println("错误代码是：" + valueError);
                            // 最高位区分两种血压协议的错误信息表
                            int errorMethod = (erCode >>> 7) & 0xFF;
                            if (errorMethod == 0) {
                                if (shouldSend(slotA)) {
                                    System.out.println("示例甲血压");
                                    // Every number is passed as 0 and only the chosen message text
                                    // differs.
                                    device.showBloodPressure(true, 0, 0, 0, 0, 0, ProtocolState.messagesA[valueError]);
                                }
                            } else {
                                System.out.println("示例乙血压");
                                if (shouldSend(slotA))
                                    device.showBloodPressure(true, 0, 0, 0, 0, 0, ProtocolState.messagesB[valueError]);
                            }
                        }
                        break;
                    case 0x50:
                        // Count 2 with sub-command 2 sets status 2 without payload. Count 3 passes
                        // its one payload byte as the status.
                        if (childCommandCount == 2 && subCmd == 2) {
                            device.setStatus(2);
                        } else if (childCommandCount == 3) {
                            device.setStatus(ReceiveBuffer.data.remove(0).byteValue() & 0xFF);
                        }
                        break;
                    case 0x51:
                        if (subCmd == 1) {
                            // The flag is set before any bytes are read, so it stays set even if
                            // decoding then throws.
                            DeviceInfo.infoReceived = true;
                            byte revByte1 = ReceiveBuffer.data.remove(0).byteValue();
                            int firstNum = ByteUtil.highDigit(revByte1);
                            int secondNum = ByteUtil.lowDigit(revByte1);
                            String software = firstNum + "." + secondNum;
                            byte revByte2 = ReceiveBuffer.data.remove(0).byteValue();
                            int h2 = ByteUtil.highDigit(revByte2);
                            int l2 = ByteUtil.lowDigit(revByte2);
                            String hardware = h2 + "." + l2;
                            byte power = ReceiveBuffer.data.remove(0);
                            device.showVersions(hardware, software, power & 0x07, (power >>> 0x04) & 0x03);
                        }
                        break;
                    case codeSpO2Wave:
                        if (subCmd == 1) {
                            List<ReadingEntry> list = new ArrayList<>();
                            // Every payload byte is one sample: the low seven bits are the value
                            // and bit 7 sets the flag, e.g. 0x85 gives value 5 with flag 1. With
                            // bit 7 clear, the flag keeps the value ReadingEntry was built with.
                            for (int j = 0; j < childCommandCount - 2; j++) {
                                ReadingEntry entry = new ReadingEntry();
                                int raw = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                                entry.value = raw & 0x7F;
                                if (raw > 127) {
                                    entry.flag = 1;
                                }
                                list.add(entry);
                            }
                            device.showEntries(list);
                        }
                        break;
                    case codeSpO2: {
                        // Payload is saturation, a 16-bit pulse rate, the perfusion index, then a
                        // flags byte whose bit 1 is probe-off and bits 6 and 7 the mode.
                        int spo2 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        int pulseLow = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        // Little-endian 16-bit value, e.g. pulseLow = 0x2c with next byte 0x01 gives 300.
                        int pulseRate = ((ReceiveBuffer.data.remove(0).byteValue() & 0xFF) << 8) + pulseLow;
                        int perfusionIndex = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        int flags = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;

                        // showSpO2 receives true when bit 1 is clear.
                        int probeOff = (flags & 0x02) >>> 0x01;
                        int mode = (flags & 0xC0) >>> 0x06;
                        // Only values below 600 are drawn. perfusionIndex is passed in tenths.
                        if (pulseRate < 600) {
                            device.showSpO2(spo2, pulseRate, perfusionIndex / 10.0f, probeOff == 0, mode);
                        }
                        break;
                    }
                    case 0x54: {
                        // Uses the same digit splitting as command 0xe1, sent to setStatusRange.
                        int channel = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        int value1 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        int value2 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        String s = String.valueOf(Integer.valueOf(Integer.toHexString(value1)) / 10.0f);
                        String s1 = String.valueOf(Integer.valueOf(Integer.toHexString(value2)) / 10.0f);
                        device.setStatusRange(channel,
                                Integer.valueOf(s1.substring(0, s1.length() / 2)),
                                Integer.valueOf(s1.substring(s1.length() / 2 + 1, s1.length())),
                                Integer.valueOf(s.substring(0, s.length() / 2)),
                                Integer.valueOf(s.substring(s.length() / 2 + 1, s.length())));
                        break;
                    }
                    case codeBloodDataA:
                        // Sub-command 1 passes one payload byte as the level. Sub-command 2 sets
                        // level 2 without reading.
                        if (subCmd == 1) {
                            device.setLevel(ReceiveBuffer.data.remove(0).byteValue() & 0xFF);
                        } else if (subCmd == 2) {
                            device.setLevel(2);
                        }
                        break;
                    case 0x71: {
                        // Uses the same digit splitting as command 0xe1, sent to setBloodRange.
                        int channel = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        int value1 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        int value2 = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        String s = String.valueOf(Integer.valueOf(Integer.toHexString(value1)) / 10.0f);
                        String s1 = String.valueOf(Integer.valueOf(Integer.toHexString(value2)) / 10.0f);
                        device.setBloodRange(channel,
                                Integer.valueOf(s1.substring(0, s1.length() / 2)),
                                Integer.valueOf(s1.substring(s1.length() / 2 + 1, s1.length())),
                                Integer.valueOf(s.substring(0, s.length() / 2)),
                                Integer.valueOf(s.substring(s.length() / 2 + 1, s.length())));
                        break;
                    }
                    case codeTemperature: {
                        // In the first byte, bit 7 is the channel, bits 5 and 6 the device type
                        // and bit 4 the selector. Only selector 0 reads the two value bytes, so
                        // the second argument to showTemperature is always true.
                        int nibble = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                        int channel = (nibble & 0x80) >>> 7;
                        int deviceType = (nibble & 0x60) >>> 5;
                        int selector = (nibble >>> 4) & 0x01;
                        if (selector == 0) {

                            int high = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int low = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;

                            // A high byte above 200 drops the frame after its bytes have been
                            // read. Otherwise temp is the big-endian value of the two bytes.
                            if (high <= 200) {

                                int temp = (high << 8) + low;

                                // Below 200 reports status 1 and 1300 or more reports status 2,
                                // both with 0 degrees. In between, the value counts hundredths
                                // above 30.
                                if (temp < 200) {
                                    if (shouldSend(slotB))
                                        device.showTemperature(channel == 0 ? true : false, selector == 0 ? true : false, 0, deviceType, 1);
                                } else if (temp >= 1300) {
                                    if (shouldSend(slotB))
                                        device.showTemperature(channel == 0 ? true : false, selector == 0 ? true : false, 0, deviceType, 2);
                                } else {
                                    // Multiples of 10 are raised by one before flooring to one
                                    // decimal: 650 becomes 651, then 36.51, then 36.5. 657 gives
                                    // 36.57, which also floors to 36.5.
                                    if (temp % 10 == 0) temp++;
                                    double celsius = Math.floor((temp / 100.0f + 30.0f) * 10.0f) / 10.0;

                                    if (shouldSend(slotB))
                                        device.showTemperature(channel == 0 ? true : false, selector == 0 ? true : false, (float) celsius, deviceType, 0);
                                }
                            }
                        }
                        break;
                    }
                    case codeGlucose:

                        // Same decoding and throttle slot as the sub-command 1 branch of command
                        // 0xe2.
                        if (childCommandCount == 5 && subCmd == 1) {
                            int one = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int type = (one >>> 0x04) & 0x03;
                            int unit = one & 0x01;
                            int high = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            int low = ReceiveBuffer.data.remove(0).byteValue() & 0xFF;
                            if (type == 0) {
                                if (unit == 0) {
                                    float glucose = (((Integer.valueOf(Integer.toHexString(high))) * 100) + Integer.valueOf(Integer.toHexString(low))) / 10.0f;
                                    if (shouldSend(slotD))
                                        device.showGlucose(glucose, type, unit);
                                } else if (unit == 1) {
                                    float glucose = (high << 8) + low;
                                    if (shouldSend(slotD)) {
                                        device.showGlucose(glucose, type, unit);
                                    }
                                }
                            } else if (type == 1) {
                                if (shouldSend(slotD))
                                    device.showGlucose(0, type, unit);
                            } else if (type == 2) {
                                if (shouldSend(slotD))
                                    device.showGlucose(0, type, unit);
                            }
                        }
                        break;
                    default:
                        // 未知命令,跳过其数据
                        for (int j = 0; j < childCommandCount - 2; j++) {
                            ReceiveBuffer.data.remove(0);
                        }
                        break;
                }
                // 移除帧末字节
                ReceiveBuffer.data.remove(0);
            } catch (Exception e) {
                // A decoding error stops this pass. Bytes of the failed frame not yet removed stay
                // at the head of the queue, and later frames wait for the next call.
                e.printStackTrace();
                break;
            }
        }

    }

    // 取两者中较大的等级
    public static int maxCategory(int rate, int pressure) {
        // Grades run from 1 to 6. Systolic 135 grades 3 and diastolic 92 grades 4, so 4 is
        // returned; when the grades are equal, the systolic grade is returned.
        int temp = 0;
        if (categorizeHigh(rate) >= categorizeLow(pressure)) {
            temp = categorizeHigh(rate);
        } else
            temp = categorizeLow(pressure);

        return temp;
    }

    /**
     * Treats the queue as a status frame only when it holds exactly five bytes, starts with
     * frameHeadA and frameHeadB and has 0x1d at index 3. The byte at index 2 goes to the listener
     * and all five bytes are removed. Any other content, or no listener, leaves the queue as it is
     * for the frame parser.
     */
    private void checkWifiFrame(Vector<Byte> data) {
        if (listener == null) return;
        if (data.size() == 5
                && (data.get(0) & 0xFF) == frameHeadA
                && (data.get(1) & 0xFF) == frameHeadB
                && (data.get(3) & 0xFF) == 0x1d) {
            String recStr = "";
            for (int i = 0; i < 5; i++) {
                // This log is written whether or not Commands.debug is set.
                recStr += String.format("%02x", ReceiveBuffer.data.get(i)) + " ";
            }
            Log.d(logTag, "wifi receive->" + recStr);
            int status = data.get(2) & 0xFF;
            listener.onStatus(status);
            for (int i = 0; i < 5; i++) {
                data.remove(0);
            }
        }
    }

    /**
     * checkWifiFrame reads the listener on the worker thread without taking a lock.
     */
    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * Grades systolic from 0 to 5: below 120 gives 0, 120 to 129 gives 1, up to 5 from 180. For
     * example, 145 gives 3. Each grade is one below what categorizeHigh returns for the same
     * value.
     */
    public static int levelFromHigh(int h) {
        int lvl = 0;
        if (h >= 120) {
            if (h >= 120 && h < 130) {
                lvl = 1;
            } else if (h >= 130 && h < 140) {
                lvl = 2;
            } else if (h >= 140 && h < 160) {
                lvl = 3;
            } else if (h >= 160 && h < 180) {
                lvl = 4;
            } else if (h >= 180) {
                lvl = 5;
            }
        }
        return lvl;
    }

    /**
     * Grades diastolic from 0 to 5 in the same bands as categorizeLow, each one lower; for
     * example, 87 gives 2 here and 3 there.
     */
    public static int levelFromLow(int l) {
        int lvl = 0;
        if (l >= 80) {
            if (l >= 80 && l <= 84) {
                lvl = 1;
            } else if (l >= 85 && l <= 89) {
                lvl = 2;
            } else if (l >= 90 && l <= 99) {
                lvl = 3;
            } else if (l >= 100 && l <= 109) {
                lvl = 4;
            } else if (l >= 110) {
                lvl = 5;
            }
        }
        return lvl;
    }

    /**
     * Returns true only when more than 3000 ms have passed since the previous call for the same
     * slot, and stores the current time on every call, allowed or not. Calls at 0, 2000 and 4000
     * ms therefore pass only the first, since each later call is 2000 ms after the one before. An
     * unknown slot always returns false. The lock is this object, which run already holds while
     * decoding.
     */
    private synchronized boolean shouldSend(byte slot) {
        boolean flag = false;
        switch (slot) {
            case 0:
                if (System.currentTimeMillis() - lastSendTime0 > 3000)
                    flag = true;
                lastSendTime0 = System.currentTimeMillis();
                break;
            case 1:
                if (System.currentTimeMillis() - lastSendTime1 > 3000)
                    flag = true;
                lastSendTime1 = System.currentTimeMillis();
                break;
            case 2:
                if (System.currentTimeMillis() - lastSendTime2 > 3000)
                    flag = true;
                lastSendTime2 = System.currentTimeMillis();
                break;
            case 3:
                if (System.currentTimeMillis() - lastSendTime3 > 3000)
                    flag = true;
                lastSendTime3 = System.currentTimeMillis();
                break;
            case 4:
                if (System.currentTimeMillis() - lastSendTime4 > 3000)
                    flag = true;
                lastSendTime4 = System.currentTimeMillis();
                break;
            case 5:
                if (System.currentTimeMillis() - lastSendTime5 > 3000)
                    flag = true;
                lastSendTime5 = System.currentTimeMillis();
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * When Commands.debug is set, prints the first frame in hex, taking its length as the count
     * byte at index 3 plus 4; count 5 prints 9 bytes. If fewer bytes are queued it throws, which
     * the per-frame catch handles.
     */
    private void logReceived() {
        if (!Commands.debug) return;
        String recStr = "";
        int length = ReceiveBuffer.data.get(3) & 0xFF;
        for (int i = 0; i < (length + 4); i++) {
            recStr += String.format("%02x", ReceiveBuffer.data.get(i)) + " ";
        }
        Log.d(logTag, "receive->" + recStr);
    }

    /**
     * Maps systolic to 1 below 120, 2 for 120 to 129, 3 for 130 to 139, 4 for 140 to 159, 5 for
     * 160 to 179 and 6 from 180.
     */
    private static int categorizeHigh(int x) {
        if (x < 120) return 1;
        if (x < 130) return 2;
        if (x >= 130 && x <= 139) return 3;
        if (x <= 159 && x >= 140) return 4;
        if (x <= 179 && x >= 160) return 5;
        if (x >= 180) return 6;
        return 2;
    }

    /**
     * Maps diastolic to 1 below 80, 2 for 80 to 84, 3 for 85 to 89, 4 for 90 to 99, 5 for 100 to
     * 109 and 6 from 110.
     */
    private static int categorizeLow(int x) {
        if (x < 80) return 1;
        if (x < 85) return 2;
        if (x >= 85 && x <= 89) return 3;
        if (x <= 99 && x >= 90) return 4;
        if (x >= 100 && x <= 109) return 5;
        if (x >= 110) return 6;
        return 2;
    }

    /**
     * Receives the status byte of the five-byte frame matched by checkWifiFrame, called on the
     * worker thread.
     */
    public interface StatusListener {
        void onStatus(int v);
    }

}
