/*
 * Builds and shows the app's custom alert dialogs from one inflated layout: a title row, a content
 * text, a confirm button, and a cancel button shown or hidden together with bottom_view. Activity
 * and FragmentActivity instances go through the two simpleLayoutDalog overloads, which keep one
 * current dialog in alertWifi and dismiss the previous one before building the next. The public
 * wrappers only decide which title, labels and buttons appear. The service methods take their
 * Context as an argument and show a system-alert window, either reusing serviceDialog or creating
 * a new dialog on each call. Gravity settings and the shared static screen width are read at build
 * time, so setters affect only dialogs built later.
 */
package com.nornenix.lifecalendar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.constant.Constant;

public class DialogShow {
	private Activity activity;
	private FragmentActivity contextFra;
	/**
	 * Screen size is static, so the values read by getScreenInfo in one instance are used by every
	 * instance. A zero width makes the builders refresh it before sizing a dialog.
	 */
	private static int height = Constant.PHONE_SCREEN_HEIGHT;
	private static int width = Constant.PHONE_SCREEN_WIDTH;
	/**
	 * The dialog currently shown by the activity-based builders. Each build dismisses it and
	 * replaces it, and the default button listeners dismiss whatever it holds at click time.
	 */
	private AlertDialog alertWifi = null;
    /**
     * Chooses which host field the builders use: 1 uses activity, and any other value uses
     * contextFra. The Service constructor sets neither host field, so only the methods taking an
     * explicit Context have one to use.
     */
    private int contextType=1;//1:Activity,2:FragmentActivity,3:Service
	/**
	 * Only "center", "left" and "right" change a TextView's gravity. Any other value, null
	 * included, leaves the layout's own gravity.
	 */
	private String textTitleGravity="center";//eg:center,right,left
	private String textContentGravity="center";

	public DialogShow(Activity context) {
		this.activity=context;
		contextType=1;
	}

