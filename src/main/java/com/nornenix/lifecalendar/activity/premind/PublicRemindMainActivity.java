/*
 * Hosts a three-page tabbed screen: a ViewPager over three fragments (recommended, type list,
 * mine) with three clickable tab headers above it. Tab clicks and page swipes both go through
 * changePage. changePage logs a per-tab analytics event and restyles the headers. The selected tab
 * gets the skin colour, a coloured indicator bar and larger text, while the others turn grey with
 * white bars. The skin colour is read once in onCreate, before the title bar and the first tab are
 * painted with it.
 */
package com.nornenix.lifecalendar.activity.premind;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseFragmentActivity;
import com.nornenix.lifecalendar.activity.premind.fragment.PublicRemindMineFragment;
import com.nornenix.lifecalendar.activity.premind.fragment.PublicRemindRecommendFragment;
import com.nornenix.lifecalendar.activity.premind.fragment.PublicRemindTypeListFragment;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.common.CommonTopView;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.util.UmengUtil;

/**
 * 公众提醒
 *
 */
public class PublicRemindMainActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private CommonTopView mTitleLayout;
	private TextView mTvList, mTvType, mTvMine;
	private View mVList, mVType, mVMine;
	private ViewPager mViewPager;
	private float txtSizeChecked, txtSizeN;
	private int mTxtColor, gColor;
	/**
	 * Public static flag that the mine fragment sets to true when a reservation is cancelled; this
	 * class neither reads nor resets it.
	 */
	public static boolean IS_CHANGE = false;

	/**
	 * Fragments are created once per activity instance and handed out by position through the
	 * adapter; their order 0, 1, 2 must match the tab ids handled in onClick and changePage.
	 */
	private Fragment[] fragments = new Fragment[]{
			PublicRemindRecommendFragment.newInstance(),
			PublicRemindTypeListFragment.newInstance(),
			PublicRemindMineFragment.newInstance(),
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_remind);

		// The skin colour is fetched only here, so a skin change shows only after the activity is
		// recreated.
		gColor = getResources().getColor(
				SkinManage.getInstance().getSelectColor(this));
		mTxtColor = getResources().getColor(R.color.dull_gray);
		// Plain floats passed to TextView.setTextSize are taken as scaled pixels: 16 for the
		// selected tab, 14 for the others.
		txtSizeChecked = 16;
		txtSizeN = 14;

		mTitleLayout = (CommonTopView) findViewById(R.id.title_layout);
		mTvList = (TextView) findViewById(R.id.tv_list);
		mTvType = (TextView) findViewById(R.id.tv_type);
		mTvMine = (TextView) findViewById(R.id.tv_mine);
		mVList = findViewById(R.id.v_list);
		mVType = findViewById(R.id.v_type);
		mVMine = findViewById(R.id.v_mine);

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		// A limit of 3 keeps every page's neighbours alive, so with three pages no fragment view
		// is torn down while swiping.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swipes restyle the tabs through the same path as clicks.
				changePage(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mTitleLayout.setBackgroundColor(gColor);
		// Page 0 is the default, so its bar and label are painted as selected here directly rather
		// than through changePage, which would also log an analytics event.
		mVList.setBackgroundColor(gColor);
		mTvList.setTextColor(gColor);
		mTitleLayout.setTitleText("公众提醒");
		mTitleLayout.setNextTextVisibility(View.GONE);
		mTitleLayout.setCloseSaveLayout();
		mTitleLayout.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.layout_list).setOnClickListener(this);
		findViewById(R.id.layout_type).setOnClickListener(this);
		findViewById(R.id.layout_mine).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_list:
				// Moves the pager and restyles the headers; the page listener also reacts to the
				// resulting page change.
				mViewPager.setCurrentItem(0);
				changePage(0);
				break;
			case R.id.layout_type:
				mViewPager.setCurrentItem(1);
				changePage(1);
				break;
			case R.id.layout_mine:
				mViewPager.setCurrentItem(2);
				changePage(2);
				break;
		}
	}

	private void changePage(int position) {
		// Each case paints exactly one bar and one label in the skin colour; positions outside 0
		// to 2 change nothing.
		switch (position) {
			case 0:
				UmengUtil.setViewOnClickEvent(this, UmengTag.public_remind_menu1);
				mVList.setBackgroundColor(gColor);
				mVType.setBackgroundColor(Color.WHITE);
				mVMine.setBackgroundColor(Color.WHITE);
				mTvList.setTextColor(gColor);
				mTvType.setTextColor(mTxtColor);
				mTvMine.setTextColor(mTxtColor);
				mTvList.setTextSize(txtSizeChecked);
				mTvType.setTextSize(txtSizeN);
				mTvMine.setTextSize(txtSizeN);
				break;
			case 1:
				UmengUtil.setViewOnClickEvent(this, UmengTag.public_remind_menu2);
				mVList.setBackgroundColor(Color.WHITE);
				mVType.setBackgroundColor(gColor);
				mVMine.setBackgroundColor(Color.WHITE);
				mTvList.setTextColor(mTxtColor);
				mTvType.setTextColor(gColor);
				mTvMine.setTextColor(mTxtColor);
				mTvList.setTextSize(txtSizeN);
				mTvType.setTextSize(txtSizeChecked);
				mTvMine.setTextSize(txtSizeN);
				break;
			case 2:
				UmengUtil.setViewOnClickEvent(this, UmengTag.public_remind_menu3);
				mVList.setBackgroundColor(Color.WHITE);
				mVType.setBackgroundColor(Color.WHITE);
				mVMine.setBackgroundColor(gColor);
				mTvList.setTextColor(mTxtColor);
				mTvType.setTextColor(mTxtColor);
				mTvMine.setTextColor(gColor);
				mTvList.setTextSize(txtSizeN);
				mTvType.setTextSize(txtSizeN);
				mTvMine.setTextSize(txtSizeChecked);
				break;
		}
	}

	class ViewPagerAdapter extends FragmentPagerAdapter {

		ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// Matches a page view to its fragment by comparing against the fragment's root view.
			return ((Fragment) obj).getView() == v;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}
	}

}
