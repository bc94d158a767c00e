/*
 * Shows the installed version and checks a remote service for a newer one. onCreate opens a
 * loading dialog and starts a worker thread. The thread checks connectivity, fetches a JSON
 * description, fills updateApp and posts a result code to mHandler: 0 for no network, 1 for up to
 * date, 2 for a newer version and 3 for a failed request. mHandler updates the views on the main
 * thread and closes the dialog. The download button, shown only for code 2, either opens an APK
 * that was already downloaded with the system installer or passes the URL to UpdateService.
 */
package com.nornenix.lifecalendar.activity.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.model.UpdateApp;
import com.nornenix.lifecalendar.service.UpdateService;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.upgradestat.IsNetOpen;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新界面
 */
public class UpdateActivity extends BaseActivity{
	
	//返回按钮
		private LinearLayout back_btn;
		//当前版本
		private TextView current_vertion;
		//最新版本内容
		private TextView new_content;
		//检测更新按钮
		private Button check_update;
		//更新需要的信息
		private UpdateApp updateApp=null;
		
		/**
		 * initVlue must look up the views before initListener attaches to them, and both run
		 * before the worker thread starts, because its results are written into new_content and
		 * check_update.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setContentView(R.layout.advice_main);
			AddExitActivity.addActivity(this);
			try {
				MyDialog.LoadingDialog("正在检测版本",this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			initVlue();
			initListener();
			new Thread(){
				public void run() {
					Message msg=new Message();
					// 判断网络是否连接
					IsNetOpen networkManager = new IsNetOpen(UpdateActivity.this);
					boolean netConStatus = networkManager.checkNet();
					// Without a connection no request is made and code 0 is posted.
					if(netConStatus){
						//获取软件版本信息
					    HttpParams _httpParams = new BasicHttpParams();
						// The connect timeout is 8000 ms and the read timeout is 2000 ms; a
						// timeout throws and is reported as code 3 by the catch blocks below.
						HttpConnectionParams.setConnectionTimeout(_httpParams, 8000);// 连接超时8秒
						HttpConnectionParams.setSoTimeout(_httpParams, 2000); // 读取超时2秒
						HttpClient _httpClient = new DefaultHttpClient(_httpParams);
						// The request carries the value from TUtil.getUnionCode as the query
						// parameter u.
						HttpGet requestContent = new HttpGet("http://calendar-update.example/service/getupdate.ashx?u="+TUtil.getUnionCode(UpdateActivity.this));
						try {
							HttpResponse responseContent = _httpClient.execute(requestContent);
							// Any status other than 200 is reported as a failure, code 3.
							if (responseContent.getStatusLine().getStatusCode() == 200) {
								byte[] receivedByte = EntityUtils.toByteArray(responseContent.getEntity());
								String result = new String(receivedByte,0,receivedByte.length,"UTF-8");
								try {
									// The whole body has been decoded as UTF-8; an empty body is
									// treated the same as being up to date, code 1.
									if(result!=null&&!"".equals(result)){
										updateApp=new UpdateApp();
										JSONObject responseJson = new JSONObject(result);
										// All three keys, Maxversion, AppUrl and Descrip, are read
										// with getString, so a missing key throws JSONException.
										updateApp.setMaxVer(responseJson.getString("Maxversion"));
				            			updateApp.setAppUrl(responseJson.getString("AppUrl"));
				            			updateApp.setDesc(responseJson.getString("Descrip"));
				            			//判断当前版本是否是最新版本
				            			if(TUtil.compareVersion(TUtil.getAppVersionName(UpdateActivity.this), updateApp.getMaxVer())){
				            				msg.what=2;
											mHandler.sendMessage(msg);
			                        	}else{
			                        		msg.what=1;
			    							mHandler.sendMessage(msg);	
			                        	}
									}else{
										msg.what=1;
	    								mHandler.sendMessage(msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								//获取信息失败
								msg.what=3;
								mHandler.sendMessage(msg);
							}
						} catch (ClientProtocolException e) {
							//获取信息失败
							msg.what=3;
							mHandler.sendMessage(msg);
							e.printStackTrace();
						}
						catch (Exception e) {
							//获取信息失败
							msg.what=3;
							mHandler.sendMessage(msg);
							e.printStackTrace();
						}
					}
					else{
						//没有网络
						msg.what=0;
						mHandler.sendMessage(msg);
					}
				};
			}.start();
			super.onCreate(savedInstanceState);
		}
		
		/**
		 * The Handler is built in a field initializer while the activity is constructed on the
		 * main thread, so it binds to the main Looper and handleMessage can touch views even
		 * though messages come from the worker thread.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 无网络
				case 0:
					Toast.makeText(UpdateActivity.this, "无网络", 1000).show();
					new_content.setText("没有网络，请先设置网络");
					check_update.setVisibility(View.GONE);
					break;
				//已是最新版本
				case 1:
					Toast.makeText(UpdateActivity.this, "已是最新版本", 1000).show();
					new_content.setText("当前已是最新版本");
					check_update.setVisibility(View.GONE);
					break;
				case 2:
					//有新版本
					if(updateApp!=null){
						new_content.setText(updateApp.getDesc());
						check_update.setVisibility(View.VISIBLE);
						check_update.setText("下载安装");
					}
					break;
				//获取更新内容失败
				case 3:
					new_content.setText("获取更新内容失败");
					break;
				}
				// The loading dialog is closed for every result code, after the views have been
				// updated.
				try {
					MyDialog.closeMyDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.handleMessage(msg);
			}
		};

		
		private void initVlue() {
			RelativeLayout title=(RelativeLayout) findViewById(R.id.title_layout);
			// The title bar color follows the skin currently selected in SkinManage.
			title.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
			back_btn=(LinearLayout) findViewById(R.id.lay_back);
			//标题
			TextView title_name = (TextView) findViewById(R.id.txt_title_name);
			title_name.setText("软件更新");
			//隐藏保存按钮
			RelativeLayout save=(RelativeLayout) findViewById(R.id.lay_add_recordthing);
			save.setVisibility(View.GONE);
			//设置当前版本号
			current_vertion=(TextView) findViewById(R.id.current_vertion);
			current_vertion.setText(TUtil.getAppVersionName(this));
			//获取更新内容
			new_content=(TextView) findViewById(R.id.new_content);
			check_update=(Button) findViewById(R.id.check_update);
		}
		
		private class mOnClick implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.lay_back:
					UpdateActivity.this.finish();
					break;
				case R.id.check_update:
					// 判断网络是否连接
					IsNetOpen networkManager = new IsNetOpen(UpdateActivity.this);
					boolean netConStatus = networkManager.checkNet();
					// The click does nothing without a network, or before a version response has
					// filled updateApp with a URL.
					if(netConStatus&&updateApp!=null&&updateApp.getAppUrl()!=null){
						if(TUtil.IsCanUseSdCard()){
							try {
								String fileName=null;
								File sd = null;
								// The file name is the last path segment of the URL, so
								// ".../files/app.apk" gives "app.apk". The file is looked for
								// under LifeCalendar on external storage.
								fileName=updateApp.getAppUrl().substring(updateApp.getAppUrl().lastIndexOf("/")+1,updateApp.getAppUrl().length());
								sd = new File(Environment.getExternalStorageDirectory(), "/LifeCalendar/"+fileName);
								boolean flag=false;
								if(!sd.exists()){
									flag=false;
								}else{
									// 文件过小视为未下载完整，删除后重新下载
									if(sd.length()<2450000){
										sd.delete();
										flag=false;
									}else{
										flag=true;
									}
								}
								// flag is true only when a file of at least the size threshold is
								// already present; then the installer opens it directly, otherwise
								// UpdateService downloads from the URL passed in the "url" extra.
								if(flag){
									Intent intent = new Intent(Intent.ACTION_VIEW);
									//启动新的task
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setAction(android.content.Intent.ACTION_VIEW);  
									// The APK MIME type routes the file URI to the system package
									// installer.
									intent.setDataAndType(Uri.fromFile(sd),"application/vnd.android.package-archive");  
									startActivity(intent);
								}else{
									//通知栏更新
									Intent it = new Intent(UpdateActivity.this,UpdateService.class);
									it.putExtra("url", updateApp.getAppUrl());
									startService(it);
								}
							} catch (Exception e) {}
						}else{
							Toast.makeText(UpdateActivity.this, "SD卡不可用", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			}
		}
		
		/**
		 * Both views share one click dispatcher that switches on the view id.
		 */
		private void initListener(){
			back_btn.setOnClickListener(new mOnClick());
			check_update.setOnClickListener(new mOnClick());
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// Paired with MobclickAgent.onPause below so the analytics session covers the time
			// this screen is in front.
			MobclickAgent.onResume(this);
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
}
