package xxm.utility.listener;

/**
 * 功能：
 * 		事件监听接口,如果有多个事件，可以从此接口继承
 */
public interface BasicEventListenerObject {
}
