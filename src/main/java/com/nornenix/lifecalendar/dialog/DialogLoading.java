/*
 * Shows a centered, modal loading indicator with optional text and takes it down again.
 * showLoading builds a fresh view on each call, tints the progress wheel with the skin's selected
 * color and installs the view in a Dialog kept in alertLoading. dismissLoading dismisses that
 * Dialog and clears the field.
 */
package com.nornenix.lifecalendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.view.LoadProgressWheel;
import com.nornenix.riliframwork.utils.LogUtil;

public class DialogLoading {

	private Dialog alertLoading = null;
	private RotateAnimation animation = null;

    public DialogLoading() {
    }

	/**
	 * Returns null for a null context. After an OutOfMemoryError, the error is only logged and
	 * whatever alertLoading holds is returned, which may be null.
	 */
	public Dialog showLoading(Context c, String titles) {
        if (c == null) return null;
		try {
			LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.dialog_loding_layout, null);
            LoadProgressWheel loadProgressWheel = (LoadProgressWheel) v.findViewById(R.id.load);
            loadProgressWheel.setBarColor(c.getResources().getColor(SkinManage.getInstance().getSelectColor(c)));
			TextView loading_tv = (TextView) v.findViewById(R.id.dialog_loading_tv);

			// A null or empty title keeps the text defined in the layout.
			if (titles != null && !"".equals(titles))
				loading_tv.setText(titles);

			// A Dialog left from an earlier call is reused with the context it was first built
			// with; only its content is replaced.
			if (alertLoading == null) {
				alertLoading = new Dialog(c,R.style.noshade_dialog);
			}

			alertLoading.setContentView(v);
			alertLoading.show();
			if (alertLoading.getWindow() != null) {
				alertLoading.getWindow().setGravity(Gravity.CENTER);
			}
			alertLoading.setCanceledOnTouchOutside(false);
			// A back-key cancel goes through dismissLoading, so the field is cleared and the next
			// call builds a new Dialog.
			alertLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dismissLoading();
				}
			});
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		}
		return alertLoading;
	}

    public void dismissLoading() {
		if (animation != null) {
			animation.cancel();
			animation = null;
		}
		if (alertLoading != null) {
			alertLoading.dismiss();
			alertLoading = null;
        }
	}
}
