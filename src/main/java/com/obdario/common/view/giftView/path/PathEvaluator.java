/*
 * Interpolates one path segment for a ValueAnimator. The end value's type chooses the curve, the
 * start value supplies only its anchor, and each result is returned as a MOVE point holding the
 * current position.
 */
package com.obdario.common.view.giftView.path;

import android.animation.TypeEvaluator;

public class PathEvaluator implements TypeEvaluator<PathPoint> {
    @Override
    public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {
        float x, y;
        float aOneMinusT = 1.0f - t;
        // Cubic Bézier using the end point's two control points, with weights (1-t)³, 3(1-t)²t,
        // 3(1-t)t² and t³.
        if (endValue.type == PathPoint.TYPE_CUBIC) {
            x = aOneMinusT * aOneMinusT * aOneMinusT * startValue.x +
                    3 * aOneMinusT * aOneMinusT * t * endValue.ctrl1X +
                    3 * aOneMinusT * t * t * endValue.ctrl2X +
                    t * t * t * endValue.x;

            y = aOneMinusT * aOneMinusT * aOneMinusT * startValue.y +
                    3 * aOneMinusT * aOneMinusT * t * endValue.ctrl1Y +
                    3 * aOneMinusT * t * t * endValue.ctrl2Y +
                    t * t * t * endValue.y;
        } else if (endValue.type == PathPoint.TYPE_QUAD) {
            x = aOneMinusT * aOneMinusT * startValue.x +
                    2 * aOneMinusT * t * endValue.ctrl1X +
                    t * t * endValue.x;

            y = aOneMinusT * aOneMinusT * startValue.y +
                    2 * aOneMinusT * t * endValue.ctrl1Y +
                    t * t * endValue.y;
        } else if (endValue.type == PathPoint.TYPE_LINE) {
            // For example, at t=0.25 from (0,0) to (100,40), the result is (25,10).
            x = startValue.x + (t * (endValue.x - startValue.x));
            y = startValue.y + (t * (endValue.y - startValue.y));
        } else {
            // A MOVE end, or any unrecognised type, jumps straight to the end anchor for every t.
            x = endValue.x;
            y = endValue.y;
        }
        return PathPoint.move(x, y);
    }
}
