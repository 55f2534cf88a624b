// Stand-in for the host framework, which is not to be had: only what this plug-in calls, doing the work over plain JDBC.
package com.inceptium.db.model;

import com.inceptium.bridge.INBridge;
import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.core.classtodb.SQL_EXECUTE_STATUS;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.util.code.INCodeGeneration;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/** A stored record with the fields every table carries. */
public abstract class INBaseRecord extends INAbstractRecordObject {

    @INAnnClass(save = "1", type = 3, json_Include = "1")
    private long created = 0;
    @INAnnClass(save = "1", type = 3, json_Include = "1")
    private long lastupdate = 0;
    @INAnnClass(save = "1", type = 2, json_Include = "1")
    private String lastImportCode = null;
    @INAnnClass(save = "1", type = 3, json_Include = "1")
    private long lastImportTime = 0;
    @INAnnClass(save = "1", type = 5, json_Include = "1")
    private boolean record_deleted = false;
    @INAnnClass(save = "1", type = 2, json_Include = "1")
    private String code_Generated = "";

    private boolean disableEvent = false;

    public long getCreated() {
        return created;
    }

    public long getLastupdate() {
        return lastupdate;
    }

    public String getLastImportCode() {
        return lastImportCode;
    }

    public void setLastImportCode(String lastImportCode) {
        this.lastImportCode = lastImportCode;
    }

    public void setLastImportTime(long lastImportTime) {
        this.lastImportTime = lastImportTime;
    }

    /** Inserts the record; an empty key gets a generated code. */
    public SQL_EXECUTE_STATUS addToDB() {
        if (getKeyValue().isEmpty()) {
            code_Generated = new INCodeGeneration("AAAAAA", true).getNewCode();
            setKeyValue(INBridge.infoServer.getServerID() + "-" + code_Generated + "-" + System.currentTimeMillis());
        }
        created = System.currentTimeMillis();
        lastupdate = created;
        return insert();
    }

    public SQL_EXECUTE_STATUS updateCurrentIDToDB(boolean withEvents) {
        lastupdate = System.currentTimeMillis();
        return update();
    }

    /** Tells each class of _getClassToCallAfterMyModify that this record goes, then deletes it. */
    public SQL_EXECUTE_STATUS deleteRecordDefinitive() {
        List<Class> toCall = _getClassToCallAfterMyModify();
        if (!disableEvent && toCall != null) {
            for (Class c : toCall) {
                try {
                    ((INBaseRecord) c.getDeclaredConstructor().newInstance()).whenRefClassModify(this, INBaseRecordTypeModify.BEFORE_DELETE);
                } catch (ReflectiveOperationException ex) {
                    Logger.getLogger(INBaseRecord.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return deleteByKey();
    }

    public void whenRefClassModify(INBaseRecord recordRef, INBaseRecordTypeModify type) {
    }

    public List<Class> _getClassToCallAfterMyModify() {
        return null;
    }

    public List<Class> _getClassDependentTable() {
        return null;
    }

    public boolean _isPermanentLog() {
        return false;
    }

    public boolean isSoftUpdate() {
        return true;
    }

    public void _setDisableEvent(boolean disableEvent) {
        this.disableEvent = disableEvent;
    }
}
