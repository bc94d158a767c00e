/*
 * Carries one day's almanac entries as strings, plus a string list under time_yj, through plain
 * getters and setters that store and return each value unchanged. Unlike AdvertBean it is not
 * Serializable, and no field has a default, so every String and the list read as null until set.
 */
package com.nornenix.lifecalendar.model;

import java.util.List;

public class AlmanacBean {
	private String chong; // 冲
	private String jishen;// 吉神
	private String wuxing;// 五行
	private String xishen; // 喜神方位
	private String xiongsha; // 凶神宜忌
	private String caishen; // 财神
	private String fushen;// 福神
	private String yi;// 宜
	private String ji;// 忌
	private String suici;// 岁次
	private String suisha;// 岁煞
	private String pengzubaiji;// 彭祖百忌
	private String taishenDay;// 胎神
	private String xingsu;// 星宿
	/**
	 * time_y and time_m_d are separate string fields; nothing here joins, parses or checks them
	 * against each other.
	 */
	private String time_y;
	private String time_m_d;

	/**
	 * zhishen, sheng and xiongshayiji have no inline notes; xiongshayiji is a distinct field from
	 * xiongsha above, each with its own accessor pair, so setting one leaves the other unchanged.
	 */
	private String zhishen;
	private String sheng;

	private String xiongshayiji;
	/**
	 * Null until setTime_yj is called, so readers must allow for a missing list.
	 */
	private List<String> time_yj;

	public String getChong() {
		return chong;
	}

	public void setChong(String chong) {
		this.chong = chong;
	}

	public String getJishen() {
		return jishen;
	}

	public void setJishen(String jishen) {
		this.jishen = jishen;
	}

	public String getWuxing() {
		return wuxing;
	}

	public void setWuxing(String wuxing) {
		this.wuxing = wuxing;
	}

	public String getXishen() {
		return xishen;
	}

	public void setXishen(String xishen) {
		this.xishen = xishen;
	}

	public String getXiongsha() {
		return xiongsha;
	}

	public void setXiongsha(String xiongsha) {
		this.xiongsha = xiongsha;
	}

	public String getCaishen() {
		return caishen;
	}

	public void setCaishen(String caishen) {
		this.caishen = caishen;
	}

	public String getFushen() {
		return fushen;
	}

	public void setFushen(String fushen) {
		this.fushen = fushen;
	}

	public String getYi() {
		return yi;
	}

	public void setYi(String yi) {
		this.yi = yi;
	}

	public String getJi() {
		return ji;
	}

	public void setJi(String ji) {
		this.ji = ji;
	}

	public String getSuici() {
		return suici;
	}

	public void setSuici(String suici) {
		this.suici = suici;
	}

	public String getSuisha() {
		return suisha;
	}

	public void setSuisha(String suisha) {
		this.suisha = suisha;
	}

	public String getPengzubaiji() {
		return pengzubaiji;
	}

	public void setPengzubaiji(String pengzubaiji) {
		this.pengzubaiji = pengzubaiji;
	}

	public String getTaishenDay() {
		return taishenDay;
	}

	public void setTaishenDay(String taishenDay) {
		this.taishenDay = taishenDay;
	}

	public String getXingsu() {
		return xingsu;
	}

	public void setXingsu(String xingsu) {
		this.xingsu = xingsu;
	}

	public String getTime_y() {
		return time_y;
	}

	public void setTime_y(String time_y) {
		this.time_y = time_y;
	}

	public String getTime_m_d() {
		return time_m_d;
	}

	public void setTime_m_d(String time_m_d) {
		this.time_m_d = time_m_d;
	}

	public String getZhishen() {
		return zhishen;
	}

	public void setZhishen(String zhishen) {
		this.zhishen = zhishen;
	}

	public String getSheng() {
		return sheng;
	}

	public void setSheng(String sheng) {
		this.sheng = sheng;
	}

	public String getXiongshayiji() {
		return xiongshayiji;
	}

	public void setXiongshayiji(String xiongshayiji) {
		this.xiongshayiji = xiongshayiji;
	}

	public List<String> getTime_yj() {
		return time_yj;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list show
	 * through getTime_yj.
	 */
	public void setTime_yj(List<String> time_yj) {
		this.time_yj = time_yj;
	}

}
