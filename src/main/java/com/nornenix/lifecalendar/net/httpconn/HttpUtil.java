/*
 * Sends the app's HTTP requests: plain GET calls through a fresh Apache HttpClient for install
 * stats, registration and login, and POST form submissions through xUtils in blocking or callback
 * form. Every GET helper goes through sendHttpGetRequest, which returns the UTF-8 body only for a
 * 200 reply. The wrappers catch its exceptions and report failure as false or null. Query values
 * pass through encodeParam, and registration signs its fields with the Md5 hex helper.
 */
package com.nornenix.lifecalendar.net.httpconn;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nornenix.lifecalendar.model.User;
import com.nornenix.lifecalendar.util.TUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * Returns true whenever the GET finishes without an exception, even when the server answers
	 * with a non-200 status.
	 */
	public static boolean statInstall(Context context) {
		boolean result = false;
		try {
			String url = "http://stats.example/common/IntegrateInstallStat.ashx?u="
					+ TUtil.getUnionCode(context)
					+ "&v="
					+ TUtil.getAppVersionName(context) + "&a=17";
			HttpUtil.sendHttpGetRequest(url);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public static String sendHttpGetRequest(String getRequestURLStr)
			throws Exception {
		String retString = "";
		// Both limits are in milliseconds and cover waiting for a pooled connection, connecting,
		// and each socket read.
		int timeoutConnection = 5000;
		int timeoutSocket = 5000;
		HttpParams params = new BasicHttpParams();
		ConnManagerParams.setTimeout(params, timeoutConnection);
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);

		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(getRequestURLStr);
		request.setParams(params);
		HttpResponse response = client.execute(request);
		// A non-200 status is not treated as an error: the body is dropped and the empty string is
		// returned.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			retString = EntityUtils.toString(response.getEntity(), "UTF-8");
		}
		return retString;
	}

	public static String UserRegister(User user, Context context) {
		int UnionCode = TUtil.getUnionCode(context);
		StringBuffer sb = new StringBuffer("");
		sb.append("http://account.example/api/Register.ashx?un=");
		sb.append(encodeParam(user.getUsername()));
		sb.append("&pw=");
		sb.append(encodeParam(user.getPassword()));
		sb.append("&e=");
		sb.append(encodeParam(user.getEmail()));
		sb.append("&uid="); // uid
		sb.append(UnionCode + "");
		sb.append("&d=&verify=");
		// The signature hashes the raw, unencoded field values and union code followed by a fixed
		// suffix, so it is computed over different text than the encoded query values.
		sb.append(Md5(user.getUsername() + user.getPassword() + user.getEmail()
				+ UnionCode + "YOUR_VERIFY_SALT"));
		String strRe = null;
		try {
			strRe = HttpUtil.sendHttpGetRequest(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null means the request threw, while an empty string means a non-200 reply.
		return strRe;
	}

	private static String encodeParam(String value) {
		// String.valueOf turns a null argument into the four letters "null", which are then sent
		// as the value.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public static String Md5(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII text hashes according to
			// that charset.
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Bytes are signed, so adding 256 maps -1 to 255 ("ff"), and values below 16 get a
				// leading zero, so 10 becomes "0a"; the result is always 32 lowercase hex
				// characters.
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String userLogin(String username, String password) {
		String url = "http://account.example/API/login.ashx?u=" + encodeParam(username)
				+ "&p="+ encodeParam(password);
		String responseStr = null;
		try {
			responseStr = sendHttpGetRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseStr;
	}

	
	public static String submitAndParser(String url, RequestParams params) {
		String result = "";
		try {

			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configTimeout(60000);
			httpUtils.configSoTimeout(60000);
			// sendSync blocks the calling thread for up to the 60-second limits, and any failure
			// leaves the result as the empty string.
			result =httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, params)
					.readString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static void submitAndParser(String url, RequestParams params, RequestCallBack<String> sendCallBack) {
		try {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configTimeout(60000);
			httpUtils.configSoTimeout(60000);
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,sendCallBack);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures thrown before the request is queued are reported through the same callback
			// with null arguments, so the caller still hears of them.
			sendCallBack.onFailure(null, null);
		}
	}
}
