// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.gui.action.event;

import java.util.LinkedHashMap;
import java.util.Map;

public class INActionEvt_ExecuteCommand extends INActionEvt {

    private final Map<String, String> requestParameters = new LinkedHashMap<>();

    public INActionEvt_ExecuteCommand(Class action) {
        super(action);
    }

    public void addNewRequestParameter(String name, String label, INActionParameterType type, String value) {
        requestParameters.put(name, value);
        detail = requestParameters.toString();
    }

    public Map<String, String> getRequestParameters() {
        return requestParameters;
    }

    public void setWaitForEnd(boolean waitForEnd) {
    }

    public void setConfirmAction(boolean confirmAction) {
    }
}
