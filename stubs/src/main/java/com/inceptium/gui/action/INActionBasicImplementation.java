// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.gui.action;

import com.inceptium.core.task.INTASK_STATUS;
import com.inceptium.core.task.INTask;
import com.inceptium.core.websession.INWebSession;

/** An action that the host runs in a task. */
public abstract class INActionBasicImplementation {

    public abstract INTASK_STATUS RunAction(INTask running_task, INWebSession session);

    public abstract int getActionMaxTimeToRunInSecond();

    public String getPersonalAction() {
        return getClass().getCanonicalName();
    }
}
