// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.config.FlowManager (DBFlow is not served by any
// registry): init(context) loads the app's GeneratedDatabaseHolder, as DBFlow does, and the
// databases and model adapters are then found by their database or model class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {

    private static final String DEFAULT_DATABASE_HOLDER_CLASSNAME =
            "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static Context context;
    private static DatabaseHolder databaseHolder;

    public static synchronized void init(Context context) {
        FlowManager.context = context.getApplicationContext();
        if (databaseHolder == null) {
            try {
                databaseHolder = (DatabaseHolder) Class.forName(DEFAULT_DATABASE_HOLDER_CLASSNAME).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No " + DEFAULT_DATABASE_HOLDER_CLASSNAME + " in the app", e);
            }
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(context) has not been called");
        }
        return context;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition database = holder().getDatabase(databaseClass);
        if (database == null) {
            throw new IllegalArgumentException("No database for " + databaseClass.getName());
        }
        return database;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = holder().getDatabaseForTable(table);
        if (database == null) {
            throw new IllegalArgumentException("No database holds the table of " + table.getName());
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        return getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
    }

    private static DatabaseHolder holder() {
        getContext();
        return databaseHolder;
    }
}
