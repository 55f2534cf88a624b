// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.gui.action.event;

import com.inceptium.core.websession.INWebSession;

public class INActionEvt_ShowDialogFrame extends INActionEvt {

    public INActionEvt_ShowDialogFrame(INWebSession session, String title, String text) {
        super(null);
        detail = title + ": " + text;
    }
}
