/*
 * Shows the skin picker, a grid of two bundled backgrounds. The chosen index is saved under
 * "skin_" and applied to the whole screen at once. onCreate inflates the root view and keeps it in
 * view so that selections can repaint it, builds the grid from the stored index, then starts a
 * two-step download of remote skin data. The first request yields a config URL, which is handed to
 * mHandler; the handler fetches that URL and appends the parsed entries to skinList. Drawables are
 * found by name through getId, so each index n needs a drawable named bg_n.
 */
package com.nornenix.lifecalendar.activity.skin;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.adapter.base.AdapterBaseExt;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.net.vo.SkinModel;
import com.nornenix.lifecalendar.util.HttpAsyncTool;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.vo.ext.SkinItem;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 皮肤
 */
public class SkinActivity extends  BaseActivity implements View.OnClickListener{
	private GridView skinGridView;
	/**
	 * Grid items; an item's selector flag decides whether its check mark is shown.
	 */
	private List<SkinItem> datas; 
	private SkinAdapter adapter;
	
	private LinearLayout lay_back;
	private View  view;
	
	//皮肤索引
	private int skinIndex = 0;
	
	private RelativeLayout title_layout;
	
	/**
	 * 皮肤
	 */
	private List<SkinModel> skinList = new ArrayList<SkinModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.skin, null);
	    setContentView(view);
		findView();
		initView();
		
		initListener();
		
		testGetSkin();
	}
	
	/**
	 * 获得皮肤配置信息
	 */
	public void testGetSkin(){
		AsyncHttpClient asyncHttpClient = HttpAsyncTool.getClient();
		asyncHttpClient.get("http://calendar-service.example/Service/GetSkinConfig.ashx?o=0&a=3&v=1", new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only status 200 is parsed; a body without "Status" or "ConfigUrl" throws a
				// JSONException, which is caught and printed, leaving no skin data. Failures
				// reaching onFailure are ignored.
				if (HttpStatus.SC_OK == statusCode) {
					String result = new String(responseBody);
					JSONObject resultJson;
					try {
						resultJson = new JSONObject(result);
						String respStatus = resultJson.getString("Status");
						if(respStatus != null && "1".equals(respStatus)){
							String requestSkinUrl = resultJson.getString("ConfigUrl");
							if(null != requestSkinUrl && !"".equals(requestSkinUrl)){
								// The config URL is passed on in a Message with what set to 1; the
								// handler ignores what and reads only obj.
								Message message = new Message();
								message.what = 1;
								message.obj = requestSkinUrl;
								mHandler.sendMessage(message);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			
			}
		});
	}
	
	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the activity;
	 * each message starts one request for the URL in msg.obj.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			AsyncHttpClient httpClient = HttpAsyncTool.getClient();
			String requestSkinUrl = (String)msg.obj;
			if(null != requestSkinUrl && !"".equals(requestSkinUrl)){
				httpClient.get(requestSkinUrl, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							if (HttpStatus.SC_OK == statusCode) {
								JSONObject skinDataObj = new JSONObject(new String(responseBody));
								String urlBase = skinDataObj.getString("UrlBase");
								JSONArray skinArr = skinDataObj.getJSONArray("data");
								for (int i = 0; i < skinArr.length(); i++) {
									JSONObject tmpObj = skinArr.getJSONObject(i);
									SkinModel sModel = new SkinModel();
									sModel.setId(tmpObj.getString("id"));
									sModel.setName(tmpObj.getString("name"));
									// thumb and url are relative paths joined to UrlBase by plain
									// concatenation, so UrlBase must carry any separator: UrlBase
									// "a/" with thumb "t.jpg" gives "a/t.jpg". A missing key in
									// any entry ends the loop, and earlier entries stay in
									// skinList.
									sModel.setThumb(urlBase+tmpObj.getString("thumb"));
									sModel.setUrl(urlBase+tmpObj.getString("url"));
									skinList.add(sModel);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					}
				});
			}
		};
	};
	
	public void findView(){
		skinGridView = (GridView) findViewById(R.id.skin_gridview);
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
	}
	@SuppressLint("NewApi")
	public void initView(){
		skinIndex = SPUtil.getInt(this, "skin_", 0);
		//背景透明
		title_layout.getBackground().setAlpha(0);
		//设置皮肤效果
		view.setBackgroundResource(getId("bg_"+skinIndex));
		datas = new ArrayList<SkinItem>();
		// Two items, indices 0 and 1, matching the drawables bg_0 and bg_1 that the adapter shows;
		// the adapter does not read the url strings.
		for (int i = 0; i < 2; i++) {
			SkinItem sItem = new SkinItem();
			sItem.setUrl("assets://bg_"+i+".jpg");
			sItem.setSelector(skinIndex == i );
			datas.add(sItem);
		}
		adapter = new SkinAdapter();
		skinGridView.setAdapter(adapter);
	}
	public void initListener(){
		lay_back.setOnClickListener(this);
		skinGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onSelect(position, view);
			}
		});
	}
	
	@SuppressLint("NewApi")
	public void onSelect(int index, View v){
		LogUtil.e("json", index+"--");
		for (int i = 0; i < datas.size(); i++) {
			SkinItem siItem = datas.get(i);
			if(i == index){
				siItem.setSelector(!siItem.isSelector());
				// The index is saved and the background changed at once, so the choice survives
				// restarts and initView applies it on the next launch.
				SPUtil.putInt(this, "skin_", i);
				skinIndex = i;
				
				//设置皮肤
				int bgId = getId("bg_"+index);
				view.setBackgroundResource(bgId);
			} else {
				// Clearing every other flag keeps at most one check mark visible.
				if(siItem.isSelector()){
					siItem.setSelector(false);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back :
			finish();
			break;
		}
	}
	
	/**
	 * Builds a "package:drawable/name" lookup; Resources.getIdentifier returns 0 when no resource
	 * has that name.
	 */
	public int getId(String iconName) {
		Resources resources = getResources();
		return resources.getIdentifier(getPackageName()+":drawable/" + iconName, null, null);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 皮肤表格：每项显示 "bg_序号" 的图，选中的一项带勾
	 */
	private final class SkinAdapter extends AdapterBaseExt<SkinItem> {
		SkinAdapter() {
			super(SkinActivity.this, datas);
		}
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated once and then reused; both views are reset on every call, so a
				// recycled row never keeps an old image or check mark.
				convertView = mLayoutInflater.inflate(R.layout.item_skin, parent, false);
			}
			((ImageView) convertView.findViewById(R.id.iv_skin_thumb)).setImageResource(getId("bg_" + position));
			convertView.findViewById(R.id.iv_skin_check).setVisibility(getItem(position).isSelector() ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
