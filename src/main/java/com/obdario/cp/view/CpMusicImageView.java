/*
 * Reports each window visibility change of this image view to an optional ProgressListener,
 * passing 0 as the first argument and the View visibility constant as the second. Nothing is
 * reported until setFastCallBack supplies a listener, and passing null stops the reports.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obdario.control.task.ProgressListener;

public class CpMusicImageView extends androidx.appcompat.widget.AppCompatImageView {
    private ProgressListener callback;

    public CpMusicImageView(@NonNull Context context) {
        super(context);
    }

    public CpMusicImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CpMusicImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (callback != null) {
            callback.onProgress(0, visibility);
        }
    }

    public void setFastCallBack(ProgressListener callBack) {
        this.callback = callBack;
    }
}
