/*
 * Collects values as an ordered list of byte arrays, converting each through ByteUtil as it is
 * added, then joins them in insertion order on output. getBytes starts from an 11-byte zero array
 * and passes it with each chunk through ByteUtil.arrayCat; getBytesWithoutPrefix starts from the
 * first chunk; print and getByteString render the getBytes form as text.
 */
package com.nornenix.lifecalendar.model;

import android.util.Log;

import com.nornenix.lifecalendar.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class ByteBean {

	List<byte[]> list = new ArrayList<byte[]>();

	public void add(char c) {
		byte[] bytes = ByteUtil.getByteOne(c);
		list.add(bytes);
	}

	/**
	 * isOne selects ByteUtil.getByteOne, the path add(char) always takes; otherwise
	 * ByteUtil.getBytes converts the char.
	 */
	public void add(char c, boolean isOne) {
		if (isOne) {
			byte[] bytes = ByteUtil.getByteOne(c);
			list.add(bytes);
		} else {
			byte[] bytes = ByteUtil.getBytes(c);
			list.add(bytes);
		}
	}

	public void add(short s) {
		byte[] bytes = ByteUtil.getBytes(s);
		list.add(bytes);
	}

	public void add(int i) {
		byte[] bytes = ByteUtil.getBytes(i);
		list.add(bytes);
	}

	public void add(float c) {
		byte[] bytes = ByteUtil.getBytes(c);
		list.add(bytes);
	}

	public void add(double c) {
		byte[] bytes = ByteUtil.getBytes(c);
		list.add(bytes);
	}

	public void add(long c) {
		byte[] bytes = ByteUtil.getBytes(c);
		list.add(bytes);
	}

	public void add(String c) {
		byte[] bytes = ByteUtil.getBytes(c);
		list.add(bytes);
	}

	public void add(byte c) {
		byte[] bytes = new byte[] { c };
		list.add(bytes);
	}

	/**
	 * Keeps the caller's array itself, so later edits to it change the output.
	 */
	public void add(byte[] c) {
		list.add(c);
	}

	public byte[] getBytes() {
		// The zero array is the starting value even when nothing was added, in which case the
		// eleven zeros are returned alone.
		byte[] tempByte = new byte[11];
		for (int i = 0; i < 11; i++) {
			tempByte[i] = 0;
		}
		if (list != null && list.size() > 0) {

			tempByte = ByteUtil.arrayCat(tempByte, list.get(0));
			if (list.size() > 1) {
				for (int i = 1; i < list.size(); i++) {
					tempByte = ByteUtil.arrayCat(tempByte, list.get(i));
				}
			}
		}
		return tempByte;
	}

	/**
	 * Returns null with no chunks and the stored array itself with exactly one, so a single-chunk
	 * result is not a new array.
	 */
	public byte[] getBytesWithoutPrefix() {
		byte[] bytes = null;
		if (list != null && list.size() > 1) {
			bytes = ByteUtil.arrayCat(list.get(0), list.get(1));
			if (list.size() > 2) {
				for (int i = 2; i < list.size(); i++) {
					bytes = ByteUtil.arrayCat(bytes, list.get(i));
				}
			}
		} else if (list != null && list.size() > 0) {
			bytes = list.get(0);
		}
		return bytes;
	}

	public void print() {
		String stringBuffer = "";
		byte[] by = getBytes();
		// Each byte is appended as signed decimal with no separator, so bytes 1 and -2 give "1-2";
		// the input comes from getBytes, so the zero prefix is included.
		for (byte b : by) {
			stringBuffer += b;
		}
		Log.e("ByteBean", "byte data :" + stringBuffer);
	}

	public String getByteString() {
		String stringBuffer = "";
		byte[] by = getBytes();
		for (byte b : by) {
			stringBuffer += b;
		}
		return stringBuffer;
	}

}
