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

public final class County_Table extends i<County> {

    /**
     * Primary Key
     */
    public static final c_2<Integer> id;
    public static final c_2<Integer> city_id;
    public static final c_2<String> name;
    public static final a_2[] ALL_COLUMN_PROPERTIES;

    static {
        id = new c_2<>(County.class, "id");
        city_id = new c_2<>(County.class, "city_id");
        name = new c_2<>(County.class, "name");
        // Order follows the CREATE statement's columns; the array is returned as is, so a caller
        // changing it changes it for all.
        ALL_COLUMN_PROPERTIES = new a_2[]{id, city_id, name};
    }

    public County_Table(com.raizlabs.android.dbflow.config.c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<County> getModelClass() {
        return County.class;
    }

    @Override
    public final County newInstance() {
        return new County();
    }

    @Override
    public final c_2 getProperty(String columnName) {
        columnName = com.raizlabs.android.dbflow.e.c_2.f(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`city_id`": {
                return city_id;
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
    public final void bindToInsertValues(ContentValues values, County model) {
        values.put("`id`", model.getId());
        values.put("`city_id`", model.getCity_id());
        values.put("`name`", model.getName());
    }

    @Override
    public final void bindToInsertStatement(g statement, County model, int start) {
        // Positions start at start + 1 and follow the placeholder order of
        // getCompiledStatementQuery; with start 0: id 1, city_id 2, name 3.
        statement.a(start + 1, model.getId());
        statement.a(start + 2, model.getCity_id());
        statement.b(start + 3, model.getName());
    }

    @Override
    public final void bindToUpdateStatement(g statement, County model) {
        statement.a(1, model.getId());
        statement.a(2, model.getCity_id());
        statement.b(3, model.getName());
        // Fills the WHERE placeholder with the model's current id, so the update targets the row
        // whose id it also writes.
        statement.a(4, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(g statement, County model) {
        statement.a(1, model.getId());
    }

    @Override
    public final void loadFromCursor(j cursor, County model) {
        model.setId(cursor.b("id"));
        model.setCity_id(cursor.b("city_id"));
        model.setName(cursor.a("name"));
    }

    @Override
    public final boolean exists(County model, com.raizlabs.android.dbflow.f.b.i wrapper) {
        // Matches on id alone, so a row with the same id but another name still counts as
        // existing.
        return y.b()
                .a(County.class)
                .a(new x[]{getPrimaryConditionClause(model)})
                .f(wrapper);
    }

    @Override
    public final v getPrimaryConditionClause(County model) {
        v clause = v.i();
        clause.b(id.b(Integer.valueOf(model.getId())));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // No foreign key is declared, so city_id is never checked against County ids; IF NOT
        // EXISTS makes repeated creation a no-op.
        return "CREATE TABLE IF NOT EXISTS `County`(`id` INTEGER, `city_id` INTEGER, `name` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `County` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`County`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `County` SET `id`=?,`city_id`=?,`name`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `County`(`id`,`city_id`,`name`) VALUES (?,?,?)";
    }
}
