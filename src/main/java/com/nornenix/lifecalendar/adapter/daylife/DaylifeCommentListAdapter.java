/*
 * Binds comment records to list rows, showing who commented on or replied to whom, the comment
 * text, a time stamp, an avatar and the commented photo. The constructor and resetDataList keep a
 * private copy of the incoming list, and getCount and getView read that copy. getView formats the
 * record time against a calendar taken when the adapter is built. It picks the name labels through
 * getName, which compares user IDs with the logged-in daylife user, and hands avatar and photo
 * loading to the shared BitmapXUtils instance.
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
import com.nornenix.lifecalendar.model.daylife.RecordComment;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.MathUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 评论列表的adapter
 * 
 */

public class DaylifeCommentListAdapter extends AdapterBase {

	private BitmapXUtils bitmapUtils=null;
	
	
	/** 记录查询结果的范型list */
	private List<RecordComment> mRecordComments;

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
	public DaylifeCommentListAdapter(Context context,
			List<RecordComment> list,String userName) {
		super(context, list);
		mContext = context;
		// Captured once here, so "today" in getView means the day this adapter was created, not
		// the day a row is drawn.
		mTodayCalendar = Calendar.getInstance();
		if (null != list) {
			// Copying into a new ArrayList keeps later adds or removes on the caller's list from
			// changing the rows until resetDataList runs. A null list leaves mRecordComments null,
			// and getCount then returns 0.
			List<RecordComment> tempList = new ArrayList<RecordComment>();
			tempList.addAll(list);
			this.mRecordComments = tempList;
		}
		this.userName = userName;
		bitmapUtils=BitmapXUtils.getInstance(mContext);
		mFormatStr = context.getString(R.string.str_daylife_comment_item_format);
	}
	
