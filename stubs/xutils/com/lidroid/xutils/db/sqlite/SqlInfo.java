// Stand-in replacement of xUtils 2 (not served by any registry), written for this project from its callers.
package com.lidroid.xutils.db.sqlite;

/** A SQL text with values for its '?' placeholders. */
public class SqlInfo {
    private final String sql;
    private final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public String[] getBindArgsAsStrArray() {
        String[] args = new String[bindArgs == null ? 0 : bindArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(bindArgs[i]);
        }
        return args;
    }
}
