// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.gui.action.event;

public class INActionEvt_ShowComponent extends INActionEvt {

    public INActionEvt_ShowComponent(Class component) {
        super(component);
    }

    /** Parameters in the "::key=value" form. */
    public void setParameter(String parameter) {
        detail = parameter;
    }

    public String getParameter() {
        return detail;
    }
}
