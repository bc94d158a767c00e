package com.nornenix.lifecalendar.widget.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带翻页过渡效果的ViewPager。Standard为普通平移，CubeOut为页面像立方体外侧一样转过。
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, CubeOut
	}

	/** 翻页的滑动状态 */
	public enum State {
		IDLE, GOING_LEFT, GOING_RIGHT
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private State mState;

	public JazzyViewPager(Context context) {
		this(context, null);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == SCROLL_STATE_DRAGGING) {
					mState = State.IDLE;
				}
			}
		});
		setPageTransformer(false, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				if (mEffect == TransitionEffect.CubeOut && mState != null && position >= -1 && position <= 1) {
					page.setPivotX(position < 0 ? page.getWidth() : 0f);
					page.setPivotY(page.getHeight() * 0.5f);
					page.setRotationY(90f * position);
				} else {
					page.setRotationY(0f);
				}
			}
		});
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	/** 设置滑动状态；null表示下一次换页不带过渡（如首尾循环跳转） */
	public void setmState(State state) {
		mState = state;
	}
}
