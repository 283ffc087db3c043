/*
 * Describes the school table for DbManager: its name plus parallel arrays of column names and SQL
 * types, used to create the table or to add columns missing from an older copy.
 */
package com.gartetor.school.database;

public final class SchoolTable extends TableSchema {

    /** 數据表名 */
    public static final String TABLE_NAME = "t_schools";
    
    public static final String COLUMN_ID = "id";

    /** 同步ID */
    public static final String COLUMN_UUID = "_uuid";

    /** 名称 */
    public static final String COLUMN_NAME = "name";

    /** Logo地址 */
    public static final String COLUMN_LOGO = "logo";

    /** 图书馆opac地址 */
    public static final String COLUMN_OPACURL = "opacUrl";

    /** 域名 */
    public static final String COLUMN_DOMAIN = "domain";

    /** 地区 */
    public static final String COLUMN_AREAID = "area_id";

    /** 城市 */
    public static final String COLUMN_CITYID = "city_id";

    /** 用户名注意事项 */
    public static final String COLUMN_NOTEUSERNAME = "username_note";

    /** 密码注意事项 */
    public static final String COLUMN_NOTEPASSWORD = "password_note";

    /** Login note */
    public static final String COLUMN_LOGINNOTE = "login_note";

    /** 扩展字段 */
    public static final String COLUMN_EXTEND = "extend_field";

    /** 拼音 */
    public static final String COLUMN_PINYIN = "pinyin";

    /** 拼音简称 */
    public static final String COLUMN_PINYIN_SHORT = "pinyin_short";
    
    public static final String COLUMN_LOGIN_WAY = "login_way";
    
    /**
     * Entry i here pairs with entry i of columnTypes.
     */
    private String[] columnNames;

    private String[] columnTypes;
    
    public SchoolTable() {
        
        super();
        
        // Fifteen columns. This order sets the column order of a newly created table, and a column
        // added here is appended to existing tables by addMissingColumns on the next version
        // increase.
        columnNames = new String[] { COLUMN_ID, COLUMN_UUID, COLUMN_NAME, COLUMN_LOGO, 
                      COLUMN_OPACURL, COLUMN_DOMAIN, COLUMN_AREAID, COLUMN_CITYID, 
                      COLUMN_NOTEUSERNAME, COLUMN_NOTEPASSWORD, COLUMN_LOGINNOTE, 
                      COLUMN_EXTEND, COLUMN_PINYIN, COLUMN_PINYIN_SHORT, COLUMN_LOGIN_WAY };
        
        // Fifteen types matching the names by position: id, uuid, area_id, city_id and login_way
        // are integer and the rest are text, each with the leading space DbManager expects.
        columnTypes = new String[] { " integer", " integer", " text", " text", 
                      " text", " text", " integer", " integer", 
                      " text", " text", " text", 
                      " text", " text", " text", 
                      " integer" };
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
