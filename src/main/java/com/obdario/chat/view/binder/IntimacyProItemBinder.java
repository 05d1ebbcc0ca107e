/*
 * Binds each friendly-level row of an intimacy progress list by comparing one binder-wide intimacy
 * value with that row's min and max thresholds. The value and the progress caption are set on the
 * binder, not on the items, so every row reads the same two fields, and a change shows only on
 * rows bound afterwards. Each bind first resets every view the branches touch, then picks a
 * reached, not-reached or in-progress look. The in-progress look sizes a bar and slides the
 * caption in proportion to where the value sits in the range.
 */
package com.obdario.chat.view.binder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.DeviceInfoUtils;

import me.drakeet.multitype.ItemViewBinder;

public class IntimacyProItemBinder extends ItemViewBinder<IntimacyDetailsBean.DataBean.FriendlyLevelBean, IntimacyProItemBinder.ViewHolder> {
    private static final String TAG = "TopItemIntimacyBinder";

    private   int    level           = 0;
    /**
     * Parsed to a double on each bind. When it is blank, rows keep the reset look with an empty
     * bar.
     */
    private   String loveValue;//亲密值
    /**
     * Set as the caption text only on a row in the in-progress state; every other row hides the
     * caption.
     */
    private    String                    progressText;//差值
    private FaceGifHelper faceGifHelper;

    public IntimacyProItemBinder(FaceGifHelper faceGifHelper) {

        this.faceGifHelper = faceGifHelper;
    }
    /* The setters under the names ScrollProgressView uses. */
    public void setWings(int wings) {
        setLevel(wings);
    }

    public void setValue(String value) {
        setLoveValue(value);
    }

    public void setValueShow(String valueShow) {
        setProgressText(valueShow);
    }

    public void setLevel(int level) {
        this.level = level;
    }
    public String getLoveValue() {
        return loveValue;
    }
    public String getProgressText() {
        return progressText;
    }
    public int getLevel() {
        return level;
    }

