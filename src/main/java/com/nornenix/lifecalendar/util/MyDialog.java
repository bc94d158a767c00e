/*
 * Shows and hides one shared loading dialog for the whole app. Each show call first dismisses any
 * dialog still showing, then builds a new AlertDialog, shows it and only then replaces its window
 * content with the inflated loading layout carrying the message. The dialog and its view sit in
 * static fields, so closeMyDialog dismisses whichever dialog was opened last, from any caller.
 */
package com.nornenix.lifecalendar.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

public class MyDialog {
	 private static View loadingView;
	 private static Context  mcontext;
	 /**显示加载数据对话框**/
	 private static AlertDialog upSpeedStatus;
	public static void showMyDialog(String showMsg,Context context) throws Exception{
		mcontext=context;
		if(upSpeedStatus != null && upSpeedStatus.isShowing())
			upSpeedStatus.dismiss();	
		    upSpeedStatus = new AlertDialog.Builder(context).create();
			// The dialog is shown before its window content is set, since AlertDialog installs its
			// own layout when first shown and would replace a view set earlier.
			upSpeedStatus.show();
			loadingView = LayoutInflater.from(context).inflate(R.layout.loading, null);
			TextView loadMsg = (TextView)loadingView.findViewById(R.id.loadtx);
			loadMsg.setText(showMsg);
			upSpeedStatus.getWindow().setContentView(loadingView);  
			upSpeedStatus.setCanceledOnTouchOutside(false);
			// The listener returns false, so no key is consumed and back presses still reach the
			// dialog's default handling.
			upSpeedStatus.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return false;
				}
			});
	}
	/**
	 * Runs the same steps as showMyDialog.
	 */
	public static void showMyDialog2(String showMsg,Context context) throws Exception{
		mcontext=context;
		if(upSpeedStatus != null && upSpeedStatus.isShowing())
			upSpeedStatus.dismiss();	
		upSpeedStatus = new AlertDialog.Builder(context).create();
		upSpeedStatus.show();
			loadingView = LayoutInflater.from(context).inflate(R.layout.loading, null);
			TextView loadMsg = (TextView)loadingView.findViewById(R.id.loadtx);
			loadMsg.setText(showMsg);
			upSpeedStatus.getWindow().setContentView(loadingView);  
			upSpeedStatus.setCanceledOnTouchOutside(false);
			upSpeedStatus.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return false;
				}
			});
	}
	/**
	 * Does nothing when no dialog was ever shown.
	 */
	public static void closeMyDialog() throws Exception{
		if(upSpeedStatus != null){
			upSpeedStatus.dismiss();
		}
	}
}
