/*
 * Builds and sends the app's sync requests and fetches weather data. Each sync call puts a new
 * command in the static hCmd and sends through ClientSend.sendData. The result lands in the static
 * flag bool, which the C-prefixed wrappers read to decide on a retry. The user-sync-distributed
 * reply can redirect later record requests by overwriting URL_HOST and PORT_C. The weather methods
 * look a city up in the local area table and fetch data over HTTP by type. The today and six-day
 * results are cached per city name in maps persisted through SPUtil.
 */
package com.nornenix.lifecalendar.net.connection;

import android.content.Context;

import com.nornenix.lifecalendar.constant.StaticValue;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.manager.HttpURLConnectionManager;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.net.vo.ARowDataRequest;
import com.nornenix.lifecalendar.net.vo.GetUserSessionRequest;
import com.nornenix.lifecalendar.net.vo.HeaderCmd;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.net.vo.OldARowDataRequest;
import com.nornenix.lifecalendar.net.vo.UnTypeGetRequest;
import com.nornenix.lifecalendar.net.vo.UpdataSyncRecord;
import com.nornenix.lifecalendar.net.vo.UserSyncDistributed;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.xmlutil.Pm25;
import com.nornenix.lifecalendar.util.xmlutil.WeatherPm;
import com.nornenix.lifecalendar.util.xmlutil.XMLPullParserUtil;
import com.nornenix.riliframwork.logic.ServerDataManager;
import com.nornenix.riliframwork.utils.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;

public class GroupPack{
	private boolean 			boo 		= false;
	/**
	 * Holds the last userLogin result, shared by all instances.
	 */
	private static LoginUserReq	 loginUser  = null;
	private static HeaderCmd	hCmd		= null;
	private Context context = null;
	
	/**
	 * Default target for record requests until CUserSyncDistributed replaces it with a domain from
	 * the server reply.
	 */
	private static String URL_HOST = "service.calendar-sync.example";
	private static short  PORT_C = 2302;

	/**
	 * Holds the last send outcome, shared by all instances and overwritten by each send.
	 * CUpdataSyncRecord also stores a delete result here.
	 */
	private static boolean bool = false;
	
	public GroupPack(Context context){
		this.context = context;
	}
	/**
	 * There is at most one retry. It happens only if, after the first send, gusr holds a non-null
	 * ssid shorter than 40 characters. A null gusr fails inside sendData, which returns false.
	 */
	public void CGetUserSessionReques(GetUserSessionRequest gusr){
		sendGetUserSessionReques(gusr);
		if(gusr != null && gusr.getSsid() != null && gusr.getSsid().length() < 40){
			sendGetUserSessionReques(gusr);
		}
	}
	
	/**
	 * Retries once if the first send failed. The domain and port are then copied from usdb
	 * whenever they are non-empty or non-zero, whether or not a send succeeded.
	 */
	public void CUserSyncDistributed(UserSyncDistributed usdb){
		sendUserSyncDistributed(usdb);
		if(!bool){
			sendUserSyncDistributed(usdb);
		}
		if(usdb.getDomain() != null && !"".equals(usdb.getDomain())){
			URL_HOST = usdb.getDomain();
		}
		if(usdb.getPort() != 0){
			PORT_C = usdb.getPort();
		}
	}
	
	public boolean sendGetUserSessionReques(GetUserSessionRequest gusr) {
		LogUtil.i("xxm", "sync data :: sendGetUserSessionReques");
		hCmd = new HeaderCmd((byte)60, (byte)0);
		// Uses a fixed host and port, so session requests are not affected by the URL_HOST and
		// PORT_C override.
		bool = ClientSend.sendData(hCmd, "service.calendar-sync.example", 2301, gusr);
		return bool;
	}

	private void sendUserSyncDistributed(UserSyncDistributed usdb) {
		LogUtil.i("xxm", "sync data :: sendUserSyncDistributed");
		hCmd = new HeaderCmd((byte)76, (byte)0);
		bool = ClientSend.sendData(hCmd, "service.calendar-sync.example", StaticValue.PORT_B, usdb);
	}

