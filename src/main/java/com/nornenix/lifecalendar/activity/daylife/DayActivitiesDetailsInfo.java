/*
 * Shows an event page in a WebView and lets the user share it. onCreate inflates the layout, loads
 * a page and wires the click listeners. The page comes from the RequestActivitiesResult passed in
 * the launching intent, or from a fixed page when none is passed. The same result object supplies
 * the share dialog's title, text, logo and target URL. After sharing, an optional callback URL
 * read from its ext JSON is requested on a background thread.
 */
package com.nornenix.lifecalendar.activity.daylife;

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
import com.nornenix.lifecalendar.dialog.DialogShare;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.HttpBaseUtils;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历活动
 */
public class DayActivitiesDetailsInfo extends BaseActivity implements View.OnClickListener {
	private TextView day_activities_default_share_txt;
	private LinearLayout lay_back;
	
	private WebView webview;
	
	private Context mContext;

	/**
	 * Set only from the "raResult" intent extra. When it is null, a fixed page is loaded and
	 * sharing shows a toast instead of a dialog.
	 */
	private RequestActivitiesResult raResult;
	/**
	 * Assigned only when raResult is present, so onResume reloads nothing for the fixed default
	 * page.
	 */
	String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_activities_default_info);
		
		mContext = this;
		findViewById();
		setListener();
	}
	
	/**
	 * 初始化view
	 */
	private void findViewById() {
		day_activities_default_share_txt = (TextView) findViewById(R.id.day_activities_default_share_txt);
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		webview = (WebView) findViewById(R.id.activities_default_info_webview);
		initWebView();
		webview.setWebChromeClient(new WebChromeClient());
		// Every link the page navigates to is loaded back into this same WebView, so navigation
		// never leaves the activity.
		webview.setWebViewClient(new WebViewClient(){   
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		raResult = (RequestActivitiesResult) getIntent().getSerializableExtra("raResult");
		if (raResult == null) {
			webview.loadUrl("http://events.example/riziactivity/activity51.html");
		} else {

			Boolean isspecial = false;
			try {
				String ext=raResult.ext;
				JSONObject json=new JSONObject(ext);
				// Because `&` evaluates both sides, getString runs even when the key is absent.
				// That throws a JSONException, and the catch leaves isspecial false. When the key
				// exists, the left operand is false, so getBoolean decides the value.
				isspecial = (!json.has("isspecial") & "".equals(json.getString("isspecial"))) ? false:  json.getBoolean("isspecial");
		    } catch (JSONException e) {
			  e.printStackTrace();
		  }
			url = raResult.url;
			if (isspecial) {
				SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
				if ( syncManager.GetLoginUser() != null ) {
					// Special events get the logged-in user's sid as a query parameter. With no
					// logged-in user, the plain URL is loaded.
					url +=  "?sid=" + syncManager.GetLoginUser().getSid();
				}
			}

			webview.loadUrl(url);
		}
	}
	
	/**
	 * 初始化WEBVIEW
	 */
	private void initWebView() {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		// With LOAD_NO_CACHE, every load and every onResume reload fetches the page from the
		// network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);
	}
	
	/**
	 * 设置监听事件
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
	
	/**
	 * 分享活动
	 */
	private void sharingActivities() {
		if (raResult != null) {
			DialogShare shareDialog = new DialogShare(mContext);
			shareDialog.setPath(raResult.sharelogo);
			shareDialog.setmType("image/*");
			shareDialog.setmText(raResult.sharebody);
			shareDialog.setmTitle(raResult.sharetitle);
			shareDialog.setTargetUrl(raResult.url);
			try {
				// Uses the logo only if it is already in the disk cache. A missing file makes
				// isfile null, and the resulting exception is logged. The dialog is then shown
				// without a bitmap.
				File isfile = BitmapXUtils.getInstance(mContext).getBitmapUtils().getBitmapFileFromDiskCache(raResult.sharelogo);
				Bitmap bitmap = BitmapFactory.decodeFile(isfile.getPath(), getBitmapOption(2));
				shareDialog.setBitmapActivity(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e) ,false);
			}
			// The share callback request is started as soon as the dialog is shown.
			shareDialog.show();
			// 分享成功回调
			shareCallback();
		} else {
			ToastUtil.showToast(mContext, getResources().getString(R.string.day_activities_default_activities), Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * An inSampleSize of 2 halves both dimensions. For example, a 400x400 logo decodes to 200x200,
	 * a quarter of the pixels.
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}
	
	/**
	 * 分享成功回调
	 */
	private void shareCallback() {
		new shareCallback_Thread().start();
	}
	
	/**
	 * Reads "sharecalback" from ext with the same `&` pattern as isspecial. A missing key throws
	 * and leaves the value null, and an empty value is filtered by the check below. In either case
	 * no request is sent.
	 */
	private class shareCallback_Thread extends Thread {
		@Override
		public void run() {
			String sharecalback = null ;
			try {
				String ext=raResult.ext;
				JSONObject json=new JSONObject(ext);
				sharecalback = (!json.has("sharecalback") & "".equals(json.getString("sharecalback"))) ? null: json.getString("sharecalback");
		    } catch (JSONException e) {
			  e.printStackTrace();
		  }
			if (sharecalback != null && !"".equals(sharecalback)) {
				String url = sharecalback;

					SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
					if ( syncManager.GetLoginUser() != null ) {
						// As with the page URL, the sid is appended only when a user is logged in.
						url += "?sid=" + syncManager.GetLoginUser().getSid();
					}

				HttpBaseUtils.httpGet(url);

			}
			super.run();
		}
	}

	@Override
	protected void onResume() {
		// Runs after onCreate as well, so a page with a known url is loaded twice on first start.
		// After that it reloads each time the activity returns to the foreground.
		if(url != null){
			webview.loadUrl(url);
		}

		super.onResume();
	}
}
