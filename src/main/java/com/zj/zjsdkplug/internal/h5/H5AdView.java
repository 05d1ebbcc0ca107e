package com.zj.zjsdkplug.internal.h5;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjH5AdListener;
import com.zj.zjsdk.ZjUser;

/**
 * An H5 ad placement's page as the app asked for it: the placement, the slot, the user and
 * whether the page shows a close button.
 */
public class H5AdView {
    public final Activity activity;
    public final String posId;
    public final String slotPosId;
    public final ZjUser user;
    public final boolean showCloseButton;
    public final String tpFlag;
    public final ZjH5AdListener listener;

    /**
     * All fields are final and set once here.
     */
    public H5AdView(Activity activity, String posId, String slotPosId, ZjUser user, boolean showCloseButton,
                    String tpFlag, ZjH5AdListener listener) {
        // Keeps a strong reference to the activity, so holding this object keeps that activity
        // alive.
        this.activity = activity;
        this.posId = posId;
        this.slotPosId = slotPosId;
        this.user = user;
        this.showCloseButton = showCloseButton;
        this.tpFlag = tpFlag;
        this.listener = listener;
    }
}
