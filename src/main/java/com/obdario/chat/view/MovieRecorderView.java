package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MovieRecorderView extends FrameLayout {
    public MovieRecorderView(Context context) {
        super(context);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private String mVecordFile;

    public String getmVecordFile() {
        return mVecordFile;
    }

    public void stopRecording() {
        // TODO behaviour
    }

    public interface OnRecordListener {
        void onRecordComplete();
    }

    public void startRecording(Object arg0) {
        // TODO behaviour
    }
}
