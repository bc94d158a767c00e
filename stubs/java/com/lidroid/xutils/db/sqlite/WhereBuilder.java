package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): a WHERE clause of column conditions
 * joined with AND. Values go to SQLite as parameters (booleans as 1/0, dates as milliseconds).
 */
public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        clause.append('"').append(columnName).append('"');
        if (value == null) {
            clause.append("=".equals(op.trim()) ? " IS NULL" : " IS NOT NULL");
        } else {
            // An IN or BETWEEN op gets a single ? bound to String.valueOf of the whole value;
            // xUtils expands a collection or array into its items.
            clause.append(' ').append(op).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    /** The clause with ? for each value. */
    public String getWhereClause() {
        return clause.toString();
    }

    /** The values, in the order of the ? marks. */
    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }

    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }
}
