/*
 * Base class for stored entities, holding only the integer row id.
 */
package com.nornenix.lifecalendar.database.sqlite;

/**
 * DbUtils保存的实体基类：提供自增主键id
 */
public abstract class EntityBase {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
