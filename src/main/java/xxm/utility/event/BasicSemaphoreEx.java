/*
 * Adapts the standard java.util.concurrent Semaphore to BasicSemaphoreObject by forwarding
 * acquire, timed acquire and release to the inherited methods, rethrowing any InterruptedException
 * wrapped in a BasicException.
 */
package xxm.utility.event;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import xxm.utility.exception.BasicException;

/**
 * 功能：
 * 		信号量包装类
 */
public class BasicSemaphoreEx extends Semaphore implements BasicSemaphoreObject {
	public BasicSemaphoreEx(int permits) {
		super(permits);
	}

	public void acquireBasicSemaphore() throws BasicException {
		try {
			acquire();
		} catch (InterruptedException e) {
			throw new BasicException(e);
		}
	}
  
	public boolean acquireBasicSemaphore(long msec) throws BasicException {
		boolean acquired;
		try {
			// A msec of zero or less makes tryAcquire return at once without waiting.
			acquired = tryAcquire(msec, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			throw new BasicException(e);
		}
		
		return acquired;
	}
  
	public void releaseBasicSemaphore() throws BasicException {
		release();
	}
}
