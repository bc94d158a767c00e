/*
 * Holds a status, an error code, an error text and a serial, filled by index in RESPONSE_FILED_ARR
 * order through setAllFiledData.
 */
package com.nornenix.lifecalendar.model.daylife;

public class RequestDeviceUid implements IRequestResultOperation {
	public static final String[] REQUEST_PARAMS_ARR = { "devicetype",
			"deviceid" };
	public static final String[] RESPONSE_FILED_ARR = { "status", "errorcode",
			"errortext", "serial" };
	public int status;
	public int errorcode;
	public String errortext;
	public long serial;

	@Override
	public void setAllFiledData(int index, Object obj) throws Exception {
		// Numbers are parsed from obj.toString(), so non-numeric text throws NumberFormatException
		// to the caller. serial is read as a long.
		switch (index) {
		case 0:
			this.status = Integer.valueOf(obj.toString());
			break;
		case 1:
			this.errorcode = Integer.valueOf(obj.toString());
			break;
		case 2:
			this.errortext = obj.toString();
			break;
		case 3:
			this.serial = Long.valueOf(obj.toString());
			break;
		}
	}

	@Override
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}
}
