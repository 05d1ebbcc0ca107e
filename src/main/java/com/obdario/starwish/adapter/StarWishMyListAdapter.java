/*
 * Binds the current user's own wishes with the same author details, praise-avatar strip and
 * looping wish light as the main wish list, but with no praise button. A delete button is shown
 * only when viewMode is "1", and its tap is passed to an optional EventCallback along with the
 * row's bean. The light's loop and its stopping rely on the same listener removal before
 * clearAnimation as in the main list.
 */
package com.obdario.starwish.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.starwish.model.StarWishListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 星愿
 */
public class StarWishMyListAdapter extends BaseQuickAdapter<StarWishListBean.ListBean, BaseViewHolder> {

   /**
    * Only "1" shows the delete button; the default is "1", and any other value hides it on the
    * next bind.
    */
   private String viewMode = "1";

    public String getViewMode() {
        return viewMode;
    }

    /**
     * The value is read in convert, so rows already on screen change only when they are rebound.
     */
    public void setViewMode(String viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * 头像重叠宽度（5dp）
     */
    private int avatarOverlap = DensityUtils.dp2px(ApplicationBase.instance, 5);
    /**
     * 星愿灯上移距离（1dp）
     */
    private int lightTravelUp = -DensityUtils.dp2px(ApplicationBase.instance, 1);
    /**
     * 星愿灯下移距离（3dp）
     */
    private int lightTravelDown = DensityUtils.dp2px(ApplicationBase.instance, 3);

    /**
     * Every row inflates item_my_star_wish_list, and the given list becomes the adapter's data.
     */
    public StarWishMyListAdapter(@Nullable List<StarWishListBean.ListBean> data) {
        super(R.layout.item_my_star_wish_list, data);
    }
    /**
     * Optional receiver for delete taps; while it is null, taps do nothing.
     */
    private EventCallback listener;
    public EventCallback getListener() {
        return listener;
    }
    public void setListener(EventCallback listener) {
        this.listener = listener;
    }
    /**
     * 绑定点赞用户列表
     *
     * @param bean
     * @param helper
     */
    private void bindPraisesList(StarWishListBean.ListBean bean, BaseViewHolder helper) {
        // Works like the main list's version, but also shows or hides the bottom area together
        // with the avatar strip.
        TextView tvTips = helper.getView(R.id.tv_praises_tips);
        RecyclerView rvPraises = helper.getView(R.id.rv_praises);
        View ll_bottom = helper.getView(R.id.ll_bottom);
        tvTips.setText(bean.getPraises_desc());
        // An absent or empty avatar list hides both the strip and ll_bottom, so tv_praises_tips,
        // set just above, is set but kept inside a hidden area.
        if (bean.getPraises_users_avatar() != null && EmptyUtils.isNotEmpty(bean.getPraises_users_avatar())) {
            rvPraises.setVisibility(View.VISIBLE);
            List<String> praisesAvatarUrl = new ArrayList<>(bean.getPraises_users_avatar());
            //反向显示
            Collections.reverse(praisesAvatarUrl);
            rvPraises.setAdapter(new StarWishListAvatarAdapter(praisesAvatarUrl));
            rvPraises.setLayoutManager(new LinearLayoutManager(rvPraises.getContext(), LinearLayoutManager.HORIZONTAL, true));
            // The old decoration is removed before a new one is added, so the 5dp overlap does not
            // stack when a recycled row is bound again.
            if (rvPraises.getItemDecorationCount() > 0) {
                rvPraises.removeItemDecorationAt(0);
            }
            if (rvPraises.getItemDecorationCount() == 0) {
                rvPraises.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int pos = parent.getChildAdapterPosition(view);
                        if (pos != 0) {
                            outRect.right = -avatarOverlap;
                        } else {
                            outRect.right = 0;
                        }
                    }
                });
            }
            // The bottom area becomes visible only after the strip has been given its adapter,
            // layout manager and decoration.
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            rvPraises.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StarWishListBean.ListBean item) {
        // The avatar, sex, age and sex-badge ids come from the com.zq.ms R class, while the other
        // ids come from this module's R.
        ImageView ivAvatar = (ImageView) helper.getView(com.zq.ms.R.id.iv_avatar);
        ImageView sexImage = (ImageView) helper.getView(com.zq.ms.R.id.sex_iv);
        ImageView ivType = helper.getView(R.id.iv_light);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTimeline = helper.getView(R.id.tv_timeline);
        TextView userAge = (TextView) helper.getView(com.zq.ms.R.id.tv_user_age);
        TextView tvContent = helper.getView(R.id.tv_message);
        View rl_user_sex = helper.getView(com.zq.ms.R.id.ll_user_sex);
        TextView tvDelete = helper.getView(R.id.tv_delete);
        RensaVioSVGAImageView rensaVioSVGAImageView = helper.getView(R.id.svga_anim);
        RensaVioSVGAImageView ivLightSvga = helper.getView(R.id.svga_light);
        // Both SVGA views are hidden on each bind; only bindFlickerState shows svga_light again,
        // and nothing in this adapter shows svga_anim.
        rensaVioSVGAImageView.setInterceptDetachedFromWindow(true);
        rensaVioSVGAImageView.setVisibility(View.GONE);
        ivLightSvga.setInterceptDetachedFromWindow(true);
        ivLightSvga.setVisibility(View.GONE);
        ImageLoadHelper.getInstance().display(ivAvatar.getContext(), (Object) item.getAvatar(), ivAvatar, 0);
        ivAvatar.setOnClickListener(v -> openUserProfile(item.getUserid()));
        tvName.setText(item.getNickname());
        tvName.setOnClickListener(v -> openUserProfile(item.getUserid()));
        tvTimeline.setText(item.getFormat_dateline());
        tvContent.setText(item.getContent());
        // Only genders "1" and "2" set a badge background and icon; other values keep what the
        // recycled row showed before.
        if (item.getGender().equals("1")) {
            rl_user_sex.setBackgroundResource(R.drawable.userinfo_man_bg);
            sexImage.setBackgroundResource(R.drawable.gender_male_icon);
        } else if (item.getGender().equals("2")) {
            rl_user_sex.setBackgroundResource(R.drawable.userinfo_women_bg);
            sexImage.setBackgroundResource(R.drawable.gender_female_icon);
        }
        userAge.setText(item.getAge());
        // The type icon is loaded here, not inside the flicker binding as in the main list.
        ImageLoadHelper.getInstance().display(ivType.getContext(), (Object) item.getType_icon(), ivType, 0);

        bindPraisesList(item, helper);

        bindFlickerState(item, helper);

        // The delete button's visibility is set on each bind, so a change to viewMode shows up as
        // rows are rebound.
        if ("1".equals(viewMode)) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        // The event code 1 is sent together with the row's bean, and the hidden button still keeps
        // its listener.
        tvDelete.setOnClickListener(v -> {
            if(null != listener) listener.onEvent(1, item);
        });
    }

    /**
     * 绑定星愿灯动画
     *
     * @param bean
     * @param helper
     */
    private void bindFlickerState(StarWishListBean.ListBean bean, BaseViewHolder helper) {
        // Only the exact string "1" starts the light; any other value sets the white card and
        // stops the float.
        View rl_parent = helper.getView(R.id.rl_parent);
        View ivType = helper.getView(R.id.iv_light);
        if ("1".equals(bean.getIs_flicker())) {
            rl_parent.setBackgroundResource(R.drawable.card_star_lan_color);
            startLightAnimation(helper);
        } else {
            rl_parent.setBackgroundResource(R.drawable.card_star_lan_white);
            // The end listener is removed before clearing because clearing ends the animation, and
            // that end would otherwise start the float loop again.
            Animation running = ivType.getAnimation();
            if (running != null) {
                running.setAnimationListener(null);
            }
            ivType.clearAnimation();
        }
    }

    /**
     * 星愿灯动画
     *
     * @param helper
     */
    private void startLightAnimation(BaseViewHolder helper) {

        // Starts the float on iv_light and shows svga_light, which convert hid at the start of the
        // bind.
        RensaVioSVGAImageView ivLightSvga = helper.getView(R.id.svga_light);
        View ivLight = helper.getView(R.id.iv_light);
        startFloatAnimation((ImageView) ivLight);
        ivLightSvga.setVisibility(View.VISIBLE);
        SvgaManager.getInstance().play(ivLightSvga.getContext(), ivLightSvga, "starwish/xinyuandeng_bg.svga");
    }

    /**
     * 星愿灯动画
     *
     * @param lightView
     */
    private void startFloatAnimation(ImageView lightView) {
        // The moves chain from 0 to -1dp, then to +3dp, then back to 0, ending at 835, 1460 and
        // 2000 ms. For example, at a density of 2 that is 0, -2, +6 and 0 px.
        TranslateAnimation animationUp = new TranslateAnimation(0, 0, 0, lightTravelUp);
        animationUp.setFillAfter(true);
        animationUp.setDuration(835);

        TranslateAnimation animationDown = new TranslateAnimation(0, 0, lightTravelUp, lightTravelDown);
        animationDown.setFillAfter(true);
        animationDown.setDuration(625);
        animationDown.setStartOffset(835);

        TranslateAnimation animationUpAgain = new TranslateAnimation(0, 0, lightTravelDown, 0);
        animationUpAgain.setFillAfter(true);
        animationUpAgain.setDuration(540);
        animationUpAgain.setStartOffset(1460);

        RotateAnimation ra = new RotateAnimation(0, 4, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillAfter(true);//保持动画结束时的状态
        ra.setDuration(910);

        RotateAnimation raDown = new RotateAnimation(4, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        raDown.setFillAfter(true);//保持动画结束时的状态
        raDown.setDuration(1090);
        raDown.setStartOffset(910);

        // The children share one DecelerateInterpolator and both tracks end at 2000 ms, so each
        // cycle ends at rest before it restarts.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(animationUp);
        animationSet.addAnimation(animationDown);
        animationSet.addAnimation(animationUpAgain);
        animationSet.addAnimation(ra);
        animationSet.addAnimation(raDown);
        //结束后重新开始，循环播放
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting from onAnimationEnd loops the float with no limit, until
                // bindFlickerState removes the listener.
                startFloatAnimation(lightView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        lightView.startAnimation(animationSet);
    }

    /**
     * 打开用户资料页
     *
     * @param userId
     */
    private void openUserProfile(String userId) {
        // A missing context makes avatar and name taps do nothing.
        if (this.mContext == null) {
            return;
        }
        UserProfileNavigator.openUserInfo(this.mContext, userId);
    }
}
