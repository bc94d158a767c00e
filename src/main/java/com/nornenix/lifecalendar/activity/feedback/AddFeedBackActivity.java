/*
 * Lets the user type feedback and a contact, posts them to the feedback service, and reports the
 * outcome. onCreate wires the views and the two click listeners. Tapping send logs an analytics
 * click, shows a loading dialog and starts the sendFeed task. Its background step builds and sends
 * the request, and its onPostExecute closes the dialog and shows a toast. The task returns "0" for
 * empty feedback, "1" for failure and the server's message on success; only the success case sets
 * result code 2 and closes the screen.
 */
package com.nornenix.lifecalendar.activity.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.net.httpconn.HttpJson;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈
 */
public class AddFeedBackActivity  extends BaseActivity{
	private RelativeLayout title;
	/** 返回键 */
	private LinearLayout lay_back;
	private EditText edt_addfeed_feed,edt_addfeed_contact;
	private Button btn_addfeed_ok;
	private SharedPreferences msharedPreferences;
	private GroupPackStatis groupPackStatis=new GroupPackStatis();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_feedback);
        // The "calendar_user" preferences hold the two statis_PCID values that identify this
        // install in each request; FeedBackActivity reads and writes the same keys.
        msharedPreferences = getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
		AddExitActivity.addActivity(this);
		initView();
		initListener();
	}
	private void initView() {
		//标题
		title = (RelativeLayout) findViewById(R.id.title);
		title.setBackgroundColor(Color.parseColor("#0b83f2"));
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		((TextView) findViewById(R.id.txt_title_name)).setText("反馈");
		((ImageView) findViewById(R.id.txt_title_add)).setVisibility(View.GONE);
		
		edt_addfeed_feed=(EditText) findViewById(R.id.edt_addfeed_feed);
		edt_addfeed_contact=(EditText) findViewById(R.id.edt_addfeed_contact);
		btn_addfeed_ok=(Button) findViewById(R.id.btn_addfeed_ok);
		
		// The extra is copied into the contact field in every case except the empty string.
		String email=getIntent().getStringExtra("email");
		if(!"".equals(email)){
			edt_addfeed_contact.setText(email);
		}
		
	}
	private void initListener() {
		lay_back.setOnClickListener(new mOnClick());
		btn_addfeed_ok.setOnClickListener(new mOnClick());
	}
	class mOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lay_back:
				finish();
				break;
			case R.id.btn_addfeed_ok: //发表意见
				groupPackStatis.buttonClickStatis(ModelButtonConstant.SETTING_FEEDBACKSEND,AddFeedBackActivity.this);
				try {
					// The dialog is opened before the task starts so that onPostExecute has one to
					// close; if opening it throws, the exception is only printed and the task
					// still runs.
					MyDialog.LoadingDialog("正在提交...", AddFeedBackActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				new sendFeed().execute();
				break;
			}
		}
		
	}
	
	class sendFeed extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... params) {
			String strresult=null;
			try {
				String strfeed = edt_addfeed_feed.getText().toString();
				String strcontact = edt_addfeed_contact.getText().toString();
				// The text is not trimmed, so only a truly empty field yields "0"; whitespace-only
				// feedback is sent as it is.
				if (strfeed != null && strfeed.length() == 0) {
					strresult="0";
				}else{
					// Both ids default to 0 when absent. If either is 0, both are replaced with
					// the current time and a random long and committed, so later requests reuse
					// the same pair.
					long statis_PCID_1 = msharedPreferences.getLong("statis_PCID_1", 0);
		            long statis_PCID_2 = msharedPreferences.getLong("statis_PCID_2",0);
		            if(statis_PCID_1 == 0||statis_PCID_2==0){
		            	SharedPreferences.Editor editor=msharedPreferences.edit();
		            	statis_PCID_1 = System.currentTimeMillis();
		            	editor.putLong("statis_PCID_1",statis_PCID_1);
			            statis_PCID_2 = new Random().nextLong();
			            editor.putLong("statis_PCID_2",statis_PCID_2);
		            	editor.commit();
		            }
		           // PCID is derived from the stored pair by TUtil.pcid32, and Code is an MD5 of a
		           // fixed prefix joined to that PCID. Type "2" marks a submission, while
		           // FeedBackActivity sends "1" to fetch the history.
		           String PCID = TUtil.pcid32(statis_PCID_1,statis_PCID_2);
		           JSONObject json = new JSONObject();
		           json.put("Type", "2");
		           json.put("Code", TUtil.Md5("YOUR_FEEDBACK_SECRET" + PCID));
		           json.put("PCID", PCID);
		           System.out.println("pcid:"+PCID);
		           json.put("AppID", 17);
		           json.put("Version", TUtil.getAppVersionName(AddFeedBackActivity.this));
		           json.put("Feed", strfeed);
		           json.put("Contact", strcontact);
		           String strjson=HttpJson.SendRequest(json);
		           JSONObject jsonob;
		           // Only a non-empty response whose result is 1 counts as success, and its
		           // message string becomes the task result; a missing result or message key
		           // throws and lands in the catch below.
		           if(strjson!=null&&strjson.length()!=0){
		        	   jsonob=new JSONObject(strjson);
		        	   if(jsonob.getInt("result")==1){
		        		   strresult=jsonob.getString("message");
		        	   }else{
		        		   strresult="1";
		        	   }
		           }else{
		        	   strresult="1";
		           }
				}
			} catch (JSONException e) {
				// A JSONException maps to "1", the generic failure toast.
				strresult="1";
				e.printStackTrace();
			}
			return strresult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				MyDialog.closeMyDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Example: an empty field gives "0", so the prompt toast appears and the screen stays
			// open. No response gives "1", so the failure toast appears. Any other string is shown
			// as the toast, then result 2 is set and the screen closes.
			if ("0".equals(result)) {
				Toast.makeText(AddFeedBackActivity.this, "请输入您的宝贵意见！", Toast.LENGTH_SHORT).show();
			}else if("1".equals(result)){
				Toast.makeText(AddFeedBackActivity.this, "发表意见失败！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(AddFeedBackActivity.this, result, Toast.LENGTH_SHORT).show();
				// Result code 2 makes FeedBackActivity reload its feedback list in
				// onActivityResult.
				setResult(2);
				finish();
			}
		}
		
	}
	@Override
    public void onResume() {
            super.onResume();
            // Pairs with MobclickAgent.onPause below so that Umeng analytics records the time
            // spent on this page.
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
}
