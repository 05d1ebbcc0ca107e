/*
 * Shows a carousel of invitation posters with a row of share buttons beneath it. Each share action
 * applies to the poster currently centered in the carousel. setData fills the poster and button
 * lists; it must run before the first show(), because onCreate builds the grid's column count from
 * the buttons. After that, refresh or refreshData swaps the data and notifies both adapters. A
 * share tag either shares the poster through a named method, saves it, or is handed to the app's
 * URL router.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.share.ShareHelper;
import com.obdario.view.adapter.Banner3DAdapter;
import com.obdario.view.adapter.InviteShareAdapter;
import com.obdario.view.custom.banner3d.Banner3DLayout;
import com.obdario.view.model.bean.InvitePosterBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 邀请海报弹框
 */
public class InvitePosterDialog extends BaseDialog {
    private View dialogView;
    private Banner3DLayout bannerLayout;
    private RecyclerView shareList;
    /**
     * The whole response is kept because share actions need its QR, logo and color values in
     * addition to the selected poster.
     */
    private InvitePosterBean posterData;
    private List<InvitePosterBean.DataBean.PosterBean> posters = new ArrayList<>();

    private Banner3DAdapter bannerAdapter;
    private List<InvitePosterBean.DataBean.ShareButtonBean> shareButtons = new ArrayList<>();
    private InviteShareAdapter shareAdapter;

    @SuppressLint("InflateParams")
    public InvitePosterDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);// 窗口背景透明
        }

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_poster, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the width and the height are adapted from the app's stored screen size, instead of
        // wrapping the content.
        super.setContentView(dialogView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));

        initViews();
        initAdapters();
    }

    public void setData(InvitePosterBean posterBean) {
        // A null response or one with no data is ignored, and the previous lists stay.
        if (posterBean == null || posterBean.getData() == null) return;

        this.posters.clear();
        // A null poster or button list inside valid data still clears the old entries, leaving
        // that list empty.
        if (posterBean.getData().getPoster() != null) {
            this.posters.addAll(posterBean.getData().getPoster());
        }

        this.shareButtons.clear();
        if (posterBean.getData().getShare_button() != null) {
            this.shareButtons.addAll(posterBean.getData().getShare_button());
        }

        this.posterData = posterBean;
    }

    public void refresh(InvitePosterBean posterBean) {
        setData(posterBean);
        // The adapters exist only after onCreate, so calling refresh before the first show() just
        // stores the data.
        if (shareAdapter != null) {
            shareAdapter.notifyDataSetChanged();
        }

        if (bannerAdapter != null) {
            bannerAdapter.notifyDataSetChanged();
        }
    }

    private void initAdapters() {
        bannerAdapter = new Banner3DAdapter(getContext(), posters);
        bannerLayout.setAdapter(bannerAdapter);

        // Button taps are sent to handleShareClick by position, which looks up the button and the
        // poster currently shown.
        shareAdapter = new InviteShareAdapter(shareButtons);
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                handleShareClick(position);
            }
        });
        // The span count comes from the buttons set before show(), with at least one
        // column so GridLayoutManager accepts it.
        shareList.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, shareButtons.size())));
        shareList.setAdapter(shareAdapter);
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        bannerLayout = findViewById(R.id.banner_3d_layout);
        shareList = findViewById(R.id.rv_invite);
    }

    private void handleShareClick(int position) {
        // Both the tapped position and the carousel's current position are checked against the
        // lists, which may have been replaced since the views were built.
        if (position >= shareButtons.size()) {
            return;
        }

        InvitePosterBean.DataBean.ShareButtonBean shareButton = shareButtons.get(position);
        int curPosition = bannerLayout.getCurrentPosition();
        if (curPosition >= posters.size()) return;
        // A poster can exist here only if setData stored it, and setData also stores posterData
        // with non-null data, so the calls to posterData below have the values they need.
        InvitePosterBean.DataBean.PosterBean currentItem = posters.get(curPosition);

        String url = shareButton.getTag();
        // The tag is parsed as in the share sheet: splitting on "&" yields the tips and the
        // method. A tag without "&" does nothing.
        if (url.startsWith("obdario://poster_share")) {
            String[] strlist = url.split("&");
            if (strlist.length > 1) {
                String tips = strlist[0].replace("obdario://poster_share?tips=", "");
                try {
                    tips = URLDecoder.decode(tips, "utf-8");
                } catch (UnsupportedEncodingException e) {
                }
                String method = strlist[1].replace("method=", "");
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.setTips(tips);
                if (context instanceof Activity) {
                    shareHelper.setActivity((Activity) context);
                }

                // A method that matches no case sets no share target, and the poster is still
                // prepared.
                switch (method) {
                    case "weixin_friend":// 微信好友
                        shareHelper.setShareTarget(1);
                        break;
                    case "weixin_timeline":// 微信朋友圈
                        shareHelper.setShareTarget(4);
                        break;
                    case "qq":// QQ好友
                        shareHelper.setShareTarget(2);
                        break;
                    case "qzone":// QQ空间
                        shareHelper.setShareTarget(5);
                        break;
                    case "weibo":// 微博
                        shareHelper.setShareTarget(3);
                        break;
                }
                shareHelper.setSourceTag("web");
                shareHelper.setImageUrl(currentItem.getImg());
                shareHelper.setLogoUrl(posterData.getData().getEwm_url());
                shareHelper.setQrUrl(posterData.getData().getInvite_str());
                shareHelper.setExtraUrl(posterData.getData().getInvite_str_color());
                shareHelper.setAppId(PrefsStore.getString("wx_share_key", ""));
                // The false flag marks this as the share path, as opposed to the save path below,
                // which passes true.
                shareHelper.savePoster(currentItem, false);
            }
        } else if (url.startsWith("obdario://savepic")) {
            // Saving needs only the poster image and the overlay values; no tips, activity, target
            // or app id are set.
            ShareHelper shareHelper = new ShareHelper();
            shareHelper.setImageUrl(currentItem.getImg());
            shareHelper.setLogoUrl(posterData.getData().getEwm_url());
            shareHelper.setQrUrl(posterData.getData().getInvite_str());
            shareHelper.setExtraUrl(posterData.getData().getInvite_str_color());
            shareHelper.savePoster(currentItem, true);
        } else {
            // Any other tag is passed to the app's URL router.
            NavigationHelper.handleUrl(url, this.context);
        }
    }

    /** The same as refresh, under the name the link uses. */
    public void refreshData(InvitePosterBean posterBean) {
        refresh(posterBean);
    }
}
