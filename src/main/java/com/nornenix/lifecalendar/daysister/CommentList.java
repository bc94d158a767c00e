package com.nornenix.lifecalendar.daysister;

import java.util.List;

/**
 * 评论类
 * 
 ***/

public class CommentList {
	// 楼主回复(捡起显示的第一部分)
	public CommentDetailData commentsData;
	// 捡起列表(捡起显示的第二部分)
	public List<CommentDetailData> references;
}
