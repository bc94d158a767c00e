package com.nornenix.riliframwork.utils;

import com.nornenix.lifecalendar.util.MD5Util;

/**
 * MD5 工具，与 com.nornenix.lifecalendar.util.MD5Util 为同一个
 */
public class Md5Utils extends MD5Util {
}
