/*
 * Binds a list of day-life posts to list rows, recycling each row's views through a ViewHolder.
 * Each row shows the poster's head image and name, location, time, text, a media grid, like and
 * comment counts, and its comments as colored text lines. The owner supplies records through
 * setmRecordArray or getmRecordArray, may set the current activity list and a height, and
 * registers a ClickListener. getView then wires the row's buttons to that listener with the row
 * position and record. Two constructor flags choose delete or report for the more button, and
 * which activity badge is shown.
 */
package com.nornenix.lifecalendar.adapter.daylife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.model.daylife.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesListResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.view.DayCommentItem;
import com.nornenix.lifecalendar.view.HomeMediasView;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DayDetailsAdapter_DayLife extends BaseAdapter {
	private Context mContext;
	/**
	 * Backing list read by getCount, getItem and getView; it starts empty, and a null list makes
	 * getCount return 0 so no rows are bound.
	 */
	private List<DayRequestRecordResult> mRecordArray;
	/**
	 * Receives every row action; each click handler checks it for null, so taps do nothing until
	 * setClickListener is called.
	 */
	private ClickListener mClickListener;
	private BitmapXUtils mBitmapUtils;
	/**
	 * When true the plain activity badge (activityIv) is shown; when false the clickable logo
	 * (iconActivityLogo) is shown and linked to a matching activity.
	 */
	private boolean isActivity;
	private boolean isComeFrom=false;// 判断是否显示删除 true false

	/**
	 * Activity list searched in getView for the activity whose aid equals a post's actid; null or
	 * empty means every logo opens the default activitiesResult.
	 */
	private RequestActivitiesListResult currentAcitivity;

	/**
	 * Fallback activity passed to the details screen when no entry in currentAcitivity matches the
	 * post.
	 */
	private RequestActivitiesResult activitiesResult;

	/**
	 * Forwarded as the "currentHeight" extra when a logo is tapped; it is read at click time, so a
	 * later setCurrentHeight affects rows already bound.
	 */
	private int currentHeight;
	    // 屏幕宽度
		   private int screenWidth;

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

	/**
	 * screenW is handed to HomeMediasView.setGrowUpItem to size the media grid; the image loader
	 * comes from BitmapXUtils.getInstance rather than being created here.
	 */
	public DayDetailsAdapter_DayLife(Context context, int screenW, boolean isActivity,boolean isComeFrom) {
		mContext = context;
		mRecordArray = new ArrayList<DayRequestRecordResult>();
		// 用于记录屏幕宽度，计算imageView显示大小
		screenWidth = screenW;
		this.isActivity = isActivity;
		mBitmapUtils = BitmapXUtils.getInstance(mContext);
		activitiesResult = new RequestActivitiesResult();
		this.isComeFrom=isComeFrom;

	}

	@Override
	public int getCount() {
		return mRecordArray == null ? 0 : mRecordArray.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the record itself, so callers see the same object that getView binds and the
		// click callbacks pass on.
		return mRecordArray == null ? null : mRecordArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids shift when records are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int itemPosition = position;
		// Captured as final so every click handler below reports this row's record and position,
		// not whatever the view shows after recycling.
		final DayRequestRecordResult itemInfo = mRecordArray.get(itemPosition);
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent; the ListView applies its own layout params when it adds
			// the row.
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
			viewHolder.userAddressNowimage = (ImageView) convertView
					.findViewById(R.id.detail_usr_addr_now_image);
			viewHolder.iconActivityLogo = (ImageView) convertView
					.findViewById(R.id.iv_img_hot_flag);


			viewHolder.detetLayout = (RelativeLayout) convertView
					.findViewById(R.id.user_more);
			// Same id as userTime, so both fields hold one view and the time is written to it
			// twice.
			viewHolder.myday_release_time=(TextView)convertView
					.findViewById(R.id.day_release_time);
			viewHolder.mTvDayDeleteOrRepart = (TextView)convertView
					.findViewById(R.id.user_delete_or_repart);
			// Same id as userReport, so hiding it in delete mode hides the report icon that
			// userReport's click listener sits on.
			viewHolder.mIvRepart = (ImageView)convertView
					.findViewById(R.id.user_comment_report);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Restarts image loading if it was cancelled, so the head and media images requested for
		// this row actually load.
		if(mBitmapUtils.isCancelled()){
			mBitmapUtils.resume();
		}

		// Delete mode labels the more button "delete" and hides the report icon; otherwise it
		// reads "report" and the icon is shown.
		if(isComeFrom){
			viewHolder.mTvDayDeleteOrRepart.setText("删除");
			viewHolder.mIvRepart.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mTvDayDeleteOrRepart.setText("举报");
			viewHolder.mIvRepart.setVisibility(View.VISIBLE);
		}

		// Any exception while reading the logged-in user or loading the head image is logged to
		// file and binding continues, leaving the icon or name from the recycled row.
		try {
			long uid=  UserUtil.getDaylifeUserID(mContext);
			String pathIcon=UserUtil.getUserHeadUrl(mContext);
			// For the logged-in user's own post with a stored head URL, the locally stored head
			// image is shown instead of the one in the record.
			if(uid==itemInfo.uid&&!"".equals(pathIcon)){
				mBitmapUtils.loadPhotoNormal(viewHolder.useIcon,pathIcon);
			}else {
				// An empty uhead shows the default head drawable directly rather than requesting
				// an image.
				if (!itemInfo.uhead.isEmpty()) {
					mBitmapUtils.loadHeadIconNormal(viewHolder.useIcon, itemInfo.uhead, R.drawable.daylife_user_head, new BitmapUtilsShareItemPic());
				} else {
					viewHolder.useIcon.setImageResource(R.drawable.daylife_user_head);
				}
			}

			String userName=UserUtil.initUserName(mContext);
			// Own posts show the locally initialized user name, so a renamed user sees the new
			// name on old posts.
			if (uid==itemInfo.uid) {
				viewHolder.userName.setText(userName);
			}else {
				viewHolder.userName.setText(itemInfo.uname);
			}
		}catch (Exception e){
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		}

		viewHolder.userAddress.setText(itemInfo.pct);
		
		// The current-location line and its icon are hidden only when province, city and
		// description are all null or empty; if any is present, all three are joined with tabs.
		if(StringUtil.isNullOrEmpty(itemInfo.ppv)&&
				StringUtil.isNullOrEmpty(itemInfo.pct)&&StringUtil.isNullOrEmpty(itemInfo.pdsc)){
			viewHolder.userAddressNowimage.setVisibility(View.GONE);
			viewHolder.userAddressNow.setVisibility(View.GONE);
		}else{
			viewHolder.userAddressNowimage.setVisibility(View.VISIBLE);
			viewHolder.userAddressNow.setVisibility(View.VISIBLE);
			viewHolder.userAddressNow.setText(itemInfo.ppv+"\t"+itemInfo.pct+"\t"+itemInfo.pdsc);
		}
		// Both calls write the formatted post time into one view, because the two fields share a
		// view id.
		viewHolder.userTime.setText(DayCommentItem.getTime(itemInfo.post));
		viewHolder.myday_release_time.setText(DayCommentItem.getTime(itemInfo.post));
		// An empty or null text hides the content view, so a picture-only post takes no text
		// space.
		if (TextUtils.isEmpty(itemInfo.txt)) {
			viewHolder.picDetails.setVisibility(View.GONE);
		} else {
			viewHolder.picDetails.setVisibility(View.VISIBLE);
			viewHolder.picDetails.setText(itemInfo.txt);
		}

		// A non-empty actid marks the post as belonging to an activity and shows the badge for the
		// current mode.
		if (isActivity) {
			viewHolder.activityIv
					.setVisibility(!"".equals(itemInfo.getActid()) ? View.VISIBLE
							: View.GONE);
		} else {

			viewHolder.iconActivityLogo
					.setVisibility(!"".equals(itemInfo.getActid()) ? View.VISIBLE
							: View.GONE);
			// This searches the current activity list for the one whose aid matches this post's
			// actid. The match is kept per row, so the logo click sends this row's activity.
			RequestActivitiesResult rowActivity = activitiesResult;
			// The loop stops at the first aid match; with no match or no list, rowActivity stays
			// the shared default object.
			if (currentAcitivity != null && currentAcitivity.activities.size() > 0) {
				for (RequestActivitiesResult requestActivity : currentAcitivity.activities) {
					if (itemInfo.getActid().equals(requestActivity.aid)) {
						rowActivity = requestActivity;
						break;
					}
				}
			}
			final RequestActivitiesResult clickActivity = rowActivity;
			viewHolder.iconActivityLogo.setOnClickListener(new OnClickListener() {//活动Logo的点击事件

				@Override
				public void onClick(View v) {
					// Opens the activity details screen with the matched activity under
					// "activities" and the current height under "currentHeight".
					Intent intent = new Intent(mContext, DayActivitiesDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("activities", clickActivity);
					intent.putExtra("currentHeight", currentHeight);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});

		}
		// Like and comment counts are rebuilt as strings on each bind; the comment count is the
		// size of the record's comment list.
		viewHolder.userlike.setText(itemInfo.like + "");
		viewHolder.userCommentCount.setText(itemInfo.getCmtarray().size() + "");
		viewHolder.allCommentCount.setText("全部评论("
				+ itemInfo.getCmtarray().size() + ")");
		// The media grid is shown and filled only when the record has at least one media item;
		// otherwise it is removed from layout.
		if (itemInfo.getMediaarray() != null
				&& itemInfo.getMediaarray().size() != 0) {
			viewHolder.homeMediasView.setVisibility(View.VISIBLE);
			viewHolder.homeMediasView.setGrowUpItem(itemInfo.getMediaarray(),screenWidth);
		} else {
			viewHolder.homeMediasView.setVisibility(View.GONE);
		}

		// Picture tap opens the browser with the full media list wrapped in a bundle under
		// "value", the tapped index under "postion" and the post text under "content".
		viewHolder.homeMediasView
				.setOnItemclickListener(new HomeMediasView.OnItemClickListener() {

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
			final int currentCount = viewHolder.listComment.getChildCount();
			int currentListCount = itemInfo.getCmtarray().size();
			
			// Only lines past the new comment count are hidden; reused lines are made visible
			// again below, so none stays hidden from an earlier bind.
			for (int j = currentListCount; j < currentCount; j++) {
				((TextView) viewHolder.listComment.getChildAt(j)).setVisibility(View.GONE);
			}
			for (int i = 0; i < itemInfo.getCmtarray().size(); i++) {
				final int currentPostion = i;
				final CommentRecor commentRecor = itemInfo.getCmtarray().get(i);
				TextView textView;
				if (i < currentCount) {
					textView = (TextView) viewHolder.listComment.getChildAt(i);
					// A comment with no reply target is shown as "name:comment". Example: uname
					// "Ann" and comment "hi" give "Ann:hi", blue over 0–4 and gray over 4–6.
					if (commentRecor.atuname == null || "".equals(commentRecor.atuname)) {
						String comments = commentRecor.comment;
						
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(commentRecor.getUname()+":");
						//设置指定位置文本的前景色为蓝色  
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), 0, commentRecor.getUname().length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(comments);
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), commentRecor.getUname().length()+1,commentRecor.getUname().length()+1+comments.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						textView.setText(ssb);
					} else {
						
						// A reply is shown as name, the reply string, the target name with a
						// colon, then the comment. The first gray span covers the two characters
						// after the name; hfsy is the name length plus the reply string length,
						// where the blue target span starts.
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(commentRecor.getUname());
					    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), 0, commentRecor.getUname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					    ssb.append(mContext.getResources().getString(R.string.reply));
					    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), commentRecor.getUname().length(),commentRecor.getUname().length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					    ssb.append(commentRecor.atuname+":");
					    int hfsy=commentRecor.getUname().length()+mContext.getResources().getString(R.string.reply).length();
					    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), hfsy, hfsy+commentRecor.atuname.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					    ssb.append(commentRecor.comment);
					    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), hfsy+commentRecor.atuname.length()+1,hfsy+commentRecor.atuname.length()+1+commentRecor.comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					    
						textView.setText(ssb);
					}
					textView.setVisibility(View.VISIBLE);
				} else {
					// New lines get full width, wrapped height and a selector background, then are
					// appended so later binds of this view can reuse them.
					textView = new TextView(mContext);
					if (commentRecor.atuname == null || "".equals(commentRecor.atuname)) {
						String comments = commentRecor.comment;
						
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(commentRecor.getUname()+":");
						//设置指定位置文本的前景色为蓝色  
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), 0, commentRecor.getUname().length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(comments);
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), commentRecor.getUname().length()+1,commentRecor.getUname().length()+1+comments.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						textView.setText(ssb);
						
					}
					
					else {
						
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(commentRecor.getUname());
					    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), 0, commentRecor.getUname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					    ssb.append(mContext.getResources().getString(R.string.reply));
					    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), commentRecor.getUname().length(),commentRecor.getUname().length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					    ssb.append(commentRecor.atuname+":");
					    int hfsy=commentRecor.getUname().length()+mContext.getResources().getString(R.string.reply).length();
					    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), hfsy, hfsy+commentRecor.atuname.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					    ssb.append(commentRecor.comment);
					    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), hfsy+commentRecor.atuname.length()+1,hfsy+commentRecor.atuname.length()+1+commentRecor.comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					    
						textView.setText(ssb);
					}
					LinearLayout.LayoutParams lltext = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					
					textView.setLayoutParams(lltext);
					textView.setBackgroundResource(R.drawable.comments_mylife_transparent_selector);
					viewHolder.listComment.addView(textView);
				}

				// Each bind replaces the line's listener, so a reused line reports this record,
				// its row position and the comment index currentPostion.
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mClickListener != null) {
							mClickListener.onResposeComment(v, itemInfo,
									itemPosition, currentPostion);
						}
					}
				});

			}
		} else {
			// With no comments the whole container is hidden; its children keep their old text and
			// state until the next non-empty bind.
			viewHolder.listComment.setVisibility(View.GONE);
		}

		// An islike value of 1 shows the pressed heart; any other value shows the normal one.
		viewHolder.dianzanIamge.setBackgroundResource(itemInfo.getIslike() == 1 ? R.drawable.like_pressed : R.drawable.like_normal);
		viewHolder.dianZan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onPraiseClick(itemPosition, itemInfo);
				}
			}
		});
		viewHolder.userComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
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

		viewHolder.userReport.setOnClickListener(new OnClickListener() {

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
					mClickListener.onInputClick(itemPosition, v, itemInfo);
				}
			}
		});

		// The more button calls onDeleteClick in delete mode and onReportClick otherwise, matching
		// the label set above.
		viewHolder.detetLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					if(isComeFrom){
						mClickListener.onDeleteClick(itemPosition, itemInfo);
					} else {
						mClickListener.onReportClick(itemPosition, itemInfo);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's views so recycled rows skip findViewById; it is stored as the row view's
	 * tag.
	 */
	private class ViewHolder {
		private ImageView useIcon,iconActivityLogo;
		private TextView userName, userAddress, userAddressNow, picDetails,
				userTime, userCommentCount, userlike, allCommentCount,myday_release_time;
		private TextView userInputMessage,mTvDayDeleteOrRepart;
		private RelativeLayout detetLayout,dianZan,userComment,userShare;
		private ImageView userReport,dianzanIamge,activityIv,userAddressNowimage,mIvRepart;
		private HomeMediasView homeMediasView;
		private LinearLayout listComment;

	}

	/**
	 * Callbacks for row actions; each receives the row position and record, and the comment-line
	 * callback also gets the comment's index within the record.
	 */
	public interface ClickListener {
		public   void onPraiseClick(int position, DayRequestRecordResult itemInfo);
		public  void onCommentClick(View v, DayRequestRecordResult itemInfo,
				int position);
		public  void onShareClick(int position, DayRequestRecordResult itemInfo);
		public  void onReportClick(int position, DayRequestRecordResult itemInfo);
		public  void onInputClick(int position, View View,
				DayRequestRecordResult itemInfo);
		public  void onResposeComment(View v, DayRequestRecordResult itemInfo,
				int itemPosition, int commentPosition);
		public  void onDeleteClick(int position, DayRequestRecordResult itemInfo);
	}

	public void setClickListener(ClickListener clickListener) {
		mClickListener = clickListener;
	}

	/**
	 * Returns the live list, so changes through it show up on the next getView without a setter
	 * call.
	 */
	public List<DayRequestRecordResult> getmRecordArray() {
		return mRecordArray;
	}

	/**
	 * Replaces the list reference without notifying the list view, so a refresh still needs
	 * notifyDataSetChanged.
	 */
	public void setmRecordArray(List<DayRequestRecordResult> mRecordArray) {
		this.mRecordArray = mRecordArray;
	}

	// 头像加载回调：来自内存缓存且已有绘制缓存时不重设图片
	public class BitmapUtilsShareItemPic extends
			BitmapLoadCallBack<ImageView> {

		/**
		 * Called when the head image finishes loading; it sets the loaded bitmap on the target
		 * image view.
		 */
		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

			String name = from.name();
			if (name.equals(BitmapLoadFrom.MEMORY_CACHE)) {
				Bitmap t = ((ImageView) container).getDrawingCache();
				if (t == null) {
					((ImageView) container).setImageBitmap(bitmap);
				}
			} else {
				((ImageView) container).setImageBitmap(bitmap);
			}

		}

		/**
		 * Does nothing on failure, so the view keeps the default head drawable passed to
		 * loadHeadIconNormal or the image it already showed.
		 */
		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
		}

	}
}
