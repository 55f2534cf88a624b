// Stand-in for the host framework, which is not to be had: only what this plug-in calls, doing the work over plain JDBC.
package com.inceptium.core.classtodb.mysql;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.core.classtodb.SQL_EXECUTE_STATUS;
import com.inceptium.core.websession.INWebSession;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * A record: one table named by the simple class name, one column per field whose INAnnClass has
 * save="1" (in the class and its superclasses), keyed by the field id_SimpleClassName. Tables and
 * missing columns are created when first needed on a connection.
 */
public abstract class INAbstractRecordObject {

    private static final Map<Connection, Set<Class<?>>> READY = Collections.synchronizedMap(new WeakHashMap<>());

    private INWebSession web_Session = null;

    public void setWeb_Session(INWebSession web_Session) {
        this.web_Session = web_Session;
    }

    public INWebSession getWeb_Session() {
        return web_Session;
    }

    public Connection getSql_connection() {
        return web_Session == null ? null : web_Session.getCnn_sql();
    }

    public void afterRecordLoad() {
    }

    /** The value of a field of this record, by name; null when there is none. */
    public Object getFieldValue(String name) {
        Field f = field(getClass(), name);
        try {
            return f == null ? null : f.get(this);
        } catch (IllegalAccessException ex) {
            return null;
        }
    }

    public static Field field(Class<?> c, String name) {
        for (Field f : fields(c, false)) {
            if (f.getName().equals(name)) return f;
        }
        return null;
    }

    /** Annotated fields, superclasses first; only the saved ones when saved is true. */
    public static List<Field> fields(Class<?> c, boolean saved) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field f : k.getDeclaredFields()) {
                INAnnClass ann = f.getAnnotation(INAnnClass.class);
                if (ann != null && (!saved || "1".equals(ann.save()))) {
                    f.setAccessible(true);
                    own.add(f);
                }
            }
            list.addAll(0, own);
        }
        return list;
    }

    public String keyField() {
        return "id_" + getClass().getSimpleName();
    }

    public String getKeyValue() {
        Object v = getFieldValue(keyField());
        return v == null ? "" : v.toString();
    }

    protected void setKeyValue(String value) {
        setValue(field(getClass(), keyField()), value);
    }

    public static void ensureTable(Connection cnn, Class<?> c) throws SQLException {
        Set<Class<?>> done = READY.computeIfAbsent(cnn, k -> Collections.synchronizedSet(new HashSet<>()));
        if (done.contains(c)) return;
        String table = c.getSimpleName();
        try (Statement st = cnn.createStatement()) {
            st.execute("create table if not exists " + table + " (id_" + table + " varchar(254) primary key)");
            for (Field f : fields(c, true)) {
                st.execute("alter table " + table + " add column if not exists " + f.getName() + " " + sqlType(f.getType()));
            }
        }
        done.add(c);
    }

    private static String sqlType(Class<?> t) {
        if (t == long.class || t == Long.class) return "bigint default 0";
        if (t == int.class || t == Integer.class) return "int default 0";
        if (t == boolean.class || t == Boolean.class) return "boolean default false";
        return "varchar";
    }

    /** Copies the columns of the current row into the fields of the same name. */
    public void fill(ResultSet rs) throws SQLException {
        Map<String, Object> row = new HashMap<>();
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            row.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
        }
        fill(row);
    }

    protected void fill(Map<String, Object> row) {
        for (Field f : fields(getClass(), false)) {
            Object v = row.get(f.getName().toLowerCase());
            if (v != null) setValue(f, v);
        }
    }

    private void setValue(Field f, Object v) {
        try {
            f.set(this, convert(f.getType(), v));
        } catch (IllegalAccessException | NumberFormatException ex) {
            Logger.getLogger(INAbstractRecordObject.class.getName()).log(Level.WARNING, "field " + f.getName(), ex);
        }
    }

    private static Object convert(Class<?> t, Object v) {
        if (t == long.class) return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
        if (t == int.class) return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
        if (t == boolean.class) return v instanceof Boolean ? v : Boolean.parseBoolean(v.toString().trim());
        return v.toString();
    }

    /** Sets a field from text, through its setter when there is one (so a setter's rules apply). */
    public void setFieldFromText(String name, String value) {
        Field f = field(getClass(), name);
        if (f == null) throw new IllegalArgumentException("no field " + name + " in " + getClass().getSimpleName());
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            getClass().getMethod(setter, f.getType()).invoke(this, convert(f.getType(), value));
        } catch (NoSuchMethodException ex) {
            setValue(f, value);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    protected SQL_EXECUTE_STATUS insert() {
        List<Field> fs = fields(getClass(), true);
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        for (Field f : fs) {
            cols.append(cols.length() == 0 ? "" : ",").append(f.getName());
            marks.append(marks.length() == 0 ? "?" : ",?");
        }
        return write("insert into " + getClass().getSimpleName() + " (" + cols + ") values (" + marks + ")", fs, false);
    }

    protected SQL_EXECUTE_STATUS update() {
        List<Field> fs = fields(getClass(), true);
        StringBuilder set = new StringBuilder();
        for (Field f : fs) set.append(set.length() == 0 ? "" : ",").append(f.getName()).append("=?");
        return write("update " + getClass().getSimpleName() + " set " + set + " where " + keyField() + "=?", fs, true);
    }

    private SQL_EXECUTE_STATUS write(String sql, List<Field> fs, boolean keyLast) {
        try {
            ensureTable(getSql_connection(), getClass());
            try (PreparedStatement ps = getSql_connection().prepareStatement(sql)) {
                int i = 1;
                for (Field f : fs) ps.setObject(i++, f.get(this));
                if (keyLast) ps.setString(i, getKeyValue());
                return ps.executeUpdate() == 0 ? SQL_EXECUTE_STATUS.SQL_RECORD_NOT_FOUND : SQL_EXECUTE_STATUS.SQL_UPDATE_SUCCESS;
            }
        } catch (SQLException | IllegalAccessException ex) {
            Logger.getLogger(INAbstractRecordObject.class.getName()).log(Level.SEVERE, sql, ex);
            return SQL_EXECUTE_STATUS.SQL_UPDATE_ERROR;
        }
    }

    protected boolean loadByKey() {
        try {
            ensureTable(getSql_connection(), getClass());
            try (PreparedStatement ps = getSql_connection().prepareStatement("select * from " + getClass().getSimpleName() + " where " + keyField() + "=?")) {
                ps.setString(1, getKeyValue());
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) return false;
                    fill(rs);
                    return true;
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(INAbstractRecordObject.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    protected SQL_EXECUTE_STATUS deleteByKey() {
        try (PreparedStatement ps = getSql_connection().prepareStatement("delete from " + getClass().getSimpleName() + " where " + keyField() + "=?")) {
            ps.setString(1, getKeyValue());
            return ps.executeUpdate() == 0 ? SQL_EXECUTE_STATUS.SQL_RECORD_NOT_FOUND : SQL_EXECUTE_STATUS.SQL_UPDATE_SUCCESS;
        } catch (SQLException ex) {
            Logger.getLogger(INAbstractRecordObject.class.getName()).log(Level.SEVERE, null, ex);
            return SQL_EXECUTE_STATUS.SQL_UPDATE_ERROR;
        }
    }

    /** The json_Include="1" fields as a JSON object. */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        for (Field f : fields(getClass(), false)) {
            if ("1".equals(f.getAnnotation(INAnnClass.class).json_Include())) json.put(f.getName(), getFieldValue(f.getName()));
        }
        return json.toString();
    }
}
