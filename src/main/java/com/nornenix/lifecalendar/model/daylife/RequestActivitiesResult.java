/*
 * Holds thirteen string fields, aid through endtime, and offers two ways to fill them.
 * setAllFiledData takes values by index in RESPONSE_FILED_ARR order, and getDatafromJson reads
 * them by key from a JSONObject. The class also extends EntityBase and is Serializable.
 */
package com.nornenix.lifecalendar.model.daylife;

import com.nornenix.lifecalendar.database.sqlite.EntityBase;

import java.io.Serializable;

import org.json.JSONObject;

public class RequestActivitiesResult extends EntityBase implements
		IRequestResultOperation, Serializable {
	public static final String[] RESPONSE_FILED_ARR = { "aid", "atype", "view",
			"burl", "surl", "subject", "ext", "url", "sharelogo", "sharebody",
			"sharetitle", "begintime", "endtime" };
	public String aid;
	public String atype;
	public String view;
	public String burl;
	public String surl;
	public String subject;
	public String ext;
	public String url;
	public String sharelogo;
	public String sharebody;
	public String sharetitle;
	public String begintime;
	public String endtime;

	@Override
	public void setAllFiledData(int index, Object obj) {
		// Index i sets the field named at RESPONSE_FILED_ARR[i], each through obj.toString(), so a
		// null obj throws NullPointerException. Indexes below 0 or above 12 are ignored.
		switch (index) {
		case 0:
			this.aid = obj.toString();
			break;
		case 1:
			this.atype = obj.toString();
			break;
		case 2:
			this.view = obj.toString();
			break;
		case 3:
			this.burl = obj.toString();
			break;
		case 4:
			this.surl = obj.toString();
			break;
		case 5:
			this.subject = obj.toString();
			break;
		case 6:
			this.ext = obj.toString();
			break;
		case 7:
			this.url = obj.toString();
			break;
		case 8:
			this.sharelogo = obj.toString();
			break;
		case 9:
			this.sharebody = obj.toString();
			break;
		case 10:
			this.sharetitle = obj.toString();
			break;
		case 11:
			this.begintime = obj.toString();
			break;
		case 12:
			this.endtime = obj.toString();
			break;
		}
	}

	@Override
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}

	public void getDatafromJson(JSONObject jsonObject) {
		// getString throws when a key is missing, and the catch only prints the trace. Fields read
		// before the missing key keep their new values and the rest keep their old ones. For
		// example, with no ext key, aid through subject are updated but ext through endtime are
		// not.
		try {
			this.aid = jsonObject.getString("aid");
			this.atype = jsonObject.getString("atype");
			this.view = jsonObject.getString("view");
			this.burl = jsonObject.getString("burl");
			this.surl = jsonObject.getString("surl");
			this.subject = jsonObject.getString("subject");
			this.ext = jsonObject.getString("ext");
			this.url = jsonObject.getString("url");
			this.sharelogo = jsonObject.getString("sharelogo");
			this.sharebody = jsonObject.getString("sharebody");
			this.sharetitle = jsonObject.getString("sharetitle");
			this.begintime = jsonObject.getString("begintime");
			this.endtime = jsonObject.getString("endtime");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
