/*
 * Runs the calendar app's background jobs on an IntentService worker thread, choosing one job per
 * intent from its integer "type" extra. The jobs report the push registration ID with the user ID
 * to the server, refresh weather for the first saved city, log in with stored credentials,
 * auto-sync on Wi-Fi, run hourly chime tasks, report online and install statistics, fetch and
 * download the splash ad image, and remap anniversary reminder options once. Most state lives in
 * shared preferences through SPUtil. The deviceID field is written by requestDeviceUid and
 * upLoadTokenFunc and read again inside the upload callback. Chime work is posted to a main-looper
 * handler, and network replies arrive later through asynchronous callbacks.
 */
package com.nornenix.lifecalendar.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.SplashActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherLoader;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.AdvertBean;
import com.nornenix.lifecalendar.model.AdvertResp;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.daylife.SubmitDevice;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.receiver.NotificationReceiver;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.StatisNetConn;
import com.nornenix.riliframwork.logic.RequestAPI;
import com.nornenix.riliframwork.logic.RequestAPIUtil;
import com.nornenix.riliframwork.logic.ServerDataManager;
import com.nornenix.riliframwork.logic.request.RequestResult;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：LifeCalendarIntentService</br> 
 */
public class LifeCalendarIntentService extends IntentService {
    
    /**HttpUtils*/
    private HttpUtils mHttpUtils;
    
    /**Context*/
    private Context mContext = LifeCalendarIntentService.this;
   
    /**Handler*/
    private Handler handler;
    
    //时里音资源文件数组
    public static int[] TIME_SIGNAL_RESOURCES_ID = {R.raw.bs_00, R.raw.bs_01, R.raw.bs_02, R.raw.bs_03, R.raw.bs_04,
                                                    R.raw.bs_05, R.raw.bs_06, R.raw.bs_07, R.raw.bs_08, R.raw.bs_09,
                                                    R.raw.bs_10, R.raw.bs_11, R.raw.bs_12, R.raw.bs_13, R.raw.bs_14,
                                                    R.raw.bs_15, R.raw.bs_16, R.raw.bs_17, R.raw.bs_18, R.raw.bs_19,
                                                    R.raw.bs_20, R.raw.bs_21, R.raw.bs_22, R.raw.bs_23 };
 

    
    /**deviceUid*/
    private long deviceID = 0;

    /**
     * 功能：LifeCalendarIntentService构造方法</br> 
     */
    public LifeCalendarIntentService() {
        // The system instantiates the service through this no-argument constructor; IntentService
        // uses the empty name passed here when naming its worker thread.
        super("");
    }

