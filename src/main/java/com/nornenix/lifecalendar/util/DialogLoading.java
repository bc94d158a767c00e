/*
 * Shows a modal loading dialog with optional text and an image spinning endlessly. The Dialog and
 * RotateAnimation are created on the first showLoading call and reused on later calls.
 * dismissLoading cancels the spin and hides the dialog, and a back-button cancel routes to it too.
 */
package com.nornenix.lifecalendar.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

public class DialogLoading {

	/**
	 * Created with the Context of the first showLoading call; later calls reuse it even when they
	 * pass a different Context.
	 */
	private Dialog alertLoading = null;
	private RotateAnimation animation = null;
	private AnimationDrawable mLoadingAnimation;
	public Dialog showLoading(Context context, String titles) {
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh layout is inflated on every call and replaces the dialog's previous content
			// view.
			View dialogLayout = inflater.inflate(R.layout.dialog_loding_layout, null);
			ImageView image = (ImageView) dialogLayout.findViewById(R.id.dialog_loading_iv);
			TextView loading_tv = (TextView) dialogLayout.findViewById(R.id.dialog_loading_tv);
			// A null or empty title leaves whatever text the layout defines.
			if (titles != null && !"".equals(titles)) {
				loading_tv.setText(titles);
			} 
			if (alertLoading == null) {
				alertLoading = new Dialog(context, R.style.noshade_dialog);
			}
			alertLoading.setContentView(dialogLayout);
			alertLoading.show();
			// The window gravity is set after show().
			alertLoading.getWindow().setGravity(Gravity.CENTER);
			alertLoading.setCanceledOnTouchOutside(false);
			alertLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dismissLoading();
				}
			});
			if (animation == null) {
				animation = new RotateAnimation(0f, 359f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(1000);
				LinearInterpolator lir = new LinearInterpolator();
				animation.setInterpolator(lir);
				animation.setRepeatMode(Animation.RESTART);
				// 100000 repeats of a 1000 ms turn last about 27.8 hours, so the image keeps
				// spinning until dismissLoading cancels it.
				animation.setRepeatCount(100000);
				animation.setFillAfter(true);
				animation.setStartOffset(0);
			}
			image.startAnimation(animation);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return alertLoading;
 
	}

	/**
	 * Both checks let this run before any showLoading call; parts that were never created are
	 * skipped.
	 */
	public void dismissLoading() {
		if (animation != null) {
			animation.cancel();
		}
		if (alertLoading != null) {
			alertLoading.dismiss();
		}

	}

}
