/*
 * Holds a whole firmware image in memory and serves reads from a movable position. The constructor
 * reads the stream once. FirmwareSender seeks to a page's offset and then copies up to 32 bytes as
 * unsigned ints.
 */
package com.a.protocol;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

class FirmwareFile {
	public static enum Origin {
		Begin, Current, End
	}

	private static final String TAG = "IAPFile";
	private byte[] data;
	private int position;
	private int length;

	public FirmwareFile(InputStream stream) {
		try {
			length = stream.available();
			data = null;
			data = new byte[length];
			stream.read(data);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(TAG, "file open failed");
		}
	}

	/**
	 * Returns how many bytes it copied, widens each one to 0–255 and advances position. For
	 * example, length 100, position 90 and count 32 copies 10 bytes.
	 */
	public int readInto(int[] data, int offset, int count) {
		int end = Math.max(length - position, 0);
		// Reads no further than the data, so a page past its end is read in part or not at all.
		int read = count > end ? end : count;
		int j = 0;
		for (j = 0; j < read; j++) {
			data[offset + j] = this.data[position++] & 0xFF;
		}
		return read;
	}

	public void seek(int offset, Origin origin) {
		if (origin == Origin.Begin) {
			position = offset;
		} else if (origin == Origin.Current) {
			position = position + offset;
		} else if (origin == Origin.End) {
			position = this.length - offset;
		}
	}

	public int getLength() {
		return length;
	}

	public void clear() {
		length = 0;
		position = 0;
		data = null;
	}

}
