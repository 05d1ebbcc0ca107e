/*
 * Draws a horizontal list as a curved gallery. Each time a child is drawn, its distance from the
 * list's center is normalized and eased. That value becomes a Y-axis rotation, pivots, an alpha
 * and a small sideways shift, all set on the child just before the normal draw. Nothing is cached,
 * so every frame recomputes each child from its current left edge. setUseAlpha adds dimming of
 * children not tagged "1".
 */
package com.obdario.threestone.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryRecyclerView extends RecyclerView {
    private final static String TAG = "GalleryRecyclerView";
    private int intervalDistance = 0;// 子view之间的距离
    private float scrollOffset = 0;// 当前状态偏移量
    private final float rotationAngle = -90f; // 旋转的角度;

    private boolean useAlpha = false;
    private float easeInSine(float offset) {
        return (float) (1 - Math.cos(offset * Math.PI / 2));
    }

    private float easeInQuart(float offset) {
        return offset * offset * offset * offset;
    }

    private float easeInOutQuad(float x) {
        return (float) (x < 0.5 ? 2 * x * x : 1 - Math.pow(-2 * x + 2, 2)/ 2);
    }

    public GalleryRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public GalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private LinearLayoutManager getLayoutManger() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return (LinearLayoutManager) getLayoutManager();
        }
        return null;
    }

    private void init() {
        setChildrenDrawingOrderEnabled(true);
    }

    public boolean isUseAlpha() {
        return useAlpha;
    }

    public void setUseAlpha(boolean useAlpha) {
        this.useAlpha = useAlpha;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int space = child.getWidth() - child.getPaddingLeft() - child.getPaddingRight();
        int height = child.getHeight() - child.getPaddingTop() - child.getPaddingBottom();
        int width = getWidth();
        // When the list is no wider than the child, no effect is computed and the child is drawn
        // with whatever transform it already carries.
        if (width <=child.getWidth()) return super.drawChild(canvas, child, drawingTime);
        float middle =width/2;
        // base is the signed distance from the list center to the child's content center, in
        // half-widths of the list. It is positive left of center and can pass ±1 off screen. Width
        // 1080 with a 300 px child at left 90 gives (540 − 240) / 540 ≈ 0.556.
        float base = (middle - (child.getLeft() + space/2)) / middle * 1.0f;
        float offset;
        if (base>0){
            // Sine easing keeps the sign and grows slowly near center. 0.556 gives about 0.357, so
            // rx ≈ −32°. A base of −1.2 gives −1.31, so rx ≈ 118° and the child is hidden.
            offset=easeInSine(Math.abs(base));
        }else {
            offset = -easeInSine(Math.abs(base));
        }
        int position = getChildAdapterPosition(child);
        // Odd adapter positions rotate about their top edge and even ones about their content
        // bottom, so neighbours hinge on opposite edges.
        if (position%2==1){
            child.setPivotY(0);
        }else {
            child.setPivotY(height);
        }


        float rx = offset * rotationAngle;
        // 旋转
            if (getScaleY()==1) {
                if (Math.abs(rx) >= 97) {
                    child.setAlpha(0);
                } else {
                        child.setAlpha(1);
                    // The pivot goes on the edge nearer the center: positive rotation (child right
                    // of center) turns about x = 0, and negative rotation about x = space.
                    if (rx > 0) {
                        child.setPivotX(0);
                    } else {
                        child.setPivotX(space);
                    }

                }

                child.setRotationY(rx);
            } else {

                if (Math.abs(rx) >= 87) {
                    child.setAlpha(0);
                } else {
                        child.setAlpha(1);
                    if (rx > 0) {
                        child.setPivotX(0);
                    } else {
                        child.setPivotX(space);
                    }

                }
                child.setRotationY(rx);
                if (useAlpha) {
                    // Dimming is skipped while the list is settling. Otherwise hidden children
                    // stay at 0, a child tagged "1" gets 1, and others get 0.3.
                    if (getScrollState() != RecyclerView.SCROLL_STATE_SETTLING) {
                        if (child.getAlpha() != 0) {
                            if ("1".equals(child.getTag())) {
                                child.setAlpha(1);
                            } else {
                                child.setAlpha(0.3f);
                            }
                        } else {
                            child.setAlpha(0);
                        }
                    }
                }
            }


        // 平移
        float tx = 0.0f;
        if (base>0){
            tx = easeInQuart(Math.abs(base));
        }else {
            tx = -easeInQuart(Math.abs(base));
        }
        if (tx>0){
            // space / 6 is integer division. A 300 px child uses 50 px per unit, so base 0.556
            // (quartic ≈ 0.095) moves it about 4.8 px toward the center.
            child.setTranslationX(space/6*tx);
        }else {
            child.setTranslationX(space/6*tx);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    public int getIntervalDistance() {
        return intervalDistance;
    }
}