    /**
     * 功能：LifeCalendarIntentService构造方法</br> 
     * @param name
     */
    public LifeCalendarIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        // One HttpUtils is created per service instance and used only by writeSplashToLocal, which
        // sets its 15 second timeout before downloading.
        mHttpUtils = new HttpUtils();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from {@link #onStartCommand}
     * after creating a queue of work requests
     *
     * @param intent holds the request for the work to perform, passed in
     *    originally as an argument to {@link #startService(Intent)}
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The handler is rebuilt for every intent and bound to the main looper, so runnables
        // posted to it leave the worker thread and run on the UI thread.
        handler = new Handler(getMainLooper());
        // Every sender must put a "type" int extra; getInt returns 0 for a missing key, and 0
        // matches no case, so such an intent does nothing.
        int type = intent.getExtras().getInt("type");
        LogUtil.e("IntentServer", "onHandleIntent type : " + type);
        switch (type) {
        case 101:// 上报设备uid
            requestDeviceUid();
            break;
            
        case 102: // 天气预报
            requestWeather();
            break;
            
        case 103:// 自动登录
            autoLogin();
            break;


        case 105:// 上报token
            try {
                // Upload runs only when a user ID exists and the "token_<id>" preference is empty,
                // e.g. user 42 with no "token_42" value; exceptions are caught so later queued
                // intents still run.
                long usersId = UserUtil.getDaylifeUserID(mContext);
                if (0 != usersId) {
                    String tokenUserIfExist = SPUtil.getString(mContext, "token_" + usersId, "");
                    if ("".equals(tokenUserIfExist)) {
                        LogUtil.e("xs", "----------token上报进来了，开始去上报");
                        upLoadTokenFunc();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        case 106:// wifi下判断是否进行自动同步操作
            wifiAutoSync();
            break;
            
        case 108:// 时里音
            // The chime runnable runs on the main thread, while the weather, statistics and
            // install calls below run at once on the worker thread without waiting for it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    integerTime();
                    try {
                        // The day widget update is broadcast after integerTime; any failure is
                        // printed and also written to the log file.
                        sendBroadcast(new Intent("android.action.widget.day.up.data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                    }
                }
            });
            requestWeather();
            onlineStatistics();
            tInstall();
            break;
            
        case 112: // 在线量统计
            // Same statistics pair as type 108, but without the chime broadcasts or the weather
            // refresh.
            onlineStatistics();
            tInstall();
            break;
            
        case 123:// 请求启动页图片
            getSplashFromNetWork();
            break;
        case 125:// 开始修改选择提醒的方式
        	modifyAnniversarySelectId();
        	break;
        }
    }
    
    /**
     * 静默修改纪念日选择提醒的方式
     */
    private void modifyAnniversarySelectId() {
		// The flag is set to false before any database work, so the migration runs at most once
		// per install even if a later step throws.
		boolean isFirst = SPUtil.getBoolean(mContext, "modifyAnniversarySelectId", true);
		if(isFirst) {
			SPUtil.putBoolean(mContext, "modifyAnniversarySelectId", false);
		}else {
			return;
		}  
		
		int anniversaryCount = 0;
		int modifyCount = 0;
		SQLiteRecordThing sqLiteRecordThing = new SQLiteRecordThing(this);
		// Anniversary records are selected with a where fragment that begins with " and"; a null
		// or empty result leaves both counters at 0.
		List<RecordThing> recordThingList = sqLiteRecordThing.getRecordThingByWheres(" and recordType = 4"); 
		if(recordThingList != null && recordThingList.size() >0) {
			anniversaryCount = recordThingList.size();
			 for(RecordThing recordThing : recordThingList) {
				 // Only reminders whose selection id is 4 move to 0; records without a reminder or
				 // with another id are skipped and are not counted in modifyCount.
				 if(recordThing.getRemind() != null  && recordThing.getRemind().getnSelectId()== 4) {
					recordThing.getRemind().setnSelectId(0);
					// Each changed record is marked for a sync update and stamped with the current
					// date and time before being saved and having its image status changed.
					recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);
					recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
					recordThing.setRtModifyTime(DateUtil.getHmInt(true));
					sqLiteRecordThing.updateItemFile(recordThing);
					sqLiteRecordThing.changeImgStatus(recordThing);
					modifyCount++;
				 }		 
			}
		}
		LogUtil.e("modifyAnniversarySelectId", "change info>> count:" + anniversaryCount + "  modifyCount: " + modifyCount );
	}

	/**
     * 功能：上报设备uid</br> 
     */
    private void requestDeviceUid() {
        LogUtil.e("IntentServer", "requestDeviceUid");
        // The attempt counter grows even when there is no network and the method returns early.
        Constant.getDeviceIdTimes++;
        if (mContext == null || TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
            return;
        }
        try {
            // The "deviceID" preference caches the user ID as a string; when it is already set the
            // field is not reloaded, so the upload runs only if deviceID is positive from this
            // call or an earlier one on the same instance.
            String shareUserId = SPUtil.getString(mContext, "deviceID", "");
            if("".equals(shareUserId)) {
                deviceID= UserUtil.getDaylifeUserID(mContext);
            
                if(deviceID>0){
                    SPUtil.putString(mContext, "deviceID", deviceID+"");
                }
            }
            if(deviceID>0){
                upLoadTokenFunc();
            }
        }catch(Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            LogUtil.e("device uid", "device uid " + e.getMessage());
        }    
    }
    
    /**
     * 功能：获取设备推送token，没有缓存时向JPush取并缓存</br> 
     * @return
     */
    private String reportEquipmentNumber() {
        // The cached "token" preference is used first; if it is null or empty, the JPush
        // registration ID is fetched and cached when non-empty. The result can still be null or
        // empty.
        String device_token = SPUtil.getString(mContext, "token", null);
        if(StringUtil.isNullOrEmpty(device_token) && mContext != null){
            device_token = JPushInterface.getRegistrationID(mContext);
            if(!("".equals(device_token))){
                SPUtil.putString(mContext, "token", device_token);
            }
        }
        return device_token;
    }
    
    /**
     * Builds a SubmitDevice from the push token, user ID and user type and submits it
     * asynchronously; any exception while preparing it is printed and logged to file.
     */
    private void upLoadTokenFunc() {
        LogUtil.e("xs", "---------OK  开始去上报去了-");
        LogUtil.e("IntentServer", "upLoadTokenFunc");
        try {
            // Nothing is submitted without a non-empty token; user type and ID are read fresh here
            // rather than taken from the cached preference.
            String device_token = reportEquipmentNumber();
            if (!(StringUtil.isNullOrEmpty(device_token))) {
                int ut = UserUtil.getDaylifeUserType(mContext);
                deviceID = UserUtil.getDaylifeUserID(mContext);
                SubmitDevice sd = new SubmitDevice(mContext, deviceID, device_token, ut);
                RequestAPI.submitUserDevice(sd, new RequestResult<RequestAPIUtil.SubmitBaseResult>() {
                    @Override
                    public void Failed(int errorCode, String errorText) {
                    }

                    @Override
                    public void Success(RequestAPIUtil.SubmitBaseResult result) {
                        String messageStr = null;
                        // A reply with status 1 sets Constant.getDeviceIdSuccess; any other status
                        // only logs, and transport failures reach Failed, which does nothing.
                        if (result != null && result.status == 1) {
                            SPUtil.putString(mContext, "token_" + deviceID, "");
                            messageStr = "上报友盟的token到服务端成功";
                            Constant.getDeviceIdSuccess = true;
                        } else {
                            messageStr = "上报友盟的token到服务端失败";
                        }
                        LogUtil.e("IntentServer", messageStr);
                    }
                });
            } else {
                if (StringUtil.isNullOrEmpty(device_token)) {

                } else {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
    }
    
    /**
     * 功能：请求天气</br> 
     */
    public void requestWeather() {
        LogUtil.e("IntentServer", "requestWeather");
        
        // The "select_city" preference object is read as a list of city names, and only the first
        // entry is used; DBHelper maps that name to an IpArea for the seven-day weather request.
        @SuppressWarnings("unchecked")
        ArrayList<String> selectCities = (ArrayList<String>) SPUtil.readObjectExt(this, "select_city");
        if (selectCities != null && selectCities.size() > 0) {

            String cityName = selectCities.get(0);
            if (cityName != null && mContext != null) { 
                IpArea ipArea = new DBHelper(mContext).queryId(cityName, mContext);
                if (ipArea != null) {
                    // The application context is passed so the loader is not tied to this
                    // short-lived service; the listener argument is null.
                    WeatherLoader.getInstance().getServerWea7dSkData(ipArea, mContext.getApplicationContext(), null);
                }
            } 
        }
    }
    
    private void onlineStatistics(){
        
        LogUtil.i("IntentServer", "onlineStatistics-在线量统计");
        // Statistics are skipped when there is no network; reporting itself is delegated to
        // GroupPackStatis with a StatisNetConn bound to this context.
        if(mContext == null ||(TUtil.getNetType(mContext)==TUtil.NETWORK_NONE)){
            return;
        }
        
        GroupPackStatis gps = new GroupPackStatis(); 
        StatisNetConn snc = new StatisNetConn(mContext);
        gps.CStatisGetAddress(snc);
    }
    
    /**
     * 功能：自动登录</br> 
     */
    private void autoLogin() {
        LogUtil.e("IntentServer", "autoLogin");
        
        int netType = TUtil.getNetType(mContext);
        if (netType == TUtil.NETWORK_NONE) {
            return;
        }
        // Stored credentials come from preferences, and login is attempted only when both username
        // and password are non-empty.
        String username = SPUtil.getString(mContext, "username", null);
        String password = SPUtil.getString(mContext, "password", null);
        if (!StringUtil.isNullOrEmpty(username) && !StringUtil.isNullOrEmpty(password)) {
            SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
            syncManager.login(username, password);
        }
    }
    
    /**
     * 功能：Wifi网络下的自动同步</br> 
     */
    private void wifiAutoSync() {
        LogUtil.e("IntentServer", "wifiAutoSync");
        // The "wifi_auto_sync" preference defaults to 60 and is copied into
        // Constant.autoSyncInWifi for other code to read; a value of 0 turns this job off.
        Constant.autoSyncInWifi = SPUtil.getLong(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "wifi_auto_sync",
                60L);
        if(Constant.autoSyncInWifi==0){
            return;
        }
        // Submission happens only on Wi-Fi with a logged-in user; the sync dialog flag is cleared
        // first, then SyncRecordImgs.checkSubmit runs.
        if (TUtil.getNetType(mContext) == TUtil.NETWORK_WIFI) {
            SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
            boolean isSuccessLogining = syncManager.isLogin();
            if (isSuccessLogining) {
                SPUtil.putBoolean(mContext, "ISSHOWSYNCDIALOG", false);
                SyncRecordImgs.Instance(AppContext.getInstance()).checkSubmit();
            }
        }
    }
    
    /**
     * 功能：时里音闹钟</br> 
     */
    private void integerTime() {

        // Both calendars hold the current time: tmpCalendar supplies hour and minute, and calendar
        // is handed to the holiday reminder.
        Calendar calendar = Calendar.getInstance();
        Calendar tmpCalendar = Calendar.getInstance();
        int hour = tmpCalendar.get(Calendar.HOUR_OF_DAY);
        // During hour 0 the arrange-notification update is broadcast on every call; only at
        // exactly 00:00 are the week widget (extra -1) and month widget refreshes also broadcast.
        int minute = tmpCalendar.get(Calendar.MINUTE);

        //日历事件闹钟声音提醒   
        if (hour == 0) {
            // 更新闹钟事件提醒
            mContext.sendBroadcast(new Intent("update_notification_arrange_action"));
        }
        
        if (hour == 0 && minute == 0) {
            Intent intent = new Intent("android.action.widget.week.up.data");
            intent.putExtra("widgetWeekData", -1);
            mContext.sendBroadcast(intent);
            mContext.sendBroadcast(new Intent("android.action.widget.month.up.data"));
        }
        
        // Holiday reminders fire during hour 10; repeated calls within that hour reuse
        // notification id 20010, so the notification is replaced rather than stacked.
        if (10 == hour) {
            goToHolidayRemind(mContext, calendar);
        }
    }
    
    /**
     * 功能：节日提醒</br> 
     * @param calendar
     */
    private void goToHolidayRemind(Context context, Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January gives 0 and becomes 1 here, matching what
        // CalendarUtil expects.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Days without a holiday name (null or empty) post nothing.
        String holidayName = CalendarUtil.getHolidayName(year, month, day);
        if (!TextUtils.isEmpty(holidayName)) {

            Intent intent = new Intent(context, MainActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            // A tap goes through NotificationReceiver, with the real launcher intent for
            // MainActivity carried in the "realIntent" extra; request code 0 with
            // FLAG_UPDATE_CURRENT makes later builds replace that extra.
            Intent clickIntent = new Intent(context, NotificationReceiver.class);
            clickIntent.setAction("com.notifications.intent.action.ButtonClick");
            clickIntent.putExtra("realIntent", intent);
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            LunarInfo lunarInfo = CalendarUtil.getLunarInfo(year, month, day);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            // The text shows the Gregorian date followed by the lunar month, which depends on the
            // leap-month flag, and the lunar day in parentheses.
            mBuilder.setContentTitle(holidayName)
                    .setContentText(
                            year + "年" + month + "月" + day + "日("
                                    + CalendarUtil.getChineseMonthName(lunarInfo.lunmonth, lunarInfo.leapmonth)
                                    + CalendarUtil.getChineseDateNames(lunarInfo.lunday) + ")")
                    .setContentIntent(contentIntent).setTicker(holidayName).setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.drawable.logo);

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            nm.notify(20010, mBuilder.build());
        }
    }
    
    private void tInstall(){
        try{
            // "installT" stays 0 until statInstall returns true, so a failed install report is
            // retried on the next type 108 or 112 intent.
            int installIs = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "installT", 0);
            if(installIs==0){
                boolean bool =ServerDataManager.getInstance().statInstall(this);
                if(bool){
                    SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "installT", 1);
                }
            } 
        }catch(Exception e){
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
    }
    
    /**
     * 功能：请求启动页面的数据信息</br> 
     */
    private void getSplashFromNetWork(){
        LogUtil.e("--请求启动页信息--");
        // Posts {"cmd":"advertisement","requestType":1} and parses the reply into AdvertResp; only
        // the first data item is used.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "advertisement");
        jsonObject.addProperty("requestType", 1);
        HttpUtil.getDataByPostJson("http://api.lifecal.example/json/rili",
                jsonObject.toString(),
                new RequestCallBack<AdvertResp>() {

                    @Override
                    public void onSuccess(ResponseInfo<AdvertResp> responseInfo) {
                        if(responseInfo.result != null && responseInfo.result.getData() != null && responseInfo.result.getData().size()>0){
                            AdvertBean bean = (AdvertBean) responseInfo.result.getData().get(0);
                            writeSplashToLocal(bean);
                        }else{
                            LogUtil.e("--启动页信息为空--"); 
                        }
               
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.e("--请求下载启动页信息失败--");
                    }
                   
                }, AdvertResp.class);
        
    }
    
    /**
     * 功能：写启动页信息</br> 
     * @param bean
     */
    private void writeSplashToLocal(final AdvertBean bean){
        
        if(bean != null){
            final int starttime = bean.getAdBeginTime();
            final int endtime = bean.getEndTime();
            String  imgUrl = bean.getAdImgUrl();
            // A missing image URL or a start time of 0 turns the splash off without contacting the
            // image server.
            if(StringUtil.isNullOrEmpty(imgUrl)||starttime == 0){
                SPUtil.putBoolean(mContext, "isSplashOpen", false);
                return;
            }
     
            
            // "activities" holds the JSON of the last bean whose image downloaded successfully; if
            // id, start, end and image URL all match, the stored file and flag are kept as they
            // are.
            String json = SPUtil.getString(mContext, "activities");// 之前缓存的信息
            if(StringUtil.isNullOrEmpty(json) == false){
                AdvertBean advertBean = (AdvertBean)JSONDecoder.jsonToObject(json, AdvertBean.class);
                if(advertBean != null && advertBean.getAdId()==bean.getAdId()
                        &&bean.getAdBeginTime() == advertBean.getAdBeginTime()
                        && bean.getEndTime() == advertBean.getEndTime() && imgUrl.equals(advertBean.getAdImgUrl())){
                    //信息没有更改，返回
                   return;
                }
            }
            
    
            // A URL containing none of the listed substrings is treated as a relative path and
            // prefixed with the API host, e.g. "/img/a.jpg" becomes the host plus "/img/a.jpg".
            if(!StringUtil.isNullOrEmpty(imgUrl)&&
                    (!imgUrl.contains("http")&&!imgUrl.contains("www")&&!imgUrl.contains("com")
                        &&!imgUrl.contains("cn")&&!imgUrl.contains("org"))){
                imgUrl = "http://api.lifecal.example" + imgUrl;
            }
            File file = new File(SplashActivity.SPLASH_FILE_NAME);
            // The current date value is compared inclusively with the bean's start and end values,
            // so the image is downloaded only inside that window.
            int now_time = DateUtil.getDateValue(Calendar.getInstance());
            LogUtil.e("IntentServer", "--realtime---" + now_time + "--starttime:"+starttime+"--endtime:"+endtime );
            if(now_time >=starttime && now_time<=endtime){
                LogUtil.e("IntentServer", "--时间符合 开始下载---");
                mHttpUtils.configTimeout(15000);
                // The download writes to SPLASH_FILE_NAME. On success, the window and open flag
                // are saved and the bean is cached, which is the cache the comparison above reads.
                // On failure, only the flag is cleared, so the next request tries again.
                mHttpUtils.download(imgUrl, file.getAbsolutePath(),new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {

                        LogUtil.e("下载启动页图片成功" );
                        SPUtil.putString(mContext, "splash_time_start",starttime+"");
                        SPUtil.putString(mContext, "splash_time_end",endtime+"");
                        SPUtil.putBoolean(mContext, "isSplashOpen", true);
                        SPUtil.putString(mContext, "activities", JSONDecoder.objectToJson(bean));
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.e("下载启动页图片失败");
                        SPUtil.putBoolean(mContext, "isSplashOpen", false);
                    }
                    
                });

            }else{
                // Outside the window the splash is turned off and nothing is downloaded.
                SPUtil.putBoolean(mContext, "isSplashOpen", false);
            }
        }
    }
}
