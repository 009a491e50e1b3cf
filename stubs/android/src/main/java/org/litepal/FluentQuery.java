/*
 * Stands in for org.litepal.FluentQuery (LitePal's query chain), which no registry serves:
 * what LitePal.where(...) returns, with the find(Class) that the app calls.
 */
package org.litepal;

import org.litepal.crud.Rows;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Rows.find(modelClass, conditions, null);
    }
}
