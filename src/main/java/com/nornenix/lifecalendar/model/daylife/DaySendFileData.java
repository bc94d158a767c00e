/*
 * Mutable holder for one outgoing record: a file path, the posting user's identity, text content,
 * photo timing, a four-part address and a coordinate pair. Related fields are written together
 * through grouped setters for user details, photo time, address and coordinates, and read back one
 * at a time through individual getters. Nothing is validated or defaulted, so a group whose setter
 * was not called reads back as null or zero.
 */
package com.nornenix.lifecalendar.model.daylife;

public class DaySendFileData {
    private String filePath;
    private int userType ;
    private long userID ;
    private String activityID;
    private String userName ;
    private String userHeadUrl ;
    private String content;
    private int photoMonth ;
    private long photoTime ;
    private String country ;
    private String province ;
    private String city ;
    private String areaName ;
    private double longitude;
    private double dimension;

    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    public String getFilePath(){
        return this.filePath;
    }

    /**
     * Sets all four user fields in one call and stores them as given, so a caller changing only
     * one of them must pass the current values of the others.
     */
    public void setUserMsg(int userType, long userID, String activityID, String userName){
        this.userType = userType;
        this.userID = userID;
        this.activityID = activityID;
        this.userName = userName;
    }

    public int getUserType(){
        return  this.userType;
    }

    public long getUserId(){
        return  this.userID;
    }

    public String getActivityID(){
        return this.activityID;
    }

    public String getUserName(){
        return this.userName;
    }

    public String getUserHeadUrl(){
        return this.userHeadUrl;
    }

    public void setContent(String s){
        this.content = s;
    }

    public String getContent(){
        return this.content;
    }

    /**
     * Month and timestamp are stored independently; nothing checks that photoMonth agrees with
     * photoTime.
     */
    public void setPhotoTime(int photoMonth, long photoTime){
        this.photoMonth = photoMonth;
        this.photoTime = photoTime;
    }

    public int getPhotoMonth(){
        return this.photoMonth;
    }

    public long getPhotoTime(){
        return this.photoTime;
    }

    public void setAddr(String country, String province, String city, String areaName){
        this.country = country;
        this.province = province;
        this.city = city;
        this.areaName = areaName;
    }

    public String getCountry(){
        return this.country;
    }

    public String getProvince(){
        return this.province;
    }

    public String getCity(){
        return this.city;
    }

    public String getAreaName(){
        return this.areaName;
    }

    /**
     * The second argument goes into the dimension field and is read back through getDimension.
     */
    public void setGprs(double longitude, double dimension){
        this.longitude = longitude;
        this.dimension = dimension;
    }

    public double getLongitude(){
        return this.longitude;
    }

    public double getDimension(){
        return this.dimension;
    }

}
