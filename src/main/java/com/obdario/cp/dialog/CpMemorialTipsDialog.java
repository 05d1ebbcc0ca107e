/*
 * Shows an anniversary reminder whose look and buttons are driven by one data object passed to
 * setData. The constructor inflates the layout and finds the views. setData then picks the header
 * spacing by type, fills in text and images, and maps zero, one or two button entries onto the two
 * text buttons, storing each entry's tag string on its view. The dialog itself handles both button
 * clicks: a tag starting with the close scheme just dismisses, and any other string tag is routed
 * through NavigationHelper before dismissing.
 */
package com.obdario.cp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.result.CpMemorialTipsBean;

/**
 * 情侣空间-纪念日提醒弹窗
 */
public class CpMemorialTipsDialog extends BaseDialog {

    private TextView cancelTv, sureTv, timeTv, descTv;
    private View spaceView, bgView;
    private LinearLayout buttonLayout;
    private ImageView iconIv, topBgIv, heartIv, meAvatarIv, userAvatarIv;

    public CpMemorialTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_cp_memorial_tips, null);
        initViews();
    }

    private void initViews() {
        spaceView = contentView.findViewById(com.zq.ms.R.id.space_view);
        topBgIv = contentView.findViewById(R.id.top_bg_iv);
        timeTv = contentView.findViewById(R.id.time_tv);
        descTv = contentView.findViewById(R.id.desc_tv);
        buttonLayout = contentView.findViewById(R.id.button_layout);
        cancelTv = contentView.findViewById(R.id.tv_cancel);
        sureTv = contentView.findViewById(R.id.tv_sure);
        heartIv = contentView.findViewById(R.id.heart_iv);
        meAvatarIv = contentView.findViewById(R.id.me_avatar_iv);
        userAvatarIv = contentView.findViewById(R.id.user_avatar_iv);
        iconIv = contentView.findViewById(R.id.icon_iv);
        bgView = contentView.findViewById(R.id.bg_view);

        // The dialog itself is the listener; onClick tells the two buttons apart by id and reads
        // the action from each view's tag.
        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    public void setData(CpMemorialTipsBean bean) {
        // The birthday type shows the spacer and pushes the background down 69dp; every other type
        // hides the spacer and sets the margin to 0. The params are set again so the new margin
        // takes effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
        if ("birthday".equals(bean.getType())) {
            spaceView.setVisibility(View.VISIBLE);
            topBgIv.setImageResource(0);
            layoutParams.topMargin = DensityUtils.dip2px(bgView.getContext(), 69);
        } else {
            spaceView.setVisibility(View.GONE);
            topBgIv.setImageResource(0);
            layoutParams.topMargin = DensityUtils.dip2px(bgView.getContext(), 0);
        }
        bgView.setLayoutParams(layoutParams);

        // The content is rendered as HTML, and a null value becomes an empty string first.
        descTv.setText(Html.fromHtml(StringUtils2.nullToEmpty(bean.getContent())));
        timeTv.setText(bean.getDaytime());

        // A non-empty avatar pair wins over the icon: the heart and both avatars are shown, and
        // each avatar loads only if its side is present. The icon is used only when there is no
        // avatar pair, going into the avatar slot for birthdays and the icon slot otherwise.
        if (EmptyUtils.isNotEmpty(bean.getAvatar_list())) {
            CpMemorialTipsBean.UserInfoBean userInfoBean = bean.getAvatar_list();
            // setData never hides these views again, so a second call keeps any views that an
            // earlier call made visible.
            heartIv.setVisibility(View.VISIBLE);
            meAvatarIv.setVisibility(View.VISIBLE);
            userAvatarIv.setVisibility(View.VISIBLE);
            if (userInfoBean.getMy() != null) {
                ImageLoadHelper.getInstance().display(meAvatarIv.getContext(), (Object) userInfoBean.getMy().getAvatar(), meAvatarIv);
            }
            if (userInfoBean.getTo() != null) {
                ImageLoadHelper.getInstance().display(userAvatarIv.getContext(), (Object) userInfoBean.getTo().getAvatar(), userAvatarIv);
            }
        } else if (EmptyUtils.isNotEmpty(bean.getIcon())) {
            if ("birthday".equals(bean.getType())) {
                userAvatarIv.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().displayWithPlaceholder(userAvatarIv.getContext(), (Object) bean.getIcon(), userAvatarIv, 0);
            } else {
                iconIv.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().displayWithPlaceholder(iconIv.getContext(), (Object) bean.getIcon(), iconIv, 0);
            }
        }

        // With one entry, cancel is hidden and the entry goes to the confirm button. With two, the
        // first goes to cancel and the second to confirm. A longer list leaves both buttons as
        // they were.
        if (EmptyUtils.isEmpty(bean.getButton())) {
            buttonLayout.setVisibility(View.GONE);
        } else if (bean.getButton().size() == 1) {
            buttonLayout.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.GONE);
            sureTv.setText(bean.getButton().get(0).getText());
            sureTv.setTag(bean.getButton().get(0).getTag());
        } else if (bean.getButton().size() == 2) {
            buttonLayout.setVisibility(View.VISIBLE);
            cancelTv.setText(bean.getButton().get(0).getText());
            cancelTv.setTag(bean.getButton().get(0).getTag());
            sureTv.setText(bean.getButton().get(1).getText());
            sureTv.setTag(bean.getButton().get(1).getTag());
        }
    }

    // ==================== View.OnClickListener ====================
    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel || id == R.id.tv_sure) {
            // Tags come from setData; a button without a String tag ignores the tap and leaves the
            // dialog open.
            Object tag = v.getTag();
            if (tag instanceof String) {
                String url = (String) tag;
                // This is a prefix check, so any URL starting with the close scheme closes without
                // navigating. Every other URL is handled with the button's context before closing.
                if (url.startsWith("obdario://close")) {
                    dismiss();
                } else {
                    NavigationHelper.handleUrl(url, v.getContext());
                    dismiss();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is sized from the screen dimensions through adaptWidth and adaptHeight.
        super.setContentView(contentView,
                new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth),
                        adaptHeight(ApplicationBase.screenHeight)));
    }
}
