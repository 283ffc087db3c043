/*
 * Column layout shared by per-app favorite tables: the manager creates "favorite" plus an app id
 * from it, and migrateFavoriteTables adds any of these columns missing from tables named like
 * favorite%.
 */
package com.gartetor.cache;

public final class FavoriteTable extends TableContract {

    public static String[] columnNames = {
            "cataID", "newsID", "title", "cover", "pubData", "article",
            "abstract", "resourceType", "insertTime", "owner", "author",
            "isbn", "detailUrl", "source", "sourceUrl", "siteId", "version"
    };

    /**
     * insertTime is not null and has no default, so every insert must supply it; version starts at
     * 0.
     */
    public static String[] columnTypes = {
            " text", " text", " text", " text", " text", " text",
            " text", " integer", " integer not null", " text", " text",
            " text", " text", " text", " text", " text", " integer default 0"
    };

    @Override
    public String getTableName() {
        return "favorite";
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
