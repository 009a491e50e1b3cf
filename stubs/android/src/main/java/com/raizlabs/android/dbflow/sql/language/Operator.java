// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.Operator (DBFlow is not served by
// any registry): "column = value", the value bound as an argument.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class Operator<T> implements SQLOperator {

    private final String columnName;
    private Object value;

    private Operator(String columnName) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    public static <T> Operator<T> op(String columnName) {
        return new Operator<>(columnName);
    }

    public Operator<T> eq(T value) {
        this.value = value;
        return this;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        if (value == null) {
            queryBuilder.append(columnName).append(" IS NULL");
        } else {
            queryBuilder.append(columnName).append("=").appendArgument(value);
        }
    }
}
