/*
 * Stands in for org.litepal.LitePal (LitePal, the SQLite object mapper), which no registry serves:
 * only the static calls that the app makes, doing the real work through crud.Rows.
 */
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Rows;

import java.util.Collection;
import java.util.List;

public class LitePal {

    /** Opens the app's database ("litepal.db"); the Application calls this before any other call. */
    public static void initialize(Context context) {
        Rows.open(context);
    }

    /** Starts a query; conditions[0] is a WHERE clause with ? marks, the rest are its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Rows.find(modelClass, new String[0], null);
    }

    /** The first stored row of the class, or null when there is none. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = Rows.find(modelClass, new String[0], "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes every row of the class, or those matching conditions (as in where); returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Rows.delete(modelClass, conditions);
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        boolean all = true;
        for (T item : collection) {
            all &= item.save();
        }
        return all;
    }
}
