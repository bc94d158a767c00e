package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.photo.PhotoAibum;
import com.nornenix.lifecalendar.model.photo.PhotoItem;
import com.nornenix.lifecalendar.view.PhotoGridItemView;

import java.util.ArrayList;

/**
 * Grid adapter for photos; when gl_arr is null it shows the album's bitmap list instead.
 */
public class PhotoAdappter extends BaseAdapter {

    private Context context;
    private PhotoAibum aibum;
    private ArrayList<PhotoItem> gl_arr;
    private BitmapUtils bitmapUtils;

    public PhotoAdappter(Context context, PhotoAibum aibum, ArrayList<PhotoItem> gl_arr) {
        this.context = context;
        this.aibum = aibum;
        this.gl_arr = gl_arr;

        // One BitmapUtils per adapter, with the same placeholder used while loading and on
        // failure.
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.defaultitemimage); //加载中默认显示图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.defaultitemimage);
    }


    @Override
    public int getCount() {
        if (gl_arr == null) {
            // With no gl_arr, a missing album or bitmap list counts as empty.
            return aibum == null || aibum.getBitList() == null ? 0 : aibum.getBitList().size();
        } else {
            return gl_arr.size();
        }
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public PhotoItem getItem(int position) {

        if (gl_arr == null) {
            // Out-of-range positions give null on the album path, but gl_arr.get throws for them.
            return aibum == null || aibum.getBitList() == null || aibum.getBitList().size() <= position ? null : aibum.getBitList().get(position);
        } else {
            return gl_arr.get(position);
        }
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout file.
     * You can also create an entirely new View object if sub-classing a standard View. ArrayAdapter
     * can be instantiated directly with fixed layout parameters.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhotoGridItemView photoItemView;
        if (convertView == null) {
            photoItemView = new PhotoGridItemView(context);
            // Cells fill their grid slot; the layout params are only set when a cell is first
            // created.
            photoItemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Recycled views are assumed to be PhotoGridItemView, as this adapter only ever
            // creates that type.
            photoItemView = (PhotoGridItemView) convertView;
        }

        if (gl_arr == null) {
            // The album path does no null checks here, so it relies on getCount having reported a
            // non-empty list.
            photoItemView.SetBitmap(aibum.getBitList().get(position), bitmapUtils, photoItemView);

            boolean flag = aibum.getBitList().get(position).isSelect();
            // Checked state is restored on every bind since recycled cells keep the previous row's
            // state; the gl_arr path does not set it.
            photoItemView.setChecked(flag);


        } else {
            photoItemView.SetBitmap(gl_arr.get(position), bitmapUtils, photoItemView);
        }

        return photoItemView;
    }
}
