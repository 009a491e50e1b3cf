/*
 * Stands in for org.litepal.crud.LitePalSupport (LitePal's base class of stored models), which no
 * registry serves: save() and saveOrUpdate(...), with the row id that ties an object to its row.
 */
package org.litepal.crud;

import java.io.Serializable;

public class LitePalSupport implements Serializable {

    /** The id of this object's row; 0 until it is saved or when it was not read from the database. */
    protected long baseObjId;

    /** Inserts this object as a new row, or updates its own row when it has one. */
    public boolean save() {
        return Rows.save(this);
    }

    /**
     * Without conditions the same as save(). With them (a WHERE clause with ? marks, then its
     * values) it updates the matching rows, and saves this object when none matches.
     */
    public boolean saveOrUpdate(String... conditions) {
        return Rows.saveOrUpdate(this, conditions);
    }
}
