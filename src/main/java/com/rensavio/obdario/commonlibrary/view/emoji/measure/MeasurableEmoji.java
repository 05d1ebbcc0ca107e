/*
 * Exposes an emoji's height, width, fixed-size flag and visibility for measurement.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.measure;

public interface MeasurableEmoji {
    int getHeight();

    int getWidth();

    boolean isFixedSize();

    boolean isVisible();
}
