package com.CyreRo.pipCamera.collage;

/**
 * TemplateLayout takes all slot spacing from getGap(); the corner radius defaults to 20.
 */
public abstract class LayoutSpacing {

    int cornerRadius = 20;
    int gap = 10;

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

}
