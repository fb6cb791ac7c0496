// Stand-in replacement of xUtils 2 (not served by any registry), written for this project from its callers.
package com.lidroid.xutils.db.sqlite;

/**
 * A WHERE clause built left to right: "a = 1 OR b = 'x' AND c IS NULL", with no parentheses
 * added except around a nested WhereBuilder. String values are quoted, numbers are not.
 */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append(" AND ", condition(column, op, value));
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append(" OR ", condition(column, op, value));
    }

    WhereBuilder append(String joiner, String condition) {
        if (sql.length() > 0) {
            sql.append(joiner);
        }
        sql.append(condition);
        return this;
    }

    private static String condition(String column, String op, Object value) {
        op = op.trim();
        if (value == null) {
            return column + (op.equals("=") ? " IS NULL" : " IS NOT NULL");
        }
        return column + " " + op + " " + sqlValue(value);
    }

    private static String sqlValue(Object value) {
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
