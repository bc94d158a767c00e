/*
 * Holds four prebuilt pages and fills them with horoscope data. Each setter stores its bean and
 * writes it straight into its page through bind, so a page updates even while it is on screen.
 * bind walks data, points and contents with null checks, so a missing part blanks its fields
 * instead of failing.
 */
package com.nornenix.lifecalendar.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.ConstellationsBean;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.view.Layout_ratingbar;

import java.util.List;

/**
 * 星座运势的四页：今日、明日、本周、本月，页面依次显示 todayConstellation、tomorrowConstellation、weekConstellation、monthConstellation
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> mViews;
	private ConstellationsBean todayConstellation;// 今日
	private ConstellationsBean tomorrowConstellation;// 明日
	private ConstellationsBean weekConstellation;// 本周
	private ConstellationsBean monthConstellation;// 本月

	public ViewPagerAdapter(List<View> views) {
		mViews = views;
	}

	public ConstellationsBean getTodayConstellation() {
		return todayConstellation;
	}

	/**
	 * Can be called before the pages are shown, because the data goes directly into the prebuilt
	 * views.
	 */
	public void setTodayConstellation(ConstellationsBean todayConstellation) {
		this.todayConstellation = todayConstellation;
		bind(0, todayConstellation);
	}

	public ConstellationsBean getTomorrowConstellation() {
		return tomorrowConstellation;
	}

	public void setTomorrowConstellation(ConstellationsBean tomorrowConstellation) {
		this.tomorrowConstellation = tomorrowConstellation;
		bind(1, tomorrowConstellation);
	}

	public ConstellationsBean getWeekConstellation() {
		return weekConstellation;
	}

	public void setWeekConstellation(ConstellationsBean weekConstellation) {
		this.weekConstellation = weekConstellation;
		bind(2, weekConstellation);
	}

	public ConstellationsBean getMonthConstellation() {
		return monthConstellation;
	}

	public void setMonthConstellation(ConstellationsBean monthConstellation) {
		this.monthConstellation = monthConstellation;
		bind(3, monthConstellation);
	}

	/** 把运势填进第 position 页；没有数据时清空 */
	private void bind(int position, ConstellationsBean bean) {
		// With fewer than four pages, the setters for the missing pages do nothing.
		if (mViews == null || position >= mViews.size()) {
			return;
		}
		View view = mViews.get(position);
		// Any level may be null; a null bean sets every rating to 0 and every text to empty.
		ConstellationsBean.DataBean data = bean == null ? null : bean.getData();
		ConstellationsBean.PointsBean points = data == null ? null : data.getPoints();
		ConstellationsBean.ContentsBean contents = data == null ? null : data.getContents();

		setRating(view, R.id.rating_all, points == null ? null : points.getAll());
		setRating(view, R.id.rating_love, points == null ? null : points.getLove());
		setRating(view, R.id.rating_career, points == null ? null : points.getCareer());
		setRating(view, R.id.rating_money, points == null ? null : points.getMoney());
		setRating(view, R.id.rating_health, points == null ? null : points.getHealth());

		setText(view, R.id.colors, data == null ? null : data.getLuckly_color());
		setText(view, R.id.number, data == null ? null : data.getNumbers());
		setText(view, R.id.supeixingzuo, data == null ? null : data.getFriends());

		setText(view, R.id.tv_content_all, contents == null ? null : contents.getAll());
		setText(view, R.id.tv_content_love, contents == null ? null : contents.getLove());
		setText(view, R.id.tv_content_career, contents == null ? null : contents.getCareer());
		setText(view, R.id.tv_content_money, contents == null ? null : contents.getMoney());
		setText(view, R.id.tv_content_health, contents == null ? null : contents.getHealth());
	}

	private void setText(View page, int id, String text) {
		TextView tv = (TextView) page.findViewById(id);
		// A field missing from the page layout is skipped.
		if (tv != null) {
			tv.setText(text == null ? "" : text);
		}
	}

	private void setRating(View page, int id, String points) {
		Layout_ratingbar bar = (Layout_ratingbar) page.findViewById(id);
		if (bar != null) {
			// Points arrive as strings and are converted with StringUtil.toInt; the second
			// argument 2 is passed to Layout_ratingbar.setRating as it stands.
			bar.setRating(points == null ? 0 : StringUtil.toInt(points), 2);
		}
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// The add is skipped when the view already has a parent, so the same view is never added
		// twice; after destroyItem removes it, the next call adds it again.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is removed; its filled-in data stays, so the page shows the same content
		// when it is added back.
		container.removeView((View) object);
	}
}
