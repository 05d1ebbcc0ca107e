package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ChatEventReporter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.more.view.WatchNewActivity;
import com.obdario.config.switches.DynamicModuleManager;

import me.drakeet.multitype.ItemViewBinder;

public class MeNavBinder extends ItemViewBinder<MeNavBean, MeNavBinder.ViewHolder> {

    private int size62 =DensityUtils.dpToPxInt(ApplicationBase.instance, 62);;
    private int size11 = DensityUtils.dpToPxInt(ApplicationBase.instance, 11);
    private int width = CommonUtils.getScreenWidthPixels();
    private Context mContext;
    private boolean newStyle = true;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeNavBean item) {
        this.width         = DeviceInfoUtils.getScreenWidth();
        this.mContext       = holder.itemView.getContext();
        holder.iv_red_point.setVisibility(View.GONE);
        holder.tv_new_count.setVisibility(View.GONE);

       
        holder.tv_text.setText(TextUtils.isEmpty(item.getText()) ? "" : item.getText());

        //设置图标
        setLocalImage(holder, item);

        //设置位置
        setPosition(holder);

        if (newStyle) {
            holder.ll_me_nav.setBackgroundResource(R.drawable.transparent);
        }else {
            holder.ll_me_nav.setBackgroundResource(R.drawable.me_nav_selector);
        }

        holder.ll_me_nav.setOnClickListener(mOnClickListener);
        holder.ll_me_nav.setTag(item);
        holder.new_style_icon.setVisibility(View.GONE);

        if ("blog".equals(item.getType())) {

            int newCount = ApplicationBase.blogNotice.getNewCount();
            if (newCount > 0) {
                CommonUtils.setUnreadBadge(holder.tv_new_count, newCount);
            } else {
                if (ApplicationBase.blogNotice.getNewDynamicCount() > 0) {
                    holder.iv_red_point.setVisibility(View.VISIBLE);
                } else {
                    handleRedPoint(holder, item);
                }
            }
        } else if ("me_blog".equals(item.getType())) {

            int newCount = ApplicationBase.blogNotice.getNewCount();
            if (newCount > 0 && DynamicModuleManager.getInstance().shouldShowNotify("me_nav")) {
                CommonUtils.setUnreadBadge(holder.tv_new_count, newCount);
            }
        } else if ("watchman".equals(item.getType())) {
            int num = PreferenceStore.getInstance().getIntValue("me_ME_NAV_RED_POINT_" + item.getType() + UserSession.getInstance().getUserId(), 0);
            if (num > 0) {
                CommonUtils.setUnreadBadge(holder.tv_new_count, num);
            } else {
                handleRedPoint(holder, item);
            }
        } else if ("payment".equals(item.getType())) {
            int num = RechargeManager.getInstance().getPaymentBadgeCount();
            if (num > 0) {
                CommonUtils.setUnreadBadge(holder.tv_new_count, num);
            } else {
                handleRedPoint(holder, item);
            }
        }else if ("CP".equals(item.getType())) {
            int num = PreferenceStore.getInstance().getIntValue("me_ME_NAV_CP_" + UserSession.getInstance().getUserId(), 0);
            if (num > 0) {
                CommonUtils.setUnreadBadge(holder.tv_new_count, num);
            } else {
                handleRedPoint(holder, item);
            }
        } else {
            handleRedPoint(holder, item);
        }
    }

    private void handleRedPoint(@NonNull ViewHolder holder, @NonNull MeNavBean item) {
        if (item.getNewPoint() > 0) {
            holder.iv_red_point.setVisibility(View.VISIBLE);
        } else {
            if ("CP".equals(item.getType())) {
                if ("1".equals(PreferenceStore.getInstance().getString("me_ME_NAV_CP_RED_NEW_POINT", "0"))
                      && "0".equals(PreferenceStore.getInstance().getString("me_ME_NAV_CP_RED_NEW_POINT_CLICK", "0"))) {
                    holder.new_style_icon.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_me_nav) {
                MeNavBean tag = (MeNavBean) v.getTag();
                if (tag == null) {
                    return;
                }

                if ("watchman".equals(tag.getType())) {
                    Intent intent = new Intent(mContext, WatchNewActivity.class);
                    if (PreferenceStore.getInstance().getBoolean("me_ME_NAV_WATCH_ME_" + UserSession.getInstance().getUserId(), false)) {
                        intent.putExtra("position", 1);
                    }
                    mContext.startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(tag.getTag())) {
                        if (tag.getTag().startsWith("obdario://payment")) {
                            AnalyticsHelper.onEvent(AnalyticsHelper.paySccz);
                            ChatEventReporter.eventFlags = 8453;
                        }
                        NavigationHelper.handleUrl(tag.getTag(), mContext);
                    }
                }
                if (!TextUtils.isEmpty(tag.getType())) {
                    switch (tag.getType()) {
                        case "payment":// 充值
                            AnalyticsHelper.onEvent(AnalyticsHelper.meCz);
                            RechargeManager.getInstance().resetBadgeCount();
                            setInteger("visitor_new_payment", tag.getNewPoint());
                            break;
                        case "watchman":// 谁香过我
                            AnalyticsHelper.onEvent(AnalyticsHelper.meSh);
                            PreferenceStore.getInstance().putInt("me_ME_NAV_RED_POINT_" + tag.getType() + UserSession.getInstance().getUserId(), 0);
                            PreferenceStore.getInstance().putBoolean("me_ME_NAV_WATCH_ME_" + UserSession.getInstance().getUserId(), false);
                            setInteger("visitor_new_watchman", tag.getNewPoint());
                            break;
                        case "income":// 收益
                            AnalyticsHelper.onEvent(AnalyticsHelper.meSy);
                            setInteger("visitor_new_income", tag.getNewPoint());
                            break;
                        case "family":// 家族金主
                            AnalyticsHelper.onEvent(AnalyticsHelper.meJz);
                            break;
                        case "share":// 邀请好友
                            break;
                        case "blog":// 我的动态
                            ApplicationBase.blogNotice.setShowRedDot(false);
                            ApplicationBase.blogNotice.setAvatar("");
                            break;
                        case "me_blog":// 需求
                            break;
                        case "CP":// CP
                            if ("1".equals(PreferenceStore.getInstance().getString("me_ME_NAV_CP_RED_NEW_POINT", "0"))) {
                                PreferenceStore.getInstance().putString("me_ME_NAV_CP_RED_NEW_POINT_CLICK", "1");
                            }
                            break;
                    }
                }
            }
        }

        private void setInteger(String key, int value) {
            if (value <= 0) {
                return;
            }
            PrefsStore.saveInt(key, value);
        }
    };

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_me_nav, parent, false);
        return new ViewHolder(root);
    }


    /**
     * 设置本地图标
     *
     * @param holder
     * @param item
     */
    private void setLocalImage(@NonNull ViewHolder holder, @NonNull MeNavBean item) {
        String icon = item.getIcon();
        if(StringUtils2.isBlank(icon)){
            icon = "";
        }
        if (!TextUtils.isEmpty(item.getType())) {
            switch (item.getType()) {
                case "watchman":// 谁香过我
                    ImageLoadHelper.getInstance().loadImageOrDefault(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.my_guard_icon);
                    break;
                case "income":// 收益
                    ImageLoadHelper.getInstance().loadImageOrDefault(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.my_profit_icon);
                    break;
                case "family":// 家族金主
                    ImageLoadHelper.getInstance().loadImageOrDefault(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.my_family_icon);
                    break;
                case "share":// 邀请好友
                    ImageLoadHelper.getInstance().loadImageOrDefault(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.my_invitation_icon);
                    break;
                case "blog":// 我的动态
                    ImageLoadHelper.getInstance().loadImageOrDefault(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.my_dynamic_icon);
                    break;
                case "me_blog":// 需求
                    ImageLoadHelper.getInstance().loadImageOrDefault(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.my_dynamic_icon);
                    break;
                case "payment":// 充值
                    ImageLoadHelper.getInstance().loadImageOrDefault(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.my_paycheck_icon);
                    break;
                case "CP":// cp
                    ImageLoadHelper.getInstance().loadImageOrDefault(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.my_cp_icon);
                    break;
                default:
                    ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon);
                    break;
            }
        } else {
            ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon);
        }
    }

    /**
     * 设置位置
     *
     * @param holder
     */
    private void setPosition(@NonNull ViewHolder holder) {
        int count = getAdapter().getItems().size();
        int sub = (width - size11 * 2) / count - size62;
        int spaceWidth = (((width - size11 * 2) - size62 * count) / (count - 1));
        ViewGroup.MarginLayoutParams params = (GridLayoutManager.LayoutParams) holder.ll_me_nav.getLayoutParams();

        switch (getPosition(holder)) {
            case 0:
                params.leftMargin = 0;
                params.rightMargin = sub;
                break;
            default:
                if (getPosition(holder) == count - 1) {
                    params.leftMargin = sub;
                    params.rightMargin = 0;
                } else {
                    params.leftMargin = spaceWidth * getPosition(holder) - sub * getPosition(holder);
                    params.rightMargin = sub * (getPosition(holder) + 1) - spaceWidth * getPosition(holder);
                }
                break;
        }
        holder.ll_me_nav.setLayoutParams(params);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private ImageView iv_red_point;

        private TextView tv_text;
        private ImageView new_style_icon;
        private TextView tv_new_count;
        private LinearLayout ll_me_nav;
        private LinearLayout item_info_ll;

        ViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(com.zq.ms.R.id.iv_icon);
            iv_red_point = itemView.findViewById(R.id.iv_red_point);
            tv_text = itemView.findViewById(com.zq.ms.R.id.tv_text);
            tv_new_count = itemView.findViewById(R.id.tv_new_count);
            new_style_icon = itemView.findViewById(R.id.new_style_icon);
            ll_me_nav = itemView.findViewById(R.id.ll_me_nav);
            item_info_ll = itemView.findViewById(R.id.item_info_ll);
        }
    }

}
