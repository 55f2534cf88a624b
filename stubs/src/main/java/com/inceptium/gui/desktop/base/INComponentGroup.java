// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.desktop.base;

import com.inceptium.gui.desktop.dataentry.INDataEntryBox;
import com.inceptium.gui.desktop.dataentry.INDataEntryBoxType;
import com.inceptium.gui.desktop.image.INImage;
import com.inceptium.gui.desktop.panel.INPanel;

/** A card: a group of boxes bound to the fields of its data source's records. */
public class INComponentGroup extends INPanel {

    public INDataEntryBox AddNewDataEntryBox(String label, String field, int x, int y) {
        return AddNewDataBox(INDataEntryBox.class, label, field, x, y);
    }

    public INDataEntryBox AddNewDataEntryBox(String label, String field, int x, int y, INDataEntryBoxType type) {
        return AddNewDataEntryBox(label, field, x, y);
    }

    public <T> T AddNewDataBox(Class<T> type, String label, String field, int x, int y) {
        T box = add(type, "");
        ((StandInComponent) box).text = label;
        ((StandInComponent) box).field = field;
        return box;
    }

    public void AddComponentInGrid(INImage image, String html, int x, int y) {
        children.add(image);
    }

    public INPanel _getPanelFromPosition(int x, int y) {
        return new INPanel();
    }

    public void removeComponentFromAlias(String alias) {
        children.removeIf(c -> c.getAliasName().equals(alias));
    }
}
