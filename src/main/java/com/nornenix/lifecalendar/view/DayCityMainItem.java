/*
 * Feed-list row view that shows one DayRequestRecordResult: author name, relative post time,
 * optional location, text, media grid, like and comment counts, and like state. The public
 * findViewById() must run once, after the row's children exist and before any setter, because it
 * resolves every child view and registers this row as click listener on five of them. setData
 * fills those views and keeps the record, and setDianZan, setComment and praiseStatusChange later
 * update that record in place so the display and the data stay in step. Clicks go, with the row
 * and its index, to one DayCityMainItemClickListener.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.common.CircleImageView;
import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.List;

public class DayCityMainItem  extends RelativeLayout implements View.OnClickListener {
    private CircleImageView user_head_img;
    private TextView user_name;
    private TextView user_time_text;
    private TextView usr_addr;
    private RelativeLayout user_tianzan;
    private RelativeLayout user_comment;
    private ImageView user_tianzan_imge;
    private ImageView user_comment_imge;
    private RelativeLayout user_more;
    private RelativeLayout day_main_rel;
    private HomeMediasView user_imge;
    private TextView user_content;
    private TextView usr_tianzan_text;
    private TextView usr_comment_text;
    private LinearLayout location_selector;
    private View day_main_item_view;
    private RelativeLayout user_detail_addr_rela;
    private TextView detail_usr_addr;
    private int index;
    private Context mContext;
    private DayCityMainItemClickListener mDayCityMainItemClickListener;
    private DayRequestRecordResult data;
    private boolean no_addr;

    public DayCityMainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DayCityMainItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only stores the context, which is later used for the screen width; child views stay null
     * until findViewById() runs.
     */
    private void init(Context context) {
        mContext = context;
    }

    /**
     * A null bitmap falls back to the default head drawable instead of clearing the image.
     */
    public void setHeadPic(Bitmap bm) {
        if (bm != null) {
            user_head_img.setImageBitmap(bm);
        } else {
            user_head_img.setImageResource(R.drawable.daylife_user_head);
        }
    }

    /**
     * A null or empty list hides the media grid; otherwise the grid is laid out against the full
     * screen width.
     */
    public void setUserPic(List<DayMedia> mediaList) {
        if (mediaList != null && mediaList.size() != 0) {
            user_imge.setVisibility(View.VISIBLE);
            user_imge.setGrowUpItem(mediaList, ScreenUtil.getScreenWidth(mContext));
        } else {
            user_imge.setVisibility(View.GONE);
        }
    }

    public ImageView getHeadpicImage() {
        return user_head_img;
    }

    public HomeMediasView getUserImage() {
        return user_imge;
    }

    /**
     * Writes the new like count into the held record as well as the label, so data must already be
     * set through setData or setResultData.
     */
    public void setDianZan(int data) {
        this.data.like = data;
        usr_tianzan_text.setText(String.valueOf(data));
        invalidate();
    }

    public void setComment(int data) {
        this.data.comment = data;
        usr_comment_text.setText(String.valueOf(data));
    }

    public DayRequestRecordResult getData() {
        return data;
    }

    public void setResultData(DayRequestRecordResult data) {
        this.data = data;
    }

    /**
     * Shows the detail address row only when the province, city and detail text together are
     * non-empty, and displays the three joined by spaces.
     */
    public void setDetailAddr(DayRequestRecordResult data, int hight) {
        if (data != null) {
            String add = data.ppv + data.pct + data.pdsc;
            if (!add.isEmpty()) {
                user_detail_addr_rela.setVisibility(View.VISIBLE);
                detail_usr_addr.setText(data.ppv + " " + data.pct
                        + " " + data.pdsc);
            }
        }


    }

    /**
     * When data is null nothing is shown or stored, but the index is still updated.
     */
    public void setData(DayRequestRecordResult data, int index, Bitmap headbm) {
        if (data != null) {
            user_name.setText(data.uname);
            user_time_text
                    .setText(DayCommentItem.getTime(data.post));
            // The location line depends only on the city field. For example, ppv "A" with pct "B"
            // shows "A B", while an empty or null pct hides the line and sets no_addr, which later
            // blocks clicks on the main area.
            if (data.pct != null && !data.pct.isEmpty()) {
                location_selector.setVisibility(View.VISIBLE);
                usr_addr.setText(data.ppv + " " + data.pct);
                no_addr = false;
            } else {
                location_selector.setVisibility(View.GONE);
                no_addr = true;
            }
            // Only the exact empty string hides the text view.
            if (!"".equals(data.txt)) {
                user_content.setText(data.txt);
                user_content.setVisibility(View.VISIBLE);
            } else {
                user_content.setVisibility(View.GONE);
            }
            usr_tianzan_text.setText(String.valueOf(data.like));
            usr_comment_text.setText(String.valueOf(data.comment));

            if (data != null && data.getMediaarray() != null && data.getMediaarray().size() != 0) {
                user_imge.setVisibility(View.VISIBLE);
                user_imge.setGrowUpItem(data.getMediaarray(), ScreenUtil.getScreenWidth(mContext));
            } else {
                user_imge.setVisibility(View.GONE);
            }
            // A null bitmap keeps whatever head image the view already had.
            if (headbm != null) {
                user_head_img.setImageBitmap(headbm);
            }
            // The record is stored before praiseStatusChange runs, because that method writes
            // islike back into it.
            this.data = data;
            praiseStatusChange(data.islike);
        }
        this.index = index;
    }

    /**
     * An islike of 1 shows the pressed icon and any other value shows the normal one; the value is
     * copied into the held record, so data must be set first.
     */
    public void praiseStatusChange(int isLike){
        user_tianzan_imge.setImageResource(isLike==1? R.drawable.like_pressed : R.drawable.like_normal);
        data.islike = isLike;
    }

    /**
     * Overloads View.findViewById with no arguments; the calls inside resolve to the inherited
     * findViewById(int). It also hides day_main_item_view each time it runs.
     */
    public void findViewById() {
        user_head_img = (CircleImageView) findViewById(R.id.user_head_img);
        user_name = (TextView) findViewById(R.id.user_name);
        user_time_text = (TextView) findViewById(R.id.user_time_text);
        usr_addr = (TextView) findViewById(R.id.usr_addr);
        user_tianzan = (RelativeLayout) findViewById(R.id.user_tianzan);
        user_comment = (RelativeLayout) findViewById(R.id.user_comment);
        user_tianzan_imge = (ImageView) findViewById(R.id.user_tianzan_imge);
        user_comment_imge = (ImageView) findViewById(R.id.user_comment_imge);
        user_more = (RelativeLayout) findViewById(R.id.user_more);
        day_main_rel = (RelativeLayout) findViewById(R.id.day_main_rel);
        user_imge = (HomeMediasView) findViewById(R.id.user_imge);
        user_content = (TextView) findViewById(R.id.user_content);
        usr_tianzan_text = (TextView) findViewById(R.id.usr_tianzan_text);
        usr_comment_text = (TextView) findViewById(R.id.usr_comment_text);
        location_selector = (LinearLayout) findViewById(R.id.location_selector);
        day_main_item_view = findViewById(R.id.day_main_item_view);
        user_detail_addr_rela = (RelativeLayout) findViewById(R.id.user_detail_addr_rela);
        detail_usr_addr = (TextView) findViewById(R.id.detail_usr_addr);
        day_main_item_view.setVisibility(View.GONE);
        user_imge.setOnClickListener(this);
        user_tianzan.setOnClickListener(this);
        user_comment.setOnClickListener(this);
        user_more.setOnClickListener(this);
        day_main_rel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Main-area clicks are dropped for records without a city, matching the hidden location
        // line; all other clicks reach the listener when one is set.
        if (v.getId() == R.id.day_main_rel && no_addr)
            return;
        if (mDayCityMainItemClickListener!=null) {
            mDayCityMainItemClickListener.onClick(this,v,index);
        }
    }

    public void setDayCityMainItemClickListener(DayCityMainItemClickListener tDayCityMainItemClickListener) {
        this.mDayCityMainItemClickListener = tDayCityMainItemClickListener;
    }

    public interface DayCityMainItemClickListener {

        void onClick(DayCityMainItem tDayCityMainItem, View v, int index);

    }

}
