/*
 * Runs on the loader's loop thread: each message hands the next queued task to the pool, then
 * takes one pool permit, blocking when none are free.
 */
package net.alvorix.welfare.util;

import android.os.Handler;
import android.os.Message;

class LoopHandler extends Handler{
	
	final LoopThread loopThread;
	
	LoopHandler( LoopThread loopThread )
	{
		this.loopThread = loopThread;
	}

	@Override
	public void handleMessage(Message msg) {
		loopThread.owner.executor.execute(loopThread.owner.nextTask());
		try
		{
			loopThread.owner.poolSemaphore.acquire();
		}catch( InterruptedException e )
		{
			
		}
	}
}
