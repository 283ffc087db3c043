/*
 * Describes the area table for the database layer: its name, column names and SQL column types,
 * which DbManager turns into CREATE TABLE and ALTER TABLE statements.
 */
package com.gartetor.school.database;

public final class AreaTable extends TableSchema {

    /** 数据表名 */
    public static final String TABLE_NAME = "t_areas";
    
    public static final String COLUMN_AREA_ID = "id";

    /** 同步ID */
    public static final String COLUMN_UUID = "_uuid";

    /** LOGO地址 */
    public static final String COLUMN_LOGO = "logo";

    /** 名称 */
    public static final String COLUMN_NAME = "name";

    /** 主域名 */
    public static final String COLUMN_DOMAIN = "domain";

    /** 图书的域名 */
    public static final String COLUMN_BOOKDOMAIN = "book_domain";

    public static final String COLUMN_ENGDOMAIN = "eng_domain";

    /** 期刊的域名 */
    public static final String COLUMN_JOURDOMAIN = "jour_domain";

    /** 报纸地址 */
    public static final String COLUMN_NPDOMAIN = "np_domain";

    /** 全文域名 */
    public static final String COLUMN_QWDOMAIN = "qw_domain";

    /** 手机域名 */
    public static final String COLUMN_WAPDOMAIN = "wap_domain";

    /**
     * Parallel to columnTypes: entry i of each array describes the same column.
     */
    private String[] columnNames;

    private String[] columnTypes;

    public AreaTable() {
        super();
        // The order here, not the order of the constants above, sets the column order of a newly
        // created table; name comes before logo.
        columnNames = new String[] { COLUMN_AREA_ID, COLUMN_UUID, COLUMN_NAME, 
                COLUMN_LOGO, COLUMN_DOMAIN, COLUMN_BOOKDOMAIN, COLUMN_ENGDOMAIN, 
                COLUMN_JOURDOMAIN, COLUMN_NPDOMAIN, COLUMN_QWDOMAIN, COLUMN_WAPDOMAIN };
        // Each type starts with a space because DbManager appends it directly after the column
        // name; both arrays have 11 entries.
        columnTypes = new String[] { " integer", " integer", " text", " text", " text", " text", 
            " text", " text", " text", " text", " text" };
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public String[] getColumnTypes() {
        return columnTypes;
    }
}
