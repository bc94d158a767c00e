/*
 * Each numeric getBytes writes the value into a fresh little-endian ByteBuffer of exact size and
 * returns its backing array, so getBytes(1) gives 01 00 00 00. The String form gives UTF-8 bytes,
 * or an empty array for null.
 */
package com.nornenix.lifecalendar.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 基本类型与字节数组的转换，按小端字节序（与网络包的解析方式一致）
 */
public class ByteUtil {

	private static ByteBuffer allocate(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * 字符取低 8 位，占 1 个字节
	 */
	public static byte[] getByteOne(char c) {
		return new byte[] { (byte) c };
	}

	public static byte[] getBytes(char c) {
		// A char takes two bytes here, unlike getByteOne.
		return allocate(2).putChar(c).array();
	}

	public static byte[] getBytes(short s) {
		return allocate(2).putShort(s).array();
	}

	public static byte[] getBytes(int i) {
		return allocate(4).putInt(i).array();
	}

	public static byte[] getBytes(float f) {
		return allocate(4).putFloat(f).array();
	}

	public static byte[] getBytes(double d) {
		return allocate(8).putDouble(d).array();
	}

	public static byte[] getBytes(long l) {
		return allocate(8).putLong(l).array();
	}

	/**
	 * 字符串的 UTF-8 字节
	 */
	public static byte[] getBytes(String s) {
		if (s == null) {
			return new byte[0];
		}
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	/**
	 * 拼接两个数组
	 */
	public static byte[] arrayCat(byte[] a, byte[] b) {
		// A null array throws NullPointerException; the result is a new array holding a then b.
		byte[] result = new byte[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}
}
