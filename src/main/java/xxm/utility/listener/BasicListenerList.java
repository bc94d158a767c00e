/*
 * Keeps listeners as (type, listener) pairs in one flat array; for example, after two adds it
 * holds [T1, l1, T2, l2].
 */
package xxm.utility.listener;

/**
 * 功能：
 * 		监听列表，按（类型, 监听器）成对保存
 */
public class BasicListenerList {

	private static final Object[] NULL_ARRAY = new Object[0];

	/**类型与监听器成对存放*/
	protected transient Object[] listenerList = NULL_ARRAY;

	/**
	 * 获取（类型, 监听器）成对的数组
	 * @return Object[]
	 */
	public Object[] getListenerList() {
		return listenerList;
	}

	/**
	 * 添加监听器
	 * @param t 监听器类型
	 * @param l 监听器
	 */
	public synchronized <T extends BasicEventListenerObject> void add(Class<T> t, T l) {
		if (l == null) {
			return;
		}
		// Copy-on-write: a new array replaces the old one, so an array already returned by
		// getListenerList is not changed by later adds. Null listeners are dropped; duplicates are
		// kept.
		Object[] tmp = new Object[listenerList.length + 2];
		System.arraycopy(listenerList, 0, tmp, 0, listenerList.length);
		tmp[listenerList.length] = t;
		tmp[listenerList.length + 1] = l;
		listenerList = tmp;
	}
}
