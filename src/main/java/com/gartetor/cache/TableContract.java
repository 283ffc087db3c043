/*
 * Base for every table description: a name plus name and type arrays that must line up by index.
 * Its package-private constructor means only classes in this package can extend it.
 */
package com.gartetor.cache;

import android.provider.BaseColumns;

public abstract class TableContract implements BaseColumns {

    TableContract() {
    }

    abstract public String getTableName();

    abstract public String[] getColumns();

    abstract public String[] getColumnTypes();

}
