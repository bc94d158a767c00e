package xxm.utility.event;

import xxm.utility.exception.BasicException;

/**
 * 功能：
 * 		信号量定义
 */
public class BasicSemaphore implements BasicSemaphoreObject {
	
	/**信号可见*/
	protected volatile long notifications;
	
	/**
	 * 实例化对象，负数按0处理
	 * @param value
	 */
	public BasicSemaphore(int value) {
		// A negative start value is clamped to 0.
		notifications = (value < 0)? 0:value;
	}
	
	/**
	 * 调用此方法会尝试获取信号量。
	 * 如果信号量可用（即，计数大于 0） ，
	 * 则将其减 1 并且立即返回。
	 * 否则，不断等待直到信号量可用。
	 * @exception BasicException
	 * @return void
	 */
	public synchronized void acquireBasicSemaphore() throws BasicException {
		// The check is repeated after each wake-up because notifyAll wakes every waiter, and
		// another thread may already have taken the count.
		while (notifications <= 0) {
			try {
				wait();
			} catch (InterruptedException e) {
				throw new BasicException(e);
			}
		}
		--notifications;
	}
	
	/**
	 * 调用此方法会尝试获取信号量，直到超时时间为止。
	 * 如果信号量可用（计数大于 0), 则立即减少信号量的计数并返回。
	 * 否则，线程处于休眠状态，直到满足以下条件之一为止：
	 * 	某个线程调用 release() 方法，并且此对象先于调用此方法的线程获得信号量。
	 * 	或者，指定的等待时间已过。
	 * 注：如果指定的时间小于或等于零，则此方法根本不会等待。
	 * @param long msec 以毫秒为单位的时间。用于等待信号量的最大时间。
	 * @exception BasicException
	 * @return boolean 值 true 表示线程在超时时间到之前被释放，或者 false 表示信号量没有获得。
	 */
	public synchronized boolean acquireBasicSemaphore(long msec) throws BasicException {
		long start = System.currentTimeMillis();
		long left = msec;
		while (notifications <= 0) {
			if (left <= 0) {
				return false;
			} else {
				try {
					// wait(0) would block forever, so left must be positive here; the test above
					// ensures that.
					wait(left);
				} catch (InterruptedException e) {
					throw new BasicException(e);
				}
				//使用超时机制，保证此等待返回
				left = start + msec - System.currentTimeMillis();
			}
		}
		--notifications;
		return true;
	}
	
	/**
	 * 信号
	 * @exception BasicException
	 */
	public synchronized void releaseBasicSemaphore()  throws BasicException {
		++notifications;
		// notifyAll is used rather than notify so that both timed and untimed waiters see the
		// release.
		notifyAll();
	}
  
	/**
	 * 设置信号量计数值
	 * @param long limit
	 */
	public synchronized void setResetBasicSemaphore(long limit) {
		// Negative values are ignored and leave the count as it was.
		if (limit >= 0) {
			notifications = limit;
		}
	}
	
	/**
	 * 返回此信号量对象的字符串值。 
	 * @return String
	 */
	public String toString() {
		return "Semaphore(" + this.notifications + ")";
	}
}
