package com.obdario.common.interfaces;

/**
 * 弹窗按钮的点击回调：onClick 为普通点击，onCallback 带按钮的附加参数（如按钮 tag）。
 */
public interface OnItemCallback {
    void onClick(int position, Object other);

    void onCallback(int position, Object other, Object other1, Object other2);
}
