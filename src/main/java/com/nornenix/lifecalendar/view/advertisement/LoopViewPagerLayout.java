/*
 * Builds an endless banner from a ViewPager and a row of dots that follows the selected page. When
 * there are two or more banners, the adapter reports 10000 pages and maps each one to a banner by
 * remainder. A main-thread Handler reposts one runnable that moves the pager on one page every
 * loop_ms. A scroller put into the pager by reflection makes every page move last loop_duration
 * ms. Detaching from the window pauses the runnable but leaves isLoop set, so reattaching resumes
 * it.
 */
package com.nornenix.lifecalendar.view.advertisement;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.nornenix.lifecalendar.view.advertisement.entity.LoopStyle;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * An endlessly looping banner: a pager over the banners with a row of dots for the current one.
 * Once started it moves on one banner every loop_ms milliseconds, each move taking loop_duration
 * ms, and from the last banner goes on to the first. Set up in the order initializeView,
 * setLoop_ms/setLoop_duration/setLoop_style, initializeData, setLoopDataListener, startLoop.
 */
public class LoopViewPagerLayout extends RelativeLayout {

	/** One banner: its image (a URL, or "#" and a drawable id) and its title. */
	public static class BannerInfo<T> {
		public T url;
		public String title;

		public BannerInfo(T url, String title) {
			this.url = url;
			this.title = title;
		}
	}

	public interface OnBannerItemClickListener {
		void onBannerClick(int index, ArrayList<BannerInfo> banner);
	}

	public interface OnLoadImageViewListener {
		/** Puts the banner's image (object is its url) into view. */
		void onLoadImageView(ImageView view, Object object);
	}

