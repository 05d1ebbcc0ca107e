/*
 * Shows a single-image floating ad inside a host container and opens a novel page when it is
 * tapped. The constructor reads the image URL from the slot params, rejects an empty one and
 * immediately calls loadAd. loadAd replaces the container's contents with the inflated layout,
 * starts the image load and wires the click handler. The optional ZjAdListener hears loaded and
 * shown together once the image is ready, an error when the image or the page fails, and clicked
 * on tap.
 */
package com.zj.zjsdkplug.internal.suspend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zj.zjsdk.R;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdListener;
import com.zj.zjsdkplug.internal.activity.ActivityLauncher;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.ImageLoader2;
import com.zj.zjsdkplug.internal.util.Logger2;

public class SuspendAd extends BaseAdView {

    public static final String ERROR_TAG = "-1201";

    public final Activity activity;

    public final AdSlot2 adInfo;
    public final String imageUrl;
    public final String adId;
    public final String adKey;
    public final ZjUser user;
    public final ViewGroup container;
    public final boolean reportEnabled;
    public final String extra;
    public final ZjAdListener listener;

    public SuspendAd(Activity activity, String adId, AdSlot2 adInfo, ZjUser user, ViewGroup container, boolean reportEnabled, String extra, ZjAdListener listener) throws Throwable {
        // A null user fails here with NullPointerException. The same 11 is passed to reportEvent
        // when the image is clicked.
        super(adId, 11, user.userID);
        this.activity = activity;
        this.adId = adId;
        this.adInfo = adInfo;
        this.adKey = adInfo.adKey;
        this.imageUrl = adInfo.params.getString("image");
        this.user = user;
        this.container = container;
        this.reportEnabled = reportEnabled;
        this.extra = extra;
        this.listener = listener;
        // The check runs after every field is set, so an empty URL aborts construction before
        // anything is added to the container.
        if (TextUtils.isEmpty(imageUrl)) {
            throw new IllegalArgumentException("img is empty");
        }
        this.loadAd();
    }

    public void loadAd() throws Throwable {
        // Inflating without attaching and then clearing the container leaves this ad view as its
        // only child.
        View mView = LayoutInflater.from(activity).inflate(R.layout.zj_suspend, container, false);
        ImageView imgSuspend = mView.findViewById(R.id.zj_img_suspend);
        container.removeAllViews();

        container.addView(mView);

        try {
            ImageLoader2.loadImageWithListener(activity, imageUrl, imgSuspend, new ImageLoader2.ImageLoadListener(){

                @Override
                public boolean onException2(Exception e, String error) {
                    // A failed image load sends 993006 with the loader's message to reportError
                    // and a generic material-failure error to the listener.
                    reportError(adInfo, 993006, error);
                    if (listener != null) {
                        listener.onZjAdError(new ZjAdError(993006, "素材加载失败"));
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady() {
                    if(listener != null) {
                        listener.onZjAdLoaded();
                        listener.onZjAdShow();
                    }
                    return false;
                }
            });
        } catch (Throwable e) {
            // image loading errors are ignored here
        }

        imgSuspend.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent(adId, 11);
                if (listener != null) {
                    listener.onZjAdClicked();
                }
                try {
                    ActivityLauncher.launchNovel(activity,
                            adKey, adId, user.userID, user.userName, user.userAvatar, user.ext, null, reportEnabled, extra);
                } catch (Throwable e) {
                    Logger2.error(ERROR_TAG, "load page error", e);
                    if (listener != null) {
                        listener.onZjAdError(new ZjAdError(993002, ERROR_TAG + "_" + e.getClass().getSimpleName()));
                    }
                }
            }
        });
    }

}
