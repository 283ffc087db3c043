package com.gartetor.cache;

public final class ScannedRecordsTable extends TableContract {

    //ssnum		title	author 		isbn     	dxid		coverUrl		year 		publisher		introduce		owner			insertTime
    //TEXT NOT NULL		TEXT		TEXT		TEXT NOT NULL	TEXT NOT NULL		TEXT		TEXT			TEXT			TEXT			TEXT			INTEGER
    public static String[] columnNames = {
            "ssnum", "title", "author", "isbn", "dxid", "coverUrl", "year",
            "publisher", "introduce", "owner", "insertTime",
    };

    public static String[] columnTypes = {
            " text not null primary key", " text", " text", " text not null", " text not null", " text", " text",
            " text", " text", " text", " integer",
    };

    @Override
    public String getTableName() {
        return "scannedRecords";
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
