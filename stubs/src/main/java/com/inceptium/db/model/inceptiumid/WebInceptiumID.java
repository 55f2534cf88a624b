// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.db.model.inceptiumid;

/** A tenant of the host. */
public class WebInceptiumID {

    private final String inceptiumID;

    public WebInceptiumID(String inceptiumID) {
        this.inceptiumID = inceptiumID;
    }

    public String getInceptiumID() {
        return inceptiumID;
    }
}
