/*
 * Cycles through its child views on a timer, but pauses while the screen is off. Flipping runs
 * only while the window is visible, flipping was requested and the screen is on; applyRunState
 * compares that with the started flag and posts or removes the self-rescheduling flip task only
 * when it changes. A broadcast receiver registered on attach and unregistered on detach updates
 * the screen flag, and autoStart requests flipping on each attach.
 */
package com.obdario.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

public class CustomViewFlipper extends ViewAnimator {
    /** Logging */
    private static final String TAG = "CustomViewFlipper";
    private static final boolean DEBUG = false;

    /** Default flip interval */
    private static final int DEFAULT_FLIP_INTERVAL = 3000;

    /** Flip interval */
    private int flipInterval = DEFAULT_FLIP_INTERVAL;

    /** Automatically started */
    private boolean autoStart = false;

    /** Started state */
    private boolean started = false;

    /** Requested state */
    private boolean flipRequested = false;

    /** Visible state */
    private boolean visible = false;

    /** Screen on state */
    private boolean screenOn = true;

    /** Stops flipping when the screen turns off and resumes once the user unlocks */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogs.logWarningWithTag(TAG, "action==" + action);
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                CustomViewFlipper.this.screenOn = false;
                refreshRunState();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                CustomViewFlipper.this.screenOn = true;
                // Still subject to visibility and a pending request, so an unlock never starts a
                // flipper that was stopped.
                applyRunState(false);
            }
        }
    };

    /**
     * Instances built in code keep the 3000 ms interval and autoStart off.
     */
    public CustomViewFlipper(Context context) {
        super(context);
    }

  

    /** Shows the next child and reschedules itself while started */
    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run posts the next, so a changed flipInterval applies after the wait already
            // queued: going from 3000 to 1000 mid-wait gives one more 3000 ms gap, then 1000 ms.
            if (started) {
                showNext();
                postDelayed(flipRunnable, flipInterval);
            }
        }
    };

    private void refreshRunState() {
        applyRunState(true);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports itself to accessibility services as a ViewFlipper.
        return ViewFlipper.class.getName();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(screenReceiver, filter);
        // Reset to on, since screen broadcasts sent while detached were not received.
        screenOn = true;

        // Read on every attach, so a reattached view requests flipping again even after
        // stopFlipping.
        if (autoStart) {
            startFlipping();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cleared before the refresh so the flip task is removed; flipRequested is kept, so a
        // reattach into a visible window resumes flipping.
        visible = false;

        getContext().unregisterReceiver(screenReceiver);
        refreshRunState();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // correct flipping state
        visible = (visibility == VISIBLE);

        // Visibility alone can start or stop flipping here, since the other two flags are
        // unchanged.
        applyRunState(false);
    }

    /**
     * @param autoStart the autoStart to set
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * @param flipInterval the flipInterval to set
     */
    public void setFlipInterval(int flipInterval) {
        this.flipInterval = flipInterval;
    }

    public void startFlipping() {
        flipRequested = true;
        refreshRunState();
    }

    public void stopFlipping() {
        flipRequested = false;
        refreshRunState();
    }

    private void applyRunState(boolean screenStateChanged) {
        // Example: visible and requested with the screen off gives false; if started was true, the
        // pending flip is removed and started becomes false. Calls that leave the result unchanged
        // do nothing, so the task is never queued twice.
        final boolean running = visible && flipRequested && screenOn;

        if (running != started) {
            // post or remove the flip callback
            if (running) {
                // The first flip comes one full interval after starting, not at once.
                postDelayed(flipRunnable, flipInterval);

            } else {
                removeCallbacks(flipRunnable);
            }

            this.started = running;

        }
    }

    /**
     * @return the flipping
     */
    public boolean isFlipping() {
        // Reports the request, not whether flipping runs now; it can be true while the screen is
        // off or the window is hidden.
        return flipRequested;
    }


    /**
     * @return the autoStart
     */
    public boolean isAutoStart() {
        return autoStart;
    }

    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // When an attribute is absent the defaults of 3000 ms and no autoStart apply.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomViewFlipper);

        // attribute index 1: flip interval, index 0: auto start
        flipInterval = typedArray.getInt(1, DEFAULT_FLIP_INTERVAL);
        autoStart = typedArray.getBoolean(0, false);

        // The TypedArray must not be used after recycle.
        typedArray.recycle();
    }

}
