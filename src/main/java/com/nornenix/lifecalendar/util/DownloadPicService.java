/*
 * Downloads a list of pictures with xUtils HttpUtils into a directory, counting files already
 * present as done, and reports through DownLoadStateListener. The counter is static and reset at
 * each call, so overlapping calls share it.
 */
package com.nornenix.lifecalendar.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.util.List;

public class DownloadPicService {

	/**
	 * Counts files already present plus successful downloads; the instance is shared by every
	 * call.
	 */
	static int picCount=0;//用于统计是否图片下载成功
	
	static HttpUtils httpUtil=new HttpUtils();
	/**
	 * 执行下载图片
	 * @param downloadPath
	 * @param listWebUrl
	 * @param localUrl
	 */
	public static void startDownload(String downloadPath,final List<String> listWebUrl, List<String> localUrl,final DownLoadStateListener listener)
	{
		picCount=0;//清空计数
		// A null or empty list returns at once without any listener callback.
		if(listWebUrl!=null&&listWebUrl.size()>0)
		{
			int  listUrlSize=listWebUrl.size();
			for(int i=0;i<listWebUrl.size();i++)
			{
				// The local name is the last path segment of the matching localUrl entry appended
				// to downloadPath: "a/b/x.jpg" gives downloadPath + "x.jpg", so localUrl needs at
				// least as many entries as listWebUrl.
				String localUrlStr=downloadPath+localUrl.get(i).substring(localUrl.get(i).lastIndexOf("/")+1);
				File picFile=new File(localUrlStr);
				if(picFile.exists())
				{
					LogUtil.e("dev_tag","图片已存在");
					picCount++;
					listUrlSize--;
					// listUrlSize reaches 0 only when every file already existed, which is the one
					// case where no download runs and onFinish fires here.
					if(listUrlSize==0)
					{
						listener.onFinish();
					}
				}else{
				httpUtil.download(listWebUrl.get(i),localUrlStr , new RequestCallBack<File>(){     
		    
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					LogUtil.e("dev_tag","下载图片成功");
					picCount++;
					// With 3 URLs, 1 file present and 2 downloads succeeding, picCount reaches 3
					// and onFinish fires.
					if(picCount==listWebUrl.size())
					{
						listener.onFinish();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					LogUtil.e("dev_tag","下载图片失败");
					// Called once per failed download; the count is not raised, so onFinish cannot
					// fire for that batch.
					listener.onFailed();
				}
			});
			}
			}
	    }
    }
	
	/**
	 * 下载图片接口
	 */
	public interface DownLoadStateListener
	{
		/**下载失败*/
		void onFailed();
		/**下载完成*/
		void onFinish();
	}
}
