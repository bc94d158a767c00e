package xxm.utility.listener;

/**
 * 功能：
 * 		事件监听列表
 */
public class BasicEventListenerList<T> extends BasicListenerList {
}
