/*
 * Thread owning the Looper used for task dispatch; it creates the worker Handler, then releases
 * the permit that addTask waits for.
 */
package net.alvorix.welfare.util;

import android.os.Looper;

class LoopThread extends Thread{
	
	final ImageLoader owner;
	
	LoopThread( ImageLoader imageLoader )
	{
		super();
		owner = imageLoader;
	}

	@Override
	public void run()
	{
		Looper.prepare();

		owner.workerHandler = new LoopHandler( this );

		owner.handlerReadySemaphore.release();

		Looper.loop();
	}
	
	public static final int ADD_TASK = 0x110;
}
