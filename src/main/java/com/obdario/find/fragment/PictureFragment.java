/*
 * Shows one advertisement image and opens its link when tapped. The AdInfo arrives as the
 * Serializable argument "data" and is read in onCreate. onCreateView then binds the image view and
 * calls loadAd, which draws the ad picture through the shared ImageLoader with RGB565 bitmap
 * options. A tap on the image passes the ad URL to NavigationHelper.
 */
package com.obdario.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.nearby.entity.AdInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 直播广告图片页
 *
 */

public class PictureFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept after the first inflate and handed back by every later onCreateView call instead of
     * inflating again.
     */
    View rootView;

    AdInfo adInfo;

    ImageView adImage;


    private boolean openUrl(String url) {
        NavigationHelper.handleUrl(url, getActivity());
        return true;
    }


    /**
     * Public so it can run again later. It does nothing until onCreate has read an ad and
     * onCreateView has found the image view.
     */
    public void loadAd() {
        if (adInfo != null && adImage != null) {
            ImageLoader.getInstance().displayImage(adInfo.getAdpic(), adImage, AppConstants.BITMAP_OPTIONS_RGB565);
        }
    }


    @Override
    public void onClick(View v) {
        if (adInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_live_hot_ad:
                // Taps are ignored when StringUtils2 reports the ad URL as empty.
                if (!StringUtils2.isEmptyValue(adInfo.getUrl())) {
                    openUrl(adInfo.getUrl());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments adInfo stays null, and both loadAd and onClick then return without
            // doing anything.
            adInfo = (AdInfo) getArguments().getSerializable("data");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rootview, container, false);
        }
        adImage = rootView.findViewById(R.id.iv_live_hot_ad);
        adImage.setOnClickListener(this);
        loadAd();
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