	/**
	 * Replaces the rows with a copy of newList. A null newList empties the current copy instead of
	 * keeping the old rows, and the view is refreshed in both cases.
	 */
	public void resetDataList(List<RecordComment> newList){
		if(null != newList){
			List<RecordComment> tempList = new ArrayList<RecordComment>();
			tempList.addAll(newList);
			this.mRecordComments = tempList;
		}else{
			if(null != this.mRecordComments){
				this.mRecordComments.clear();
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

	public boolean isSetUserHead() {
		return (null!=mUserHeadBitmap)?true:false;
	}

	@Override
	public int getCount() {
		return (null != mRecordComments) ? mRecordComments.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.layout_daylife_comment_list_item, null);
			holder = new Holder();
			holder.iv_comment_user_head = (CircleImageView) convertView
					.findViewById(R.id.iv_daylife_my_comment_user_head);
			holder.iv_comment_img =  (ImageView) convertView
					.findViewById(R.id.iv_daylife_my_comment_img);
			holder.tv_comment_user_name = (TextView) convertView
					.findViewById(R.id.tv_daylife_my_comment_user_name);
			holder.tv_comment_user_name_my = (TextView) convertView
					.findViewById(R.id.tv_daylife_my_comment_user_name_my);
			holder.tv_comment_user_name_my_reply = (TextView) convertView
			.findViewById(R.id.tv_daylife_my_comment_user_name_my_reply);
			holder.tv_comment_content = (TextView) convertView
					.findViewById(R.id.tv_daylife_my_comment_content);
			holder.tv_comment_date = (TextView) convertView
					.findViewById(R.id.tv_daylife_my_comment_date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		} 
		
		
		convertView.setBackgroundResource(R.drawable.gray_selector);
		
		RecordComment dl = mRecordComments.get(position);
		
		Calendar cmtCalendar = Calendar.getInstance();
		// The record time is in seconds; the 1000L literal makes the product a long, so the
		// conversion to milliseconds is done in long arithmetic.
		cmtCalendar.setTimeInMillis(dl.getCmtTime()*1000L);
		int cmtDay = cmtCalendar.get(Calendar.DAY_OF_MONTH);
		int cmtMonth = cmtCalendar.get(Calendar.MONTH) + 1;
		
		
		int cmtHour = cmtCalendar.get(Calendar.HOUR_OF_DAY);
		int cmtMintue = cmtCalendar.get(Calendar.MINUTE);
		String commentTimeStr = MathUtils.leftFillZero(cmtHour) + ":"
				+ MathUtils.leftFillZero(cmtMintue);
		// Only day of month and month are compared, not the year. A comment made today shows just
		// the hour and minute. One made on the 7th of March shows 3, 月, the day through
		// leftFillZero, 日 and two spaces before the hour and minute.
		if (cmtDay != mTodayCalendar.get(Calendar.DAY_OF_MONTH)
				|| cmtMonth != (mTodayCalendar.get(Calendar.MONTH) + 1)) {
			commentTimeStr = cmtMonth + "月" + MathUtils.leftFillZero(cmtDay)
					+ "日" + "  " + commentTimeStr;
		}
		
		String CmtUserName=dl.getCmtUserName();
		
		// An empty commenter name marks a direct comment, so the row shows 我 with the 评论 label.
		// Any other value, including null, takes the reply branch, which shows the commenter
		// through getName with the 回复 label.
		if("".equals(CmtUserName)){
			holder.tv_comment_user_name_my.setText(getName(dl.getSrcUserName(),dl.getSrcUserID()));
			holder.tv_comment_user_name_my_reply.setText("评论");
			holder.tv_comment_user_name.setText("我");
		}else{
			holder.tv_comment_user_name_my.setText(getName(dl.getSrcUserName(),dl.getSrcUserID()));
			holder.tv_comment_user_name.setText(getName(dl.getCmtUserName(),dl.getCmtUserID()));
			holder.tv_comment_user_name_my_reply.setText("回复");
		}
		
		holder.tv_comment_content.setText(dl.getComment());
		holder.tv_comment_date.setText(commentTimeStr);
		
		// The logged-in user's own avatar URL is used when the record's source user is that user
		// and the URL is non-empty. Otherwise the record's avatar is used, or the bundled default
		// when that is empty, which also overwrites a recycled row's old image. Exceptions are
		// printed and logged to file, and binding goes on to load the photo.
		try{
			long uid=UserUtil.getDaylifeUserID(mContext);
			String pathIcon=UserUtil.getUserHeadUrl(mContext);
			if(uid==dl.getSrcUserID() && !("".equals(pathIcon))){
				bitmapUtils.loadHeadIconNormal(holder.iv_comment_user_head, pathIcon);
			}else{
				if(!StringUtil.isEmpty(dl.getSrcUserHead())){
					bitmapUtils.loadHeadIconNormal(holder.iv_comment_user_head, dl.getSrcUserHead());
				}else{
					holder.iv_comment_user_head.setImageResource(R.drawable.daylife_user_head);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		
		bitmapUtils.loadPhotoByWidth(holder.iv_comment_img, dl.getResUrl(), 320);
		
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
	
	private class Holder{
		
		CircleImageView iv_comment_user_head;
		
		ImageView iv_comment_img;
		
		TextView tv_comment_user_name;
		
		TextView tv_comment_user_name_my;
		
		TextView tv_comment_user_name_my_reply;
		
		TextView tv_comment_content;
		
		TextView tv_comment_date;
	}
	
	
	/**
	 * Returns 我 when uid equals the logged-in daylife user ID, and uName otherwise. If the ID
	 * lookup throws, oid stays 0, and the uid != 0 test keeps a record with uid 0 from matching;
	 * for example, uid 0 with a failed lookup returns uName.
	 */
	public  String getName(String uName,long uid){
		
		long oid=0;
		try {
			oid=UserUtil.getDaylifeUserID(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(uid==oid && uid!=0){
			return "我";
		}else{
			return uName;
		}
		
	}
	
}
