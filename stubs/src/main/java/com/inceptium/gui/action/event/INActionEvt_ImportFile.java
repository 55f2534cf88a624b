// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.gui.action.event;

import com.inceptium.core.websession.INWebSession;

/** Asks the user for a file and hands it to the import action. */
public class INActionEvt_ImportFile extends INActionEvt {

    public INActionEvt_ImportFile(INWebSession session, Class app, Class record, String folder, Class action) {
        super(action);
    }
}