    public void setLoveValue(String loveValue) {
        this.loveValue = loveValue;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {

        View root = inflater.inflate(R.layout.binder_intimacy_pro_item, parent, false);

        return new ViewHolder(root);

    }

    @Override
    protected void onBindViewHolder(
            @NonNull ViewHolder holder,
            @NonNull IntimacyDetailsBean.DataBean.FriendlyLevelBean item) {

        String smallHeartUrl = item.getIcon();


        String wingUrl  = "";

        // The row icon goes into both heart views, but the reset below leaves only the small heart
        // visible.
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.heartIv.getContext(), (Object) smallHeartUrl, holder.heartIv, -1);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.smallHeartIv.getContext(), (Object) smallHeartUrl, holder.smallHeartIv, -1);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.heartWingIv.getContext(), (Object) wingUrl, holder.heartWingIv, -1);

        // Reset block: holders are recycled, so each size, colour, visibility, bar width and
        // caption bias that a branch may change is restored here first. Without it, a row could
        // keep the bar or caption of the row last bound to the same holder.
        holder.descTv.setText(item.getTitle());
        holder.loveValueTv.setText(item.getShow_temperature());
        holder.loveValueTv.setTextSize(11);
        holder.descTv.setTextSize(11);
        holder.descTvPlaceHolder.setTextSize(13);
        holder.descTv.setTextColor(Color.parseColor("#989295"));
        holder.loveValueTv.setTextColor(Color.parseColor("#FF4378"));
        holder.heartIv.setVisibility(View.INVISIBLE);
        holder.heartWingIv.setVisibility(View.INVISIBLE);
        holder.smallHeartIv.setVisibility(View.VISIBLE);
        holder.smallHeartIv.setAlpha((float) 1.0);
        holder.progressTv.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = holder.progressRealCv.getLayoutParams();
        // Zero width hides the filled part of the bar until a branch sizes it.
        layoutParams.width = 0;
        holder.progressRealCv.setLayoutParams(layoutParams);
        holder.progressRealCv.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams tips_tv_params   = (ConstraintLayout.LayoutParams) holder.progressTv.getLayoutParams();
        // Bias 0 pins the caption to the start of its constraint range.
        tips_tv_params.horizontalBias = 0;
        holder.progressTv.setLayoutParams(tips_tv_params);

        if (!StringUtils2.isBlank(loveValue)) {
            // Parse failures map to -1, and the check below treats -1 as missing. A real value of
            // -1 is therefore skipped too, and the row keeps its reset look.
            double love = com.obdario.common.util.StringUtils2.parseDoubleOrDefault(loveValue, (double) -1);
            double min =  com.obdario.common.util.StringUtils2.parseDoubleOrDefault(item.getMin(), (double) -1);
            double max = com.obdario.common.util.StringUtils2.parseDoubleOrDefault(item.getMax(), (double) -1);

            if (min != -1 && max != -1 && love != -1) {


                // Reached state: the bar is drawn at its full 110dp width. This test runs first,
                // so love equal to max counts as reached. When min equals max, every value lands
                // in this branch or the next, so the division below never divides by zero.
                if (love >= max) {
                    holder.iconSelectIv.setImageResource(R.drawable.intimacy_upgrade_1);
                    holder.loveValueTv.setTextColor(Color.parseColor("#FF4378"));
                    ViewGroup.LayoutParams layoutParams2 = holder.progressRealCv.getLayoutParams();
                    layoutParams2.width = DeviceInfoUtils.dpToPx(holder.progressRealCv.getContext(), 110);
                    holder.progressRealCv.setLayoutParams(layoutParams2);
                    holder.progressRealCv.setVisibility(View.VISIBLE);
                } else if (love < min) {
                    holder.iconSelectIv.setImageResource(R.drawable.intimacy_upgrade_3);
                    holder.loveValueTv.setTextColor(Color.parseColor("#989295"));
                    holder.progressRealCv.setMinimumWidth(0);
                    ViewGroup.LayoutParams layoutParams2 = holder.progressRealCv.getLayoutParams();
                    layoutParams2.width = 0;
                    holder.progressRealCv.setLayoutParams(layoutParams2);
                    holder.smallHeartIv.setAlpha((float) 0.5);
                    holder.progressRealCv.setVisibility(View.INVISIBLE);

                } else {
                    // In progress, so min <= love < max and per falls in [0, 1). Example: min 100,
                    // max 200, love 150 gives per 0.5, so the bar is half of the 102.33dp track
                    // plus a fixed 3.33dp, about 54.5dp. The caption's bias of 0.5 centres it.
                    int progressWidth = DeviceInfoUtils.dpToPx(holder.progressIv.getContext(), 102.33f);
                    double per = (love - min) / (max - min);
                    ViewGroup.LayoutParams layoutParams2 = holder.progressRealCv.getLayoutParams();
                    layoutParams2.width = (int) (progressWidth * per) + DeviceInfoUtils.dpToPx(holder.progressIv.getContext(), 3.33f) ;
                    holder.progressRealCv.setLayoutParams(layoutParams2);
                    ConstraintLayout.LayoutParams tipsParams = (ConstraintLayout.LayoutParams) (holder.progressTv.getLayoutParams());
                    // The same fraction drives the caption's horizontal bias, so the caption
                    // tracks the end of the bar.
                    tipsParams.horizontalBias = (float) per;
                    holder.progressTv.setLayoutParams(tipsParams);
                    holder.heartIv.setVisibility(View.INVISIBLE);
                    holder.heartWingIv.setVisibility(View.INVISIBLE);
                    holder.progressTv.setVisibility(View.VISIBLE);
                    // Only this state hides the small heart and shows the caption text set just
                    // below.
                    holder.smallHeartIv.setVisibility(View.INVISIBLE);
                    holder.loveValueTv.setTextColor(Color.parseColor("#FF4378"));
                    holder.descTv.setTextColor(Color.parseColor("#4F3B41"));
                    holder.loveValueTv.setTextSize(13);
                    holder.progressTv.setText(progressText);
                    holder.iconSelectIv.setImageResource(R.drawable.intimacy_upgrade_2);
                    String type = item.getType();
                    if (!StringUtils2.isBlank(type)) {
                        if ("1".equals(type)) {

                        } else if ("0".equals(type)) {

                        }
                    }
                    holder.progressRealCv.setVisibility(View.VISIBLE);

                }

            }
        }

    }

    private BaseBinder.ItemClickListener listener;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each view once per inflated row so later bind calls reuse the references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 心,翅膀，飘心
         */
        ImageView smallHeartIv;
        TextView contentNameTv;
        ImageView heartIv;
        CardView progressRealCv;
        TextView loveValueTv;
        TextView progressTv;
        TextView descTv;
        TextView descTvPlaceHolder;
        ImageView heartWingIv;
        ImageView smallWingHeartIv;
        ImageView iconSelectIv;
        ImageView progressIv;


        ViewHolder(@NonNull View itemView) {
            super(itemView);
            heartIv = itemView.findViewById(R.id.heart_iv);
            heartWingIv = itemView.findViewById(R.id.heart_wing_iv);
            smallHeartIv = itemView.findViewById(R.id.small_heart);
            smallWingHeartIv = itemView.findViewById(R.id.small_wing_heart);
            progressIv = itemView.findViewById(R.id.progress_iv);
            contentNameTv = itemView.findViewById(R.id.content_name);
            iconSelectIv = itemView.findViewById(R.id.icon_select);
            contentNameTv = itemView.findViewById(R.id.content_name);
            loveValueTv = itemView.findViewById(R.id.love_value_tv);
            descTv = itemView.findViewById(R.id.desc_tv);
            progressTv = itemView.findViewById(R.id.progress_tv);
            progressRealCv = itemView.findViewById(R.id.progress_real_cv);
            descTvPlaceHolder = itemView.findViewById(R.id.desc_tv_place_holder);
        }
    }


}
