/*
 * Binds each wish row: the author's avatar, name, time, text and gender badge, a strip of
 * overlapping avatars of users who praised it, a praise button, and a wish light that floats in a
 * loop while the wish is flagged to flicker. Tapping the button or the light on an unpraised wish
 * sends a praise through StarWishPraisesTask. On success the row's bean is updated in place. If
 * the holder still shows that bean, the button shrinks away, the row is rebound from the bean, and
 * a one-shot SVGA plays while the button pops back in. The bind helpers are shared by convert and
 * that post-praise rebind, and each one sets its views in both branches so that recycled rows do
 * not keep stale state.
 */
package com.obdario.starwish.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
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
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.starwish.model.StarWishListBean;
import com.obdario.starwish.model.StarWishPraisesBean;
import com.obdario.starwish.task.StarWishPraisesTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 星愿
 */
public class StarWishListAdapter extends BaseQuickAdapter<StarWishListBean.ListBean, BaseViewHolder> {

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
     * Every row inflates item_star_wish_list, and the given list becomes the adapter's data.
     */
    public StarWishListAdapter(@Nullable List<StarWishListBean.ListBean> data) {
        super(R.layout.item_star_wish_list, data);
    }

    /**
     * 星愿点赞 播放动画
     *
     * @param bean
     */
    private void playWishSentAnimation(StarWishListBean.ListBean bean, BaseViewHolder helper) {
        // Runs 160 ms after the shrink in playSendButtonAnimation ends, once the bean already
        // carries the praised state and any update_info, so the three binds below redraw the row
        // from the new values.
        TextView tvSend = helper.getView(R.id.tv_send);
        // The bean now has is_praises "1", so this switches the button to the praised look and
        // removes both click listeners, and a second praise cannot be sent from this row.
        bindSendButton(bean, helper);
        bindLightAndIcon(bean, helper);
        bindPraisesList(bean, helper);
        // convert hides svga_anim on every bind, so this burst stays visible only until the row is
        // bound again.
        RensaVioSVGAImageView svgaAnim = helper.getView(R.id.svga_anim);
        svgaAnim.setVisibility(View.VISIBLE);
        svgaAnim.setLoops(1);
        SvgaManager.getInstance().play(svgaAnim.getContext(), svgaAnim, "starwish/button_strar_lan_zhufu.svga");

        // The scale starts at 0.75 and the alpha at 0, which match the values the shrink animation
        // left behind, so the button does not jump before it overshoots to 1.04, settles at 0.98
        // and ends at 1 over 450 ms.
        ObjectAnimator xBiggerAnim = ObjectAnimator.ofFloat(tvSend, "scaleX", 0.75f, 1.04f, 0.98f, 1f);
        xBiggerAnim.setDuration(450);

        ObjectAnimator yBiggerAnim = ObjectAnimator.ofFloat(tvSend, "scaleY", 0.75f, 1.04f, 0.98f, 1f);
        yBiggerAnim.setDuration(450);

        // The fade-in lasts 250 ms, so the button is fully opaque while the 450 ms scale overshoot
        // is still running.
        ObjectAnimator sentBiggerAnim = ObjectAnimator.ofFloat(tvSend, "alpha", 0f, 1f);
        sentBiggerAnim.setDuration(250);

        AnimatorSet biggerSet = new AnimatorSet();
        biggerSet.play(xBiggerAnim).with(yBiggerAnim).with(sentBiggerAnim);
        biggerSet.start();
    }

    /**
     * 绑定星愿灯动画
     *
     * @param bean
     * @param helper
     */
    private void bindLightAndIcon(StarWishListBean.ListBean bean, BaseViewHolder helper) {
        // Sets the card background and the floating light from is_flicker, then loads the type
        // icon into the same view in both cases.
        View rl_parent = helper.getView(R.id.rl_parent);
        ImageView ivType = helper.getView(R.id.iv_light);
        // Only the exact string "1" counts as flickering; null or any other value takes the white,
        // still branch.
        if ("1".equals(bean.getIs_flicker())) {
            rl_parent.setBackgroundResource(R.drawable.card_star_lan_color);
            startLightAnimation(helper);
        } else {
            rl_parent.setBackgroundResource(R.drawable.card_star_lan_white);
            // The listener is removed before clearAnimation because clearing ends the animation,
            // and its onAnimationEnd would otherwise call startFloatAnimation and restart the loop
            // on a row that should be still.
            Animation running = ivType.getAnimation();
            if (running != null) {
                running.setAnimationListener(null);
            }
            ivType.clearAnimation();
        }
        // A row that turns from flickering to still keeps svga_light visible here, because only
        // convert hides it.
        ImageLoadHelper.getInstance().display(ivType.getContext(), (Object) bean.getType_icon(), ivType, 0);
    }

