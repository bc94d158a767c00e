/*
 * Reads and writes whole UTF-8 text files in the app's private files directory through
 * Context.openFileOutput and openFileInput, with write and read used as a pair on the same
 * fileName. Separate path-based helpers check for or delete a file anywhere.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 应用私有目录（files）中的文本缓存文件读写
 */
public class FileUtilsExt {

	/** 把 content 写入私有目录下的文件 fileName（覆盖） */
	public static boolean write(Context context, String fileName, String content) {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE replaces the file's old contents instead of appending.
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// Null content writes an empty file, which read later returns as "" rather than null.
			out.write((content == null ? "" : content).getBytes("UTF-8"));
			return true;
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

	/** 读出私有目录下文件 fileName 的内容，文件不存在或读取失败时返回null */
	public static String read(Context context, String fileName) {
		FileInputStream in = null;
		try {
			in = context.openFileInput(fileName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			// Null covers both a missing file and a read error, so callers cannot tell them apart.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/** 路径处是否有文件 */
	public static boolean checkFilePathExists(String path) {
		return path != null && new File(path).exists();
	}

	/** 删除路径处的文件 */
	public static boolean deleteFileWithPath(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// False both when nothing is at the path and when the delete fails.
		return file.exists() && file.delete();
	}
}
