// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.OperatorGroup (DBFlow is not
// served by any registry): conditions joined by AND.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator sqlOperator) {
        conditions.add(sqlOperator);
        return this;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        // Even an empty group is written as "()" in this stub, while DBFlow writes nothing for a
        // group with no conditions.
        queryBuilder.append("(");
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                queryBuilder.append(" AND ");
            }
            conditions.get(i).appendConditionToQuery(queryBuilder);
        }
        queryBuilder.append(")");
    }
}