    /**
     * 绑定 送祝福按钮
     *
     * @param bean
     */
    private void bindSendButton(StarWishListBean.ListBean bean, BaseViewHolder helper) {
        ImageView ivType = helper.getView(R.id.iv_light);
        TextView tvSend = helper.getView(R.id.tv_send);
        // Only "1" means already praised; any other value, including null, shows the active button
        // that sends a praise.
        if ("1".equals(bean.getIs_praises())) {
            tvSend.setText("已祝福");
            tvSend.setTextColor(Color.parseColor("#FB795D"));
            tvSend.setBackgroundResource(R.drawable.star_lan_wish_zhufu_bt_h);
            tvSend.setOnClickListener(null);
            ivType.setOnClickListener(null);
        } else {
            // Both the button and the light send the praise, and each listener captures this bean
            // and holder so that the success callback can check whether the holder still shows the
            // same wish.
            tvSend.setText("送祝福");
            tvSend.setTextColor(Color.parseColor("#FFFFFF"));
            tvSend.setBackgroundResource(R.drawable.star_lan_wish_zhufu_bt_n);
            tvSend.setOnClickListener(v -> sendWish(bean, helper));
            ivType.setOnClickListener(v -> sendWish(bean, helper));
        }
    }

    /**
     * 绑定点赞用户列表
     *
     * @param bean
     * @param helper
     */
    private void bindPraisesList(StarWishListBean.ListBean bean, BaseViewHolder helper) {
        TextView tvTips = helper.getView(R.id.tv_praises_tips);
        RecyclerView rvPraises = helper.getView(R.id.rv_praises);
        // The praise description is shown even when there are no avatars to list.
        tvTips.setText(bean.getPraises_desc());
        // An absent or empty avatar list hides the strip entirely, so no adapter or decoration is
        // set up for it.
        if (bean.getPraises_users_avatar() != null && EmptyUtils.isNotEmpty(bean.getPraises_users_avatar())) {
            rvPraises.setVisibility(View.VISIBLE);
            // The reverse runs on a copy, so the bean's own avatar list keeps its order.
            List<String> praisesAvatarUrl = new ArrayList<>(bean.getPraises_users_avatar());
            //反向显示
            Collections.reverse(praisesAvatarUrl);
            rvPraises.setAdapter(new StarWishListAvatarAdapter(praisesAvatarUrl));
            // With reverseLayout, position 0 sits at the right end. For example, avatars [A, B, C]
            // become [C, B, A], C is placed rightmost, and the row reads A, B, C from left to
            // right.
            rvPraises.setLayoutManager(new LinearLayoutManager(rvPraises.getContext(), LinearLayoutManager.HORIZONTAL, true));
            // Rows are recycled and this runs on every bind, so the previous overlap decoration is
            // dropped first; otherwise offsets would stack and pull the avatars closer on each
            // rebind.
            if (rvPraises.getItemDecorationCount() > 0) {
                rvPraises.removeItemDecorationAt(0);
            }
            if (rvPraises.getItemDecorationCount() == 0) {
                rvPraises.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int pos = parent.getChildAdapterPosition(view);
                        // Every avatar except position 0 (the rightmost) gets a right offset of
                        // minus 5dp, so its neighbour slides over it. Three avatars give two
                        // overlaps, and the strip is 10dp narrower than without the decoration.
                        if (pos != 0) {
                            outRect.right = -avatarOverlap;
                        } else {
                            outRect.right = 0;
                        }
                    }
                });
            }
        } else {
            // Hiding the strip leaves its old adapter and decoration attached until the next
            // non-empty bind replaces them.
            rvPraises.setVisibility(View.GONE);
        }
    }

    /**
     * 送祝福按钮 消失
     *
     * @param bean
     */
    private void playSendButtonAnimation(StarWishListBean.ListBean bean, BaseViewHolder holder) {
        // Shrinks the button to 0.75 scale and fades it to alpha 0 over 250 ms, leaving it in the
        // exact start state that playWishSentAnimation animates from.
        TextView tvSend = holder.getView(R.id.tv_send);
        ObjectAnimator xSmallerAnim = ObjectAnimator.ofFloat(tvSend, "scaleX", 1f, 0.75f);
        xSmallerAnim.setDuration(250);

        ObjectAnimator ySmallerAnim = ObjectAnimator.ofFloat(tvSend, "scaleY", 1f, 0.75f);
        ySmallerAnim.setDuration(250);

        // All three animators share the 250 ms duration, so the scale and the fade finish together
        // and onAnimationEnd fires once for the whole set.
        ObjectAnimator sentSmallerAnim = ObjectAnimator.ofFloat(tvSend, "alpha", 1f, 0f);
        sentSmallerAnim.setDuration(250);

        AnimatorSet smallerSet = new AnimatorSet();
        smallerSet.play(xSmallerAnim).with(ySmallerAnim).with(sentSmallerAnim);
        // The listener is attached after start(); the end callback still arrives because the set
        // runs for 250 ms before it ends.
        smallerSet.start();
        // 缩小动画结束后稍作延迟，再播放 playWishSentAnimation
        smallerSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The delayed rebind uses this holder as it was captured; the bound check in
                // sendWish happened before the shrink began.
                tvSend.postDelayed(() -> {
                    playWishSentAnimation(bean, holder);
                }, 160L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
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
        RensaVioSVGAImageView rensaVioSVGAImageView = helper.getView(R.id.svga_anim);
        RensaVioSVGAImageView ivLightSvga = helper.getView(R.id.svga_light);
        rensaVioSVGAImageView.setInterceptDetachedFromWindow(true);
        // Both SVGA views start hidden on every bind, so a recycled row does not show a burst or a
        // light background left over from another wish; bindLightAndIcon shows svga_light again
        // only when the wish flickers.
        rensaVioSVGAImageView.setVisibility(View.GONE);
        ivLightSvga.setInterceptDetachedFromWindow(true);
        ivLightSvga.setVisibility(View.GONE);
        ImageLoadHelper.getInstance().display(ivAvatar.getContext(), (Object) item.getAvatar(), ivAvatar, 0);
        ivAvatar.setOnClickListener(v -> openUserProfile(item.getUserid()));
        tvName.setText(item.getNickname());
        tvName.setOnClickListener(v -> openUserProfile(item.getUserid()));
        tvTimeline.setText(item.getFormat_dateline());
        tvContent.setText(item.getContent());
        // Only genders "1" and "2" set a badge background and icon; any other value leaves
        // whatever the recycled row showed before.
        if(item.getGender().equals("1")){
            rl_user_sex.setBackgroundResource(R.drawable.userinfo_man_bg);
            sexImage.setBackgroundResource(R.drawable.gender_male_icon);
        }else if(item.getGender().equals("2")){
            rl_user_sex.setBackgroundResource(R.drawable.userinfo_women_bg);
            sexImage.setBackgroundResource(R.drawable.gender_female_icon);
        }
        userAge.setText(item.getAge());

        // These three helpers are the same ones that playWishSentAnimation calls, so convert and
        // the post-praise redraw lay out the praises, the button and the light in the same way.
        bindPraisesList(item, helper);
        bindSendButton(item, helper);
        bindLightAndIcon(item, helper);
    }

    /**
     * 星愿灯动画
     *
     * @param helper
     */
    private void startLightAnimation(BaseViewHolder helper) {

        // Starts the looping float on iv_light and shows the SVGA light background behind it;
        // bindLightAndIcon calls this only for flickering wishes.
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
        // The three translations chain without gaps, each one starting where the previous one
        // ended: 0 to -1dp over 0–835 ms, -1dp to +3dp over 835–1460 ms, and +3dp back to 0 over
        // 1460–2000 ms. At a density of 3 that is 0, -3, +9 and 0 px.
        TranslateAnimation animationUp = new TranslateAnimation(0, 0, 0, lightTravelUp);
        animationUp.setFillAfter(true);
        animationUp.setDuration(835);

        // Its start offset of 835 equals animationUp's duration, so the downward move begins
        // exactly when the rise ends.
        TranslateAnimation animationDown = new TranslateAnimation(0, 0, lightTravelUp, lightTravelDown);
        animationDown.setFillAfter(true);
        animationDown.setDuration(625);
        animationDown.setStartOffset(835);

        // The offset 1460 equals 835 + 625, and 1460 + 540 = 2000 ms, the same total length as the
        // rotation pair.
        TranslateAnimation animationUpAgain = new TranslateAnimation(0, 0, lightTravelDown, 0);
        animationUpAgain.setFillAfter(true);
        animationUpAgain.setDuration(540);
        animationUpAgain.setStartOffset(1460);

        // Tilts the light 0 to 4 degrees about its centre over 0–910 ms, then raDown brings it
        // back over 910–2000 ms, so rotation and translation both end at rest at 2000 ms.
        RotateAnimation ra = new RotateAnimation(0, 4, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillAfter(true);//保持动画结束时的状态
        ra.setDuration(910);

        RotateAnimation raDown = new RotateAnimation(4, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        raDown.setFillAfter(true);//保持动画结束时的状态
        raDown.setDuration(1090);
        raDown.setStartOffset(910);

        // Passing true makes every child share the set's DecelerateInterpolator, so each segment
        // eases out.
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
                // Each end builds a fresh set and starts it, so the float repeats with no limit
                // until bindLightAndIcon removes this listener and clears the animation.
                startFloatAnimation(lightView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Starting on the view replaces any animation it already had, so calling this again on the
        // same light does not add a second float.
        lightView.startAnimation(animationSet);
    }

    /**
     * 打开用户资料页
     *
     * @param userId
     */
    private void openUserProfile(String userId) {
        // Without a context no profile is opened, and the tap does nothing.
        if (this.mContext == null) {
            return;
        }
        UserProfileNavigator.openUserInfo(this.mContext, userId);
    }

    /**
     * Whether the holder is still bound to the given wish.
     */
    private boolean isHolderBoundTo(BaseViewHolder helper, StarWishListBean.ListBean bean) {
        // Header views shift adapter positions, so the header count is subtracted to get the data
        // index. For example, with one header and adapter position 3, the index is 2. A holder
        // with no position gives a negative index.
        int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
        // The comparison is by identity, so a different bean that holds equal values still counts
        // as a rebound row, and the animation is skipped.
        return pos >= 0 && pos < getData().size() && getData().get(pos) == bean;
    }

    /**
     * 发送祝福
     *
     * @param wishListBean
     */
    private void sendWish(StarWishListBean.ListBean wishListBean, BaseViewHolder helper) {
        // Rapid repeat taps are dropped before any request is created.
        if (ActivityUtils.isFastClick()) return;
        // The request is made with the wish id, and the callbacks below change the bean only when
        // it succeeds.
        StarWishPraisesTask starWishPraisesTask = new StarWishPraisesTask(new AsyncTaskCallback<StarWishPraisesBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(StarWishPraisesBean result) {
                // A success with no data changes nothing; the button stays active and can be
                // tapped again.
                if (result == null || result.getData() == null) {
                    return;
                }
                //发送消息
                if ("1".equals(result.getData().getSend_message())) {
                    // The message goes to the wish owner's user id only when the server returns
                    // send_message "1".
                    ChatModuleManager.getInstance().sendStarWishMessage(wishListBean.getUserid(), result.getData());
                }
                //更新点赞状态
                wishListBean.setIs_praises("1");
                // Without update_info only the praised flag changes, and the light, description,
                // icon and avatar list keep their old values.
                if (result.getData().getUpdate_info() != null) {
                    //更新星愿灯及点赞列表状态
                    wishListBean.setIs_flicker(result.getData().getUpdate_info().getIs_flicker());
                    wishListBean.setPraises_desc(result.getData().getUpdate_info().getPraises_desc());
                    wishListBean.setType_icon(result.getData().getUpdate_info().getType_icon());
                    wishListBean.setPraises_users_avatar(result.getData().getUpdate_info().getPraises_users_avatar());
                }
                // The bean is changed in place, so later rebinds of this row also show the praised
                // state; the animation rebinds this holder itself while it still shows this wish.
                if (isHolderBoundTo(helper, wishListBean)) {
                    playSendButtonAnimation(wishListBean, helper);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // A failure leaves the bean and the button untouched; a toast appears only when an
                // error object is supplied.
                if (error != null) {
                    ToastUtil.show(error.getErrorMsg());
                }
            }
        }, wishListBean.getId());
        // The task instance is used once per tap.
        starWishPraisesTask.start();
    }
}
