package com.nornenix.lifecalendar.activity.uiinterface;

/**
 * ListView 添加或减少记录时 记录总数改变监听接口
 * 
 * */
public interface RecordCountChangerListener {
	
	/**
	 * 记录总数改变回调方法
	 * 
	 * 参数(int position):更新到listview中的position位置
	 * */
	public void SetCount(int position);
}
