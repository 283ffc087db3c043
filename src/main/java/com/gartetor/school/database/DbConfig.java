/*
 * Holds the database file name and the schema version used by the open helper.
 */
package com.gartetor.school.database;

public final class DbConfig {

    public static final String DATABASE_FILE_NAME = "ilibrary_db_sqlite.sqlite";
    
    public static final int VERSION_CODE_CONST = 50331656;
}
