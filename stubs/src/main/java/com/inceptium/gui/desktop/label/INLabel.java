// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.desktop.label;

import com.inceptium.gui.desktop.base.StandInComponent;

public class INLabel extends StandInComponent {

    public void setText(String text) {
        this.text = text;
    }
}
