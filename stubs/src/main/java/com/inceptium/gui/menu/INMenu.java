// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.menu;

import com.inceptium.gui.desktop.base.StandInComponent;

/** A menu of the dock, found by its alias or its name. */
public class INMenu extends StandInComponent {

    private int numberOfNotification = -1;

    public INMenu(String alias, String text) {
        this.aliasName = alias;
        this.text = text;
    }

    public void addChildren(INMenu child) {
        children.add(child);
    }

    public INMenu addNewChildren(String alias, String text, int width, boolean enabled) {
        INMenu child = new INMenu(alias, text);
        addChildren(child);
        return child;
    }

    public void setIconPath(String path) {
    }

    public void setNumberOfNotification(int numberOfNotification) {
        this.numberOfNotification = numberOfNotification;
    }

    public int getNumberOfNotification() {
        return numberOfNotification;
    }

    @Override
    protected boolean matches(String name) {
        return super.matches(name) || name.equals(text);
    }

    @Override
    protected String kind() {
        return "Menu" + (numberOfNotification < 0 ? "" : " (" + numberOfNotification + ")");
    }
}
