// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.desktop.base;

public enum INComponentLayout {
    VERTICAL_GRID, HORIZONTAL_GRID, BORDER_LAYOUT
}
