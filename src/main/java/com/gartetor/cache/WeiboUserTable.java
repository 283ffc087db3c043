/*
 * Describes the t_weibouser table as seven columns whose text and integer types are matched by
 * index, with no primary key and no defaults.
 */
package com.gartetor.cache;

public final class WeiboUserTable extends TableContract {

    public final static String[] columnNames = {
            "token", "secret", "platform", "expires_time",
            "owner", "username", "isOpen"
    };

    public final static String[] columnTypes = {
            " text", " text", " integer", " integer",
            " text", " text", " integer"
    };

    @Override
    public String getTableName() {
        return "t_weibouser";
    }

    @Override
    public String[] getColumns() {
        return columnNames;
    }

    @Override
    public String[] getColumnTypes() {
        return columnTypes;
    }
}
