/*
 * Makes HTTP calls to the account, stats and API servers through HttpUtil. Account calls put
 * URL-encoded values into GET query strings. The getDataByHttp overloads build the signed POST
 * used by RequestAPI. They take default values from UserUtil, merge in the request keys, compute
 * an MD5 sig over the map and post every entry as a body parameter. One instance is created lazily
 * and shared.
 */
package com.nornenix.riliframwork.logic;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.model.User;
import com.nornenix.lifecalendar.util.MD5Util;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.Md5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;

public class ServerDataManager {

    private static ServerDataManager mManager;

    private ServerDataManager() {
    }

    public static ServerDataManager getInstance() {

        // The second null check inside the lock stops two threads that both saw null from each
        // creating a manager.
        if (mManager == null) {
            synchronized (ServerDataManager.class) {
                if (mManager == null)
                    mManager = new ServerDataManager();
            }
        }
        return mManager;
    }

    /**
     * The response body is ignored; true only means the GET did not throw, and any exception gives
     * false.
     */
    public boolean statInstall(Context context) {

        try {
            String url = "http://stats.service.example/common/IntegrateInstallStat.ashx?u=" + TUtil.getUnionCode(context) + "&v="
                    + TUtil.getAppVersionName(context) + "&a=17";
            HttpUtil.getDataByGet(url);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 用户登陆
     */
    public static String userLogin(String userName, String pwd) {

        // userName must be non-null because it is trimmed, while the password is encoded
        // untrimmed. A failed request returns null.
        String url = "http://account.service.example/API/login.ashx?u=" + encodeParam(userName.trim()) + "&p=" + encodeParam(pwd);
        String responseStr = null;
        try {
            responseStr = HttpUtil.getDataByGet(url);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
        return responseStr;
    }
    public String  UserRegister(User user,Context context) {
        int UnionCode = TUtil.getUnionCode(context);
        StringBuffer sb = new StringBuffer("");
        sb.append("http://account.service.example/api/Register.ashx?");
        sb.append("un=");
        sb.append(encodeParam(user.getUsername()));
        sb.append("&pw=");
        sb.append(encodeParam(user.getPassword()));
        sb.append("&e=");
        sb.append(encodeParam(user.getEmail()));
        sb.append("&uid=");
        sb.append(""+UnionCode);
        // d is sent with an empty value.
        sb.append("&d=");
        sb.append("&verify=");
        // verify is an MD5 of the raw, unencoded username, password, email, union code and a fixed
        // suffix joined in that order; changing the order or suffix changes the hash.
        sb.append(
                Md5Utils.getMd5(user.getUsername()+user.getPassword()+user.getEmail()+UnionCode+"REGISTER_SALT_PLACEHOLDER"));

        String strRe = null;
        try {
            strRe=HttpUtil.getDataByGet(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            strRe=null;
        }
        return strRe;
    }


    public String loginOf160(String userName, String pwd) {

        // Sends the same request as userLogin, but as an instance method.
        String url = "http://account.service.example/API/login.ashx?u=" + encodeParam(userName.trim()) + "&p=" + encodeParam(pwd);
        String responseStr = null;
        try {
            responseStr = HttpUtil.getDataByGet(url);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
        return responseStr;
    }

    /**
     * 用户邮箱修改密码申请
     *
     * @param name	帐号
     * @param email	验证使用邮箱
     * @param code 验证用户信息
     * @param requestCallBack 请求回调
     *
     */
    public static void findPassword(String name, String email, String code, RequestCallBack<String> requestCallBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ajax", "1");						//  写死1
        params.addBodyParameter("action", "findpassword_mobile");	//  写死findpassword_mobile
        params.addBodyParameter("userName", name);					//  用户名
        params.addBodyParameter("email", email);					//  验证用户邮箱
        params.addBodyParameter("code", code);						//  验证码
        // The values are repeated in the query string; the GET runs through HttpUtil and the
        // result goes to requestCallBack rather than being returned.
        String url = "http://account.service.example/forgotpassword.aspx?ajax=1&action=findpassword_mobile&userName=" + encodeParam(name) + "&email="
                + encodeParam(email) + "&code=" + encodeParam(code);
        HttpUtil.getDataByGet(url, requestCallBack);
    }

    public static String getBindMail(String sid, String email) throws Exception {
        String requestUrl = "http://account.service.example/API/BindEmail.ashx?s=" + encodeParam(sid) + "&e=" + encodeParam(email);
        // Unlike the login calls, failures are thrown to the caller instead of giving null.
        return HttpUtil.getDataByGet(requestUrl);
    }

    private static String encodeParam(String value) {
        // String.valueOf turns null into the text "null", so a null argument is sent as that word.
        // If UTF-8 is unavailable, the raw text is used.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * requesttype only feeds the signature; the request is always sent with getDataByPost.
     */
    public String getDataByHttp(String[] params_value, String[] params_key, String url, String requesttype, String encryption)
            throws Exception {
        // Holds the default values, not keys. If there aren't exactly seven,
        // getBasePostParamsInMap returns null and getPostRequestParams starts a new map without
        // the defaults.
        String[] defaultparams_key = UserUtil.getDefaultVauleArr();

        Map<String, String> defaulprams = RequestAPIUtil.getBasePostParamsInMap(true, defaultparams_key, null, null);

        // Request keys are added after the defaults, so a key with the same name replaces its
        // default value.
        defaulprams = RequestAPIUtil.getPostRequestParams(defaulprams, params_key, params_value);
        // The map being signed still holds the "sig" value from the defaults; the put below then
        // replaces it with the computed one.
        String sigstr = MD5Util.getEncryptionStr(requesttype, encryption, defaulprams);
        defaulprams.put("sig", sigstr);
        RequestParams params = new RequestParams();
        for (Entry<String, String> entry : defaulprams.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        return HttpUtil.getDataByPost(url, params);
    }

    public String getDataByHttp(String[] params_value, String[] params_key, String url, String encryption)
            throws Exception {
        String[] defaultparams_key = UserUtil.getDefaultVauleArr();

        Map<String, String> defaulprams = RequestAPIUtil.getBasePostParamsInMap(true, defaultparams_key, null, null);

        defaulprams = RequestAPIUtil.getPostRequestParams(defaulprams, params_key, params_value);
        // Same steps as the five-argument overload, with the request type fixed to "POST".
        String sigstr = MD5Util.getEncryptionStr("POST", encryption, defaulprams);
        defaulprams.put("sig", sigstr);
        RequestParams params = new RequestParams();
        for (Entry<String, String> entry : defaulprams.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        return HttpUtil.getDataByPost(url, params);
    }
}
