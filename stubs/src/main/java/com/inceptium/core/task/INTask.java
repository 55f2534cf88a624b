// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.core.task;

import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.gui.action.event.INActionEvt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A running action: its status, progress, request parameters and the events it raised for the user. */
public class INTask {

    private final String taskID;
    private final String name;
    private INTASK_STATUS currentStatus = null;
    private String progress = "";
    private INHttpRequestParams inhttpparam = new INHttpRequestParams();
    private final List<INActionEvt> events = Collections.synchronizedList(new ArrayList<>());

    public INTask(String taskID, String name) {
        this.taskID = taskID;
        this.name = name;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setNewEventFromTask(INActionEvt event) {
        events.add(event);
    }

    public List<INActionEvt> getEvents() {
        return events;
    }

    public void setCurrentStatus(INTASK_STATUS currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setProgressValue(int done, int total) {
        progress = done + "/" + total;
    }

    public INHttpRequestParams getInhttpparam() {
        return inhttpparam;
    }

    public void setInhttpparam(INHttpRequestParams inhttpparam) {
        this.inhttpparam = inhttpparam;
    }

    @Override
    public String toString() {
        return "task " + name + " " + taskID + ": " + currentStatus + (progress.isEmpty() ? "" : " (" + progress + ")");
    }
}
