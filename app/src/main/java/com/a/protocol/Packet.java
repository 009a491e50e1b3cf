/*
 * Mutable holder for one outgoing frame's command, length and int payload. setLength must come
 * before filling data, because it allocates a fresh zeroed array of length-2 slots, for example 34
 * slots for length 36.
 */
package com.a.protocol;

class Packet {
	public int m_Page;
	public long m_Time;
	public int m_Command;
	public int m_Length;

	public Packet() {
		m_Page = 0;
		m_Time = 0;
		m_Command = -1;
		m_Length = 0;
	}

	public int getCommand() {
		return m_Command;
	}

	public void setCommand(int command) {
		m_Command = command;
	}

	
	public int[] data;

	public int dataAt(int i) {
		return data[i];
	}

	public int getLength() {
		return m_Length;
	}

	public void setLength(int length) {
		m_Length = length;
		data = new int[length-2];
	}

	public int getPage() {
		return m_Page;
	}

	public void setPage(int page) {
		m_Page = page;
	}

	public long getTime() {
		return m_Time;
	}

	public void setTime(long time) {
		m_Time = time;
	}

}
