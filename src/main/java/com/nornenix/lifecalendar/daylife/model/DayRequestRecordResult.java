/*
 * Holds one shared day record returned by the service. It is filled either by Gson through
 * matching field names, or field by field through setAllFiledData, whose switch converts each raw
 * value by its position. getResponseFiledParams exposes the names whose positions that switch
 * uses. The actid and list getters turn null into empty values, so callers need not check.
 */
package com.nornenix.lifecalendar.daylife.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.model.daylife.IRequestResultOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * 日子记录（本日分享列表中的一条）：作者、内容、位置、赞和评论数，以及图片列表（mediaarray）和
 * 评论列表（cmtarray）。字段名与接口返回的 JSON 字段一致，可由 Gson 直接解析，也可按
 * RESPONSE_FILED_ARR 的位置逐个填充。
 */
public class DayRequestRecordResult implements IRequestResultOperation {
	/**
	 * 接口返回数据所有字段名称，位置 i 对应 setAllFiledData 的 case i
	 */
	public static final String[] RESPONSE_FILED_ARR = { "ut", "uid", "uname", "uhead", "rid", "txt", "view", "comment",
			"like", "post", "pcc", "ppv", "pct", "pdsc", "longt", "dimen", "ptime", "islike", "actid", "mediaarray",
			"cmtarray" };

	public int ut;// 作者类型
	public long uid;// 作者UID
	public String uname;// 作者昵称
	public String uhead;// 作者头像
	public String rid;// 记录ID
	public String txt;// 内容
	public int view;// 浏览数
	public int comment;// 评论数
	public int like;// 赞数
	public long post;// 发布时间（秒）
	public String pcc;// 国家
	public String ppv;// 省份
	public String pct;// 城市
	public String pdsc;// 县/区
	public double longt;// 经度
	public double dimen;// 纬度
	public long ptime;// 手机时间
	public int islike;// 当前用户是否赞过：1 赞过
	/**
	 * Defaults to empty, and getActid maps null to empty, so a missing actid reads as an empty
	 * string.
	 */
	public String actid = "";// 所属活动ID
	/**
	 * Starts empty, but Gson or setAllFiledData can set it to null, which the getter replaces with
	 * a new list.
	 */
	public List<DayMedia> mediaarray = new ArrayList<DayMedia>();// 图片
	public List<CommentRecor> cmtarray = new ArrayList<CommentRecor>();// 评论

	public int getUt() {
		return ut;
	}

	public long getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getRid() {
		return rid;
	}

	public String getTxt() {
		return txt;
	}

	public int getIslike() {
		return islike;
	}

	public String getActid() {
		return actid == null ? "" : actid;
	}

	public List<DayMedia> getMediaarray() {
		// Repairs null on access, so callers always get a list they can add to.
		if (mediaarray == null) {
			mediaarray = new ArrayList<DayMedia>();
		}
		return mediaarray;
	}

	public List<CommentRecor> getCmtarray() {
		if (cmtarray == null) {
			cmtarray = new ArrayList<CommentRecor>();
		}
		return cmtarray;
	}

	@Override
	public void setAllFiledData(int index, Object obj) throws Exception {
		// Case numbers must match positions in RESPONSE_FILED_ARR exactly, so inserting a name in
		// the middle shifts every later case. Unknown indexes are ignored.
		switch (index) {
		case 0:
			// Values go through toString and then parsing, so both the text "12" and the number 12
			// work. Non-integer text throws NumberFormatException to the caller.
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
			this.pcc = obj.toString();
			break;
		case 11:
			this.ppv = obj.toString();
			break;
		case 12:
			this.pct = obj.toString();
			break;
		case 13:
			this.pdsc = obj.toString();
			break;
		case 14:
			// Longitude and latitude parse decimal text, so "116.40" becomes 116.4.
			this.longt = Double.valueOf(obj.toString());
			break;
		case 15:
			this.dimen = Double.valueOf(obj.toString());
			break;
		case 16:
			this.ptime = Long.valueOf(obj.toString());
			break;
		case 17:
			this.islike = Integer.valueOf(obj.toString());
			break;
		case 18:
			this.actid = obj.toString();
			break;
		case 19:
			// The raw value must be JSON array text, which Gson parses into DayMedia objects. The
			// text null yields a null list.
			this.mediaarray = new Gson().fromJson(obj.toString(), new TypeToken<List<DayMedia>>() {
			}.getType());
			break;
		case 20:
			// Comments are parsed the same way, into CommentRecor objects.
			this.cmtarray = new Gson().fromJson(obj.toString(), new TypeToken<List<CommentRecor>>() {
			}.getType());
			break;
		}
	}

	@Override
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}
}
