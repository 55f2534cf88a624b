// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.gui.action;

import com.inceptium.core.task.INTASK_STATUS;
import com.inceptium.core.task.INTask;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.io.file.INFile;

/** An action that the host runs on a file the user uploaded. */
public abstract class INActionImportFromFile {

    public abstract INTASK_STATUS RunAction(INTask running_task, INWebSession session, INFile file);

    public abstract int getActionMaxTimeToRunInSecond();
}
