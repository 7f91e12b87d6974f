// Stand-in for DBFlow's IProperty: something that can stand in a SELECT's result columns.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The SQL text of this column or expression, e.g. `name` or COUNT(*). */
    String getQuery();
}
