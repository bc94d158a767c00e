package com.nornenix.lifecalendar.daysister;

import java.util.List;

/**
 * 评论类
 * 
 ***/

public class DaySisterCommentData extends DayDownloadStatus {
	// 总页数
	public int totalpage;
	
	// 当前页吗
	public int pageindex;
	
	//总评论数
	public int totalcount;
	
	//每页条数
	public int pagesize;
	
	//评论数据
	public List<CommentList> comments;
}
