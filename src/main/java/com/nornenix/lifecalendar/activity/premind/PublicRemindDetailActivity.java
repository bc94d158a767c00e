/*
 * Shows one or more public reminders, each in its own PublicRemindDetailFragment inside a
 * swipeable ViewPager. The intent supplies a list of ids with a start index, a single id, or a
 * data URI whose publicRemindId parameter marks the screen as opened from the web. With no usable
 * id, it redirects to the splash or main screen instead. The share and comment actions map the
 * current page back to its id, and onScroll fades the skin-coloured title bar as content scrolls.
 * When opened from the web, finish starts MainActivity if it is not already running.
 */
package com.nornenix.lifecalendar.activity.premind;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseFragmentActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.SplashActivity;
import com.nornenix.lifecalendar.activity.premind.fragment.PublicRemindDetailFragment;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.dialog.DialogShare;
import com.nornenix.lifecalendar.manager.AppManager;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;

import java.util.List;

public class PublicRemindDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Title bar whose background alpha is set by onScroll and setTitleViewDefault.
	 */
	private LinearLayout mTitleView;

	private ViewPager mViewPager;

	/**
	 * One fragment per reminder id, in the same order as mReIds, so a ViewPager position indexes
	 * both arrays alike.
	 */
	private Fragment[] fragments;

	
	/**
	 * Scroll distance in pixels over which the title bar goes from transparent to opaque.
	 */
	private int mDefaultChangeHeight = 200;
	//起始颜色
	private int bgColor = Color.BLUE;
	private View mViewShare;
	private Context mContext;

	private String mReId;
	
	/**
	 * When non-empty, takes precedence over mReId everywhere an id is resolved.
	 */
	private List<String> mReIds;
	
	private int index = 0;
	/**
	 * Set only on the data-URI path and read in finish.
	 */
	private boolean isFromWeb;
	private TextView tv_to_comment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_remind_detail);

		mContext = this;

		Intent intent = getIntent();

		// Extras are checked in priority order: id list, then single id, then URI.
		if (intent.hasExtra("reIds")) {
			mReIds = intent.getStringArrayListExtra("reIds");
			index = intent.getIntExtra("index", 0);
		} else if (intent.hasExtra("reId")) {
			mReId = intent.getStringExtra("reId");
		} else if (intent.getData() != null) {
			Uri uri=intent.getData();
			if(uri!=null){
				isFromWeb = true;
				// A missing parameter yields null, which the empty-id check below catches.
				mReId = uri.getQueryParameter("publicRemindId");
			}
		} else {
			finish();
		}

		// Sent before the id check, so it also goes out when the screen redirects.
		sendBroadcast(new Intent("stopCustomRingTone"));
		
		// If AppManager reports no top activity, the user goes to SplashActivity; otherwise to
		// MainActivity.
		if((mReIds == null || mReIds.size() == 0) && StringUtil.isNullOrEmpty(mReId)){
			Intent in  = null;
			if(AppManager.getInstance().getTopActivity() == null) {
				in = new Intent(this, SplashActivity.class);
			}else{
				in = new Intent(this, MainActivity.class);
			}
			startActivity(in);
			finish();
			return;
		}

		// getSelectColor yields a colour resource id, resolved here to the actual title colour.
		bgColor = getResources().getColor(SkinManage.getInstance().getSelectColor(mContext));
		
		mTitleView = (LinearLayout) findViewById(R.id.rl_title);
		mViewShare = findViewById(R.id.iv_share);
		mViewShare.setOnClickListener(this);
		mViewShare.setVisibility(View.VISIBLE);
		
		// Fragment i is built from mReIds.get(i), keeping page positions aligned with ids.
		if(mReIds != null && mReIds.size() != 0){
			fragments = new Fragment[mReIds.size()];
			for (int i = 0; i < mReIds.size(); i++) {
				String reId = mReIds.get(i);
				fragments[i] = PublicRemindDetailFragment.newInstance(reId);
			}
		} else if(!StringUtil.isNullOrEmpty(mReId)){
			fragments = new Fragment[1];
			fragments[0] = PublicRemindDetailFragment.newInstance(mReId);
		}
		
		if(fragments == null || fragments.length == 0){
			finish();
		}

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Restyles the title for the newly shown page's own scroll offset; passing 0
				// selects the fading branch of onScroll.
				PublicRemindDetailFragment prdf = (PublicRemindDetailFragment) fragments[position];
				onScroll(prdf.getTopY(), 0);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});

		findViewById(R.id.iv_back).setOnClickListener(this);

		tv_to_comment = (TextView) findViewById(R.id.tv_to_comment);
		tv_to_comment.setOnClickListener(this);
		// Set after the adapter so it can take effect; ViewPager clamps an out-of-range index to
		// the valid pages.
		mViewPager.setCurrentItem(index);
	}
	
	class ViewPagerAdapter extends FragmentPagerAdapter {

		ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The FragmentManager may hand back an already-attached fragment instead of the one
			// from getItem, so the array is updated to keep casts elsewhere reaching the live
			// instance.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments[position] = fragment;
			return fragment;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return ((Fragment) object).getView() == view;
		}

	}
	
	public void setCommentViewVisibility(boolean visibility) {
		tv_to_comment.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_share:
			showShareDialog();
			break;
		
		case R.id.tv_to_comment:
			Intent intent=new Intent(mContext,PublicRemindCommentAddActivity.class);
			// The size check guards get(); without a usable list the single id is sent.
			if(mReIds != null && mReIds.size() > mViewPager.getCurrentItem()){
				intent.putExtra("reId", mReIds.get(mViewPager.getCurrentItem()));
			}else{
				intent.putExtra("reId", mReId);
			}
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * With firstVisibleItem 0, alpha follows |height|: above 200 it is opaque. At or below 200 it
	 * is |height|*255/200, and 50 or less means transparent. For example, height -150 gives 191,
	 * while height 30 gives 38 and clears the background. bgColor is reapplied first because the
	 * transparent branch replaces it.
	 */
	public void onScroll(int height, int firstVisibleItem) {

		if (mTitleView != null && firstVisibleItem == 0) {
			mTitleView.setBackgroundColor(bgColor);

			if (Math.abs(height) > mDefaultChangeHeight) {
				mTitleView.getBackground().setAlpha(255);
				
			} else if (Math.abs(height) <= mDefaultChangeHeight) {

				int alpha = getAlphaChange(Math.abs(height));
				
				
				if(alpha > 50){
					mTitleView.getBackground().setAlpha(alpha);
				} else {
					mTitleView.setBackgroundColor(Color.TRANSPARENT);
				}
				

			}

		} else if (mTitleView != null) {
			mTitleView.setBackgroundColor(bgColor);

		}

	}

	/**
	 * Restores a fully opaque title and the share icon regardless of scroll state.
	 */
	public void setTitleViewDefault() {

		mTitleView.setBackgroundColor(bgColor);
		mTitleView.getBackground().setAlpha(255);
		mViewShare.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取透明度改变
	 */
	private int getAlphaChange(int height) {
		// Float division keeps small heights from truncating to 0; 100 becomes 0.5 and then alpha
		// 127.
		float fHeight = height * 1.0f;
		float size = fHeight / mDefaultChangeHeight;

		return (int) (size * 255);

	}

	/**
	 * 显示分享的dialog
	 */
	private void showShareDialog() {

		// Both the fragment and the id come from the current page index, relying on their
		// alignment.
		PublicRemindDetailFragment prdf = (PublicRemindDetailFragment) fragments[mViewPager.getCurrentItem()];
		
		String id = "";
		if(mReIds != null && mReIds.size() != 0){
			id = mReIds.get(mViewPager.getCurrentItem());
		} else {
			id = mReId;
		}
		PublicRemindBean mPublicRemindBean = prdf.getPublicRemindBean();

		// A null bean means the page has no reminder data yet, which is reported with the same
		// network message as being offline.
		if(TUtil.getNetType(mContext) == TUtil.NETWORK_NONE || mPublicRemindBean == null){
			ToastUtil.showToast(AppContext.getInstance(), "网络连接失败，请检查网络");
			return;
		}
		DialogShare dialogShare = new DialogShare(mContext);

		String rurl = mPublicRemindBean.getImgUrl();
		// A path containing none of these substrings is treated as relative and prefixed with the
		// API host.
		if(!StringUtil.isNullOrEmpty(rurl) && !rurl.contains("http") && !rurl.contains("www")
                && !rurl.contains("com") && !rurl.contains("cn") && !rurl.contains("org")){
			rurl = "http://api.calendar-app.example" + rurl;
		}
		dialogShare.setPath(rurl);

		dialogShare.setTargetUrl("http://api.calendar-app.example/app/remind?remindID=" + id);

		dialogShare.setmType("text/plain");

		dialogShare.setMode(0);
		String des = mPublicRemindBean.getReDes();
		if(!StringUtil.isNullOrEmpty(des)){
			// The description is cut to its first 30 characters; an empty one falls back to fixed
			// app text.
			if(des.length() > 30){
				des = des.substring(0, 30);
			}
		}else{
			des = "来自于【人生日历APP】的公众提醒";
		}
		dialogShare.setmText(des);
		
		String title = mPublicRemindBean.getReTitle();
		if(!StringUtil.isNullOrEmpty(title)){
			if(title.length() > 30){
				title = title.substring(0, 30);
			}
			// The title is cut to 30 characters and then wrapped in corner brackets.
			title = "【" + title + "】";
		} else {
			title = "我在关注【人生日历APP】的公众提醒哦，一起来加入吧";
		}
		dialogShare.setmTitle(title);
		dialogShare.show();
		
		// Records the share analytics event only after the dialog is shown.
		UmengUtil.setViewOnClickEvent(mContext, UmengTag.public_remind_share);

	}
	
	@Override
	public void finish() {
		// 从网页打开时，若主界面未运行则先启动主界面
		if(isFromWeb){
			if(!isExistMainActivity(MainActivity.class)){
				startActivity(new Intent(this, MainActivity.class));
			}
		}
		super.finish();
	}
	
	/**
	 * 判断MainActivity是否在任务栈中
	 */  
	private boolean isExistMainActivity(Class<?> cls) {  
	    Intent intent = new Intent(this, cls);  
	    ComponentName cmpName = intent.resolveActivity(getPackageManager());  
	    boolean exists = false;  
	    if (cmpName != null) { // 说明系统中存在这个activity  
	        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
	        // Only the first ten tasks are inspected, matching on each task's base activity.
	        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); //获取最多10个正在运行的任务  
	        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {  
	            if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了  
	                exists = true;  
	                break;  //跳出循环，优化效率  
	            }  
	        }  
	    }  
	    return exists;  
	}
}
