/*
 * A full-screen image viewer that reads a list of local paths or URLs from the intent and pages
 * through them in a ViewPager. A page counter such as 3/5 is kept in step with the current page.
 * The adapter builds one ImageView per page when the pager asks for it and removes it when the
 * pager discards it. Tapping any image finishes the activity.
 */
package com.nornenix.lifecalendar.activity.photos;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;

/**
 * 查看大图：extras "selectImage" 为图片（本地路径或网址）列表，"position" 为起始序号（字符串），
 * "isShow" 为 true 时只看一张图（如头像），不显示页码。点击图片返回。
 */
public class ShowBigPicActivity extends BaseActivity {

	private ViewPager mViewPager;
	private TextView mIndexText;
	private ArrayList<String> mImages;
	private boolean hideIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_pic);
		mViewPager = (ViewPager) findViewById(R.id.big_pic_pager);
		mIndexText = (TextView) findViewById(R.id.big_pic_index);

		// A missing list becomes an empty one, so the adapter reports zero pages instead of
		// dereferencing null.
		mImages = getIntent().getStringArrayListExtra("selectImage");
		if (mImages == null) {
			mImages = new ArrayList<String>();
		}
		hideIndex = getIntent().getBooleanExtra("isShow", false);
		// The start position arrives as a string, with 0 given to toInt as the fallback. An
		// out-of-range value is also reset to 0, so an empty list still starts at page 0.
		int position = StringUtil.toInt(getIntent().getStringExtra("position"), 0);
		if (position < 0 || position >= mImages.size()) {
			position = 0;
		}

		mViewPager.setAdapter(new BigPicAdapter());
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		mViewPager.setCurrentItem(position);
		// The listener only handles later page changes, so the counter for the starting page is
		// set directly here.
		showIndex(position);
	}

	private void showIndex(int position) {
		// The counter is hidden in single-image mode and for lists of zero or one image. Otherwise
		// it shows a 1-based index: position 2 of 5 images reads 3/5.
		if (hideIndex || mImages.size() < 2) {
			mIndexText.setVisibility(View.GONE);
		} else {
			mIndexText.setVisibility(View.VISIBLE);
			mIndexText.setText((position + 1) + "/" + mImages.size());
		}
	}

	private class BigPicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself, so an identity comparison is enough,
			// and destroyItem can remove the object directly as a view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ShowBigPicActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			String path = mImages.get(position);
			// Paths starting with '/' go to the local-file loader. Everything else, including
			// null, goes to loadPhotoNormal. Both loaders use the same default image.
			if (path != null && path.startsWith("/")) {
				BitmapXUtils.getInstance(ShowBigPicActivity.this).loadLocalPhoto(imageView, path, R.drawable.defaultitemimage);
			} else {
				BitmapXUtils.getInstance(ShowBigPicActivity.this).loadPhotoNormal(imageView, path, R.drawable.defaultitemimage);
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
