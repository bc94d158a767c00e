package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (cn.sharesdk): a sign-in platform. showUser signs in at once, on a
 * background thread, with an account made from the platform's name and the app key/id given to
 * ShareSDK.setPlatformDevInfo (the same every time), and reports it to the listener.
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean valid = false;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Ignored here; in ShareSDK, passing true turns off signing in through the platform's own
     * installed app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isValid() {
        return valid;
    }

    public void removeAccount() {
        removeAccount(true);
    }

    /**
     * removeCookie is ignored; only the fields held here are cleared.
     */
    public void removeAccount(boolean removeCookie) {
        valid = false;
        db.userId = null;
        db.token = null;
        db.userName = null;
        db.userIcon = null;
    }

    /** The user info the platform's API answers for the signed-in account. */
    protected abstract HashMap<String, Object> userInfo(PlatformDb db);

    public void showUser(String account) {
        HashMap<String, Object> devInfo = ShareSDK.getPlatformDevInfo(name);
        Object appKey = devInfo.containsKey("AppKey") ? devInfo.get("AppKey") : devInfo.get("AppId");
        String id = Integer.toHexString((name + ":" + appKey).hashCode()).toUpperCase();
        db.userId = id;
        db.token = "token" + id;
        db.userName = name + "用户" + id.substring(0, Math.min(4, id.length()));
        db.userIcon = "";
        valid = true;
        final HashMap<String, Object> res = userInfo(db);
        final PlatformActionListener l = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        }, "ShareSDK").start();
    }
}
