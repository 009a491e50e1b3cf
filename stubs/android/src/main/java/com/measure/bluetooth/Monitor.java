/*
 * Stand-in for the health monitor itself (a PC-200 family device: blood pressure, SpO2, temperature,
 * glucose, ECG), the far end of the link that the Bluetooth SDK stand-in (BluetoothClient) opens.
 * It answers the app's commands and sends what a monitor sends, in the frames com.a.protocol
 * decodes (AA 55, command high byte, count, command low byte, data, CRC-8), and takes a firmware
 * image by the update protocol of com.a.protocol.FirmwareSender. What a person does at the monitor
 * (cuff on, finger in, a thermometer, a test strip, the ECG electrodes) is a method here.
 */
package com.measure.bluetooth;

import com.measure.protocol.ProtocolController;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

public class Monitor {
	/**
	 * The monitor within the phone's reach; a scan finds nothing while it is null.
	 */
	public static volatile Monitor inRange = new Monitor("00:1A:7D:DA:71:13", "PC-200", 1430, 10);

	private static final int POLL = 0x5101;
	private static final int BEGIN = 0x3001;
	private static final int END = 0x3002;
	private static final int HANDSHAKE = 0xF001;
	private static final int PREPARE = 0xF002;
	private static final int WRITE_PAGE = 0xF101;
	private static final int CHECK_PAGE = 0xF102;
	private static final int FIRMWARE_END = 0xF003;
	private static final int ECG_SAMPLE_RATE = 150;

	public final String address;
	public final String name;
	private final int software;
	private final int hardware;

	private Pipe toApp;
	private Runnable hangUp;
	private volatile int glucoseUnit;
	/**
	 * The thread of the blood-pressure run under way, null when none; a stopped run's thread sees
	 * that it is no longer this one and ends, even when a new run has started meanwhile.
	 */
	private volatile Thread bloodPressureRun;
	private int systolic = 120;
	private int diastolic = 80;
	private int pulseRate = 75;
	private int bloodPressureError = -1;
	private final byte[] flash = new byte[0x10000];
	private int flashLength;
	private int pageMask;
	private int written;

	/**
	 * Versions in decimal digits: software 1430 is 1.4.3.0, hardware 10 is 1.0.
	 */
	public Monitor(String address, String name, int software, int hardware) {
		this.address = address;
		this.name = name;
		this.software = software;
		this.hardware = hardware;
	}

	/**
	 * Opens a link to the app (a link open before is ended) and serves it on a thread of its own.
	 * onHangUp runs when the monitor ends the link.
	 */
	synchronized BluetoothSocket accept(Runnable onHangUp) {
		if (toApp != null) {
			toApp.close();
		}
		Pipe fromApp = new Pipe();
		toApp = new Pipe();
		hangUp = onHangUp;
		Thread server = new Thread(() -> serve(fromApp), "monitor " + name);
		server.setDaemon(true);
		server.start();
		return new BluetoothSocket(toApp, fromApp);
	}

	/**
	 * Switched off: the link ends and the app is told.
	 */
	public void switchOff() {
		Runnable told;
		synchronized (this) {
			bloodPressureRun = null;
			if (toApp == null) {
				return;
			}
			toApp.close();
			toApp = null;
			told = hangUp;
		}
		told.run();
	}

	/**
	 * What the next blood-pressure run measures.
	 */
	public synchronized void setBloodPressure(int systolic, int diastolic, int pulseRate) {
		this.systolic = systolic;
		this.diastolic = diastolic;
		this.pulseRate = pulseRate;
		bloodPressureError = -1;
	}

	/**
	 * The next blood-pressure run ends in this error code instead.
	 */
	public synchronized void setBloodPressureError(int code) {
		bloodPressureError = code;
	}

