// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.Where (DBFlow is not served by any
// registry): runs the query on the model's database, its values bound as arguments.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final Class<T> table;
    private final boolean count;
    private final QueryBuilder query = new QueryBuilder();

    Where(String columns, Class<T> table, SQLOperator[] conditions) {
        this.table = table;
        count = columns.startsWith("COUNT(");
        query.append("SELECT ").append(columns).append(" FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName());
        for (int i = 0; i < conditions.length; i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions[i].appendConditionToQuery(query);
        }
    }

    /** Whether the query finds anything (for a COUNT, a count above 0). */
    public boolean hasData(DatabaseWrapper databaseWrapper) {
        try (FlowCursor cursor = databaseWrapper.rawQuery(query.getQuery(), query.getArguments())) {
            return cursor.moveToFirst() && (!count || cursor.getLong(0) > 0);
        }
    }

    /** The rows found, as models. */
    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = FlowManager.getDatabaseForTable(table).getWritableDatabase()
                .rawQuery(query.getQuery(), query.getArguments())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }
}
