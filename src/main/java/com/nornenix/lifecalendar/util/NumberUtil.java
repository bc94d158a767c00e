/*
 * Builds a long id as current milliseconds times 100000 plus a random number from 0 to 99998.
 */
package com.nornenix.lifecalendar.util;

import java.util.Random;

public class NumberUtil {
	/**
	 * 当前毫秒数 * 100000 加上一个随机数作为rid
	 */
	public static long getRid() {
		long d = System.currentTimeMillis();
		Random random = new java.util.Random();// 定义随机类
		int result = random.nextInt(99999);// 返回[0,99999)集合中的整数
		return d * 100000L + result;
	}
}
