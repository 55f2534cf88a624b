// Stand-in for the host framework, which is not to be had: only what this plug-in calls, doing the work over plain JDBC.
package com.inceptium.core.classtodb.mysql;

/** The SQL of a view built for one request. */
public abstract class INQueryViewIstantSchema {

    public abstract String getSQLScript();
}
