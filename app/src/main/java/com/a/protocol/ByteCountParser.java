package com.a.protocol;

import java.util.Vector;

/**
 * Counts the complete frames at the front of a receive buffer. A frame is 0xAA 0x55, the command's
 * high byte, a count, then count bytes: the command's low byte (the sub-command), count - 2 data
 * bytes and a Crc8 of every byte before it, as FirmwareSender.sendPacket writes one. Bytes in
 * front of a frame head, and a frame at the front whose CRC does not match, are dropped, because
 * the readers take frames from index 0.
 */
class ByteCountParser implements com.device.core.FrameParser, com.monitor.core.FrameParser {
	private static final byte HEAD_0 = (byte) 0xAA;
	private static final byte HEAD_1 = 0x55;

	@Override
	public int countFrames(Vector<Byte> buffer) {
		synchronized (buffer) {
			int frames = 0;
			int start = 0;
			while (buffer.size() - start >= 4) {
				int length = buffer.get(start + 3) & 0xFF;
				boolean head = buffer.get(start) == HEAD_0 && buffer.get(start + 1) == HEAD_1 && length >= 2;
				if (head && buffer.size() - start < length + 4) {
					break;
				}
				if (head) {
					byte[] frame = new byte[length + 4];
					for (int i = 0; i < frame.length; i++) {
						frame[i] = buffer.get(start + i);
					}
					head = Crc8.crc8(frame, length + 3) == (frame[length + 3] & 0xFF);
				}
				if (head) {
					frames++;
					start += length + 4;
				} else if (start == 0) {
					buffer.remove(0);
				} else {
					break;
				}
			}
			return frames;
		}
	}
}
