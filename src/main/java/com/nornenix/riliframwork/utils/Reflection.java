/*
 * Loads a class by its full name and calls the public constructor whose parameter types exactly
 * match pArgsType, passing pArgs; any lookup or construction failure propagates to the caller.
 */
package com.nornenix.riliframwork.utils;

import java.lang.reflect.Constructor;

/**
 * 反射工具：按类名和构造参数创建对象
 */
public class Reflection {

	/**
	 * 按完整类名创建实例
	 *
	 * @param pClassName 完整类名
	 * @param pArgs 构造参数
	 * @param pArgsType 构造参数类型
	 * @return 新建的对象
	 * @throws Exception 找不到类或构造方法、构造失败时抛出
	 */
	public Object newInstance(String pClassName, Object[] pArgs, Class[] pArgsType) throws Exception {
		Class<?> _Class = Class.forName(pClassName);
		Constructor<?> _Constructor = _Class.getConstructor(pArgsType);
		return _Constructor.newInstance(pArgs);
	}
}
