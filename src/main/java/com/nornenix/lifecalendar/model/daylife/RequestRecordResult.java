/*
 * Holds one record: user fields (ut, uid, uname, uhead), rid, txt, the counters view, comment and
 * like, the place strings pcc, ppv, pct and pdsc, the doubles longt and dimen, and times. It is
 * filled either index by index through setAllFiledData in RESPONSE_FILED_ARR order, or copied from
 * a RecordInfo through getRecordResultFromRecordInfo. form and formMode are not in the array and
 * can only be set directly.
 */
package com.nornenix.lifecalendar.model.daylife;

import com.nornenix.lifecalendar.database.sqlite.EntityBase;
import com.nornenix.lifecalendar.model.record.RecordInfo;

public class RequestRecordResult extends EntityBase implements IRequestResultOperation {
	public static final String[] RESPONSE_FILED_ARR = { "ut", "uid", "uname",
			"uhead", "rid", "txt", "view", "comment", "like", "post", "rurl",
			"pcc", "ppv", "pct", "pdsc", "longt", "dimen", "ptime", "islike" };
	public String rid;
	public int ut;
	public long uid;
	public String uname;
	public String uhead;
	public String txt;
	public int view;
	public int comment;
	public int like;
	public long post;
	public String rurl;
	public String pcc;
	public String ppv;
	public String pct;
	public String pdsc;
	public double longt;
	public double dimen;
	public long ptime;
	public int islike;
	public int form;
	public boolean formMode;

	public static RequestRecordResult getRecordResultFromRecordInfo(
			RecordInfo recordInfo) {
		// Returns null for a null RecordInfo. Otherwise it copies every field except comment,
		// islike, form and formMode, which stay at their defaults of 0 or false.
		if (recordInfo != null) {
			RequestRecordResult resultBase = new RequestRecordResult();
			resultBase.ut = recordInfo.getUserType();
			resultBase.uid = recordInfo.getUserID();
			resultBase.rid = recordInfo.getRID();
			resultBase.uname = recordInfo.getUserName();
			resultBase.uhead = recordInfo.getUserHead();
			resultBase.txt = recordInfo.getContent();
			resultBase.view = recordInfo.getViewCount();
			resultBase.like = recordInfo.getLikeCount();
			resultBase.post = recordInfo.getPostTime();
			resultBase.rurl = recordInfo.getResUrl();
			resultBase.pcc = recordInfo.getCountry();
			resultBase.ppv = recordInfo.getProvince();
			resultBase.pct = recordInfo.getCity();
			resultBase.pdsc = recordInfo.getAreaName();
			resultBase.longt = recordInfo.getLongitude();
			resultBase.dimen = recordInfo.getDimension();
			resultBase.ptime = recordInfo.getPhoneTime();
			return resultBase;
		}
		return null;
	}

	@Override
	public void setAllFiledData(int index, Object obj) {
		// Index i sets RESPONSE_FILED_ARR[i], so rid is filled at index 4 even though it is
		// declared first. Indexes outside 0 to 18 are ignored.
		switch (index) {
		case 0:
			this.ut = Integer.valueOf(obj.toString());
			break;
		case 1:
			this.uid = Long.valueOf(obj.toString());
			break;
		case 2:
			this.uname = obj.toString();
			break;
		case 3:
			this.uhead = obj.toString();
			break;
		case 4:
			this.rid = obj.toString();
			break;
		case 5:
			this.txt = obj.toString();
			break;
		case 6:
			this.view = Integer.valueOf(obj.toString());
			break;
		case 7:
			this.comment = Integer.valueOf(obj.toString());
			break;
		case 8:
			this.like = Integer.valueOf(obj.toString());
			break;
		case 9:
			this.post = Long.valueOf(obj.toString());
			break;
		case 10:
			this.rurl = obj.toString();
			break;
		case 11:
			this.pcc = obj.toString();
			break;
		case 12:
			this.ppv = obj.toString();
			break;
		case 13:
			this.pct = obj.toString();
			break;
		case 14:
			this.pdsc = obj.toString();
			break;
		case 15:
			// longt and dimen are parsed with Double.valueOf, so the text "116.4" becomes 116.4.
			// Non-numeric text throws NumberFormatException out of the method even though it
			// declares no exception, because that exception is unchecked.
			this.longt = Double.valueOf(obj.toString());
			break;
		case 16:
			this.dimen = Double.valueOf(obj.toString());
			break;
		case 17:
			this.ptime = Long.valueOf(obj.toString());
			break;
		case 18:
			this.islike = Integer.valueOf(obj.toString());
			break;
		}
	}

	@Override
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}
}
