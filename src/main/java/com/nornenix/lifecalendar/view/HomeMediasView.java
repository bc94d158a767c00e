/*
 * Shows up to six media thumbnails of one day as tiles inside a RelativeLayout. setGrowUpItem
 * sizes each tile from the given width, places it by margins and starts a thumbnail load through
 * BitmapXUtils. The first load for each thumbnail key registers its view in lruCache, so that
 * mhandler can send progress and completion messages back to that view. getThumbnailWidth picks
 * the thumbnail width for a tile from the tile count and position, and taps on a tile reach the
 * OnItemClickListener with the tile's position.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeMediasView extends RelativeLayout {

    private Context mContext;

    /**
     * Views of the current tiles, rebuilt by each setGrowUpItem call with a non-empty list; its
     * size is the tile count, at most six, which getFirstPhotoThumbUrl passes to
     * getThumbnailWidth.
     */
    private List<ProgressImageView> imgList;

    private BitmapXUtils mBitmapXUtils;

    private int mWidth = 0;

    int ly = 0;
    /**
     * Set in the same call as imgList, so a non-null value means imgList is non-null too.
     */
    private List<DayMedia> mMediaList;

    private int mImageWidthAll = 0;
    private int mImageWidthHalf = 0;
    private int mImageWidthTwoThird = 0;
    private int mImageWidthOneThird = 0;

    int cacheSize = 1024 * 1024 * 16;
    /**
     * Maps a thumbnail key to the view whose load reports progress. LruCache counts each entry as
     * one unless sizeOf is overridden, so cacheSize bounds the number of entries.
     */
    LruCache<String, ProgressImageView> lruCache = new LruCache<String, ProgressImageView>(cacheSize);

    public HomeMediasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        mBitmapXUtils = BitmapXUtils.getInstance(mContext);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * Returns the thumbnail URL of the first item at tile 0's width. The result is null before any
     * non-empty list was set, or when building the URL throws; in that case the exception is also
     * written to the log file.
     */
    public String getFirstPhotoThumbUrl(){
        String url = null;
        try {
            if(mMediaList != null && mMediaList.size() > 0) {
                url = mBitmapXUtils.getThumbPhotoUrl(mMediaList.get(0).resurl, getThumbnailWidth(imgList.size(), 0));
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
        return url;
    }

    /**
     * Handles load messages for views registered in lruCache, with the thumbnail key in obj. 100
     * ends the progress display, redraws the view and drops the key so that a later load can
     * register again. 101 shows arg1 as the progress. 102 shows a load-failure toast.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    lruCache.get((String)msg.obj).closeProgress();
                    lruCache.get((String)msg.obj).invalidate();
                    lruCache.remove((String)msg.obj);
                    break;
                case 101:
                    lruCache.get((String)msg.obj).setProgress(msg.arg1);
                    break;
                case 102:
                    ToastUtil.showToast(mContext, "图片加载失败");
            }
        }
    };

    private OnItemClickListener onItemclickListener;

    public void setOnItemclickListener(OnItemClickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Gap in pixels between neighbouring tiles.
     */
    private static final int imagePadding = 4;

    /**
     * Lays out up to six thumbnails of the list in width pixels (one full tile; two halves; a
     * two-thirds tile with two thirds beside it; two rows of halves; two halves over three
     * thirds; a two-thirds tile, two thirds beside it and three thirds below) and loads each one,
     * its progress coming back through mhandler. A null or empty list leaves the view as it was.
     */
    public void setGrowUpItem(List<DayMedia> mediaList, int width) {
        if (mediaList == null || mediaList.size() <= 0) {
            return;
        }
        removeAllViews();
        mMediaList = mediaList;
        imgList = new ArrayList<ProgressImageView>();
        mWidth = width;
        mImageWidthAll = mWidth;
        // Worked for width 300: half = 296 / 2 = 148, two-thirds = 292 / 3 * 2 = 194, one-third =
        // 292 / 3 - 2 = 95. Two stacked thirds plus the gap (95 + 4 + 95 = 194) match the height
        // of the two-thirds tile.
        mImageWidthHalf = (mWidth - imagePadding) / 2;
        mImageWidthTwoThird = (mWidth - imagePadding * 2) / 3 * 2;
        mImageWidthOneThird = (mWidth - imagePadding * 2) / 3 - 2;
        // Offsets of the tile that follows a half, a third or a two-thirds tile, gap included; for
        // width 300 these are 152, 99 and 198.
        int half = mImageWidthHalf + imagePadding;
        int third = mImageWidthOneThird + imagePadding;
        int big = mImageWidthTwoThird + imagePadding;
        // {size, left, top} of each tile
        int[][] tiles;
        switch (mMediaList.size()) {
        case 1:
            tiles = new int[][] { { mImageWidthAll, 0, 0 } };
            break;
        case 2:
            tiles = new int[][] { { mImageWidthHalf, 0, 0 }, { mImageWidthHalf, half, 0 } };
            break;
        case 3:
            tiles = new int[][] { { mImageWidthTwoThird, 0, 0 }, { mImageWidthOneThird, big, 0 },
                    { mImageWidthOneThird, big, third } };
            break;
        case 4:
            tiles = new int[][] { { mImageWidthHalf, 0, 0 }, { mImageWidthHalf, half, 0 },
                    { mImageWidthHalf, 0, half }, { mImageWidthHalf, half, half } };
            break;
        case 5:
            tiles = new int[][] { { mImageWidthHalf, 0, 0 }, { mImageWidthHalf, half, 0 },
                    { mImageWidthOneThird, 0, half }, { mImageWidthOneThird, third, half },
                    { mImageWidthOneThird, third * 2, half } };
            break;
        // Six or more items use the six-tile layout, so items after the sixth are not shown.
        default:
            tiles = new int[][] { { mImageWidthTwoThird, 0, 0 }, { mImageWidthOneThird, big, 0 },
                    { mImageWidthOneThird, big, third }, { mImageWidthOneThird, 0, big },
                    { mImageWidthOneThird, third, big }, { mImageWidthOneThird, third * 2, big } };
            break;
        }
        // Tile i shows media item i; in every case of the switch the list holds at least as many
        // items as there are tiles.
        for (int i = 0; i < tiles.length; i++) {
            final int position = i;
            ProgressImageView image = new ProgressImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemclickListener != null) {
                        onItemclickListener.onItemClick(position);
                    }
                }
            });
            // Tiles are square, and their position comes only from margins measured from the
            // parent's top-left corner.
            LayoutParams params = new LayoutParams(tiles[i][0], tiles[i][0]);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.leftMargin = tiles[i][1];
            params.topMargin = tiles[i][2];
            addView(image, params);
            imgList.add(image);
            // The load asks for the tile's thumbnail width, not its pixel size, and the same width
            // goes into the key stored in lruCache.
            int thumbWidth = getThumbnailWidth(tiles.length, i);
            String url = mMediaList.get(i).getResurl();
            String key = mBitmapXUtils.getThumbPhotoUrl(url, thumbWidth);
            // One load per key reports progress: mhandler drops the key on its 100 message, so a
            // second tracked load of the same picture (the item is set again before the first
            // finished) would find no view. Further loads of that picture just display it.
            if (lruCache.get(key) == null) {
                lruCache.put(key, image);
                mBitmapXUtils.loadPhotoByWidth(image, url, thumbWidth, mhandler);
            } else {
                mBitmapXUtils.loadPhotoByWidth(image, url, thumbWidth);
            }
        }
    }

    /**
     * Returns 640 for a single tile. It returns 480 for both tiles of two, for position 0 of three
     * or of six and more, and for positions 0 and 1 of five. Every other tile gets 320, including
     * all four tiles of four and any length below one. Example: length 5, position 3 gives 320.
     */
    public static int getThumbnailWidth(int length, int position) {
        int thumbWidth = 480;
        if (length == 1) {
            thumbWidth = 640;
        } else if (length == 2) {
            thumbWidth = 480;
        } else if (length == 3) {
            if (position == 0) {
                thumbWidth = 480;
            } else {
                thumbWidth = 320;
            }
        } else if (length == 4) {
            thumbWidth = 320;
        } else if (length == 5) {
            if (position == 0 || position == 1) {
                thumbWidth = 480;
            } else {
                thumbWidth = 320;
            }
        } else if (length >= 6) {
            if (position == 0) {
                thumbWidth = 480;
            } else {
                thumbWidth = 320;
            }
        } else {
            thumbWidth = 320;
        }

        return thumbWidth;
    }
}
