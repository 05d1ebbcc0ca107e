/*
 * Shows a dialog describing one of a user's two honor badges, "charm" or "tuhao", over a single
 * inflated layout. The constructor inflates the layout and stores the type and the user. onCreate
 * then attaches the view at the base dialog's content width, looks up every child view and fills
 * them. Both types share the same views and differ only in drawables, labels, colors and which of
 * the user's honor objects supplies the level, value and name texts. The close button is the
 * dialog's only wired action.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HonorDialog extends BaseDialog {
    /**
     * Values accepted for honorType by the switch in bindData. Any other string leaves the
     * badge-specific views as the layout defines them.
     */
    public static final String TUHAO_TYPE = "tuhao";
    public static final String CHARM_TYPE = "charm";
    private View contentView;
    private String honorType;
    private UserInfo userInfo;

    /**
     * 勋章弹层
     *
     * @param honorType 勋章类型
     * @param userInfo  用户信息
     */
    public HonorDialog(@NonNull Context context, String honorType, @NonNull UserInfo userInfo) {
        super(context, R.style.commonMyDialog2);
        // A transparent window background lets the layout's own backgrounds define the dialog's
        // visible shape.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent, so the root's size attributes are not applied; onCreate
        // supplies the width and height explicitly.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_honor, null);
        this.honorType = honorType;
        this.userInfo = userInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from the base dialog's getContentWidth and height wraps the content.
        // initViews must run before bindData because bindData writes to the fields that initViews
        // sets.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        bindData();
    }

    private View        topView;
    private ImageView   topAvatarBg;
    private ImageView   topAvatar;
    private TextView    levelTips;
    private TextView    levelData;
    private ImageView   valueIcon;
    private TextView    valueTips;
    private TextView    valueData;
    private ImageView   dividerImage;
    private ImageView   nameIcon;
    private TextView    nameTips;
    private TextView    nameData;
    private ImageView   closeButton;

    private void initViews() {
        topView = contentView.findViewById(R.id.view_top);
        dividerImage = contentView.findViewById(R.id.iv_div);
        closeButton = contentView.findViewById(R.id.iv_close);
        topAvatarBg = contentView.findViewById(R.id.iv_top_avatar_bg);
        topAvatar = contentView.findViewById(R.id.iv_top_avatar);
        valueIcon = contentView.findViewById(R.id.iv_value_icon);
        nameIcon = contentView.findViewById(R.id.iv_name_icon);
        levelTips = contentView.findViewById(R.id.tv_level_tips);
        levelData = contentView.findViewById(R.id.tv_level_data);
        valueTips = contentView.findViewById(R.id.tv_value_tips);
        valueData = contentView.findViewById(R.id.tv_value_data);
        nameTips = contentView.findViewById(R.id.tv_name_tips);
        nameData = contentView.findViewById(R.id.tv_name_data);
    }

    /**
     * Loads the avatar, then styles the views by honorType. honorType must not be null, because a
     * switch on a null String throws NullPointerException.
     */
    private void bindData() {
        // The cache check receives the avatar with null turned into an empty string, while both
        // loaders get the raw value. A cached image goes through ImageLoader directly; otherwise
        // ImageLoadHelper loads it with the dialog's context.
        if (com.rensavio.obdario.commonlibrary.utils.CommonUtils.isImageCached(StringUtils2.nullToEmpty(userInfo.getAvatar()))) {
            ImageLoader.getInstance().displayImage(userInfo.getAvatar(), topAvatar);
        } else {
            ImageLoadHelper.getInstance().display(context, (Object) userInfo.getAvatar(), topAvatar);
        }
        switch (honorType) {
            case CHARM_TYPE:
                topView.setBackgroundResource(R.drawable.bg_dialog_level_charm_top);
                topAvatarBg.setImageResource(R.drawable.img_meili_xunzhang);
                levelTips.setText("魅力等级");
                valueIcon.setImageResource(R.drawable.icon_meili_mlz);
                nameIcon.setImageResource(R.drawable.icon_meili_mlch);
                valueTips.setText("魅力值");
                nameTips.setText("魅力称号");

                dividerImage.setBackgroundColor(0xFFF2E6FF);
                valueData.setTextColor(0xFFAB5EFB);
                nameData.setTextColor(0xFFAB5EFB);
                // Level, value and name texts are set only when the user has a charm honor;
                // without one, these three views keep the layout's text. The value is shortened by
                // CommonUtils.ellipsize with a limit of 14.
                if (userInfo.getCharm_honor() != null) {
                    valueData.setText(CommonUtils.ellipsize(userInfo.getCharm_honor().getValue(), 14));
                    nameData.setText(userInfo.getCharm_honor().getName());
                    levelData.setText(userInfo.getCharm_honor().getLevel_text());
                }
                // Both branches use the same shadow geometry (radius 12, offset 6,6); only the
                // shadow color differs per type.
                levelTips.setShadowLayer(12, 6, 6, 0xFF7128BD);
                levelData.setShadowLayer(12, 6, 6, 0xFF7128BD);

                break;
            case TUHAO_TYPE:
                topView.setBackgroundResource(R.drawable.bg_dialog_level_tuhao_top);
                topAvatarBg.setImageResource(R.drawable.img_tuhao_xunzhang);
                levelTips.setText("土豪等级");
                valueIcon.setImageResource(R.drawable.icon_tuhao_thz);
                nameIcon.setImageResource(R.drawable.icon_tuhao_thch);
                valueTips.setText("土豪值");
                nameTips.setText("土豪称号");
                dividerImage.setBackgroundColor(0xFFFEE7B8);
                valueData.setTextColor(0xFFFFAB00);
                nameData.setTextColor(0xFFFFAB00);
                // Mirrors the charm branch but reads getTuhao_honor, with the same null rule and
                // the same limit of 14.
                if (userInfo.getTuhao_honor() != null) {
                    valueData.setText(CommonUtils.ellipsize(userInfo.getTuhao_honor().getValue(), 14));
                    nameData.setText(userInfo.getTuhao_honor().getName());
                    levelData.setText(userInfo.getTuhao_honor().getLevel_text());
                }
                levelTips.setShadowLayer(12, 6, 6, 0xFFFC7330);
                levelData.setShadowLayer(12, 6, 6, 0xFFFC7330);

        }
        // Dismisses on a tap of the close icon. The listener is set for every honorType, including
        // unknown ones.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
