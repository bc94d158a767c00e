/*
 * Every put first calls ensure, which grows the backing buffer when needed. getBuffer returns a
 * copy of only the bytes written so far, so the same instance can keep appending afterwards.
 */
package com.nornenix.lifecalendar.net.vo;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * 请求包的发送缓冲：按小端字节序依次写入各字段，容量不足时自动扩容。
 * 字符串写成 2 字节长度加 UTF-8 内容，与各响应包的解析方式一致。
 */
public class PacketData {

	private ByteBuffer buffer;

	public PacketData(int capacity) {
		// A capacity of 0 or less falls back to 16, so ensure always has a nonzero capacity to
		// double.
		buffer = ByteBuffer.allocate(capacity > 0 ? capacity : 16);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * 确保还能写入 nLen 个字节
	 */
	private void ensure(int nLen) {
		if (buffer.remaining() >= nLen) {
			return;
		}
		// Doubles, or grows to the exact need when doubling is too small: capacity 16 at position
		// 14 needing 10 becomes 32, and needing 40 becomes 54.
		int newCapacity = Math.max(buffer.capacity() * 2, buffer.position() + nLen);
		ByteBuffer newBuffer = ByteBuffer.allocate(newCapacity);
		newBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// Copies only the written bytes; the byte order is set again because allocate starts
		// big-endian.
		newBuffer.put(buffer.array(), 0, buffer.position());
		buffer = newBuffer;
	}

	public void putByte(byte val) {
		ensure(1);
		buffer.put(val);
	}

	/**
	 * 单字节字符（协议头标识、版本号等）
	 */
	public void put(char val) {
		// Keeps only the low 8 bits of the char.
		putByte((byte) val);
	}

	public void putShort(short val) {
		ensure(2);
		buffer.putShort(val);
	}

	public void putInt(int val) {
		ensure(4);
		buffer.putInt(val);
	}

	public void putLong(long val) {
		ensure(8);
		buffer.putLong(val);
	}

	public void putBytes(byte[] val) {
		if (val == null) {
			return;
		}
		ensure(val.length);
		buffer.put(val);
	}

	/**
	 * 2 字节长度 + UTF-8 内容；null 写成长度 0
	 */
	public void putString(String val) {
		byte[] bytes = new byte[0];
		if (val != null) {
			try {
				bytes = val.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				bytes = val.getBytes();
			}
		}
		putShort((short) bytes.length);
		putBytes(bytes);
	}

	/**
	 * 已写入的数据
	 */
	public byte[] getBuffer() {
		return Arrays.copyOf(buffer.array(), buffer.position());
	}
}
