/*
 * Does the same bridging as the WebView version, but for a Crosswalk view through Crosswalk's own
 * JavascriptInterface annotation. Each call is repackaged as a Message and posted to the
 * constructor's Handler. The what codes 101 to 107 and their payloads match the other bridge one
 * for one, so one handler can serve either view. Any new code or Bundle key therefore has to be
 * added to both classes.
 */
package com.nornenix.lifecalendar.util.recordthing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.xwalk.core.JavascriptInterface;

public class JsCallXWalk {

	/**
	 * Every method dereferences this handler, so it has to be set for any page call to succeed.
	 */
	private Handler mHandler;

	public JsCallXWalk(Handler handler) {
		this.mHandler = handler;
	}
	/**
	 * html文字框内容变过来后的处理
	 * 用JS实现文档内容replace之后，实现了通知Android更新的方法 
	 * @param vParamStr
	 */
	@org.xwalk.core.JavascriptInterface
	public void JsTransmitStrToJava(String vParamStr) {
		Message msg = mHandler.obtainMessage();
		msg.obj = vParamStr;
		msg.what = 101;
		mHandler.sendMessage(msg);
	}
	/**
	 * html文字框内容提交过来后的处理
	 * 获取html文档的内容返回值
	 * @param content
	 * @param pureTxt
	 * @param imageCount
	 */
	@org.xwalk.core.JavascriptInterface
	public void JsContentStrToJava(String content,String pureTxt,int imageCount) {
		Message msg = mHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		bundle.putString("pureTxt", pureTxt);
		bundle.putInt("imageCount", imageCount);
		// The receiver reads these Bundle keys by name; a misspelled key gives it null or 0
		// instead of the value.
		msg.obj = bundle;
		msg.what = 102;
		mHandler.sendMessage(msg);
	}
	/**
	 * 获取html中是否获得焦点
	 * 获取状态
	 * @param isFocus
	 */
	@org.xwalk.core.JavascriptInterface
	public void JsEditorIsFocus(boolean isFocus) {
		Message msg = mHandler.obtainMessage();
		msg.obj = isFocus;
		msg.what = 103;
		mHandler.sendMessage(msg);
	}
	/**
	 * html文字框内容自动保存的时候调用js replace 之后的处理 用JS实现文档内容replace之后，实现了通知Android更新的方法
	 * @param content
	 */
	@org.xwalk.core.JavascriptInterface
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
	@org.xwalk.core.JavascriptInterface
	public void JsImgSrcToJava(String content) {
		Message msg = mHandler.obtainMessage();
		msg.obj = content;
		msg.what = 107;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * html获取img的个数
	 * @param imgCount
	 */
	@org.xwalk.core.JavascriptInterface
	public void JsImgCountToJava(int imgCount) {
		Message msg = mHandler.obtainMessage();
		// imgCount is boxed to Integer, so the handler for 105 must cast msg.obj to that type.
		msg.obj = imgCount;
		msg.what = 105;
		mHandler.sendMessage(msg);
	}
	/**
	 * 点击title后,让内容区获得焦点
	 */
	@JavascriptInterface
	public void JsTitleFocusToJava() {
		mHandler.obtainMessage();
		// The content-area focus request travels as an empty 106 message, so the receiver gets
		// null in msg.obj.
		mHandler.sendEmptyMessage(106);
	}
}
