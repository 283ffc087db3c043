/*
 * Describes the collections table as 21 column names whose SQL types are matched by index.
 * RssDatabaseManager creates the table from this description; none of the types declares a primary
 * key.
 */
package com.gartetor.cache;

public final class CollectionsTable extends TableContract {

    /**
     * Owner, schoolID and lastUpdate are the columns updateSchoolIds reads and rewrites;
     * removeFixedSites deletes rows by siteID.
     */
    public static String[] columnNames = {
            "cataID", "siteID", "siteName", "cover", "data", "lastUpdate",
            "abstract", "readOffline", "owner", "siteOrder", "resourceType", "available", "url",
            "schoolID", "needLogin", "needRegist", "accountID", "canDelete", "useClientTool",
            "audioepisode", "msg"
    };

    public static String[] columnTypes = {
            " text", " text", " text", " text", " text", " integer",
            " text", " integer", " text", " integer", " integer", " integer", " text",
            " integer", " integer", " integer", " integer", " integer", " integer",
            " integer", " text"
    };

    @Override
    public String getTableName() {
        return "collections";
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
