package com.CyreRo.pipCamera.collage;

/**
 * TemplateLayout takes all slot spacing from getGap(); margin defaults to 20.
 */
public abstract class LayoutSpacing {

    int margin = 20;
    int gap = 10;

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

}
