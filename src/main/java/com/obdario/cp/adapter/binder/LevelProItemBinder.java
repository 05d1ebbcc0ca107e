/*
 * Binds each level entry of a CP level list to a row showing an icon, a name, rotating reward
 * texts, a connector line and a progress bar. The bar's width reflects how far the current CP
 * value has come between the level's min and max. The owner calls setHomeStyle before rows are
 * created, which picks the layout and the size constants, and setCpValue before binding; both are
 * shared by every row. A full bind resets the row and then chooses the locked, completed or
 * in-progress state. A bind carrying the REFRESH_LEVEL payload only re-applies the completed and
 * locked states. A tap on a row routes that entry's tag through NavigationHelper.
 */
package com.obdario.cp.adapter.binder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ConvertUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpLevelBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * cp等级进度列表的条目绑定
 */
public class LevelProItemBinder extends ItemViewBinder<CpLevelBean.DataBean.LevelBean.LevelListBean, LevelProItemBinder.ViewHolder> {
    /**
     * The payload string that sends a bind down the partial path in the three-argument
     * onBindViewHolder, usually passed with a RecyclerView item-changed notification.
     */
    public final static String REFRESH_LEVEL = "refresh_level";
    /**
     * Pixel width of a non-last row's connector line and of a completed bar. It is zero until
     * onCreateViewHolder first runs, and each later creation overwrites it for every row.
     */
    private int itemWidth = 0;
    /**
     * Size in dp for the last row's line and bar; widthExtra is also added to every non-empty
     * in-progress bar. Both are set together with itemWidth according to homeStyle.
     */
    private float widthBase;
    private float widthExtra;
    /**
     * Read only in onCreateViewHolder and bindRewardList. Holders that already exist keep the
     * layout they were inflated with, so set it before the list is first laid out.
     */
    private boolean                                 homeStyle;
    /**
     * The current CP value as text, parsed again on every bind. When it is blank the full bind
     * leaves every row in its locked default.
     */
    private String                                  cpValue;
    private BaseBinder.ItemClickListener listener;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public String getCpValue() {
        return cpValue;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates the home or regular layout and recomputes the shared size fields. Example at a 1080
     * px screen and density 2: regular gives (1080 - 280) / 2 = 400 px, and home gives (1080 -
     * 268) / 2 = 406 px.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View  view;
        if (homeStyle) {
            view = inflater.inflate(R.layout.binder_home_level_pro_item, parent, false);
            itemWidth = (CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(ApplicationBase.instance, 134)) / 2;
            widthBase = 19f;
            widthExtra = 14f;
        } else {
            view = inflater.inflate(R.layout.binder_level_pro_item, parent, false);
            itemWidth = (CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(ApplicationBase.instance, 140)) / 2;
            widthBase = 30f;
            widthExtra = 24f;
        }
        return new LevelProItemBinder.ViewHolder(view);
    }

    public void setHomeStyle(boolean homeStyle) {
        this.homeStyle = homeStyle;
    }

    public void setCpValue(String cpValue) {
        this.cpValue = cpValue;
    }

