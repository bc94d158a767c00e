/*
 * Holds one special topic read from a reply: its id, name, introduction, large and small image
 * addresses, and an extra JSON text. There are no setters or constructor arguments, so the fields
 * are filled only by direct field writes, such as a JSON parser that matches the field names.
 */
package com.nornenix.lifecalendar.model.daylife;

import java.io.Serializable;

/**
 * 专题（专栏）信息：专题ID、名称、简介、大图和小图地址，以及附加的 JSON 文本（如图片宽高）。
 * 字段名与接口 getSpecials 返回的 JSON 字段一致。
 */
public class SpecialInfo implements Serializable {
	/**
	 * Fixed version for Java serialization; changing it makes earlier serialized objects fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;

	private String specid;// 专题ID
	private String specname;// 专题名称
	private String intro;// 专题简介
	private String resurl;// 专题大图
	private String smresurl;// 专题小图
	/**
	 * Raw text that is not parsed here; callers decode it as JSON to read values such as image
	 * width and height.
	 */
	private String extra;// 附加信息（JSON）

	public String getSpecid() {
		return specid;
	}

	public String getSpecname() {
		return specname;
	}

	public String getIntro() {
		return intro;
	}

	public String getResurl() {
		return resurl;
	}

	public String getSmresurl() {
		return smresurl;
	}

	public String getExtra() {
		return extra;
	}
}
