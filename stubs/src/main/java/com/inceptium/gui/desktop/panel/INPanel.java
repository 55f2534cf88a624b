// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.desktop.panel;

import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.desktop.base.INComponentDirection;
import com.inceptium.gui.desktop.base.INComponentLayout;
import com.inceptium.gui.desktop.base.StandInComponent;

public class INPanel extends StandInComponent {

    public INPanel() {
    }

    public INPanel(INComponentLayout layout) {
    }

    public void initComponent(INHttpRequestParams param, INWebSession session) {
    }

    public void AddComponents(StandInComponent component) {
        children.add(component);
    }

    public <T> T AddNewComponentInGrid(Class<T> type, String alias, int x, int y) {
        return add(type, alias);
    }

    public void setComponentType(String type) {
    }

    public void setComponentName(String name) {
    }

    public void setRefINPanelAlias(String alias) {
    }

    public void setPadding(int padding) {
    }

    public void setComponentDirection(INComponentDirection direction) {
    }
}
