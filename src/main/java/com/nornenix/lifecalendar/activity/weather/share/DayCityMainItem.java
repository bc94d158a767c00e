/*
 * A card that shows one DayRequestRecordResult: the author's avatar and name, the relative post
 * time, an optional location line, the text, the like and comment counts and a media grid. After
 * inflation the caller must run findViewById. It binds the child views, hides day_main_item_view
 * and makes the card the click listener of the media, like, comment, more and main areas. setData
 * fills the views and keeps the record. setDianZan, setComment and praiseStatusChange then write
 * into that record, so a record must be set first. Clicks go to the DayCityMainItemClickListener
 * with the card, the clicked view and the position from setData.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.custom.CircleImageView;
import com.nornenix.lifecalendar.custom.HomeMediasView;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.util.ScreenUtil;

public class DayCityMainItem extends RelativeLayout implements View.OnClickListener {

	private DayCityMainItemClickListener mDayCityMainItemClickListener;
	// 头像
	private CircleImageView user_head_img;
	// 名称
	private TextView user_name;
	// 时间信息
	private TextView user_time_text;
	// 地址信息
	private TextView usr_addr;
	// 天赞点击
	private RelativeLayout user_tianzan;
	// 评论点击
	private RelativeLayout user_comment;
	//天赞图标
	private ImageView user_tianzan_imge;
	//评论图标
	private ImageView user_comment_imge;
	// 更多
	private RelativeLayout user_more;
	// 主层
	private RelativeLayout day_main_rel;
	// 用户图片
	private HomeMediasView user_imge;
	//用户的文字内容
	private TextView  user_content;
	private TextView usr_tianzan_text;
	private TextView usr_comment_text;
	private LinearLayout location_selector;
    private TextView detail_usr_addr;
	
	private View day_main_item_view;
	
	private RelativeLayout user_detail_addr_rela;
	

	
	private DayRequestRecordResult data;
	private int index;
	/**
	 * Set by setData when the record has no city; onClick then ignores clicks on the main area.
	 */
	private boolean no_addr;
	
	public DayCityMainItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DayCityMainItem(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

	}

	public ImageView getHeadpicImage() {
		return user_head_img;
	}

	public HomeMediasView getUserImage() {
		return user_imge;
	}
	/**
	 * Writes the new like count into the record as well as the label, so the model and the view
	 * stay in step.
	 */
	public void setDianZan(int dian){
		data.like = dian;
		usr_tianzan_text.setText(String.valueOf(dian));
		this.invalidate();
	}
	public void setComment(int comment){
		data.comment = comment;
		usr_comment_text.setText(String.valueOf(comment));
	}
	public DayRequestRecordResult getData(){
		return data;
	}
	public void setResultData(DayRequestRecordResult data){
		this.data = data;
	}
	/**
	 * The three parts are joined only to test for content. A null part becomes the text "null", so
	 * the test fails only when every part is an empty string.
	 */
	public void setDetailAddr(DayRequestRecordResult datas,int cityid){
	    if(datas != null){
	    	String addrss = datas.ppv + datas.pct + datas.pdsc;
	    			if(!addrss.isEmpty()){
	    				user_detail_addr_rela.setVisibility(View.VISIBLE);
	    				detail_usr_addr.setText(datas.ppv +" " +datas.pct+" "+  datas.pdsc);
	    			}
	    	
	    }		
	}
	/**
	 * With a null record only the position changes and the views keep their old contents. Example:
	 * a pct of "" hides the location line and sets no_addr; a non-empty pct shows "ppv pct".
	 */
	public void setData(DayRequestRecordResult data,int index,Bitmap headbm) {
		if (data != null) {
			user_name.setText(data.uname);

			// post is in seconds. getTime turns it into hours-ago or minutes-ago text, or into a
			// date once the post is two or more days old.
			user_time_text.setText(DayCommentItem.getTime(data.post));
			if ( data.pct == null || data.pct.isEmpty()) {
				location_selector.setVisibility(View.GONE);
				no_addr = true;
			}else{
				location_selector.setVisibility(View.VISIBLE);
				usr_addr.setText(data.ppv + " "+ data.pct);
				no_addr = false;
			}
			
			if (!"".equals(data.txt)) {
				
				user_content.setText(data.txt);
				user_content.setVisibility(View.VISIBLE);
			}else{
				user_content.setVisibility(View.GONE);
			}
			usr_tianzan_text.setText(String.valueOf(data.like));
			usr_comment_text.setText(String.valueOf(data.comment));
			// The media grid is laid out against the full screen width, and is hidden when the
			// record has no media.
			if(data != null &&data.getMediaarray() != null && data.getMediaarray().size()!=0){
				user_imge.setVisibility(View.VISIBLE);
				user_imge.setGrowUpItem(data.getMediaarray(),ScreenUtil.screenWidth);
			}else{
				user_imge.setVisibility(View.GONE);
			}
			// Without a bitmap the avatar keeps whatever image it showed before.
			if(headbm != null){
				user_head_img.setImageBitmap(headbm);
			}
			this.data = data;
			praiseStatusChange(data.islike);
		}
		this.index = index;
	}
	/**
	 * 1 means liked and shows the pressed icon; any other value shows the normal one. A record
	 * must be set, because the value is stored back into data.islike.
	 */
	public void praiseStatusChange(final int isLike) {
		user_tianzan_imge.setImageResource(isLike == 1?R.drawable.like_pressed:R.drawable.like_normal);
		data.islike = isLike ;
	}
	public void findViewById() {
		user_head_img = (CircleImageView) this.findViewById(R.id.user_head_img);
		user_name = (TextView) this.findViewById(R.id.user_name);
		user_time_text = (TextView) this.findViewById(R.id.user_time_text);
		usr_addr = (TextView) this.findViewById(R.id.usr_addr);
		user_tianzan = (RelativeLayout) this.findViewById(R.id.user_tianzan);
		user_comment = (RelativeLayout) this.findViewById(R.id.user_comment);
		user_tianzan_imge = (ImageView) this.findViewById(R.id.user_tianzan_imge);
		user_comment_imge = (ImageView) this.findViewById(R.id.user_comment_imge);
		user_more = (RelativeLayout) this.findViewById(R.id.user_more);
		day_main_rel = (RelativeLayout) this.findViewById(R.id.day_main_rel);
		user_imge = (HomeMediasView) this.findViewById(R.id.user_imge);
		user_content = (TextView) this.findViewById(R.id.user_content);
		usr_tianzan_text = (TextView) this.findViewById(R.id.usr_tianzan_text);
		usr_comment_text = (TextView) this.findViewById(R.id.usr_comment_text);
		location_selector = (LinearLayout) this.findViewById(R.id.location_selector);
		day_main_item_view = this.findViewById(R.id.day_main_item_view);
		user_detail_addr_rela = (RelativeLayout) this.findViewById(R.id.user_detail_addr_rela);
		detail_usr_addr = (TextView) this.findViewById(R.id.detail_usr_addr);
		day_main_item_view.setVisibility(View.GONE);
		user_imge.setOnClickListener(this);
		user_tianzan.setOnClickListener(this);
		user_comment.setOnClickListener(this);
		user_more.setOnClickListener(this);
		day_main_rel.setOnClickListener(this);
	}

	/**
	 * Passes the card itself along with the clicked child, so the listener can call getData,
	 * setDianZan or praiseStatusChange on it.
	 */
	@Override
	public void onClick(View v) {
		// 没有地址时主层点击不做处理
		if(v.getId() == R.id.day_main_rel  && no_addr == true){
			
		} else if (mDayCityMainItemClickListener != null) {
			mDayCityMainItemClickListener.onClick(this, v, index);
		}
	}

	public void setDayCityMainItemClickListener(
			DayCityMainItemClickListener tDayCityMainItemClickListener) {
		this.mDayCityMainItemClickListener = tDayCityMainItemClickListener;
	}

	public static interface DayCityMainItemClickListener {

		public void onClick(DayCityMainItem view, View v, int position);

	}

}
