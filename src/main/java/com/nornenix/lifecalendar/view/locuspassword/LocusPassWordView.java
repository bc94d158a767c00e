/*
 * Lays out nine hit circles in a centered square 3x3 grid sized in onSizeChanged. pointAt and
 * select turn touches into an ordered list of circle indices, and onDraw draws the path from that
 * list. Each gesture starts afresh on ACTION_DOWN. When the finger lifts, a non-empty path becomes
 * a digit string, so touching 0, 4 and 8 gives 048, and goes to the listener. ACTION_CANCEL clears
 * the path and reports nothing.
 */
package com.nornenix.lifecalendar.view.locuspassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nornenix.lifecalendar.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3x3 九宫格，手指划过的点按顺序连成密码（点的序号 0-8 依次拼成的字符串），
 * 抬手时交给 OnCompleteListener
 */
public class LocusPassWordView extends View {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private OnCompleteListener mCompleteListener;

	/** 九个点的圆心 */
	private final float[][] mPoints = new float[9][2];
	private float mRadius;
	/** 已连上的点（序号） */
	private final List<Integer> mSelected = new ArrayList<Integer>();
	/**
	 * Last finger position, used for the line trailing from the last circle; -1 means there is
	 * none to draw.
	 */
	private float mMoveX = -1, mMoveY = -1;
	private boolean mTouching = false;

	private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LocusPassWordView(Context context) {
		this(context, null);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LocusPassWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		mNormalPaint.setStyle(Paint.Style.STROKE);
		mNormalPaint.setStrokeWidth(2 * density);
		mNormalPaint.setColor(Color.WHITE);
		mSelectPaint.setStyle(Paint.Style.FILL);
		mSelectPaint.setColor(Color.parseColor("#FFB300"));
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(4 * density);
		mLinePaint.setColor(Color.parseColor("#FFB300"));
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	/** 保存（password 为 null 时清除）该用户的手势密码 */
	public void resetPassWord(String userName, String password) {
		SPUtil.putRecordPassword(getContext(), userName, password);
	}

	/** 清除已画的轨迹 */
	public void reset() {
		mSelected.clear();
		mTouching = false;
		mMoveX = mMoveY = -1;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		// A side measured as 0 takes the other side's size, so a view measured as 600 by 0 becomes
		// 600 by 600.
		int side = Math.min(w, h);
		if (side == 0) {
			side = Math.max(w, h);
		}
		setMeasuredDimension(w == 0 ? side : w, h == 0 ? side : h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float side = Math.min(w, h);
		float cell = side / 3f;
		// The offsets center the square in a view that is not square. At 900 by 1200, the side is
		// 900, cells are 300, top is 150 and the radius is 75, so point 4 sits at (450, 600).
		float left = (w - side) / 2f;
		float top = (h - side) / 2f;
		mRadius = cell / 4f;
		for (int i = 0; i < 9; i++) {
			mPoints[i][0] = left + cell * (i % 3) + cell / 2f;
			mPoints[i][1] = top + cell * (i / 3) + cell / 2f;
		}
	}

	/** 落在某个点圆内时返回其序号，否则 -1 */
	private int pointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - mPoints[i][0];
			float dy = y - mPoints[i][1];
			// A hit counts within 1.5 times the drawn radius (2.25 is 1.5 squared), so at radius
			// 75 a touch up to 112.5 px away selects.
			if (dx * dx + dy * dy <= mRadius * mRadius * 2.25f) {
				return i;
			}
		}
		return -1;
	}

	/** 从上一个点连到 index 时，经过的中间点（如 0 到 2 经过 1）一并连上 */
	private void select(int index) {
		// Each point joins only once; a miss (-1) or an already joined point changes nothing.
		if (index < 0 || mSelected.contains(index)) {
			return;
		}
		if (!mSelected.isEmpty()) {
			int last = mSelected.get(mSelected.size() - 1);
			int lr = last / 3, lc = last % 3, r = index / 3, c = index % 3;
			// The midpoint is a grid point only when both the rows and the columns differ by an
			// even amount: 0 to 8 passes through 4 and 0 to 2 through 1, while 0 to 5 passes none.
			if ((lr + r) % 2 == 0 && (lc + c) % 2 == 0) {
				int middle = (lr + r) / 2 * 3 + (lc + c) / 2;
				if (!mSelected.contains(middle)) {
					mSelected.add(middle);
				}
			}
		}
		mSelected.add(index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mSelected.clear();
			mTouching = true;
			select(pointAt(x, y));
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouching) {
				select(pointAt(x, y));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouching) {
				select(pointAt(x, y));
				mTouching = false;
				mMoveX = mMoveY = -1;
				invalidate();
				// Lifting outside every circle still reports the points already joined; a touch
				// that hit none reports nothing.
				if (!mSelected.isEmpty() && mCompleteListener != null) {
					StringBuilder password = new StringBuilder();
					for (int i : mSelected) {
						password.append(i);
					}
					mCompleteListener.onComplete(password.toString());
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			reset();
			return true;
		default:
			break;
		}
		// Stored after the switch so the trailing line follows the finger; ACTION_UP and
		// ACTION_CANCEL return before this line, leaving the position cleared.
		mMoveX = x;
		mMoveY = y;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Lines are drawn before the circles so the circles cover the line ends.
		for (int i = 0; i < mSelected.size() - 1; i++) {
			float[] a = mPoints[mSelected.get(i)];
			float[] b = mPoints[mSelected.get(i + 1)];
			canvas.drawLine(a[0], a[1], b[0], b[1], mLinePaint);
		}
		if (mTouching && !mSelected.isEmpty() && mMoveX >= 0) {
			float[] a = mPoints[mSelected.get(mSelected.size() - 1)];
			canvas.drawLine(a[0], a[1], mMoveX, mMoveY, mLinePaint);
		}
		for (int i = 0; i < 9; i++) {
			canvas.drawCircle(mPoints[i][0], mPoints[i][1], mRadius, mNormalPaint);
			if (mSelected.contains(i)) {
				canvas.drawCircle(mPoints[i][0], mPoints[i][1], mRadius / 2f, mSelectPaint);
			}
		}
	}
}
