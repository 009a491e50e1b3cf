// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.From (DBFlow is not served by any
// registry).
package com.raizlabs.android.dbflow.sql.language;

public class From<T> {

    private final String columns;
    private final Class<T> table;

    From(String columns, Class<T> table) {
        this.columns = columns;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(columns, table, conditions);
    }
}
