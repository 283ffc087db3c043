/*
 * Describes the usersetting table: username is the non-null primary key, so there is one row per
 * user; the integer settings default to 0, except rss_font_level, which defaults to 1.
 */
package com.gartetor.cache;

public final class UserSettingTable extends TableContract {

    public static final String[] columnNames = {"username", "wifi_only", "rss_updated", "favorite_update", "rss_font_level"};
    public static final String[] columnTypes = {
            " text not null primary key",
            " integer default 0",
            " integer default 0 ",
            " integer default 0 ",
            " integer default 1 ",
    };

    @Override
    public String getTableName() {
        return "usersetting";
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
