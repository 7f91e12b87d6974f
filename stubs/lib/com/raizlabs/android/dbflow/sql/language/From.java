// Stand-in for DBFlow's From: reads a table's rows into models through its adapter's loadFromCursor.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class From<T extends Model> {

    private final Select select;
    private final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Where<T> where(ConditionGroup conditions) {
        return new Where<>(this, conditions);
    }

    public List<T> queryList() {
        DatabaseWrapper db = FlowManager.getDatabaseForTable(table).getWritableDatabase();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        Cursor cursor = query(db, ConditionGroup.clause());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    Cursor query(DatabaseWrapper db, ConditionGroup conditions) {
        StringBuilder query = new StringBuilder(select.getQuery()).append(" FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName());
        List<String> args = new ArrayList<>();
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendTo(query, args);
        }
        return db.rawQuery(query.toString(), args.toArray(new String[args.size()]));
    }
}
