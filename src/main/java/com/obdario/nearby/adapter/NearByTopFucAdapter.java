/*
 * Binds the top function shortcuts, one HomeTopFucEntity per item. Each item gets horizontal
 * padding, a Lottie animation loaded from the entity's image, its title or, while matching, a
 * small loading animation, and a badge toggled by the entity. The padding comes from the
 * constructor or setHorizontalPadding and applies only to rows bound afterwards. When a row is
 * recycled, its animation is cancelled, and if its drawable is an h_2, b() is called on it.
 */
package com.obdario.nearby.adapter;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.airbnb.lottie.h_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.nearby.entity.HomeTopFucEntity;

import java.util.List;

public class NearByTopFucAdapter extends BaseQuickAdapter<HomeTopFucEntity,BaseViewHolder> {

    /**
     * Used as left and right padding in pixels; the constructor argument replaces this default of
     * 10.
     */
    private int horizontalPadding = 10;

    public NearByTopFucAdapter(int layoutResId, @Nullable List<HomeTopFucEntity> data,int padding) {
        super(layoutResId, data);
        horizontalPadding = padding;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels the animation before the holder is reused for another entity.
        LottieImageView animation = holder.getView(R.id.animation);
        animation.cancelAnimation();
        Drawable drawable = animation.getDrawable();
        if (drawable instanceof h_2) {
            ((h_2) drawable).b();
        }
    }



    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopFucEntity item) {
        helper.itemView.setPadding(horizontalPadding,0,horizontalPadding,0);
        LottieImageView lottieImageView = helper.getView(R.id.animation);
        LottieImageView animationLoadingSmall = helper.getView(R.id.animationLoadingSmall);
        TextView textView = helper.getView(R.id.text_view_title);
        ImageView imageBadge = helper.getView(R.id.imageBadge);
        // getDelayTime must hold a decimal integer string; null or non-numeric text throws
        // NumberFormatException and aborts the bind before any view is set.
        int delayTime = Integer.parseInt(item.getDelayTime());
        // An is_dynamic of "1" plays the animation on infinite repeat with the last argument true;
        // any other value, including null, plays it once.
        if("1".equals(item.getIs_dynamic())) {
            lottieImageView.setRepeatCount(ValueAnimator.INFINITE);
            // Load failures are only logged, so the title, loader and badge are still bound.
            try {
                lottieImageView.loadAnimation(item.getImage(), delayTime, true);
            } catch (Exception e) {
                Logger2.log(BaseQuickAdapter.TAG, ":" + e.getMessage());
            }
        }else {
            lottieImageView.setRepeatCount(0);
            try {
                lottieImageView.loadAnimation(item.getImage(), delayTime, false);
            } catch (Exception e) {
                Logger2.log(BaseQuickAdapter.TAG, ":" + e.getMessage());
            }
        }

        textView.setText(item.getTitle());

        // While matching, the loading animation replaces the title; otherwise it is cancelled, so
        // a recycled row does not keep playing it.
        if(item.isMatching()) {
            textView.setVisibility(View.GONE);
            animationLoadingSmall.setVisibility(View.VISIBLE);
            animationLoadingSmall.setAnimation("lottie_match_loading_data.json");
            animationLoadingSmall.playAnimation();
        }else{
            textView.setVisibility(View.VISIBLE);
            animationLoadingSmall.setVisibility(View.GONE);
            animationLoadingSmall.cancelAnimation();
        }

        if(item.isShowBadge()){
            imageBadge.setVisibility(View.VISIBLE);
        }else{
            imageBadge.setVisibility(View.GONE);
        }
    }



}
