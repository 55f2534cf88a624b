// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.desktop.dataentry;

import com.inceptium.gui.desktop.base.StandInComponent;

/** A box of checks; each item is a child holding its id as alias and its text. */
public class INListChoice extends INDataEntryBox {

    public void addNewItem(String id, String description) {
        StandInComponent item = new StandInComponent(description, "") {
            @Override
            protected String kind() {
                return "Item";
            }
        };
        item.setAliasName(id);
        children.add(item);
    }
}
