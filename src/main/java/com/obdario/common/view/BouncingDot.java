/*
 * A dot that drifts diagonally inside a rectangle and bounces off its sides. create starts it at
 * the left edge, halfway down, with a random angle, speed and radius, and then sets the bounds.
 * Each draw call first advances the dot one step with move and then paints it, so its speed is in
 * pixels per drawn frame. move keeps two direction flags and an exact double position, and the
 * integer center follows that position.
 */
package com.obdario.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class BouncingDot {
    private static final float HALF_PI = (float) Math.PI / 2f;
    
    private static final float MIN_RADIUS = 10f;
    private static final float MAX_RADIUS = 25f;
    private static final float UNIT_SIZE = 1f;
    private static final float MIN_SPEED = 3f;
    private static final float MAX_SPEED = 3f;
    private static final float TINY_STEP = 0.05f;
    private static final float SMALL_STEP = 0.1f;
    private static final float MAX_SIZE = 8f;

    private final RandomGenerator randomizer;

    private final Paint paint;
    private final Point center;
    private final float radius;
    private boolean movingRight = true;
    private boolean movingDown = true;

    private final float step;
    private float angle;

    private int minX, minY, maxX, maxY;
    private double exactX, exactY;


    BouncingDot(RandomGenerator randomizer, Point center, float angle, float step, float size, Paint paint) {
        this.randomizer = randomizer;
        this.center = center;
        this.exactX = center.x;
        this.exactY = center.y;
        this.angle = angle;
        this.step = step;
        this.radius = size;
        this.paint = paint;
    }

    /**
     * Only create sets the bounds; a dot built with the constructor alone keeps all four at zero.
     */
    public static BouncingDot create(int minX, int minY, int maxX, int maxY, Paint paint) {
        RandomGenerator randomizer = new RandomGenerator();

        int centerY = (minY + maxY) / 2;
        Point center = new Point(minX, centerY);

        // The angle stays between about 0.31 and 1.26 radians, inside the first quadrant, so sin
        // and cos are both positive and the flags alone decide the direction on each axis.
        float angle = randomizer.nextFloatBetween(0.31415927F, 1.2566371F);
        float step = randomizer.nextFloatBetween(UNIT_SIZE, MAX_SPEED);
        float size = randomizer.nextFloatBetween(UNIT_SIZE * MIN_SPEED, MAX_SIZE);
        BouncingDot bouncingDot = new BouncingDot(randomizer, center, angle, step, size, paint);
        bouncingDot.setBounds(minX, minY, maxX, maxY);
        return bouncingDot;
    }

    private void setBounds(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    private void move() {
        // Edges are tested on the truncated center before stepping, so the dot can pass a bound by
        // up to one step before turning: with maxX 100, exactX 99.0 and a horizontal step of 2.5,
        // exactX becomes 101.5, and the next call sees 101 and reverses.
        if (center.x >= maxX) {
            movingRight = false;
        } else if (center.x <= minX) {
            movingRight = true;
        }

        if (center.y >= maxY) {
            movingDown = false;
        } else if (center.y <= minY) {
            movingDown = true;
        }

        double x = movingRight
                ? exactX + step * Math.sin(angle)
                : exactX - step * Math.sin(angle);
        double y = movingDown
                ? exactY + step * Math.cos(angle)
                : exactY - step * Math.cos(angle);
        // The exact position is kept separately, so fractions dropped by truncating to int still
        // add up to progress on that axis.
        exactX = x;
        exactY = y;
        center.set((int) x, (int) y);
    }

    public void draw(Canvas canvas) {
        move();
        canvas.drawCircle(center.x, center.y, radius, paint);
    }
}
