/*
 * Inherits everything NumberHelper offers and forwards getRid to NumberUtil.
 */
package com.nornenix.riliframwork.utils;

import com.nornenix.lifecalendar.util.NumberHelper;
import com.nornenix.lifecalendar.util.NumberUtil;

/**
 * 数字工具：补零（NumberHelper）与记录编号（NumberUtil）
 */
public class MathUtils extends NumberHelper {

	/** 新记录的编号：当前毫秒数 * 100000 加随机数 */
	public static long getRid() {
		return NumberUtil.getRid();
	}
}
