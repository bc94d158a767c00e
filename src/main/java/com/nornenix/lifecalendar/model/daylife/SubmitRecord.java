package com.nornenix.lifecalendar.model.daylife;

import com.nornenix.lifecalendar.util.StringUtil;

/**
 * 提交记录请求参数
 */
public class SubmitRecord implements ISubmitParamsOperation{

	/** 匿名用户 **/
	public final static int USER_NO_NAME = 0;
	/** 登录用户 **/
	public final static int USER_LOGINED = 1;
	
	/** 文本型记录 **/
	public final static int RECORD_TYPE_TEXT = 0;
	/** 图片型记录 **/
	public final static int RECORD_TYPE_BITMAP = 1;

	
    /** 所有请求参数 **/
    public static final String[] REQUEST_PARAMS_ARR = new String[]{
    	"ut",
    	"uid",
    	"aid",
    	"uname",
    	"uhead",
    	"txt",
    	"rectype",
    	"restype",
    	"resid",
    	"resurl",
    	"reshash",
    	"country",
    	"province",
    	"city",
    	"phonemonth",
    	"areaname",
    	"longitude",
    	"dimension",
    	"phonetime"
    };
	
	/** 用户头像网络图片地址 **/
	public static String userHeadUrl = "";
	/**
	 * 用户类型(暂定：0为匿名用户，1为登录用户),共2种<br>
	 * 
	 * 如果为匿名用户，parameter.GetParam("uid")为空，使用设备码替代；
	 * 如果为登录用户，parameter.GetParam("uid")替代；
	 * 必要参数
	 **/
	public int ut = 0;
	/**
	 * 用户ID<br>
	 * 如果为匿名用户，使用设备码替代；
	 * 如果为登录用户，使用用户唯一识别替代；
	 * 必要参数
	 */
	public long uid;
	/**
	 * 活动ID<br>
	 * 如果为首页，使用首页给到的活动ID来传送参数；
	 * 如果为频道页，使用频道页给到的活动ID来传送参数反馈；
	 */
	public String mActivityID;
	/**
	 * 用户名称<br>
	 * 如果为匿名用户，使用系统默认("匿名用户")
	 */
	public String mUserName = "匿名用户";
	/**
	 * 用户头像网络图片地址
	 * 如果为匿名用户，可写死头像地址uhead 必须要注册用户
	 */
	public String mUserHead = userHeadUrl;
	
	/**
	 * 记录内容
	 */
	public String mContent;
	
	/**
	 * 记录类型：文本 图片
	 */
	public int mRecordType;
	
	/**
	 * 资源类型：文本 图片
	 */
	public int mResourceType;
	
	/**
	 * 资源ID
	 */
	public String mResourceID;
	
	/**
	 * 资源网络地址
	 */
	public String mResourceUrl;
	
	/**
	 * 资源MD5哈希值hash
	 */
	public String mResourceHash;
	
	/**
	 * 记录事件时候选的城市名字，数据编码
	 */
	public String mCountry = "0";
	/**
	 * Province and city share the "0" default with mCountry, and every constructor overwrites all
	 * three with the caller's values, so a null passed in is sent as null rather than "0".
	 */
	public String mProvince = "0";
	public String mCity = "0";

	/**
	 * 月份
	 */
	public int mPhotoMonth;
	
	/**
	 * 地理位置名字
	 */
	public String mAreaName;
	
	/**
	 * 经度 double
	 */
	public double mLongitude;
	
	/**
	 * 纬度 double
	 */
	public double mDimension;
	
	/**
	 * 时间
	 */
	public long mPhotoTime;

	/**
	 * 登录还是未登录用户<br>
	 * 文本记录
	 * @param userType 用户类型
	 * @param userID 用户ID
	 * @param userName 用户名称
	 * @param userHeadUrl 用户头像网络地址
	 * @param content 记录内容
	 * @param recordType 记录类型
	 * @param resourceInfo 资源实体类。如果recordType为0，传null
	 * @param country 记录事件时候选的城市名字，数据编码
	 * @param province 省份
	 * @param city 城市
	 * @param photoMonth 月份
	 * @param areaName 地理位置名字
	 * @param longitude 经度 double
	 * @param dimension 纬度 double
	 * @param photoTime 时间
	 */
	public SubmitRecord(int userType, long userID, 
			String activityID,
			String userName,
			String userHeadUrl,
			String content, 
			int recordType, 
			ResourceInfo resourceInfo,
			String country,
			String province,
			String city,
			int photoMonth,
			String areaName,
			double longitude,
			double dimension,
			long photoTime
			) {
		// Fields are assigned from the arguments; a null or empty userName or userHeadUrl keeps
		// the defaults "匿名用户" and the userHeadUrl value read when the object was created.
		super();
		this.ut = userType;
		this.uid = userID;
		if (!StringUtil.isNullOrEmpty(userName)) {
			this.mUserName = userName;
		}
		this.mActivityID = activityID;
		if (!StringUtil.isNullOrEmpty(userHeadUrl)) {
			this.mUserHead = userHeadUrl;
		}
		this.mContent = content;
		this.mRecordType = recordType;
		// With a null resourceInfo the four resource fields keep their defaults, so mResourceType
		// stays 0 and the ID, URL and hash stay null.
		if (resourceInfo != null) {
			this.mResourceType = resourceInfo.getmResourceType();
			this.mResourceID = resourceInfo.getmResourceID();
			this.mResourceUrl = resourceInfo.getmResourceUrl();
			this.mResourceHash = resourceInfo.getmResourceHash();
		}
		this.mCountry = country;
		this.mProvince = province;
		this.mCity  = city;
		this.mPhotoMonth  = photoMonth;
		this.mAreaName  = areaName;
		this.mLongitude = longitude;
		this.mDimension  = dimension;
		this.mPhotoTime  = photoTime;
	}

