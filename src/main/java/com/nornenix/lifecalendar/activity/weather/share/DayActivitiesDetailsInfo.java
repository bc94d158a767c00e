/*
 * Shows one activity's web page in a WebView and lets the user share it. onCreate binds views and
 * reads the RequestActivitiesResult passed as the "raResult" extra. Its url is loaded, with the
 * session id appended when its ext JSON marks it special. The share button opens DialogShare,
 * filled from the same result. A background thread then calls the share callback address that ext
 * may hold. The url field is set only when raResult exists, and onResume uses it to reload.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.dialog.DialogShare;
import com.nornenix.lifecalendar.daylife.model.RequestActivitiesResult;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.HttpTools;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DayActivitiesDetailsInfo extends BaseActivity implements
		View.OnClickListener {
	/** 分享 **/
	private  TextView day_activities_default_share_txt;

	/** 返回 **/
	private  LinearLayout lay_back;
	/** webview **/
	private WebView webview;
	/**
	 * Holds this activity itself, used as the context for the share dialog, bitmap cache and
	 * toast.
	 */
	private Context mContext;
	/** 当前的活动结果 **/
	private RequestActivitiesResult raResult;
	/** 请求的URL **/
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_activities_default_info);
		mContext = this;
		// findViewById also configures the WebView and starts the first load, so views must be
		// bound before setListener attaches click handlers.
		findViewById();
		setListener();
	}

	/** 初始id **/
	private void findViewById() {
		day_activities_default_share_txt = (TextView) findViewById(R.id.day_activities_default_share_txt);
		lay_back = (LinearLayout) findViewById(R.id.lay_back);

		webview = (WebView) findViewById(R.id.activities_default_info_webview);
		initWebView();
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 让当前的WebView去加载url
				view.loadUrl(url);
				// Returning true after loading the link in this same view keeps navigation inside
				// the page instead of handing it to another app.
				return true;
			}
		});
		raResult = (RequestActivitiesResult) getIntent().getSerializableExtra(
				"raResult");
		if (raResult == null) {
			// Without an extra, a fixed page is shown and url stays null, so onResume does not
			// reload it and the share button only shows a toast.
			webview.loadUrl("http://activities.example/riziactivity/activity51.html");
		} else {
			// Stays false if ext is not valid JSON, if the key is absent or empty, or if
			// getBoolean cannot read it as a boolean; each JSONException is caught below.
			Boolean isspecial=false;
			try {
				String ext = raResult.ext;
				JSONObject json = new JSONObject(ext);
				if(json.has("isspecial")&!"".equals(json.getString("isspecial"))){
					isspecial=json.getBoolean("isspecial");
				}else{
					isspecial=false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = raResult.url;
			if(isspecial){
				SyncManager syncManager=SyncManager.Instance(AppContext.getInstance());
				if(syncManager.GetLoginUser()!=null){
					// Only a logged-in user gets the sid query parameter; for example "…/a.html"
					// with sid "abc" becomes "…/a.html?sid=abc".
					url = raResult.url+"?sid="+syncManager.GetLoginUser().getSid();
				}
			}
			webview.loadUrl(url);
		}
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		WebSettings webSettings = this.webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		// Every load fetches from the network, so the reload in onResume always shows fresh
		// content.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);

	}

	/**
	 * 监听
	 */
	private void setListener() {
		lay_back.setOnClickListener(this);
		day_activities_default_share_txt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.day_activities_default_share_txt:
			sharingActivities();
			break;
		default:
			break;
		}
	}

	private void sharingActivities() {
		if (raResult != null) {
			DialogShare dialog = new DialogShare(mContext);
			dialog.setPath(raResult.sharelogo);
			dialog.setmType("image/*");
			dialog.setmText(raResult.sharebody);
			dialog.setmTitle(raResult.sharetitle);
			// Both the share target and the page load use raResult.url, but the target never
			// carries the sid parameter.
			dialog.setTargetUrl(raResult.url);
			// The thumbnail is optional: any exception while finding or decoding the cached logo
			// is caught, and the dialog still opens without it.
			try {
				File isfile = BitmapXUtils.getInstance(mContext)
						.getBitmapUtils()
						.getBitmapFileFromDiskCache(raResult.sharelogo);
				Bitmap bitmap = BitmapFactory
						.decodeFile(isfile.getPath(),getBitmapOption(2));
				dialog.setBitmapActivity(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.show();

			// Fires as soon as the dialog is shown, not after the user actually completes a share.
			shareCallback();//分享回调
		} else {
			ToastUtil.showToast(
					mContext,
					getResources().getString(
							R.string.day_activities_default_activities), Toast.LENGTH_SHORT);
		}
	}

	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inPurgeable lets older platform versions reclaim the decoded pixel memory; newer
		// versions ignore it.
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}

	//分享回调
	private void shareCallback(){
		new shareCallback_Thread().start();
	}

	@Override
	protected void onResume() {
		// This runs after onCreate too, so a page with a url loads twice on first start, and again
		// on every return to this screen.
		if (url != null) {
			webview.loadUrl(url);
		}
		super.onResume();
	}

	/**
	 * Runs off the main thread because it makes a blocking HTTP GET, and it reads raResult, which
	 * sharingActivities has already checked is not null.
	 */
	private class shareCallback_Thread extends Thread{
		@Override
		public void run() {
			String sharecalback=null;
			try {
				String ext = raResult.ext;
				JSONObject json = new JSONObject(ext);
				if(json.has("sharecalback")&!"".equals(json.getString("sharecalback"))){
					sharecalback=json.getString("sharecalback");
				}else{
					sharecalback=null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Skipped when ext fails to parse or lacks a non-empty "sharecalback" value; the
			// response of the GET is not used.
			if(sharecalback!=null&&!"".equals(sharecalback)){
				String url =sharecalback;
				SyncManager syncManager=SyncManager.Instance(AppContext.getInstance());
				if(syncManager.GetLoginUser()!=null){
					url = sharecalback+"?sid="+syncManager.GetLoginUser().getSid();
				}
				HttpTools.getInstance().httpGet(url);
			}
			super.run();
		}

	}


}