	public boolean sendUnTypeGetRequest(UnTypeGetRequest utgr) {
		LogUtil.i("xxm", "sync data :: sendUnTypeGetRequest");
		// The second HeaderCmd byte is 1 here and 0 in the Old variant, with the same command
		// code.
		hCmd = new HeaderCmd((byte)78, (byte)1);
		bool = ClientSend.sendData(hCmd, URL_HOST, PORT_C, utgr);
		return bool;
	}
	public boolean sendOldUnTypeGetRequest(UnTypeGetRequest utgr) {
		LogUtil.i("xxm", "sync data :: sendOldUnTypeGetRequest");
		hCmd = new HeaderCmd((byte)78, (byte)0);
		bool = ClientSend.sendData(hCmd, URL_HOST, PORT_C, utgr);
		return bool;
	}
	
	public boolean sendARowDataRequest(ARowDataRequest ardr) {
		LogUtil.i("xxm", "sync data :: sendARowDataRequest");
		// The same pairing applies here: the second byte is 1 for this request and 0 for
		// sendOldARowDataRequest.
		hCmd = new HeaderCmd((byte)70, (byte)1);
		bool = ClientSend.sendData(hCmd, URL_HOST, PORT_C, ardr);
		return bool;
	}
	public boolean sendOldARowDataRequest(OldARowDataRequest ardr) {
		LogUtil.i("xxm", "sync data :: sendOldARowDataRequest");
		hCmd = new HeaderCmd((byte)70, (byte)0);
		bool = ClientSend.sendData(hCmd, URL_HOST, PORT_C, ardr);
		return bool;
	}
	
	private void sendUpdataSyncRecord(UpdataSyncRecord usr) {
		LogUtil.i("xxm", "sync data :: sendUpdataSyncRecord");
		hCmd = new HeaderCmd((byte)72, (byte)1);
		bool = ClientSend.sendData(hCmd, URL_HOST, PORT_C, usr);
		
	}
	
