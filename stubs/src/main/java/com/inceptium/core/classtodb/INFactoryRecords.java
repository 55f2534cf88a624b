// Stand-in for the host framework, which is not to be had: only what this plug-in calls, doing the work over plain JDBC.
package com.inceptium.core.classtodb;

import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.classtodb.mysql.INQueryView;
import com.inceptium.core.classtodb.mysql.INQueryViewIstantSchema;
import com.inceptium.core.websession.INWebSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Loads records: the callers' where fragments run as they are; each loaded record gets the session, then afterRecordLoad(). */
public class INFactoryRecords {

    private final Connection cnn;
    private INWebSession session = null;
    private Iterator<INAbstractRecordObject> cursor = null;

    public INFactoryRecords(Connection cnn) {
        this.cnn = cnn;
    }

    public static INFactoryRecords getNewIstance(INWebSession session) {
        INFactoryRecords factory = new INFactoryRecords(session.getCnn_sql());
        factory.setCurrentSession(session);
        return factory;
    }

    public void setCurrentSession(INWebSession session) {
        this.session = session;
    }

    public INAbstractRecordObject getSingleRecordObject(Connection cnn, Class c, String field, String value) {
        List<INAbstractRecordObject> list = query(c, "where " + field + "=?", "", "", value);
        return list.isEmpty() ? null : list.get(0);
    }

    public INAbstractRecordObject getSingleRecordObject(Class c, String where) {
        List<INAbstractRecordObject> list = getRecordsObjects(where, "", "", c);
        return list.isEmpty() ? null : list.get(0);
    }

    public INAbstractRecordObject getSingleRecordObject(Class c, String where, boolean noGroupControl) {
        return getSingleRecordObject(c, where);
    }

    public List<INAbstractRecordObject> getRecordsObjects(String where, String order, String limit, Class c) {
        return query(c, where, order, limit);
    }

    public List<INAbstractRecordObject> getRecordsObjects(String where, String order, String limit, Class c, boolean noGroupControl) {
        return query(c, where, order, limit);
    }

    public void loadFactoryResultSet(String where, String order, String limit, Class c) {
        cursor = query(c, where, order, limit).iterator();
    }

    public <T> T nextINAbstractRecord() {
        return cursor != null && cursor.hasNext() ? (T) cursor.next() : null;
    }

    public void closeResultSet() {
        cursor = null;
    }

    /** Runs the where fragment (with ? values) on the class's table, or on a view's query. */
    public List<INAbstractRecordObject> query(Class c, String where, String order, String limit, Object... values) {
        List<INAbstractRecordObject> list = new ArrayList<>();
        String sql = "";
        try {
            if (INQueryView.class.isAssignableFrom(c)) {
                INQueryView view = (INQueryView) c.getDeclaredConstructor().newInstance();
                INQueryViewIstantSchema instant = view.getInstantSQLQueryNoGroupControll(session, where, order);
                sql = instant != null ? instant.getSQLScript() : "select * from (" + view.getPersonalSQLQuery() + ") q " + where + " " + order;
            } else {
                INAbstractRecordObject.ensureTable(cnn, c);
                sql = "select * from " + c.getSimpleName() + " " + where + " " + order + " " + limit;
            }
            try (PreparedStatement ps = cnn.prepareStatement(sql)) {
                for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        INAbstractRecordObject rec = (INAbstractRecordObject) c.getDeclaredConstructor().newInstance();
                        rec.fill(rs);
                        rec.setWeb_Session(session);
                        list.add(rec);
                    }
                }
            }
        } catch (SQLException | ReflectiveOperationException ex) {
            Logger.getLogger(INFactoryRecords.class.getName()).log(Level.SEVERE, sql, ex);
        }
        for (INAbstractRecordObject rec : list) rec.afterRecordLoad();
        return list;
    }
}
