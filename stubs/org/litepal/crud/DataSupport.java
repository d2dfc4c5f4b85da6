// Stand-in for LitePal's DataSupport over Android's SQLite: a table a model class, made on first use
// from its fields and its superclasses' (String TEXT, Double REAL, others INTEGER, a Date as millis).
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.litepal.LitePalApplication;

public class DataSupport {
    private static Context        owner;
    private static SQLiteDatabase db;

    private long                  id;

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<Field>();
        for (; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static SQLiteDatabase table(Class<?> c) {
        if (owner != LitePalApplication.getContext()) {
            owner = LitePalApplication.getContext();
            db = owner.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        // Any model class gets a table here on first use, with no mapping list, whereas LitePal
        // creates tables only for the classes listed in its litepal.xml configuration.
        String sql = "CREATE TABLE IF NOT EXISTS " + c.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT";
        for (Field f : fields(c)) {
            sql += ", " + f.getName() + (f.getType() == String.class ? " TEXT" : f.getType() == Double.class ? " REAL" : " INTEGER");
        }
        db.execSQL(sql + ")");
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
                        f.set(item, cursor.isNull(i) ? null : t == String.class ? cursor.getString(i) : t == Double.class ? cursor.getDouble(i)
                                : t == Integer.class ? cursor.getInt(i) : new Date(cursor.getLong(i)));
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
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static int updateAll(Class<?> c, ContentValues values, String... conditions) {
        return table(c).update(c.getSimpleName(), values, conditions[0], args(conditions));
    }

    /** 新对象插入，已存的按 id 更新 */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                values.put(f.getName(), v == null ? null : v instanceof Date ? "" + ((Date) v).getTime() : v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (id > 0) {
            return table(getClass()).update(getClass().getSimpleName(), values, "id = ?", new String[] { "" + id }) > 0;
        }
        id = table(getClass()).insert(getClass().getSimpleName(), null, values);
        return id > 0;
    }
}
