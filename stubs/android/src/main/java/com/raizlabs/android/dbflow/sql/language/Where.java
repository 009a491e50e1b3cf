// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.Where (DBFlow is not served by any
// registry): runs the query on the given database, its values bound as arguments.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public class Where<T> {

    private final QueryBuilder query = new QueryBuilder();

    /** The table is named after the model class, as DBFlow names a table by default. */
    Where(String columns, Class<T> table, SQLOperator[] conditions) {
        query.append("SELECT ").append(columns).append(" FROM ")
                .append(QueryBuilder.quoteIfNeeded(table.getSimpleName()));
        for (int i = 0; i < conditions.length; i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions[i].appendConditionToQuery(query);
        }
    }

    /** Whether the count that the query selects is above 0. */
    public boolean hasData(DatabaseWrapper databaseWrapper) {
        try (FlowCursor cursor = databaseWrapper.rawQuery(query.getQuery(), query.getArguments())) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }
}
