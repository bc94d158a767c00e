/*
 * Carries the parameters of a delete request; getDataByIndex returns the value of the key at the
 * same position in REQUEST_PARAMS_ARR as text.
 */
package com.nornenix.lifecalendar.model.daylife;

public class SubmitDelete implements ISubmitParamsOperation {

	/**
	 * 删除提交的参数
	 */
	public static final String[] REQUEST_PARAMS_ARR = { "uid", "ut", "rid" };
	
	public long uid;
	public int ut;
	public String rid;
	
	/**
	 * @param uid 用户id
	 * @param ut 用户类型
	 * @param rid 日记id
	 */
	public SubmitDelete(long uid, int ut, String rid) {
		super();
		this.uid = uid;
		this.ut = ut;
		this.rid = rid;
	}

	public int getFiledCount() {
		return REQUEST_PARAMS_ARR.length;
	}

	/**
	 * For example, uid 42 gives "42" at index 0; rid is returned as is, even when null, and an
	 * index outside 0 to 2 gives "".
	 */
	public String getDataByIndex(int index) {
		switch (index) {
		case 0:
			//用户id
			return "" + uid;
		case 1:
			//用户类型
			return "" + ut;
		case 2:
			//日记id
			return rid;

		}
		return "";
	}
}
