// Stand-in for DBFlow's FlowManager: loads the generated GeneratedDatabaseHolder by name, opens every database it
// registers and looks up definitions, adapters and type converters.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static final String HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static DatabaseHolder sHolder;

    public static synchronized void init(FlowConfig config) {
        if (sHolder != null) {
            for (DatabaseDefinition definition : sHolder.getDatabaseDefinitions()) {
                definition.close();
            }
        }
        try {
            sHolder = (DatabaseHolder) Class.forName(HOLDER_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + HOLDER_CLASS, e);
        }
        for (DatabaseDefinition definition : sHolder.getDatabaseDefinitions()) {
            // Every database is opened at init here, where DBFlow opens a database lazily on first
            // use by default.
            definition.open(config.getContext());
        }
    }

    private static DatabaseHolder holder() {
        if (sHolder == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return sHolder;
    }

    public static DatabaseDefinition getDatabase(String databaseName) {
        DatabaseDefinition definition = holder().getDatabase(databaseName);
        if (definition == null) {
            throw new IllegalArgumentException("No database named " + databaseName);
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = holder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("No database holds " + table.getName());
        }
        return definition;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Model> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static TypeConverter getTypeConverterForClass(Class<?> type) {
        return holder().getTypeConverterForClass(type);
    }
}
