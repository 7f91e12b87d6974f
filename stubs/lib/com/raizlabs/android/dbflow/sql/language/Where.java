// Stand-in for DBFlow's Where: a From narrowed by a condition group; counts its rows.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class Where<T extends Model> {

    private final From<T> from;
    private final ConditionGroup conditions;

    Where(From<T> from, ConditionGroup conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    /** The first column of the first row as a number: the row count for a SELECT COUNT(*). */
    public long count(DatabaseWrapper db) {
        Cursor cursor = from.query(db, conditions);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
