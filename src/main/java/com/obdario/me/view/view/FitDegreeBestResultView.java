/*
 * Renders one best-match card: a framed avatar, a score with a unit suffix, and an optional lock
 * badge with price text. The constructors inflate the layout and cache the child views. setData
 * picks the frame drawable, score colour, glow and pixel sizes from the style constant, builds the
 * two-size score text, and shows the avatar either plain or with the lock overlay depending on the
 * lock flag. adjustByScale can later enlarge the frame, the avatar and the lock offset in
 * proportion, starting from the yellow-style base sizes.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

/**
 * 最佳缘分
 */
public class FitDegreeBestResultView extends RelativeLayout {

    /**
     * Style codes passed as the type argument of setData; each one selects a frame drawable and a
     * score colour, and yellow also selects the larger frame, avatar and score sizes.
     */
    public static final int STYLE_WHITE = 0;
    public static final int STYLE_YELLOW = 1;
    public static final int STYLE_PINK = 2;

    private TextView scoreText;
    private TextView lockText;
    private ImageView avatarView;
    private ImageView bgView;
    private ImageView lockView;

    /**
     * Returns the avatar view cached by initViews, so callers can work with it outside setData.
     */
    public ImageView getIv_best_avatar() {
        return avatarView;
    }

    /**
     * Every constructor chains into the three-argument one, so initViews runs once per instance
     * whichever constructor the framework uses.
     */
    public FitDegreeBestResultView(Context context) {
        this(context,null);
    }

    public FitDegreeBestResultView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    public FitDegreeBestResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflating with this as the root attaches the layout's views to this RelativeLayout, so
        // the findViewById calls below search inside it.
        View view = View.inflate(context, R.layout.view_fit_degree_best_result,this);

