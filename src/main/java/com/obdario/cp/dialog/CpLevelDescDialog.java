/*
 * Shows a level detail card from a CpLevelDescDataBean: background and title images, level texts,
 * a description, a row of reward items and an action button. setDescData, or its alias setData,
 * stores the bean; bindAndShow, or its alias showDialog, fills the views and shows the dialog. The
 * layout is built in the constructor and attached in onCreate. The action button keeps its target
 * string in the view tag, set during binding and read on tap, where it is passed to
 * NavigationHelper.handleUrl before the dialog dismisses. The close control is visible only when
 * the bean's show_close value is "1".
 */
package com.obdario.cp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.CpLevelUpgradeGiftAdapter;
import com.obdario.cp.bean.CpLevelDescDataBean;
import com.obdario.cp.bean.CpLevelRewardListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：CP等级详情说明弹框
 */
public class CpLevelDescDialog extends BaseDialog {

    private ImageView topImageView, iconView;
    private TextView sureView, tipsView, levelView, levelTitleView, levelTipsView, giftTitleView;
    private RecyclerView giftList;
    /**
     * Backing list handed to each new adapter; refreshGiftList clears and refills it from the
     * bean.
     */
    private List<CpLevelRewardListBean> rewardList = new ArrayList<>();
    private FrameLayout closeView;
    private CpLevelDescDataBean descData;

    private View rootView;

    @SuppressLint("InflateParams")
    public CpLevelDescDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_level_desc, null);
        initViews();
    }

    /**
     * When ObjectChecks reports the reward list empty, nothing changes, so any adapter set by an
     * earlier call stays in place.
     */
    private void refreshGiftList() {
        if (descData == null) {
            return;
        }
        if (ObjectChecks.isNotEmpty(descData.getReward_list())) {
            rewardList.clear();
            rewardList.addAll(descData.getReward_list());
            CpLevelUpgradeGiftAdapter adapter = new CpLevelUpgradeGiftAdapter(rewardList);
            giftList.setAdapter(adapter);
            // The span count equals the number of rewards, so with the default vertical
            // orientation all rewards share one row; three rewards give three columns of one item
            // each.
            giftList.setLayoutManager(new GridLayoutManager(getContext(), descData.getReward_list().size()));
        }
    }

    private void initViews() {
        topImageView = rootView.findViewById(R.id.top_image);
        giftList = rootView.findViewById(R.id.rv_gift);
        sureView = rootView.findViewById(R.id.tv_sure);
        tipsView = rootView.findViewById(com.zq.ms.R.id.tv_tips);
        iconView = rootView.findViewById(com.zq.ms.R.id.iv_icon);
        giftTitleView = rootView.findViewById(R.id.tv_gift_title);
        levelView = rootView.findViewById(R.id.tv_level);
        levelTitleView = rootView.findViewById(R.id.tv_level_title);
        levelTipsView = rootView.findViewById(R.id.tv_level_tips);


        // Taps inside the card are consumed here; no root listener is set, so only the confirm and
        // close controls dismiss from within the layout.
        rootView.findViewById(R.id.rl_item).setOnClickListener(view -> {});

        closeView = rootView.findViewById(R.id.close);
        sureView.setOnClickListener(view -> {
            // The tag is set only when the bean has a button; a null or non-String tag skips
            // navigation, and the tap just dismisses.
            if (sureView.getTag() instanceof String) {
                NavigationHelper.handleUrl((String) sureView.getTag(), view.getContext());
            }
            dismiss();
        });

        closeView.setOnClickListener(view -> dismiss());
    }

    public void bindAndShow(){
        if (descData != null) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(topImageView.getContext(), (Object) descData.getBg(), topImageView, 0);
            ImageLoadHelper.getInstance().displayWithPlaceholder(iconView.getContext(), (Object) descData.getTitle_bg(), iconView, 0);
            if (descData.getButton() != null) {
                sureView.setText(descData.getButton().getText());
                // Storing the button tag on the view lets the listener set in initViews read it
                // later without holding the bean.
                sureView.setTag(descData.getButton().getTag());
            }
            // Any value other than the exact string "1", including null, hides the close control.
            if ("1".equals(descData.getShow_close())) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }
            tipsView.setText(StringUtils2.nullToEmpty(descData.getBottom_desc()));
            levelView.setText(StringUtils2.nullToEmpty(descData.getLevel()));
            levelTitleView.setText(StringUtils2.nullToEmpty(descData.getLevel_title()));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) levelTipsView.getLayoutParams();
            // 多行说明时减小上边距
            if (StringUtils2.nullToEmpty(descData.getLevel_desc()).contains("\n")) {
                // For a description such as "a\nb", the top margin becomes 1dp; a single-line
                // description gets 7dp. Both values are converted to pixels for the view's display
                // density.
                layoutParams.topMargin = DensityUtils.dpToPx(levelTipsView.getContext(), 1);
            } else {
                layoutParams.topMargin = DensityUtils.dpToPx(levelTipsView.getContext(), 7);
            }
            // Setting the params back on the view applies the new top margin.
            levelTipsView.setLayoutParams(layoutParams);
            levelTipsView.setText(StringUtils2.nullToEmpty(descData.getLevel_desc()));
            giftTitleView.setText(StringUtils2.nullToEmpty(descData.getReward_title()));
            refreshGiftList();
        }

        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView was inflated in the constructor; its size comes from adaptWidth and adaptHeight
        // applied to the app-wide screen dimensions.
        super.setContentView(rootView, new ViewGroup.LayoutParams(
                adaptWidth(ApplicationBase.screenWidth),
                adaptHeight(ApplicationBase.screenHeight)));
    }

    public void setDescData(CpLevelDescDataBean descData) {
        this.descData = descData;
    }

    /** The same as setDescData, under the name the cp links use. */
    public void setData(CpLevelDescDataBean descData) {
        setDescData(descData);
    }

    /** Binds the data set and shows the dialog. */
    public void showDialog() {
        bindAndShow();
    }
}
