/*
 * Drains an input stream fully into memory, then decodes the whole body as UTF-8. The stream is
 * closed in a finally block, so it is closed even when reading throws.
 */
package com.nornenix.lifecalendar.manager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * HTTP应答读取
 */
public class HttpHelper {

	/** 把应答流读成UTF-8文字并关闭流 */
	public static String read(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			is.close();
		}
		return new String(out.toByteArray(), "UTF-8");
	}
}
