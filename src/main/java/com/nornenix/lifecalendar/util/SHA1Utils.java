/*
 * Computes the SHA-1 of a file's contents as a lowercase hex string, streaming it in chunks
 * through a DigestInputStream; byte2hex turns the 20 digest bytes into 40 characters.
 */
package com.nornenix.lifecalendar.util;

import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1Utils {
	public static String getFileSha1(String filePath) throws OutOfMemoryError, IOException {
		File file = new File(filePath);
		// Opened before the try, so a missing file throws FileNotFoundException to the caller and
		// the finally block does not run.
		FileInputStream fis = new FileInputStream(file);
		MessageDigest messagedigest;
		try {
			messagedigest = MessageDigest.getInstance("SHA-1");
			DigestInputStream dis = new DigestInputStream(fis, messagedigest);
			byte[] buffer = new byte[256 * 1024];
			// Each read updates the digest; the loop ends when read returns -1 at end of stream.
			while (dis.read(buffer) > 0)
				;
			messagedigest = dis.getMessageDigest();

			byte[] resultByteArray = messagedigest.digest();

			return byte2hex(resultByteArray);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
			throw e;
		} finally {
			fis.close();
		}
		return null;
	}

	public static String byte2hex(byte[] b) //二进制转十六进制字符串
	{
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF stops sign extension: byte -1 gives "ff", byte 10 gives "a", which
			// is padded to "0a".
			stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
			if (n < b.length - 1)
				hs = hs + "";
		}
		return hs.toLowerCase();
	}
}
