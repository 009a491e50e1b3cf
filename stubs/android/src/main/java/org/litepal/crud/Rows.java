/*
 * Part of the stand-in for LitePal (org.litepal), which no registry serves: the storage itself.
 * Each model class gets a table named after it, with an "id" primary key and one column per
 * field of a plain type (numbers, booleans, String), made from the fields by reflection. A field
 * named id holds the row id. Conditions are SQL with ? marks, their values bound as arguments.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class Rows {

    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tablesMade = new HashSet<>();
    private static final List<Class<?>> PLAIN_TYPES = Arrays.asList(String.class, boolean.class, Boolean.class,
            int.class, Integer.class, long.class, Long.class, short.class, Short.class, byte.class, Byte.class,
            float.class, Float.class, double.class, Double.class);

    private Rows() {
    }

    public static synchronized void open(Context context) {
        if (helper != null) {
            helper.close();
        }
        tablesMade.clear();
        // The name and version are fixed, and no litepal.xml is read. Tables come only from the
        // CREATE TABLE IF NOT EXISTS in db(), so a field added to a model later never gets a
        // column. LitePal instead alters its tables when the version in litepal.xml goes up.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static <T> List<T> find(Class<T> modelClass, String[] conditions, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db(modelClass).query(table(modelClass), null, clause(conditions),
                args(conditions), null, null, "id", limit)) {
            while (cursor.moveToNext()) {
                list.add(read(cursor, modelClass));
            }
        }
        return list;
    }

    public static int delete(Class<?> modelClass, String[] conditions) {
        return db(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    static boolean save(LitePalSupport model) {
        Class<?> modelClass = model.getClass();
        SQLiteDatabase db = db(modelClass);
        ContentValues values = values(model);
        if (model.baseObjId > 0 && (values.size() == 0 || db.update(table(modelClass), values, "id = ?",
                new String[]{String.valueOf(model.baseObjId)}) > 0)) {
            return true;
        }
        long id = db.insert(table(modelClass), "id", values);
        if (id < 0) {
            return false;
        }
        assignId(model, id);
        return true;
    }

    static boolean saveOrUpdate(LitePalSupport model, String[] conditions) {
        if (conditions.length == 0) {
            return save(model);
        }
        Class<?> modelClass = model.getClass();
        ContentValues values = values(model);
        if (values.size() > 0 && db(modelClass).update(table(modelClass), values, clause(conditions), args(conditions)) > 0) {
            return true;
        }
        return save(model);
    }

    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tablesMade.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                Class<?> type = field.getType();
                sql.append(", \"").append(field.getName()).append("\" ").append(type == String.class ? "TEXT"
                        : type == float.class || type == double.class || type == Float.class || type == Double.class
                        ? "REAL" : "INTEGER");
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The stored fields: own and inherited (below LitePalSupport), not static or transient, of a plain type. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (PLAIN_TYPES.contains(field.getType()) && !field.isSynthetic() && !field.getName().equalsIgnoreCase("id")
                        && (field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T read(Cursor cursor, Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int i = cursor.getColumnIndex(field.getName());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(i));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(i) != 0);
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(i));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(i));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(i));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(model, (byte) cursor.getInt(i));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(i));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(i));
                }
            }
            assignId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read a " + modelClass.getName(), e);
        }
    }

    /** Ties the model to its row: baseObjId, and a field named id of the class when it has one. */
    private static void assignId(Object model, long id) {
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).baseObjId = id;
        }
        for (Class<?> c = model.getClass(); c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        if (field.getType() == int.class || field.getType() == Integer.class) {
                            field.set(model, (int) id);
                        } else if (field.getType() == long.class || field.getType() == Long.class) {
                            field.set(model, id);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
