package org.zaltarix.nazca.installer.ui;

/**
 * A point in float coordinates, as CurvePainter's curves are drawn.
 */
public class Point4 {

    private final float x;
    private final float y;

    public Point4(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