	/**
	 * Returns usr.getValidation() whatever the send outcome. Local data changes only when the send
	 * succeeded and the validation is SYNC_STATUS_SUCCESS. In that case, a status of 0 deletes the
	 * local row and any other status marks it DATA_SYNC_DONE. A respTypeid of 2 or 3 then saves
	 * the server main version, and other ids save nothing.
	 */
	public byte CUpdataSyncRecord(UpdataSyncRecord usr, RecordThing rThing) {
		sendUpdataSyncRecord(usr);
		if(!bool){
		
		}
		if(bool){
			
			SQLiteRecordThing sqlRt = new SQLiteRecordThing(context);
			
			switch(usr.getValidation()){
			case SyncStatusInfo.SYNC_STATUS_SUCCESS:
				/*UpdataSyncRecord 返回状态码*/
				switch(usr.getStatus()){ //MobileSyncRecord状态码
					case 0:
						// bool now holds the delete result rather than the network result.
						bool = sqlRt.deleteItem(rThing.getUserId(), rThing.getRecordId(), rThing.getReMainId());
						break;
					default:
						sqlRt.updateItemFile(rThing.getUserId(), rThing.getRecordId(), SyncStatusInfo.DATA_SYNC_DONE);
						break;
				}
				
				switch(usr.getRespTypeid()){
				case 2:
					long mainVerVer2 = usr.getRespMainVer();
					// A reply version of 0 is replaced by the current epoch milliseconds, so the
					// stored value is never 0.
					if(0L == mainVerVer2){
						mainVerVer2 = System.currentTimeMillis();
					}
					SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, context, "respMainVer2", mainVerVer2);
					break;
				case 3:
					long mainVer = usr.getRespMainVer();
					if(0L == mainVer){
						mainVer = System.currentTimeMillis();
					}
					SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME, context, "respMainVer3", mainVer);
					break;
				}
				break;
			}
		}
		return usr.getValidation();
    }

	//重新登录
	public LoginUserReq userLogin(LoginUserReq lur) {
		bool = false;
		String responseStr = ServerDataManager.getInstance().loginOf160(
				lur.getUserName(), lur.getPassWord());
		if (responseStr != null) {
			lur = XMLPullParserUtil.parseLoginResponse(responseStr, lur);
			if (lur.getLoginResult() == 1) {
				bool = true;
			} else {
				bool = false;
			}
		}
		if (!bool) {
			responseStr = ServerDataManager.getInstance().userLogin(
					lur.getUserName(), lur.getPassWord());
			if (responseStr != null) {
				lur = XMLPullParserUtil.parseLoginResponse(responseStr, lur);
			}
		}
		GroupPack.loginUser = lur;
		return lur;
	}

	/**
	 * 按城市编码取天气服务器的数据：type 1 当天天气（XML），2 六天天气（XML），3 空气质量（JSON），
	 * 4 逐小时与生活指数（JSON），5 实况与7天（JSON）。无数据时返回null。
	 */
	public String getWeatherInfo(String cityCode, int type, String parentCityCode) {
		// Returns exactly what doHttpGet gives, and that is also the result of getWeatherData.
		return HttpURLConnectionManager.doHttpGet("http://ajax.weather-service.example/weatherapi.php?citycode="
				+ cityCode + "&type=" + type + "&parentCityCode=" + parentCityCode);
	}

	public String getWeatherData(String cityCode, int type, String parentCityCode) {
		return getWeatherInfo(cityCode, type, parentCityCode);
	}

	/**
	 * 取城市当天天气与空气质量，按城市名存入"w_today_map"；城市不在城市库或无当天天气时返回null。
	 */
	public WeatherPm CWeatherPm(Context context, String cityName) {
		// The area codes are turned into strings by concatenating them with "".
		IpArea area = new DBHelper(context).queryId(cityName, context);
		if (area == null) {
			return null;
		}
		String todayXml = getWeatherInfo(area.getAreaCode() + "", 1, area.getParentAreaCode() + "");
		if (todayXml == null) {
			return null;
		}
		Pm25 pm25 = new Pm25();
		pm25.setCity(cityName);
		// Air quality is optional. If there is no response or the JSON lacks a key, the error is
		// swallowed and the weather is still returned. If only "aqi" fails to parse, the pm25
		// value already set stays.
		String aqiJson = getWeatherInfo(area.getAreaCode() + "", 3, area.getParentAreaCode() + "");
		if (aqiJson != null) {
			try {
				JSONObject jsonObject = new JSONObject(aqiJson);
				pm25.setPm25(Integer.parseInt(jsonObject.getString("pm25")));
				pm25.setAqi(Integer.parseInt(jsonObject.getString("aqi")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		WeatherPm weatherPm = new WeatherPm(pm25, XMLPullParserUtil.parseTodayWeather(todayXml));
		// Read, put, then save back, so other cities' entries are kept and a repeated city name
		// overwrites its old entry.
		HashMap<String, WeatherPm> todayMap = (HashMap<String, WeatherPm>) SPUtil.readObjectExt(context, "w_today_map");
		if (todayMap == null) {
			todayMap = new HashMap<String, WeatherPm>();
		}
		todayMap.put(cityName, weatherPm);
		SPUtil.saveObjectExt(context, "w_today_map", todayMap);
		return weatherPm;
	}

	/**
	 * 取城市六天天气（键 Temp1、Text1、Image1、Wind1、Day1、Image_n1 …），按城市名存入"w_sixDay_map"；
	 * 无数据时返回null。
	 */
	public HashMap<String, String> CWeatherDays(Context context, String cityName) {
		IpArea area = new DBHelper(context).queryId(cityName, context);
		if (area == null) {
			return null;
		}
		String sixDaysXml = getWeatherInfo(area.getAreaCode() + "", 2, area.getParentAreaCode() + "");
		if (sixDaysXml == null) {
			return null;
		}
		// Same read-put-save cycle on the six-day map, keyed by city name.
		HashMap<String, String> sixDays = XMLPullParserUtil.parseSixDays(sixDaysXml);
		HashMap<String, HashMap<String, String>> sixDayMap = (HashMap<String, HashMap<String, String>>) SPUtil
				.readObjectExt(context, "w_sixDay_map");
		if (sixDayMap == null) {
			sixDayMap = new HashMap<String, HashMap<String, String>>();
		}
		sixDayMap.put(cityName, sixDays);
		SPUtil.saveObjectExt(context, "w_sixDay_map", sixDayMap);
		return sixDays;
	}

	/**
	 * 取城市的空气质量（JSON：aqi、pm25、监测点stations、24小时aqi24h）；无数据时返回null。
	 */
	public String CWeather24Houre(Context context, String cityName) {
		IpArea area = new DBHelper(context).queryId(cityName, context);
		if (area == null) {
			return null;
		}
		// Fetches type 3, the same air-quality request that CWeatherPm makes, and returns the raw
		// JSON without caching it.
		return getWeatherInfo(area.getAreaCode() + "", 3, area.getParentAreaCode() + "");
	}
}
