/*
 * Maps City objects to a SQLite table with the columns id, province_id and name through DBFlow's
 * ModelAdapter. The static Property fields name the columns for query building. The bind methods
 * fill the positional parameters of the insert, update and delete SQL strings returned at the end
 * of the class, so each bind order must follow the column order in those strings. loadFromCursor
 * fills a City made by newInstance. exists and getPrimaryConditionClause find a row by its id
 * alone.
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

public final class City_Table extends ModelAdapter<City> {

    /**
     * Primary Key
     */
    public static final Property<Integer> id;
    public static final Property<Integer> province_id;
    public static final Property<String> name;
    /**
     * Lists the columns in the same order as the CREATE and INSERT statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        id = new Property<>(City.class, "id");
        province_id = new Property<>(City.class, "province_id");
        name = new Property<>(City.class, "name");
        ALL_COLUMN_PROPERTIES = new IProperty[]{id, province_id, name};
    }

    public City_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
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
    public final Property getProperty(String columnName) {
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);//运行结果就是把columnName加上``符号，比如加上``后是`id`
        // Matching uses the quoted form, so "id" and "`id`" both resolve to the id property. Any
        // other name, such as another table's column like city_id, reaches the default branch and
        // throws.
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
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    // 将所有字段都拿出来，即所有字段都拿到变成一个数组
    @Override
    public final IProperty[] getAllColumnProperties() {
        // The same static array instance is handed to every caller, so a caller that writes into
        // it changes it for all later callers.
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, City model) {
        values.put("`id`", model.getId());
        values.put("`province_id`", model.getProvince_id());
        values.put("`name`", model.getName());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, City model, int start) {
        // start shifts every position so the caller can put these values after parameters of its
        // own. With start 0 the values bind to 1, 2 and 3, matching id, province_id and name in
        // getCompiledStatementQuery.
        statement.bindLong(start + 1, model.getId());
        statement.bindLong(start + 2, model.getProvince_id());
        statement.bindStringOrNull(start + 3, model.getName());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, City model) {
        // The first three parameters fill the SET list in getUpdateStatementQuery's column order.
        // A null name is bound as SQL NULL through bindStringOrNull.
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getProvince_id());
        statement.bindStringOrNull(3, model.getName());
        // The fourth parameter is the WHERE id. It comes from the same model as the SET id, so an
        // update always targets the row whose id equals the model's current id. For example, id 7
        // gives SET `id`=7 … WHERE `id`=7.
        statement.bindLong(4, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, City model) {
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, City model) {
        // Each getter falls back to a default when the column is absent or holds NULL, so a
        // partial projection still fills a City.
        model.setId(cursor.getIntOrDefault("id"));
        model.setProvince_id(cursor.getIntOrDefault("province_id"));
        model.setName(cursor.getStringOrDefault("name"));
    }

    @Override
    public final boolean exists(City model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Counts the rows whose id equals the model's id and reports through hasData whether the
        // query found any, without loading the row.
        return SQLite.selectCountOf()
                .from(City.class)
                .where(new SQLOperator[]{getPrimaryConditionClause(model)})
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(City model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(Integer.valueOf(model.getId())));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run against an existing table without error. province_id has no
        // foreign-key constraint, so nothing in the schema ties it to a Province row.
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
