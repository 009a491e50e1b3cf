package com.raizlabs.android.dbflow.config;

/**
 * The app's databases, as DBFlow's annotation processor writes this class for them (the build runs
 * no annotation processor); FlowManager.init loads it by this name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        new Databasearea_Database(this);
    }
}
