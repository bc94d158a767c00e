/*
 * Maps one record object from a response onto typed fields. Values arrive through setAllFiledData,
 * indexed by their position in RESPONSE_FILED_ARR, 19 names in all. Other result classes build one
 * of these per record and loop over that array to fill it.
 */
package com.nornenix.lifecalendar.daylife.model;

import com.nornenix.lifecalendar.database.sqlite.EntityBase;

public class RequestRecordResult extends EntityBase implements IRequestResultOperation
{
	/**
	 * 接口返回数据所有字段名称（与接口定义中字段顺序一致）
	 */
	public static final String[] RESPONSE_FILED_ARR = { "ut", "uid", "uname", "uhead", "rid", "txt", "view", "comment", "like", "post",
			"rurl", "pcc", "ppv", "pct", "pdsc", "longt", "dimen", "ptime", "islike" };

	/**
	 * 作者类型
	 */
	public int ut;

	/**
	 * 作者UID
	 */
	public long uid;

	/**
	 * 作者昵称
	 */
	public String uname;

	/**
	 * 作者头像
	 */
	public String uhead;

	/**
	 * 记录ID
	 */
	public String rid;

	/**
	 * 说说内容
	 */
	public String txt;

	/**
	 * 浏览次数
	 */
	public int view;

	/**
	 * 评论次数
	 */
	public int comment;

	/**
	 * 赞数
	 */
	public int like;

	/**
	 * 发布的时间(时间戳)
	 */
	public long post;

	/**
	 * 照片URL
	 */
	public String rurl;

	/**
	 * 照片分类
	 */
	public String pcc;

	/**
	 * 照片分类对应的视图id
	 */
	public String ppv;

	/**
	 * 分类类型
	 */
	public String pct;

	/**
	 * 分类描述
	 */
	public String pdsc;

	/**
	 * 经度
	 */
	public double longt;

	/**
	 * 纬度
	 */
	public double dimen;
	
	/**
	 * 照片发生时间
	 */
	public long ptime;
	
	/**
	 * 是否赞过
	 */
	public int islike;

	
	/**
	 * Each case parses value.toString(): ids and times use Long.valueOf, coordinates use
	 * Double.valueOf, counts use Integer.valueOf. Bad text throws an unchecked
	 * NumberFormatException, since this override declares no checked exception. An index above 18
	 * is ignored.
	 */
	@Override
	public void setAllFiledData(int index, Object value) {
		switch (index) {
		case 0:
			ut = Integer.valueOf(value.toString());
			break;
		case 1: 
			uid = Long.valueOf(value.toString());
			break;
		case 2:
			uname = value.toString();
			break;
		case 3:
			uhead = value.toString();
			break;
		case 4:
			rid = value.toString();
			break;
		case 5:
			txt = value.toString();
			break;
		case 6: 
			// Text such as "12" sets view to 12, while "12.0" throws, since Integer.valueOf
			// accepts only an integer form.
			view = Integer.valueOf(value.toString());
			break;
		case 7: 
			comment = Integer.valueOf(value.toString());
			break;
		case 8:
			like = Integer.valueOf(value.toString());
			break;
		case 9:
			post = Long.valueOf(value.toString());
			break;
		case 10:
			rurl = value.toString();
			break;
		case 11:
			pcc = value.toString();
			break;
		case 12:
			ppv = value.toString();
			break;
		case 13:
			pct = value.toString();
			break;
		case 14:
			pdsc = value.toString();
			break;
		case 15:
			// Text such as "116.4" parses to the double 116.4.
			longt = Double.valueOf(value.toString());
			break;
		case 16:
			dimen = Double.valueOf(value.toString());
			break;
		case 17:
			ptime = Long.valueOf(value.toString());
			break;
		case 18:
			// This is the one field the page result classes skip for the most-viewed record, so
			// there it stays 0.
			islike = Integer.valueOf(value.toString());
			break;
		}
	}

	@Override
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}
}
