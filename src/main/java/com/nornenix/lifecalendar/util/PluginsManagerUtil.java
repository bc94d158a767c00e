/*
 * Builds menu entries for plugins: two fixed local entries, alarm and skin, and a JSON list
 * fetched from a server. getResponsePlugins checks the network, sends an HTTP GET and parses each
 * array element into a ResponseMenuPlugins. For each entry it calls getImageSaveFiles when no file
 * exists yet and stores the result of FileUtils.addFile as the entry's flag. Network, HTTP and
 * JSON failures are only printed and end in a null result rather than an exception.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.ResponseMenuPlugins;
import com.nornenix.lifecalendar.net.vo.Menu;
import com.nornenix.lifecalendar.util.upgradestat.IsNetOpen;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginsManagerUtil {
	/**
	 * Clears the caller's list and refills it in place with the built-in entries, alarm first and
	 * skin second.
	 */
	public void findPlugins(List<Menu>list,Context mContext){
		list.clear();
		Menu alarm = new Menu(false,"",R.drawable.naozhong_button,"闹钟");
		list.add(alarm);
		Menu skin = new Menu(false,"",R.drawable.pifu_button,"皮肤");
		list.add(skin);
		PackageManager pm =mContext.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept.
		List<PackageInfo> pkgs=pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo packageInfo : pkgs)
		{
			 String  packages=packageInfo.packageName;
			String  sharedUserId=packageInfo.sharedUserId;
			if("com.nornenix.lifecalendar.calendarprocessid1".equals(sharedUserId)&&"com.nornenix.lifecalendar".equals(packages) ){
			}
		}
		
		
	}
	/**
	 * Gives the same entries as the other overload, but in a new list, leaving any caller's list
	 * unchanged.
	 */
	public List<Menu> findPlugins(Context mContext){
		List<Menu>list = new ArrayList<Menu>();
		Menu alarm = new Menu(false,"",R.drawable.naozhong_button,"闹钟");
		list.add(alarm);
		Menu skin = new Menu(false,"",R.drawable.pifu_button,"皮肤");
		list.add(skin);
		PackageManager pm =mContext.getPackageManager();
		List<PackageInfo> pkgs=pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo packageInfo : pkgs)
		{
			 String  packages=packageInfo.packageName;
			String  sharedUserId=packageInfo.sharedUserId;
			if("com.nornenix.lifecalendar.calendarprocessid1".equals(sharedUserId)&&"com.nornenix.lifecalendar".equals(packages) ){
			}
		}
		return list;
		
	}
	/**
	 * 获取服务器端插件
	 * @param mContext
	 * @return
	 */
	public List<ResponseMenuPlugins> getResponsePlugins(Context mContext){
		List<ResponseMenuPlugins> rmps = new ArrayList<ResponseMenuPlugins>(); 
		IsNetOpen isnet = new IsNetOpen(mContext);
		boolean netConStatus =isnet.checkNet();
		if(netConStatus){
			HttpParams _httpParams = new BasicHttpParams();
            // The connection gets 8 seconds to open, then 2 seconds between data reads.
            HttpConnectionParams.setConnectionTimeout(_httpParams, 8000);// 设置请求超时8秒
            HttpConnectionParams.setSoTimeout(_httpParams, 2000); // 设置等待数据超时2秒
            HttpClient _httpClient = new DefaultHttpClient(_httpParams);
            // The query carries StaticValue.STU_M and the device code from TUtil.getUnionCode.
            HttpGet requestContent =new HttpGet("http://plugins.example/service/getplugs.ashx?m="+StaticValue.STU_M +"&u="+TUtil.getUnionCode(mContext));
            try {
                HttpResponse responseContent = _httpClient.execute(requestContent);
                if (responseContent.getStatusLine().getStatusCode() == 200) {
                    byte[] receivedByte = EntityUtils.toByteArray(responseContent.getEntity());
                    String result =new String(receivedByte, 0, receivedByte.length, "UTF-8");
					// An empty body falls through to the null return at the end.
					if(result!= null && !"".equals(result) ){
						try {
							JSONArray responseJson = new JSONArray(result);
							for(int i=0;i<responseJson.length();i++){
								ResponseMenuPlugins rmp = new ResponseMenuPlugins();
								JSONObject _jsonObject = responseJson.getJSONObject(i);
								// getString throws JSONException when a key is missing, which
								// abandons the whole list, not just this entry.
								rmp.setName(_jsonObject.getString("name"));
								rmp.setPname(_jsonObject.getString("pname"));
								rmp.setIcon(_jsonObject.getString("icon"));
								rmp.setVer(_jsonObject.getString("ver"));
								rmp.setUrl(_jsonObject.getString("url"));
								//判断文件是否存在
								boolean flag = new FileUtils().isExistFile(rmp.getPname());
								if(!flag){
									getImageSaveFiles(rmp.getIcon(),rmp.getPname());
								}
								// The value addFile returns becomes the entry's dable flag.
								boolean isdable = new FileUtils().addFile(rmp.getPname());
								rmp.setDable(isdable);
								rmps.add(rmp);
							}
							
							return rmps;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		
		return null;
	 
	}
	/**
	 * Downloads the image at url and hands its stream to FileUtils.startFile under the name pname
	 * + ".png".
	 */
	public void getImageSaveFiles(String url,String pname){
		// Rejects null names and names with a directory part, because only a bare name equals its
		// own File.getName(): "calc" passes, while "a/calc" or "../x" return early.
		if(pname==null || !pname.equals(new File(pname).getName())){
			return;
		}
		InputStream is=null ;
		try {
            URL bitUrl =new URL(url);
            HttpURLConnection hc=(HttpURLConnection)bitUrl.openConnection();
            is=hc.getInputStream();
            FileUtils fUtils = new FileUtils();
            // Errors from the URL, the connection or the write are only printed, so the caller
            // cannot tell the icon was not saved.
            fUtils.startFile(pname+".png", is);
         } catch (Exception e) {
                e.printStackTrace();
         } finally{
            // The stream is closed in finally whether or not the save succeeded.
            if(is!=null){
                 try {
                    is.close();
                   is=null;
                } catch (IOException e) {
                   e.printStackTrace();
                }
            }
         }
	}
}
