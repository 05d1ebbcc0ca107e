/*
 * Shows a fixed-width guardian card in a private chat and fills it from a
 * GuardianInfoResult.DataBean. The constructor inflates the layout, caches the views and wires the
 * close icon and the guardian area. bindGuardianInfo picks one of two states by whether a guardian
 * avatar is present, stores that state as TYPE_EMPTY or TYPE_GUARDIAN in the guardian area's tag,
 * and then shows the dialog itself. A tap on the guardian area hands that tag to the inherited
 * callback with code 0, so the receiver can tell an empty slot from an existing guardian.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 私聊显示守护
 */
public class ChatShowGuardianDialog extends BaseDialog {

    /**
     * Tag values stored on guardianLayout and passed on a tap: TYPE_EMPTY when no guardian avatar
     * was supplied, TYPE_GUARDIAN when one was.
     */
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_GUARDIAN = 2;

    /**
     * Kept so that image loading and SVGA loading in bindGuardianInfo can use it after
     * construction.
     */
    private Context context;

    private ImageView avatarIv;
    private ImageView levelLogoIv;
    private TextView levelTextTv;
    private TextView guardianTimeTv;
    private TextView guardianHintTv;
    private ImageView guardianBuyHintIv;
    private TextView guardianBtTv;
    private TextView guardianGoldTv;
    private LinearLayout guardianLayout;
    private ImageView guardianPersonIv;
    private SVGAImageView svgaImage;
    private ImageView guardianAscensionIv;


    public ChatShowGuardianDialog(@NonNull Context context) {
        this(context, R.style.commonMyDialog);
    }

    public ChatShowGuardianDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        // Runs inside the constructor, so every view field is already assigned by the time
        // bindGuardianInfo is called.
        initView();
    }

    private void initView() {
        // window comes from BaseDialog; a transparent window background means only the inflated
        // layout's own background is drawn.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Only outside touches are blocked here; setCancelable is not changed in this class.
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_buy_guardian, null);
        // Width is 300dp converted through dp2px; the height follows the content.
        setContentView(contentView, new ViewGroup.LayoutParams(dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT));

        avatarIv = contentView.findViewById(R.id.avatar_iv);
        levelLogoIv = contentView.findViewById(R.id.leve_logo_iv);
        levelTextTv = contentView.findViewById(R.id.leve_text_tv);
        guardianTimeTv = contentView.findViewById(R.id.guardian_time_tv);
        guardianHintTv = contentView.findViewById(R.id.guardian_hint_tv);
        guardianBuyHintIv = contentView.findViewById(R.id.guardian_buy_hint_iv);
        guardianBtTv = contentView.findViewById(R.id.guardian_bt_tv);
        guardianGoldTv = contentView.findViewById(R.id.guardian_gold_tv);
        guardianAscensionIv = contentView.findViewById(R.id.guardian_ascension_iv);
        guardianLayout = contentView.findViewById(R.id.dialog_guardian_layout);
        guardianPersonIv = contentView.findViewById(R.id.guardian_person_iv);
        svgaImage = contentView.findViewById(R.id.svga_image);

        contentView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatShowGuardianDialog.this.dismiss();
            }
        });

        // The tag read here is whatever the last bindGuardianInfo stored, or null before any bind;
        // the dialog stays open after the callback.
        guardianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDialogClick(0, guardianLayout.getTag());
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Binds the data and then calls show(), so callers don't show the dialog separately, and
     * calling it again on an open dialog rebinds in place. dataBean is used without a null check.
     */
    public void bindGuardianInfo(GuardianInfoResult.DataBean dataBean) {
        if (avatarIv != null) {
            ImageLoadHelper.getInstance().display(context, (Object) dataBean.getAvatar(), avatarIv);
        }
        if (levelTextTv != null) {
            levelTextTv.setText(dataBean.getWatch_honor());
        }

        // A null or empty guardian avatar is the no-guardian state: default level icon, no days
        // line, buy hint and price subtitle shown.
        if (TextUtils.isEmpty(dataBean.getWatch_avatar())) {
            levelLogoIv.setVisibility(View.VISIBLE);
            svgaImage.setVisibility(View.GONE);
            levelLogoIv.setImageResource(R.drawable.popup_guard_level0_icon);
            guardianTimeTv.setVisibility(View.GONE);
            guardianHintTv.setText(dataBean.getDesc());
            guardianBuyHintIv.setVisibility(View.VISIBLE);
            guardianBtTv.setText(dataBean.getButton_desc());
            guardianGoldTv.setText(dataBean.getButton_subtitle());
            guardianGoldTv.setVisibility(View.VISIBLE);
            guardianAscensionIv.setVisibility(View.GONE);

            // Each branch sets the visibility of every view the other branch changes, and sets or
            // clears the portrait listener, so switching state on a rebind leaves no stale
            // visibility or toast.
            guardianLayout.setTag(TYPE_EMPTY);
            // In the empty state a tap on the portrait only shows a toast.
            guardianPersonIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast("暂无守护天使，快来守护TA吧~");
                }
            });
        } else {
            guardianBuyHintIv.setVisibility(View.GONE);
            guardianAscensionIv.setVisibility(View.VISIBLE);
            guardianTimeTv.setVisibility(View.VISIBLE);
            guardianTimeTv.setText(dataBean.getWatch_days());
            ImageLoadHelper.getInstance().display(context, (Object) dataBean.getWatch_avatar(), guardianPersonIv);
            guardianHintTv.setText(dataBean.getDesc());
            guardianBtTv.setText(dataBean.getButton_desc());
            guardianGoldTv.setVisibility(View.GONE);

            guardianLayout.setTag(TYPE_GUARDIAN);

            // The level picks the badge: below 8 the level0 icon, 8 and 9 the level1 icon, 10 and
            // above the level2 icon. For example "9" gives level1, and "12" gives level2 and then
            // also tries the animation.
            int level = StringUtil.parseInt(dataBean.getWatch_honor_level());
            if (level < 8) {
                levelLogoIv.setVisibility(View.VISIBLE);
                svgaImage.setVisibility(View.GONE);
                levelLogoIv.setImageResource(R.drawable.popup_guard_level0_icon);
            } else if (level < 10) {
                levelLogoIv.setVisibility(View.VISIBLE);
                svgaImage.setVisibility(View.GONE);
                levelLogoIv.setImageResource(R.drawable.popup_guard_level1_icon);
            } else {
                levelLogoIv.setVisibility(View.VISIBLE);
                svgaImage.setVisibility(View.GONE);
                levelLogoIv.setImageResource(R.drawable.popup_guard_level2_icon);

                // Only levels above 10 load the SVGA badge; at exactly 10 the static level2 icon
                // stays. The static icon is set first so a badge is visible while parsing, and it
                // remains if parsing fails, since onError does nothing.
                if (level > 10) {
                    SvgaManager.getInstance().loadSvga(context, "angel_label_level", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            // Runs later, after show(), and swaps the static icon for the parsed
                            // animation.
                            levelLogoIv.setVisibility(View.GONE);
                            svgaImage.setVisibility(View.VISIBLE);
                            svgaImage.setVideoItem(videoItem);
                            // stepToFrame with true starts playback from the first frame.
                            svgaImage.stepToFrame(0, true);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }

            }

            // Drops the toast listener that an earlier empty-state bind may have attached.
            guardianPersonIv.setOnClickListener(null);
        }
        show();
    }
}
