/*
 * Extends the AppBarLayout behavior so that a fling still running on the app bar is halted when a
 * finger goes down on it or when a nested scroll starts. Both overrides call stopFling before
 * handing the event to the parent behavior. stopFling reaches the parent's fling runnable and
 * OverScroller through reflection. Each field lookup tries one name on the class two levels above
 * this one and, if that name is not declared there, a second name one level higher.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class ScrollBehavior extends AppBarLayout.Behavior {

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the reflected fling-runnable field, or null when a class level is missing; a
     * NoSuchFieldException from the fallback lookup propagates to the caller.
     */
    private Field getFlingRunnableField() throws NoSuchFieldException{

        Field flingRunnableField = null;
        Class<?> hostClass = null;
        // 获取ScrollBehavior的父类
        Class<?> parentClass = ScrollBehavior.class.getSuperclass();
        try {
            // 获取父类的父类
            if(parentClass != null){
                hostClass = parentClass.getSuperclass();
            }
            // 获取其中的FlingRunnable字段
            if(hostClass != null){
                flingRunnableField = hostClass.getDeclaredField("mFlingRunnable");
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();

            // Fallback lookup: one class level higher, under the name without the m prefix.
            hostClass = parentClass.getSuperclass().getSuperclass();
            if(hostClass != null){
                flingRunnableField = hostClass.getDeclaredField("flingRunnable");
            }
        }
        return flingRunnableField;
    }

    /**
     * Same two-step lookup as getFlingRunnableField, applied to the scroller field.
     */
    private Field getScrollerField() throws NoSuchFieldException{

        Field scrollerField = null;
        Class<?> hostClass = null;
        // 获取ScrollBehavior的父类
        Class<?> parentClass = ScrollBehavior.class.getSuperclass();

        try {
            // 获取父类的父类
            if(parentClass != null){
                hostClass = parentClass.getSuperclass();
            }
            // 获取其中的Scroller字段
            if(hostClass != null){
                scrollerField = hostClass.getDeclaredField("mScroller");
            }

        }catch (NoSuchFieldException e) {
            e.printStackTrace();

            hostClass = parentClass.getSuperclass().getSuperclass();
            if(hostClass != null){
                scrollerField = hostClass.getDeclaredField("scroller");
            }
        }
        return scrollerField;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Only a new finger-down stops the fling; moves and ups within the same gesture go
        // straight to the parent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling(child);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        // Every nested-scroll start, of any axis or type, stops the fling before the parent
        // decides whether to accept the scroll.
        stopFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }
    private void stopFling(AppBarLayout child){
        try {
            Field flingRunnableField = getFlingRunnableField();
            Field scrollerField = getScrollerField();
            Runnable mFlingRunnable = null;
            OverScroller mScroller = null;

            // Lifts Java access checks on the reflected fields so that get and set below can read
            // and write them.
            if(flingRunnableField != null){
                flingRunnableField.setAccessible(true);
            }
            if(scrollerField != null){
                scrollerField.setAccessible(true);
            }
            if(flingRunnableField != null){
                mFlingRunnable = (Runnable) flingRunnableField.get(this);
            }
            mScroller = (OverScroller) scrollerField.get(this);
            // The runnable is removed and cleared only while the scroller is still running; a
            // finished scroller leaves both untouched.
            if (mScroller != null && !mScroller.isFinished()){
                mScroller.abortAnimation();
                if (mFlingRunnable != null){
                    child.removeCallbacks(mFlingRunnable);
                    // Clearing the stored reference after removing its callback means later reads
                    // of the field return null.
                    flingRunnableField.set(ScrollBehavior.this, null);
                }

            }
            // Layout is requested on every call, whether or not a fling was stopped.
            child.requestLayout();
        } catch (Exception e) {
            // Any reflection or cast failure is printed and ignored, so touch and nested-scroll
            // handling carry on through the parent calls.
            e.printStackTrace();
        }
    }


}
