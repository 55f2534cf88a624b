// Stand-in for the host framework, which is not to be had: only what this plug-in calls, doing the work over plain JDBC.
package com.inceptium.db.model.virtualrecord;

import com.inceptium.core.classtodb.SQL_EXECUTE_STATUS;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.websession.INWebSession;

/** A settings record: one row of its table, keyed by the value of its id field. */
public abstract class INVirtualRecordBasicImplementation extends INAbstractRecordObject {

    public void setSession(INWebSession session) {
        setWeb_Session(session);
    }

    /** Makes the row exist, keeping the values it already has. */
    public void BuildRecord() {
        if (!loadByKey()) insert();
    }

    public void loadValue() {
        loadByKey();
    }

    public void SaveRecord(boolean withEvents) {
        if (update() == SQL_EXECUTE_STATUS.SQL_RECORD_NOT_FOUND) insert();
    }
}
