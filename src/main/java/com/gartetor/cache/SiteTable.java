/*
 * Column layout shared by per-app site tables ("site" plus an app id). The manager creates them
 * from it, and migrateSiteTables adds any of these columns missing from existing site% tables.
 */
package com.gartetor.cache;

public final class SiteTable extends TableContract {

    public final static String[] columnNames = {
            "cataID", "newsID", "title", "cover", "pubData", "article",
            "articleLink", "abstract", "resourceType", "alreadyreadedusers",
            "insertTime", "source", "sourceUrl", "version", "reversion"
    };

    /**
     * alreadyreadedusers defaults to an empty string, insertTime must be supplied, and version
     * starts at 0.
     */
    public final static String[] columnTypes = {
            " text", " text", " text", " text", " text", " text",
            " text", " text", " integer", " text default \"\"",
            " integer not null", " text", " text", " integer default 0", " text"
    };

    @Override
    public String getTableName() {
        return "site";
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
