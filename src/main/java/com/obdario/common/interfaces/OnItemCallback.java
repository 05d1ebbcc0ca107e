package com.obdario.common.interfaces;

/**
 * 弹窗按钮的点击回调：onClick 为普通点击，onCallback 带按钮的附加参数（如按钮 tag）。
 * It is also an EventCallback: onEvent reaches onClick and onEventWithArgs reaches onCallback.
 */
public interface OnItemCallback extends EventCallback {
    void onClick(int position, Object other);

    @Override
    void onCallback(int position, Object other, Object other1, Object other2);

    @Override
    default void onEvent(int eventCode, Object event) {
        // The event code is handed to onClick as the position.
        onClick(eventCode, event);
    }

    @Override
    default void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
        // The four-argument event becomes onCallback, with the event code as the position.
        onCallback(eventCode, arg1, arg2, arg3);
    }
}
