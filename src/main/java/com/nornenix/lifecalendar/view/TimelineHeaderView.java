/*
 * Shows a paging banner of activities at the top of a timeline, with a dot indicator and a timer
 * that advances the page on its own. setActivityList stores the list and calls updateViewPager,
 * which builds one ImageView per activity, sets the adapter and wires the page and click
 * listeners. showPosition, the index of the current page, is shared by the timer's Handler, the
 * page-change listener, the click listener and changeActivityPhoto. A Timer thread only posts
 * message 0, and the Handler does the page change. The timer starts only when there is more than
 * one activity; it restarts on attach and is cancelled, with pending messages removed, on detach.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.daylife.DayActivitiesDetailsActivity;
import com.nornenix.lifecalendar.activity.daylife.DayActivitiesDetailsInfo;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.adapter.RecommendAdapter;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesListResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TimelineHeaderView extends RelativeLayout {
	
	private List<ImageView> imgList;//图片列表
	private PointListView pointListView;//小圆点
	
	private ViewPager reCommendVP;
	/**
	 * Index of the current page. It is read by the click listener to pick the activity to open,
	 * and updateViewPager resets it to 0 when a new, shorter list no longer contains it.
	 */
	private int showPosition = 0;
	private List<RequestActivitiesResult> activitiesResults;
	private Timer timer;
	private TimerTask task;
	/**
	 * Lock held by changeActivityPhoto while it reads the list and updates the current page and
	 * the dots.
	 */
	private Object object = new Object();
	private MyDialog mDialogPrompt = new MyDialog();         //未登录时弹出的登录提示框
	private BitmapXUtils mUtils;
	/**
	 * The Handler is created without an explicit Looper, so it is bound to the thread that
	 * constructs the view, and timer ticks are applied there. Message 0 moves to the next page and
	 * wraps at the end: with 3 activities and showPosition 2, 2 + 1 >= 3, so it goes back to page
	 * 0.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
					if (activitiesResults != null) {
						if (showPosition + 1 >= activitiesResults.size()) {
							reCommendVP.setCurrentItem(0);
						}else {
							reCommendVP.setCurrentItem(showPosition + 1);
						}
						// setCurrentItem normally makes onPageSelected update showPosition first,
						// so this call refreshes the new page's picture and dot; with a single
						// page nothing changes and it simply repeats.
						changeActivityPhoto();
					}
				break;
			}
		};
	};
	/**
	 * Pixel height for every page, computed from the ext sizes of the current activity only; it is
	 * also sent to the details screen as currentHeight.
	 */
	private int imageHeight = 0 ;
	private Context mContext;//上下文对象
	private RelativeLayout recommend_relative;
	
	public TimelineHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mUtils = BitmapXUtils.getInstance(mContext);
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a null root the layout's own root attributes are not applied as layout params; the
		// inflated tree is then added as the only child of this layout.
		View view = inflater.inflate(R.layout.timeline_header, null);
		initView(view);
		addView(view);
	}
	private void initView(View view){
		initRecommendTV(view);
		initPointListView(view);
		recommend_relative = (RelativeLayout) view.findViewById(R.id.timeline_header_recommend_re);
	}
	/**
	 * 初始化小圆点
	 */
	private void initPointListView(View view){
		pointListView = (PointListView) view.findViewById(R.id.timeline_header_point);
	}
	/**
	 * 初始化推荐图片区域
	 */
	private void initRecommendTV(View view){
		reCommendVP = (ViewPager) view.findViewById(R.id.timeline_header_recommend);
	}
	/**
	 * The same params object is applied to both the container and the pager, so both get the same
	 * size rules.
	 */
	public void setRecommendRL(RelativeLayout.LayoutParams params){
		recommend_relative.setLayoutParams(params);
		reCommendVP.setLayoutParams(params);
	}
	/**
	 * A null result is ignored, so the pages already shown stay in place.
	 */
	public void setActivityList(RequestActivitiesListResult activityList) {
		if (activityList != null) {
			activitiesResults = activityList.activities;
			updateViewPager();
		}
	}
	
	private void updateViewPager(){
		if (activitiesResults != null) {
			// Every call builds a fresh list of pages, and the adapter below is replaced with it.
			imgList = new ArrayList<ImageView>();
			if (showPosition >= activitiesResults.size()) {
				showPosition = 0;
			}
			if (!activitiesResults.isEmpty()) {
			try {
				// Only the current activity's ext is parsed here, and its width and height ratio
				// decides the height of all pages.
				RequestActivitiesResult requestActivities = activitiesResults.get(showPosition);
				String ext = requestActivities.ext;
				JSONObject json = new JSONObject(ext);
				int imageWidthData;
				if (!json.has("width")&"".equals(json.getString("width"))) {
					imageWidthData = 0;
				}else {
					imageWidthData = json.getInt("width");
				}
				int imageHeightData;
				if (!json.has("height")&"".equals(json.getString("height"))) {
					imageHeightData = 0;
				}else {
					imageHeightData = json.getInt("height");
				}
				// If ext is not valid JSON or the sizes cannot be read, the catch below leaves
				// imageHeight at its previous value, which is 0 on the first call.
				imageHeight = ScreenUtil.getPhoneHeight(Constant.PHONE_SCREEN_WIDTH, imageWidthData, imageHeightData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			for (int i = 0; i < activitiesResults.size(); i++) {
				ImageView img = new ImageView(mContext);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params.height = imageHeight;
				img.setLayoutParams(params);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The tag holds the page index, but the click handler below uses showPosition, the
				// page currently shown.
				img.setTag(i);
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (activitiesResults != null) {
							if (activitiesResults.size() > showPosition) {
								// Stays false when ext cannot be parsed, so such an activity opens
								// its details without asking the user to log in.
								Boolean isspecial = false;
								try {
									RequestActivitiesResult requestActivities = activitiesResults.get(showPosition);
									//判断该活动是否需要登录
									String ext = requestActivities.ext;
									JSONObject json = new JSONObject(ext);
									if (!json.has("isspecial")&"".equals(json.getString("isspecial"))) {
										isspecial =false;
									}else {
										isspecial = json.getBoolean("isspecial");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								//判断是否需要登录
								if (isspecial) {
									// A stored userId of 0, which is also the default when none is
									// saved, counts as not logged in.
									int user_id = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
									if (user_id == 0) {
										//未登录，进入登录窗口
										mDialogPrompt.isSaveDialogPrompt(mContext, new UIListener.OnShowDialogPromptListener() {
											@Override
											public void onShowDialogPrompt(
													int promptTag, boolean isDismiss) {
												// Only when the dialog reports isDismiss true does
												// it open the login screen, with ifGoToHomePage
												// false.
												if (isDismiss) {
													Intent intent = new Intent(mContext, LoginExtActivity.class);
													intent.putExtra("ifGoToHomePage", false);
													mContext.startActivity(intent);
												}
											}
										}, new String[]{"\u662f\u5426\u767b\u5f55\uff1f","\u767b\u5f55\u624d\u80fd\u53c2\u4e0e\u6d3b\u52a8\u54e6","\u662f","\u5426"}, 1);
									}else {
										//已经登录
										Intent intent = new Intent(mContext, DayActivitiesDetailsInfo.class);
										Bundle bundle = new Bundle();
										// The logged-in path opens a different screen and passes
										// the activity under the key raResult, not activities as
										// in the path below.
										bundle.putSerializable("raResult", (Serializable) activitiesResults.get(showPosition));
										intent.putExtras(bundle);
										mContext.startActivity(intent);
									}
								}else {
									//无需登录,进入详情
									Intent intent2 = new Intent(mContext, DayActivitiesDetailsActivity.class);
									Bundle bundle2 = new Bundle();
									bundle2.putSerializable("activities", (Serializable) activitiesResults.get(showPosition));
									intent2.putExtra("currentHeight", imageHeight);
									intent2.putExtras(bundle2);
									mContext.startActivity(intent2);
								}
							}
						}
					}
				});
				// Every page first loads the surl picture; changeActivityPhoto later loads burl
				// into the page that is selected.
				mUtils.loadPhotoNormal(img, activitiesResults.get(i).surl);
				imgList.add(img);
			}
			RecommendAdapter recommendAdapter = new RecommendAdapter(imgList);
			reCommendVP.setAdapter(recommendAdapter);
			reCommendVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// Becomes true when the pager settles after a drag and is cleared when a new drag
				// starts, so it tells whether the last gesture actually moved the page.
				boolean isScrolled =false;
				@Override
				public void onPageScrollStateChanged(int status) {// ViewPager状态变化
					switch (status) {
					// Idle after a drag that could not move the page means the user pushed past an
					// edge: on the last page it jumps to 0, and on page 0 it jumps to the last
					// page, so with 4 pages a failed drag on page 3 shows page 0.
					case 0:// 所有动作停止时，首尾循环切换
						if ((reCommendVP.getCurrentItem() == reCommendVP.getAdapter().getCount()-1)
								&& !isScrolled) {
							reCommendVP.setCurrentItem(0);
						} else if (reCommendVP.getCurrentItem() == 0 && !isScrolled) {
							reCommendVP.setCurrentItem(reCommendVP.getAdapter().getCount() - 1);
						}
						break;
					case 1:// 拖动中
						isScrolled = false;
						break;
					case 2:// 松开后自动滑动
						isScrolled = true;
						break;
					}

				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				@Override
				public void onPageSelected(int position) {
					Log.e("devuser","------change-----");
					try {
						// Updates the shared index before changeActivityPhoto reads it; errors are
						// logged to file so a bad item does not crash paging.
						showPosition = position;
						changeActivityPhoto();
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
					}
				}
			});
			// Keeps all pages alive so their loaded pictures are not dropped when they scroll off
			// screen.
			reCommendVP.setOffscreenPageLimit(imgList.size());
			reCommendVP.setCurrentItem(showPosition);
			// Dots and automatic paging only make sense with at least two activities; a single
			// page hides the dot strip.
			if (activitiesResults.size() > 1) {
				pointListView.setBackgroundResource(R.drawable.point_list_bg);
				pointListView.setPointSize(activitiesResults.size());
				pointListView.setSelection(showPosition);
				///定时循环活动信息
				startTimerTask();
			} else {
				pointListView.setVisibility(View.INVISIBLE);
			}
			// Loads burl into the starting page right away instead of waiting for the first page
			// change.
			changeActivityPhoto();
		}
	}
	/**
	 * 切换活动
	 */
	private void changeActivityPhoto() {
		try {
			if (activitiesResults != null) {
				// Guards against an index outside a list that has just been replaced.
				if (activitiesResults.size() > showPosition) {
					synchronized (object) {
						RequestActivitiesResult activityInfo = activitiesResults.get(showPosition);
						// An activity with an empty aid shows the default picture instead of its
						// burl.
						if (StringUtil.isEmpty(activityInfo.aid)) {
							imgList.get(showPosition).setImageResource(R.drawable.defaultitemimage);
						} else {
							mUtils.loadPhotoNormal(imgList.get(showPosition), activityInfo.burl);
						}
						pointListView.setSelection(showPosition);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}
	/**
	 * 定时切换活动
	 */
	private void startTimerTask() {
		try {
			// Cancels any earlier timer and task first, so repeated calls leave only one schedule
			// running.
			if (timer != null) {
				timer.cancel();
			}
			if (task != null) {
				task.cancel();
			}
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			};
			// First tick after 3000 ms, then one every 5000 ms.
			timer.schedule(task, 3000, 5000);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts paging when the view comes back, since onDetachedFromWindow stopped it.
		if (activitiesResults != null && activitiesResults.size() > 1) {
			startTimerTask();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		// Drops ticks already posted, so no page change runs after the view has been detached.
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}
}
