/*
 * Describes the bookDownloadAssist table as four text columns, exposing each column name as a
 * static field so the repository can build selections and read cursor columns by name.
 */
package com.gartetor.cache;

public final class BookDownloadAssistTable extends TableContract {

    public static String tableName = "bookDownloadAssist";

    public static String dxNumberColumn = "dxNumber";
    public static String unitIdColumn = "unitId";
    public static String ssidColumn = "ssid";
    public static String dColumn = "d";

    /**
     * Order must match columnTypes index by index.
     */
    public static final String[] columnNames = {
            dxNumberColumn, unitIdColumn, ssidColumn, dColumn
    };

    public static final String[] columnTypes = {
            " text", " text", " text", " text"
    };

    @Override
    public String getTableName() {
        return tableName;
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
