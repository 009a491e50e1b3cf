/*
 * Runs a firmware upgrade over a pair of byte streams as a timed state machine. A ReceiveThread
 * appends incoming bytes to receiveBuffer. Meanwhile run loops until finished: step resends the
 * current state's command whenever its timer expires, and processBuffer consumes each complete
 * reply. State moves from IDLE through SENDING_START, TRANSFERRING and VERIFYING to FINISHING and
 * DONE. The image goes out in blocks of sixteen 32-byte pages, tracked by the static pageMask and
 * blockIndex, which every instance shares.
 */
package com.a.protocol;

import android.util.Log;

import com.device.core.FrameParser;
import com.device.core.ReceiveBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class FirmwareSender implements Runnable {
	/**
	 * 固件升级日志开关
	 */
	public static boolean debugEnabled = false;
	
	public enum Role {
		MAIN, SUB
	}

	private final static String TAG = "sdk";
	private InputStream input;
	private InputStream firmwareInput;
	private OutputStream output;
	private int state = 0;
	private boolean finished = false;
	private boolean stopped = false;

	private Vector<Byte> receiveBuffer = new Vector<Byte>();
	private FrameParser frameParser;

	
	/**
	 * Bit i set means page i of the current block needs no further sending; 0xFFFF marks all
	 * sixteen pages.
	 */
	public static int pageMask;
	
	// 当前块序号
	public static int blockIndex;
	/**
	 * 0x200 is 512 bytes, or sixteen pages of 32, so block b covers pages b*16 through b*16+15.
	 */
	public static final int BLOCK_SIZE = 0x200;
	/**
	 * The same packet object is reused for every send. Its command also selects how processBuffer
	 * parses the next reply.
	 */
	private volatile Packet packet;
	private Role role;
	private TransferListener listener;
	long nextActionTime = 0;
	private FirmwareFile firmware;
	private ReceiveThread receiver;

	private byte[] readBuffer = new byte[64];

	public FirmwareSender(InputStream inStream, OutputStream outStream,
			InputStream firmwareInput, Role role, TransferListener listener) {
		this.input = inStream;
		this.output = outStream;
		this.firmwareInput = firmwareInput;
		this.role = role;
		this.listener = listener;
		this.state = State.IDLE;
		frameParser = new ByteCountParser();
		packet = new Packet();

		receiver = new ReceiveThread();
		receiver.start();
	}

	@Override
	public void run() {
		listener.onStart();
		while (!finished) {
			synchronized (this) {
				step();
				if (receiveBuffer != null && receiveBuffer.size() > 0) {
					processBuffer();
				}
			}
		}
	}

	private void step() {
		long now = System.currentTimeMillis();
		switch (state) {
		case State.IDLE:
			if (nextActionTime < now) {
				nextActionTime = now + 500;
				sendRoleHandshake(role);
			}
			break;
		case State.SENDING_START:
			if (nextActionTime < now) {
				Log.i(TAG, "send start,time:" + nextActionTime);
				nextActionTime = now + 500;
				sendPrepare();
			}
			break;
		case State.TRANSFERRING:
			if (nextActionTime < now) {
				// A page goes out every 20 ms. Each call of sendPage sends the lowest page whose
				// bit is still clear.
				nextActionTime = now + 20;
				sendPage();
			}
			break;
		case State.VERIFYING:
			if (nextActionTime < now) {
				nextActionTime = now + 500;
				sendCheck();
			}
			break;
		case State.FINISHING:
			if (nextActionTime < now) {
				nextActionTime = now + 100;
				sendEnd();
			}
			break;
		default:
			break;
		}

	}

	private void sendRoleHandshake(Role role) {
		packet.setCommand(Command.HANDSHAKE);
		packet.setLength(3);
		if (role == Role.MAIN) {
			// The role byte's high nibble, 0x0 for MAIN or 0x1 for SUB, is what processBuffer
			// checks in the handshake reply.
			packet.data[0] = 0x01;
		} else if (role == Role.SUB) {
			packet.data[0] = 0x11;
		}
		sendPacket(packet);
	}

	private void sendPrepare() {
		packet.setCommand(Command.PREPARE);
		packet.setLength(3);
		packet.data[0] = 0;
		sendPacket(packet);

	}

	private void sendPage() {
		

		// 当当前块掩码不全为1时
		if (pageMask != 0xFFFF) {
			// 根据掩码判断当前需要写的页序号
			for (int i = 0; i < 16; i++) {
				if ((pageMask & (1 << i)) != 0)
					continue;
				// 找到要写的页序号
				pageMask |= 1 << i;
				
				int len = 4 + 32;
				packet.setLength(len);
				packet.setCommand(Command.WRITE_PAGE);
				// The page number is global and big-endian. For example, blockIndex 2 and i 3 give
				// page 35, sent as bytes 0x00 0x23 and read from file offset 35*32 = 1120.
				packet.data[0] = (byte) ((blockIndex * 16 + i) >> 8);
				packet.data[1] = (byte) ((blockIndex * 16 + i) & 0xFF);
				
				// 注意此处seek的是静态变量blockIndex
				firmware.seek((blockIndex * 16 + i) * 32, FirmwareFile.Origin.Begin);
				// setLength just above allocated a zeroed array, so a final short page is padded
				// with zeros after whatever readInto copies.
				firmware.readInto(packet.data, 2, 32);
				
				sendPacket(packet);
				break;
			}
		}
		
		
		// With all bits set the block moves to VERIFYING. The device's check reply may clear bits
		// again, and those pages are then resent.
		if (pageMask == 0xFFFF) {
			state = State.VERIFYING;
		}
	}

	private void sendCheck() {

		Log.i(TAG, "send checking:" + blockIndex);
		packet.setLength(5);
		packet.setCommand(Command.CHECK_PAGE);
		packet.data[0] = 0;
		packet.data[1] = (byte) (blockIndex >> 8);
		packet.data[2] = (byte) (blockIndex & 0xFF);
		sendPacket(packet);

	}

	private void sendEnd() {
		packet.setLength(3);
		packet.setCommand(Command.END);
		packet.data[0] = 0x01;
		sendPacket(packet);
	}

	/**
	 * Each frame is consumed byte by byte: two header bytes, the command high byte, the length,
	 * the command low byte, the payload, and one trailing checksum byte. The payload layout
	 * follows the command of the packet last sent, not the reply's own command bytes. Removals per
	 * frame must total length+4, or the next frame starts misaligned. For example, a CHECK_PAGE
	 * reply of length 9 uses 5 + 7 + 1 = 13 bytes.
	 */
	private void processBuffer() {
		int index;
		int command;
		int pageId;
		Byte ack;
		int count = frameParser.countFrames(receiveBuffer);
		for (int i = 0; i < count; i++) {
			logReceived();
			receiveBuffer.remove(0);
			receiveBuffer.remove(0);
			receiveBuffer.remove(0);
			int length = receiveBuffer.remove(0);
			ack = receiveBuffer.remove(0);
			command = packet.getCommand();

			switch (command) {
			case Command.HANDSHAKE:
				index = receiveBuffer.remove(0);
				if (length > 3) {
					if ((index & 0xF0) == 0x00) {
						receiveBuffer.remove(0);
						receiveBuffer.remove(0);
						receiveBuffer.remove(0);
						receiveBuffer.remove(0);
						if ((index & 0x0F) == 0x01) {
							state = State.SENDING_START;
						}
					} else if ((index & 0xF0) == 0x10) {
						receiveBuffer.remove(0);
						receiveBuffer.remove(0);
						receiveBuffer.remove(0);
						receiveBuffer.remove(0);
						if ((index & 0x0F) == 0x01) {
							state = State.SENDING_START;
						}
					}
				}
				break;

			case Command.PREPARE:
				index = receiveBuffer.remove(0);
				state = State.TRANSFERRING;
				listener.onPrepare();
				if (firmware != null) {
					firmware.clear();
					firmware = null;
				}
				firmware = new FirmwareFile(firmwareInput);

				break;
			// 校验多页代码的ACK
			case Command.CHECK_PAGE:
				// 长度不对过滤
				if (length != 9)
					return;
				// 解析待校验的页序号
				pageId = (0xFF & receiveBuffer.remove(0));
				pageId = (pageId << 8) | (0xFF & receiveBuffer.remove(0));

				receiveBuffer.remove(0);
				receiveBuffer.remove(0);
				receiveBuffer.remove(0);
				// 序号错误
				if (pageId != blockIndex) {
					state = State.ERROR;
					listener.onError("烧录第" + pageId +"页出错");
					break;
				}
				// The device's mask replaces the local one, so any page it lacks is resent on the
				// return to TRANSFERRING.
				pageMask = (0xFF & receiveBuffer.remove(0));
				pageMask = (pageMask << 8) | (0xFF & receiveBuffer.remove(0));
				// 保存该页的掩码值，并回到传输状态
				state = State.TRANSFERRING;
				// 如果掩码值为0xFFFF，则转下一块
				if (pageMask == 0xFFFF) {
					blockIndex++;
					pageMask = 0;
					
					// 更新进度条
					float result = ((float) (blockIndex * BLOCK_SIZE) / (float) firmware
							.getLength()) * 100.0f;
					
					listener.onProgress(Math.min((int) result, 100));
					
					if (blockIndex * BLOCK_SIZE >= firmware.getLength()) {
						state = State.FINISHING;

					}
					
				}
				break;
			case Command.END:
				ack = receiveBuffer.remove(0);
				ack = receiveBuffer.remove(0);
				ack = receiveBuffer.remove(0);
				state = State.DONE;
				listener.onFinish();
				stop();
				break;
			default:
				break;
			}

			receiveBuffer.remove(0);

		}
	}

	/**
	 * Frame layout is 0xAA 0x55, command high byte, length, command low byte, length-2 payload
	 * bytes, then a CRC-8 over all preceding length+3 bytes. Length counts every byte after the
	 * length byte, so a handshake of length 3 is seven bytes on the wire. Write failures are
	 * rethrown as SecurityException.
	 */
	public int sendPacket(Packet pack) {

		byte HEAD_CODE_0 = (byte) 0xAA;
		byte HEAD_CODE_1 = 0x55;

		byte[] buff = new byte[pack.getLength() + 4];
		int index = 0;
		buff[index++] = HEAD_CODE_0;
		buff[index++] = HEAD_CODE_1;
		buff[index++] = (byte) (pack.getCommand() >> 8);
		buff[index++] = (byte) (pack.getLength());
		buff[index++] = (byte) (pack.getCommand() & 0x00FF);

		for (int i = 0; i < pack.getLength() - 2; i++) {
			buff[index++] = (byte) (pack.data[i]);
		}

		// CRC

		buff[index] = (byte) Crc8.crc8(buff, pack.getLength() + 3);

		if (debugEnabled) {
			String outString = "";
			for (int i = 0; i < buff.length; i++) {
				outString += String.format("%02x", buff[i]) + " ";
			}
			
		}
		try {
			if (output != null) {
				output.write(buff);
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SecurityException();
		}
	}
	
	/**
	 * Ends both loops and resets the shared static block state, so a later sender starts again
	 * from block 0.
	 */
	public void stop() {
		stopped = true;
		finished = true;
		receiver = null;
		pageMask=0;
		blockIndex=0;
	}

	class ReceiveThread extends Thread {
		@Override
		public void run() {
			synchronized (this) {

				while (!stopped && input != null) {
					try {
						if (input.available() > 0) {
							int length = input.read(readBuffer);
							for (int i = 0; i < length; i++)
								receiveBuffer.add(readBuffer[i]);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	public static interface State {
		int IDLE = 0;
		int SENDING_START = 1;
		int TRANSFERRING = 2;
		int VERIFYING = 3;
		int FINISHING = 4;
		int ERROR = 224;
		int DONE = 255;
		int ABORTED = 10;
	}

	public static interface Command {
		int HANDSHAKE = 0xF001;
		int PREPARE = 0xF002;
		int WRITE_PAGE = 0xF101;
		int CHECK_PAGE = 0xF102;
		int END = 0xF003;

	}

	private void logReceived() {

		if (!debugEnabled) {
			return;
		}
		String outString = "";
		if (ReceiveBuffer.data.size() > 3) {
			int length = ReceiveBuffer.data.get(3) & 0xFF;

			for (int i = 0; i < length + 4; i++) {
				outString = outString + String.format("%02x", ReceiveBuffer.data.get(i))
						+ " ";
			}
			
			Log.d(TAG, "receive->" + outString);
			
		}

	}

}
