// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.desktop.form;

import com.inceptium.gui.desktop.base.INComponentLayout;
import com.inceptium.gui.desktop.panel.INPanel;

/** A window; its title is shown as its text. */
public class INForm extends INPanel {

    public void setTitle(String title) {
        this.text = title;
    }

    public void setComponentLayout(INComponentLayout layout) {
    }

    public void setDimension(int width, int height) {
    }

    public void setPosition(int x, int y) {
    }

    public void setTop(int top) {
    }

    public void setToolBarColor(String color) {
    }

    public void setTitleColor(String color) {
    }

    public void setDialogFrame(boolean dialog) {
    }
}
