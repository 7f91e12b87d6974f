// Stand-in for DBFlow's BaseProperty: a column of a model's table.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;

public abstract class BaseProperty<T> implements IProperty {

    protected final Class<? extends Model> table;
    protected final String columnName;

    protected BaseProperty(Class<? extends Model> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    /** The key of this column in ContentValues and cursors. */
    public String getCursorKey() {
        return columnName;
    }
}
