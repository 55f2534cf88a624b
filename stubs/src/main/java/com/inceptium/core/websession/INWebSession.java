// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.core.websession;

import com.inceptium.db.model.inceptiumid.WebInceptiumID;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.UUID;

/** A user's session on a tenant, with the tenant's database connection. */
public class INWebSession {

    private final String user;
    private final WebInceptiumID inceptiumID;
    private final Connection cnn_sql;
    private final String id_Session = UUID.randomUUID().toString();
    private Object currentApp = null;

    public INWebSession(String user, WebInceptiumID inceptiumID, Connection cnn_sql) {
        this.user = user;
        this.inceptiumID = inceptiumID;
        this.cnn_sql = cnn_sql;
    }

    public Connection getCnn_sql() {
        return cnn_sql;
    }

    /** No dictionary here: the text comes back as it is. */
    public String translate(String text) {
        return text;
    }

    public String getCurrentWebUserStr() {
        return user;
    }

    public String getCurrentWebUserFullPath() {
        return inceptiumID.getInceptiumID() + "/" + user;
    }

    public WebInceptiumID getInceptiumID() {
        return inceptiumID;
    }

    public String getID_Session() {
        return id_Session;
    }

    public void setCurrentApp(Object currentApp) {
        this.currentApp = currentApp;
    }

    public void close() {
        try {
            cnn_sql.close();
        } catch (SQLException ex) {
            // already closed
        }
    }
}