	/**
	 * 匿名用户
	 * @param userType 用户类型
	 * @param userID 用户ID
	 * @param userName 用户名称
	 * @param userHeadUrl 用户头像网络地址
	 * @param content 记录内容
	 * @param country 记录事件时候选的城市名字，数据编码
	 * @param province 省份
	 * @param city 城市
	 * @param areaName 地理位置名字
	 * @param longitude 经度 double
	 * @param dimension 纬度 double
	 */
	public SubmitRecord(int userType, long userID, 
			String activityID,
			String userName,
			String userHeadUrl,
			String content, 
			String country,
			String province,
			String city,
			String areaName,
			double longitude,
			double dimension
			) {
		// This constructor always builds a text record: resource fields are cleared, and month and
		// time are sent as 0. Unlike the other constructors, userHeadUrl is stored even when it is
		// null or empty.
		super();
		this.ut = userType;
		this.uid = userID;
		this.mActivityID = activityID;
		if (!StringUtil.isNullOrEmpty(userName)) {
			this.mUserName = userName;
		}
		this.mUserHead = userHeadUrl;
		this.mContent = content;
		this.mRecordType = RECORD_TYPE_TEXT;
		this.mResourceType = 0;
		this.mResourceID = null;
		this.mResourceUrl = null;
		this.mResourceHash = null;
		this.mCountry = country;
		this.mProvince = province;
		this.mCity  = city;
		this.mPhotoMonth  = 0;
		this.mAreaName  = areaName;
		this.mLongitude = longitude;
		this.mDimension  = dimension;
		this.mPhotoTime  = 0;
	}

	/**
	 * 登录还是未登录用户<br>
	 * 图片记录
	 * @param userType 用户类型
	 * @param userID 用户ID
	 * @param userName 用户名称
	 * @param userHeadUrl 用户头像网络地址
	 * @param content 记录内容
	 * @param resourceInfo 图片记录类
	 * @param country 记录事件时候选的城市名字，数据编码
	 * @param province 省份
	 * @param city 城市
	 * @param photoMonth 月份
	 * @param areaName 地理位置名字
	 * @param longitude 经度 double
	 * @param dimension 纬度 double
	 * @param photoTime 时间
	 */
	public SubmitRecord(int userType, long userID, 
			String activityID,
			String userName,
			String userHeadUrl,
			String content, 
			ResourceInfo resourceInfo,
			String country,
			String province,
			String city,
			int photoMonth,
			String areaName,
			double longitude,
			double dimension,
			long photoTime
			) {
		// This constructor always builds a picture record with resource type 1, whatever
		// resourceInfo holds; with a null resourceInfo the ID, URL and hash stay null.
		super();
		this.ut = userType;
		this.uid = userID;
		if (!StringUtil.isNullOrEmpty(userName)) {
			this.mUserName = userName;
		}
		this.mActivityID = activityID;
		if (!StringUtil.isNullOrEmpty(userHeadUrl)) {
			this.mUserHead = userHeadUrl;
		}
		this.mContent = content;
		this.mRecordType = RECORD_TYPE_BITMAP;
		this.mResourceType = 1;
		this.mCountry = country;
		this.mProvince = province;
		this.mCity  = city;
		this.mPhotoMonth  = photoMonth;
		this.mAreaName  = areaName;
		this.mLongitude = longitude;
		this.mDimension  = dimension;
		this.mPhotoTime  = photoTime;
		if (resourceInfo != null) {
			this.mResourceID = resourceInfo.getmResourceID();
			this.mResourceUrl = resourceInfo.getmResourceUrl();
			this.mResourceHash = resourceInfo.getmResourceHash();
		}
	}
	
	public SubmitRecord() {}

	@Override
	public int getFiledCount() {
		// The count comes from the parameter-name array, so adding a field means adding its name
		// there and a matching case in getDataByIndex at the same index.
		return REQUEST_PARAMS_ARR.length;
	}

	@Override
	public String getDataByIndex(int index) {
		// Each index must line up with REQUEST_PARAMS_ARR; for example, index 6 is "rectype" and
		// returns mRecordType as text. An index outside 0..18 returns "". String fields are
		// returned as they are and may be null, but mActivityID is joined with "" and so becomes
		// the text "null" when it is null.
		String data = "";
		switch (index) {
		case 0:
			data = ut+"";
			break;
		case 1:
			data = uid+"";
			break;
		case 2:
			data = mActivityID+"";
			break;
		case 3:
			data = mUserName;
			break;
		case 4:
			data = mUserHead;
			break;
		case 5:
			data = mContent;
			break;
		case 6:
			data = mRecordType+"";
			break;
		case 7:
			data = mResourceType+"";
			break;
		case 8:
			data = mResourceID;
			break;
		case 9:
			data = mResourceUrl;
			break;
		case 10:
			data = mResourceHash;
			break;
		case 11:
			data = mCountry;
			break;
		case 12:
			data = mProvince;
			break;
		case 13:
			data = mCity;
			break;
		case 14:
			data = mPhotoMonth +"";
			break;
		case 15:
			data = mAreaName;
			break;
		case 16:
			data = mLongitude+"";
			break;
		case 17:
			data = mDimension+"";
			break;
		case 18:
			data = mPhotoTime+"";
			break;
		default:
			break;
		}
		return data;
	}

}
