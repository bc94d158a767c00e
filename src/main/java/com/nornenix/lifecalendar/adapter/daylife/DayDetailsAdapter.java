/*
 * Binds a list of day-life posts to ListView rows: each row shows the poster's head icon and name,
 * location, post time, text, a media grid, like and comment counts, and all of its comments as
 * coloured spans. getView reuses rows through ViewHolder and builds new click listeners on every
 * call, so each listener captures the current position and record. Most user actions go to the
 * ClickListener given to setClickListener, while taps on the user-info area, media items and the
 * activity icon open activities directly. Like taps store the row's like views by position so that
 * updatePraise can refresh them later from mRecordArray. Comment and input taps record the media
 * grid height, which the listener can read through getSelectedItemMediaHeight.
 */
package com.nornenix.lifecalendar.adapter.daylife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.daylife.DayActivitiesDetailsActivity;
import com.nornenix.lifecalendar.activity.daylife.DayPictureBrowseActivity;
import com.nornenix.lifecalendar.activity.daylife.DaylifeMyRecordListActivtiy;
import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesListResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.view.DayCommentItem;
import com.nornenix.lifecalendar.view.HomeMediasView;
import com.nornenix.lifecalendar.view.HomeMediasView.OnItemClickListener;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DayDetailsAdapter extends BaseAdapter {
	private ClickListener mClickListener;
	private Context mContext;

	/**
	 * Set by the owner through setCurrentHeight and sent as the currentHeight extra when the
	 * activity icon is tapped; nothing in the adapter changes it.
	 */
	private int currentHeight;

	/**
	 * Fixed at construction: true shows only the activityIv marker on rows with a non-empty actid,
	 * false shows iconActivityLogo instead and makes it open the matching activity.
	 */
	private boolean isActivity;

	/**
	 * Backing list of rows; setmRecordArray can replace it, and getCount and getItem treat null as
	 * an empty list.
	 */
	private List<DayRequestRecordResult> mRecordArray;
	private BitmapXUtils mBitmapUtils;
	/**
	 * Media grid height of the row whose comment or input view was last tapped, written just
	 * before onCommentClick or onInputClick; it stays 0 until the first such tap.
	 */
	private int selectedItemMediaHeight = 0;

	/**
	 * Passed to HomeMediasView.setGrowUpItem as the width to lay the media grid out in.
	 */
	private int screenWidth;
	/**
	 * Maps a row position to that row's like icon; a like tap fills it and updatePraise reads and
	 * removes the entry. praiseTvMap below does the same for the like count text.
	 */
	private HashMap<Integer, ImageView> praiseIvMap;

	private HashMap<Integer, TextView> praiseTvMap;

	private RequestActivitiesResult activitiesResult;

	/**
	 * Holds the activities searched by aid for each row's icon; when null or empty, every icon
	 * opens an empty RequestActivitiesResult.
	 */
	private RequestActivitiesListResult currentAcitivity;

	/**
	 * width is stored as screenWidth for the media grids; isActivity picks which activity marker
	 * rows show and cannot be changed later.
	 */
	public DayDetailsAdapter(Context context, int width, boolean isActivity) {
		super();
		mContext = context;
		mRecordArray = new ArrayList<DayRequestRecordResult>();
		this.screenWidth = width;
		this.isActivity = isActivity;
		mBitmapUtils = BitmapXUtils.getInstance(mContext);
		activitiesResult = new RequestActivitiesResult();
		praiseIvMap = new HashMap<Integer, ImageView>();
		praiseTvMap = new HashMap<Integer, TextView>();
	}

	public int getCurrentHeight() {
		return currentHeight;
	}

	public void setCurrentHeight(int currentHeight) {
		this.currentHeight = currentHeight;
	}

	public RequestActivitiesListResult getCurrentAcitivity() {
		return currentAcitivity;
	}

	public void setCurrentAcitivity(RequestActivitiesListResult currentAcitivity) {
		this.currentAcitivity = currentAcitivity;
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list means getView is not asked for rows, so its unguarded
		// mRecordArray.get is not reached.
		return mRecordArray == null ? 0 : mRecordArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecordArray == null ? null : mRecordArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when setmRecordArray swaps in a different
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final copies let the anonymous listeners below capture this row's position and record
		// rather than whatever the recycled view showed before.
		final int itemPosition = position;
		final DayRequestRecordResult itemInfo = mRecordArray.get(itemPosition);
		final ViewHolder viewHolder;
		// Only a freshly inflated row looks up its child views; a recycled row takes the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.day_main_item, null);

			viewHolder = new ViewHolder();
			viewHolder.useIcon = (ImageView) convertView
					.findViewById(R.id.user_head_img);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.day_user_name_item);
			viewHolder.userAddress = (TextView) convertView
					.findViewById(R.id.detail_usr_addr);
			viewHolder.userAddressNow = (TextView) convertView
					.findViewById(R.id.detail_usr_addr_now);

			viewHolder.userReport = (ImageView) convertView
					.findViewById(R.id.user_comment_report);
			viewHolder.userReportTV = (TextView) convertView
					.findViewById(R.id.user_delete_or_repart);
			viewHolder.userTime = (TextView) convertView
					.findViewById(R.id.day_release_time);
			viewHolder.picDetails = (TextView) convertView
					.findViewById(R.id.user_content);
			viewHolder.homeMediasView = (HomeMediasView) convertView
					.findViewById(R.id.timeline_item_hmv);
			viewHolder.dianZan = (RelativeLayout) convertView
					.findViewById(R.id.user_tianzan);
			viewHolder.userComment = (RelativeLayout) convertView
					.findViewById(R.id.user_comment);
			viewHolder.dianzanIamge = (ImageView) convertView
					.findViewById(R.id.user_tianzan_imge);
			viewHolder.userlike = (TextView) convertView
					.findViewById(R.id.usr_tianzan_text);
			viewHolder.userCommentCount = (TextView) convertView
					.findViewById(R.id.usr_comment_text);
			viewHolder.allCommentCount = (TextView) convertView
					.findViewById(R.id.day_item_comment_count);

			viewHolder.userShare = (RelativeLayout) convertView
					.findViewById(R.id.day_share_details);
			viewHolder.userInputMessage = (TextView) convertView
					.findViewById(R.id.day_input_message);
			viewHolder.activityIv = (ImageView) convertView
					.findViewById(R.id.show_activity_logo);
			viewHolder.listComment = (LinearLayout) convertView
					.findViewById(R.id.day_item_comments);
			viewHolder.userAddressNowimage=(ImageView) convertView.findViewById(R.id.detail_usr_addr_now_image);

			viewHolder.iconActivityLogo = (ImageView) convertView
					.findViewById(R.id.iv_img_hot_flag);
			viewHolder.mRluserInfo=(RelativeLayout) convertView.findViewById(R.id.day_main_rel);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Resumes image loading if it was cancelled, before this row asks for its head icon.
		if (mBitmapUtils.isCancelled()) {
			mBitmapUtils.resume();
		}

		try {
			// When the record's uid is the signed-in user's and a head URL is stored locally, that
			// URL is used instead of the record's uhead. Any exception in this block is logged,
			// and binding continues with the rest of the row.
			long uid = UserUtil.getDaylifeUserID(mContext);
			String pathIcon = UserUtil.getUserHeadUrl(mContext);
			if (uid == itemInfo.uid&&!"".equals(pathIcon)) {
				mBitmapUtils.loadHeadIconNormal(viewHolder.useIcon, pathIcon);
			} else if (!itemInfo.uhead.isEmpty()) {
				mBitmapUtils.loadHeadIconNormal(viewHolder.useIcon,
						itemInfo.uhead, R.drawable.daylife_user_head,
						new BitmapUtilsShareItemPic());
			} else {
				viewHolder.useIcon.setImageResource(R.drawable.daylife_user_head);

			}
			// The user's own posts show the locally initialised name; other posts show the
			// record's uname.
			String userName = UserUtil.initUserName(mContext);
			if (uid == itemInfo.uid) {
				viewHolder.userName.setText(userName);
			} else {
				viewHolder.userName.setText(itemInfo.uname);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		// This label shows only pct, whatever the other two address parts hold.
		viewHolder.userAddress.setText(itemInfo.pct);

		// The full address is hidden only when ppv, pct and pdsc are all null or empty. Otherwise
		// the three parts are joined with tabs, so ppv "A", pct "B", pdsc "C" gives "A\tB\tC".
		if (StringUtil.isNullOrEmpty(itemInfo.ppv) &&StringUtil.isNullOrEmpty(itemInfo.pct) && StringUtil.isNullOrEmpty(itemInfo.pdsc)) {
			viewHolder.userAddressNowimage.setVisibility(View.GONE);
			viewHolder.userAddressNow.setVisibility(View.GONE);
		}else{
			viewHolder.userAddressNowimage.setVisibility(View.VISIBLE);
			viewHolder.userAddressNow.setVisibility(View.VISIBLE);
			viewHolder.userAddressNow.setText(itemInfo.ppv+"\t"+itemInfo.pct+"\t"+itemInfo.pdsc);
		}

		// Opens the poster's record list with the uid, name and ut extras; onDetilsClick on the
		// listener runs before the activity starts.
		viewHolder.mRluserInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent daylifeContentIntent = new Intent(mContext,
						DaylifeMyRecordListActivtiy.class);
				long uid = itemInfo.getUid();
				int ut = itemInfo.getUt();
				String name = itemInfo.getUname();
				daylifeContentIntent.putExtra("uid", uid);
				daylifeContentIntent.putExtra("name", name);
				mClickListener.onDetilsClick();
				daylifeContentIntent.putExtra("ut", ut);
				mContext.startActivity(daylifeContentIntent);
			}
		});

		viewHolder.userTime.setText(DayCommentItem.getTime(itemInfo.post));
		if (TextUtils.isEmpty(itemInfo.txt)) {
			viewHolder.picDetails.setVisibility(View.GONE);
		} else {
			viewHolder.picDetails.setVisibility(View.VISIBLE);
			viewHolder.picDetails.setText(itemInfo.txt);
		}
		// Either marker appears only when actid is not the empty string; the other marker is left
		// as the layout set it.
		if (isActivity) {
			viewHolder.activityIv.setVisibility(!"".equals(itemInfo.getActid())?View.VISIBLE:View.GONE);
		} else {
			viewHolder.iconActivityLogo.setVisibility(!"".equals(itemInfo.getActid())?View.VISIBLE:View.GONE);
			// The activity is matched for this row, so the icon handler below opens the row's own
			// activity; with no match it opens an empty RequestActivitiesResult.
			RequestActivitiesResult matchedActivity = new RequestActivitiesResult();
			// Takes the first activity whose aid equals the row's actid and stops searching there.
			if (currentAcitivity != null && currentAcitivity.activities.size() > 0) {
				for (RequestActivitiesResult requestActivity : currentAcitivity.activities) {
					if (itemInfo.getActid().equals(requestActivity.aid)) {
						matchedActivity = requestActivity;
						break;
					}
				}
			}
			// Copied into a final local because the anonymous click listener below needs an
			// effectively final value.
			final RequestActivitiesResult rowActivity = matchedActivity;
			//显示活动页面
			viewHolder.iconActivityLogo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,DayActivitiesDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("activities", rowActivity);
					intent.putExtra("currentHeight", currentHeight);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});

		}

		// Counts are turned into strings by concatenation; the comment count also fills the
		// "全部评论(n)" header below.
		viewHolder.userlike.setText(itemInfo.like + "");
		viewHolder.userCommentCount
				.setText(itemInfo.getCmtarray().size() + "");

		viewHolder.allCommentCount.setText("全部评论"+"("+itemInfo.getCmtarray().size()+")");// 全部评论
		// The grid is hidden for a null or empty media list, so a recycled row never shows another
		// post's media.
		if (itemInfo.getMediaarray() == null
				|| itemInfo.getMediaarray().size() == 0) {
			viewHolder.homeMediasView.setVisibility(View.GONE);
		} else {
			viewHolder.homeMediasView.setVisibility(View.VISIBLE);
			viewHolder.homeMediasView.setGrowUpItem(itemInfo.getMediaarray(),
					screenWidth);
		}

		// Passes the whole media list (cast to Serializable) inside a bundle under "value", with
		// the tapped index as "postion" and the post text as "content".
		viewHolder.homeMediasView
				.setOnItemclickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(int position) {
						Intent intent = new Intent(mContext,
								DayPictureBrowseActivity.class);

						Bundle bundle = new Bundle();
						bundle.putSerializable("value",
								(Serializable) itemInfo.getMediaarray());
						intent.putExtra("value", bundle);
						intent.putExtra("postion", position);
						intent.putExtra("content", itemInfo.txt);
						mContext.startActivity(intent);

					}
				});
		if (itemInfo.getCmtarray() != null && itemInfo.getCmtarray().size() > 0) {
			viewHolder.listComment.setVisibility(View.VISIBLE);

			// Comment TextViews live on in listComment across recycling. Existing children are
			// reused in order, children past this record's comment count are hidden, and missing
			// ones are created and appended. For example, 5 children and 3 comments hides children
			// 3 and 4 and reuses 0 to 2, while 2 children and 4 comments reuses 0 and 1 and adds
			// two new ones.
			int childCount = viewHolder.listComment.getChildCount();
			int listSize = itemInfo.getCmtarray().size();
			for (int j = listSize; j < childCount; j++) {
				viewHolder.listComment.getChildAt(j).setVisibility(View.GONE);

			}
			for (int i = 0; i < itemInfo.getCmtarray().size(); i++) {
				final int currentPostion = i;
				TextView textView;
				CommentRecor commentRecor = itemInfo.getCmtarray().get(i);
				// A reused child may have been hidden by an earlier binding with fewer comments,
				// so it is made visible again after its text is set.
				if (i < childCount) {// 复用

					textView = (TextView) viewHolder.listComment.getChildAt(i);
					textView.setLineSpacing(ScreenUtil.dip2px(5.0f), 1.0f);
					// A plain comment reads uname, then ":", then the text. With uname "Amy" and
					// comment "hi" the text is "Amy:hi": blue covers 0 to 4 (the name and colon)
					// and grey covers 4 to 6.
					if (commentRecor.atuname == null || "".equals(commentRecor.atuname)) {
						String comments = commentRecor.comment;
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(commentRecor.getUname() + ":");
						ssb.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#00C2FF")), 0,
								commentRecor.getUname().length() + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						ssb.append(comments);
						ssb.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#808080")),
								commentRecor.getUname().length() + 1,
								commentRecor.getUname().length() + 1
										+ comments.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						textView.setText(ssb);

					} else {
						// A reply reads uname, then the reply string, then atuname and ":", then
						// the comment. The name is blue, and a two-character grey span starts
						// right after it.
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(commentRecor.getUname());
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")),0,commentRecor.getUname().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(mContext.getResources().getString(R.string.reply));
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")),commentRecor.getUname().length(),commentRecor.getUname().length()+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(commentRecor.atuname+":");
						// hfsy is the offset where atuname begins. With uname "Amy" and a
						// two-character reply string, hfsy is 5; for atuname "Bo" and comment
						// "ok", blue covers 5 to 8 (including the colon) and grey covers 8 to 10.
						int hfsy=commentRecor.getUname().length()+mContext.getResources().getString(R.string.reply).length();
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")),hfsy,commentRecor.atuname.length()+hfsy+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(commentRecor.comment);
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")),commentRecor.atuname.length()+hfsy+1,commentRecor.atuname.length()+hfsy+1+commentRecor.comment.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						textView.setText(ssb);
					}

					textView.setVisibility(View.VISIBLE);
				} else {

					// Layout params, gravity and the selector background are set only on creation;
					// reused children keep the ones set when they were first added.
					textView = new TextView(mContext);

					textView.setLineSpacing(ScreenUtil.dip2px(5.0f), 1.0f);
					if (commentRecor.atuname == null || "".equals(commentRecor.atuname)) {
						String comments = commentRecor.comment;
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(commentRecor.getUname() + ":");
						ssb.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#00C2FF")), 0,
								commentRecor.getUname().length() + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						ssb.append(comments);
						ssb.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#808080")),
								commentRecor.getUname().length() + 1,
								commentRecor.getUname().length() + 1
										+ comments.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						textView.setText(ssb);
					} else {
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(commentRecor.getUname());
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")),0,commentRecor.getUname().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(mContext.getResources().getString(R.string.reply));
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")),commentRecor.getUname().length(),commentRecor.getUname().length()+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(commentRecor.atuname+":");
						int hfsy=commentRecor.getUname().length()+mContext.getResources().getString(R.string.reply).length();
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")),hfsy,commentRecor.atuname.length()+hfsy+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(commentRecor.comment);
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")),commentRecor.atuname.length()+hfsy+1,commentRecor.atuname.length()+hfsy+1+commentRecor.comment.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						textView.setText(ssb);
					}
					LinearLayout.LayoutParams lltext = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lltext.gravity = Gravity.CENTER_VERTICAL;
					textView.setLayoutParams(lltext);

					textView.setBackgroundResource(R.drawable.comments_transparent_selector);

					viewHolder.listComment.addView(textView);
				}
				// Reports the row position and the comment's index in cmtarray, so the listener
				// can tell which comment was tapped.
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mClickListener != null) {
							mClickListener.onResposeComment(v, itemInfo,
									position, currentPostion);
						}
					}
				});
			}
		} else {
			viewHolder.listComment.setVisibility(View.GONE);
		}

		// islike equal to 1 selects the pressed icon; any other value shows the normal one.
		viewHolder.dianzanIamge
				.setBackgroundResource(itemInfo.getIslike() == 1 ? R.drawable.like_pressed
						: R.drawable.like_normal);

		// Stores this row's like views under its position before notifying. This lets
		// updatePraise(itemPosition) repaint them once the listener has changed the record's
		// islike and like.
		viewHolder.dianZan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (praiseIvMap != null) {
					praiseIvMap.put(itemPosition, viewHolder.dianzanIamge);
				}
				if (praiseTvMap != null) {
					praiseTvMap.put(itemPosition, viewHolder.userlike);
				}
				if (mClickListener != null) {
					mClickListener.onPraiseClick(itemPosition, itemInfo);
				}
			}
		});

		// The media grid height is recorded before the callback, so the listener can already read
		// it through getSelectedItemMediaHeight.
		viewHolder.userComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					selectedItemMediaHeight = viewHolder.homeMediasView
							.getHeight();
					mClickListener.onCommentClick(v, itemInfo, itemPosition);
				}
			}
		});

		viewHolder.userShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onShareClick(itemPosition, itemInfo);
				}
			}
		});

		// The report icon, the report text and the time label all lead to onReportClick with the
		// same arguments.
		viewHolder.userReport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onReportClick(itemPosition, itemInfo);
				}
			}
		});

		viewHolder.userReportTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onReportClick(itemPosition, itemInfo);
				}
			}
		});
		viewHolder.userTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onReportClick(itemPosition, itemInfo);
				}
			}
		});

		viewHolder.userInputMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					selectedItemMediaHeight = viewHolder.homeMediasView
							.getHeight();
					mClickListener.onInputClick(itemPosition, v, itemInfo);
				}
			}
		});

		return convertView;
	}

	/**
	 * Load callback for other users' head icons; it places the loaded bitmap into the target
	 * ImageView.
	 */
	public class BitmapUtilsShareItemPic extends
			BitmapLoadCallBack<ImageView> {

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

			// The branch compares the enum's name string with the constant. In that branch the
			// bitmap is set only when the container's getDrawingCache returns null; in every other
			// case it is set directly.
			String name = from.name();
			if (name.equals(BitmapLoadFrom.MEMORY_CACHE)) {
				Bitmap t = container.getDrawingCache();
				if (t == null)// 防止图片在滚动过程重复加载
				{
					container.setImageBitmap(bitmap);
				}

			} else {

				container.setImageBitmap(bitmap);
			}
		}

		/**
		 * A failed load does nothing here, so the ImageView keeps whatever image it already had.
		 */
		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {

		}

	}

	/**
	 * Caches the child views of one inflated row so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private ImageView useIcon;
		private TextView userName;
		private TextView userAddress, userAddressNow;

		private ImageView userReport;
		private TextView userReportTV;
		private TextView userTime, picDetails;
		private HomeMediasView homeMediasView;

		private RelativeLayout dianZan;
		private RelativeLayout userComment;
		private ImageView dianzanIamge, activityIv;
		private TextView userlike,userCommentCount;
		private RelativeLayout userShare;
		private TextView userInputMessage, allCommentCount;// allCommentCount
															// 全部评论
		private LinearLayout listComment;
		private ImageView userAddressNowimage,iconActivityLogo;

		private RelativeLayout mRluserInfo;

	}

	/**
	 * Each row callback is skipped while this is null, except onDetilsClick, which the user-info
	 * tap calls directly.
	 */
	public void setClickListener(ClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	/**
	 * 自定义监听器，实现对评论点击事件的处理
	 * 
	 */
	public static interface ClickListener {

		/**
		 * index is the row position. updatePraise(index) later repaints the views stored for it
		 * from that record's islike and like.
		 */
		void onPraiseClick(int index, DayRequestRecordResult details);

		void onCommentClick(View parent, DayRequestRecordResult details,
				int index);

		/**
		 * holerId is the row position; parent is the tapped input view.
		 */
		void onInputClick(int holerId, View parent,
				DayRequestRecordResult details);

		void onShareClick(int index, DayRequestRecordResult details);

		void onReportClick(int index, DayRequestRecordResult details);

		/**
		 * index is the row position and currentPosition is the comment's index within that
		 * record's cmtarray.
		 */
		void onResposeComment(View virw, DayRequestRecordResult details,
				int index, int currentPosition);

		/**
		 * Called on a user-info tap, just before the poster's record list activity starts.
		 */
		void onDetilsClick();

	}

	public List<DayRequestRecordResult> getmRecordArray() {
		return mRecordArray;
	}

	/**
	 * Swaps in the list without notifying observers, so the ListView shows it only after
	 * notifyDataSetChanged.
	 */
	public void setmRecordArray(List<DayRequestRecordResult> mRecordArray) {
		this.mRecordArray = mRecordArray;
	}

	/**
	 * Repaints the like icon and count stored for this position from mRecordArray, then removes
	 * both entries, so each like tap triggers at most one repaint. A position with no stored view
	 * is ignored, and exceptions are logged.
	 */
	public void updatePraise(int position) {
		try {
			if (praiseIvMap != null && praiseIvMap.containsKey(position)) {
				praiseIvMap.get(position).setBackgroundResource(
						mRecordArray.get(position).getIslike() == 1 ? R.drawable.like_pressed
								: R.drawable.like_normal);
				praiseIvMap.remove(position);
			}
			if (praiseTvMap != null && praiseTvMap.containsKey(position)) {
				praiseTvMap.get(position).setText(
						mRecordArray.get(position).like + "");
				praiseTvMap.remove(position);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
	}

	/**
	 * Returns the media grid height stored by the last comment or input tap, or 0 if there has
	 * been none.
	 */
	public int getSelectedItemMediaHeight() {
		return selectedItemMediaHeight;
	}

}
