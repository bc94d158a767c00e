/*
 * Instance helpers for the plugin directory under ConfigManager.SD_ROOT_DIR. Every call goes
 * through getDir, which creates the directory if needed. From there the helpers check for a
 * downloaded icon, create an empty marker file named after the package, or copy a stream into a
 * file.
 */
package com.nornenix.lifecalendar.util;

import com.nornenix.lifecalendar.manager.ConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 服务端插件的本地文件：插件目录下每个插件一个以包名命名的记录文件，图标存为"包名.png"
 */
public class FileUtils {

	public static final String PLUGINS_DIR = ConfigManager.SD_ROOT_DIR + File.separator + "plugins";

	private File getDir() {
		File dir = new File(PLUGINS_DIR);
		if (!dir.exists()) {
			// The mkdirs result is not checked; a directory that still does not exist surfaces
			// later as a failed create or write.
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * @return 插件图标（"包名.png"）是否已下载
	 */
	public boolean isExistFile(String pname) {
		return pname != null && new File(getDir(), pname + ".png").exists();
	}

	/**
	 * 记录插件：没有记录文件时建立
	 *
	 * @return 记录文件是否存在（建立成功）
	 */
	public boolean addFile(String pname) {
		// Rejects names that carry a directory part: "a/b" has getName "b" and fails. This keeps
		// the marker directly inside the plugin directory.
		if (pname == null || !pname.equals(new File(pname).getName())) {
			return false;
		}
		File file = new File(getDir(), pname);
		try {
			// An existing marker counts as success, so a repeated call for the same package
			// returns true.
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 把输入流写入插件目录下的文件
	 */
	public File startFile(String fileName, InputStream is) throws IOException {
		File file = new File(getDir(), fileName);
		// Replaces any existing file of the same name. The caller still owns the input stream and
		// must close it.
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
		}
		return file;
	}
}
