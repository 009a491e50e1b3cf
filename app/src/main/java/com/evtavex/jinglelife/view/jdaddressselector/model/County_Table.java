/*
 * Maps County objects to a SQLite table with the columns id, city_id and name, in the same way as
 * City_Table but with city_id in place of province_id. Column lookups go through the static
 * Property fields. The bind methods feed positional parameters to the SQL strings at the end of
 * the class, in the order id, city_id, name. loadFromCursor fills a County made by newInstance.
 * Existence checks and delete both key on id only.
 */
package com.evtavex.jinglelife.view.jdaddressselector.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class County_Table extends ModelAdapter<County> {

    /**
     * Primary Key
     */
    public static final Property<Integer> id;
    public static final Property<Integer> city_id;
    public static final Property<String> name;
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        id = new Property<>(County.class, "id");
        city_id = new Property<>(County.class, "city_id");
        name = new Property<>(County.class, "name");
        // Keeps the column order of the CREATE and INSERT statements. getAllColumnProperties
        // returns this one shared array.
        ALL_COLUMN_PROPERTIES = new IProperty[]{id, city_id, name};
    }

    public County_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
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
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "city_id" becomes "`city_id`" and
        // matches a case below. Any name not listed throws IllegalArgumentException.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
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
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, County model) {
        // The ContentValues keys are quoted to match the column names in getCreationQuery exactly.
        // The int getters are boxed automatically.
        values.put("`id`", model.getId());
        values.put("`city_id`", model.getCity_id());
        values.put("`name`", model.getName());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, County model, int start) {
        // The positions are relative to start. For start 2 the values land at 3, 4 and 5, still in
        // the order id, city_id, name from getCompiledStatementQuery.
        statement.bindLong(start + 1, model.getId());
        statement.bindLong(start + 2, model.getCity_id());
        statement.bindStringOrNull(start + 3, model.getName());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, County model) {
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getCity_id());
        statement.bindStringOrNull(3, model.getName());
        // Rebinding the id for the WHERE clause means the SET `id`=? can only write the value the
        // row already has. To move a county to a new id, delete and reinsert it.
        statement.bindLong(4, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, County model) {
        // The only placeholder in getDeleteStatementQuery is the id, so position 1 takes the
        // model's id.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, County model) {
        model.setId(cursor.getIntOrDefault("id"));
        // Values missing from the cursor become the cursor's defaults rather than throwing.
        model.setCity_id(cursor.getIntOrDefault("city_id"));
        model.setName(cursor.getStringOrDefault("name"));
    }

    @Override
    public final boolean exists(County model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
                .from(County.class)
                .where(new SQLOperator[]{getPrimaryConditionClause(model)})
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(County model) {
        OperatorGroup clause = OperatorGroup.clause();
        // id alone is the primary key, so this single equality identifies the row. exists builds
        // its count query from this clause.
        clause.and(id.eq(Integer.valueOf(model.getId())));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // city_id carries no constraint, so the schema does not check that it names an existing
        // City.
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
