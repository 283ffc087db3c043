/*
 * Schema description for the search_history table, with four columns whose names and SQL types sit
 * in parallel arrays. SearchDatabase reads it to create the table and to add any missing columns.
 */
package com.gartetor.scholarship.database;

public final class SearchHistoryTable extends TableSchema {
    public final static String TABLE_NAME = "search_history";

    // columns
    public final static String COLUMN_NAME_KEYWORD = "keyword";

    public final static String COLUMN_NAME_CHANNEL = "channel";

    public final static String COLUMN_NAME_COUNT = "count";

    public final static String COLUMN_NAME_SEARCHTIME = "searchTime";

    public final static String[] COLUMN_NAMES = new String[]{COLUMN_NAME_KEYWORD, COLUMN_NAME_CHANNEL, COLUMN_NAME_COUNT,
            COLUMN_NAME_SEARCHTIME};

    /**
     * Each type begins with a space because builders join name and type directly. Order must match
     * COLUMN_NAMES.
     */
    public final static String[] COLUMN_TYPES = new String[]{" text", " integer", " integer", " integer"};

    public SearchHistoryTable() {
        super();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public String[] getColumnTypes() {
        return COLUMN_TYPES;
    }

}