	private ViewPager mViewPager;
	private LinearLayout mIndicatorLayout;
	/**
	 * Delay between automatic moves in ms; the runnable reads it each time it reposts itself.
	 */
	private int loop_ms = 4000;
	/**
	 * Length of each page move in ms; the scroller reads it at every scroll, so a change applies
	 * from the next move.
	 */
	private int loop_duration = 800;
	private LoopStyle loop_style = LoopStyle.Empty;
	private ArrayList<BannerInfo> bannerInfos;
	private OnBannerItemClickListener onBannerItemClickListener;
	private OnLoadImageViewListener onLoadImageViewListener;
	private boolean isLoop = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable loopRunnable = new Runnable() {
		@Override
		public void run() {
			// Each run moves one page on and reposts itself, so the chain ends by itself once the
			// loop is stopped or fewer than two banners remain.
			if (isLoop && mViewPager != null && bannerInfos != null && bannerInfos.size() > 1) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				handler.postDelayed(this, loop_ms);
			}
		}
	};

	public LoopViewPagerLayout(Context context) {
		super(context);
	}

	public LoopViewPagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoopViewPagerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Builds the pager and the dot row anew, dropping earlier banners. */
	public void initializeView() {
		// Stopping first keeps a pending run from moving a pager that is about to be replaced.
		stopLoop();
		removeAllViews();
		bannerInfos = null;
		mViewPager = new ViewPager(getContext());
		addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mIndicatorLayout = new LinearLayout(getContext());
		mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		mIndicatorLayout.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.bottomMargin = dp(6);
		addView(mIndicatorLayout, lp);
	}

	public void setLoop_ms(int loop_ms) {
		this.loop_ms = loop_ms;
	}

	public void setLoop_duration(int loop_duration) {
		this.loop_duration = loop_duration;
	}

	public void setLoop_style(LoopStyle loop_style) {
		this.loop_style = loop_style;
	}

	/** Makes page moves take loop_duration ms. */
	public void initializeData(Context context) {
		if (mViewPager == null) {
			initializeView();
		}
		// Sets the pager's scroller field by reflection; if that field is absent or not
		// accessible, the exception is swallowed and moves keep the pager's default speed.
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(mViewPager, new FixedSpeedScroller(context));
		} catch (Exception e) {
			// The pager keeps its own scroll speed.
		}
	}

	/** Sets the banners and their click and image-loading listeners. */
	public void setLoopDataListener(OnBannerItemClickListener clickListener, OnLoadImageViewListener loadListener,
			ArrayList<BannerInfo> data) {
		if (mViewPager == null) {
			initializeView();
		}
		onBannerItemClickListener = clickListener;
		onLoadImageViewListener = loadListener;
		bannerInfos = data;
		mIndicatorLayout.removeAllViews();
		int count = data == null ? 0 : data.size();
		// Dots are made only for two or more banners, so a single banner shows no indicator.
		for (int i = 0; i < count && count > 1; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = dp(3);
			lp.rightMargin = dp(3);
			mIndicatorLayout.addView(dot, lp);
		}
		mViewPager.setAdapter(new LoopPagerAdapter());
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// Start in the middle so that the pager can go back as well as on.
		if (count > 1) {
			int middle = LoopPagerAdapter.MAX / 2;
			// Rounds the middle page down to a multiple of count so the first page shown is banner
			// 0: with 3 banners, 5000 - 5000 % 3 = 4998, and 4998 % 3 = 0.
			mViewPager.setCurrentItem(middle - middle % count, false);
		}
		selectDot(mViewPager.getCurrentItem());
	}

	public ArrayList<BannerInfo> getdata() {
		return bannerInfos;
	}

	public boolean isLoop() {
		return isLoop;
	}

	/** Starts moving on; with one banner or none there is nothing to loop. */
	public void startLoop() {
		// Clearing any pending run first means a second startLoop call never adds a second chain
		// that would move pages twice as fast.
		handler.removeCallbacks(loopRunnable);
		if (bannerInfos != null && bannerInfos.size() > 1) {
			isLoop = true;
			handler.postDelayed(loopRunnable, loop_ms);
		}
	}

	public void stopLoop() {
		isLoop = false;
		handler.removeCallbacks(loopRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the pending callback is dropped; isLoop keeps its value so onAttachedToWindow can
		// start again.
		handler.removeCallbacks(loopRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isLoop) {
			startLoop();
		}
	}

	private void selectDot(int position) {
		// With no dots the loop body never runs, so position % count is never worked out with
		// count 0. With 3 dots, page 4999 lights dot 1.
		int count = mIndicatorLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position % count ? 0xFFFFFFFF : 0x88FFFFFF);
			mIndicatorLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dp(int value) {
		// Converts dp to pixels, truncating: 6 dp at density 1.5 gives 9 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private class LoopPagerAdapter extends PagerAdapter {
		static final int MAX = 10000;

		@Override
		public int getCount() {
			int count = bannerInfos == null ? 0 : bannerInfos.size();
			// Two or more banners get MAX pages so the pager can keep moving forward; one banner
			// or none gets the real count, and nothing loops.
			return count > 1 ? MAX : count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps the endless page number onto a banner; index is captured so a click reports the
			// banner's place in the list, not the page number.
			final int index = position % bannerInfos.size();
			ImageView imageView = new ImageView(container.getContext());
			if (onLoadImageViewListener != null) {
				onLoadImageViewListener.onLoadImageView(imageView, bannerInfos.get(index).url);
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onBannerItemClickListener != null) {
						onBannerItemClickListener.onBannerClick(index, bannerInfos);
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private class FixedSpeedScroller extends Scroller {
		FixedSpeedScroller(Context context) {
			super(context, new Interpolator() {
				@Override
				public float getInterpolation(float t) {
					// Quintic ease-out: (t - 1)^5 + 1 rises fast and slows near the end, and at t
					// = 0.5 it is already 0.96875.
					t -= 1.0f;
					return t * t * t * t * t + 1.0f;
				}
			});
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Both overloads ignore the requested duration and use loop_duration, so swipes and
			// programmatic moves take the same time.
			super.startScroll(startX, startY, dx, dy, loop_duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, loop_duration);
		}
	}
}
