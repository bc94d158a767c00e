/*
 * Bridges JavaScript in an Android WebView editor page to native code. Each annotated method turns
 * one call from the page into a Message on the Handler given at construction, so the work runs on
 * that handler's thread rather than on the thread that made the bridge call. The what code tells
 * the receiver which call it was and what type msg.obj holds.
 */
package com.nornenix.lifecalendar.util.recordthing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.nornenix.riliframwork.utils.LogUtil;

public class JsCall {

	/**
	 * Must not be null: every bridge method posts through it, so a null handler makes each
	 * JavaScript call throw.
	 */
	private Handler mHandler;

	public JsCall(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * html文字框内容变过来后的处理 用JS实现文档内容replace之后，实现了通知Android更新的方法
	 * @param vParamStr
	 */
	@JavascriptInterface
	public void JsTransmitStrToJava(String vParamStr) {
		Message msg = mHandler.obtainMessage();
		msg.obj = vParamStr;
		// Code 101 carries the raw String, and 104 uses the same payload type, so the receiver can
		// only tell them apart by what.
		msg.what = 101;
		mHandler.sendMessage(msg);
	}
	/**
	 * html文字框内容提交过来后的处理 获取html文档的内容返回值
	 * @param content
	 * @param pureTxt
	 * @param imageCount
	 */
	@JavascriptInterface
	public void JsContentStrToJava(String content,String pureTxt,int imageCount) {
		Message msg = mHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		bundle.putString("pureTxt", pureTxt);
		bundle.putInt("imageCount", imageCount);
		// Code 102 carries a Bundle, so the receiver must read the keys "content", "pureTxt" and
		// "imageCount" spelled exactly as here.
		msg.obj = bundle;
		msg.what = 102;
		mHandler.sendMessage(msg);
	}
	@JavascriptInterface
	public void JsEditorIsFocus(boolean isFocus) {
		Message msg = mHandler.obtainMessage();
		// isFocus is autoboxed to Boolean, and code 105 likewise boxes an Integer, so handlers
		// must cast msg.obj according to what.
		msg.obj = isFocus;
		msg.what = 103;
		mHandler.sendMessage(msg);
	}
	/**
	 * html文字框内容自动保存的时候调用js replace 之后的处理 用JS实现文档内容replace之后，实现了通知Android更新的方法
	 * @param content
	 */
	@JavascriptInterface
	public void JsContentReplaceToJava(String content) {
		Message msg = mHandler.obtainMessage();
		msg.obj = content;
		msg.what = 104;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * html传回img的内容
	 * @param content
	 */
	@JavascriptInterface
	public void JsImgSrcToJava(String content) {
		Message msg = mHandler.obtainMessage();
		msg.obj = content;
		LogUtil.e("test", "content:"+content+"~~~~~~~~~");
		msg.what = 107;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * html获取img的个数
	 * @param imgCount
	 */
	@JavascriptInterface
	public void JsImgCountToJava(int imgCount) {
		Message msg = mHandler.obtainMessage();
		msg.obj = imgCount;
		msg.what = 105;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 点击title后,让内容区获得焦点
	 */
	@JavascriptInterface
	public void JsTitleFocusToJava() {
		// Code 106 has no payload, so msg.obj arrives as null.
		mHandler.sendEmptyMessage(106);
	}
}
