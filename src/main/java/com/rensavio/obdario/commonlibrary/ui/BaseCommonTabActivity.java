/*
 * Base tab screen that sets orientation up before creation, ties EventBus registration to an
 * EventRegister annotation on the concrete class, and ignores orientation requests while
 * orientation is locked. onCreate and onDestroy check the same annotation, so an annotated screen
 * is registered from creation until destruction and never otherwise.
 */
package com.rensavio.obdario.commonlibrary.ui;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCommonTabActivity extends TabActivity {

    public View contentView;

    protected void showNetError(ApiError error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so it happens ahead of the framework's own creation work.
        ActivityUtils2.initOrientation(this);
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 如果想要接收eventbus信息，继承此方法
     */
    public void onMessageEvent(KeyedValue<Object> event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // While ActivityUtils2 reports a lock, every request is dropped silently, including
        // requests made by subclasses.
        if (ActivityUtils2.isOrientationLocked(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }
}
