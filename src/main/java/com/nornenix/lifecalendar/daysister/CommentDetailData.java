/*
 * Public string fields for one comment, read and written directly, with no methods or checks.
 */
package com.nornenix.lifecalendar.daysister;

/**
 * 评论的用户数据
 * 
 * 
 ***/

public class CommentDetailData {
	public String uhead;
	public String uname;
	public String cmt;
	// 评论时间
	public String cmttime;
	// 隐藏数据
	// 用户id
	public String uid;
	public String ut;
	public String cmtmap ;
	public String cmtid ;
}
