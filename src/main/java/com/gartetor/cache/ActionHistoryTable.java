/*
 * Describes the rss_action_history table for RssDatabaseManager, which builds its CREATE TABLE
 * column list by pairing each name with the type at the same index.
 */
package com.gartetor.cache;

public final class ActionHistoryTable extends TableContract {

    public final static String[] columnNames = {
            "id", "type", "action", "actiontype", "cataid", "uuid",
            "dxid", "cover", "ssnum", "bookname", "author", "owner"
    };

    /**
     * Each type starts with a space because it is appended directly after its column name; id is
     * the only primary key.
     */
    public final static String[] columnTypes = {
            " integer primary key", " text", " integer", " integer", " text", " text",
            " text", " text", " text", " text", " text", " text"
    };

    @Override
    public String getTableName() {
        return "rss_action_history";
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
