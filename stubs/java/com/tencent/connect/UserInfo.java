/*
 * Makes the profile locally, where the SDK fetches it: the nickname ends in the openid's last four
 * characters, and the other fields are fixed.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ connect SDK: the profile of the signed-in QQ account, made from its
 * openid, reported on the main thread.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        String openId = String.valueOf(token.getOpenId());
        final JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
            json.put("gender", "男");
            json.put("figureurl", "");
            json.put("figureurl_qq_2", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(json);
                }
            }
        });
    }
}
