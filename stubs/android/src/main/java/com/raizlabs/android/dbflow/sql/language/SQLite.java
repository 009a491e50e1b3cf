// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.SQLite (DBFlow is not served by
// any registry): where queries start.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    /** SELECT of the given columns, or of all of them. */
    public static Select select(IProperty... properties) {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            columns.append(columns.length() > 0 ? "," : "").append(QueryBuilder.quoteIfNeeded(property.getCursorKey()));
        }
        return new Select(columns.length() > 0 ? columns.toString() : "*");
    }

    /** SELECT COUNT of the given columns, or of the rows. */
    public static Select selectCountOf(IProperty... properties) {
        return new Select("COUNT(" + (properties.length > 0 ? select(properties).columns : "*") + ")");
    }
}
