/*
 * Shows a screen-sized celebration dialog for a CP level-up, filling both avatars, the titles, a
 * reward grid and four SVGA animations from a CpLevelDialogBean. The caller must call
 * setDialogBean before bindData, because bindData reads the bean, binds every view and then calls
 * show(). With no bean set it still shows the dialog, with only the inflated layout. Views are
 * inflated and looked up once in the constructor, while the layout is attached only in onCreate,
 * sized from the ApplicationBase screen dimensions through adaptWidth and adaptHeight.
 */
package com.obdario.cp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.CpLevelUpgradeGiftAdapter;
import com.obdario.cp.bean.CpLevelDialogBean;
import com.obdario.cp.bean.CpLevelRewardListBean;
import com.obdario.cp.view.CpLevelLightView;

import java.util.ArrayList;
import java.util.List;

/**
 * CP升级恭喜它
 */
public class CpLevelDialog extends BaseDialog{

    /**
     * Data source for bindData; stays null until setDialogBean is called, and a null bean leaves
     * every view at its layout defaults.
     */
    private CpLevelDialogBean dialogBean;

    private View dialogView;

    private ImageView topImage;
    private ImageView leftAvatar;
    private ImageView rightAvatar;
    private RecyclerView giftRecycler;
    private RensaVioSVGAImageView tieBgAnimation;
    private RensaVioSVGAImageView titleAnimation;
    private RensaVioSVGAImageView lightAnimation;
    private RensaVioSVGAImageView heartAnimation;
    private CpLevelLightView lightView;
    private TextView title;
    private TextView arrowTitle;
    private TextView sureButton;


    /**
     * Backing list handed to the reward adapter; it is cleared and refilled on each bind rather
     * than replaced.
     */
    private List<CpLevelRewardListBean> rewardList = new ArrayList<>();

    /**
     * Window styling is applied here, before any show() call; the layout is inflated with a null
     * parent, hence the lint suppression, and is only attached later in onCreate.
     */
    @SuppressLint("InflateParams")
    public CpLevelDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // window comes from BaseDialog; when it is null the transparent background and the window
        // animation are both skipped.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.boom_anim_dialog);
        }
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_level, null);

        initViews();
    }

    /**
     * Rebuilds the reward grid with one column per reward, so all rewards sit on a single row; for
     * example three rewards give a GridLayoutManager with span count 3. An empty or null reward
     * list leaves the recycler untouched, keeping any adapter from an earlier bind.
     */
    private void showRewardList() {
        if (dialogBean == null) {
            return;
        }
        if (ObjectChecks.isNotEmpty(dialogBean.getReward_list())){
            rewardList.clear();
            rewardList.addAll(dialogBean.getReward_list());
            CpLevelUpgradeGiftAdapter adapter = new CpLevelUpgradeGiftAdapter(rewardList);
            giftRecycler.setAdapter(adapter);
            giftRecycler.setLayoutManager(new GridLayoutManager(getContext(), dialogBean.getReward_list().size()));
        }
    }

    /**
     * Caches view references from the inflated layout and sets SVGA playback options before any
     * data arrives.
     */
    private void initViews() {
        lightView = dialogView.findViewById(R.id.view_level_light);
        topImage = dialogView.findViewById(R.id.iv_bg_top);
        leftAvatar = dialogView.findViewById(R.id.iv_left_avatar);
        rightAvatar = dialogView.findViewById(R.id.iv_right_avatar);
        giftRecycler = dialogView.findViewById(R.id.rv_gift);
        sureButton = dialogView.findViewById(R.id.tv_sure);
        title = dialogView.findViewById(R.id.tv_title);
        arrowTitle = dialogView.findViewById(R.id.tv_arrow_title);
        tieBgAnimation = dialogView.findViewById(R.id.svga_bg_tie);
        lightAnimation = dialogView.findViewById(R.id.svga_light);
        heartAnimation = dialogView.findViewById(R.id.svga_heart);
        titleAnimation = dialogView.findViewById(R.id.svga_title);
        // The tie background plays once and keeps its last frame after stopping; the other three
        // animations keep their default loop and clear settings.
        tieBgAnimation.setInterceptDetachedFromWindow(true);
        tieBgAnimation.setClearsAfterStop(false);
        tieBgAnimation.setLoops(1);
        heartAnimation.setInterceptDetachedFromWindow(true);
        lightAnimation.setInterceptDetachedFromWindow(true);
        titleAnimation.setInterceptDetachedFromWindow(true);


        // A click listener that does nothing still makes this view consume taps, so they are not
        // passed to the views beneath it.
        dialogView.findViewById(R.id.rl_item).setOnClickListener(v -> {

        });

        sureButton.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Fills every view from dialogBean and then shows the dialog, so setDialogBean must come
     * first; show() runs even when the bean is null.
     */
    public void bindData() {
        if (dialogBean != null) {
            ImageLoadHelper.getInstance().display(context,dialogBean.getTop_image(),
                    topImage,0);
            ImageLoadHelper.getInstance().loadUrlWithPlaceholder(context,
                    dialogBean.getMy_avatar(),
                    leftAvatar,0);
            ImageLoadHelper.getInstance().loadUrlWithPlaceholder(context,
                    dialogBean.getOther_avatar(),
                    rightAvatar,0);

            title.setText(dialogBean.getTitle());
            arrowTitle.setText(dialogBean.getReward_title());
            sureButton.setText(dialogBean.getButton_title());

            showRewardList();

            SvgaManager.getInstance().loadSvga(context,
                    tieBgAnimation,"");
            SvgaManager.getInstance().showSvgaImage(context,dialogBean.getTitle_animation(),titleAnimation);
            SvgaManager.getInstance().showSvgaImage(context,dialogBean.getHeart_animation(),heartAnimation);
            SvgaManager.getInstance().showSvgaImage(context,dialogBean.getStar_animation(),lightAnimation);
            lightView.showLight(dialogBean.getBack_animation());
        }
        show();
    }



    /**
     * The pre-inflated view is attached here rather than in the constructor, with a size taken
     * from the screen dimensions stored in ApplicationBase.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(dialogView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
    }

    /**
     * Only stores the bean for the next bindData; it does not refresh any view on its own.
     */
    public void setDialogBean(CpLevelDialogBean dialogBean) {
        this.dialogBean = dialogBean;
    }
}
