// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.bridge.srvrequest;

public enum INServerRequestType {
    NEW_INWEBSessionAdminUser, USER_REQUEST_NUMBER
}
