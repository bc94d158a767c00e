/*
 * File helpers for the app. Copying goes through one shared writeStream, alongside text reading,
 * MD5 hashing and JPEG saving. An image cache under Constant.CACHE_IMAGE_PATH is created on demand
 * by getImageDir, and the size, clean and compression methods all go through it. Compression first
 * decodes at a power-of-two sample size and then scales exactly, so large photos are decoded at
 * reduced size first. Uploading hashes the file, tries the fast-upload endpoint with that hash,
 * and only sends the file body when that fails. The callback overloads run this on a thread and
 * post the outcome to the main looper.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.net.connection.NetworkManager;
import com.nornenix.riliframwork.logic.RequestAPIUtil;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件工具：复制、读取、图片压缩保存、缓存大小与清理、上传用的基础参数
 */
public class FileUtil {
	/** 压缩后的图片最长边 */
	private static final int COMPRESS_MAX_SIDE = 1280;
	/** 上传请求的基础参数名（不含 sig、timestamp，二者由调用处另加），值见 UserUtil.getDefaultVauleArr */
	private static final String[] BASE_PARAMS = { "openid", "appid", null, null, "app", "version", "sys" };

	/** 图片缓存目录（Constant.CACHE_IMAGE_PATH），不存在时创建；无法创建时返回null */
	public static File getImageDir() {
		File dir = new File(Constant.CACHE_IMAGE_PATH);
		// mkdirs can fail, for example when storage is not available. Callers treat the null as
		// "no cache" and return 0 or "".
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}

	/** SD卡（没有时为手机存储）可用空间，单位MB */
	public static long sDCardSize() {
		File dir = TUtil.IsCanUseSdCard() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
		// Integer division truncates, so 1.5 MB of free space reports 1.
		return dir.getUsableSpace() / (1024L * 1024L);
	}

	/** 图片缓存占用的字节数 */
	public static float sumMemorySize() {
		File dir = getImageDir();
		// Returned as a float though summed as a long; the value is bytes, not MB.
		return dir == null ? 0 : sizeOf(dir);
	}

	private static long sizeOf(File file) {
		// Recursive: a file counts its length and a directory the sum of its children. A directory
		// whose listFiles gives null counts 0.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/** 清空图片缓存目录 */
	public static void cleanMemory() {
		File dir = getImageDir();
		if (dir != null) {
			deleteChildren(dir);
		}
	}

	private static void deleteChildren(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Children are emptied first because File.delete fails on a non-empty directory. The
			// cache directory passed in is itself kept.
			if (child.isDirectory()) {
				deleteChildren(child);
			}
			// The delete result is ignored, so a file that cannot be removed stays and still
			// counts in sumMemorySize.
			child.delete();
		}
	}

	/** 文件字节数，不存在时为0 */
	public static long getFileSizes(String path) {
		if (path == null) {
			return 0;
		}
		File file = new File(path);
		return file.exists() ? file.length() : 0;
	}

	/** 网址最后一个"/"之后的文件名（去掉"?"之后的参数）；没有时为"" */
	public static String getFileNameFromUrl(String url) {
		if (url == null) {
			return "";
		}
		// The query is cut before the slash search, so "a/b.jpg?x=/y" gives "b.jpg" rather than
		// "y". With no slash, the whole remaining string is returned.
		int q = url.indexOf('?');
		if (q >= 0) {
			url = url.substring(0, q);
		}
		int slash = url.lastIndexOf('/');
		return slash >= 0 ? url.substring(slash + 1) : url;
	}

	/** 复制文件；目标已存在且 rewrite 为false时不复制 */
	public static boolean copyfile(File fromFile, File toFile, boolean rewrite) {
		// Refuses a missing, non-regular or unreadable source before touching the target.
		if (fromFile == null || toFile == null || !fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
			return false;
		}
		if (toFile.exists()) {
			if (!rewrite) {
				return false;
			}
			// With rewrite true, the old target is removed before the new contents are written.
			toFile.delete();
		}
		File parent = toFile.getParentFile();
		// Missing parent directories are created so that FileOutputStream can open the target.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		try {
			in = new FileInputStream(fromFile);
			// writeStream closes only the output; the input is closed in finally by closeQuietly.
			return writeStream(in, toFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(in);
		}
	}

