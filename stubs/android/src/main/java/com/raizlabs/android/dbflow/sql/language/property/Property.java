// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.property.Property (DBFlow is not
// served by any registry): a typed column of a model's table.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    public Operator<T> eq(T value) {
        return Operator.<T>op(columnName).eq(value);
    }
}
