package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;

/**
 * Stand-in for the Tencent QQ connect SDK: a QQ session (see QQToken.login for the sign-in).
 */
public class QQAuth {

    private final QQToken token;

    private QQAuth(String appId) {
        token = new QQToken(appId);
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /**
     * Ignores activity and shows no sign-in screen, which the SDK's login opens.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        token.login(scope, listener);
        return 0;
    }

    public void logout(Context context) {
        token.logout();
    }
}