	/** 把 raw 资源复制到 destination 路径 */
	public static boolean CopyRawToDestination(Context context, int rawId, String destination) {
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(rawId);
			File dest = new File(destination);
			File parent = dest.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			return writeStream(in, dest);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(in);
		}
	}

	/** 读出文件全部文字（UTF-8），失败时为"" */
	public static String getStringFromDestination(String destination) {
		InputStream in = null;
		try {
			in = new FileInputStream(destination);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			// The whole file is buffered before decoding, so a multibyte UTF-8 character split
			// across two 4096-byte reads still decodes correctly.
			return new String(bos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure gives "", so a missing file and an empty file look the same to callers.
			return "";
		} finally {
			closeQuietly(in);
		}
	}

	private static boolean writeStream(InputStream in, File dest) throws Exception {
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return true;
		} finally {
			// The output is closed even when a read or write throws. The exception still reaches
			// the caller, which turns it into false.
			out.close();
		}
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** 文件内容的32位小写MD5，失败时为"" */
	public static String getFileMd5(String path) {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(path);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				md.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				// b & 0xff makes the byte unsigned, so -1 prints as "ff" rather than a negative
				// value. The 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		} finally {
			closeQuietly(in);
		}
	}

	/** 把图片存为JPEG文件 */
	public static boolean saveFileByBitmap(Bitmap bitmap, String filePath) {
		if (bitmap == null || filePath == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File file = new File(filePath);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			// Quality 90 of 100. The file is written as JPEG whatever extension filePath has.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * 把图片按不超过 width x height 缩小后存入图片缓存目录，返回新文件路径；失败时为""
	 */
	public static String imageCompressionSave(String path, int width, int height) {
		Bitmap bitmap = decodeScaled(path, width, height);
		if (bitmap == null) {
			return "";
		}
		File dir = getImageDir();
		if (dir == null) {
			return "";
		}
		// The whole source path is folded into one name with slashes replaced. For example,
		// /a/b.jpg at 1280x1280 becomes c1280x1280__a_b.jpg, so the same source and size always
		// write to the same cache file.
		String out = new File(dir, "c" + width + "x" + height + "_" + path.replace("/", "_")).getAbsolutePath();
		boolean ok = saveFileByBitmap(bitmap, out);
		// Recycled once saved, because the file now holds the result and the bitmap is not
		// returned.
		bitmap.recycle();
		return ok ? out : "";
	}

	/**
	 * 把要插入记事的图片缩小（最长边不超过1280）存入图片缓存目录，返回新文件路径；失败时为""
	 */
	public static String getCompressPicture(String path) {
		return imageCompressionSave(path, COMPRESS_MAX_SIDE, COMPRESS_MAX_SIDE);
	}

	private static Bitmap decodeScaled(String path, int maxWidth, int maxHeight) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		// Non-positive values mean the file could not be read as an image.
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample while a halved image would still reach the limit on either side. For
		// example, 5000x3000 with a 1280 limit: at sample 1 the halved width 2500 still reaches
		// 1280, so sample becomes 2. At sample 2 the halved sizes 1250 and 750 are both below
		// 1280, so the loop stops and the image decodes at 2500x1500.
		while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		// Exact scale to fit within the limits, never enlarging. For 2500x1500 into 1280x1280:
		// min(0.512, 0.853) = 0.512, giving 1280x768.
		float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
		if (scale < 1f) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			// createScaledBitmap can hand back the same object when the size is unchanged;
			// recycling it then would destroy the result.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	/** 当前时间的毫秒数 */
	public static String getCurrentTimeMillis() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** 上传请求的基础参数（openid、appid、app、version、sys） */
	public static HashMap<String, String> getBaseRequestParamsMap() {
		// Values are matched by position: entry i of UserUtil.getDefaultVauleArr pairs with
		// BASE_PARAMS[i]. A null name skips that value, and a shorter array ends the loop early.
		String[] values = UserUtil.getDefaultVauleArr();
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < BASE_PARAMS.length && i < values.length; i++) {
			if (BASE_PARAMS[i] != null) {
				map.put(BASE_PARAMS[i], values[i]);
			}
		}
		return map;
	}

	/** 与 getBaseRequestParamsMap 相同的参数组成的请求表单 */
	public static RequestParams getBaseRequestParams() {
		RequestParams params = new RequestParams();
		for (java.util.Map.Entry<String, String> entry : getBaseRequestParamsMap().entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		return params;
	}

	/**
	 * 上传结果是否成功（status 为 1）
	 */
	public static boolean uploadParser(String result) {
		if (StringUtil.isNullOrEmpty(result)) {
			return false;
		}
		try {
			// A missing or non-numeric status counts as 0, and text that is not JSON counts as
			// failure.
			return new JSONObject(result).optInt("status", 0) == 1;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 上传一个文件：先按文件MD5快速上传（服务器已有同一文件时不再传内容），不行再上传文件本身。
	 * 返回服务器的结果JSON（含 status、resourceid、resourceurl），失败时为""
	 */
	public static String uploadOneFileAndFast(String uid, String filePath, String type) {
		try {
			String fileHash = getFileMd5(filePath);
			// An empty hash means the file could not be read, so nothing is sent.
			if (StringUtil.isNullOrEmpty(fileHash)) {
				return "";
			}
			Map<String, String> posMap = RequestAPIUtil.getBasePostParamsInMap(true, UserUtil.getDefaultVauleArr(),
					null, null);
			posMap.put("itype", type);
			posMap.put("ikey", fileHash);
			posMap.put("uid", uid);

			// The fast request is signed on a copy, so posMap stays unsigned and can be signed
			// again for the full upload. Each sig is computed from its own path and the parameters
			// present at that moment.
			Map<String, String> fastMap = new HashMap<String, String>(posMap);
			fastMap.put("sig", MD5Util.getEncryptionStr("POST", "/v1/Storage/FastUpload", fastMap));
			String fast = RequestAPIUtil.getJsonStrFromResponse(
					RequestAPIUtil.getResponseStrByHttpUtilsPost(RequestAPIUtil.getFileFastUploadUrl(), fastMap));
			if (uploadParser(fast)) {
				return fast;
			}

			// 服务器上没有这个文件，上传文件本身
			posMap.put("sig", MD5Util.getEncryptionStr("POST", "/v1/Storage/Upload", posMap));
			RequestParams params = new RequestParams();
			for (Map.Entry<String, String> entry : posMap.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
			// The file body is added after signing, so idata is not part of the signature input.
			params.addBodyParameter("idata", new File(filePath));
			String result = RequestAPIUtil.getJsonStrFromResponse(
					HttpUtil.getDataByPost(RequestAPIUtil.getFileUploadUrl(), params));
			return result == null ? "" : result;
		} catch (Exception e) {
			// Any exception, network errors included, is logged to file and reported as "".
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			return "";
		}
	}

	/** 在后台线程上传一个文件，结果交给 callBack */
	public static void uploadOneFileAndFast(String uid, String filePath, String type,
			NetworkManager.FileResultCallBack callBack) {
		// Defaults to background mode, so the result arrives on the main thread.
		uploadOneFileAndFast(uid, filePath, type, callBack, true);
	}

	/**
	 * 上传一个文件，结果交给 callBack：onSuccess(文件路径, 结果JSON) 或 onFailure(文件路径, 错误码)。
	 * inBackground 为true时在新线程中上传，结果回到主线程；否则在调用的线程中上传并回调
	 */
	public static void uploadOneFileAndFast(final String uid, final String filePath, final String type,
			final NetworkManager.FileResultCallBack callBack, final boolean inBackground) {
		Runnable upload = new Runnable() {
			@Override
			public void run() {
				// In background mode this runs on the new thread, keeping the blocking network
				// calls off the caller's thread.
				final String result = uploadOneFileAndFast(uid, filePath, type);
				// Without a callback the upload still happens; only the delivery is skipped.
				if (callBack == null) {
					return;
				}
				Runnable deliver = new Runnable() {
					@Override
					public void run() {
						if (uploadParser(result)) {
							callBack.onSuccess(filePath, result);
						} else {
							// On failure the error code is taken from the result JSON. An empty
							// result, or JSON without errorcode, passes "".
							String errorNo = "";
							try {
								errorNo = new JSONObject(result).optString("errorcode", "");
							} catch (Exception ignored) {
							}
							callBack.onFailure(filePath, errorNo);
						}
					}
				};
				if (inBackground) {
					// Posting to the main looper lets callBack touch views.
					new Handler(Looper.getMainLooper()).post(deliver);
				} else {
					// In synchronous mode both the upload and the callback run on the calling
					// thread, which therefore must not be the main thread, because Android rejects
					// network work there.
					deliver.run();
				}
			}
		};
		if (inBackground) {
			new Thread(upload).start();
		} else {
			upload.run();
		}
	}
}
