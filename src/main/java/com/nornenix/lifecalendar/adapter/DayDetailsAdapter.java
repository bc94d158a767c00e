/*
 * Binds a list of day records to rows of a ListView, each row showing the author, location, text,
 * media grid, activity marker, counts and inline comments. getView inflates or recycles a row,
 * fills it from the record at that position and attaches click handlers. Most handlers forward to
 * an optional ClickListener. Praise clicks store the row's praise icon and count views in two maps
 * keyed by position, and updatePraise later reads the changed record and refreshes those views.
 * Comment and input clicks record the media grid height first, so the listener can read it through
 * getSelectedItemMediaHeight.
 */
package com.nornenix.lifecalendar.adapter;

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
import android.view.LayoutInflater;
import android.view.View;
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
import com.nornenix.lifecalendar.activity.daylife.DaylifeMyRecordActivity;
import com.nornenix.lifecalendar.activity.weather.share.DayActivitiesDetails;
import com.nornenix.lifecalendar.activity.weather.share.DayCommentItem;
import com.nornenix.lifecalendar.activity.weather.share.DayPictureBrowseActivity;
import com.nornenix.lifecalendar.custom.HomeMediasView;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.daylife.model.CommentRecor;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.daylife.model.RequestActivitiesListResult;
import com.nornenix.lifecalendar.daylife.model.RequestActivitiesResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.ScreenUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 图文详情的adapter
 * */

public class DayDetailsAdapter extends BaseAdapter {

	/**
	 * When true, rows show activityIv for records that have an activity id. When false, they show
	 * iconActivityLogo, which opens the matched activity's details.
	 */
	private boolean isActivity;
	private Context mContext;
	/**
	 * Backing list that getView and updatePraise index by position. setmRecordArray replaces the
	 * reference rather than copying it.
	 */
	private List<DayRequestRecordResult> mRecordArray;
	private ClickListener mClickListener;
	private BitmapXUtils mBitmapUtils;
	/**
	 * Praise icon (this map) and count (praiseTvMap) views captured on a praise click, keyed by
	 * row position. updatePraise consumes and removes them.
	 */
	private HashMap<Integer, ImageView> praiseIvMap;
	private HashMap<Integer, TextView> praiseTvMap;
	/*
	 * 活动详情条目封装类
	 * */
	private RequestActivitiesResult activitiesResult;
	
	/**
	 * Activity list searched by activity id in getView when isActivity is false. A null value
	 * skips the search.
	 */
	private RequestActivitiesListResult currentAcitivity;
	/*
	 * 当前的图片位置
	 * */
	private int currentHeight;
	/**
	 * Passed to HomeMediasView.setGrowUpItem when laying out a row's media.
	 */
	private int screenWidth;
	/***
	 * 点赞或评论时item图片高度
	 */
	private int selectedItemMediaHeight = 0;

	/**
	 * Starts with an empty record list, so getCount returns 0 until setmRecordArray supplies data.
	 */
	public DayDetailsAdapter(Context context, int screenWidth,
			boolean isActivity) {
		mContext = context;
		mRecordArray = new ArrayList<DayRequestRecordResult>();
		this.screenWidth = screenWidth;
		this.isActivity = isActivity;
		mBitmapUtils= BitmapXUtils.getInstance(mContext);
		activitiesResult=new RequestActivitiesResult();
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
		return mRecordArray == null ? 0 : mRecordArray.size();
	}

