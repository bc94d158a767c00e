/*
 * Builds and shows alarm-setting AlertDialogs with fixed Chinese text: a delete confirmation, two
 * single-choice lists and a multi-choice repeat picker. Each call creates a new dialog and passes
 * clicks to the caller's listeners.
 */
package com.nornenix.lifecalendar.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AddClockDialog {
 public static void showYesNoDialog(Context context, DialogInterface.OnClickListener onClickListener){
		 // The cancel button has no listener, so tapping it only dismisses the dialog.
		 new AlertDialog.Builder(context)
				 .setMessage("确定删除？")
				 .setPositiveButton("确定", onClickListener)
				 .setNegativeButton("取消", null)
				 .create().show();
		 }
 public static void showSingleChooseDialog(Context context,String [] delayTimeArray, DialogInterface.OnClickListener onClickLinsener){
		 // Item 0 starts checked and the dialog has no buttons, so the listener receives the
		 // tapped index and must dismiss the dialog itself.
		 new AlertDialog.Builder(context)
				 .setTitle("再响间隔")
				 .setSingleChoiceItems(delayTimeArray, 0, onClickLinsener)
				 .show();
 }
 public static void showRepeatChooseDialog(Context context,String [] delayTimeArray, DialogInterface.OnClickListener onClickLinsener){
	 new AlertDialog.Builder(context)
			 .setTitle("请选择")
			 .setSingleChoiceItems(delayTimeArray, 0, onClickLinsener)
			 .show();
}
 
	public static void showMultiChooseDialog(Context context,String [] delayTimeArray,boolean[] checkedItems ,
									DialogInterface.OnMultiChoiceClickListener itemClick,DialogInterface.OnClickListener onPositiveClick) {
		new AlertDialog.Builder(context).setTitle("重复").
			setMultiChoiceItems(delayTimeArray, checkedItems,itemClick )
				 	.setPositiveButton("确定", onPositiveClick  )
					.setNegativeButton("取消", null).show();
	}

}
