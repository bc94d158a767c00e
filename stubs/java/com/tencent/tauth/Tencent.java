package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the Tencent QQ connect SDK: QQ sign-in (see QQToken.login) and sharing to QQ and
 * Qzone, which shares nothing and only returns.
 */
public class Tencent {

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /**
     * Ignores activity and returns 0 at once, while the SDK's login opens QQ or a web page.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        token.login(scope, listener);
        return 0;
    }

    public void logout(Context context) {
        token.logout();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    /**
     * The listener is never called here, unlike in the SDK.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    }

    /** The stand-in opens no QQ screen, so no result comes back through onActivityResult. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
