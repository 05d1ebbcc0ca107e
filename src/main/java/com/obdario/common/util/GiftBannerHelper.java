/*
 * Parses banner data from a URL string and the gift list through ServerInfoParser, then binds it
 * to an ImageView. When the banner has an image, it shows the view, loads the image through
 * ImageLoadHelper and sets a click that routes the banner tag through NavigationHelper; without
 * one it hides the view.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.chat.entity.Gift;
import com.obdario.common.entity.GiftBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.data.ServerInfoParser;

import java.util.List;

/**
 * 礼物列表顶部 Banner：解析数据并绑定到 ImageView。
 */
public class GiftBannerHelper {

    /**
     * @param activity 用于 banner 点击跳转，可为 null
     * @param giftBannerUrl 用于解析 Banner 的数据
     * @param allGiftList 资源解析需要的礼物列表
     * @param imgBanner 目标 Banner 控件
     */
    public static void bindGiftBanner(final Activity activity, String giftBannerUrl,
                                      final List<Gift> allGiftList, final ImageView imgBanner) {
        final GiftBean gb = new ServerInfoParser().parseGiftBean(giftBannerUrl, allGiftList);
        // When parsing yields no bean, the view's visibility and click listener are left as they
        // were.
        if (gb != null) {
            if (gb.getBanner() != null && !StringUtils2.isNullOrEmpty(gb.getBanner().getImage())) {
                imgBanner.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().display(imgBanner.getContext(), (Object) gb.getBanner().getImage(), imgBanner);
                imgBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is read at click time, and a null activity or an empty tag makes
                        // the click do nothing.
                        if (!StringUtils2.isNullOrEmpty(gb.getBanner().getTag()) && activity != null) {
                            NavigationHelper.handleUrl(gb.getBanner().getTag(), activity);
                        }
                    }
                });
            } else {
                imgBanner.setVisibility(View.GONE);
            }
        }
    }
}
