// Stand-in for the host framework, which is not to be had: only what this plug-in calls, doing the work over plain JDBC.
package com.inceptium.core.classtodb.mysql;

import com.inceptium.core.websession.INWebSession;

import java.util.HashMap;
import java.util.Map;

/**
 * A view over other tables: its rows come from getInstantSQLQueryNoGroupControll when that gives a
 * query, else from getPersonalSQLQuery. A row keeps every column, read by name.
 */
public abstract class INQueryView extends INAbstractRecordObject {

    private final Map<String, Object> row = new HashMap<>();

    public abstract String getPersonalSQLQuery();

    public INQueryViewIstantSchema getInstantSQLQueryNoGroupControll(final INWebSession session, final String remoteWhereClausule, final String order) {
        return null;
    }

    public boolean _isGroupDependent() {
        return false;
    }

    @Override
    protected void fill(Map<String, Object> row) {
        this.row.putAll(row);
    }

    @Override
    public Object getFieldValue(String name) {
        return row.get(name.toLowerCase());
    }
}
