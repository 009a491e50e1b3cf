/*
 * FirmwareSender's callbacks: start, prepare accepted, progress capped at 100, finish, and an
 * error text.
 */
package com.a.protocol;

public interface TransferListener{
	 public abstract void onStart();
	  
	 public abstract void onPrepare();
	 
	 //进度条
	 public abstract void onProgress(int progress);
	 
	 public abstract void onFinish();
	 
	 //获取失败原因
	 public abstract void onError(String error);

}
