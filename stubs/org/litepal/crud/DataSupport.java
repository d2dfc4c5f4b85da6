// Stand-in for LitePal's DataSupport over Android's SQLite: one table a model class, made from its
// fields on first use (id INTEGER key; Integer, Long, Double, String and Date as millis).
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePalApplication;

public class DataSupport {
    private static Context        owner;
    private static SQLiteDatabase db;

    private long                  id;

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : c.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static SQLiteDatabase table(Class<?> c) {
        if (owner != LitePalApplication.getContext()) {
            owner = LitePalApplication.getContext();
            db = owner.openOrCreateDatabase("litepal.db", 0, null);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + c.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(c)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT" : t == Double.class ? " REAL" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static class Query {
        private String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> c) {
            List<T> list = new ArrayList<T>();
            Cursor cursor = table(c).query(c.getSimpleName(), null, conditions[0], args(conditions), null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    T item = c.newInstance();
                    ((DataSupport) item).id = cursor.getLong(cursor.getColumnIndex("id"));
                    for (Field f : fields(c)) {
                        int i = cursor.getColumnIndex(f.getName());
                        Class<?> t = f.getType();
                        f.set(item, cursor.isNull(i) ? null : t == String.class ? cursor.getString(i) : t == Double.class ? (Object) cursor.getDouble(i)
                                : t == Integer.class ? (Object) cursor.getInt(i) : t == Date.class ? new Date(cursor.getLong(i)) : (Object) cursor.getLong(i));
                    }
                    list.add(item);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            } finally {
                cursor.close();
            }
            return list;
        }
    }

    private static String[] args(String[] conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    public static int updateAll(Class<?> c, ContentValues values, String... conditions) {
        return table(c).update(c.getSimpleName(), values, conditions[0], args(conditions));
    }

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                values.put(f.getName(), v == null ? null : v instanceof Date ? String.valueOf(((Date) v).getTime()) : v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        SQLiteDatabase db = table(getClass());
        if (id > 0) {
            return db.update(getClass().getSimpleName(), values, "id = ?", new String[] { String.valueOf(id) }) > 0;
        }
        id = db.insert(getClass().getSimpleName(), null, values);
        return id > 0;
    }
}
