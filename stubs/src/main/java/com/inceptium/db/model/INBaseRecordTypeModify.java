// Stand-in for the host framework, which is not to be had: only what this plug-in calls, doing the work over plain JDBC.
package com.inceptium.db.model;

public enum INBaseRecordTypeModify {
    BEFORE_DELETE
}
