package xxm.utility.event;

import xxm.utility.exception.BasicException;

/**
 * 功能：
 * 		事件体定义, 只有可见或者不可见
 */
public class BasicEvent implements BasicEventObejct {
	/**
	 * The count starts at 0, so a wait blocks until SetEvent is called at least once.
	 */
	protected BasicSemaphore object = new BasicSemaphore(0);
	
	/**
	 * 可见
	 * @return int 0成功
	 */
	public int SetEvent() throws BasicException {
		// Each call adds one to the count, so two SetEvent calls let two waits pass.
		object.releaseBasicSemaphore();
		return 0;
	}
	
	/**
	 * 不可见
	 * @return int 0成功
	 */
	public int ResetEvent() throws BasicException {
		// Drops every pending signal rather than removing only one.
		object.setResetBasicSemaphore(0);
		return 0;
	}
	
	/**
	 * 等待事件，可以不控制超时，也可以阻止
	 * @param tmSleep long
	 * @return int 0成功
	 */
	public int WaitForSingleObject(long tmSleep) throws BasicException {
		
		// Zero or a negative value means wait with no time limit.
		if(tmSleep > 0) {
			// A timeout returns a non-zero value.
			if(!object.acquireBasicSemaphore(tmSleep)) {
				return -1;
			}
		} else {
			object.acquireBasicSemaphore();
		}
		return 0;
	}
}
