/*
 * Maps Street objects to a SQLite table with the columns id, county_id and name, parallel to the
 * City and County tables with county_id as the parent link. The static Property fields describe
 * the columns for query building. The bind methods fill the SQL strings at the end of the class
 * positionally in the order id, county_id, name. Cursor rows are read into a Street from
 * newInstance. Lookup, delete and existence checks rely on id alone.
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

public final class Street_Table extends ModelAdapter<Street> {

    /**
     * Primary Key
     */
    public static final Property<Integer> id;
    public static final Property<Integer> county_id;
    public static final Property<String> name;
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        id = new Property<>(Street.class, "id");
        county_id = new Property<>(Street.class, "county_id");
        name = new Property<>(Street.class, "name");
        // Keeps the column order of the CREATE and INSERT statements. The array is shared by every
        // caller of getAllColumnProperties.
        ALL_COLUMN_PROPERTIES = new IProperty[]{id, county_id, name};
    }

    public Street_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Street> getModelClass() {
        return Street.class;
    }

    @Override
    public final Street newInstance() {
        return new Street();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets callers pass either "county_id" or "`county_id`". Anything outside
        // the three cases below throws IllegalArgumentException.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`county_id`": {
                return county_id;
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
    public final void bindToInsertValues(ContentValues values, Street model) {
        // The keys must equal the backtick-quoted column names in getCreationQuery for a
        // ContentValues insert to hit the right columns.
        values.put("`id`", model.getId());
        values.put("`county_id`", model.getCounty_id());
        values.put("`name`", model.getName());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Street model, int start) {
        // Each position is start plus the column's place in getCompiledStatementQuery. For
        // example, start 0 gives id at 1, county_id at 2 and name at 3.
        statement.bindLong(start + 1, model.getId());
        statement.bindLong(start + 2, model.getCounty_id());
        statement.bindStringOrNull(start + 3, model.getName());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Street model) {
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getCounty_id());
        statement.bindStringOrNull(3, model.getName());
        // The WHERE id is the model's own id again, so an update rewrites county_id and name of
        // the existing row but cannot change its id.
        statement.bindLong(4, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Street model) {
        // Only the id is bound, because getDeleteStatementQuery matches on id alone.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Street model) {
        // Absent or NULL columns become the cursor's default values, so reading a row never fails
        // on a missing column.
        model.setId(cursor.getIntOrDefault("id"));
        model.setCounty_id(cursor.getIntOrDefault("county_id"));
        model.setName(cursor.getStringOrDefault("name"));
    }

    @Override
    public final boolean exists(Street model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Counts the rows matching the model's id. hasData then tells whether any were found,
        // without loading the row.
        return SQLite.selectCountOf()
                .from(Street.class)
                .where(new SQLOperator[]{getPrimaryConditionClause(model)})
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Street model) {
        OperatorGroup clause = OperatorGroup.clause();
        // A single id equality is enough because id is the only primary-key column.
        clause.and(id.eq(Integer.valueOf(model.getId())));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // county_id has no foreign-key constraint, so a street can hold a county id with no County
        // row. IF NOT EXISTS keeps a repeated creation from failing.
        return "CREATE TABLE IF NOT EXISTS `Street`(`id` INTEGER, `county_id` INTEGER, `name` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Street` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`Street`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // SET and WHERE both take the model's id, which is why bindToUpdateStatement binds it at
        // positions 1 and 4.
        return "UPDATE `Street` SET `id`=?,`county_id`=?,`name`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Street`(`id`,`county_id`,`name`) VALUES (?,?,?)";
    }
}
