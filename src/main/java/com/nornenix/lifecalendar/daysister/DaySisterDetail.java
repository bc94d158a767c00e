/*
 * Shows the item from the static sisterdata in a web view with its comment count, and lets the
 * user send a top-level comment or open the full comment list. Opening the list copies the same
 * sisterdata reference into DaySisterCommentActivity before starting it. A send runs
 * SendSisterDiscuss with the item's rid and mHandler. Message 100 with arg1 1 counts as success
 * and raises the shown count, while any other arg1 shows a failure toast.
 */
package com.nornenix.lifecalendar.daysister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import com.nornenix.lifecalendar.util.ToastUtil;

/*** 呆妹详情界面
 * 
 ***/
public class DaySisterDetail extends Activity{
	//呆妹页
	private WebView sister_webview;
	private TextView sister_comment;

	private LinearLayout lay_back;

	/**
	 * Static so that other code can set it through setSisterdata before this activity opens; it
	 * stays null if nothing is set.
	 */
	private static DaySisterData sisterdata;
	// 发送框EditText
	private EditText send_edittext;
	// 发送消息
	private TextView send;
	private Context mContext;

	// 用户名、用户类型以及用户的id
	private DayWholeSituation whole;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_sister_detail);
		mContext = this;
		
		whole = DayWholeSituation.getInstance();
		whole.initUserName(mContext);
		
		sister_webview = (WebView) findViewById(R.id.sister_webview);
		sister_comment = (TextView) findViewById(R.id.sister_comment);
		// With no sisterdata set, the page and the count label are left empty.
		if(sisterdata != null){
		sister_webview.loadUrl(sisterdata.url);
		sister_comment.setText("评论"+sisterdata.cmtcount);
		}
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
	
		lay_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		sister_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,DaySisterCommentActivity.class);
				// Set before startActivity because the comment activity reads it in onCreate.
				DaySisterCommentActivity.setSisterdata(sisterdata);
				mContext.startActivity(intent);
			}
		});
		
		send = (TextView) findViewById(R.id.send);
		send_edittext = (EditText) findViewById(R.id.send_edittext);
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = send_edittext.getText().toString();
				// Empty text sends nothing; after a send the box is cleared, the keyboard is
				// hidden if the input method is active, and the hint is restored.
				if(!content.isEmpty()){
					new SendSisterDiscuss(whole, sisterdata.rid, content, mHandler).start();
					send_edittext.setText("");
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					boolean isOpen=imm.isActive();
					if(isOpen)
					{   
					    imm.hideSoftInputFromWindow(v.getWindowToken() , 0);  
					}
					send_edittext.setHint(R.string.day_sister_text_hint);
				}
			}
		});
	}

	public static void setSisterdata(DaySisterData sisterdata) {
		DaySisterDetail.sisterdata = sisterdata;
	}
	
	/**
	 * The no-argument constructor binds the handler to the main thread where the activity is
	 * built, so it can update the label directly.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			//发送评论
			case 100:
				if(msg.arg1 == 1){
					// The prefix increment updates the shared sisterdata before display, so a
					// count of 12 becomes 13 both in the label and in the object.
					sister_comment.setText("评论"+ ++sisterdata.cmtcount);
				}else{
					ToastUtil.showToast(mContext, "发送失改", 1000);
				}
				
				
				break;

			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	};
}
