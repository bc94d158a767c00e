/*
 * Binds the user's praise records to list rows: praiser name, a fixed praise message, a time
 * stamp, the praiser's avatar and the praised photo. It follows the same flow as the comment list
 * adapter. The constructor and resetDataList keep a private copy of the list, getView formats the
 * time against a calendar taken at construction, and image loading goes through the shared
 * BitmapXUtils instance.
 */
package com.nornenix.lifecalendar.adapter.daylife;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.common.CircleImageView;
import com.nornenix.lifecalendar.model.daylife.RequestMyPraiseedResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.MathUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 我的赞列表的adapter
 *
 */
public class DaylifePraiseListAdapter extends AdapterBase {

	private BitmapXUtils bitmapUtils=null;
	/** 记录查询结果的范型list */
	private List<RequestMyPraiseedResult> mRecordParise;

	/** 用户头像图片 */
	private Bitmap mUserHeadBitmap = null;

	/** 记录评论头像图片 */
	private Map<String, Bitmap> mCommentUserHeadMap;

	/** 今天的日期 */
	private Calendar mTodayCalendar = null;

	/** listcell缓存列表 */
	private List<View> mCacheViews;

	/** 用户的名字 */
	private String userName;
	
	private String mFormatStr = null;
	
	private Context mContext;

	/**
	 * Description:构造方法
	 * @param context
	 * @param list
	 */
	public DaylifePraiseListAdapter(Context context,
			List<RequestMyPraiseedResult> list,String userName) {
		super(context, list);
		mContext = context;
		// Taken once, so getView treats as today only the day this adapter was built.
		mTodayCalendar = Calendar.getInstance();
		// The copy shields the adapter from later changes to the caller's list. A null list leaves
		// mRecordParise null, and getCount then returns 0.
		if (null != list) {
			List<RequestMyPraiseedResult> tempList = new ArrayList<RequestMyPraiseedResult>();
			tempList.addAll(list);
			this.mRecordParise = tempList;
		}
		this.userName = userName;
		bitmapUtils=BitmapXUtils.getInstance(mContext);
		mFormatStr = context.getString(R.string.str_daylife_comment_item_format);
	}
	
