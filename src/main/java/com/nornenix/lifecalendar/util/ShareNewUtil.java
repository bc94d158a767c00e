/*
 * Sends images and links to QQ, Qzone and WeChat. QQ and Qzone go through the Tencent SDK with a
 * parameter Bundle and report back to one shared listener. WeChat images go through an explicit
 * ACTION_SEND intent to WeChat's share screens. WeChat links go through the WeChat SDK as a
 * webpage request. Scene 1 always means Moments or timeline, and any other value means a single
 * chat.
 */
package com.nornenix.lifecalendar.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nornenix.lifecalendar.constant.ConstantAppId;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

/**
 * 分享到QQ、QQ空间、微信好友与朋友圈
 */
public class ShareNewUtil {

	// QQ 分享参数
	private static final String QQ_KEY_TYPE = "req_type";
	private static final String QQ_KEY_TITLE = "title";
	private static final String QQ_KEY_SUMMARY = "summary";
	private static final String QQ_KEY_TARGET_URL = "targetUrl";
	private static final String QQ_KEY_IMAGE_URL = "imageUrl";
	private static final String QQ_KEY_IMAGE_LOCAL_URL = "imageLocalUrl";
	private static final String QQ_KEY_APP_NAME = "appName";
	/**
	 * Value of req_type for a text-and-link share with a title, summary, target and image.
	 */
	private static final int QQ_TYPE_DEFAULT = 1;
	/**
	 * Value of req_type for a share that carries only a local image file.
	 */
	private static final int QQ_TYPE_IMAGE = 5;

	/**
	 * A single static listener serves every QQ and Qzone share. Completion and error show toasts
	 * through the application context; cancelling is silent.
	 */
	private static IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			ToastUtil.showToast("分享成功");
		}

		@Override
		public void onError(UiError e) {
			ToastUtil.showToast("分享失败");
		}

		@Override
		public void onCancel() {
		}
	};

	private static Tencent getTencent(Context ctx) {
		// A Tencent instance is created on every call, bound to the application context rather
		// than to the calling Activity.
		return Tencent.createInstance(ConstantAppId.QQ_APP_ID, ctx.getApplicationContext());
	}

	/**
	 * 本地图片分享给QQ好友
	 */
	public static void shareLocalImgToQQFriendBySDK(Context ctx, String imgPath) {
		// shareToQQ needs an Activity, so with any other Context the share is silently skipped.
		if (!(ctx instanceof Activity)) {
			return;
		}
		Bundle params = new Bundle();
		params.putInt(QQ_KEY_TYPE, QQ_TYPE_IMAGE);
		params.putString(QQ_KEY_IMAGE_LOCAL_URL, imgPath);
		params.putString(QQ_KEY_APP_NAME, "人生日历");
		getTencent(ctx).shareToQQ((Activity) ctx, params, qqShareListener);
	}

	/**
	 * 图文链接分享给QQ好友
	 */
	public static void shareImgToQQFriendBySDK(Context ctx, String imgUrl, String title, String text, String url) {
		if (!(ctx instanceof Activity)) {
			return;
		}
		Bundle params = new Bundle();
		params.putInt(QQ_KEY_TYPE, QQ_TYPE_DEFAULT);
		params.putString(QQ_KEY_TITLE, title);
		params.putString(QQ_KEY_SUMMARY, text);
		params.putString(QQ_KEY_TARGET_URL, url);
		params.putString(QQ_KEY_IMAGE_URL, imgUrl);
		params.putString(QQ_KEY_APP_NAME, "人生日历");
		getTencent(ctx).shareToQQ((Activity) ctx, params, qqShareListener);
	}

	/**
	 * 多张图片的链接分享到QQ空间
	 */
	public static void shareImgListToQzoneBySDK(Context ctx, ArrayList<String> imgList, String title, String text, String url) {
		if (!(ctx instanceof Activity)) {
			return;
		}
		Bundle params = new Bundle();
		params.putInt(QQ_KEY_TYPE, QQ_TYPE_DEFAULT);
		params.putString(QQ_KEY_TITLE, title);
		params.putString(QQ_KEY_SUMMARY, text);
		params.putString(QQ_KEY_TARGET_URL, url);
		// Qzone takes imageUrl as a list, while the QQ friend share passes it as a single string.
		params.putStringArrayList(QQ_KEY_IMAGE_URL, imgList);
		getTencent(ctx).shareToQzone((Activity) ctx, params, qqShareListener);
	}

	/**
	 * 本地图片交给微信发送：scene 为0发给好友，为1发到朋友圈
	 */
	public static void sharePicture(Context ctx, String imgPath, int scene) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (scene == 1) {
			intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
		} else {
			intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
		}
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
		// NEW_TASK lets this start from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			ctx.startActivity(intent);
		} catch (Exception e) {
			// Thrown when no Activity matches the explicit component, for example when WeChat is
			// absent; the user gets a toast instead of a crash.
			ToastUtil.showToast(ctx, "请先安装微信");
		}
	}

	/**
	 * 链接分享到微信：scene 为0发给好友，为1发到朋友圈
	 */
	public static void shareImgToWeChatByShareSDK(Context ctx, String imgUrl, String title, String text, String url, int scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(ctx, ConstantAppId.WECHAT_APP_ID);
		// The app id is registered before each send, on a freshly created API object.
		api.registerApp(ConstantAppId.WECHAT_APP_ID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds makes the transaction label differ between shares.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
