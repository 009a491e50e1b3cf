// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.Select (DBFlow is not served by
// any registry).
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String columns;

    Select(String columns) {
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(columns, table);
    }
}
