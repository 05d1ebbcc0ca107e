/*
 * One path command: an anchor point, up to two control points, and a type tag. The factories
 * choose the constructor, and PathEvaluator reads the type of each segment's end point. Controls a
 * type does not use stay 0.
 */
package com.obdario.common.view.giftView.path;

public class PathPoint {

    /**
     * The type values that PathEvaluator checks; any other value is interpolated like TYPE_MOVE.
     */
    public static final int TYPE_MOVE = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_QUAD = 2;
    public static final int TYPE_CUBIC = 3;

    // Anchor point x-coordinate
    public float x;
    // Anchor point y-coordinate
    public float y;
    // Control point 1 x-coordinate
    public float ctrl1X;
    // Control point 1 y-coordinate
    public float ctrl1Y;
    // Control point 2 x-coordinate
    public float ctrl2X;
    // Control point 2 y-coordinate
    public float ctrl2Y;

    public int type;

    public static PathPoint line(float x, float y) {
        return new PathPoint(TYPE_LINE, x, y);
    }

    public static PathPoint move(float x, float y) {
        return new PathPoint(TYPE_MOVE, x, y);
    }

    /**
     * control and knot become ctrl1X and ctrl1Y.
     */
    public static PathPoint quad(float control, float knot, float x, float y) {
        return new PathPoint(control, knot, x, y);
    }

    public static PathPoint cubic(float c1x, float c1y, float c2x, float c2y,
                                  float x, float y) {
        return new PathPoint(c1x, c1y, c2x, c2y, x, y);
    }

    /**
     * Sets only the anchor, so this is used for MOVE and LINE points. type is stored without being
     * checked.
     */
    public PathPoint(int type, float x, float y) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    public PathPoint(float control, float knot, float x,  float y) {
        this.x = x;
        this.y = y;
        this.ctrl1X = control;
        this.ctrl1Y = knot;
        this.type = TYPE_QUAD;
    }

    public PathPoint(float c1x, float c1y, float c2x, float c2y, float x, float y) {
        this.x = x;
        this.y = y;
        this.ctrl1X = c1x;
        this.ctrl1Y = c1y;
        this.ctrl2X = c2x;
        this.ctrl2Y = c2y;
        type = TYPE_CUBIC;
    }
}
