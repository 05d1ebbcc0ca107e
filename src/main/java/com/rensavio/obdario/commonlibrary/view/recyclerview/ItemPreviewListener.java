package com.rensavio.obdario.commonlibrary.view.recyclerview;

import android.view.View;

/**
 * 长按列表项预览：手指按住移动时预览手指下的项，抬起后取消预览。
 */
public interface ItemPreviewListener {

    /**
     * Forwards to onItemPreview, so a list may implement either name. If neither is implemented,
     * both callbacks do nothing.
     */
    default void onPreview(View view, int position) {
        onItemPreview(view, position);
    }

    default void onPreviewCancel() {
        onPreviewDismiss();
    }

    /** The same two callbacks under the names some lists implement. */
    default void onItemPreview(View view, int position) {
    }

    default void onPreviewDismiss() {
    }
}
