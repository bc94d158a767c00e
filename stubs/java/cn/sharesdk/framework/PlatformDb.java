package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK (cn.sharesdk): the signed-in account of a platform.
 */
public class PlatformDb {

    String userId;
    String token;
    String userName;
    String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
