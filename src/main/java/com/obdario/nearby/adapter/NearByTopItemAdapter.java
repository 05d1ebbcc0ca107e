/*
 * Binds the home top shortcut grid, one HomeTopFucEntity per cell. For each cell it sizes the
 * layout, chooses a static icon or a Lottie animation, shows the title or a matching loader, and
 * picks among a plain badge, a "new" icon and a numeric count. Taps go through onTouch: on press,
 * the view stored as the item view's tag plays a shrink-then-grow animation. When that finishes,
 * the entity stored as that view's tag is handed to the ItemClickListener, so a tap needs convert
 * to have built this tag chain for the row. Marriage and star-wish counts are read from the two
 * red-info beans held here.
 */
package com.obdario.nearby.adapter;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.airbnb.lottie.h_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.marriage.bean.MarriageRedInfoBean;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.starwish.model.StarWishRedInfoBean;

import java.util.List;

public class NearByTopItemAdapter extends BaseQuickAdapter<HomeTopFucEntity, BaseViewHolder> implements View.OnTouchListener {
    private int columnCount = 10;

    private ItemClickListener itemClickListener;
    private int selectedPosition = 0;
    /**
     * Created up front so getNewCount can be read on the first bind, before any other data is
     * present.
     */
    private MarriageRedInfoBean marriageRedInfo = new MarriageRedInfoBean();
    private StarWishRedInfoBean starWishRedInfo = new StarWishRedInfoBean();
    //为"1"时每项宽度为屏幕宽度的四分之一
    private String layoutMode = "1";

    public NearByTopItemAdapter(int layoutResId, @Nullable List<HomeTopFucEntity> data, int column) {
        super(layoutResId, data);
        columnCount = column;
    }

