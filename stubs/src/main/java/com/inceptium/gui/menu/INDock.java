// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.menu;

import com.inceptium.gui.desktop.base.StandInComponent;

public class INDock extends StandInComponent {

    public void addDockMenu(INMenu menu) {
        children.add(menu);
    }
}
