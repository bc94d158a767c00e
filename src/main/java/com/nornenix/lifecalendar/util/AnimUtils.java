/*
 * Builds the view animations used by the screens, either by loading XML animation resources
 * through AnimationUtils or by constructing RotateAnimation objects in code. Each method returns a
 * new Animation, so callers can start, cancel or reuse them independently. The code-built
 * rotations all use a linear interpolator for constant angular speed. They differ in pivot point,
 * angle range and repeat behaviour, which decides whether the view spins, sways or tilts once and
 * returns.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.nornenix.lifecalendar.R;

public class AnimUtils {
	/**
	 * 描述：旋转动画
	 */
	public static Animation getRotateAnimation(Context mContext) {
		return AnimationUtils.loadAnimation(mContext, R.anim.rotate);
	}

	/**
	 * 描述：旋转loop动画
	 */
	public static Animation getRotateAnimationLoop(Context mContext) {
		// The pivot at 0.5/0.5 of the view's own size spins it about its centre. The rotation
		// stops at 355 degrees, and RESTART jumps back to 0 for the next one-second loop.
		RotateAnimation sAnim = new RotateAnimation(0, 355,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		sAnim.setRepeatCount(Animation.INFINITE);
		sAnim.setRepeatMode(Animation.RESTART);

		sAnim.setDuration(1000);

		// A linear interpolator keeps the speed steady, so loops join without easing at the start
		// and end of each turn.
		LinearInterpolator lir = new LinearInterpolator();
		sAnim.setInterpolator(lir);
		return sAnim;
	}

	/**
	 * 描述：木马摇晃动画
	 */
	public static Animation getWoodenHorseAnimation() {
		Interpolator lin = new LinearInterpolator();
		// A pivot at x 0.5 and y 1.0 is the bottom-centre of the view, so the top swings between
		// -20 and 20 degrees. REVERSE with INFINITE repeats rocks the view back and forth, each
		// swing lasting one second.
		RotateAnimation ra = new RotateAnimation(-20, 20,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				1f);
		ra.setInterpolator(lin);
		ra.setDuration(1000);
		ra.setRepeatCount(Animation.INFINITE);
		ra.setRepeatMode(Animation.REVERSE);
		return ra;
	}

	/**
	 * 描述：木马摇晃预动画
	 */
	public static Animation getWoodenHorsePreAnimation() {
		Interpolator lin = new LinearInterpolator();
		// This uses the same bottom-centre pivot, but the view tilts from 0 to -30 degrees. One
		// repeat in REVERSE mode plays it forward once and back once, two seconds in total, ending
		// upright.
		RotateAnimation ra = new RotateAnimation(0, -30,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				1f);
		ra.setInterpolator(lin);
		ra.setDuration(1000);
		ra.setRepeatCount(1);
		ra.setRepeatMode(Animation.REVERSE);
		return ra;
	}

	/**
	 * The remaining methods only load XML animations from res/anim; their timing and effects are
	 * defined in those resources.
	 */
	public static Animation getAlphaShowAnimation(Context mContext) {
		return AnimationUtils.loadAnimation(mContext, R.anim.alpha_show);
	}

	public static Animation getTopShowAnimation(Context mContext) {
		return AnimationUtils.loadAnimation(mContext, R.anim.anim_top_show);
	}

	public static Animation getTopDismissAnimation(Context mContext) {
		return AnimationUtils.loadAnimation(mContext, R.anim.anim_top_dismiss);
	}

	public static Animation getTopScaleShowAnimation(Context mContext) {
		return AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_show);
	}

	public static Animation getTopScaleDismissAnimation(Context mContext) {
		return AnimationUtils
				.loadAnimation(mContext, R.anim.anim_scale_dismiss);
	}

	public static Animation getBottomShowAnimation(Context mContext) {
		return AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_show);
	}

	public static Animation getBottomDismissAnimation(Context mContext) {
		return AnimationUtils.loadAnimation(mContext,
				R.anim.anim_bottom_dismiss);
	}

}
