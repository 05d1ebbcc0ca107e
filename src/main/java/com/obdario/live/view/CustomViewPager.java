/*
 * ViewPager whose scrolling can be switched off at runtime through setScanScroll.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.obdario.control.tools.AppLogs;

public class CustomViewPager extends ViewPager {

    /**
     * True by default; when false, scrollTo drops every call, so the pager's offset stays where it
     * is.
     */
    private boolean scrollEnabled = true;

    public void setScanScroll(boolean enbaled) {
        scrollEnabled = enbaled;
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Logs every call, including those that are dropped.
        AppLogs.logWarningWithTag("Ryan", "scrollTo:"+scrollEnabled);
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
