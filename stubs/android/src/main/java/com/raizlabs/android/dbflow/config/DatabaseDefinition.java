// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.config.DatabaseDefinition (DBFlow is not served
// by any registry): the database that a model adapter is made for.
package com.raizlabs.android.dbflow.config;

public abstract class DatabaseDefinition {
}
