package xxm.utility.event;

import xxm.utility.exception.BasicException;

/**
 * 功能：
 * 		信号量包装类
 */
public interface BasicSemaphoreObject {
	/**
	 * 调用此方法会尝试获取信号量。
	 * 如果信号量可用（即，计数大于 0） ，
	 * 则将其减 1 并且立即返回。
	 * 否则，不断等待直到信号量可用。
	 * @exception BasicException
	 * @return void
	 */
	public void acquireBasicSemaphore() throws BasicException;
	
	/**
	 * 调用此方法会尝试获取信号量，直到超时时间为止。
	 * 如果信号量可用（计数大于 0）  ，则立即减少信号量的计数并返回。
	 * 否则，线程处于休眠状态，直到满足以下条件之一为止：
	 * 	某个线程调用 release() 方法，并且此对象先于调用此方法的线程获得信号量。
	 * 	或者，指定的等待时间已过。
	 * 注：如果指定的时间小于或等于零，则此方法根本不会等待。
	 * @param long msec 以毫秒为单位的时间。用于等待信号量的最大时间。
	 * @exception BasicException
	 * @return boolean 值 true 表示线程在超时时间到之前被释放，或者 false 表示信号量没有获得。
	 */
	public boolean acquireBasicSemaphore(long msec) throws BasicException;
	
	/**
	 * 信号
	 * @exception BasicException
	 */
	public void releaseBasicSemaphore() throws BasicException;
}
