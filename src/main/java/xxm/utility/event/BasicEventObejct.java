package xxm.utility.event;

import xxm.utility.exception.BasicException;

/**
 * 功能：
 * 		事件体接口,
 * 		只有可见或者不可
 */
public interface BasicEventObejct {
	/**
	 * 可见
	 * @return int 0成功
	 */
	public int SetEvent() throws BasicException;
	
	/**
	 * 不可见
	 * @return int 0成功
	 */
	public int ResetEvent() throws BasicException;
	
	/**
	 * 等待事件，可以不控制超时，也可以阻止
	 * @param tmSleep long
	 * @return int 0成功
	 */
	public int WaitForSingleObject(long tmSleep) throws BasicException;
}