    /**
     * Partial bind. super runs first, and only a first payload equal to REFRESH_LEVEL changes
     * anything here. Rows still in progress are left untouched, and an exception is caught, which
     * ends this bind.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CpLevelBean.DataBean.LevelBean.LevelListBean data, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, data, payloads);
        try {
            if (ObjectUtils.isNotEmpty(payloads)) {
                Object payload = payloads.get(0);
                if (payload instanceof String && REFRESH_LEVEL.equals((String) payload)) {
                    // An unparseable value becomes -1, and a real value of -1 is treated the same
                    // way.
                    double maxAll = ConvertUtils.parseDoubleOrDefault(data.getMax(), -1f);
                    double currentCP = ConvertUtils.parseDoubleOrDefault(cpValue, -1f);
                    double min = ConvertUtils.parseDoubleOrDefault(data.getMin(), -1f);
                    if (maxAll != -1f && currentCP != -1f) {
                        List<?> items = getAdapter().getItems();
                        // A row counts as last only when its object is the same instance as the
                        // adapter's final item; an equal but distinct object does not count.
                        boolean isLast = ObjectChecks.isNotEmpty(items) && data == items.get(items.size() - 1);
                        if (currentCP >= maxAll) {
                            //cp值大于最大值 表示等级已完成
                            holder.lockView.setVisibility(View.GONE);
                            holder.rightArrow.setVisibility(View.GONE);
                            holder.progressView.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams params = holder.progressView.getLayoutParams();
                            // A completed last row gets a bar of widthBase + widthExtra dp, the
                            // same as the last row's line, instead of the full itemWidth.
                            if (isLast) {
                                params.width = DensityUtils.dp2px(ApplicationBase.instance, widthBase + this.widthExtra);
                            } else {
                                params.width = itemWidth;
                            }
                            holder.progressView.setLayoutParams(params);
                            holder.progressView.setVisibility(View.VISIBLE);

                        } else if (currentCP < min) {
                            holder.lockView.setVisibility(View.VISIBLE);
                            holder.rightArrow.setVisibility(View.GONE);
                            // Both the width and the minimum width are cleared, because INVISIBLE
                            // still keeps the view in the layout.
                            holder.progressView.setMinimumWidth(0);
                            ViewGroup.LayoutParams params = holder.progressView.getLayoutParams();
                            params.width = 0;
                            holder.progressView.setLayoutParams(params);
                            holder.progressView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }catch (Exception e) {

        }
    }

    /**
     * Full bind. All views are first reset to the locked default, because holders are recycled and
     * each branch below overrides only what differs.
     */
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final CpLevelBean.DataBean.LevelBean.LevelListBean data) {
        List<?> items = getAdapter().getItems();
        boolean isLast = ObjectChecks.isNotEmpty(items) && data == items.get(items.size() - 1);
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.iconView.getContext(), (Object) data.getIcon(), holder.iconView, -1);
        holder.rightArrow.setVisibility(View.GONE);
        holder.lockView.setVisibility(View.VISIBLE);
        holder.progressView.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setText(StringUtils2.nullToEmpty(data.getName()));
        bindRewardList(holder, data.getReward_list());

        // If cpValue, min or max is blank or fails to parse, the locked defaults set above remain.
        if (!StringUtils2.isBlank(cpValue)) {
            double currentCP = ConvertUtils.parseDoubleOrDefault(cpValue, -1f);
            double min = ConvertUtils.parseDoubleOrDefault(data.getMin(), -1f);
            double maxAll = ConvertUtils.parseDoubleOrDefault(data.getMax(), -1f);
            if (min != -1f && maxAll != -1f && currentCP != -1f) {
                // The completed case is tested first, so a CP value equal to max counts as
                // completed, and a level with max equal to min never reaches the division below.
                if (currentCP >= maxAll) {
                    //cp值大于最大值 表示等级已完成
                    holder.lockView.setVisibility(View.GONE);
                    holder.rightArrow.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = holder.progressView.getLayoutParams();
                    if (isLast) {
                        params.width = DensityUtils.dp2px(ApplicationBase.instance, widthBase + this.widthExtra);
                    } else {
                        params.width = itemWidth;
                    }
                    holder.progressView.setLayoutParams(params);
                    holder.progressView.setVisibility(View.VISIBLE);

                } else if (currentCP < min) {
                    holder.lockView.setVisibility(View.VISIBLE);
                    holder.rightArrow.setVisibility(View.GONE);
                    holder.progressView.setMinimumWidth(0);
                    ViewGroup.LayoutParams params = holder.progressView.getLayoutParams();
                    params.width = 0;
                    holder.progressView.setLayoutParams(params);
                    holder.progressView.setVisibility(View.INVISIBLE);
                } else {
                    // In progress: min <= CP < max, which implies max > min, so the stage
                    // denominator is positive.
                    holder.lockView.setVisibility(View.GONE);
                    holder.rightArrow.setVisibility(View.VISIBLE);
                    int widthAll ;
                    // Example at density 2 with a regular-style itemWidth of 400 px: a non-last
                    // row gets 400 - 96 = 304 px, and the last row gets dp2px(30) = 60 px.
                    if (isLast) {
                        widthAll = DensityUtils.dp2px(ApplicationBase.instance, this.widthBase);
                    } else {
                        widthAll = homeStyle ? itemWidth - DensityUtils.dp2px(ApplicationBase.instance, 56f) : itemWidth - DensityUtils.dp2px(ApplicationBase.instance, 48f);
                    }
                    // Fraction of the level reached, from 0 up to just under 1. Example: min 100,
                    // max 300, CP 200 gives 0.5, so 304 * 0.5 = 152 px.
                    double stage = (currentCP - min) / (maxAll - min);
                    double width = (stage > 0 ? widthAll * stage : 0);
                    ViewGroup.LayoutParams params = holder.progressView.getLayoutParams();
                    // The width is 0 only when CP equals min; the bar then stays empty instead of
                    // receiving the widthExtra padding.
                    if (width <= 0) {
                        params.width = 0;
                    } else {
                        // Example: 152 px plus dp2px(24) = 48 px gives a 200 px bar; for the last
                        // row, 30 + 48 = 78 px.
                        params.width = (int) width + DensityUtils.dp2px(ApplicationBase.instance, this.widthExtra);
                    }
                    holder.progressView.setLayoutParams(params);
                    holder.progressView.setVisibility(View.VISIBLE);
                }
            }
        }

        // The connector line does not depend on CP: itemWidth for normal rows, or widthBase +
        // widthExtra dp for the last row.
        ViewGroup.LayoutParams params = holder.lineView.getLayoutParams();
        if (isLast) {
            params.width = DensityUtils.dp2px(ApplicationBase.instance, this.widthBase + this.widthExtra);
        } else {
            params.width = itemWidth;
        }
        holder.lineView.setLayoutParams(params);
        // Quick repeated taps are dropped by ActivityUtils.isFastClick; otherwise the entry's tag
        // is handed to NavigationHelper with the tapped view's context.
        holder.itemLayout.setOnClickListener(v -> {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            NavigationHelper.handleUrl(data.getTag(), v.getContext());
        });
    }

    /**
     * Fills the flipper with one inflated text view per reward, colored according to homeStyle.
     * When the list is null or empty the flipper is hidden instead.
     */
    private void bindRewardList(@NonNull ViewHolder holder, @NonNull List<String> rewardList) {
        if (ObjectChecks.isNotEmpty(rewardList)) {
            holder.flipperView.setVisibility(View.VISIBLE);
            // The flipper is cleared first because a recycled holder still contains the previous
            // row's reward views.
            holder.flipperView.removeAllViews();
            if(rewardList!=null && rewardList.size()>0){
                for (int i = 0; i < rewardList.size(); i++) {
                    String text = rewardList.get(i);
                    // Inflated without a parent, so the layout attributes on the item's root are
                    // not applied when the view is added to the flipper.
                    View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.cp_level_progress_scroll, null);
                    TextView csView = view.findViewById(R.id.tv_cp_scroll);
                    if (homeStyle) {
                        csView.setTextColor(Color.parseColor("#FF4CA0"));
                    } else {
                        csView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white_50));
                    }
                    // A null reward entry is shown as an empty line instead of failing.
                    text = (TextUtils.isEmpty(text) ? "" : text);
                    csView.setText(text);
                    holder.flipperView.addView(view);
                }
            }
            // With a single reward the flipper stops, so that text stays put; with two or more it
            // cycles through them.
            if(rewardList.size()==1){
                holder.flipperView.stopFlipping();
            }else{
                holder.flipperView.startFlipping();
            }

        } else {
            holder.flipperView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every row view once, when the holder is created. Each ID must exist in both the
     * home and the regular layouts, because either one may be inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View        itemLayout;
        ImageView   iconView;
        ImageView   rightArrow;
        ImageView   lockView;
        ImageView   lineView;
        ImageView   progressView;
        TextView    nameView;
        ViewFlipper flipperView;

        ViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.rl_item);
            iconView = view.findViewById(com.zq.ms.R.id.iv_icon);
            rightArrow = view.findViewById(R.id.iv_right);
            lockView = view.findViewById(R.id.iv_lock);
            lineView = view.findViewById(R.id.iv_line);
            progressView = view.findViewById(R.id.iv_progress);
            nameView = view.findViewById(R.id.tv_name);
            flipperView = view.findViewById(R.id.viewFlipper);
        }
    }
}
