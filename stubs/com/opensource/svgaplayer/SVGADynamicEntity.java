/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served on Maven Central; an animation
 * renderer, not rebuilt here: the images, texts and tappable areas
 * put in place of named parts of an animation.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SVGADynamicEntity {

    /**
     * These are only stored. Nothing here draws them, unlike SVGAPlayer, which renders them in
     * place of the named parts.
     */
    final Map<String, Bitmap> dynamicImages = new HashMap<>();
    final Map<String, String> dynamicImageUrls = new HashMap<>();
    final Map<String, String> dynamicTexts = new HashMap<>();
    final Map<String, TextPaint> dynamicTextPaints = new HashMap<>();
    final List<String> clickAreas = new ArrayList<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImages.put(forKey, bitmap);
    }

    public void setDynamicImage(String url, String forKey) {
        dynamicImageUrls.put(forKey, url);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicTexts.put(forKey, text);
        dynamicTextPaints.put(forKey, textPaint);
    }

    public void setClickArea(List<String> clickKeys) {
        clickAreas.clear();
        clickAreas.addAll(clickKeys);
    }
}
