package com.nornenix.lifecalendar.log;

/**
 * 日志工具，与 com.nornenix.riliframwork.utils.LogUtil 为同一个
 */
public class LogUtil extends com.nornenix.riliframwork.utils.LogUtil {
}