	@Override
	public Object getItem(int position) {
		// The cast is redundant given the list type. An out-of-range position throws from
		// List.get.
		return mRecordArray == null ? null : (DayRequestRecordResult) mRecordArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow a record when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DayRequestRecordResult itemInfo = (DayRequestRecordResult) mRecordArray.get(position);
		final int itemPosition=position;
		final ViewHolder viewHolder;
		// Views are looked up once per inflated row and cached in a ViewHolder tag. Recycled rows
		// keep the previous record's state, so every visibility below is set in both branches.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate( R.layout.day_main_item, null);

			viewHolder = new ViewHolder();
			viewHolder.useIcon = (ImageView) convertView.findViewById(R.id.user_head_img);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.day_user_name_item);
			viewHolder.userAddress = (TextView) convertView.findViewById(R.id.detail_usr_addr);
			viewHolder.userAddressNow = (TextView) convertView.findViewById(R.id.detail_usr_addr_now);
			viewHolder.userReport = (ImageView) convertView.findViewById(R.id.user_comment_report);
			viewHolder.userReportTV = (TextView) convertView.findViewById(R.id.user_delete_or_repart);
			viewHolder.userTime = (TextView) convertView.findViewById(R.id.day_release_time);
			viewHolder.picDetails = (TextView) convertView.findViewById(R.id.user_content);
			viewHolder.homeMediasView = (HomeMediasView) convertView.findViewById(R.id.timeline_item_hmv);
			viewHolder.dianZan = (RelativeLayout) convertView.findViewById(R.id.user_tianzan);
			viewHolder.userComment=(RelativeLayout) convertView.findViewById(R.id.user_comment);
			viewHolder.dianzanIamge=(ImageView) convertView.findViewById(R.id.user_tianzan_imge);
			viewHolder.userlike=(TextView) convertView.findViewById(R.id.usr_tianzan_text);
			viewHolder.userCommentCount=(TextView) convertView.findViewById(R.id.usr_comment_text);
			viewHolder.allCommentCount=(TextView) convertView.findViewById(R.id.day_item_comment_count);
			viewHolder.userShare=(RelativeLayout) convertView.findViewById(R.id.day_share_details);
			viewHolder.userInputMessage=(TextView) convertView.findViewById(R.id.day_input_message);
			viewHolder.activityIv=(ImageView) convertView.findViewById(R.id.show_activity_logo);
			viewHolder.listComment=(LinearLayout) convertView.findViewById(R.id.day_item_comments);
			viewHolder.userAddressNowimage = (ImageView) convertView.findViewById(R.id.detail_usr_addr_now_image);
			viewHolder.iconActivityLogo=(ImageView) convertView.findViewById(R.id.iv_img_hot_flag);
			viewHolder.mRluserInfo = (RelativeLayout) convertView.findViewById(R.id.day_main_rel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A loader left cancelled is resumed so this row's images still load.
		if(mBitmapUtils.isCancelled()){
			mBitmapUtils.resume();
		}
		try {
			// For the signed-in user's own records, the locally stored head URL and name are used
			// instead of the record's copies.
			long uid = DayLifeBaseUtil.getDaylifeUserID(mContext);
			String pathIcon = DayLifeBaseUtil.getUserHeadUrl(mContext);
			if(uid == itemInfo.uid && !"".equals(pathIcon)){
				mBitmapUtils.loadHeadIconNormal(viewHolder.useIcon, pathIcon);
			} else {
				if (!itemInfo.uhead.isEmpty()) {
					mBitmapUtils.loadHeadIconNormal(viewHolder.useIcon,
							itemInfo.uhead,
							R.drawable.daylife_user_head,
							new BitmapUtilsShareItemPic()
							);
				} else
					viewHolder.useIcon.setImageResource(R.drawable.daylife_user_head);
			}
			String userName = DayLifeBaseUtil.initUserName(mContext);
			if (uid == itemInfo.uid)
				viewHolder.userName.setText(userName);
			else
				viewHolder.userName.setText(itemInfo.uname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewHolder.userAddress.setText(itemInfo.pct);
		// The location line is hidden only when province, city and description are all null or
		// empty. Otherwise they are joined with tabs, e.g. "A", "B", "C" gives "A\tB\tC".
		if(StringUtil.isNullOrEmpty(itemInfo.ppv)&&StringUtil.isNullOrEmpty(itemInfo.pct)&&StringUtil.isNullOrEmpty(itemInfo.pdsc)){
			viewHolder.userAddressNowimage.setVisibility(View.GONE);
			viewHolder.userAddressNow.setVisibility(View.GONE);
		}else {
			viewHolder.userAddressNowimage.setVisibility(View.VISIBLE);
			viewHolder.userAddressNow.setVisibility(View.VISIBLE);
			viewHolder.userAddressNow.setText(itemInfo.ppv+"\t"+itemInfo.pct+"\t"+itemInfo.pdsc);
		}
		
		// Tapping the user block opens that author's record page, passing uid, name and ut as
		// extras.
		viewHolder.mRluserInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent daylifeContentIntent = new Intent(mContext,DaylifeMyRecordActivity.class);
				long uid = itemInfo.getUid();
				int ut = itemInfo.getUt();
				String name = itemInfo.getUname();
				daylifeContentIntent.putExtra("uid", uid);
				daylifeContentIntent.putExtra("name", name);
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
		
		if(isActivity){
			viewHolder.activityIv.setVisibility("".equals(itemInfo.getActid())? View.GONE:View.VISIBLE);
		}else{
			viewHolder.iconActivityLogo.setVisibility("".equals(itemInfo.getActid())? View.GONE:View.VISIBLE);
			// The first activity whose aid equals the record's actid is stored in the
			// activitiesResult field. If none matches, the field keeps the value from an earlier
			// bind, or the empty object set in the constructor.
			if(currentAcitivity!=null){
				if(currentAcitivity.activities.size()>0){
					for (RequestActivitiesResult obj : currentAcitivity.activities) {
						if(itemInfo.getActid().equals(obj.aid)){
							activitiesResult=obj;
							break;
						}
					}
				}
			}
			// Copied to a final local so this row's click handler keeps its own activity even
			// after later binds reassign the field.
			final RequestActivitiesResult itemActivity = activitiesResult;
			viewHolder.iconActivityLogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext, DayActivitiesDetails.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("activities", itemActivity);
					// The adapter's currentHeight is sent along with the serialized activity.
					intent.putExtra("currentHeight", currentHeight);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					
				}
			});
		}
		 
