// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.menu;

import com.inceptium.core.websession.INWebSession;

public class INMenu_Factory {

    public void setWeb_session(INWebSession session) {
    }

    public void setObjectID(String objectID) {
    }

    public INMenu createNewMenu(String alias, String text, int width, boolean enabled) {
        return new INMenu(alias, text);
    }

    public INMenu createNewMenu(String text, int width) {
        return new INMenu(text, text);
    }
}
