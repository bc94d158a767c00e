/*
 * Holds a status, a resource id, name and url, and an error code and text. setAllFiledData fills
 * them by index in the order of REQUEST_PARAMS_STRINGS, which is the array getResponseFiledParams
 * returns.
 */
package com.nornenix.lifecalendar.model.daylife;

public class FileUploadResult implements IRequestResultOperation {
	public static final String[] REQUEST_PARAMS_STRINGS = { "status",
			"resourceid", "resourcename", "resourceurl", "errorcode",
			"errortext" };
	/**
	 * These start values remain whenever a reply lacks the matching field, because only
	 * setAllFiledData overwrites them.
	 */
	public int mStatus = -1;
	public String mResourceID = null;
	public String mResourceName = null;
	public String mResourceUrl = null;
	public int mErrorCode = 404;
	public String mErrorText = null;

	@Override
	public void setAllFiledData(int index, Object obj) throws Exception {
		switch (index) {
		case 0:
			mStatus = Integer.valueOf(obj.toString());
			break;
		case 1:
			mResourceID = obj.toString();
			break;
		case 2:
			mResourceName = obj.toString();
			break;
		case 3:
			mResourceUrl = obj.toString();
			break;
		case 4:
			mErrorCode = Integer.valueOf(obj.toString());
			break;
		case 5:
			mErrorText = obj.toString();
			break;
		}
	}

	@Override
	public String[] getResponseFiledParams() {
		return REQUEST_PARAMS_STRINGS;
	}

}
