// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.QueryBuilder (DBFlow is not served by any
// registry): builds SQL text whose values go in as ? arguments.
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {

    private final StringBuilder query = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();

    /** Wraps a column or table name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name.replace("`", "") + "`";
        }
        return name;
    }

    public QueryBuilder append(Object object) {
        query.append(object);
        return this;
    }

    /** Appends a ? placeholder bound to value. */
    public QueryBuilder appendArgument(Object value) {
        query.append('?');
        arguments.add(value == null ? null : String.valueOf(value));
        return this;
    }

    public String getQuery() {
        return query.toString();
    }

    public String[] getArguments() {
        return arguments.toArray(new String[0]);
    }
}
