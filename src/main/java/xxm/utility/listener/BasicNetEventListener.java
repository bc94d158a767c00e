package xxm.utility.listener;

/**
 * 功能：
 * 		数据收发事件监听器
 */
public interface BasicNetEventListener extends BasicEventListenerObject{
	
	/**
	 * 实现处理函数，用户实现自己的处理函数
	 * @param event BasicNetEvent
	 * @return void
	 */
	public void actionPerformed(BasicNetEvent event);
}
