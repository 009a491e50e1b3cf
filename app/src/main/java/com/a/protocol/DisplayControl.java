/*
 * Declares the display-side sink that the protocol threads drive. TransferController hands one
 * instance to ReceiveBuffer, CommandSender and MessageProcessor, and device readings, drawing
 * commands and acknowledgements reach the display through these methods. It extends EventCenter
 * and redeclares that interface's clear.
 */
package com.a.protocol;

import com.device.core.DeviceData;
import com.device.core.EventCenter;
import com.monitor.core.data.ReadingEntry;
import com.monitor.core.data.ReadingsBlock;

import java.util.List;

public interface DisplayControl extends EventCenter {
	void release();

	void setMode(int mode);

	void setGain(float gain, int index);

	void showGlucose(float value, int type, int unit);

	void setDepth(int depth);

	void setOffset(float offset, int index);

	void setSpeed(int speed);

	void setLevel(int level);

	void setPriority(int priority);

	void setCursor(int x, int y);

	void writeByte(int offset, int startByte, byte value);

	void drawRect(int x1, int x2, int y1, int y2,int value);

	@Override
	void clear();

	void showEcgResult(int result, int heartRate);

	void drawMemFrame(int z1, int x1, int x2, int y1, int y2);

	void showSpO2(int spo2, int pulseRate, float perfusionIndex, boolean probe, int mode);

	void showText(String text);

	void showTextPair(String first, String second);

	void refresh();

	/**
	 * Takes DeviceData.ReadingsBlock, which is a different type from the
	 * com.monitor.core.data.ReadingsBlock that showReadings accepts, so the two cannot be passed
	 * in place of each other.
	 */
	void setStyle(DeviceData.ReadingsBlock block, int priority, boolean enabled, int color);

	void appendText(String text);

	void showBloodPressure(boolean heartRateFlag, int pulse, int mean, int systolic, int diastolic, int grade, int error);

	void drawFill(int x1, int x2, int y1, int y2, int value);

	void showVersions(String hardware, String software, int battery, int charging);

	void showTemperature(boolean channel, boolean selected, float celsius, int device, int code);

	/**
	 * Like setStyle, uses the nested DeviceData.ReadingEntry type, whereas showEntries takes the
	 * imported com.monitor.core.data one.
	 */
	void setItems(List<DeviceData.ReadingEntry> items);

	void drawBox(int x1, int x2, int y1, int y2, int value);

	void setTimeout(int timeout);

	void showCuffPressure(boolean beat, int pressure);

	void showNibpState(int state);

	// Called by MessageProcessor for the monitor's frames.

	void onAck();

	void showValues(int first, int second, byte flag);

	void showPair(String first, String second);

	void showReadings(ReadingsBlock block, int count, boolean ended, int maxValue);

	void showEntries(List<ReadingEntry> entries);

	void setStatus(int status);

	/**
	 * Each of the four range setters takes a channel, then the second bound's whole and tenth
	 * values, then the first bound's. Callers must keep this order because all five parameters are
	 * plain ints.
	 */
	void setBottomRange(int channel, int secondWhole, int secondTenth, int firstWhole, int firstTenth);

	void setLevelRange(int channel, int secondWhole, int secondTenth, int firstWhole, int firstTenth);

	void setStatusRange(int channel, int secondWhole, int secondTenth, int firstWhole, int firstTenth);

	void setBloodRange(int channel, int secondWhole, int secondTenth, int firstWhole, int firstTenth);
}
