package com.raizlabs.android.dbflow.config;

import com.evtavex.jinglelife.view.jdaddressselector.global.Database;
import com.evtavex.jinglelife.view.jdaddressselector.model.City_Table;
import com.evtavex.jinglelife.view.jdaddressselector.model.County_Table;
import com.evtavex.jinglelife.view.jdaddressselector.model.Province_Table;
import com.evtavex.jinglelife.view.jdaddressselector.model.Street_Table;

/**
 * The address selector's database (global.Database) with its four tables, as DBFlow's annotation
 * processor writes this class for it.
 */
public final class Databasearea_Database extends DatabaseDefinition {

    public Databasearea_Database(DatabaseHolder holder) {
        addModelAdapter(new Province_Table(this), holder);
        addModelAdapter(new City_Table(this), holder);
        addModelAdapter(new County_Table(this), holder);
        addModelAdapter(new Street_Table(this), holder);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return Database.class;
    }

    @Override
    public String getDatabaseName() {
        return Database.NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return Database.VERSION;
    }
}
