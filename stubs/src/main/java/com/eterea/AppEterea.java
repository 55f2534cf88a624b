// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.eterea;

import com.inceptium.core.task.INTask;
import com.inceptium.core.websession.INWebSession;

/** The host's base of an app. */
public class AppEterea {

    public void load(INTask task, INWebSession web_session) {
    }

    public void createVirtualRecord(INWebSession web_session) {
    }
}