        scoreText = view.findViewById(R.id.tv_best_score);
        lockText = view.findViewById(R.id.tv_best_lock);
        avatarView = view.findViewById(R.id.iv_best_avatar);
        bgView = view.findViewById(R.id.iv_best_bg);
        lockView = view.findViewById(R.id.iv_best_lock);
    }

    /**
     * A null bean, or a bean whose result or userinfo is null, returns without touching any view,
     * so the card keeps whatever an earlier call showed. A type that matches none of the three
     * constants skips both switches and keeps the previous frame, colours and sizes, but the score
     * and lock state are still updated.
     */
    public void setData(FitDegreeMeasureBean.BestMatchBean bean, int type){
        if ( null == bean ){
            return;
        }

        if ( null != bean.getResult() && null != bean.getUserinfo() ) {
            // The builder starts with the bare score; the score's length is used below as the
            // boundary between the number span and the suffix span.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(bean.getResult().getFenzhi());
            lockText.setText(bean.getResult().getPrice_text());
            switch (type) {
                case STYLE_WHITE:
                    bgView.setImageResource(R.drawable.img_pippei_frame2);
                    scoreText.setTextColor(Color.parseColor("#FFFFFF"));
                    // The shadow has zero x and y offsets and a 6dp radius in the text's own
                    // colour, so it shows as a glow around the score rather than a drop shadow.
                    scoreText.setShadowLayer(DensityUtils.dp2px(getContext(), 6), 0, 0, Color.parseColor("#FFFFFF"));
                    break;
                case STYLE_PINK:
                    bgView.setImageResource(R.drawable.img_pipei_frame3);
                    scoreText.setTextColor(Color.parseColor("#FFE8E8"));
                    scoreText.setShadowLayer(DensityUtils.dp2px(getContext(), 6), 0, 0, Color.parseColor("#FFE8E8"));
                    break;
                case STYLE_YELLOW:
                    bgView.setImageResource(R.drawable.img_pipei_frame1);
                    scoreText.setTextColor(Color.parseColor("#FFFEB1"));
                    scoreText.setShadowLayer(DensityUtils.dp2px(getContext(), 6), 0, 0, Color.parseColor("#FFFEB1"));
                    break;
            }

            // White and pink share the small sizes (frame 108x127dp, avatar 81x108dp, lock margin
            // 47dp), while yellow uses 117x146dp, 87x116dp and 52dp. Each params object is changed
            // in place and set back on its view so that the view is laid out again.
            switch (type) {
                case STYLE_WHITE:
                case STYLE_PINK:
                    // The true flag makes the 20 a dip size. Yellow uses 28 instead, so yellow
                    // cards show a larger number.
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(20, true), 0, bean.getResult().getFenzhi().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ViewGroup.LayoutParams paramas = bgView.getLayoutParams();
                    paramas.width = DensityUtils.dp2px(getContext(), 108);
                    paramas.height = DensityUtils.dp2px(getContext(), 127);
                    bgView.setLayoutParams(paramas);

                    // The cast needs margin-capable params, which the RelativeLayout parent from
                    // the inflated layout provides; the lock block below needs them for its top
                    // margin.
                    ViewGroup.MarginLayoutParams avatarParams = (RelativeLayout.MarginLayoutParams) avatarView.getLayoutParams();
                    avatarParams.width = DensityUtils.dp2px(getContext(), 81);
                    avatarParams.height = DensityUtils.dp2px(getContext(), 108);
                    avatarView.setLayoutParams(avatarParams);

                    ViewGroup.MarginLayoutParams lockParams = (RelativeLayout.MarginLayoutParams) lockView.getLayoutParams();
                    lockParams.topMargin = DensityUtils.dp2px(getContext(), 47);
                    lockView.setLayoutParams(lockParams);
                    break;
                case STYLE_YELLOW:
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(28, true), 0, bean.getResult().getFenzhi().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ViewGroup.LayoutParams paramas2 = bgView.getLayoutParams();
                    paramas2.width = DensityUtils.dp2px(getContext(), 117);
                    paramas2.height = DensityUtils.dp2px(getContext(), 146);
                    bgView.setLayoutParams(paramas2);

                    ViewGroup.MarginLayoutParams avatarParams2 = (RelativeLayout.MarginLayoutParams) avatarView.getLayoutParams();
                    avatarParams2.width = DensityUtils.dp2px(getContext(), 87);
                    avatarParams2.height = DensityUtils.dp2px(getContext(), 116);
                    avatarView.setLayoutParams(avatarParams2);

                    ViewGroup.MarginLayoutParams lockParams2 = (RelativeLayout.MarginLayoutParams) lockView.getLayoutParams();
                    lockParams2.topMargin = DensityUtils.dp2px(getContext(), 52);
                    lockView.setLayoutParams(lockParams2);
                    break;
            }

            // The suffix always gets a 20dp span, running from the old score length to the new
            // end. For example, score "95" on a yellow card gives "95分", with characters 0 to 2 at
            // 28dp and character 2 at 20dp.
            spannableStringBuilder.append("分");
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(20, true), bean.getResult().getFenzhi().length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            scoreText.setText(spannableStringBuilder);



            // The lock flag is compared as a string, so only an exact "0" counts as unlocked. Null
            // or any other value shows the lock icon and price text, and loads the avatar with 50
            // instead of 0 as the third numeric argument.
            if ( "0".equals(bean.getResult().getIs_locked() ) ){
                ImageLoadHelper.getInstance().displayImage(getContext(), bean.getUserinfo().getAvatar(), avatarView, 0, 0, "", 0, null);
                lockView.setVisibility(GONE);
                lockText.setVisibility(GONE);
            }else{
                ImageLoadHelper.getInstance().displayImage(getContext(), bean.getUserinfo().getAvatar(), avatarView, 50, 0, "", 0, null);
                lockView.setVisibility(VISIBLE);
                lockText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 根据给定宽度，等比例放大控件
     */
    public void adjustByScale(int width) {
        // The scale is measured against 117dp, the yellow frame width, whatever style setData
        // used. For example, at 3 px per dp the base is 351px, so a width of 702 gives a scale of
        // 2.0 and a frame of 702x876px. A scale of 1 or less returns at once, so this method only
        // ever enlarges the card.
        float scale = width / (float) DensityUtils.dp2px(ApplicationBase.instance, 117);

        if (scale <= 1) {
            return;
        }
        // These are the frame view's params; the next block sizes the avatar. The int casts
        // truncate the scaled pixel values.
        ViewGroup.LayoutParams avatarParams = bgView.getLayoutParams();
        avatarParams.width = (int) (DensityUtils.dp2px(getContext(), 117) * scale);
        avatarParams.height = (int) (DensityUtils.dp2px(getContext(), 146) * scale);
        bgView.setLayoutParams(avatarParams);

        ViewGroup.MarginLayoutParams bgParams = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
        bgParams.width = (int) (DensityUtils.dp2px(getContext(), 87) * scale);
        bgParams.height = (int) (DensityUtils.dp2px(getContext(), 116) * scale);
        avatarView.setLayoutParams(bgParams);

        ViewGroup.MarginLayoutParams lockParams = (ViewGroup.MarginLayoutParams) lockView.getLayoutParams();
        // The lock badge's top margin grows by the same factor, so the badge keeps its relative
        // place on the enlarged avatar.
        lockParams.topMargin = (int) (DensityUtils.dp2px(getContext(), 52) * scale);
        lockView.setLayoutParams(lockParams);
    }
}
