/*
 * Lays out up to six media thumbnails as square ImageViews inside a RelativeLayout, picks one of
 * six fixed grid arrangements from the list size, and reports taps to a listener by list position.
 * setGrowUpItem is the entry point: it clears old children, works out tile sizes from the given
 * width, and calls the matching addImageState method to build and place the views. It then asks
 * the shared BitmapXUtils to load each tile's image at a width chosen by getThumbnailWidth. The
 * builders place tiles relative to earlier ones by view ID, so each tile must be in imgList before
 * a later index refers to it. getFirstPhotoThumbUrl uses the same width rule and needs
 * setGrowUpItem to have run first.
 */
package com.nornenix.lifecalendar.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.daylife.model.DayMedia;
import com.nornenix.lifecalendar.util.BitmapXUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMediasView extends RelativeLayout {

	/**
	 * Each constant equals a media list size; setGrowUpItem switches on the size to pick the
	 * layout, and any size above six falls through to the six-tile layout.
	 */
	private static final int imageState1 = 1;
	private static final int imageState2 = 2;
	private static final int imageState3 = 3;
	private static final int imageState4 = 4;
	private static final int imageState5 = 5;
	private static final int imageState6 = 6;

	/**
	 * Gap between neighbouring tiles, in the same pixel units as the width passed to
	 * setGrowUpItem; it is taken out of the width before the tile sizes are split.
	 */
	private static final int imagePadding = 4;
	private List<DayMedia> mMediaList;
	private OnItemClickListener onItemclickListener;
	/**
	 * Tiles in list order, rebuilt on every setGrowUpItem call; tile i shows mMediaList item i,
	 * which the image loading loop relies on.
	 */
	private List<ImageView> imgList;

	/**
	 * Tile edge lengths come from the width. For width 1000: all is 1000, half is (1000-4)/2 =
	 * 498, two-thirds is (1000-8)/3*2 = 664 and one-third is 330-2 = 328, so a 664 tile, a 4 gap
	 * and a 328 tile take 996.
	 */
	private int mWidth = 0;
	private int mImageWidthAll = 0;
	private int mImageWidthHalf = 0;
	private int mImageWidthTwoThird = 0;
	private int mImageWidthOneThird = 0;

	private BitmapXUtils mBitmapXUtils;
	private Context mContext;

	public HomeMediasView(Context context) {
		super(context);
		mContext = context;
		mBitmapXUtils = BitmapXUtils.getInstance(mContext);
	}

	public HomeMediasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mBitmapXUtils = BitmapXUtils.getInstance(mContext);
	}

	/**
	 * Both overrides only call through to RelativeLayout; sizes come from the LayoutParams set on
	 * each tile.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Rebuilds the grid for a new list. A null or empty list returns early and leaves the tiles
	 * already shown in place. Tiles are square, so the grid height follows from width.
	 */
	public void setGrowUpItem(List<DayMedia> mediaList, int width) {
		if (mediaList == null) {
			return;
		}
		if (mediaList.size() <= 0) {
			return;
		}
		// Old tiles and any count label are removed first, so repeated calls do not stack views.
		removeAllViews();
		mMediaList = mediaList;
		imgList = new ArrayList<ImageView>();

		mWidth = width;
		mImageWidthAll = mWidth;
		mImageWidthHalf = (mWidth - imagePadding)/2;
		mImageWidthTwoThird = (mWidth - imagePadding*2)/3*2;
		mImageWidthOneThird = (mWidth - imagePadding*2)/3 - 2;

		// Sizes 1 to 6 each get their own arrangement; larger lists use the six-tile one, which
		// shows the first six items and adds a count label.
		switch (mMediaList.size()) {
		case imageState1:
			addImageState1();
			break;
		case imageState2:
			addImageState2();
			break;
		case imageState3:
			addImageState3();
			break;
		case imageState4:
			addImageState4();
			break;
		case imageState5:
			addImageState5();
			break;
		case imageState6:
			addImageState6();
			break;

		default:
			addImageState6();
			break;
		}
		// Loads images for the tiles just built, at most six. The total passed is the tile count,
		// not the list size, so a ten-item list uses the six-tile widths: 480 for tile 0 and 320
		// for the rest.
		if(imgList!=null){
			for (int i = 0; i < imgList.size(); i++) {
				mBitmapXUtils.loadPhotoByWidth(imgList.get(i), mMediaList.get(i).getResurl(), getThumbnailWidth(imgList.size(), i));
				if(i >= 5) {
					break;
				}
			}
		}
	}

	/**
	 * Returns the thumbnail URL of the first item at the width its tile used, or null when no list
	 * has been shown; any exception from the lookup is printed and also gives null.
	 */
	public String getFirstPhotoThumbUrl() {
		String url = null;
		try {
			if (mMediaList != null && mMediaList.size() > 0) {
				// imgList.size() is the tile count, so this width matches what setGrowUpItem asked
				// for for tile 0.
				url = mBitmapXUtils.getThumbPhotoUrl(mMediaList.get(0).resurl, getThumbnailWidth(imgList.size(), 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}

	/**
	 * One item: a single full-width square centred in the parent.
	 */
	private void addImageState1() {
		for (int i = 0; i < mMediaList.size(); i++) {
			ImageView image = new ImageView(mContext);
			// IDs are offset per layout (100, 200 ... 600) plus the index; the relative rules in
			// the other builders find earlier tiles by these IDs.
			image.setId(i + 100);
			// Copied into a final local so each handler reports its own index. The listener field
			// is read at click time, so it may be set before or after setGrowUpItem.
			final int position = i;
			image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onItemclickListener != null) {
						onItemclickListener.onItemClick(position);
					}
				}
			});
			LayoutParams paras = new LayoutParams(mImageWidthAll, mImageWidthAll);
			paras.addRule(RelativeLayout.CENTER_IN_PARENT);
			image.setLayoutParams(paras);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image);
			imgList.add(image);
		}
	}

	/**
	 * Two items: two half-width squares side by side, the second to the right of the first after a
	 * padding gap, so width 1000 gives 498 + 4 + 498 = 1000.
	 */
	private void addImageState2() {
		for (int i = 0; i < mMediaList.size(); i++) {
			ImageView image = new ImageView(mContext);
			image.setId(i + 200);
			final int position = i;
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemclickListener != null) {
						onItemclickListener.onItemClick(position);
					}
				}
			});
			LayoutParams paras = new LayoutParams(mImageWidthHalf,mImageWidthHalf);
			switch (i) {
			case 0:
				paras.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				break;
			case 1:
				paras.addRule(RelativeLayout.RIGHT_OF, imgList.get(0).getId());
				paras.leftMargin = imagePadding;

				break;
			}
			image.setLayoutParams(paras);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image);
			imgList.add(image);
		}
	}

	/**
	 * Three items: a two-thirds square on the left with two one-third squares stacked to its
	 * right, the lower one below the upper after a padding gap.
	 */
	private void addImageState3() {
		for (int i = 0; i < mMediaList.size(); i++) {
			ImageView image = new ImageView(mContext);
			image.setId(i + 300);
			final int position = i;
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemclickListener != null) {
						onItemclickListener.onItemClick(position);
					}
				}
			});
			LayoutParams paras = null;
			switch (i) {
			case 0:
				paras = new LayoutParams(
						mImageWidthTwoThird,mImageWidthTwoThird);
				paras.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				break;
			case 1:
				paras = new LayoutParams(
						mImageWidthOneThird, mImageWidthOneThird);
				paras.addRule(RelativeLayout.RIGHT_OF, imgList.get(0).getId());
				paras.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				image.setPadding(imagePadding, 0, 0, 0);
				paras.leftMargin = imagePadding;

				break;
			case 2:
				paras = new LayoutParams(
						mImageWidthOneThird,mImageWidthOneThird);
				paras.addRule(RelativeLayout.RIGHT_OF, imgList.get(0).getId());
				paras.addRule(RelativeLayout.BELOW, imgList.get(1).getId());
				paras.leftMargin = imagePadding;
				paras.topMargin = imagePadding;
				break;
			default:
				paras = new LayoutParams(
						mImageWidthOneThird, mImageWidthOneThird);
				break;
			}
			image.setLayoutParams(paras);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image);
			imgList.add(image);
		}
	}

	/**
	 * Four items: a 2x2 grid of half-width squares; tile 2 goes below tile 0, and tile 3 goes
	 * below tile 1 and to the right of tile 2.
	 */
	private void addImageState4() {
		for (int i = 0; i < mMediaList.size(); i++) {
			ImageView image = new ImageView(mContext);
			image.setId(i + 400);
			final int position = i;
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemclickListener != null) {
						onItemclickListener.onItemClick(position);
					}
				}
			});
			LayoutParams paras = new LayoutParams(
					mImageWidthHalf,mImageWidthHalf);
			switch (i) {
			case 0:
				paras.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				break;
			case 1:
				paras.addRule(RelativeLayout.RIGHT_OF, imgList.get(0).getId());
				paras.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				paras.leftMargin = imagePadding;
				break;
			case 2:
				paras.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				paras.addRule(RelativeLayout.BELOW, imgList.get(0).getId());
				paras.topMargin = imagePadding;
				break;
			case 3:
				paras.addRule(RelativeLayout.BELOW, imgList.get(1).getId());
				paras.addRule(RelativeLayout.RIGHT_OF, imgList.get(2).getId());
				paras.leftMargin = imagePadding;
				paras.topMargin = imagePadding;
				break;
			}
			image.setLayoutParams(paras);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image);
			imgList.add(image);
		}
	}

	/**
	 * Five items: two half-width squares on top and three one-third squares below, each lower tile
	 * placed below a top tile and to the right of its left neighbour.
	 */
	private void addImageState5() {
		for (int i = 0; i < mMediaList.size(); i++) {
			ImageView image = new ImageView(mContext);
			image.setId(i + 500);
			final int position = i;
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemclickListener != null) {
						onItemclickListener.onItemClick(position);
					}
				}
			});
			LayoutParams paras = null;
			switch (i) {
			case 0:
				paras = new LayoutParams(
						mImageWidthHalf,mImageWidthHalf);
				paras.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				paras.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case 1:
				paras = new LayoutParams(
						mImageWidthHalf,mImageWidthHalf);
				paras.addRule(RelativeLayout.RIGHT_OF, imgList.get(0).getId());
				paras.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				paras.leftMargin = imagePadding;
				break;
			case 2:
				paras = new LayoutParams(
						mImageWidthOneThird,mImageWidthOneThird);
				paras.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				paras.addRule(RelativeLayout.BELOW, imgList.get(0).getId());
				paras.topMargin = imagePadding;
				break;
			case 3:
				paras = new LayoutParams(
						mImageWidthOneThird, mImageWidthOneThird);
				// Tile 3 goes below tile 0 and tile 4 below tile 1; both top tiles have the same
				// height, so the lower row lines up.
				paras.addRule(RelativeLayout.BELOW, imgList.get(0).getId());
				paras.addRule(RelativeLayout.RIGHT_OF, imgList.get(2).getId());
				paras.leftMargin = imagePadding;
				paras.topMargin = imagePadding;
				break;
			case 4:
				paras = new LayoutParams(
						mImageWidthOneThird, mImageWidthOneThird);
				paras.addRule(RelativeLayout.BELOW, imgList.get(1).getId());
				paras.addRule(RelativeLayout.RIGHT_OF, imgList.get(3).getId());
				paras.leftMargin = imagePadding;
				paras.topMargin = imagePadding;
				break;
			default:
				paras = new LayoutParams(
						mImageWidthOneThird, mImageWidthOneThird);
				break;
			}
			image.setLayoutParams(paras);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image);
			imgList.add(image);
		}
	}

	/**
	 * Six or more items: a two-thirds square at top left, two one-third squares stacked to its
	 * right, and a row of three one-third squares beneath, filled from the first six list entries.
	 */
	private void addImageState6() {
		for (int i = 0; i < mMediaList.size(); i++) {
			ImageView image = new ImageView(mContext);
			image.setId(i + 600);
			final int position = i;
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemclickListener != null) {
						onItemclickListener.onItemClick(position);
					}
				}
			});
			LayoutParams paras = null;
			switch (i) {
			case 0:
				paras = new LayoutParams(
						mImageWidthTwoThird,mImageWidthTwoThird);
				paras.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				paras.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			case 1:
				paras = new LayoutParams(
						mImageWidthOneThird, mImageWidthOneThird);
				paras.addRule(RelativeLayout.RIGHT_OF, imgList.get(0).getId());
				paras.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				paras.leftMargin = imagePadding;
				break;
			case 2:
				paras = new LayoutParams(
						mImageWidthOneThird,mImageWidthOneThird);
				paras.addRule(RelativeLayout.RIGHT_OF, imgList.get(0).getId());
				paras.addRule(RelativeLayout.BELOW, imgList.get(1).getId());
				paras.leftMargin = imagePadding;
				paras.topMargin = imagePadding;
				break;
			case 3:
				paras = new LayoutParams(
						mImageWidthOneThird, mImageWidthOneThird);
				paras.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				paras.addRule(RelativeLayout.BELOW, imgList.get(0).getId());
				paras.topMargin = imagePadding;
				break;
			case 4:
				paras = new LayoutParams(
						mImageWidthOneThird, mImageWidthOneThird);
				paras.addRule(RelativeLayout.BELOW, imgList.get(0).getId());
				paras.addRule(RelativeLayout.RIGHT_OF, imgList.get(3).getId());
				paras.leftMargin = imagePadding;
				paras.topMargin = imagePadding;
				break;
			case 5:
				paras = new LayoutParams(
						mImageWidthOneThird, mImageWidthOneThird);
				// The last tile goes below tile 2 and to the right of tile 4, which completes the
				// bottom row.
				paras.addRule(RelativeLayout.BELOW, imgList.get(2).getId());
				paras.addRule(RelativeLayout.RIGHT_OF, imgList.get(4).getId());
				paras.leftMargin = imagePadding;
				paras.topMargin = imagePadding;
				break;
			default:
				paras = new LayoutParams(
						mImageWidthOneThird, mImageWidthOneThird);
				break;
			}
			image.setLayoutParams(paras);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image, paras);
			imgList.add(image);
			// Stops after the sixth tile, so lists longer than six still give at most six tiles
			// and six image loads.
			if(i  >= 5) {
				break;
			}
		}
		// For more than six items, a label pinned to the bottom right corner shows the total
		// count, for example 10 for a ten-item list; tapping it reports position 0.
		if(mMediaList.size() > 6) {
			TextView moreTV = new TextView(mContext);
			moreTV.setTextSize(14);
			moreTV.setTextColor(Color.WHITE);
			moreTV.setBackgroundResource(R.drawable.icon_bg_more);
			LayoutParams moreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			moreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			moreTV.setText("查看更多("+mMediaList.size()+")");
			moreTV.setLayoutParams(moreParams);
			moreTV.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onItemclickListener != null) {
						onItemclickListener.onItemClick(0);
					}
				}
			});
			addView(moreTV);
		}
	}

	/**
	 * May be null; taps are then ignored, since each handler checks the field before calling it.
	 */
	public void setOnItemclickListener(OnItemClickListener onItemclickListener) {
		this.onItemclickListener = onItemclickListener;
	}

	/**
	 * Receives the list index of a tapped tile, or 0 when the count label is tapped.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	// Thumbnail width requested for the slot at the given position of the grid layout.
	public static int getThumbnailWidth(int total, int position) {
		// Every branch below sets w: 640 for one tile, 480 for two, 320 for four. For three, five
		// and six or more, the larger leading tiles get 480 and the one-third tiles get 320, so
		// total 5 at position 1 gives 480 and at position 2 gives 320. A zero or negative total
		// gives 320.
		int w = 480;
		if(total == 1) {
			w = 640;
		}
		else if(total == 2) {
			w = 480;
		}
		else if(total == 3) {
			switch (position) {
			case 0:
				w = 480;
				break;
			case 1:
				w = 320;
				break;
			case 2:
				w = 320;
				break;
			default:
				w = 320;
				break;
			}
		}
		else if(total == 4) {
			w = 320;
		}
		else if(total == 5) {
			switch (position) {
			case 0:
				w = 480;
				break;
			case 1:
				w = 480;
				break;
			case 2:
				w = 320;
				break;
			case 3:
				w = 320;
				break;
			case 4:
				w = 320;
				break;
			default:
				w = 320;
				break;
			}
		}
		else if(total >= 6) {
			switch (position) {
			case 0:
				w = 480;
				break;
			default:
				w = 320;
				break;
			}
		}
		else {
			w = 320;
		}
		return w;
	}

}
