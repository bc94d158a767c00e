/*
 * Defines integer codes for pages and buttons, one public static final int per tracked action,
 * with no behaviour of its own. The codes are grouped by module in number ranges: login in the
 * 1000s, register in the 1100s, calendar in the 1500s, memo in the 2000s, celebration in the
 * 3000s, weather in the 4000s and alarm in the 5000s. Settings take 8000 to 8020, the photo window
 * the 8100s, and the guide sits alone at 9001. GroupPackStatis.buttonClickStatis takes an int
 * button ID and puts it into a ButtonClick packet.
 */
package com.nornenix.lifecalendar.util.upgradestat;

/**
 * Every value is distinct across the class, so a new constant needs an unused value in its
 * module's range. Declaration order does not follow value order: WEATHER_SLIWEATHER (4001) comes
 * after WEATHER_REFRESH (4002), and SETTINGS_FEEDBACKBTN (8013) comes after SETTING_FEEDBACKSEND
 * (8014). SYSSETTINGS_OUTDATE_REMIND holds 8020 and LOTTERY holds 8019, so the next free settings
 * code is 8021. Most modules give the page itself the round code, such as LOGIN 1000 or MEMO 2000,
 * and give its buttons the numbers that follow.
 */
public class ModelButtonConstant {

	//-----------------------登录模块--------------------------
	/**
	 * 登陆页面
	 */
	public static final int LOGIN = 1000;
	/**
	 * 登陆页自动登录
	 */
	public static final int LOGIN_AUTOLOGIN = 1001;
	/**
	 * 登陆页登录按钮
	 */
	public static final int LOGIN_BUTTON = 1002;
	/**
	 * 登陆页新浪微博登录
	 */
	public static final int LOGIN_SINA = 1003;
	/**
	 * 登陆页腾讯微博登录
	 */
	public static final int LOGIN_TENCENT = 1004;
	//------------------------------注册模块-----------------------
	/**
	 * 注册页面
	 */
	public static final int REGISTER = 1100;
	/**
	 * 注册页面直接跳过按钮
	 */
	public static final int REGISTER_SKIP = 1101;
	/**
	 * 注册页面提交按钮
	 */
	public static final int REGISTER_COMMIT = 1102;
	/**
	 * 找回密码页面直接跳过
	 */
	public static final int FIND_PASSWORD_SKIP = 1103;
	
	//-----------------日历模块-----------------------
	/**
	 * 日历页面
	 */
	public static final int CALENDAR = 1500;
	/**
	 * 跳到纪念页
	 */
	public static final int CALENDAR_SKIPMEMO = 1501;
	/**
	 * 跳到庆典页
	 */
	public static final int CALENDAR_SKIPCELE = 1502;
	/**
	 * 日历页面回到今日
	 */
	public static final int CALENDAR_BACKTODAY = 1503;
	/**日历页面天气信息*/
	public static final int CALENDAR_WEATHERINFO = 1504;
	/** 快速记纪念*/
	public static final int CALENDAR_QUICKMEMO = 1505;
	/** 快速记庆典*/
	public static final int CALENDAR_QUICKCELE = 1506;
	/** 日历页闹钟*/
	public static final int CALENDAR_SKIPALARM = 1507;
	/** 日历页面下小组件*/
	public static final int DAY_WINDOW_SHORTCUT = 1508;
	
	//------------------纪念模块------------------------
	/**
	 * 纪念页面
	 */
	public static final int MEMO = 2000;
	/**
	 * 纪念创建按钮图标
	 */
	public static final int MEMO_CREATE = 2001;
	/**
	 * 纪念创建保存按钮
	 */
	public static final int MEMO_CREATE_SAVE = 2002;
	/**纪念刷新*/
	public static final int MEMO_REFRESH = 2003;
	/**纪念页面刷新按钮**/
	public static final int MEMO_REFRESH_BUTTON = 2004;
	/**纪念页左滑动*/
	public static final int MEMO_SLIDEL = 2005;
	/**跳过纪念*/
	public static final int MEMO_SKIPMEMO = 2006;
	/**搜索纪念*/
	public static final int MEMO_SEARCH = 2007;
	/**纪念编辑*/
	public static final int MEMO_EDIT = 2008;
	/**纪念编辑保存*/
	public static final int MEMO_EDIT_SAVE = 2009;
	/**纪念编辑删除*/
	public static final int MEMO_EDIT_DEL = 2010;
	
	//------------------------庆典模块--------------------------
	/**
	 * 庆典页面
	 */
	public static final int CELEBRATION = 3000;
	
	//庆典创建按钮图标
	public static final int CELE_CREATE = 3001;
	//保存
	public static final int CELE_CREATE_SAVE = 3002;
	
	//刷新
	public static final int CELE_REFRESH = 3003;
	
