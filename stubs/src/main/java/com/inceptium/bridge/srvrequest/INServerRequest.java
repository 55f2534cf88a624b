// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.bridge.srvrequest;

/** A request to the host and what it answered. */
public class INServerRequest {

    private final Object returnedObject;

    public INServerRequest(Object returnedObject) {
        this.returnedObject = returnedObject;
    }

    public Object getReturnedObject() {
        return returnedObject;
    }
}
