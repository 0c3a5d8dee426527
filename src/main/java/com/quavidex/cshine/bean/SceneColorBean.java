/*
 * Pairs a color int with a separate colorW int for one scene color; both can be changed after
 * construction.
 */
package com.quavidex.cshine.bean;

public class SceneColorBean {

    private int color;
    private int colorW;

    public SceneColorBean(int color, int colorW) {
        this.color = color;
        this.colorW = colorW;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorW(int colorW) {
        this.colorW = colorW;
    }

    public int getColor() {
        return color;
    }

    public int getColorW() {
        return colorW;
    }
}
