/*
 * Horoscope response model: a status code, then a DataBean holding scores, texts and lucky items.
 * PointsBean and ContentsBean share the same five keys (all, love, career, money and health); one
 * carries the scores and the other the matching descriptions. The nested classes are static, so
 * they can be created without an outer instance.
 */
package com.nornenix.lifecalendar.model;

/**
 * 星座运势接口返回：status为1时成功，data为运势内容
 */
public class ConstellationsBean {

	private int status;// 1 成功
	private DataBean data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * 运势内容
	 */
	public static class DataBean {
		/**
		 * Scores and texts are separate objects with matching keys, so reading one area means
		 * calling the same getter on both.
		 */
		private PointsBean points;// 各项评分
		private ContentsBean contents;// 各项运势说明
		/**
		 * The underscore name carries into the accessors getLuckly_color and setLuckly_color,
		 * which use it as written.
		 */
		private String luckly_color;// 幸运颜色
		/**
		 * Held as a string; nothing here parses it.
		 */
		private String numbers;// 幸运数字
		private String friends;// 速配星座

		public PointsBean getPoints() {
			return points;
		}

		public void setPoints(PointsBean points) {
			this.points = points;
		}

		public ContentsBean getContents() {
			return contents;
		}

		public void setContents(ContentsBean contents) {
			this.contents = contents;
		}

		public String getLuckly_color() {
			return luckly_color;
		}

		public void setLuckly_color(String luckly_color) {
			this.luckly_color = luckly_color;
		}

		public String getNumbers() {
			return numbers;
		}

		public void setNumbers(String numbers) {
			this.numbers = numbers;
		}

		public String getFriends() {
			return friends;
		}

		public void setFriends(String friends) {
			this.friends = friends;
		}
	}

	/**
	 * 评分：综合、爱情、事业、财富、健康
	 */
	public static class PointsBean {
		/**
		 * Scores are strings too, so code that compares or charts them must parse them first.
		 */
		private String all;
		private String love;
		private String career;
		private String money;
		private String health;

		public String getAll() {
			return all;
		}

		public void setAll(String all) {
			this.all = all;
		}

		public String getLove() {
			return love;
		}

		public void setLove(String love) {
			this.love = love;
		}

		public String getCareer() {
			return career;
		}

		public void setCareer(String career) {
			this.career = career;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getHealth() {
			return health;
		}

		public void setHealth(String health) {
			this.health = health;
		}
	}

	/**
	 * 运势说明：综合、爱情、事业、财富、健康
	 */
	public static class ContentsBean {
		/**
		 * Same keys as PointsBean, here holding the descriptive text for each area.
		 */
		private String all;
		private String love;
		private String career;
		private String money;
		private String health;

		public String getAll() {
			return all;
		}

		public void setAll(String all) {
			this.all = all;
		}

		public String getLove() {
			return love;
		}

		public void setLove(String love) {
			this.love = love;
		}

		public String getCareer() {
			return career;
		}

		public void setCareer(String career) {
			this.career = career;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getHealth() {
			return health;
		}

		public void setHealth(String health) {
			this.health = health;
		}
	}
}
