package com.obdario.view.custom.scrollview;

/**
 * Maps raw drag distances to reduced ones, dividing by 2.5 so the view moves slower than the
 * finger.
 */
public class ScrollDamper {

    private int left, top, right, bottom;

    public ScrollDamper(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Given a drag distance, calculate the damped left.
     * @param delta drag distance in pixels.
     * @return left coordinate.
     */
    public int dampedLeft(float delta) {
        return (int) (left + delta / 2.5f);
    }

    /**
     * Given a drag distance, calculate the damped top.
     * @param delta drag distance in pixels.
     * @return top coordinate.
     */
    public int dampedTop(float delta) {
        // A drag of 100 px yields top + 40; negative drags move above top. The result is truncated
        // toward zero.
        return (int) (top + delta / 2.5f);
    }

    /**
     * Damps a drag distance.
     *
     * @param delta drag distance in pixels.
     * @return the damped distance, in pixels.
     */
    public int dampDelta(float delta) {
        return (int) (delta / 2.5f);
    }
}
