/*
 * Binds a list of DayRequestRecordResult posts to day_main_item rows, filling in author, place,
 * time, text, a media grid, counts, like state and the post's inline comments. Each getView call
 * binds one row from mRecordArray, caching its child views in a ViewHolder stored in the view's
 * tag, and reusing or adding comment TextViews inside the row. Like, comment, reply, share,
 * report, delete and input taps go to the one ClickListener set through setClickListener, each
 * with the row position and its record. Taps on media or on the activity flag start activities
 * directly. The isActivity and isComeFrom flags, fixed at construction, choose which logo a row
 * shows and whether the more button deletes or reports.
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
import com.nornenix.lifecalendar.activity.weather.share.DayActivitiesDetails;
import com.nornenix.lifecalendar.view.DayCommentItem;
import com.nornenix.lifecalendar.activity.daylife.DayPictureBrowseActivity;
import com.nornenix.lifecalendar.view.HomeMediasView;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesListResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DayDetailsAdapter_DayLife extends BaseAdapter {

    /**
     * Used to inflate rows, read the stored user settings and string resources, and start
     * DayPictureBrowseActivity and DayActivitiesDetails.
     */
    private Context mContext;
    /**
     * Starts empty, so getCount is 0 until setmRecordArray supplies a list; the adapter keeps the
     * caller's list reference and reads it on each getView call.
     */
    private List<DayRequestRecordResult> mRecordArray;
    /**
     * Passed to HomeMediasView.setGrowUpItem so the media grid can size itself to the screen
     * width.
     */
    private int screenWidth;
    /**
     * May stay null; every click handler checks it before calling, so taps do nothing until
     * setClickListener runs.
     */
    private ClickListener mClickListener;
    private boolean isActivity; // 是否是专题的Item；
    private RequestActivitiesListResult currentAcitivity; // 当前专题的活动；
    /**
     * Set from outside and sent as the currentHeight extra when the hot flag opens
     * DayActivitiesDetails; it is read when the tap happens, not when the row is bound.
     */
    private int currentHeight;
    private BitmapXUtils mBitmapUtils; // 图片加载
    /**
     * Overwritten by getView's search whenever a row's actid matches an entry in currentAcitivity;
     * when nothing matches it keeps the previous match, or the empty instance made in the
     * constructor, so it is not null before any match.
     */
    private RequestActivitiesResult activitiesResult; // 活动详情的结果集
    /**
     * True makes the more button read as delete and call onDeleteClick; false makes it read as
     * report and call onReportClick.
     */
    private boolean isComeFrom = false ; //是否是从个人中心传过来的标识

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
	 * Builds an empty adapter; rows appear only after setmRecordArray and a data-change
	 * notification, and both flags stay fixed for the adapter's life.
	 */
	public DayDetailsAdapter_DayLife(Context mContext, int screenWidth,boolean isActivity,boolean isComeFrom) {
        this.mContext = mContext;
        mRecordArray = new ArrayList<>();
        this.screenWidth = screenWidth;
        this.isActivity=isActivity; //isActivity是否显示专题logo
        mBitmapUtils = BitmapXUtils.getInstance(mContext);
        activitiesResult = new RequestActivitiesResult() ;
        this.isComeFrom=isComeFrom ;
    }

    @Override
    public int getCount() {
        // Null-safe because setmRecordArray accepts null; a null list shows no rows.
        return mRecordArray == null ? 0 : mRecordArray.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; otherwise position must be within the list's size or get
        // throws.
        return mRecordArray == null ? null : mRecordArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they do not stay with a record when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	// Final copy captured by the click listeners below; each listener reports the position the
    	// row had when it was last bound.
    	final int itemPosition  = position ;
        final DayRequestRecordResult itemInfo = mRecordArray.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated with a null root, so the findViewById lookups that follow run only once per
            // new view and are then cached in the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.day_main_item, null);
            viewHolder = new ViewHolder();
            viewHolder.useIcon =(ImageView) convertView.findViewById(R.id.user_head_img);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.day_user_name_item);
            viewHolder.userAddress = (TextView) convertView.findViewById(R.id.detail_usr_addr);
            viewHolder.userAddressNow = (TextView) convertView.findViewById(R.id.detail_usr_addr_now);
            viewHolder.userReport = (ImageView) convertView.findViewById(R.id.user_comment_report);
            viewHolder.userTime = (TextView) convertView.findViewById(R.id.day_release_time);
            viewHolder.picDetails = (TextView) convertView.findViewById(R.id.user_content);
            viewHolder.homeMediasView = (HomeMediasView) convertView.findViewById(R.id.timeline_item_hmv);
            viewHolder.dianZan = (RelativeLayout) convertView.findViewById(R.id.user_tianzan);
            viewHolder.userComment = (RelativeLayout) convertView.findViewById(R.id.user_comment);
            viewHolder.dianzanIamge = (ImageView) convertView.findViewById(R.id.user_tianzan_imge);
            viewHolder.userlike = (TextView) convertView.findViewById(R.id.usr_tianzan_text);
            viewHolder.userCommentCount = (TextView) convertView.findViewById(R.id.usr_comment_text);
            viewHolder.allCommentCount = (TextView) convertView.findViewById(R.id.day_item_comment_count);
            viewHolder.userShare = (RelativeLayout) convertView.findViewById(R.id.day_share_details);
            viewHolder.userInputMessage = (TextView) convertView.findViewById(R.id.day_input_message);
            viewHolder.activityIv = (ImageView) convertView.findViewById(R.id.show_activity_logo);
            viewHolder.listComment = (LinearLayout) convertView.findViewById(R.id.day_item_comments);
            viewHolder.userAddressNowimage = (ImageView) convertView.findViewById(R.id.detail_usr_addr_now_image);
            viewHolder.iconActivityLogo = (ImageView) convertView.findViewById(R.id.iv_img_hot_flag);
            viewHolder.detetLayout=(RelativeLayout) convertView.findViewById(R.id.user_more) ;
            viewHolder.myday_release_time = (TextView) convertView.findViewById(R.id.day_release_time);
            viewHolder.mTvDayDeleteOrRepart = (TextView) convertView.findViewById(R.id.user_delete_or_repart) ;  //如果是别人则显示为“举报”文字
            viewHolder.mIvRepart =(ImageView) convertView.findViewById(R.id.user_comment_report) ;  //如果是自己的话则不显示
            convertView.setTag(viewHolder);
        } else {
            // A recycled view keeps its earlier holder, so every field below has to be reset for
            // this record or it would still show the previous row's content.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // If the shared image loader has been cancelled, it is resumed so this row's head icon can
        // load.
        if (mBitmapUtils.isCancelled()) {
            mBitmapUtils.resume();
        }
        //如果是我的天下 
        if(isComeFrom){
        	 // The label and icon set here match what the detetLayout click does at the end of
        	 // this method, which reads the same flag.
        	 viewHolder.mTvDayDeleteOrRepart.setText("删除");
             viewHolder.mIvRepart.setVisibility(View.INVISIBLE);
        }else{ //否则为“举报功能”
        	 viewHolder.mTvDayDeleteOrRepart.setText("举报");
        	 viewHolder.mIvRepart.setVisibility(View.VISIBLE);
        }
        // Any exception while reading the stored user id, head URL or name is printed and skipped;
        // the icon and name then keep what the recycled view showed, and the rest of the row still
        // binds.
        try {
        	 long uid = DayLifeBaseUtil.getDaylifeUserID(mContext);
        	 String pathIcon = DayLifeBaseUtil.getUserHeadUrl(mContext);
        	 // The signed-in user's own posts use the locally stored head URL instead of the
        	 // record's; an empty stored URL falls through to the record's uhead, then to the
        	 // default head image.
        	 if(uid == itemInfo.uid && !"".equals(pathIcon)){ //当前用户使用自己的头像地址
        		 mBitmapUtils.loadPhotoNormal(viewHolder.useIcon,pathIcon);
        	 }else if(!itemInfo.uhead.isEmpty()){
        		mBitmapUtils.loadHeadIconNormal(viewHolder.useIcon, itemInfo.uhead, R.drawable.daylife_user_head,new BitmapUtilsShareItemPic());
        	 }else{ //否则就是默认头像；
        		viewHolder.useIcon.setImageResource(R.drawable.daylife_user_head);
        	 }
        	 
        	 String userName = DayLifeBaseUtil.initUserName(mContext);
        	 // The current user's own posts show the name from initUserName rather than the
        	 // record's uname.
        	 if(uid == itemInfo.uid){
        		 viewHolder.userName.setText(userName);
        	 }else{
        		 viewHolder.userName.setText(itemInfo.uname);
        	 }
        }catch (Exception e){
        	e.printStackTrace();
        }
        
        // userAddress shows pct alone, while userAddressNow below shows ppv, pct and pdsc joined
        // by tabs.
        viewHolder.userAddress.setText(itemInfo.pct);
        // The place line and its icon are hidden only when all three fields are null or empty; if
        // any one is set, all three are shown, e.g. "A\tB\tC".
        if (StringUtil.isNullOrEmpty(itemInfo.ppv) && StringUtil.isNullOrEmpty(itemInfo.pct)
                && StringUtil.isNullOrEmpty(itemInfo.pdsc)) {
            viewHolder.userAddressNowimage.setVisibility(View.GONE);
            viewHolder.userAddressNow.setVisibility(View.GONE);
        } else {
            viewHolder.userAddressNowimage.setVisibility(View.VISIBLE);
            viewHolder.userAddressNow.setVisibility(View.VISIBLE);
            viewHolder.userAddressNow.setText(new StringBuilder(String.valueOf(itemInfo.ppv)).append("\t").append(itemInfo.pct)
                    .append("\t").append(itemInfo.pdsc));
        }
        // Both TextViews get the same post time formatted by DayCommentItem.getTime.
        viewHolder.userTime.setText(DayCommentItem.getTime(itemInfo.post));
        viewHolder.myday_release_time.setText(DayCommentItem.getTime(itemInfo.post)); //设置时间


        // Null or empty text hides the description view so no blank gap is left.
        if (TextUtils.isEmpty(itemInfo.txt)) {
            viewHolder.picDetails.setVisibility(View.GONE);
        } else {
            viewHolder.picDetails.setVisibility(View.VISIBLE);
            viewHolder.picDetails.setText(itemInfo.txt);
        }

        // With isActivity the plain topic logo is used; otherwise the hot flag is used and made
        // clickable. Either one is hidden only when actid is the empty string.
        if (isActivity) { //按专题隐藏与显示
            viewHolder.activityIv.setVisibility("".equals(itemInfo.getActid())?View.GONE:View.VISIBLE);
        } else {
        	viewHolder.iconActivityLogo.setVisibility("".equals(itemInfo.getActid())?View.GONE:View.VISIBLE);
        	// This linear search replaces the shared activitiesResult field rather than storing a
        	// per-row value. The field would be read when the click fires, not when the row was
        	// bound, so the value is captured per row below before the click reads it.
        	if(currentAcitivity != null  && currentAcitivity.activities.size() > 0){
        		
        		// Skipped when currentAcitivity is null or has no activities, leaving
        		// activitiesResult unchanged; otherwise the loop stops at the first aid equal to
        		// this row's actid.
        		for(RequestActivitiesResult result: currentAcitivity.activities){
        			if(itemInfo.getActid().equals(result.aid)){
        				activitiesResult = result ;
        				break ;
        			}
        		}
        	}
        	final RequestActivitiesResult rowActivitiesResult = activitiesResult ;
        	viewHolder.iconActivityLogo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens DayActivitiesDetails with the captured activity as the serializable
					// "activities" extra, together with the adapter's current height.
					Intent intent  = new Intent(mContext, DayActivitiesDetails.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("activities", rowActivitiesResult);
					intent.putExtra("currentHeight", currentHeight) ;
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
        }

        // Counts are shown as plain numbers; allCommentCount wraps the comment count in its label,
        // so 3 comments gives "全部评论(3)".
        viewHolder.userlike.setText(new StringBuilder(itemInfo.like+ ""));
        viewHolder.userCommentCount.setText(new StringBuilder((itemInfo.comment) + ""));
        viewHolder.allCommentCount.setText("全部评论("+itemInfo.comment+")");
        
        // With no media the grid is hidden; otherwise it is rebuilt from this record's list at
        // screen width.
        if (itemInfo.getMediaarray()==null||itemInfo.getMediaarray().size() == 0) {
            viewHolder.homeMediasView.setVisibility(View.GONE);
        }else{
            viewHolder.homeMediasView.setVisibility(View.VISIBLE);
            viewHolder.homeMediasView.setGrowUpItem(itemInfo.getMediaarray(), screenWidth);
        }
        

        // Set even when the grid is hidden; on a tap it sends the whole media list, the tapped
        // index under the key "postion", and the post text.
        viewHolder.homeMediasView.setOnItemclickListener(new HomeMediasView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, DayPictureBrowseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", (Serializable) itemInfo.getMediaarray());
                intent.putExtra("value", bundle);
                intent.putExtra("postion", position);
                intent.putExtra("content",itemInfo.txt);
                mContext.startActivity(intent);
            }
        });
        // Comment lines are TextViews kept inside listComment across recycling: existing children
        // are rebound first, surplus ones hidden, and new ones added only when the record has more
        // comments than there are children.
        if(itemInfo.getCmtarray()!=null&&itemInfo.getCmtarray().size()>0) {
            viewHolder.listComment.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssb;
            int childCount = viewHolder.listComment.getChildCount();
           int listSize=itemInfo.getCmtarray().size();
            int firstHidden=listSize;
            // 隐藏多余的复用评论行
            if(firstHidden<childCount){
                // Example: a recycled row with 5 children showing a post with 2 comments hides
                // children 2 to 4, and the loop below rebinds 0 and 1.
                for(int i=firstHidden;i<childCount;i++){
                    TextView tv=(TextView) viewHolder.listComment.getChildAt(i);
                    tv.setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < itemInfo.getCmtarray().size(); i++) {
                final int currentPostion = i;
                CommentRecor commentRecor=itemInfo.getCmtarray().get(i);
                TextView tv;
                // Children at or beyond childCount don't exist yet, so the else branch creates and
                // appends them; they stay in the row for later reuse.
                if (i < childCount) {
                    tv = (TextView) viewHolder.listComment.getChildAt(i);
                    // A null or empty atuname means a plain comment, shown as "name:comment" with the
                    // name and colon coloured. For uname "Tom", the span covers 0 to 4.
                    if (commentRecor.atuname == null || "".equals(commentRecor.atuname)) {
                        String comments = commentRecor.comment;
                        ssb = new SpannableStringBuilder();
                        ssb.append(commentRecor.getUname() + ":");
                        // With SPAN_EXCLUSIVE_EXCLUSIVE, text appended later does not
                        // take on the colour.
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), 0, commentRecor.getUname()
                                .length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(comments);
                        tv.setText(ssb);
                    } else {
                        // Reply format is uname, then the reply string, then "atuname:", then the
                        // comment, with uname and "atuname:" coloured. For uname "Ann", a reply
                        // string of length 2 and atuname "Bob", hfsy is 5 and the second span
                        // covers 5 to 9, which is "Bob:".
                        ssb = new SpannableStringBuilder();
                        ssb.append(commentRecor.getUname());
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), 0, commentRecor.getUname()
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(mContext.getResources().getString(R.string.reply));
                        ssb.append(commentRecor.atuname + ":");
                        // Offset where atuname begins: the uname length plus the reply string
                        // length.
                        int hfsy = (commentRecor.getUname().length() + mContext.getResources().getString(R.string.reply)
                                .length());
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), hfsy, hfsy
                                + commentRecor.atuname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(commentRecor.comment);
                        tv.setText(ssb);
                    }
                    // A reused child may have been hidden by an earlier bind with fewer comments,
                    // so it is made visible again.
                    tv.setVisibility(View.VISIBLE);
                } else {
                    // Creates a new line when the row has fewer children than comments; the text
                    // is built exactly as in the reuse branch above.
                    tv = new TextView(mContext);
                    if (commentRecor.atuname == null || "".equals(commentRecor.atuname)) {
                        String comments = commentRecor.comment;
                        ssb = new SpannableStringBuilder();
                        ssb.append(commentRecor.getUname() + ":");
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), 0, commentRecor.getUname()
                                .length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(comments);
                        tv.setText(ssb);
                    } else {
                        ssb = new SpannableStringBuilder();
                        ssb.append(commentRecor.getUname());
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), 0, commentRecor.getUname()
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(mContext.getResources().getString(R.string.reply));
                        ssb.append(commentRecor.atuname + ":");
                        int hfsy = (commentRecor.getUname().length() + mContext.getResources().getString(R.string.reply).length());
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00C2FF")), hfsy,
                                hfsy+ commentRecor.atuname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(commentRecor.comment);
                        tv.setText(ssb);
                    }
                    // Full width with wrapped height, so each comment spans the container's width.
                    LinearLayout.LayoutParams lltext=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(lltext);
                    viewHolder.listComment.addView(tv);
                }
                // Each line reports the row position and its own comment index, captured as
                // currentPostion, so the listener can tell which comment was tapped.
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) {
                            mClickListener.onResposeComment(v, itemInfo,position,currentPostion);
                        }
                    }
                });
            }
        }else{
            // A post with no comments hides the whole container, but its children are kept for the
            // next record bound to this view.
            viewHolder.listComment.setVisibility(View.GONE);
        }
        // An islike of 1 shows the pressed like image; any other value shows the normal one.
        viewHolder.dianzanIamge.setBackgroundResource(itemInfo.getIslike()==1?R.drawable.like_pressed:R.drawable.like_normal);
        // 点赞事件
        viewHolder.dianZan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onPraiseClick(itemPosition, itemInfo);
                }
            }
        });

        // 评论事件
        viewHolder.userComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onCommentClick(v, itemInfo, itemPosition);
                }
            }
        });

        // 分享
        viewHolder.userShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onShareClick(itemPosition, itemInfo);
                }
            }
        });

        // 举报
        viewHolder.userReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // userReport always reports, while detetLayout below reports only when isComeFrom
                // is false.
                if (mClickListener != null) {
                    mClickListener.onReportClick(itemPosition, itemInfo);
                }
            }
        });

        // 输入框
        viewHolder.userInputMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onInputClick(itemPosition, v, itemInfo);
                }
            }
        });
        
        
        
        //点击弹出举报或者删除 
        viewHolder.detetLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete or report is chosen from isComeFrom, matching the label set near the
				// start of getView.
				if(mClickListener != null){
					if(isComeFrom){ //如果是从我的天下过来的，则点击认为是删除该条目
						mClickListener.onDeleteClick(itemPosition, itemInfo);
					}else{
						mClickListener.onReportClick(itemPosition, itemInfo);
					}
				}
			}
		});
        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null turns off all row callbacks.
     */
    public void setClickListener(ClickListener l) {
        mClickListener = l;
    }

    /**
     * Callbacks for row actions; each receives the record and the row position as of that row's
     * last bind.
     */
    public interface ClickListener {
    	
        public void onReportClick(int current,DayRequestRecordResult dRequestRecordResult);

        /**
         * position is the row, and postion is the index of the tapped comment within the record's
         * comment list.
         */
        public void onResposeComment(View view, DayRequestRecordResult itemInfo,int position,int postion);

        public void onCommentClick(View view, DayRequestRecordResult itemInfo, int currentPostion);

        public void onInputClick(int currentPostion, View view, DayRequestRecordResult itemInforesult);

        public void onPraiseClick(int currentPostion, DayRequestRecordResult itemInfo);

        public void onShareClick(int current,DayRequestRecordResult dRequestRecordResult);
        
        public void onDeleteClick(int current,DayRequestRecordResult dRequestRecordResult) ; 
    }

    /**
     * Caches a row's child views in the convertView tag so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
    	
        private ImageView useIcon;
        private TextView userName; //用户名
        private TextView userAddress; //用户地址
        private TextView userAddressNow;//当前的地址
        private ImageView userAddressNowimage;//当前地址图标
        private ImageView userReport;//举报背景
        private TextView userTime; //发表时间
        private TextView picDetails; //描述信息
        private HomeMediasView homeMediasView; //图片
        private ImageView dianzanIamge;// 点赞的图片
        private RelativeLayout dianZan; //点赞按钮
        private RelativeLayout userComment;//点击评论
        private TextView userlike; //点赞个数
        private TextView userCommentCount; //评论个数
        private TextView allCommentCount; //全部评论
        private RelativeLayout userShare; //分享功能
        private TextView userInputMessage;//编辑框
        private ImageView activityIv;
        private ImageView iconActivityLogo ;
        private LinearLayout listComment;
        private RelativeLayout detetLayout ;
        private TextView myday_release_time ; //显示时间 
        private TextView mTvDayDeleteOrRepart; //显示的标识  
        private ImageView mIvRepart ; //显示背景
    }

    /**
     * Returns the list object the adapter reads, not a copy, so changes made to it show once the
     * list is notified.
     */
    public List<DayRequestRecordResult> getmRecordArray() {
        return mRecordArray;
    }

    /**
     * Stores the reference without notifying, so callers need to call notifyDataSetChanged
     * afterwards; null is accepted and yields no rows.
     */
    public void setmRecordArray(List<DayRequestRecordResult> mRecordArray) {
        this.mRecordArray = mRecordArray;
    }

    /**
     * Load callback passed to loadHeadIconNormal for other users' head icons; it places the loaded
     * bitmap into the row's ImageView.
     */
    public class BitmapUtilsShareItemPic extends BitmapLoadCallBack<ImageView> {
        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                    BitmapLoadFrom from) {
            String name = from.name();
            if ((name.equals(BitmapLoadFrom.MEMORY_CACHE))
                    || (name.equals(BitmapLoadFrom.class))) {
                Bitmap t = container.getDrawingCache();
                if (t == null) {
                    container.setImageBitmap(bitmap);
                }
            } else {
                container.setImageBitmap(bitmap);
            }
        }

        /**
         * A failed load does nothing here, so the view keeps whatever it already shows.
         */
        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        }
    }
}
