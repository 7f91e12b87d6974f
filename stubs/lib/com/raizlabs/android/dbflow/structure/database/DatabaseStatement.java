// Stand-in for DBFlow's DatabaseStatement: the binds the generated adapters' bindToInsertStatement makes.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {

    void bindString(int index, String value);

    void bindNull(int index);

    void bindLong(int index, long value);
}
