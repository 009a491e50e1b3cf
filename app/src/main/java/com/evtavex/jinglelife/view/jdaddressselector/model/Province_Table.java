package com.evtavex.jinglelife.view.jdaddressselector.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.e.a.a.a_2;
import com.raizlabs.android.dbflow.e.a.a.c_2;
import com.raizlabs.android.dbflow.e.a.v;
import com.raizlabs.android.dbflow.e.a.x;
import com.raizlabs.android.dbflow.e.a.y;
import com.raizlabs.android.dbflow.f.b.g;
import com.raizlabs.android.dbflow.f.b.j;
import com.raizlabs.android.dbflow.f.i;

public final class Province_Table extends i<Province> {

    /**
     * Primary Key
     */
    public static final c_2<Integer> id;
    public static final c_2<String> name;

    public static final a_2[] ALL_COLUMN_PROPERTIES;

    static {
        id = new c_2<>(Province.class, "id");
        name = new c_2<>(Province.class, "name");
        // Order follows the CREATE statement's columns; the array is returned as is, so a caller
        // changing it changes it for all.
        ALL_COLUMN_PROPERTIES = new a_2[]{id, name};
    }

    public Province_Table(com.raizlabs.android.dbflow.config.c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Province> getModelClass() {
        return Province.class;
    }

    @Override
    public final Province newInstance() {
        return new Province();
    }

    @Override
    public final c_2 getProperty(String columnName) {
        columnName = com.raizlabs.android.dbflow.e.c_2.f(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`name`": {
                return name;
            }
            // Any name not in this table throws rather than returning null.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Province model) {
        values.put("`id`", model.getId());
        values.put("`name`", model.getName());
    }

    @Override
    public final void bindToInsertStatement(g statement, Province model, int start) {
        // Positions start at start + 1 and follow the placeholder order of
        // getCompiledStatementQuery; with start 0: id 1, name 2.
        statement.a(start + 1, model.getId());
        statement.b(start + 2, model.getName());
    }

    @Override
    public final void bindToUpdateStatement(g statement, Province model) {
        statement.a(1, model.getId());
        statement.b(2, model.getName());
        // Position 3 is the WHERE placeholder here, not 4, since this table has only two columns;
        // it takes the model's current id.
        statement.a(3, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(g statement, Province model) {
        statement.a(1, model.getId());
    }

    @Override
    public final void loadFromCursor(j cursor, Province model) {
        model.setId(cursor.b("id"));
        model.setName(cursor.a("name"));
    }

    @Override
    public final boolean exists(Province model, com.raizlabs.android.dbflow.f.b.i wrapper) {
        // Matches on id alone, so a row with the same id but another name still counts as
        // existing.
        return y.b()
                .a(Province.class)
                .a(new x[]{getPrimaryConditionClause(model)})
                .f(wrapper);
    }

    @Override
    public final v getPrimaryConditionClause(Province model) {
        v clause = v.i();
        clause.b(id.b(Integer.valueOf(model.getId())));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation a no-op; inserting an id already present fails the
        // primary key.
        return "CREATE TABLE IF NOT EXISTS `Province`(`id` INTEGER, `name` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Province` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`Province`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Province` SET `id`=?,`name`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Province`(`id`,`name`) VALUES (?,?)";
    }
}
