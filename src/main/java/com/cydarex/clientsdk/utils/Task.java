/*
 * Abstract thread base that keeps a per-instance running flag and two class-wide flags. Each
 * synchronized setter changes a flag and calls notifyAll on the instance, which wakes a thread of
 * that instance parked in myWait. The static fields share picture data, a texture index and a
 * bitmap across all tasks.
 */
package com.cydarex.clientsdk.utils;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Task extends Thread {
	protected AtomicBoolean running = new AtomicBoolean(true);	
	protected static volatile AtomicBoolean runningSwitchPic = new AtomicBoolean(false);	
	protected static volatile AtomicBoolean runningInteract = new AtomicBoolean(false);	
	
	public synchronized final void setRunningSwitchPic(boolean on){
		runningSwitchPic.set(on);
		notifyAll();
	}

	/**
	 * Static synchronized, so it locks the class rather than an instance, and it wakes no waiter.
	 */
	public static synchronized final void setRunningSwitchPicClose(boolean on){
		runningSwitchPic.set(on);
	}


	public synchronized final void setRunningInteract(boolean on){
		runningInteract.set(on);
		notifyAll();
	}
	
	public synchronized final void setRunning(boolean on){
		running.set(on);
		notifyAll();
	}
	
	/**
	 * Must be called while not holding another monitor; an interrupt is logged and swallowed.
	 */
	protected synchronized void myWait(long mills){
		try{
			wait(mills);
		}catch(Exception e){
			QLog.i(e);
		}
	}
	public static volatile byte[] picData = null;
	public static int inputTextureIndex = -1;
	public static Bitmap picBitmap = null;
}