	/**
	 * Swaps in a copy of newList. A null newList clears the current copy instead of keeping the
	 * old rows, and the view refreshes either way.
	 */
	public void resetDataList(List<RequestMyPraiseedResult> newList){
		if(null != newList){
			List<RequestMyPraiseedResult> tempList = new ArrayList<RequestMyPraiseedResult>();
			tempList.addAll(newList);
			this.mRecordParise = tempList;
		}else{
			if(null != this.mRecordParise){
				this.mRecordParise.clear();
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Description:设置用户头像以备显示
	 * @param userHead
	 */
	public void setUserHead(Bitmap userHead) {
		mUserHeadBitmap = userHead;
	}
	
	/**
	 * Description:记录评论头像图片键值对
	 * @param userHeadMap
	 */
	public synchronized void setCommentUserHead(Map<String, Bitmap> userHeadMap) {
		mCommentUserHeadMap = userHeadMap;
		notifyDataSetChanged();
	}

	/**
	 * True once setUserHead has received a non-null bitmap.
	 */
	public boolean isSetUserHead() {
		return (null!=mUserHeadBitmap)?true:false;
	}

	@Override
	public int getCount() {
		return (null != mRecordParise) ? mRecordParise.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		
		// Child views are looked up only on first inflation; recycled rows take the Holder from
		// the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.layout_daylife_praise_list_item, null);
			holder = new Holder();
			holder.iv_comment_user_head = (CircleImageView) convertView
					.findViewById(R.id.iv_daylife_my_praise_user_head);
			holder.iv_comment_img =  (ImageView) convertView
					.findViewById(R.id.iv_daylife_my_praise_img);
			holder.tv_comment_user_name = (TextView) convertView
					.findViewById(R.id.tv_daylife_my_praise_name);
			holder.tv_comment_content = (TextView) convertView
					.findViewById(R.id.tv_daylife_my_praise_content);
			holder.tv_comment_date = (TextView) convertView
					.findViewById(R.id.tv_daylife_my_praise_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		} 
		
		
		convertView.setBackgroundResource(R.drawable.gray_selector);
		
		RequestMyPraiseedResult dl = mRecordParise.get(position);
		
		Calendar cmtCalendar = Calendar.getInstance();
		// time is in seconds; multiplying by the long literal 1000L gives milliseconds in long
		// arithmetic.
		cmtCalendar.setTimeInMillis(dl.time*1000L);
		int cmtDay = cmtCalendar.get(Calendar.DAY_OF_MONTH);
		int cmtMonth = cmtCalendar.get(Calendar.MONTH) + 1;
		
		
		int cmtHour = cmtCalendar.get(Calendar.HOUR_OF_DAY);
		int cmtMintue = cmtCalendar.get(Calendar.MINUTE);
		String commentTimeStr = MathUtils.leftFillZero(cmtHour) + ":"
				+ MathUtils.leftFillZero(cmtMintue);
		// Only day of month and month are compared with the construction-time calendar, not the
		// year. A record from another day gets the month, 月, the day through leftFillZero, 日 and
		// two spaces before the hour and minute.
		if (cmtDay != mTodayCalendar.get(Calendar.DAY_OF_MONTH)
				|| cmtMonth != (mTodayCalendar.get(Calendar.MONTH) + 1)) {
			commentTimeStr = cmtMonth + "月" + MathUtils.leftFillZero(cmtDay)
					+ "日" + "  " + commentTimeStr;
		}
		// The name is shown as received. Unlike the comment adapter there is no getName step, so
		// the current user is not replaced by 我.
		holder.tv_comment_user_name.setText(dl.uname);
		holder.tv_comment_content.setText(mContext.getResources().getString(R.string.someone_some_praise_content));
		holder.tv_comment_date.setText(commentTimeStr);
		
		// The logged-in user's own avatar URL is used when dl.uid matches that user and the URL is
		// non-empty. Otherwise dl.uhead is used, or the default drawable when uhead is the empty
		// string. Exceptions are printed and written to the log file, so the photo below still
		// loads.
		try{
			long uid=UserUtil.getDaylifeUserID(mContext);
			String pathIcon=UserUtil.getUserHeadUrl(mContext);
			if(uid==dl.uid && !("".equals(pathIcon))){
				bitmapUtils.loadHeadIconNormal(holder.iv_comment_user_head, pathIcon);
			}else{
				if(!"".equals(dl.uhead)){
					bitmapUtils.loadHeadIconNormal(holder.iv_comment_user_head, dl.uhead);
				}else{
					holder.iv_comment_user_head.setImageResource(R.drawable.daylife_user_head);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		
		bitmapUtils.loadPhotoByWidth(holder.iv_comment_img, dl.resurl, 320);
		
		return convertView;
	}
	
	/**
	 * 图片加载回调
	 */
	public class BitmapUtilsShareItemPic extends BitmapLoadCallBack<ImageView> {

		@Override
		public void onLoadCompleted(ImageView imageView, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// 判断是否是缓存图片
			if (from.name().equals(BitmapLoadFrom.MEMORY_CACHE)) { 
				Bitmap b = imageView.getDrawingCache();
				if (null == b) {
					imageView.setImageBitmap(bitmap); 
				}
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}

		@Override
		public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {
		}

	}
	
	/**
	 * Holds a row's child views so findViewById runs once per inflated row.
	 */
	private class Holder{
		
		CircleImageView iv_comment_user_head;
		
		ImageView iv_comment_img;
		
		TextView tv_comment_user_name;
		
		TextView tv_comment_content;
		
		TextView tv_comment_date;
	}
	
	
}
