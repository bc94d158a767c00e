/*
 * Draws the image as a circle. onDraw turns the drawable into a bitmap, scales it to cover the
 * padded area the way centre-crop does, and paints a circle through a bitmap shader whose matrix
 * maps the bitmap onto the view. With no drawable, or no room inside the padding, the plain
 * ImageView drawing is used instead. The paint and matrix are reused across draws, but a new
 * shader is made each time.
 */
package com.nornenix.lifecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cropped to the largest centred circle (head pictures).
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmapFromDrawable(getDrawable());
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (bitmap == null || width <= 0 || height <= 0) {
			super.onDraw(canvas);
			return;
		}
		// Centre-crop the bitmap onto the view, then paint only the inscribed circle.
		float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		float dx = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f;
		float dy = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f;
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(dx, dy);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		// The radius is half the shorter side, so a non-square view gets a circle centred in it,
		// with the spare space left empty.
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, bitmapPaint);
	}

	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size, such as a plain colour, is drawn at the view's size.
		// The max with 1 keeps createBitmap from failing on a zero size, since this runs before
		// the width check in onDraw.
		int w = Math.max(1, drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight());
		// A drawable that is not a bitmap is rendered into a fresh bitmap on every draw.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
