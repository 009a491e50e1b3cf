/*
 * Part of the stand-in for the health monitor's Bluetooth SDK (com.measure.bluetooth, outside code
 * that no registry serves): one direction of the in-memory link between the app and the monitor
 * stand-in, as an RFCOMM channel carries bytes. Unlike java.io's piped streams it does not care
 * which threads read and write, and a whole write arrives at once.
 */
package com.measure.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class Pipe {
	private byte[] buffer = new byte[4096];
	private int start;
	private int count;
	private boolean closed;

	final InputStream input = new InputStream() {
		@Override
		public int read() throws IOException {
			byte[] one = new byte[1];
			return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			synchronized (Pipe.this) {
				try {
					while (count == 0 && !closed) {
						Pipe.this.wait();
					}
				} catch (InterruptedException e) {
					throw new java.io.InterruptedIOException();
				}
				if (count == 0) {
					return -1;
				}
				int n = Math.min(len, count);
				for (int i = 0; i < n; i++) {
					b[off + i] = buffer[(start + i) % buffer.length];
				}
				start = (start + n) % buffer.length;
				count -= n;
				return n;
			}
		}

		@Override
		public int available() {
			synchronized (Pipe.this) {
				return count;
			}
		}

		@Override
		public void close() {
			Pipe.this.close();
		}
	};

	final OutputStream output = new OutputStream() {
		@Override
		public void write(int b) throws IOException {
			write(new byte[]{(byte) b}, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			synchronized (Pipe.this) {
				if (closed) {
					throw new IOException("link closed");
				}
				if (count + len > buffer.length) {
					byte[] larger = new byte[Math.max(buffer.length * 2, count + len)];
					for (int i = 0; i < count; i++) {
						larger[i] = buffer[(start + i) % buffer.length];
					}
					buffer = larger;
					start = 0;
				}
				for (int i = 0; i < len; i++) {
					buffer[(start + count + i) % buffer.length] = b[off + i];
				}
				count += len;
				Pipe.this.notifyAll();
			}
		}

		@Override
		public void close() {
			Pipe.this.close();
		}
	};

	synchronized void close() {
		closed = true;
		notifyAll();
	}
}
