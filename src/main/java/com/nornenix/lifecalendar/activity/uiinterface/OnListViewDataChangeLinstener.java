package com.nornenix.lifecalendar.activity.uiinterface;

/**
 * Listview 数据调整刷新接口
 * 
 * */
public interface OnListViewDataChangeLinstener {
	
	/**
	 * 数据调整回调方法
	 * */
	public void listViewDataChange(int position);
}
