/*
 * Describes the city table: its name, column names and SQL types, which DbManager uses to create
 * the table or add missing columns.
 */
package com.gartetor.school.database;

public final class CityTable extends TableSchema {
    
    /** 数据表名 */
    public static final String TABLE_NAME = "t_citys";
    
    public static final String COLUMN_CITYID = "id";
    
    /** 同步ID */
    public static final String COLUMN_UUID = "_uuid";
    
    /** 名称 */
    public static final String COLUMN_NAME = "name";
    
    /** 名称拼音 */
    public static final String COLUMN_PINYIN = "pinyin";
    
    /** 名称拼音简称 */
    public static final String COLUMN_PINYIN_SHORT = "pinyin_short";
    
    /** 级别 */
    public static final String COLUMN_AREAID = "level";
    
    /** 学校数 */
    public static final String COLUMN_SCHOOLNUM = "school_mum";
    
    public static final String COLUMN_PARENT_UUID = "parent_uuid";

    public CityTable() {
    }
    
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
    
    @Override
    public String[] getColumnNames() {
        // Builds a new array on each call; its order must match getColumnTypes index for index.
        return new String[] { COLUMN_CITYID, COLUMN_UUID, COLUMN_NAME, 
                COLUMN_PINYIN, COLUMN_PINYIN_SHORT, COLUMN_AREAID,
                COLUMN_PARENT_UUID, COLUMN_SCHOOLNUM };
    }

    @Override
    public String[] getColumnTypes() {
        // Index pairs: level is integer, parent_uuid is int and school_mum is integer; SQLite
        // gives int and integer the same integer affinity.
        return new String[] { " integer", " integer", " text", " text", " text",
                " integer", " int", "  integer" };
    }
}
