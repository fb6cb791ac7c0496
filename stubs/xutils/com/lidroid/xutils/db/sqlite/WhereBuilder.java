// Stand-in replacement of xUtils 2 (not served by any registry), written for this project from its callers.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause built left to right: "a = ? OR b = ? AND c IS NULL", with no parentheses
 * added except around a nested WhereBuilder. Each value is a '?' placeholder; the values are
 * kept in order for binding (a boolean as 1 or 0).
 */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> bindArgs = new ArrayList<Object>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append(" AND ", condition(column, op, value), value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append(" OR ", condition(column, op, value), value);
    }

    /** Appends a condition with the values of its '?' placeholders. */
    WhereBuilder append(String joiner, String condition, Object... values) {
        if (sql.length() > 0) {
            sql.append(joiner);
        }
        sql.append(condition);
        for (Object value : values) {
            if (value != null) {
                bindArgs.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
            }
        }
        return this;
    }

    private static String condition(String column, String op, Object value) {
        op = op.trim();
        if (value == null) {
            return column + (op.equals("=") ? " IS NULL" : " IS NOT NULL");
        }
        return column + " " + op + " ?";
    }

    /** The values of the '?' placeholders, in order. */
    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
