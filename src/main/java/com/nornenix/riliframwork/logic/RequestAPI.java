/*
 * Sends device data to the server and fetches a device UID for it. submitUserDevice hands
 * ServerDataHandler a ServerDataDo: doBackground posts the fields through getResultByHttp, and
 * onPostResult reads the status fields and calls the callback. getDeviceUid builds a device
 * identifier with getDeivceOnlyId and posts it through getJsonDataByHttp. It then copies the
 * reply's fields into a RequestDeviceUid. Both paths go through ServerDataManager.getDataByHttp,
 * which adds the default parameters and a computed sig. Before parsing, both cut each reply down
 * to its JSON part with RequestAPIUtil.getJsonStrFromResponse.
 */
package com.nornenix.riliframwork.logic;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nornenix.lifecalendar.model.daylife.ISubmitParamsOperation;
import com.nornenix.lifecalendar.model.daylife.RequestDeviceUid;
import com.nornenix.lifecalendar.model.daylife.SubmitDevice;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.logic.request.RequestResult;
import com.nornenix.riliframwork.logic.request.ServerDataDo;
import com.nornenix.riliframwork.logic.request.ServerDataHandler;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAPI {
    /**
     * Built once when the class loads, from the OS release string (for example "android 9").
     * RequestAPIUtil.getResponseStrByHttpUtilsPost sends it as "sys" when a request has no value
     * for that key.
     */
    public static final String APP_SYS_VERSION = "android " + Build.VERSION.RELEASE;
	//提交用户设备信息
    public static void submitUserDevice(final SubmitDevice sData, final RequestResult<RequestAPIUtil.SubmitBaseResult> callback) {
        // ServerDataHandler drives the two callbacks below: doBackground produces the JSONObject
        // that is then passed to onPostResult.
        ServerDataHandler.getInstance().sendPost(new ServerDataDo() {
            @Override
            public void onPostResult(JSONObject json) {
                try {
                    RequestAPIUtil.SubmitBaseResult result = new RequestAPIUtil.SubmitBaseResult();
                    // Absent fields keep the SubmitBaseResult defaults, so a reply without
                    // "status" leaves it at -1 and is reported as a failure.
                    if (json.has("status")) {
                        result.status = json.getInt("status");
                    }
                    if (json.has("errorcode")) {
                        result.errorcode = json.getInt("errorcode");
                    }
                    if (json.has("errortext")) {
                        result.errortext = json.getString("errortext");
                    }
                    // Only status 1 counts as success; on any other value the callback gets code 0
                    // and a fixed message rather than the parsed errorcode and errortext.
                    if (result.status == 1) {
                        callback.Success(result);
                    } else {
                        callback.Failed(0, "获取数据失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.writeLogToFile("Json解析失败" +"  ："+ TUtil.ExceptionToString(e), false);
                    callback.Failed(0, "获取数据失败");
                }
            }

            @Override
            public JSONObject doBackground() {
                // Starts as an empty object so that if the request throws, onPostResult still
                // receives a JSONObject with no "status" and reports failure.
                JSONObject jsonObj = new JSONObject();
                try {
                    // The path string is passed as the encryption argument, which
                    // ServerDataManager hands to MD5Util when it computes sig.
                    jsonObj = getResultByHttp(sData, SubmitDevice.REQUEST_PARAMS_ARR, RequestAPIUtil.getSubmitDeviceUrl(), "/v1/IRizi/setDevice");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                }
                return jsonObj;
            }
        });
    }


    //向服务器提交用户信息的总接口
    private static JSONObject getResultByHttp(ISubmitParamsOperation sData, String[] params_key, String url, String encryption) throws Exception {
        // Null data gives null rather than an empty object, unlike getJsonDataByHttp.
        if (sData == null) {
            return null;
        }
        // Values are read by position, so getDataByIndex(i) must match params_key[i];
        // getPostRequestParams checks that the two counts are equal.
        String[] params_value = new String[sData.getFiledCount()];
        for (int i = 0; i < params_value.length; i++) {
            params_value[i] = sData.getDataByIndex(i);
        }
        String responseStr = ServerDataManager.getInstance().getDataByHttp(params_value, params_key, url, "POST", encryption);
        // When the response holds no JSON-like text, josnStr is null and building the JSONObject
        // below fails; the exception goes to the caller, which is doBackground's catch here.
        String josnStr = RequestAPIUtil.getJsonStrFromResponse(responseStr);
        JSONObject requestOutPutObj = new JSONObject();
        requestOutPutObj = new JSONObject(josnStr);
        return requestOutPutObj;
    }

    /**
     * Tries sources in order: the telephony device ID (which needs READ_PHONE_STATE), then the SIM
     * serial, then the Wi-Fi MAC, then a UUID derived from ANDROID_ID. It returns null if each of
     * these yields nothing.
     */
    public static String getDeivceOnlyId(Context context) {
        //获取唯一标识该设备号
        String m_szImei = null;
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        m_szImei = TelephonyMgr.getDeviceId(); // Requires
        // READ_PHONE_STATE

        if (m_szImei == null) {

            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String SimSerialNumber = phoneMgr.getSimSerialNumber();
            if (SimSerialNumber == null || SimSerialNumber.isEmpty()) {

                WifiManager wm = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
                String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
                final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // When ANDROID_ID is null, any non-null MAC is used. Otherwise the MAC is used
                // only if it differs from that fixed string. Example: MAC "02:00:00:00:00:00" with
                // an ANDROID_ID present falls through to the UUID branch.
                if (m_szWLANMAC != null && (androidId == null || !"02:00:00:00:00:00".equals(m_szWLANMAC))) {
                    m_szImei = m_szWLANMAC;
                } else {
                    UUID uuid = null;
                    try {
                        // nameUUIDFromBytes is deterministic, so the same ANDROID_ID gives the
                        // same UUID string on every call.
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                    }
                    String uuidSting = null;
                    if (uuid != null) {
                        uuidSting = uuid.toString();
                        m_szImei = uuidSting;
                    }
                }

            } else {
                m_szImei = SimSerialNumber;
            }

        }
        return m_szImei;
    }

    //同步方法，向服务器请求设备UID
    public static synchronized RequestDeviceUid getDeviceUid(Context context) throws Exception {
        JSONObject obj;
        String deviceID = getDeivceOnlyId(context);
        RequestDeviceUid result = new RequestDeviceUid();
        if (StringUtil.isNullOrEmpty(deviceID)) {
            throw new Exception("获取不到IMEI or SimSerialNumber or m_szWLANMAC");
        } else {
            String[] defaultParam_value = UserUtil.getDefaultVauleArr();
            // Paired by position with RequestDeviceUid.REQUEST_PARAMS_ARR: the platform name
            // first, then the device identifier.
            String[] param_value = new String[]{"android", deviceID};
            obj = getJsonDataByHttp(RequestAPIUtil.getDeviceSerialUrl(), "/v1/IRizi/getserial", defaultParam_value, RequestDeviceUid.REQUEST_PARAMS_ARR, param_value);
            // obj is never null here because getJsonDataByHttp always returns an object; fields
            // missing from the reply are left unset in result.
            result = (RequestDeviceUid) RequestAPIUtil.getRequestResultFromJSONObject(result, obj);
        }
        return result;
    }

    //向服务器提交json数据的总方法，返回一个JsonObj
    public static JSONObject getJsonDataByHttp(String getUrl, String encryptionStr, String[] defaultParam_value, String[] param_key,
                                               String[] param_value) throws Exception {
        // Catches and logs every failure and returns an empty JSONObject, so callers see a failed
        // request as missing fields rather than as an exception.
        String responseStr;
        JSONObject jsonObj = new JSONObject();
        try {
            // Uses the four-argument overload, which always computes the signature with "POST".
            responseStr = ServerDataManager.getInstance().getDataByHttp(param_value, param_key, getUrl, encryptionStr);
            String jsonStr = RequestAPIUtil.getJsonStrFromResponse(responseStr);
            // A response with no JSON match leaves jsonObj empty instead of throwing.
            if (!TextUtils.isEmpty(jsonStr)) {
                jsonObj = new JSONObject(jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
        return jsonObj;
    }

}
