/*
 * Binds the rows of a menu list from MeMenuBean: a title, an icon with a per-type drawable, and
 * either a ViewFlipper of task entries for type "task" or a subtext with an optional sized
 * sub-icon, plus a new-count badge with visitor avatar and a red dot. Every row shares one click
 * listener that reads the bean back from the row's tag, opens a screen by type or routes the
 * bean's tag through NavigationHelper, then records analytics and red-point counts. The context of
 * the most recently bound row is kept in mContext, which handleTaskScroll and the listener use, so
 * a bind must happen before either runs.
 */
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
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.TaskBean;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.ring.activity.RingStoreActivity;
import com.obdario.view.activity.VisitorRecordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class MeMenuBinder extends ItemViewBinder<MeMenuBean, MeMenuBinder.ViewHolder> {

    public static final String TAG = "MeMenuBinder";

    /**
     * Context of the last bound row; the click listener starts most activities from it rather than
     * from the clicked view, the nobility screen being the exception.
     */
    private Context mContext;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean meMenuBean) {

        mContext = holder.itemView.getContext();

        holder.tv_text.setText(TextUtils.isEmpty(meMenuBean.getText()) ? "" : meMenuBean.getText());
        setLocalImage(holder, meMenuBean);
        // Hidden on every bind because holders are recycled; only a prop_shop row with goods data
        // turns it back on further down.
        holder.newGoodsTipsTv.setVisibility(View.GONE);
        // Task rows swap the subtext area for the flipper, which handleTaskScroll refills from the
        // bean's task list.
        if ("task".equals(meMenuBean.getType())) {  //任务

            holder.viewFlipper.setVisibility(View.VISIBLE);
            holder.ll_sub.setVisibility(View.GONE);
            handleTaskScroll(holder,meMenuBean);

        } else {

            holder.viewFlipper.setVisibility(View.GONE);
            holder.ll_sub.setVisibility(View.VISIBLE);
            holder.tv_subtext.setText(TextUtils.isEmpty(meMenuBean.getSubtext()) ? "" : meMenuBean.getSubtext());

            // A sub-icon URL makes the icon visible and resizes it by type before loading; with no
            // URL the icon is hidden.
            if (!TextUtils.isEmpty(meMenuBean.getSubicon())) {
                holder.iv_subicon.setVisibility(View.VISIBLE);
                // The cast requires iv_subicon's parent in item_me_menu to be a LinearLayout.
                // Margins are reset to 0 first so a recycled holder does not keep the share row's
                // 1 dp top margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iv_subicon.getLayoutParams();
                layoutParams.rightMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 0);
                layoutParams.topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 0);
                // Each listed type gets its own width and height in dp; every other type,
                // including an empty one, falls to the 23 by 23 dp size.
                if ("share".equals(meMenuBean.getType())) {
                    layoutParams.width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 13f);
                    layoutParams.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 16f);
                    layoutParams.topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 1f);
                }else if ("ring".equals(meMenuBean.getType())) {

                    layoutParams.width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 26.5f);
                    layoutParams.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 21);
                }else if ("car".equals(meMenuBean.getType())) {
                    layoutParams.width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 25f);
                    layoutParams.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 19.5f);
                }else if ("nobility".equals(meMenuBean.getType())) {
                    layoutParams.width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 21f);
                    layoutParams.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 19);
                }else if ("super_name".equals(meMenuBean.getType())) {
                    layoutParams.width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 19f);
                    layoutParams.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 19);
                }else {
                    layoutParams.width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 23);
                    layoutParams.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 23);
                }
                // The params object was changed in place, and setting it back is what makes the
                // view lay out at the new size.
                holder.iv_subicon.setLayoutParams(layoutParams);
                // Universal Image Loader fetches the URL asynchronously into the view using the
                // shared RGB565 options.
                ImageLoader.getInstance().displayImage(meMenuBean.getSubicon(), holder.iv_subicon, AppConstants.RGB565_OPTIONS);
            } else {
                holder.iv_subicon.setVisibility(View.GONE);
            }

            // 显示最新道具商店商品信息
            if ("prop_shop".equals(meMenuBean.getType()) && (meMenuBean.getGoodsBean() != null)) {
                holder.newGoodsTipsTv.setVisibility(View.VISIBLE);
                holder.newGoodsTipsTv.setText(meMenuBean.getGoodsBean().getText());
                holder.newGoodsTipsTv.setTextColor(ColorUtils2.parseColor(meMenuBean.getGoodsBean().getColor()));
            }
        }

        // The divider is hidden for every row.
        holder.view_divider.setVisibility(View.GONE);

        // One listener instance serves all rows; it identifies the tapped row by reading this tag
        // back on click.
        holder.rel_me_menu.setOnClickListener(mOnClickListener);
        holder.rel_me_menu.setTag(meMenuBean);

        // The avatar starts hidden and is shown only when the new count is positive and a visitor
        // header URL exists.
        holder.user_header.setVisibility(View.GONE);

        // 新增数量及访客头像
        if (meMenuBean.getNewCount() > 0) {
            holder.tv_new_count.setVisibility(View.VISIBLE);
            // Example: a new count of 3 shows "+3".
            holder.tv_new_count.setText("+" + meMenuBean.getNewCount());
            if (StringUtils2.isNotEmpty(meMenuBean.getVisitorHeader())){
                holder.user_header.setVisibility(View.VISIBLE);

                // When the bean's nobility level parses to a positive number, or the current
                // user's nobility info has image info, the avatar is loaded without any transform;
                // otherwise it is loaded with the rounded-corner transform and the
                // ms_common_def_header drawable. The same condition decides in the click listener
                // whether a nobility tap opens MyNobleActivity.
                if (StringUtils2.toInt(meMenuBean.getNobility_level()) > 0 ||
                        (ApplicationBase.getUserInfo().getNobility_info() != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getNobility_info().getImg_info()))) {
                    ImageLoadHelper.getInstance().loadImage(holder.user_header.getContext(), (Object) StringUtils2.nullToEmpty(meMenuBean.getVisitorHeader()), (ImageView)holder.user_header);
                }else {
                    ImageLoadHelper.getInstance().loadImage(holder.user_header.getContext(), StringUtils2.nullToEmpty(meMenuBean.getVisitorHeader()), holder.user_header, 25, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 25), ImageLoadHelper.TRANSFORM_ROUNDED_CORNERS, R.drawable.ms_common_def_header, null);
                }

            }else {
                holder.user_header.setVisibility(View.GONE);
            }

        } else {
            holder.tv_new_count.setVisibility(View.GONE);
        }

        // The red dot shows for any positive newPoint, the same value the click listener stores
        // through setInteger.
        if (meMenuBean.getNewPoint() > 0) {
            holder.iv_red_point.setVisibility(View.VISIBLE);
        } else {
            holder.iv_red_point.setVisibility(View.GONE);
        }

        AppLogs.log(TAG, "getType==" + meMenuBean.getType() + "getNewCount==" + meMenuBean.getNewCount());
    }

    /**
     * Rebuilds the flipper's pages: all old children are removed first, because a recycled holder
     * still holds the pages of its previous task row, then one me_menu_scroll view is inflated per
     * TaskBean in list order. A null or empty task list leaves the flipper empty.
     */
    private void handleTaskScroll(@NonNull ViewHolder holder, @NonNull MeMenuBean meMenuBean) {

        holder.viewFlipper.removeAllViews();
        if (meMenuBean.getTasklist() != null && meMenuBean.getTasklist().size() > 0) {
            for (int index = 0; index < meMenuBean.getTasklist().size(); index++) {
                TaskBean taskBean = meMenuBean.getTasklist().get(index);

                // Inflated with no parent and added without params, so each page takes the
                // flipper's default layout params; it relies on mContext, which onBindViewHolder
                // assigns before calling this method.
                View view = LayoutInflater.from(mContext).inflate(R.layout.me_menu_scroll, null);
                TextView tv_text = view.findViewById(R.id.tv_subtext);
                ImageView iv_icon = view.findViewById(R.id.iv_subicon);
                tv_text.setText(TextUtils.isEmpty(taskBean.getName()) ? "" : taskBean.getName());

                if (!TextUtils.isEmpty(taskBean.getIcon())) {
                    iv_icon.setVisibility(View.VISIBLE);
                    // The cast requires the icon's parent in me_menu_scroll to be a LinearLayout.
                    // Style type "1" gets an 18 by 18 dp icon; any other value, including null,
                    // gets 13 by 16 dp.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_icon.getLayoutParams();
                    if ("1".equals(taskBean.getStyle_type())) {
                        layoutParams.width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 18);
                        layoutParams.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 18);
                    } else {
                        layoutParams.width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 13);
                        layoutParams.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 16);
                    }
                    iv_icon.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().displayImage(taskBean.getIcon(), iv_icon, AppConstants.RGB565_OPTIONS);
                } else {
                    iv_icon.setVisibility(View.GONE);
                }
                holder.viewFlipper.addView(view);
            }
        }
    }

    /**
     * Loads the row's main icon from its URL, passing a local drawable resource for the nine
     * listed types; a null or empty icon becomes "" before loading, and rows with an empty type or
     * any other type, such as prop_shop or super_name, use the overload without a drawable. The
     * (Object) cast selects the ImageLoadHelper overload that takes the source as Object.
     */
    private void setLocalImage(@NonNull ViewHolder holder, @NonNull MeMenuBean meMenuBean) {

        String icon = meMenuBean.getIcon();

        if (StringUtils2.isEmpty(icon)){
            icon = "";
        }

        if (!TextUtils.isEmpty(meMenuBean.getType())) {

            switch (meMenuBean.getType()) {
                case "verify":
                    ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.my_list_certified_icon);
                    break;
                case "feedback":
                    ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.xm_my_list_feedback_icon);
                    break;
                case "nobility":
                    ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.xm_my_list_vip_icon);
                    break;
                case "settings":
                    ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.xm_my_list_set_icon);
                    break;
                case "share":
                    ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.xm_my_list_charge_icon);
                    break;
                case "task":
                    ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.xm_my_list_task_icon);
                    break;
                case "visit":
                    ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.xm_my_list_records_icon);
                    break;
                case "car":
                    ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.xm_my_list_car_icon);
                    break;
                case "ring":
                    ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon, R.drawable.xm_my_list_ring_icon);
                    break;
                default:
                    ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon);
                    break;
            }
        }else {
            ImageLoadHelper.getInstance().loadImage(holder.iv_icon.getContext(), (Object) icon, holder.iv_icon);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_me_menu, parent, false);
        return new ViewHolder(root);
    }

    /**
     * tv_text and iv_icon are looked up with ids from com.zq.ms.R and the rest with the app's R;
     * an id missing from item_me_menu leaves its field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_text;
        TextView tv_subtext;
        ImageView iv_icon;
        ImageView iv_subicon;
        View view_divider;
        LinearLayout rel_me_menu;
        TextView tv_new_count;
        ImageView iv_red_point;
        ViewFlipper viewFlipper;
        CircleImageView user_header;
        TextView newGoodsTipsTv;

        LinearLayout ll_sub;

        ViewHolder(View itemView) {

            super(itemView);
            tv_text = itemView.findViewById(com.zq.ms.R.id.tv_text);
            tv_subtext = itemView.findViewById(R.id.tv_subtext);
            iv_icon = itemView.findViewById(com.zq.ms.R.id.iv_icon);
            iv_subicon = itemView.findViewById(R.id.iv_subicon);
            view_divider = itemView.findViewById(R.id.view_divider);
            rel_me_menu = itemView.findViewById(R.id.rel_me_menu);
            tv_new_count = itemView.findViewById(R.id.tv_new_count);
            iv_red_point = itemView.findViewById(R.id.iv_red_point);
            viewFlipper = itemView.findViewById(R.id.viewFlipper);
            ll_sub = itemView.findViewById(R.id.ll_sub);
            user_header = itemView.findViewById(R.id.user_header);
            newGoodsTipsTv = itemView.findViewById(R.id.new_goods_tips_tv);
        }
    }


    /**
     * Shared by every row. It acts only on taps on rel_me_menu and does two independent things in
     * order: it opens a screen or URL chosen by type, then records analytics and unread markers by
     * type.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int i = v.getId();
            if (i == R.id.rel_me_menu) {

                MeMenuBean meMenuBean = (MeMenuBean) v.getTag();
                // The tag is the bean set at bind time; a view without one ends the click here.
                if (meMenuBean == null) {
                    return;
                }

                //设置点击进入后的二级页面
                if ("visit".equals(meMenuBean.getType())) {//谁看过我
                    // Visit rows pass their menu text to VisitorRecordActivity as the "title"
                    // extra.
                    Intent intent = new Intent(mContext, VisitorRecordActivity.class);
                    intent.putExtra("title", meMenuBean.getText());
                    mContext.startActivity(intent);
                } else if ("car".equals(meMenuBean.getType())) {
                    //车库
                    mContext.startActivity(new Intent(mContext, CarStoreActivity.class));
                } else if ("nobility".equals(meMenuBean.getType()) && (StringUtils2.toInt(meMenuBean.getNobility_level()) > 0 ||
                        (ApplicationBase.getUserInfo().getNobility_info() != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getNobility_info().getImg_info())))) {
                    //VIP贵族
                    Intent intent = new Intent(v.getContext(), MyNobleActivity.class);
                    v.getContext().startActivity(intent);
                } else if ("ring".equals(meMenuBean.getType())) {
                    //铃声装扮
                    mContext.startActivity(new Intent(mContext, RingStoreActivity.class));
                } else if ("verify".equals(meMenuBean.getType())) {
                    //认证中心
                    mContext.startActivity(new Intent(mContext, AuthenticationCenterActivity.class));
                } else {
                    // Reached by every type not matched above, including nobility when the user
                    // fails the nobility condition. An empty tag does nothing; otherwise the menu
                    // text is first cached under common_key_title_feedback, then
                    // NavigationHelper.handleUrl handles the tag with mContext.
                    if (!TextUtils.isEmpty(meMenuBean.getTag())) {
                        Logger2.log(TAG, "标题:" + meMenuBean.getText());
                        CacheManager.getInstance().putString("common_key_title_feedback", meMenuBean.getText());
                        NavigationHelper.handleUrl(meMenuBean.getTag(), mContext);
                    }
                }

                // Runs after navigation whichever branch ran above; types absent from this switch
                // record nothing.
                if (!TextUtils.isEmpty(meMenuBean.getType())) {

                    switch (meMenuBean.getType()) {
                        case "verify":
                            AnalyticsHelper.onEvent(AnalyticsHelper.EVENT_MENU_VERIFY);
                            setInteger("red_point_verify", meMenuBean.getNewPoint());
                            break;
                        case "share":
                            AnalyticsHelper.onEvent(AnalyticsHelper.EVENT_MENU_SHARE);
                            setInteger("red_point_share", meMenuBean.getNewPoint());
                            break;
                        case "car":
                            AnalyticsHelper.onEvent(AnalyticsHelper.EVENT_MENU_CAR);
                            break;
                        case "feedback":
                            AnalyticsHelper.onEvent(AnalyticsHelper.EVENT_MENU_FEEDBACK);
                            setInteger("red_point_feedback", meMenuBean.getNewPoint());
                            break;
                        case "nobility":
                            AnalyticsHelper.onEvent(AnalyticsHelper.EVENT_MENU_NOBILITY);
                            setInteger("red_point_nobility", meMenuBean.getNewPoint());
                            break;
                        case "task":
                            AnalyticsHelper.onEvent(AnalyticsHelper.EVENT_MENU_TASK);
                            setInteger("red_point_task", meMenuBean.getNewPoint());
                            break;
                        case "settings":
                            AnalyticsHelper.onEvent(AnalyticsHelper.EVENT_MENU_SETTINGS);
                            setInteger("red_point_settings", meMenuBean.getNewPoint());
                            break;
                        case "super_name":
                            setInteger("super_name_red", meMenuBean.getNewPoint());
                            break;
                        case "prop_shop":
                            // The key includes the user id, so for user id 42 the count goes under
                            // props_stone_red42 and the goods id under props_stone_red42goods,
                            // keeping each account's values apart.
                            setInteger("props_stone_red" + UserSession.getInstance().getUserId(), meMenuBean.getNewPoint());
                            if (meMenuBean.getGoodsBean() != null) {
                                PreferenceStore.getInstance().put("props_stone_red" + UserSession.getInstance().getUserId() + "goods", meMenuBean.getGoodsBean().getGoods_id());
                            }
                            break;
                        case "visit":
                            AnalyticsHelper.onEvent(AnalyticsHelper.EVENT_MENU_VISIT);
                            //"我的"-"谁看过我" 设置未读数
                            PrefsStore.commitIntValue("visitor_new_count" + UserSession.getInstance().getUserId(), 0);
                            break;
                        case "ring":
                            AnalyticsHelper.onEvent(AnalyticsHelper.EVENT_MENU_RING);
                            break;
                    }
                }
            }
        }
    };

    /**
     * 存储红点数
     *
     * @param key
     * @param newPoint
     */
    private void setInteger(String key, int newPoint) {

        // Only positive counts are stored, so a row with newPoint 0 leaves any earlier stored
        // value in place; for example, share with newPoint 2 commits 2 under red_point_share,
        // while newPoint 0 commits nothing.
        if (newPoint <= 0) {
            return;
        }

        PrefsStore.commitIntValue(key, newPoint);

    }

}
