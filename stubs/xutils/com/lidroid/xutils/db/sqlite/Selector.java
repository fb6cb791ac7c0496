// Stand-in replacement of xUtils 2 (not served by any registry), written for this project from its callers.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;

/**
 * SELECT * FROM the entity's table, with a WhereBuilder clause, ORDER BY and LIMIT; the clause's
 * values are bound (getBindArgs).
 */
public class Selector {
    private final Class<?> entityType;
    private final WhereBuilder where = new WhereBuilder();
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector and(WhereBuilder builder) {
        where.append(" AND ", "(" + builder + ")", builder.getBindArgs());
        return this;
    }

    public Selector or(String column, String op, Object value) {
        where.or(column, op, value);
        return this;
    }

    /** Raw SQL appended to the WHERE clause, e.g. "group by name" or "order by sort , id desc". */
    public Selector expr(String expr) {
        where.append(" ", expr);
        return this;
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ", ").append(column).append(desc ? " DESC" : "");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The values of the '?' placeholders in toString(), in order. */
    public Object[] getBindArgs() {
        return where.getBindArgs();
    }

    @Override
    public String toString() {
        String whereSql = where.toString();
        return "SELECT * FROM \"" + DbUtils.tableName(entityType) + "\""
                + (whereSql.trim().isEmpty() ? "" : " WHERE " + whereSql)
                + orderBy + (limit >= 0 ? " LIMIT " + limit : "");
    }
}
