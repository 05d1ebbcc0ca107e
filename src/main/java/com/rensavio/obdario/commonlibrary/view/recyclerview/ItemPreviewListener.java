package com.rensavio.obdario.commonlibrary.view.recyclerview;

import android.view.View;

/**
 * 长按列表项预览：手指按住移动时预览手指下的项，抬起后取消预览。
 */
public interface ItemPreviewListener {

    void onPreview(View view, int position);

    void onPreviewCancel();
}
