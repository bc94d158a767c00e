package com.lidroid.xutils.db.sqlite;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): which rows of an entity's table
 * DbUtils.findAll/findFirst read.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private int limit = 0;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b().and(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause (with ? marks), or null for all rows. */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /** The LIMIT/OFFSET part of the query, or "" for all rows. */
    public String getLimitClause() {
        return limit > 0 ? " LIMIT " + limit + " OFFSET " + offset : "";
    }
}
