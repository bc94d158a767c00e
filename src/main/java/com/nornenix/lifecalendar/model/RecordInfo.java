/*
 * Serializable record of one posted entry with its attached resource, filled from a
 * RequestRecordResult plus a ResourceInfo by setRecordResult and otherwise through getters and
 * setters. setRecordResult replaces null strings from the result with empty strings, copies
 * numbers as given, and takes the resource id, type and hash from the ResourceInfo. Fields that
 * method never touches, such as id, ActID, RecType, Status and PhoneMonth, keep whatever the
 * setters gave them or their Java defaults.
 */
package com.nornenix.lifecalendar.model;

import com.nornenix.lifecalendar.daylife.model.RequestRecordResult;
import com.nornenix.lifecalendar.daylife.model.ResourceInfo;
import com.nornenix.lifecalendar.daylife.model.SubmitRecord;

import java.io.Serializable;

public class RecordInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not set by setRecordResult; only setId changes it.
	 */
	private int id;
	private String RID;             // 记录ID
	private int ResType;			// 资源类型 (0 勋章logo,1 记录图片,2 记录视频,3 ..) 
	private String ResID;			// 资源ID
	private String ResUrl;          // 资源url
	private int RecType;			// 记录类型 (0 普通记录,1 签到动态,2 站内群发,3 ...) 
	private int UserType;           // UserSource = 每1位代表一种情况 (0 安卓,1 苹果,2 windows系列)
	private long UserID;            // 记录发布者编号
	private int ActID;              // 毫秒计算机触发编号
	private String UserName;        // 记录发布者名称
	private String UserHead;        // 记录发布者头像地址
	private String Content;         // 记录内容
	private int ViewCount;          // 浏览次数
	private int LikeCount;			// 赞次数
	private long PostTime;			// 记录发布时间
	private int Status; 			// state (0 :正常,1 :已删除, 2:已屏蔽)
	private String AreaName;        // 地区位置文字
	private String Country;         // 国家名称
	private String Province;        // 省份名称
	private String City;            // 城市名称
	private double Longitude;			// 经度
	private double Dimension;			// 纬度
	private int PhoneMonth;         // 计算机月份记录
	private long PhoneTime;        		// 手机时间
	/**
	 * Filled from the ResourceInfo hash; an empty string when setRecordResult got no resource.
	 */
	private String FileHash;


	/**
	 * Either argument may be null: a null result leaves the user, text, location and time fields
	 * unchanged, while a null res still resets ResID and FileHash.
	 */
	public void setRecordResult(RequestRecordResult result, ResourceInfo res){
		if (result != null){
			this.UserType = result.ut;
			this.UserID = result.uid;
			// Each string is checked for null so later readers get an empty string instead, e.g. a
			// missing uname yields UserName "".
			this.UserName = result.uname == null ? "" : result.uname;
			this.UserHead = result.uhead == null ? "": result.uhead ;
			this.RID = result.rid == null ? "" : result.rid;
			this.Content = result.txt == null ? "" : result.txt;
			this.ViewCount = result.view;
			this.LikeCount = result.like;
			this.PostTime = result.post;
			this.ResUrl = result.rurl == null ? "" : result.rurl;
			this.Country = result.pcc == null ? "" : result.pcc;
			this.Province = result.ppv == null ? "" : result.ppv;
			this.City = result.pct == null ? "" : result.pct;
			this.AreaName = result.pdsc == null ? "" : result.pdsc;
			this.Longitude = result.longt;
			this.Dimension = result.dimen;
			this.PhoneTime = result.ptime;
		}
		if (res != null){
			this.ResID = res.getmResourceID();
			// ResType is only written when res is present; with a null res it keeps its previous
			// value, unlike ResID and FileHash.
			this.ResType = res.getmResourceType();
			this.FileHash = res.getmResourceHash();
		}else{
			this.ResID = "";
			this.FileHash = "";
		}
	}
	
	public void setSubmitRecord(SubmitRecord record){
		
	}
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserType() {
		return UserType;
	}
	public void setUserType(int UserType) {
		this.UserType = UserType;
	}
	public long getUserID() {
		return UserID;
	}
	public void setUserID(long UserID) {
		this.UserID = UserID;
	}
	public String getRID() {
		return RID;
	}
	public void setRID(String RID) {
		this.RID = RID;
	}
	public int getActID() {
		return ActID;
	}
	public void setActID(int ActID) {
		this.ActID = ActID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}
	public String getUserHead() {
		return UserHead;
	}
	public void setUserHead(String UserHead) {
		this.UserHead = UserHead;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String Content) {
		this.Content = Content;
	}
	public int getViewCount() {
		return ViewCount;
	}
	public void setViewCount(int ViewCount) {
		this.ViewCount = ViewCount;
	}
	public int getLikeCount() {
		return LikeCount;
	}
	public void setLikeCount(int likeCount) {
		LikeCount = likeCount;
	}
	public long getPostTime() {
		return PostTime;
	}
	/**
	 * Takes a boxed Long that is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setPostTime(Long PostTime) {
		this.PostTime = PostTime;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int Status) {
		this.Status = Status;
	}
	public int getRecType() {
		return RecType;
	}
	public void setRecType(int RecType) {
		this.RecType = RecType;
	}
	public int getResType() {
		return ResType;
	}
	public void setResType(int ResType) {
		this.ResType = ResType;
	}
	public String getResID() {
		return ResID;
	}
	public void setResID(String ResID) {
		this.ResID = ResID;
	}
	public String getResUrl() {
		return ResUrl;
	}


	public void setResUrl(String resUrl) {
		ResUrl = resUrl;
	}


	public String getFileHash() {
		return FileHash;
	}


	public void setFileHash(String FileHash) {
		this.FileHash = FileHash;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String Country) {
		this.Country = Country;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String Province) {
		this.Province = Province;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String City) {
		this.City = City;
	}

	public int getPhoneMonth() {
		return PhoneMonth;
	}
	public void setPhoneMonth(int phoneMonth) {
		PhoneMonth = phoneMonth;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public double getLongitude() {
		return Longitude;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public double getDimension() {
		return Dimension;
	}
	public void setDimension(double dimension) {
		Dimension = dimension;
	}
	public long getPhoneTime() {
		return PhoneTime;
	}
	public void setPhoneTime(long phoneTime) {
		PhoneTime = phoneTime;
	}
	
}
