// Stand-in for the host framework, which is not to be had: only what this plug-in calls, doing the work over plain JDBC.
package com.inceptium.core.classtodb;

public enum SQL_EXECUTE_STATUS {
    SQL_UPDATE_SUCCESS, SQL_RECORD_NOT_FOUND, SQL_UPDATE_ERROR
}
