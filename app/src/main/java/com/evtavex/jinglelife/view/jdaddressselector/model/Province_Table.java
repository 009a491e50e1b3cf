/*
 * Maps Province objects to a SQLite table with only two columns, id and name. Provinces have no
 * parent column, while City rows point at them through province_id. The static Property fields
 * serve query building. Each bind method fills the placeholders of the matching SQL string at the
 * end of the class in the order id, name. With two columns, inserts use positions 1 and 2 after
 * the start offset, and the update's WHERE id is position 3.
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

public final class Province_Table extends ModelAdapter<Province> {

    /**
     * Primary Key
     */
    public static final Property<Integer> id;
    public static final Property<String> name;

    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        id = new Property<>(Province.class, "id");
        name = new Property<>(Province.class, "name");
        // The column order here matches the CREATE and INSERT statements. getAllColumnProperties
        // returns this same array on every call.
        ALL_COLUMN_PROPERTIES = new IProperty[]{id, name};
    }

    public Province_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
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
    public final Property getProperty(String columnName) {
        // The input is normalised to its backtick-quoted form before matching, so "name" and
        // "`name`" both work. Any column from the other tables, such as province_id, throws
        // IllegalArgumentException.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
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
    public final void bindToInsertValues(ContentValues values, Province model) {
        values.put("`id`", model.getId());
        values.put("`name`", model.getName());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Province model, int start) {
        // For start 0 the id binds to 1 and the name to 2, matching getCompiledStatementQuery. A
        // null name is bound as SQL NULL.
        statement.bindLong(start + 1, model.getId());
        statement.bindStringOrNull(start + 2, model.getName());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Province model) {
        statement.bindLong(1, model.getId());
        statement.bindStringOrNull(2, model.getName());
        // Position 3 is the WHERE id, taken from the same model as the SET id in position 1. The
        // update therefore only touches the row that already has this id.
        statement.bindLong(3, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Province model) {
        // Binds the lone placeholder of "DELETE FROM `Province` WHERE `id`=?".
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Province model) {
        model.setId(cursor.getIntOrDefault("id"));
        // Absent or NULL columns fall back to the cursor's defaults instead of throwing.
        model.setName(cursor.getStringOrDefault("name"));
    }

    @Override
    public final boolean exists(Province model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Runs a count query restricted by getPrimaryConditionClause, so only the id decides
        // whether the province is reported as present.
        return SQLite.selectCountOf()
                .from(Province.class)
                .where(new SQLOperator[]{getPrimaryConditionClause(model)})
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Province model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Boxes the int id for eq and ANDs it into an empty clause, which gives the single
        // condition `id`=value.
        clause.and(id.eq(Integer.valueOf(model.getId())));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation harmless. id is the primary key, so two provinces
        // with the same id cannot both be stored.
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
