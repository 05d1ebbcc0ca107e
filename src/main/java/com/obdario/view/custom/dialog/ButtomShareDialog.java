/*
 * Shows a bottom sheet of share options and runs the one the user taps. The caller passes the
 * options and an optional title through setShareData before the first show(). onCreate then builds
 * a grid with one column per option. A tapped option is handled in one of four ways: a
 * poster_share link is parsed into tips and a method for ShareHelper, a "copy" type copies text, a
 * "douyin" type copies text and asks to open another app through a deep link, and anything else
 * goes to NavigationHelper. The dialog closes only through its close icon.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.share.ShareHelper;
import com.obdario.ring.entity.PopupInfo;
import com.obdario.view.activity.InviteFriendActivity;
import com.obdario.view.adapter.InviteFriendShareAdapter;
import com.obdario.view.model.bean.InviteFriendBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享的底部弹框
 */
public class ButtomShareDialog  extends BaseDialog {
    /**
     * Title text view; setShareData replaces its text only when a non-empty title is given, so the
     * layout's default text stays otherwise.
     */
    private TextView titleView;
    private RecyclerView recyclerView;
    private InviteFriendShareAdapter shareAdapter;
    /**
     * Backing list for the share grid; setShareData fills it, and initRecyclerView and
     * handleItemClick read it by position.
     */
    private List<InviteFriendBean.DataBean.ShareConfigBean> shareConfigs = new ArrayList<>();

    private CommonRoundFrameLayout roundFrameLayout;

    /**
     * Places the dialog at the bottom of the screen on a transparent window, using the standard
     * window animation, then inflates the layout and binds its views so that setShareData can set
     * the title before show().
     */
    @SuppressLint("InflateParams")
    public ButtomShareDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);// 窗口背景透明
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_friend_buttom_new, null);

        bindViews();
    }

    /**
     * Same setup as the one-argument constructor, except that it uses the slower window animation
     * style.
     */
    @SuppressLint("InflateParams")
    public ButtomShareDialog(@NonNull Context context, boolean b) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);// 窗口背景透明
            window.setWindowAnimations(R.style.half_ad_animate_dialog_slow);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_friend_buttom_new, null);

        bindViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width comes from BaseDialog.adaptWidth applied to the app's stored screen width, and
        // the height wraps the sheet's content.
        super.setContentView(contentView, new ViewGroup.LayoutParams((adaptWidth(ApplicationBase.screenWidth)), ViewGroup.LayoutParams.WRAP_CONTENT));

        // Back press and outside taps are both disabled, so the close icon is the only way this
        // class dismisses the sheet; a share tap leaves it open.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initRecyclerView();
    }

    private void initRecyclerView() {
        shareAdapter = new InviteFriendShareAdapter(shareConfigs);
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemClick(position);
            }
        });
        // The span count equals the number of options when the dialog is first created, so all
        // options sit in one row: with 4 configs there are 4 columns. setShareData must therefore
        // run before the first show().
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), shareConfigs.size()));
        recyclerView.setAdapter(shareAdapter);
    }

    private void bindViews() {
        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        // The empty listeners make these views consume taps, so a tap on them does nothing.
        contentView.findViewById(R.id.rl_view).setOnClickListener(view -> {

        });
        contentView.findViewById(R.id.rl_button).setOnClickListener(view -> {

        });

        recyclerView = contentView.findViewById(R.id.rv_invite);
        roundFrameLayout = (CommonRoundFrameLayout)contentView.findViewById(R.id.roundFrameLayout);
        titleView = contentView.findViewById(R.id.tv_dialog_title);
        // Only the top two corners are rounded, by 19dp, which suits a sheet that rises from the
        // bottom edge.
        roundFrameLayout.setTopLeftRadius(DeviceInfoUtils.dpToPx(context, 19.0F));
        roundFrameLayout.setTopRightRadius(DeviceInfoUtils.dpToPx(context, 19.0F));
    }

    public void setShareData(List<InviteFriendBean.DataBean.ShareConfigBean> shareConfigBeans, String title) {
        // A null or empty list is ignored and the previous options stay; a valid list fully
        // replaces them.
        if (shareConfigBeans == null || shareConfigBeans.size() == 0) return;
        shareConfigs.clear();
        shareConfigs.addAll(shareConfigBeans);
        if (StringUtils2.isNotEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void handleItemClick(int position) {
        // Guards against a position beyond the current list, since the list can change after the
        // adapter was built.
        if (position >= shareConfigs.size()) {
            return;
        }

        InviteFriendBean.DataBean.ShareConfigBean shareConfig = shareConfigs.get(position);

        String url = shareConfig.getTag();
        if (url.startsWith("obdario://poster_share")) {
            String[] strlist = url.split("&");
            if (strlist.length > 1) {
                String tips = strlist[0].replace("obdario://poster_share?tips=", "");
                try {
                    tips = URLDecoder.decode(tips, "utf-8");
                } catch (UnsupportedEncodingException e) {}
                String method = strlist[1].replace("method=", "");
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.setTips(tips);
                if (context instanceof Activity) {
                    shareHelper.setActivity((Activity) context);
                }

                // A method that no case matches sets no share target, and the helper is still
                // shown.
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
                shareHelper.setSourceTag(InviteFriendActivity.class.getName());
                // The app id is read from preferences under "wx_share_key", with an empty string
                // when it is absent.
                shareHelper.setAppId(PrefsStore.getString("wx_share_key", ""));
                shareHelper.showResultDialog("");
            }
        } else {
            if ("copy".equals(shareConfig.getType())) {
                DeviceInfoUtils.copyText(this.context, shareConfig.getCopy_text());
                // The text is always copied, but the success toast appears only when the option
                // carries popup info.
                if (shareConfig.getPopup_info() == null) return;
                ToastUtil.show("复制成功，快去邀请好友吧！");
            } else if ("douyin".equals(shareConfig.getType())) {
                DeviceInfoUtils.copyText(this.context, shareConfig.getCopy_text());
                PopupInfo.PopupInfoBean popupInfo = shareConfig.getPopup_info();
                // After the copy, the confirm dialog opens only if popup info exists with at least
                // one button.
                if (popupInfo == null || popupInfo.getButton().size() == 0) return;
                InviteShareConfirmDialog dialog = new InviteShareConfirmDialog(this.context);

                // With one button, the left label is "取消" and the right one is that button's text.
                // With two or more buttons, the first two texts are used and any others are
                // ignored.
                if (popupInfo.getButton().size() == 1) {
                    dialog.setTitle(popupInfo.getTitle_sub(), "取消", (popupInfo.getButton().get(0)).getText());
                } else {
                    dialog.setTitle(popupInfo.getTitle_sub(), popupInfo.getButton().get(0).getText(), popupInfo.getButton().get(1).getText());
                }
                dialog.setCallback(new DialogCallback() {
                    @Override
                    public void onSelected(int position) {

                    }

                    @Override
                    public void onSelected(int position, Object o) {
                        try {
                            Uri uri = Uri.parse("snssdk1128://home");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                dialog.show();

            }
            else {
                // Any other tag is passed to the app's URL router as is.
                NavigationHelper.handleUrl(url, this.context);
            }
        }
    }
}