		// Concatenating with "" turns the int counts into text.
		viewHolder.userlike.setText(itemInfo.like+"");
		viewHolder.userCommentCount.setText(itemInfo.comment+"");
		viewHolder.allCommentCount.setText("全部评论("+itemInfo.comment+")");
		// The media grid is hidden when the list is null or empty. Otherwise it is rebuilt for the
		// screen width.
		if(itemInfo.getMediaarray()==null||itemInfo.getMediaarray().size()==0){
			viewHolder.homeMediasView.setVisibility(View.GONE);
		}else{
			viewHolder.homeMediasView.setVisibility(View.VISIBLE);
			viewHolder.homeMediasView.setGrowUpItem(itemInfo.getMediaarray(), screenWidth);
		}	
		// The browse screen receives the whole media list in a bundle, the tapped index under
		// "postion", and the record text.
		viewHolder.homeMediasView.setOnItemclickListener(new HomeMediasView.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent intent=new Intent(mContext, DayPictureBrowseActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("value", (Serializable)itemInfo.getMediaarray());           	
				intent.putExtra("value",bundle);
				intent.putExtra("postion",position);
				intent.putExtra("content", itemInfo.txt);
				mContext.startActivity(intent);				
			}
		});
			
		// Comment TextViews are pooled inside listComment. Existing children are reused in order,
		// surplus ones are hidden, and new ones are appended when the record has more comments
		// than children.
		if(itemInfo.getCmtarray()!=null&&itemInfo.getCmtarray().size()>0){
			viewHolder.listComment.setVisibility(View.VISIBLE);
			int redLengh=0;
			int childCount=viewHolder.listComment.getChildCount();
			redLengh=itemInfo.getCmtarray().size();
			// hide recycled comment views beyond this item's comment count
			for (int j = redLengh; j < childCount; j++) {
				((TextView) (viewHolder.listComment.getChildAt(j))).setVisibility(View.GONE);
			}
			TextView tv;
			for (int i = 0; i < itemInfo.getCmtarray().size(); i++) {
				// Final copy of the comment index for the click handler below.
				final int currentPostion=i;
				CommentRecor commentRecor = itemInfo.getCmtarray().get(i);
				// A child exists at this index, so it is reused and made visible again, because an
				// earlier bind may have hidden it.
				if (i < childCount) {
					tv = (TextView) viewHolder.listComment.getChildAt(i);
					tv.setLineSpacing(ScreenUtil.dip2px(5), 1);
					// An atuname that is null or "" selects the plain "name:comment" form. Any
					// other value uses the "name reply atuname:comment" form.
					if(commentRecor.atuname == null || "".equals(commentRecor.atuname)){
						String comments = commentRecor.comment;
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(commentRecor.getUname()+":");
						// The colour span covers the name plus the colon, e.g. uname "Amy" gives
						// "Amy:" with the range 0 to 4 coloured.
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), 0,commentRecor.getUname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(comments);
						tv.setText(ssb);
					}else{
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(commentRecor.getUname());
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), 0,commentRecor.getUname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(mContext.getResources().getString(R.string.reply));
						ssb.append(commentRecor.atuname+":");
						// Start of the replied-to name is the uname length plus the reply string
						// length. E.g. "Amy" with a 2-character reply string gives 5, so "Bo:" is
						// coloured from 5 to 8.
						int hfsy=commentRecor.getUname().length()+mContext.getResources().getString(R.string.reply).length();
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), hfsy,commentRecor.atuname.length() + hfsy + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(commentRecor.comment);
						tv.setText(ssb);
					}
					tv.setVisibility(View.VISIBLE);
				} else {
					// No child to reuse, so a new TextView is built with the same formatting and
					// added at full width.
					tv = new TextView(mContext);
					tv.setLineSpacing(ScreenUtil.dip2px(5), 1);
					if(commentRecor.atuname == null || "".equals(commentRecor.atuname)){
						String comments = commentRecor.comment;
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(commentRecor.getUname()+":");
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), 0,commentRecor.getUname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(comments);
						tv.setText(ssb);
					}else{
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(commentRecor.getUname());
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), 0,commentRecor.getUname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(mContext.getResources().getString(R.string.reply));
						ssb.append(commentRecor.atuname+":");
						int hfsy=commentRecor.getUname().length()+mContext.getResources().getString(R.string.reply).length();
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), hfsy,commentRecor.atuname.length() + hfsy + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(commentRecor.comment);
						tv.setText(ssb);
					}
					LinearLayout.LayoutParams lltext = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					tv.setLayoutParams(lltext);
					viewHolder.listComment.addView(tv);
				}
				// Reports the row position and the index of the tapped comment within that
				// record's comment list.
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mClickListener!=null){
							mClickListener.onResposeComment(v, itemInfo,position,currentPostion);
						}
					}
				});
			}
		}else{
			// The comment block is hidden when the record has no comments.
			viewHolder.listComment.setVisibility(View.GONE);
		}
		// An islike value of 1 shows the pressed icon. Any other value shows the normal one.
		if (itemInfo.getIslike() == 1) {
			viewHolder.dianzanIamge.setBackgroundResource(R.drawable.like_pressed);
		} else {
			viewHolder.dianzanIamge.setBackgroundResource(R.drawable.like_normal);
		}
		// Final alias so the click handlers can reach this row's views.
		final ViewHolder holder = viewHolder;

		viewHolder.dianZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The views are stored before the listener runs, so updatePraise(itemPosition) can
				// find them once the record changes. A later click on the same position overwrites
				// the entry.
				if (praiseIvMap != null) {
					praiseIvMap.put(itemPosition, holder.dianzanIamge);
				}
				if (praiseTvMap != null) {
					praiseTvMap.put(itemPosition, holder.userlike);
				}
				if(mClickListener!=null){
					mClickListener.onPraiseClick(itemPosition, itemInfo);
				}
			}
		});
		viewHolder.userComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mClickListener!=null){
					// The media height is captured before the callback, so the listener can read
					// it through getSelectedItemMediaHeight during or after the call.
					selectedItemMediaHeight = holder.homeMediasView.getHeight();
					mClickListener.onCommentClick(v, itemInfo, itemPosition);
				}
			}
		});
		viewHolder.userShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mClickListener!=null){
					mClickListener.onShareClick(itemPosition, itemInfo);
				}				
			}
		});
		// The report icon, the report text and the release time all forward to onReportClick.
		viewHolder.userReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mClickListener!=null){
					mClickListener.onReportClick(itemPosition, itemInfo);
				}					
			}
		});
		viewHolder.userReportTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mClickListener!=null){
					mClickListener.onReportClick(itemPosition, itemInfo);
				}				
			}
		});
		viewHolder.userTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mClickListener!=null){
					mClickListener.onReportClick(itemPosition, itemInfo);
				}				
			}
		});
		
		viewHolder.userInputMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mClickListener!=null){
					selectedItemMediaHeight = holder.homeMediasView.getHeight();
					mClickListener.onInputClick(itemPosition, v, itemInfo);
				}					
			}
		});
		return convertView;
	}

	
	/**
	 * Per-row cache of child views, stored as the row's tag so findViewById runs once per inflated
	 * row.
	 */
	private class ViewHolder {
		private ImageView useIcon; //用户头像
		private RelativeLayout mRluserInfo;//用户信息
		private TextView userName; //用户名称
		private TextView userAddress;//用户位置
		private TextView userAddressNow; //当前 位置
		private ImageView userAddressNowimage; //当前位置显示图片
		private ImageView userReport;//投报事件
		private TextView userReportTV;
		private TextView userTime;//发布时间
		private TextView picDetails;//内容
		private HomeMediasView homeMediasView;//图片
		private TextView userlike;//点赞数
		private TextView userCommentCount;//评论数
		private TextView allCommentCount;//全部评论数
		private LinearLayout listComment; //评论列表
		private RelativeLayout dianZan;//底部点赞
		private RelativeLayout userComment;//底部的评论
		private RelativeLayout userShare; //底部分享
		private TextView userInputMessage; // 底部输入框
		private ImageView dianzanIamge; //点赞的图片
		private ImageView activityIv;  //活动图片
		private ImageView iconActivityLogo; //活动标志
	}

	/**
	 * Row actions raised by getView. Each is called only when a listener is set, with position as
	 * the row index in mRecordArray.
	 */
	public interface ClickListener {

		void onPraiseClick(int position, DayRequestRecordResult results);

		void onCommentClick(View view, DayRequestRecordResult results,
				int position);

		void onShareClick(int position, DayRequestRecordResult results);

		void onReportClick(int position, DayRequestRecordResult results);

		void onInputClick(int position, View view, DayRequestRecordResult results);

		void onResposeComment(View view, DayRequestRecordResult commentResults,
				int position,int postion_t);
	}

	public void setClickListener(ClickListener listener) {
		this.mClickListener = listener;
	}

	public List<DayRequestRecordResult> getmRecordArray() {
		return mRecordArray;
	}

	public void setmRecordArray(List<DayRequestRecordResult> mRecordArray) {
		this.mRecordArray = mRecordArray;
	}
	
	/**
	 * Reads islike and like from mRecordArray at position, so the caller updates the record first.
	 * Each map entry is removed after use, so one praise click leads to one refresh. Exceptions
	 * such as an out-of-range position are printed and ignored.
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
				praiseTvMap.get(position).setText(mRecordArray.get(position).like + "");
				praiseTvMap.remove(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Height of the media grid in the row whose comment or input control was last tapped. It is 0
	 * before any such tap.
	 */
	public int getSelectedItemMediaHeight() {
		return selectedItemMediaHeight;
	}
	
	/**
	 * Load callback used for other users' head images. It sets the loaded bitmap on the ImageView.
	 * In the branch its condition selects, it does so only when the view has no drawing cache.
	 */
	public class BitmapUtilsShareItemPic extends BitmapLoadCallBack<ImageView> {

		@Override
		public void onLoadCompleted(ImageView container, String imageUri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			String f = from.name();
			if(f.equals(BitmapLoadFrom.MEMORY_CACHE)||f.equals(BitmapLoadFrom.class)){
				Bitmap t = container.getDrawingCache();
				if(t==null)
					container.setImageBitmap(bitmap);
			}else
				container.setImageBitmap(bitmap);
		}

		/**
		 * Does nothing, so the ImageView keeps whatever it showed before the load.
		 */
		@Override
		public void onLoadFailed(ImageView container, String imageUri, Drawable drawable) {

		}
	}
}
