/*
 * Comment row view that keeps its RequestCommentResult and head image view and forwards clicks,
 * together with that result, to a DayCommentItemClickListener. Its static getTime, also used by
 * DayCityMainItem, turns a post timestamp into relative-time text.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.daylife.RequestCommentResult;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DayCommentItem extends RelativeLayout implements View.OnClickListener {

    private RequestCommentResult result;
    private ImageView user_head_img;
    private int index = 0;
    private DayCommentItemClickListener listener;

    public DayCommentItem(Context context) {
        super(context);
    }

    public DayCommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayCommentItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The head image view is looked up only after inflation, so getImageHead returns null before
     * then.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        user_head_img = (ImageView) findViewById(R.id.user_head_img);
    }

    /**
     * Takes a time in seconds, multiplied by 1000 for Date, and compares it with the Date header
     * of an HTTP response from a remote server. On any exception it falls back to the device
     * clock. The connection is opened on the calling thread.
     */
    public static String getTime(long date){
        String format = null;
        Date postDate = new Date(date*1000);
        try{
            URL url = new URL("http://www.bjtime.cn");//取得资源对象
            URLConnection uc = url.openConnection();//生成连接对象
            uc.connect(); //发出连接
            long ld = uc.getDate(); //取得网站日期时间
            Date bjdate = new Date(ld);

            // Splits the gap into whole days, remaining hours, and remaining minutes minus 10. For
            // example, 1 h 30 min gives day 0 and hour 1, while 25 min gives min 15.
            long diff = bjdate.getTime() - postDate.getTime();//时间差
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long min = (diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000)
                    / (60 * 1000)-10;
            // A gap under 10 minutes makes min negative, and it is reported as 1; so the fixed
            // text below appears only when the raw minutes are exactly 10.
            if (min < 0) {
                min = 1;
            }
            // Exactly one whole day uses the day count with a suffix, and two days or more switch
            // to a yyyy-MM-dd date of the post. Smaller gaps fall through to hours, then minutes.
            if (day > 0 && day < 2) {
                format = day + "\u5929\u524d";
            } else if (day > 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.CHINA);
                format = sdf.format(postDate);
            } else if(hour > 0){
                format = hour + "\u5c0f\u65f6\u524d";
            }else if(0 == min){
                format = "\u521a\u521a" ;
            } else {
                format = min + "\u5206\u949f\u524d";
            }
        } catch (Exception e) {
            // Same calculation as above, with the device clock in place of the server date.
            Date deviceDate = new Date(System.currentTimeMillis());
            long diff = deviceDate.getTime() - postDate.getTime();//时间差
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long min = (diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000)
                    / (60 * 1000)-10;
            if (min < 0) {
                min = 1;
            }
            if (day > 0 && day < 2) {
                format = day + "\u5929\u524d";
            } else if (day > 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.CHINA);
                format = sdf.format(postDate);
            } else if(hour > 0){
                format = hour + "\u5c0f\u65f6\u524d";
            }else if(0 == min){
                format = "\u521a\u521a" ;
            } else {
                format = min + "\u5206\u949f\u524d";
            }
        }


        return format;
    }

    public void setRequestCommentResult(RequestCommentResult result) {
        this.result = result;
    }

    public ImageView getImageHead() {
        return user_head_img;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                if (listener != null) {
                    listener.onClick(v, result, index);
                }
                break;
        }
    }


    public void setDayCommentItemClickListener(DayCommentItemClickListener listener) {
        this.listener = listener;
    }

    public interface DayCommentItemClickListener {

        void onClick(View v, RequestCommentResult result, int index);

    }
}
