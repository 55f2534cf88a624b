// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.gui.action.event;

public class INActionEvt_OpenURL extends INActionEvt {

    public INActionEvt_OpenURL(String url, boolean newWindow) {
        super(null);
        detail = url;
    }
}