	public DialogShow(Service context) {
		contextType=3;
	}
	public DialogShow(FragmentActivity context) {
		this.contextFra=context;
		contextType=2;
	}
	/**
	 * Takes effect on the next dialog built, since the value is read only while a dialog is being
	 * built.
	 */
	public void setTextTitleGravity(String alignment){
		textTitleGravity=alignment;
	}
	public void setTextContentGravity(String alignment){
		textContentGravity=alignment;
	}
	/**
	 * Shows a titled dialog with confirm and cancel. Cancel gets the default dismiss listener
	 * because no cancel listener is passed, and confirm dismisses and then opens a settings
	 * screen.
	 */
	public AlertDialog checkWiFiDialog(String title,String content) { // 确定后打开系统设置
		return existTitleConfirmStyleDailog(title, content, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// alertWifi still holds this dialog unless a later build on this instance replaced
				// it before the click.
				alertWifi.dismiss();
				// SDK_INT above 14 opens the general settings screen, and 14 or below opens the
				// wireless settings screen. Any contextType other than 1 starts the activity from
				// contextFra.
				if(Build.VERSION.SDK_INT>14){
					if(1==contextType){
						activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
					}else{
						contextFra.startActivity(new Intent(Settings.ACTION_SETTINGS));
					}
				}else{
					if(1==contextType){
						activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}else{
						contextFra.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}
			}
		});
	}
	//no cancel exist tile
	private AlertDialog serviceDialog=null;
	/**
	 * Confirm-only service dialog: the cancel button and bottom_view are hidden, and a null
	 * confirmName falls back to the str_ok string.
	 */
	public AlertDialog ServiceHaveTitleContentConfirmNoCancel(Context context,String titles,String content,
			String confirmName,OnClickListener onclicklistener) { // 警告显示(只有确定)
		return checkWiFiDialogOfService(context,titles,content,confirmName,null,onclicklistener,false);
	}
	/**
	 * Two-button service dialog with default labels. Cancel dismisses serviceDialog, and confirm
	 * runs the given listener.
	 */
	public AlertDialog ServiceHaveTitleContentConfirmCancel(Context context,String titles,String content,
			OnClickListener onclicklistener) {
		return checkWiFiDialogOfService(context,titles,content,null,null,onclicklistener,true);
	}
	/**
	 * Returns serviceDialog, which is created on the first call and then reused, so its Context
	 * stays the one from that first call even when later calls pass another. Each call inflates a
	 * new content view and puts it into the existing window. If an OutOfMemoryError is caught, the
	 * field is still returned: null if no dialog was ever created, otherwise the earlier dialog.
	 */
	public  AlertDialog checkWiFiDialogOfService(Context context,String titles,String content,
			String confirmName,String cancelName,OnClickListener onclicklistener,boolean ifCancel) {
		try {
			// With no activity to measure, a zero width is reset from the Constant values rather
			// than read from a display.
			if (0==width) {
				width=Constant.PHONE_SCREEN_WIDTH;
	        	height=Constant.PHONE_SCREEN_HEIGHT;
			}
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View contentView = inflater.inflate(R.layout.select_image_layout2,null);
			
			LinearLayout title_lin=(LinearLayout)contentView.findViewById(R.id.select_image_layout2_title_lin);
			TextView title_txt=(TextView)contentView.findViewById(R.id.select_image_layout2_title);
			TextView content_txt=(TextView)contentView.findViewById(R.id.select_image_layout2_content);
			TextView confirm_btn=(TextView)contentView.findViewById(R.id.confirm_btn);
			View views=(View)contentView.findViewById(R.id.bottom_view);
			TextView cancle_btn=(TextView)contentView.findViewById(R.id.cancle_btn);
			
			textChangeTextGravity(title_txt, textTitleGravity);
			textChangeTextGravity(content_txt, textContentGravity);
			// Only an empty string hides the title row. Null is not equal to "", so a null title
			// leaves the row visible with no text.
			if("".equals(titles)){//title is empty
				title_lin.setVisibility(View.GONE);
			}else{
				title_txt.setText(titles);
				title_lin.setVisibility(View.VISIBLE);
			}
			if(ifCancel){
				views.setVisibility(View.VISIBLE);
				cancle_btn.setVisibility(View.VISIBLE);
			}else{
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
			}
			// A null label falls back to the str_ok string, and a null cancelName falls back to
			// str_cancel below. An empty string is used as given.
			if (null!=confirmName) {
				confirm_btn.setText(confirmName);
			}else{
				confirm_btn.setText(context.getResources().getString(R.string.str_ok));
			}
			if (null!=cancelName) {
				cancle_btn.setText(cancelName);
			}else{
				cancle_btn.setText(context.getResources().getString(R.string.str_cancel));
			}
			confirm_btn.setOnClickListener(onclicklistener);
			cancle_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					serviceDialog.dismiss();
				}
			});
			content_txt.setText(content);
			// A service dialog replaces any activity dialog this instance is showing.
			if (alertWifi!=null) {
				alertWifi.dismiss();
			}
			if (null==serviceDialog) {
				serviceDialog = new AlertDialog.Builder(context).create(); // 创建了Dialog
			}
			// The system-alert window type lets the dialog show from a Service context, which has
			// no activity window to attach to.
			serviceDialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
			// Not cancelable, so back presses and outside touches leave it open; only the button
			// listeners close it.
			serviceDialog.setCancelable(false);
			Window dialogWindow = serviceDialog.getWindow();
			LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);//内容居中
			dialogWindow.setAttributes(lp);
			// Size and content are set after show(), because AlertDialog installs its own layout
			// when first shown and would replace a content view set earlier.
			serviceDialog.show();
			// Width is two thirds of the stored screen width with integer division, e.g. 1080
			// gives 720. Height wraps the content.
			serviceDialog.getWindow().setLayout(width*2/3, LayoutParams.WRAP_CONTENT);
			serviceDialog.getWindow().setContentView(contentView);
			contentView.requestFocus();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return serviceDialog;
	}
	//no cancel exist tile
	private AlertDialog newestServiceDialog=null;
	/**
	 * Confirm-only variant that builds a new dialog on every call instead of reusing
	 * serviceDialog.
	 */
	public AlertDialog ServiceHaveTitleContentConfirmNoCancelNoSingleton(Context context,String titles,String content,
			String confirmName,OnClickListener onclicklistener) { // 警告显示(只有确定)
		return checkWiFiDialogOfServiceNoSingleton(context,titles,content,confirmName,null,onclicklistener,false);
	}
	/**
	 * Same layout and label rules as checkWiFiDialogOfService, except that every call creates a
	 * new dialog with the given Context and stores it in newestServiceDialog. Earlier dialogs are
	 * not dismissed here.
	 */
	public  AlertDialog checkWiFiDialogOfServiceNoSingleton(Context context,String titles,String content,
			String confirmName,String cancelName,OnClickListener onclicklistener,boolean ifCancel) {
		try {
			if (0==width) {
				width=Constant.PHONE_SCREEN_WIDTH;
	        	height=Constant.PHONE_SCREEN_HEIGHT;
			}
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View contentView = inflater.inflate(R.layout.select_image_layout2,null);
			
			LinearLayout title_lin=(LinearLayout)contentView.findViewById(R.id.select_image_layout2_title_lin);
			TextView title_txt=(TextView)contentView.findViewById(R.id.select_image_layout2_title);
			TextView content_txt=(TextView)contentView.findViewById(R.id.select_image_layout2_content);
			TextView confirm_btn=(TextView)contentView.findViewById(R.id.confirm_btn);
			View views=(View)contentView.findViewById(R.id.bottom_view);
			TextView cancle_btn=(TextView)contentView.findViewById(R.id.cancle_btn);
			
			textChangeTextGravity(title_txt, textTitleGravity);
			textChangeTextGravity(content_txt, textContentGravity);
			if("".equals(titles)){//title is empty
				title_lin.setVisibility(View.GONE);
			}else{
				title_txt.setText(titles);
				title_lin.setVisibility(View.VISIBLE);
			}
			if(ifCancel){
				views.setVisibility(View.VISIBLE);
				cancle_btn.setVisibility(View.VISIBLE);
			}else{
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
			}
			if (null!=confirmName) {
				confirm_btn.setText(confirmName);
			}else{
				confirm_btn.setText(context.getResources().getString(R.string.str_ok));
			}
			if (null!=cancelName) {
				cancle_btn.setText(cancelName);
			}else{
				cancle_btn.setText(context.getResources().getString(R.string.str_cancel));
			}
			confirm_btn.setOnClickListener(onclicklistener);
			cancle_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					newestServiceDialog.dismiss();
				}
			});
			content_txt.setText(content);
			if (alertWifi!=null) {
				alertWifi.dismiss();
			}
			// A new dialog each time, so the field points only to the latest one.
			newestServiceDialog = new AlertDialog.Builder(context).create(); // 创建了Dialog
			newestServiceDialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
			newestServiceDialog.setCancelable(false);
			Window dialogWindow = newestServiceDialog.getWindow();
			LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);//内容居中
			dialogWindow.setAttributes(lp);
			newestServiceDialog.show();
			newestServiceDialog.getWindow().setLayout(width*2/3, LayoutParams.WRAP_CONTENT);
			newestServiceDialog.getWindow().setContentView(contentView);
			contentView.requestFocus();
			// The tag lets the caller's confirm listener reach this very dialog through
			// v.getTag(), since the field may already point to a newer dialog when the button is
			// clicked.
			confirm_btn.setTag(newestServiceDialog);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return newestServiceDialog;
	}

	/**
	 * @param titles
	 * @param content
	 * @description 支持字体居中和自定义字体格式的dialog
	 */
	public AlertDialog existTitleMessageStyleDailog(String titles, String content) { // 警告显示(只有确定)
		// Titled, confirm only, and with no listener given, confirm just dismisses.
		return simpleLayoutDalog(titles, content,true,true,null,null);
	}
	/**
	 * @param titles
	 * @param content
	 * @param onclicklistener
	 * @description 支持字体居中和自定义字体格式的dialog
	 */
	public AlertDialog existTitleConfirmStyleDailog(String titles, String content,
			OnClickListener onclicklistener) {
		// Titled with both buttons. The null cancel listener makes cancel just dismiss.
		return simpleLayoutDalog(titles, content,true,false,onclicklistener,null);
	}


	
	/**
	 * @param content
	 * @description 支持字体居中和自定义字体格式的dialog
	 */
	public AlertDialog noTitleMessageStyleDailog(String content) { // 警告显示(只有确定)
		// No title row, confirm only, and confirm just dismisses.
		return simpleLayoutDalog("", content,false,true,null,null);
	}

	/**
	 * @param content
	 * @description 支持字体居中和自定义字体格式的dialog
	 */
	public AlertDialog noTitleMessageStyleDailogOneButton(String content) { // 警告显示(只有确定)
		// Same arguments as noTitleMessageStyleDailog: no title and a single confirm button that
		// dismisses.
		return simpleLayoutDalog("", content,false,true,null,null);
	}


	/**
	 * @param content
	 * @param onclicklistener
	 */
	public AlertDialog noTitleConfirmStyleDailog(String content,
			OnClickListener onclicklistener) {
		// No title, both buttons, and the default dismiss on cancel.
		return simpleLayoutDalog("", content,false,false,onclicklistener,null);
	}

	/**
	 * @param content
	 * @param onclicklistener
	 * @param onCancleClicklistener
	 */
	public AlertDialog noTitleConfirmStyleDailogs(String content,
			OnClickListener onclicklistener,OnClickListener onCancleClicklistener) {
		return simpleLayoutDalog("", content,false,false,onclicklistener,onCancleClicklistener);
	}
	/**
	 * @param content
	 * @param sureText
	 * @param cancleText
	 * @param onclicklistener
	 * @param onclicklistenerCancle
	 */
	public AlertDialog noTitleConfirmStyleDailog(String content,String sureText,String cancleText,
			OnClickListener onclicklistener,OnClickListener onclicklistenerCancle) {
		// Uses the overload that also takes labels, where a null or empty label keeps the layout's
		// own text.
		return simpleLayoutDalog("", content, sureText, cancleText, false, false, onclicklistener, onclicklistenerCancle);
	}

	/**
	 * @param titles
	 * @param content
	 * @param existTitle
	 * @param existMessage 只显示确定按钮
	 * @param onclicklistener
	 * @param onCancleClicklistener
	 */
	private AlertDialog simpleLayoutDalog(String titles, String content,
			boolean existTitle, boolean existMessage, OnClickListener onclicklistener,
			OnClickListener onCancleClicklistener) {
		// Builds, shows and returns the activity dialog stored in alertWifi. With existMessage
		// true, only confirm is shown, and it runs onclicklistener or just dismisses when that is
		// null. With existMessage false, both buttons are shown: confirm gets onclicklistener as
		// given, even null, and cancel gets onCancleClicklistener or a dismiss default.
		try {
			if (0==width) {
				// Reads the real display size through the host activity, which also updates the
				// static size used by every instance.
				getScreenInfo();
			}
			// Each instance shows at most one activity dialog at a time: the previous one is
			// closed before alertWifi is overwritten.
			if (alertWifi!=null) {
				alertWifi.dismiss();
			}
			
			LayoutInflater inflater;
			if (1==contextType) {
				inflater = activity.getLayoutInflater();
				// When the activity is embedded in a parent activity, the dialog is built on the
				// parent.
				if(activity.getParent()!=null)
				    alertWifi = new AlertDialog.Builder(activity.getParent()).create(); // 创建了Dialog
				else
				    alertWifi = new AlertDialog.Builder(activity).create(); // 创建了Dialog
			}else{
				inflater = contextFra.getLayoutInflater();
				alertWifi = new AlertDialog.Builder(contextFra).create(); // 创建了Dialog
			}
			
			final View view = inflater.inflate(R.layout.select_image_layout2,
					null);
			LinearLayout title_lin=(LinearLayout)view.findViewById(R.id.select_image_layout2_title_lin);
			TextView title_txt=(TextView)view.findViewById(R.id.select_image_layout2_title);
			TextView content_txt=(TextView)view.findViewById(R.id.select_image_layout2_content);
			TextView confirm_btn=(TextView)view.findViewById(R.id.confirm_btn);
			View views=(View)view.findViewById(R.id.bottom_view);
			TextView cancle_btn=(TextView)view.findViewById(R.id.cancle_btn);
			textChangeTextGravity(title_txt, textTitleGravity);
			textChangeTextGravity(content_txt, textContentGravity);
			// Title text is set only when the row is shown; otherwise the titles argument is not
			// used.
			if(existTitle){
				title_lin.setVisibility(View.VISIBLE);
				title_txt.setText(titles);
			}else{
				title_lin.setVisibility(View.GONE);
			}
			if (existMessage) {
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
				if (null==onclicklistener) {
					confirm_btn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertWifi.dismiss();
						}
					});
				}else{
				confirm_btn.setOnClickListener(onclicklistener);
				}
			}else{
				views.setVisibility(View.VISIBLE);
				cancle_btn.setVisibility(View.VISIBLE);
				confirm_btn.setOnClickListener(onclicklistener);
				if (null==onCancleClicklistener) {
					cancle_btn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertWifi.dismiss();	
						}
					});
				}else{
					cancle_btn.setOnClickListener(onCancleClicklistener);
				}
			}
			
			
			content_txt.setText(content);
			alertWifi.setCancelable(false);

			alertWifi.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);

			Window dialogWindow = alertWifi.getWindow();
			LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);//内容居中
			dialogWindow.setAttributes(lp);
			alertWifi.show();
			alertWifi.getWindow().setLayout(width*2/3, LayoutParams.WRAP_CONTENT);
			alertWifi.getWindow().setContentView(view);
			view.requestFocus();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// Returns alertWifi even when an OutOfMemoryError stopped the build, so it may hold a
		// dialog that was never shown, or null.
		return alertWifi;
	}
	/**
	 * @param title
	 * @param content
	 * @param sureText
	 * @param cancleText
	 * @param existTitle
	 * @param existMessage 只显示确定按钮
	 * @param onclicklistener
	 * @param cancleonclicklistener
	 */
	private AlertDialog simpleLayoutDalog(String title,String content,String sureText,String cancleText,
			boolean existTitle, boolean existMessage, OnClickListener onclicklistener,
			OnClickListener cancleonclicklistener) {
		// Differs from the other overload in three ways. Title, content and both labels are set
		// only when non-empty, so null or "" keeps the layout's text. The title text is set even
		// when its row is hidden. With existMessage true, confirm always just dismisses and
		// onclicklistener is not used.
		try {
			if (0==width) {
				getScreenInfo();
			}
			if (alertWifi!=null) {
				alertWifi.dismiss();
			}
			
			LayoutInflater inflater;
			if (1==contextType) {
				inflater = activity.getLayoutInflater();
				if(activity.getParent()!=null)
					alertWifi = new AlertDialog.Builder(activity.getParent()).create(); // 创建了Dialog
				else
					alertWifi = new AlertDialog.Builder(activity).create(); // 创建了Dialog
			}else{
				inflater = contextFra.getLayoutInflater();
				alertWifi = new AlertDialog.Builder(contextFra).create(); // 创建了Dialog
			}
			alertWifi.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
			final View view = inflater.inflate(R.layout.select_image_layout2,
					null);
			LinearLayout title_lin=(LinearLayout)view.findViewById(R.id.select_image_layout2_title_lin);
			TextView title_txt=(TextView)view.findViewById(R.id.select_image_layout2_title);
			TextView content_txt=(TextView)view.findViewById(R.id.select_image_layout2_content);
			TextView confirm_btn=(TextView)view.findViewById(R.id.confirm_btn);
			View views=(View)view.findViewById(R.id.bottom_view);
			TextView cancle_btn=(TextView)view.findViewById(R.id.cancle_btn);
			textChangeTextGravity(title_txt, textTitleGravity);
			textChangeTextGravity(content_txt, textContentGravity);
			if(existTitle){
				title_lin.setVisibility(View.VISIBLE);
			}else{
				title_lin.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(title)) {
				title_txt.setText(title);
			}
			if (!TextUtils.isEmpty(content)) {
				content_txt.setText(content);
			}
			if (!TextUtils.isEmpty(sureText)) {
				confirm_btn.setText(sureText);
			}
			if (!TextUtils.isEmpty(cancleText)) {
				cancle_btn.setText(cancleText);
			}
			if (existMessage) {
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
					confirm_btn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertWifi.dismiss();
						}
					});
			}else{
				views.setVisibility(View.VISIBLE);
				cancle_btn.setVisibility(View.VISIBLE);
				confirm_btn.setOnClickListener(onclicklistener);
				if (null==cancleonclicklistener) {
					cancle_btn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							alertWifi.dismiss();	
						}
					});
				}else{
					cancle_btn.setOnClickListener(cancleonclicklistener);
				}
			}
			
			Window dialogWindow = alertWifi.getWindow();
			LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);//内容居中
			dialogWindow.setAttributes(lp);
			alertWifi.show();
			alertWifi.getWindow().setLayout(width*2/3, LayoutParams.WRAP_CONTENT);
			alertWifi.getWindow().setContentView(view);
			view.requestFocus();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return alertWifi;
	}

	/**
	 * Maps the three accepted gravity names. A null or unknown name matches no branch and changes
	 * nothing.
	 */
	private void textChangeTextGravity(TextView tv, String gravity) {
		if ("center".equals(gravity)) {
			tv.setGravity(Gravity.CENTER);
		}else if ("left".equals(gravity)) {
			tv.setGravity(Gravity.LEFT);
		}else if ("right".equals(gravity)) {
			tv.setGravity(Gravity.RIGHT);
		}
	}

	/**
	 * Reads the host window's default display size into the static fields. contextType 1 uses
	 * activity, and any other type uses contextFra.
	 */
	private void getScreenInfo() {
		Display display;
		if(1==contextType)
		    display=activity.getWindowManager().getDefaultDisplay();
		else
			display=contextFra.getWindowManager().getDefaultDisplay();
		height=display.getHeight();
		width=display.getWidth();
	}
	private void getServiceScreenInfo() {
	}
	
}