	/**
	 * A finger in the SpO2 probe for one second: the values, then a second of the pulse wave (50
	 * samples, a beat marked every 60 / pulseRate seconds).
	 */
	public void putFinger(int spo2, int pulseRate, float perfusionIndex) {
		send(ProtocolController.frame(0x5301, spo2, pulseRate & 0xFF, pulseRate >> 8,
				Math.round(perfusionIndex * 10), 0x00));
		int period = 50 * 60 / pulseRate;
		for (int block = 0; block < 5; block++) {
			int[] wave = new int[10];
			for (int i = 0; i < wave.length; i++) {
				int n = block * 10 + i;
				int phase = n % period;
				int value = (int) (64 + 50 * Math.sin(2 * Math.PI * phase / period));
				wave[i] = value | (phase == 0 ? 0x80 : 0);
			}
			send(ProtocolController.frame(0x5201, wave));
		}
	}

	/**
	 * The finger taken out: the probe-off flag (bit 1) with no values.
	 */
	public void takeFingerOut() {
		send(ProtocolController.frame(0x5301, 0, 0, 0, 0, 0x02));
	}

	/**
	 * Sent as hundredths of a degree above 30 °C; the app reads below 32 °C as low and from 43 °C
	 * as high.
	 */
	public void measureTemperature(float celsius) {
		int value = Math.max(0, Math.round((celsius - 30) * 100));
		send(ProtocolController.frame(0x7201, 0x00, value >> 8, value & 0xFF));
	}

	/**
	 * A test strip: shown in the monitor's unit, mmol/L as BCD tenths, mg/dl as a 16-bit number;
	 * below 1.1 mmol/L it reads low and above 33.3 high.
	 */
	public void measureGlucose(float mmolPerLitre) {
		int type = mmolPerLitre < 1.1f ? 1 : mmolPerLitre > 33.3f ? 2 : 0;
		int unit = glucoseUnit;
		int high;
		int low;
		if (unit == 0) {
			int tenths = Math.round(mmolPerLitre * 10);
			high = bcd(tenths / 100);
			low = bcd(tenths % 100);
		} else {
			int mg = Math.round(mmolPerLitre * 18);
			high = mg >> 8;
			low = mg & 0xFF;
		}
		send(ProtocolController.frame(0x7301, type << 4 | unit, high, low));
	}

	/**
	 * 0: mmol/L, 1: mg/dl, as the app last switched it.
	 */
	public int getGlucoseUnit() {
		return glucoseUnit;
	}

	/**
	 * Hands on the ECG electrodes: the leads-on status, then a two-second recording at 150 Hz (12-bit
	 * samples around 2048, R waves at heartRate marked as beats) in blocks of 25, then the result
	 * (an index of the app's ECG result texts) and the heart rate.
	 */
	public void recordEcg(int heartRate, int result) {
		send(ProtocolController.frame(0x5001, 0x01));
		int period = ECG_SAMPLE_RATE * 60 / heartRate;
		int samples = 2 * ECG_SAMPLE_RATE;
		for (int block = 0; block * 25 < samples; block++) {
			int n = Math.min(25, samples - block * 25);
			int[] data = new int[2 * n + 3];
			data[0] = block;
			for (int i = 0; i < n; i++) {
				int phase = (block * 25 + i) % period;
				int value = 2048 + (phase == 0 ? 900 : phase == 1 || phase == period - 1 ? -150
						: phase > period / 3 && phase < period / 2 ? 120 : 0);
				data[1 + 2 * i] = 0x80 | (phase == 0 ? 0x40 : 0) | value >> 8;
				data[2 + 2 * i] = value & 0xFF;
			}
			data[2 * n + 1] = n;
			data[2 * n + 2] = (block + 1) * 25 < samples ? 0x80 : 0x00;
			send(ProtocolController.frame(0x3201, data));
		}
		send(ProtocolController.frame(0x3301, result, 0, heartRate));
	}

	/**
	 * The firmware image written by the last update, as far as it was written.
	 */
	public synchronized byte[] getFlash() {
		return Arrays.copyOf(flash, flashLength);
	}

	/**
	 * How many updates have been completed.
	 */
	public synchronized int getUpdatesWritten() {
		return written;
	}

	private void send(byte[] frame) {
		Pipe link;
		synchronized (this) {
			link = toApp;
		}
		if (link == null) {
			return;
		}
		try {
			link.output.write(frame, 0, frame.length);
		} catch (IOException e) {
			// the link has ended
		}
	}

