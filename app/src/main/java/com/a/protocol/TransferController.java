/*
 * Owns the three worker threads of the device link: a ReceiveBuffer reading from the Connection, a
 * CommandSender draining the CommandQueue, and a MessageProcessor. All three are handed the same
 * DisplayControl. startThreads quits and replaces any existing threads, pauseThreads and
 * resumeThreads touch only receiving and parsing, and stopThreads quits all three. The command
 * methods call static CommandSender methods but do nothing unless a sender exists, that is, after
 * startThreads and before stopThreads.
 */
package com.a.protocol;

import com.device.core.CommandQueue;
import com.device.core.Connection;
import com.device.core.DeviceData;
import com.device.core.ReceiveBuffer;

public class TransferController {
	private boolean running;
	private Connection connection;
	private CommandQueue queue;
	private ReceiveBuffer receiver;
	private CommandSender sender;
	private MessageProcessor analyser;
	private DisplayControl listener;

	public TransferController(Connection transfer, CommandQueue queue,
			DisplayControl displayControl) {
		connection = transfer;
		this.queue = queue;
		listener = displayControl;
	}

	/**
	 * 接收，发送，解析 线程 启动
	 */
	public void startThreads() {
		// running is not assigned anywhere in this class, so the receiver is quit and recreated on
		// each call.
		if (!running) {

			// 接受数据线程开始执行.
			if (receiver != null) {
				receiver.quit();
				receiver = null;
			}
			receiver = new ReceiveBuffer(connection, listener);
			receiver.start();
		}
		if (sender != null) {
			sender.quit();
			sender = null;
		}
		sender = new CommandSender(queue, listener);
		sender.setName("sendcmd thread");
		sender.start();

		if (analyser != null) {
			analyser.quit();
			analyser = null;
		}
		analyser = new MessageProcessor(listener);
		analyser.setName("analyse thread");
		analyser.start();
	}

	/**
	 * 停止 接收、解析与发送 线程
	 */
	public void stopThreads() {

		if (analyser != null) {
			analyser.quit();
			analyser = null;
		}
		if (sender != null) {
			sender.quit();
			sender = null;
		}
		if (receiver != null) {
			receiver.quit();
			receiver = null;
		}
	}

	/**
	 * 暂停 接收 解析 线程, 但是发送 命令线程还在继续
	 */
	public void pauseThreads() {

		if (receiver != null) {
			receiver.pauseWork();
		}
		if (analyser != null) {
			analyser.pauseWork();
		}
	}

	/**
	 * 再次启动, 暂停的 接收解析线程
	 */
	public void resumeThreads() {
		ProtocolState.reset();
		if (receiver != null) {
			receiver.resumeWork();
		}
		if (analyser != null) {
			analyser.resumeWork();
		}
	}

	/**
	 * The sender instance only gates the call; the flags it sets are static on CommandSender.
	 */
	public void setSendEnabled(boolean sendEnabled) {
		if (sender != null) {
			if (sendEnabled) {
				CommandSender.enableSend();
			} else {
				CommandSender.disableSend();
			}
		}
	}

	public void setReceiveEnabled(boolean receiveEnabled) {
		if (sender != null) {
			if (receiveEnabled) {
				CommandSender.enableReceive();
			} else {
				CommandSender.disableReceive();
			}
		}
	}

	/**
	 * 开启发送
	 */
	public void startPolling() {
		// Polls every 100 ms on a new thread until DeviceData.responded becomes true. After the
		// 11th poll, count exceeds 10 and the loop sets the flag itself, so to other readers of
		// the flag a timeout looks the same as a reply.
		if (sender != null) {
			new Thread() {
				@Override
				public void run() {

					int count = 0;
					DeviceData.responded = false;
					while (!DeviceData.responded) {
						CommandSender.poll();
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						count++;
						if (count > 10) {
							DeviceData.responded = true;
						}

					}

				}
			}.start();

		}
	}

	public void beginTransfer() {
		if (sender != null) {
			CommandSender.sendBegin();
		}
	}

	public void endTransfer() {
		if (sender != null) {
			CommandSender.sendEnd();
		}
	}

	public void abortTransfer() {
		if (sender != null) {
			CommandSender.sendAbort();
		}
	}

	public void finishTransfer() {
		if (sender != null) {
			CommandSender.sendFinish();
		}
	}

	protected void reportStatus() {
		if (sender != null) {
			CommandSender.sendStatus();
		}
	}

	public void flushQueue() {
		if (sender != null) {
			CommandSender.clearQueue();
		}
	}

	public void setRetryLimit(int retry) {
		if (sender != null) {
			CommandSender.setRetries(retry);
		}
	}

	/**
	 * startThreads builds a new MessageProcessor each time, so the status listener must be set
	 * again after every start.
	 */
	public void setStatusListener(MessageProcessor.StatusListener statusListener) {

		if (analyser != null) {
			analyser.setListener(statusListener);
		}
	}

}
