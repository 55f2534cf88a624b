// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.core.task;

public enum INTASK_STATUS {
    TASK_END, TASK_ERROR
}