	//刷新按钮
	public static final int CALE_REFRESH_BUTTON = 3004;
	//左滑
	public static final int CELE_SLIDEL = 3005;
	//跳到庆典
	public static final int CELE_SKIPCELE = 3006;
	//搜索庆典
	public static final int CELE_SEARCH = 3007;
	//编辑
	public static final int CELE_EDIT = 3008;
	//保存
	public static final int CELE_EDIT_SAVE = 3009;
	//删除
	public static final int CELE_EDIT_DEL = 3010;
	//--------------------天气模块
	/**天气页面**/
	public static final int WEATHER = 4000;
	/**天气刷新按钮*/
	public static final int WEATHER_REFRESH = 4002;
	/**天气侧滑*/
	public static final int WEATHER_SLIWEATHER = 4001;
	/**天气添加城市*/
	public static final int WEATHER_ADD= 4003;
	/**天气搜索*/
	public static final int WEATHER_SEARCH = 4004;
	
	//---------------------设置模块----------------------------
	/**点击设置按钮*/
	public static final int SETTINGS = 8000;
	/**点击设置中的用户中心*/
	public static final int SETTINGS_USERCENTER = 8001;
	/**点击设置中用户中心内同步手机的按钮*/
	public static final int SETTINGS_USERCENTER_SYNC = 8002;
	/**点击设置中用户中心内退出登录的按钮*/
	public static final int SETTINGS_USERCENTER_LOGINOUT = 8003;
	/**点击设置中的系统设置按钮*/
	public static final int SYSSETTINGS = 8004;
	/**点击系统设置中的第一天为*/
	public static final int SYSSETTINGS_FIRSTDAYOFWEEK = 8005;
	/**点击系统设置中的软件更新*/
	public static final int SYSSETTINGS_UPDATE = 8006;
	/**点击系统设置中的wifi提醒更新*/
	public static final int SYSSETTINGS_UPDATEBYWIFI = 8007;
	/**点击系统设置中的设置壁纸是否更新*/
	public static final int SYSSETTINGS__DISFISTPAGE = 8008;
	/**点击系统设置中的同步时间*/
	public static final int SYSSETTINGS_SYNCTIME = 8009;
	/**点击系统设置中的提醒设置*/
	public static final int SYSSETTINGS_REMIND = 8010;
	/**点击系统设置中的提醒栏通知*/
	public static final int SYSSETTINGS_NOTICEBAR = 8011;
	/**点击系统设置中的过期提醒*/
	public static final int SYSSETTINGS_OUTDATE_REMIND = 8020;
	/**点击设置中的意见反馈按钮*/
	public static final int FEEDBACK = 8012;
	/**点击设置中的反馈邮件的发送按钮*/
	public static final int SETTING_FEEDBACKSEND = 8014;
	/**点击设置中的反馈按钮*/
	public static final int SETTINGS_FEEDBACKBTN = 8013;
	/**点击设置中的关于我们*/
	public static final int ABOUTME = 8015;	
	/**点击设置中的关于我们中的公司网站*/
	public static final int SETTINGS_ABOUTME_WEBSITE = 8016;
	/**点击皮肤按钮*/
	public static final int SKIN = 8017;
	/**点击设置中使用引导按钮*/
	public static final int GUIDE = 9001;
	/**点击设置切换皮肤按钮*/
	public static final int SETTINGS_SKIN_SWITCH = 8018;
	
	//---------------------抽奖模块----------------------------
	/**点击抽奖按钮*/
	public static final int LOTTERY = 8019;
	
	//---------------------闹钟模块----------------------------
	/**闹钟按钮*/
	public static final int ALARM = 5000;
	/**闹钟新建按钮*/
	public static final int ALARM_CREATE = 5001;
	/**闹钟新建保存按钮*/
	public static final int ALARM_CREATE_SAVE = 5002;
	/**闹钟新建闹钟试听*/
	public static final int ALARM_SLIDEL = 5003;	
	/**闹钟新建跳过闹钟*/
	public static final int ALARM_SKIPALARM = 5004;
	/**编辑闹钟*/
	public static final int ALARM_EDIT = 5005;	
	/**保存编辑的闹钟*/
	public static final int ALARM_EDIT_SAVE = 5006;
	/**删除编辑的闹钟*/
	public static final int ALARM_EDIT_DEL = 5007;
	
	//---------------------照片模块----------------------------
	/**照片窗口*/
	public static final int DAY_WINDOW = 8100;
	/**拍摄照片*/
	public static final int DAY_WINDOW_PHOTOGRAPH = 8101;
	/**从相册选择*/
	public static final int DAY_WINDOW_FROM_ALBUM = 8102;
	/**释放*/
	public static final int DAY_WINDOW_RELEASE = 8103;
}
