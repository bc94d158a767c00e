package com.nornenix.lifecalendar.net.connection;

public class NetworkManager {
	
	/**
	 * Callbacks for file transfer. fileTimestamp identifies the transfer in each callback;
	 * uploading reports progress as count of countTotal bytes.
	 */
	public interface FileResultCallBack {
		/**
		 * 成功回调
		 * @param fileTimestamp 上传或下载时的文件名
		 * @param url 上传成功返回的URL
		 */
		public void onSuccess(String fileTimestamp, String url);
		/**
		 * 上传或下载失败的回调
		 * @param fileTimestamp 上传或下载时的文件名
		 */
		public void onFailure(String fileTimestamp, String errorNo);
		/**
		 * 上传或下载进度回调
		 * @param fileTimestamp 上传或下载时的文件名
		 * @param count 上传或下载的字节数
		 * @param countTotal 要上传或下载的文件总字节数
		 * @param isUpload true 表示正在上传，false 表示正在下载
		 */
		public void uploading(String fileTimestamp, long count,
				long countTotal, boolean isUpload);
	}
	public NetworkManager() {}
	
	
}