    /**
     * 加载下压动画
     *
     * @param view view
     */
    private void downAnimation(final View view) {
        // Shrinks the view to 85% about its center in 75 ms; fillAfter holds the shrunken size
        // until the second half starts.
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, 0.85f, 1, 0.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(75);
        scaleAnimation2.setFillAfter(true);
        scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Grows the view back from 85% to full size in another 75 ms, so the listener
                // fires about 150 ms after the press.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.85f, 1, 0.85f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(75);
                scaleAnimation.setFillAfter(true);
                view.startAnimation(scaleAnimation);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Delivers the click only when the animated view's tag is an entity, which
                        // convert sets on the icon or animation view.
                        if (null != itemClickListener && view.getTag() instanceof HomeTopFucEntity) {
                            itemClickListener.onClick((HomeTopFucEntity) view.getTag());
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(scaleAnimation2);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press starts the animation; returning false leaves the event unconsumed, so the
        // touch stream still reaches the view's other handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getTag() instanceof View) {
                View view = (View) v.getTag();
                downAnimation(view);
            }
        }
        return false;
    }

    public String getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(String layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        LottieImageView animation = holder.getView(R.id.animation);
        animation.cancelAnimation();
        Drawable drawable = animation.getDrawable();
        if (drawable instanceof h_2) {
            ((h_2) drawable).b();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopFucEntity item) {
        View layoutParent = helper.getView(R.id.layout);
        // Mode "1" casts to GridLayoutManager.LayoutParams, so it needs a grid layout manager; for
        // example, a 1080 px wide screen gives 270 px cells. Other modes make each cell fill the
        // parent's width.
        if ("1".equals(layoutMode)) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) layoutParent.getLayoutParams();
            layoutParams.width = DensityUtils.getScreenWidth(mContext) / 4;
            layoutParent.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutParent.getLayoutParams();
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            layoutParent.setLayoutParams(layoutParams);
        }

        LottieImageView lottieImageView = helper.getView(R.id.animation);
        LottieImageView animationLoadingSmall = helper.getView(R.id.animationLoadingSmall);
        ImageView imageIm = helper.getView(R.id.image_iv);
        // Hidden first, so a recycled row that showed the icon does not keep it when this item
        // uses an animation.
        imageIm.setVisibility(View.GONE);
        // The static icon is used only when the image is blank and the icon is non-empty. The
        // chosen view gets the entity as its tag and itself becomes the item view's tag, the chain
        // that onTouch and downAnimation follow.
        if (StringUtils2.isBlank(item.getImage()) && StringUtils2.isNotEmpty(item.getIcon())) {
            imageIm.setVisibility(View.VISIBLE);
            imageIm.setTag(item);
            helper.itemView.setTag(imageIm);
        } else {
            lottieImageView.setTag(item);
            helper.itemView.setTag(lottieImageView);
        }
        // One listener, the adapter itself, serves every row and is set again on each bind.
        helper.itemView.setOnTouchListener(this);

        TextView textView = helper.getView(R.id.text_view_title);
        ImageView imageBadge = helper.getView(R.id.imageBadge);
        ImageView image_new_icon = helper.getView(R.id.image_new_icon);
        TextView badge_iv_sub = helper.getView(R.id.badge_iv_sub);
        // As in the other shortcut adapter, a null or non-integer delay throws and stops the bind
        // here.
        int delayTime = Integer.parseInt(item.getDelayTime());
        if ("1".equals(item.getIs_dynamic())) {
            lottieImageView.setRepeatCount(ValueAnimator.INFINITE);
            try {
                lottieImageView.loadAnimation(item.getImage(), delayTime, true);
            } catch (Exception e) {
                Logger2.log(BaseQuickAdapter.TAG, ":" + e.getMessage());
            }
        } else {
            lottieImageView.setRepeatCount(0);
            try {
                lottieImageView.loadAnimation(item.getImage(), delayTime, false);
            } catch (Exception e) {
                Logger2.log(BaseQuickAdapter.TAG, ":" + e.getMessage());
            }
        }

        textView.setText(item.getTitle());

        if (item.isMatching()) {
            textView.setVisibility(View.GONE);
            animationLoadingSmall.setVisibility(View.VISIBLE);
            animationLoadingSmall.setAnimation("lottie_match_loading_data.json");
            animationLoadingSmall.playAnimation();
        } else {
            textView.setVisibility(View.VISIBLE);
            animationLoadingSmall.setVisibility(View.GONE);
            animationLoadingSmall.cancelAnimation();
        }

        if (item.isShowBadge()) {
            imageBadge.setVisibility(View.VISIBLE);
        } else {
            imageBadge.setVisibility(View.GONE);
        }

        // The "new" icon shows when new_tips is "1" and the preference stored under a key built
        // from the title plus the current user id is not "1", so it is tracked per user and per
        // title. When shown, it hides the plain badge.
        boolean isShowNewIcon = "1".equals(item.getNew_tips()) &&
                !"1".equals(PreferenceStore.getInstance().getStringValue(
                        "common_KEY_HOME_TOP_CLICK_" + item.getTitle() + UserSession.getInstance().getUserId(), ""));
        if (isShowNewIcon) {
            imageBadge.setVisibility(View.GONE);
            image_new_icon.setVisibility(View.VISIBLE);
        } else {
            image_new_icon.setVisibility(View.GONE);
        }

        // Only these two item types show a number. A count of 5 shows "5" on ms_red_point, 42
        // shows "42" on ms_red_point_2, and 150 shows "99+" on ms_red_point_3. Any non-zero count
        // also hides the plain badge and the new icon.
        if ("marriage_type".equals(item.getItem_type()) || "star_wish_type".equals(item.getItem_type())) {
            int redPointCount = 0;
            String count;
            if ("marriage_type".equals(item.getItem_type())) {
                redPointCount = marriageRedInfo.getNewCount();
            } else if ("star_wish_type".equals(item.getItem_type())) {
                redPointCount = starWishRedInfo.getNewCount();
            }
            if (redPointCount == 0) {
                badge_iv_sub.setText("");
                badge_iv_sub.setVisibility(View.GONE);
            } else {
                if (redPointCount > 99) {
                    count = "99+";
                } else {
                    count = String.valueOf(redPointCount);
                }
                if (redPointCount > 99) {
                    badge_iv_sub.setBackgroundResource(R.drawable.ms_red_point_3);
                } else if (redPointCount < 10) {
                    badge_iv_sub.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    badge_iv_sub.setBackgroundResource(R.drawable.ms_red_point_2);
                }
                badge_iv_sub.setText(count);
                badge_iv_sub.setVisibility(View.VISIBLE);
                imageBadge.setVisibility(View.GONE);
                image_new_icon.setVisibility(View.GONE);
            }
        } else {
            badge_iv_sub.setVisibility(View.GONE);
        }
        textView.setText(item.getTitle());
        // The icon view is loaded from getIcon on every bind, whichever of the icon or the
        // animation is visible.
        ImageLoadHelper.getInstance().displayWithPlaceholder(imageIm.getContext(), (Object) item.getIcon(), imageIm, -1);
    }

    /**
     * Receives the entity of a tapped cell once its press animation has finished.
     */
    public interface ItemClickListener {
        void onClick(HomeTopFucEntity bean);
    }

}
