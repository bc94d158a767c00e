package com.nornenix.lifecalendar.util;

/**
 * 字符串工具，与 StringUtil 为同一个
 */
public class StringUtils extends StringUtil {
}