	private void serve(Pipe fromApp) {
		DataInputStream in = new DataInputStream(fromApp.input);
		byte[] f = new byte[260];
		try {
			while (true) {
				in.readFully(f, 0, 4);
				if ((f[0] & 0xFF) != 0xAA || f[1] != 0x55) {
					continue;
				}
				int count = f[3] & 0xFF;
				in.readFully(f, 4, count);
				if (count < 2 || ProtocolController.crc8(f, count + 3) != (f[count + 3] & 0xFF)) {
					continue;
				}
				answer((f[2] & 0xFF) << 8 | f[4] & 0xFF, f);
			}
		} catch (IOException e) {
			// the link has ended
		}
	}

	private void answer(int command, byte[] f) {
		switch (command) {
			case POLL: {
				byte[] text = name.getBytes();
				int[] data = new int[text.length];
				for (int i = 0; i < text.length; i++) {
					data[i] = text[i];
				}
				send(ProtocolController.frame(0xFF01, data));
				send(ProtocolController.frame(0xFF04, bcd(software / 100), bcd(software % 100), bcd(hardware), 0x03));
				break;
			}
			case BEGIN:
				synchronized (this) {
					if (bloodPressureRun == null) {
						bloodPressureRun = new Thread(this::measureBloodPressure, "monitor blood pressure");
						bloodPressureRun.start();
					}
				}
				break;
			case END:
				bloodPressureRun = null;
				send(ProtocolController.frame(END));
				break;
			case ProtocolController.SWITCH:
				glucoseUnit = f[5];
				send(ProtocolController.frame(0xD001));
				break;
			case HANDSHAKE:
				// the unit asked for (high nibble 0 main, 1 sub), low nibble 1: ready
				send(ProtocolController.frame(HANDSHAKE, f[5] & 0xF0 | 0x01, 0, 0, 0, 0));
				break;
			case PREPARE:
				synchronized (this) {
					flashLength = 0;
					pageMask = 0;
				}
				send(ProtocolController.frame(PREPARE, 0));
				break;
			case WRITE_PAGE:
				synchronized (this) {
					int page = (f[5] & 0xFF) << 8 | f[6] & 0xFF;
					System.arraycopy(f, 7, flash, page * 32, 32);
					flashLength = Math.max(flashLength, page * 32 + 32);
					pageMask |= 1 << page % 16;
				}
				break;
			case CHECK_PAGE: {
				int mask;
				synchronized (this) {
					mask = pageMask;
					if (pageMask == 0xFFFF) {
						pageMask = 0;
					}
				}
				send(ProtocolController.frame(CHECK_PAGE, f[6], f[7], 0, 0, 0, mask >> 8, mask & 0xFF));
				break;
			}
			case FIRMWARE_END:
				synchronized (this) {
					written++;
				}
				send(ProtocolController.frame(FIRMWARE_END, 0, 0, 0));
				break;
			default:
				break;
		}
	}

	/**
	 * The cuff pumped up to 30 mmHg above the systolic pressure in steps of 5 mmHg every 50 ms
	 * (a beat felt on every fourth step), then the result, unless the run is stopped before.
	 */
	private void measureBloodPressure() {
		int sys;
		int dia;
		int pr;
		int error;
		synchronized (this) {
			sys = systolic;
			dia = diastolic;
			pr = pulseRate;
			error = bloodPressureError;
		}
		send(ProtocolController.frame(BEGIN));
		int step = 0;
		for (int pressure = 0; pressure <= sys + 30; pressure += 5, step++) {
			if (bloodPressureRun != Thread.currentThread()) {
				return;
			}
			send(ProtocolController.frame(0x4201, (step % 4 == 3 ? 0x10 : 0) | pressure >> 8, pressure & 0xFF));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		synchronized (this) {
			if (bloodPressureRun != Thread.currentThread()) {
				return;
			}
			bloodPressureRun = null;
		}
		if (error >= 0) {
			send(ProtocolController.frame(0x4301, error));
		} else {
			send(ProtocolController.frame(0x4301, sys >> 8, sys & 0xFF, dia + (sys - dia) / 3, dia, pr));
		}
	}

	private static int bcd(int twoDigits) {
		return twoDigits / 10 << 4 | twoDigits % 10;
	}
}
