/*
 * Drains a stream into a byte array in 4 KB chunks and closes the stream even if a read fails; the
 * whole content is held in memory.
 */
package com.nornenix.riliframwork.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamUtils {

	/** 读完输入流的全部字节并关闭它 */
	public static byte[] readInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
