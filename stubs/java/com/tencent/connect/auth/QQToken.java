package com.tencent.connect.auth;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ connect SDK: the signed-in account of a QQ session.
 */
public class QQToken {

    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTime = 0;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn: seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            // An unparsable expiresIn counts as 0, so the session is already expired; the SDK's
            // setter throws NumberFormatException.
            seconds = 0;
        }
        this.expireTime = System.currentTimeMillis() + seconds * 1000;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expireTime;
    }

    /**
     * Signs in at once with an account made from the app id and the scope (the same every time)
     * and reports openid, access_token and expires_in to the listener on the main thread.
     */
    public void login(String scope, final IUiListener listener) {
        String id = "QQ" + Integer.toHexString((appId + ":" + scope).hashCode()).toUpperCase();
        final JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("openid", id);
            json.put("access_token", "token" + id);
            // Every sign-in lasts 7776000 seconds, or 90 days, where the SDK takes expires_in from
            // QQ's answer.
            json.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setOpenId(id);
        setAccessToken("token" + id, "7776000");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(json);
                }
            }
        });
    }

    public void logout() {
        openId = null;
        accessToken = null;
        expireTime = 0;
    }
}
