/*
 * Builds a dialog in code: a dark vertical panel holding a ProgressRing above a white message
 * line. Callers update it through progress() and message(). progress() clamps the percent before
 * ProgressRing stores it and redraws, so the ring only ever draws 0 to 100.
 */
package com.nornenix.lifecalendar.view.record;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A download progress dialog: a ring filled to the current percentage with the number in its
 * middle, and a message under it. progress() and message() return the dialog for chaining.
 */
public class WheelProgressDialog extends Dialog {

	private final ProgressRing ring;
	private final TextView messageView;

	public WheelProgressDialog(Context context, int theme) {
		super(context, theme);
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		// The padding and the ring's 72 by 72 size are in dp, turned into pixels with the screen
		// density; at density 2 that is 32px of padding and a 144px ring.
		int pad = (int) (16 * density);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(0xCC000000);
		ring = new ProgressRing(context);
		int size = (int) (72 * density);
		root.addView(ring, new LinearLayout.LayoutParams(size, size));
		messageView = new TextView(context);
		messageView.setTextColor(0xFFFFFFFF);
		messageView.setPadding(0, pad / 2, 0, 0);
		root.addView(messageView);
		setContentView(root);
	}

	/** Shows percent (clamped to 0..100). */
	public WheelProgressDialog progress(int percent) {
		// Out-of-range input is clamped: 130 shows as 100 and -5 as 0.
		ring.setProgress(Math.max(0, Math.min(100, percent)));
		return this;
	}

	public WheelProgressDialog message(String message) {
		messageView.setText(message);
		return this;
	}

	private static class ProgressRing extends View {
		private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF oval = new RectF();
		private int progress;

		ProgressRing(Context context) {
			super(context);
			float density = context.getResources().getDisplayMetrics().density;
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(5 * density);
			textPaint.setColor(0xFFFFFFFF);
			textPaint.setTextSize(14 * density);
			textPaint.setTextAlign(Paint.Align.CENTER);
		}

		void setProgress(int progress) {
			this.progress = progress;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float stroke = ringPaint.getStrokeWidth();
			// The oval is inset by the stroke width, so the stroke, which is drawn centred on the
			// oval's edge, stays inside the view.
			oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
			// A pale full circle is drawn first as the track. The filled arc then starts at -90
			// degrees, the top, and sweeps 3.6 degrees per percent, so 25 gives a quarter turn of
			// 90 degrees.
			ringPaint.setColor(0x55FFFFFF);
			canvas.drawArc(oval, 0, 360, false, ringPaint);
			ringPaint.setColor(0xFF3E9CF4);
			canvas.drawArc(oval, -90, progress * 3.6f, false, ringPaint);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Moving the baseline down by half of ascent plus descent centres the text vertically
			// on the middle of the view.
			canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
		}
	}
}
