/*
 * Builds request signatures and MD5 hex digests. getEncryptionStr puts the parameters in key order
 * as key=value pairs and URL-encodes them, then prefixes the request type and the encoded URL. It
 * upper-cases the result and passes it through getHmacMD5, which uses byteArrayToHex, and
 * Base64-encodes the hex digest into the sig parameter. getCode hashes user fields twice with
 * getMd5, and getMD5(File) streams a file through MessageDigest and formats it with
 * byteToHexString.
 */
package com.nornenix.lifecalendar.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MD5Util {

    /**
     * Lower-case hex digits used only by byteToHexString.
     */
    static char[] hexdigits={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

	/**
	 * 计算请求参数签名，并以 sig 写入参数中
	 * 
	 * @param requestType
	 *            请求类型 比如场景:GET,HEAD
	 * @param url
	 *            请求的URL
	 * @param paramsMap
	 *            参数信息
	 */
	public static String getEncryptionStr(String requestType, String url,
			Map<String, String> paramsMap) {
		String md5str = null;
		try {
			// 空值替换为空字符串
			for (Map.Entry<String, String> val : paramsMap.entrySet()) {
				if (val.getValue() == null) {
					val.setValue("");
				}
			}
			// TreeMap orders keys in natural String order, so the signature does not depend on the
			// map's iteration order.
			TreeMap<String, String> tempMap = new TreeMap<String, String>();
			tempMap.putAll(paramsMap);
			// 参数名排序
			StringBuilder encryStr = new StringBuilder();
			for (Map.Entry<String, String> val : tempMap.entrySet()) {
				// 排除 sig 和 idata 字段排序
				if (val.getKey().equals("sig") || val.getKey().equals("idata")) {
					continue;
				}
				encryStr.append(val.getKey());
				encryStr.append("=");
				encryStr.append(val.getValue());
				encryStr.append("&");
			}
			// Removes the trailing "&". If no pair was appended, the length is 0 and
			// deleteCharAt(-1) throws; the catch then returns null.
			encryStr.deleteCharAt(encryStr.length() - 1);
			// 请求参数urlencode(utf-8)编码
			String dataRow = URLEncoder.encode(encryStr.toString().trim(),
					"UTF-8");
			encryStr.delete(0, encryStr.length());

			encryStr.append(requestType);
			encryStr.append("&");
			// 请求路径URL Encode
			encryStr.append(URLEncoder.encode(url, "UTF-8"));
			encryStr.append("&");
			encryStr.append(dataRow);
            // 将请求数据得到字符串转换大写后做 HmacMD5
            String key = "APP_SECRET_PLACEHOLDER&";
			// The whole string is upper-cased and the "+" left by encoded spaces becomes "%20"
			// before the HMAC with the fixed key. The hex digest is then upper-cased too.
			String hmacMD5Str = MD5Util.getHmacMD5(key, encryStr.toString()
					.toUpperCase(Locale.US).trim().replace("+", "%20"), null).toUpperCase(Locale.US);

			// The 32 hex characters Base64-encode to 44 characters. Base64.DEFAULT appends a line
			// break, which the next lines cut off.
			md5str = Base64.encodeToString(hmacMD5Str.getBytes(), Base64.DEFAULT).toLowerCase(Locale.US).trim();
			int index = md5str.indexOf("\n");
			if (index > -1) {
				md5str = md5str.substring(0, index);
			}

			// 将签名添加至参数中
			paramsMap.put("sig", md5str);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			// On any failure the method returns null and adds no sig.
			md5str = null;
		}

		return md5str;
	}

	public static String getHmacMD5(String key, String value, String algorithm)
			throws Exception {
		// A null or empty algorithm means HmacMD5. The key and value bytes use the platform
		// default charset.
		if (StringUtil.isNullOrEmpty(algorithm)) {
			algorithm = "HmacMD5";
		}

		byte[] keyBytes = key.getBytes();
		Key secretKey = new SecretKeySpec(keyBytes, 0, keyBytes.length,
				algorithm);

		Mac mac = Mac.getInstance(algorithm);
		mac.init(secretKey);

		return byteArrayToHex(mac.doFinal(value.getBytes()));
	}

	public static String byteArrayToHex(byte[] byteArray) {
		// 首先初始化一个字符数组，用来存放每个16进制字符
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		// new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
		char[] resultCharArray = new char[byteArray.length * 2];

		// 遍历字节数组，通过位运算，转换成字符放到字符数组中去
		int index = 0;
		for (byte b : byteArray) {
			// b is sign-extended to int, and the mask keeps one nibble. Example: (byte)0xA5 gives
			// high nibble 0xA ('a') and low nibble 5, so the output is "a5".
			resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
			resultCharArray[index++] = hexDigits[b & 0xf];
		}

		// 字符数组组合成字符串返回
		return new String(resultCharArray);

	}
	
	
	/**
	 * Upper-cases userName_type_email, takes its lower-case MD5 hex and appends a fixed suffix. It
	 * then returns the lower-case MD5 hex of that string.
	 */
	public static String getCode(String userName, String email,String type) {
		String code = (userName + "_" + type + "_" + email).toUpperCase(Locale.US);
		String md5One = MD5Util.getMd5(code).toLowerCase();
		code = md5One + "SALT_PLACEHOLDER";
		code = MD5Util.getMd5(code).toLowerCase();
		return code;
	}
	@SuppressLint("DefaultLocale") 
	public static String getMd5(String str) {
		String md5Str = null;
		try {

			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte[] resultByte = md.digest();
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < resultByte.length; offset++) {
				// Bytes are signed, so negatives are shifted into 0..255. Example: -1 becomes 255,
				// giving "ff", and 5 gets a leading zero, giving "05".
				int i = resultByte[offset];
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}
			md5Str = buf.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		return md5Str;
	}

	/***
	 * 获取文件的 MD5值
	 * 
	 * @param file
	 *            传入的文件
	 * @return 文件md5值
	 */
	public static String getMD5(File file) {
		String md5Str = null;
		// Returns null for a null argument, a directory or missing file, or when reading fails.
		if (file != null && file.isFile()) {
			MessageDigest messageDigest = null;
			FileInputStream fis = null;
			try {
				messageDigest = MessageDigest.getInstance("MD5");
				fis = new FileInputStream(file);
				// The file is hashed in 2048-byte chunks, so it is never held in memory whole.
				byte[] buffer = new byte[2048];
				int length = -1;
				while ((length = fis.read(buffer)) != -1) {
					messageDigest.update(buffer, 0, length);
				}
				byte[] bytes = messageDigest.digest();
				md5Str = byteToHexString(bytes);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return md5Str;
	}

	/**
	 * Reads exactly the first 16 bytes, the length of an MD5 digest; a shorter array throws.
	 */
	private static String byteToHexString(byte[] bytes) {
		char str[] = new char[16 * 2];
		int k = 0;
		for (int i = 0; i < 16; i++) {
			byte b = bytes[i];
			str[k++] = hexdigits[b >>> 4 & 0xf];
			str[k++] = hexdigits[b & 0xf];
		}
		return new String(str);
	}
	
	
}
