// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.gui.action.event;

/** What the host does when a menu, button or card fires, or what a task asks it to show. */
public abstract class INActionEvt {

    private final Class target;
    protected String detail = "";

    protected INActionEvt(Class target) {
        this.target = target;
    }

    public Class getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (target == null ? "" : " -> " + target.getSimpleName()) + (detail.isEmpty() ? "" : " " + detail);
    }
}
