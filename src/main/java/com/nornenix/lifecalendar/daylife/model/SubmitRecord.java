/*
 * Holds the values for submitting a new record: author, activity, text, resource details, location
 * and photo time. The caller assigns the public fields directly, since the class has no
 * constructor. A sender then reads them by index through getDataByIndex, pairing each with the key
 * at the same position in REQUEST_PARAMS_ARR.
 */
package com.nornenix.lifecalendar.daylife.model;

import com.nornenix.lifecalendar.model.daylife.ISubmitParamsOperation;

public class SubmitRecord implements ISubmitParamsOperation{
	
	/**
	 *保存所有接口参数 
	 */
	public static final String[] REQUEST_PARAMS_ARR = {"ut","uid","aid","uname","uhead","txt","rectype","restype",
		"resid","resurl","reshash","country","province","city","phonemonth","areaname","longitude","dimension","phonetime"};
	
	public int ut;
	
	public long uid;

	public String mUserName;
	
	public String mUserHead;
	
	public String mContent;
	
	public String mActivityID;
	
	public int mRecordType;
	
	public int mResourceType;
	
	public String mResourceID;
	
	public String mResourceUrl;
	
	public String mCountry;
	
	public String mProvince;
	
	public String mCity;
	
	public int mPhotoMonth;

	public String mAreaName;
	
	public double mLongitude;
	
	public double mDimension;
	
	public String mResourceHash;
	
	public long mPhotoTime;
	
	public static String userHeadUrl = "";
	
	@Override
	public String getDataByIndex(int index) {
		// An index outside 0 to 18 falls to the default and yields "".
		String data;
		switch(index){
		case 0:
			 data  =  ut + "";
			break;
		case 1:
			data  =  uid + "";
			break;
		case 2:
			// Concatenation turns a null mActivityID into the text "null", while other null string
			// fields such as mUserName are returned as null.
			data  =   mActivityID + "";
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
			data = mRecordType + "";
			break;
		case 7:
			data = mResourceType + "";
			break;
		case 8:
			data = mResourceID;
			break;
		case 9:
			data = mResourceUrl;
			break;
		case 10:
			// The hash sits at index 10 to match "reshash" in the key array, even though the field
			// is declared last among the strings.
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
			data = mPhotoMonth + "";
			break;
		case 15:
			data = mAreaName;
			break;
		case 16:
			// Doubles use Java's default formatting, so a longitude of 116.0 is sent as "116.0".
			data = mLongitude + "";
			break;
		case 17:
			data = mDimension + "";
			break;
		case 18:
			data = mPhotoTime + "";
			break;
		 default :
			 data = "";
		}
		return data;
	}

	@Override
	public int getFiledCount() {
		return REQUEST_PARAMS_ARR.length;
	}
}
