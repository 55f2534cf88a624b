// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.desktop.image;

import com.inceptium.gui.desktop.base.StandInComponent;

public class INImage extends StandInComponent {

    public void setImageURL(String url) {
        this.text = url;
    }

    public void setDimension(int width, int height) {
    }
}
