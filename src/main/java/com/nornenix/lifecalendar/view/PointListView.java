/*
 * Horizontal row of dot indicators. setPointSize rebuilds one 8 dp dot with 5 dp side margins for
 * each position. setSelection shows the pressed image on the dot at the chosen position and the
 * normal image on all the others.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PointListView extends LinearLayout {

    private int size;
    private int selectedPosition = 0;
    private List<ImageView> imgList;
    private int width = 10;
    private int margin = 5;

    public PointListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setPointSize(int size) {
        // Each call drops the old dots, so every new dot shows the normal image until setSelection
        // is called again.
        this.size = size;
        removeAllViews();
        width = ScreenUtil.dip2px(8f);
        margin = ScreenUtil.dip2px(5f);

        imgList = new ArrayList<ImageView>();
        for (int i = 0; i < this.size; i++) {
            ImageView img = new ImageView(getContext());
            LayoutParams params = new LayoutParams(width, width);
            params.setMargins(margin, 0, margin, 0);
            img.setImageResource(R.drawable.icon_point_normal);
            addView(img, params);
            imgList.add(img);
        }
    }

    /**
     * A position outside the row leaves every dot normal, and a call before setPointSize changes
     * no image; in both cases the position is still stored.
     */
    public void setSelection(int position) {
        selectedPosition = position;
        if(imgList != null) {
            for(int i = 0;i < imgList.size();i ++){
                if(i != selectedPosition){
                    imgList.get(i).setImageResource(R.drawable.icon_point_normal);
                }else{
                    imgList.get(i).setImageResource(R.drawable.icon_point_pressed);
                }
            }
        }
    }

}
