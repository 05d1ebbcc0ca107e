package com.obdario.wish.listener;

/**
 * 星愿搜索弹窗确认: data 为选中项 value 的 JSON 数组
 */
public interface OnSearchConfirmListener {
    /**
     * data holds the selected items' values as one JSON array string; the receiver parses it.
     */
    void onConfirm(String data);
}
