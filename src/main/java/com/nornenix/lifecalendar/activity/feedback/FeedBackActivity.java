/*
 * Shows this install's feedback history from the feedback service and lets the user post new
 * feedback inline or through AddFeedBackActivity. onCreate logs a page-view click, builds the list
 * with a hint header and a FeedBackAdapter, then calls UpData. UpData sends the request on a
 * worker thread and hands the raw response to vHandler on the main thread. vHandler parses it into
 * a fresh list, pushes that list to the adapter and ends the pull-to-refresh. Pull-to-refresh, a
 * result from AddFeedBackActivity and each inline submission all call UpData again.
 */
package com.nornenix.lifecalendar.activity.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.weather.share.PullRefreshView;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.net.httpconn.HttpJson;
import com.nornenix.lifecalendar.util.Configure;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, PullRefreshView.RefreshListener {

	private EditText mContentEditText;
	private RelativeLayout lay_add_recordthing;
	private Button mButton;
	private Resources mResources;
	private PullRefreshView pullrefreshview; // 下拉刷新
	/** 返回键 */
	private LinearLayout lay_back;
	private SharedPreferences msharedPreferences;
	// 反馈列表
	private ListView _listview = null;
	// 反馈列表的适配类
	private FeedBackAdapter adapter = null;
	/**
	 * Starts empty so the adapter has a non-null list before the first load; vHandler assigns a
	 * new list after each fetch instead of changing this one.
	 */
	private List<FeedBackAdapter.FeedBackData> list = new ArrayList<FeedBackAdapter.FeedBackData>();
	private GroupPackStatis groupPackStatis=new GroupPackStatis(); 
	//成功获取意见反馈
	private static final int SUCCESS_GET_FEEDBACK=2;
	//获取意见反馈失败
	private static final int FAILED_GET_FEEDBACK=3;
	
	/**
	 * Sent as Contact with inline submissions; it stays "" until onActivityResult receives result
	 * code 1 with an "email" extra.
	 */
	private String mEmail = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		msharedPreferences = getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
		AddExitActivity.addActivity(this);
		 //意见反馈界面统计
        groupPackStatis.buttonClickStatis(ModelButtonConstant.FEEDBACK,this);
		// Configure is set up before initView because AddHead converts its padding with
		// Configure.dip2px.
		Configure.init(FeedBackActivity.this);
		initView();
		initListener();
		UpData();
	}

	private void initView() {
		RelativeLayout title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this)); // 标题栏颜色

		mContentEditText = (EditText) findViewById(R.id.feedback_content_et);
		mButton = (Button) findViewById(R.id.feedback_send_btn);
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		lay_add_recordthing = (RelativeLayout) findViewById(R.id.lay_add_recordthing);
		pullrefreshview = (PullRefreshView) findViewById(R.id.pullrefreshviewfeedback);
		((TextView) findViewById(R.id.txt_title_name)).setText("意见反馈");
		((ImageView) findViewById(R.id.txt_title_add)).setVisibility(View.GONE);

		_listview = (ListView) findViewById(R.id.sysspec_listview);
		mResources = getResources();
		// The header is added before setAdapter, because older Android versions only accept header
		// views added in that order.
		AddHead();
		adapter = new FeedBackAdapter(this, list);
		_listview.setAdapter(adapter);

	}

	private void initListener() {
		pullrefreshview.setRefreshListener(this);
		mButton.setOnClickListener(this);
		lay_back.setOnClickListener(this);
		lay_add_recordthing.setOnClickListener(this);
	}

	/**
	 * With an existing adapter, hands it the new list and notifies it so the ListView redraws; the
	 * adapter is created only if none exists yet.
	 */
	private void setData() {
		if (adapter == null) {
			adapter = new FeedBackAdapter(this, list);
			_listview.setAdapter(adapter);
		} else {
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}
	}

	// 获取数据
	private void UpData() {
		try {
			MyDialog.LoadingDialog("正在获取您的历史反馈信息...", this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					long statis_PCID_1 = msharedPreferences.getLong("statis_PCID_1",0); 
					long statis_PCID_2 = msharedPreferences.getLong("statis_PCID_2",0);
					// Same id rule as AddFeedBackActivity: if either stored value is 0, both are
					// regenerated and committed, and sendFeed reuses them.
					if(statis_PCID_1 == 0||statis_PCID_2==0){
						SharedPreferences.Editor editor=msharedPreferences.edit();
						statis_PCID_1 = System.currentTimeMillis();
						editor.putLong("statis_PCID_1",statis_PCID_1);
			            statis_PCID_2 = new Random().nextLong();
			            editor.putLong("statis_PCID_2",statis_PCID_2);
		            	editor.commit();
					}
					String PCID = TUtil.pcid32(statis_PCID_1,statis_PCID_2);
					JSONObject json = new JSONObject();
					// Type "1" asks for the history of this PCID, so Version, Feed and Contact are
					// sent empty.
					json.put("Type", "1");
					json.put("Code", TUtil.Md5("YOUR_FEEDBACK_SECRET" + PCID));
					json.put("PCID", PCID);
					json.put("AppID", 17);
					json.put("Version", "");
					json.put("Feed", "");
					json.put("Contact", "");
					String strjson = HttpJson.SendRequest(json);
					// A null or empty response is posted as FAILED_GET_FEEDBACK, which only stops
					// the refresh animation and keeps the current list.
					if (strjson != null && strjson.length() != 0) {
						Message msg = vHandler.obtainMessage();
						msg.what = SUCCESS_GET_FEEDBACK;
						msg.obj = strjson;
						vHandler.sendMessage(msg);
					} else {
						Message msg = vHandler.obtainMessage();
						msg.what = FAILED_GET_FEEDBACK;
						vHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, not requestCode; code 2 is what AddFeedBackActivity sets after
		// a successful post. Code 1 also stores the returned email under "email" through SPUtil
		// and uses it as Contact for later inline posts.
		switch (resultCode) {
		case 1:
			mEmail = data.getStringExtra("email");
			LogUtil.v("FeedBackActivity", "<<<<<<<<<<<<<<<<<<<<<<<RESULT_CODE_UPDATE_EMAIL,mEmail=" + mEmail + ">>>>>>>>>>>>>>>>>>>>>>>");
			SPUtil.putString(this, "email", mEmail);
			UpData();
			break;
		case 2:
			UpData();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 页面失去焦点，停止Umeng统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is used only in the add-feedback case.
		Intent _intent = new Intent();
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.feedback_send_btn: // 发表意见
			// The trimmed text is checked here, so whitespace-only input shows the please-input
			// toast; sendFeed re-reads the untrimmed text.
			String content = mContentEditText.getText().toString().trim();
			if (!"".equals(content)) {
				groupPackStatis.buttonClickStatis(ModelButtonConstant.SETTING_FEEDBACKSEND,this);
				try {
					MyDialog.LoadingDialog("正在提交...", this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				new sendFeed().execute();
			} else {
				Toast.makeText(this, getResources().getString(R.string.str_please_input_content),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lay_add_recordthing: // 添加反馈
			groupPackStatis.buttonClickStatis(ModelButtonConstant.SETTINGS_FEEDBACKBTN,this);
			_intent.setClass(this, AddFeedBackActivity.class);
			// Request code 0; the reply is handled by its resultCode in onActivityResult.
			startActivityForResult(_intent, 0);
			break;
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh(PullRefreshView view) {
		UpData();
	}

	/**
	 * The Handler is created while the activity's fields are set up on the main thread, so its
	 * callback runs there and may touch views. It closes the loading dialog first for every
	 * message.
	 */
	private Handler vHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			try {
				MyDialog.closeMyDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case SUCCESS_GET_FEEDBACK: // 成功获取意见反馈
				String strjson = (String) msg.obj;
				JSONObject json;
				try {
					json = new JSONObject(strjson);
					// The list is replaced before result is checked, so a result other than "1"
					// shows an empty list, and a parse error partway through keeps only the items
					// read so far.
					list = new ArrayList<FeedBackAdapter.FeedBackData>();
					String strresult = json.getString("result");
					if ("1".equals(strresult)) {
						JSONArray data = json.getJSONArray("data");
						// Each entry must carry FeedBack, InDate, FeedBackDate and FeedContent; a
						// missing key throws and stops the loop at that entry.
						for (int i = 0; i < data.length(); i++) {
							JSONObject js = (JSONObject) data.get(i);
							FeedBackAdapter.FeedBackData d = new FeedBackAdapter.FeedBackData();
							d.setStrFeedBack(js.getString("FeedBack"));
							d.setStrInDate(js.getString("InDate"));
							d.setStrFeedBackDate(js.getString("FeedBackDate"));
							d.setStrFeedContent(js.getString("FeedContent"));
							list.add(d);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (list != null) {
					setData();
				} else {
					Intent _intent = new Intent();
					_intent.setClass(FeedBackActivity.this, AddFeedBackActivity.class);
					startActivityForResult(_intent, 0);
				}
				// Stops the refresh animation on both outcomes, including loads started from
				// onCreate or after a post.
				pullrefreshview.finishRefresh(true);
				break;
			case FAILED_GET_FEEDBACK: // 获取意见反馈失败
				pullrefreshview.finishRefresh(true);
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	@SuppressLint("ResourceAsColor")
	private void AddHead() {
		AbsListView.LayoutParams llp = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout ll = new LinearLayout(this);
		ll.setGravity(Gravity.CENTER);
		ll.setLayoutParams(llp);
		ll.setPadding(0, Configure.dip2px(20), 0, 0);
		TextView txtView = new TextView(this);
		String str = getResources().getString(R.string.str_couple_back_hint_one) + " " + "<font color='#25B7D3'> " + getResources().getString(R.string.str_couple_back_hint_two) + " " + "<//font>" + getResources().getString(R.string.str_couple_back_hint_there);
		txtView.setText(Html.fromHtml(str));
		txtView.setBackgroundResource(R.drawable.couple_back);
		txtView.setGravity(Gravity.CENTER);
		ll.addView(txtView);
		_listview.addHeaderView(ll);
	}
	
	//发送意见反馈
	class sendFeed extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String strresult=null;
			try {
				String strfeed = mContentEditText.getText().toString();
				// Same result codes as AddFeedBackActivity: "0" for empty text, "1" for no
				// response or a result other than 1, and otherwise the server message. A
				// JSONException here leaves the result null, which matches neither toast branch.
				if (strfeed != null && strfeed.length() == 0) {
					strresult="0";
				}else{
					long statis_PCID_1 = msharedPreferences.getLong("statis_PCID_1",0); 
					long statis_PCID_2 = msharedPreferences.getLong("statis_PCID_2",0);
					if(statis_PCID_1 == 0||statis_PCID_2==0){
						SharedPreferences.Editor editor=msharedPreferences.edit();
						statis_PCID_1 = System.currentTimeMillis();
						editor.putLong("statis_PCID_1",statis_PCID_1);
			            statis_PCID_2 = new Random().nextLong();
			            editor.putLong("statis_PCID_2",statis_PCID_2);
		            	editor.commit();
					}
					String PCID = TUtil.pcid32(statis_PCID_1,statis_PCID_2);
					JSONObject json = new JSONObject();
					json.put("Type", "2");
					json.put("Code", TUtil.Md5("YOUR_FEEDBACK_SECRET" + PCID));
					json.put("PCID", PCID);
					System.out.println("pcid:"+PCID);
					json.put("AppID", 17);
					json.put("Version", TUtil.getAppVersionName(FeedBackActivity.this));
					json.put("Feed", strfeed);
					// Contact comes from mEmail, not from a field on this screen.
					json.put("Contact", mEmail);
					
					String strjson = HttpJson.SendRequest(json);
					JSONObject jsonob;
					if (strjson != null && strjson.length() != 0) {
						jsonob = new JSONObject(strjson);
						if(jsonob.getInt("result")==1){
							strresult=jsonob.getString("message");
						}else{
							strresult="1";
						}
					} else {
						strresult="1";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return strresult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				MyDialog.closeMyDialog();
				// UpData reloads the history after every submission, including failures, and shows
				// its own dialog. The input is cleared only when the post went through.
				UpData();
				// A null result keeps the typed text, as does "1"; any other result clears it.
				if (result != null && !"1".equals(result)) {
					mContentEditText.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ("0".equals(result)) {
				Toast.makeText(FeedBackActivity.this, "请输入您的宝贵意见！", Toast.LENGTH_SHORT).show();
			}else if("1".equals(result)){
				Toast.makeText(FeedBackActivity.this, "发表意见失败！", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
