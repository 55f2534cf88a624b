// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.core.task.scheduler;

import com.inceptium.db.model.inceptiumid.WebInceptiumID;

import java.sql.Connection;

/** A step that the host's scheduler runs for a tenant, first after a delay, then after each sleep. */
public abstract class INTaskActionScheduler {

    public abstract boolean execute(WebInceptiumID incID, Connection cnn_on_icID);

    public abstract int getSleepTimeForAnyExecuteInMillisecond();

    public abstract int getDelayTimeForFirstExecuteInMillisecond();

    public abstract String getTaskName();
}
