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

public final class City_Table extends i<City> {

    /**
     * Primary Key
     */
    public static final c_2<Integer> id;
    public static final c_2<Integer> province_id;
    public static final c_2<String> name;
    public static final a_2[] ALL_COLUMN_PROPERTIES;

    static {
        id = new c_2<>(City.class, "id");
        province_id = new c_2<>(City.class, "province_id");
        name = new c_2<>(City.class, "name");
        // Order follows the CREATE statement's columns; the array is returned as is, so a caller
        // changing it changes it for all.
        ALL_COLUMN_PROPERTIES = new a_2[]{id, province_id, name};
    }

    public City_Table(com.raizlabs.android.dbflow.config.c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<City> getModelClass() {
        return City.class;
    }

    @Override
    public final City newInstance() {
        return new City();
    }

    @Override
    public final c_2 getProperty(String columnName) {
        columnName = com.raizlabs.android.dbflow.e.c_2.f(columnName);//运行结果就是把columnName加上``符号，比如加上``后是`id`
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`province_id`": {
                return province_id;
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

    // 将所有字段都拿出来，即所有字段都拿到变成一个数组
    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, City model) {
        values.put("`id`", model.getId());
        values.put("`province_id`", model.getProvince_id());
        values.put("`name`", model.getName());
    }

    @Override
    public final void bindToInsertStatement(g statement, City model, int start) {
        // Positions start at start + 1 and follow the placeholder order of
        // getCompiledStatementQuery; with start 0: id 1, province_id 2, name 3.
        statement.a(start + 1, model.getId());
        statement.a(start + 2, model.getProvince_id());
        statement.b(start + 3, model.getName());
    }

    @Override
    public final void bindToUpdateStatement(g statement, City model) {
        statement.a(1, model.getId());
        statement.a(2, model.getProvince_id());
        statement.b(3, model.getName());
        // Fills the WHERE placeholder with the model's current id, so the update targets the row
        // whose id it also writes.
        statement.a(4, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(g statement, City model) {
        statement.a(1, model.getId());
    }

    @Override
    public final void loadFromCursor(j cursor, City model) {
        model.setId(cursor.b("id"));
        model.setProvince_id(cursor.b("province_id"));
        model.setName(cursor.a("name"));
    }

    @Override
    public final boolean exists(City model, com.raizlabs.android.dbflow.f.b.i wrapper) {
        // Matches on id alone, so a row with the same id but another name still counts as
        // existing.
        return y.b()
                .a(City.class)
                .a(new x[]{getPrimaryConditionClause(model)})
                .f(wrapper);
    }

    @Override
    public final v getPrimaryConditionClause(City model) {
        v clause = v.i();
        clause.b(id.b(Integer.valueOf(model.getId())));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // No foreign key is declared, so province_id is never checked against Province ids; IF NOT
        // EXISTS makes repeated creation a no-op.
        return "CREATE TABLE IF NOT EXISTS `City`(`id` INTEGER, `province_id` INTEGER, `name` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `City` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`City`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `City` SET `id`=?,`province_id`=?,`name`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `City`(`id`,`province_id`,`name`) VALUES (?,?,?)";
    }
}
