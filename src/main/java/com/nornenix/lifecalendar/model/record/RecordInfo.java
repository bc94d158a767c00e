/*
 * Holds one record with its author, text, counts, place and attached resource, filled from a
 * RequestRecordResult plus an optional ResourceInfo. setRecordResult and setDayResult copy the
 * same server fields and turn null strings into empty strings. They differ in two ways: the first
 * also copies the resource URL and takes PhoneTime from ptime, while the second leaves ResUrl as
 * it is and takes PhoneTime from post. Resource fields come from ResourceInfo getters, which
 * return null and 0 unless that object was built with its five-argument constructor.
 */
package com.nornenix.lifecalendar.model.record;

import com.nornenix.lifecalendar.model.daylife.RequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.ResourceInfo;

import java.io.Serializable;

public class RecordInfo implements Serializable {

	/**
	 * Fixed serialVersionUID; changing it makes instances serialized with the current value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int UserType;
	private long UserID;
	private String RID;
	private int ActID;
	private String UserName;
	private String UserHead;
	private String Content;
	private int ViewCount;
	private int LikeCount;

	private long PostTime;
	private int Status;
	private int RecType;
	private int ResType;
	private String ResID;
	private String ResUrl;
	private String FileHash;
	private String Country;
	private String Province;
	private String City;
	private int PhoneMonth;
	private String AreaName;
	/**
	 * Longitude and Dimension are copied from longt and dimen as given, and nothing here checks
	 * their range.
	 */
	private double Longitude;
	private double Dimension;
	private long PhoneTime;

	/**
	 * A null pResult leaves all server-derived fields untouched. Neither this method nor
	 * setDayResult ever sets ActID, Status, RecType, PhoneMonth or id.
	 */
	public void setRecordResult(RequestRecordResult pResult, ResourceInfo res) {
		if (pResult != null) {
			this.setUserType(pResult.ut);
			this.setUserID(pResult.uid);
			this.setUserName(pResult.uname == null ? "" : pResult.uname);
			this.setUserHead(pResult.uhead == null ? "" : pResult.uhead);
			this.setRID(pResult.rid == null ? "" : pResult.rid);
			this.setContent(pResult.txt == null ? "" : pResult.txt);
			this.setViewCount(pResult.view);
			this.setLikeCount(pResult.like);
			this.setPostTime(pResult.post);
			// Only this method copies rurl; setDayResult leaves ResUrl unchanged.
			this.setResUrl(pResult.rurl == null ? "" : pResult.rurl);
			this.setCountry(pResult.pcc == null ? "" : pResult.pcc);
			this.setProvince(pResult.ppv == null ? "" : pResult.ppv);
			this.setCity(pResult.pct == null ? "" : pResult.pct);
			this.setAreaName(pResult.pdsc == null ? "" : pResult.pdsc);
			this.setLongitude(pResult.longt);
			this.setDimension(pResult.dimen);
			// PhoneTime comes from ptime here but from post in setDayResult.
			this.setPhoneTime(pResult.ptime);

		}
		// If the ResourceInfo came from its one- or two-argument constructor, ResID and FileHash
		// become null and ResType becomes 0, not empty strings.
		if (res != null) {
			this.setResID(res.getmResourceID());
			this.setResType(res.getmResourceType());
			this.setFileHash(res.getmResourceHash());
		} else {
			this.setResID("");
			this.setFileHash("");
		}
	}

	public void setDayResult(RequestRecordResult pResult, ResourceInfo res) {
		if (pResult != null) {
			this.setUserType(pResult.ut);
			this.setUserID(pResult.uid);
			this.setUserName(pResult.uname == null ? "" : pResult.uname);
			this.setUserHead(pResult.uhead == null ? "" : pResult.uhead);
			this.setRID(pResult.rid == null ? "" : pResult.rid);
			this.setContent(pResult.txt == null ? "" : pResult.txt);
			this.setViewCount(pResult.view);
			this.setLikeCount(pResult.like);
			this.setPostTime(pResult.post);
			this.setCountry(pResult.pcc == null ? "" : pResult.pcc);
			this.setProvince(pResult.ppv == null ? "" : pResult.ppv);
			this.setCity(pResult.pct == null ? "" : pResult.pct);
			this.setAreaName(pResult.pdsc == null ? "" : pResult.pdsc);
			this.setLongitude(pResult.longt);
			this.setDimension(pResult.dimen);
			// In this method the post time fills both PostTime and PhoneTime.
			this.setPhoneTime(pResult.post);

		}
		if (res != null) {
			this.setResID(res.getmResourceID());
			this.setResType(res.getmResourceType());
			this.setFileHash(res.getmResourceHash());
		} else {
			this.setResID("");
			this.setFileHash("");
		}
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

	public void setUserType(int userType) {
		UserType = userType;
	}

	public long getUserID() {
		return UserID;
	}

	public void setUserID(long userID) {
		UserID = userID;
	}

	public String getRID() {
		return RID;
	}

	public void setRID(String rID) {
		RID = rID;
	}

	public int getActID() {
		return ActID;
	}

	public void setActID(int actID) {
		ActID = actID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserHead() {
		return UserHead;
	}

	public void setUserHead(String userHead) {
		UserHead = userHead;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getViewCount() {
		return ViewCount;
	}

	public void setViewCount(int viewCount) {
		ViewCount = viewCount;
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
	 * Takes a boxed Long, so passing null throws NullPointerException on unboxing.
	 */
	public void setPostTime(Long postTime) {
		PostTime = postTime;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getRecType() {
		return RecType;
	}

	public void setRecType(int recType) {
		RecType = recType;
	}

	public int getResType() {
		return ResType;
	}

	public void setResType(int resType) {
		ResType = resType;
	}

	public String getResID() {
		return ResID;
	}

	public void setResID(String resID) {
		ResID = resID;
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

	public void setFileHash(String fileHash) {
		FileHash = fileHash;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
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
