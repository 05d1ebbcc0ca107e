package com.obdario.liveroom.floatwindow;

import android.view.View;
import android.view.WindowManager;

/**
 * 直播间小窗：the live room's floating window while it is shown; getInstance() is null when no
 * floating window is open.
 */
public class FloatWindowManager {

    private static FloatWindowManager instance;

    private final WindowManager windowManager;
    private final View floatView;

    private FloatWindowManager(WindowManager windowManager, View floatView) {
        this.windowManager = windowManager;
        this.floatView = floatView;
    }

    public static FloatWindowManager getInstance() {
        return instance;
    }

    /** Closes the floating window and leaves no instance. */
    public void close() {
        // The window manager rejects removing a view that is not attached, so the view is removed
        // only while attached.
        if (floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        // The instance is cleared even if the view was already detached.
        instance = null;
    }
}
