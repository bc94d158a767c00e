package com.qiangao.lockpattern.util;

/**
 * Working replacement for the string helper of the lock-pattern library
 * (com.qiangao.lockpattern.util).
 */
public class StringUtil {

    private StringUtil() {
    }

    /** True for null and for "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
