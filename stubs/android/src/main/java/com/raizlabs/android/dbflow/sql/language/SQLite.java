// Stand-in for DBFlow 4's com.raizlabs.android.dbflow.sql.language.SQLite (DBFlow is not served by
// any registry): where queries start.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    /** SELECT COUNT of the rows. */
    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
