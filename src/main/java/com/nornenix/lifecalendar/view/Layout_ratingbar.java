/*
 * A horizontal row of five 16dp star images built in code; setRating repaints each star as full,
 * half or empty from a score.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornenix.lifecalendar.R;

/**
 * 五颗星的评分条（星座运势的综合评分）
 */
public class Layout_ratingbar extends LinearLayout {
	private static final int STAR_COUNT = 5;
	private final ImageView[] stars = new ImageView[STAR_COUNT];

	public Layout_ratingbar(Context context) {
		this(context, null);
	}

	public Layout_ratingbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < STAR_COUNT; i++) {
			stars[i] = new ImageView(context);
			stars[i].setImageResource(R.drawable.rec_star_empty);
			addView(stars[i], new LayoutParams(size, size));
		}
	}

	/**
	 * 显示评分：score 为分数，pointsPerStar 为一颗星代表的分数（如 10 分制每星 2 分），
	 * 余下不少于半颗星的分数显示半颗星
	 */
	public void setRating(int score, int pointsPerStar) {
		// A zero or negative step is treated as 1, so the division below cannot fail.
		if (pointsPerStar <= 0) {
			pointsPerStar = 1;
		}
		int full = score / pointsPerStar;
		// A half star needs a remainder of at least half a star: score 7 at 2 per star gives 3
		// full stars and a half fourth star, while score 6 gives 3 full stars and no half.
		boolean half = (score % pointsPerStar) * 2 >= pointsPerStar && score % pointsPerStar != 0;
		for (int i = 0; i < STAR_COUNT; i++) {
			// Scores worth five or more stars simply fill all five.
			if (i < full) {
				stars[i].setImageResource(R.drawable.rec_star_full);
			} else if (i == full && half) {
				stars[i].setImageResource(R.drawable.rec_star_half);
			} else {
				stars[i].setImageResource(R.drawable.rec_star_empty);
			}
		}
	}
}
