/*
 * Activity holding fields for a mode selector, eleven feature switches, a content container, host
 * and port inputs, a start button and a status label. Its onCreate runs only the superclass setup.
 * When destroyed it unregisters from the default EventBus, and it declares a subscriber method for
 * KeyedValue events delivered on the main thread.
 */
package com.rensavio.im.debug;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class DebugSplashActivity extends AppCompatActivity {

    public static final String TAG = "DebugSplashActivity";

    private RadioGroup modeGroup;
    private SwitchCompat featureToggle1;
    private SwitchCompat featureToggle2;
    private SwitchCompat featureToggle3;
    private SwitchCompat featureToggle4;
    private SwitchCompat featureToggle5;
    private SwitchCompat featureToggle6;
    private SwitchCompat featureToggle7;
    private SwitchCompat featureToggle8;
    private SwitchCompat featureToggle9;
    private SwitchCompat featureToggle10;
    private SwitchCompat featureToggle11;
    private FrameLayout contentContainer;

    private EditText hostInput;
    private EditText portInput;
    private Button startButton;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown, so the destroyed activity stops being a target for
        // posts to the default EventBus.
        EventBus.getDefault().unregister(this);
    }

    private void init() {}

    /**
     * ThreadMode.MAIN makes EventBus invoke this on the main thread, whatever thread posted the
     * KeyedValue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
    }

}
