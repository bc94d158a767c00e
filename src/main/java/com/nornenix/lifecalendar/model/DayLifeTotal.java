/*
 * Count summary holder: a status code plus three integer totals, each 0 when never set.
 */
package com.nornenix.lifecalendar.model;

/**
 * 每日纪统计：记录数、评论数、点赞数
 */
public class DayLifeTotal {

	private int status;// 1 成功
	private int records;// 记录数
	private int comments;// 评论数
	private int likes;// 点赞数

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRecords() {
		return records;
	}

	public void setRecords(int records) {
		this.records = records;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

}
