/*
 * Records path commands as PathPoints in call order, for stepping through with PathEvaluator.
 * getPoints returns the live list itself.
 */
package com.obdario.common.view.giftView.path;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PathBuilder {
    private List<PathPoint> points = new ArrayList<>();

    public void lineTo(float x, float y) {
        points.add(PathPoint.line(x, y));
    }

    public void moveTo(float x, float y) {
        points.add(PathPoint.move(x, y));
    }

    /**
     * control and knot are the control point's x and y; PathPoint stores them in ctrl1X and
     * ctrl1Y.
     */
    public void quadTo(float control, float knot, float x, float y) {
        points.add(PathPoint.quad(control, knot, x, y));
    }

    public void cubicTo(float c1x, float c1y, float c2x, float c2y, float x, float y) {
        points.add(PathPoint.cubic(c1x, c1y, c2x, c2y, x, y));
    }


    public Collection<PathPoint> getPoints() {
        return points;
    }
}
