// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.SQLOperator (DBFlow is not served
// by any registry): a condition of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public interface SQLOperator {

    void appendConditionToQuery(QueryBuilder queryBuilder);
}
