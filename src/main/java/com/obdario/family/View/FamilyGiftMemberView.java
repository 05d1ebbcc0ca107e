package com.obdario.family.View;

import com.obdario.control.task.ProgressListener;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FamilyGiftMemberView extends FrameLayout {
    public FamilyGiftMemberView(Context context) {
        super(context);
    }

    public FamilyGiftMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    private ProgressListener mCallback;

    public void setmCallback(ProgressListener mCallback) {
        this.mCallback = mCallback;
    }

    public void loadMembers(Object arg0) {
        // TODO behaviour
    }
}
