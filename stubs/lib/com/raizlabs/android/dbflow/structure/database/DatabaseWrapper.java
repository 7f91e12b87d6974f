// Stand-in for DBFlow's DatabaseWrapper: the open Android SQLiteDatabase of a DatabaseDefinition.
package com.raizlabs.android.dbflow.structure.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public Cursor rawQuery(String query, String[] selectionArgs) {
        return database.rawQuery(query, selectionArgs);
    }

    public long insertWithOnConflict(String table, ContentValues values, int conflictAlgorithm) {
        // The null nullColumnHack is always passed here, where DBFlow's wrapper takes it from the
        // caller.
        return database.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }
}
