/*
 * Binds audio and call setting rows in a RecyclerView list and handles taps on them. convert first
 * hides every status view, then for each item key shows only what that key needs: a status label
 * and arrow for voip, the floating overlay and background start, a checkbox for the permanent
 * notice, or just an arrow for other keys. Each row gets an AudioSettingClickListener that passes
 * the tap back to onSettingClick together with that row's views, so the click path can repaint
 * them. State comes from ApplicationBase user info and config, the overlay permission, NetworkUtil
 * and two preference stores; taps write back to those stores.
 */
package com.obdario.more.adapter;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AudioSettingItemBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NetworkUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.more.view.AudioSettingActivity;
import com.obdario.view.activity.BindMobileActivity;

import java.util.List;

public class AudioSettingAdapter extends BaseQuickAdapter<AudioSettingItemBean, BaseViewHolder> {

    /**
     * Renders the optional tips text, which can hold animated faces, into the tips TextView.
     */
    private FaceGifHelper faceGifHelper;
    /**
     * Chooses how the arrow is hidden once a state is on. INVISIBLE keeps the arrow's space and
     * uses a 9dp status margin; GONE frees the space and uses 18dp. Read by both update helpers.
     */
    private boolean       invisibleWhenHidden;

    public AudioSettingAdapter(@Nullable List<AudioSettingItemBean> data, FaceGifHelper faceGifHelper) {
        super(R.layout.item_audio_setting, data);
        this.faceGifHelper = faceGifHelper;
    }

    public void setInvisibleWhenHidden(boolean invisibleWhenHidden) {
        this.invisibleWhenHidden = invisibleWhenHidden;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioSettingItemBean item) {
        View rlParent = helper.getView(R.id.rl_parent);
        TextView tvTips = helper.getView(R.id.tv_setting_tips);
        CheckBox checkBox = helper.getView(R.id.cb_setting_item);
        TextView tvSetStatus = helper.getView(R.id.tv_setting_text);
        ImageView ivGo = helper.getView(R.id.iv_setting_next);
        View ivPoint = helper.getView(R.id.iv_voip_red_point);
        View llSetting = helper.getView(R.id.ll_setting);
        // Rows are recycled, so the container, the parent row and, below, every status view are
        // reset before each bind. Otherwise a row hidden for one item would stay hidden for the
        // next.
        llSetting.setVisibility(View.VISIBLE);
        rlParent.setVisibility(View.VISIBLE);
        llSetting.setTag(item);

        // A new listener is made on each bind, so a recycled row taps through to its current item
        // and its own views.
        llSetting.setOnClickListener(new AudioSettingClickListener(this, item, tvSetStatus, ivGo, checkBox, ivPoint));

        helper.setText(R.id.tv_setting_title, item.getTitle());

        if (StringUtils2.isNotEmpty(item.getTips())) {
            tvTips.setVisibility(View.VISIBLE);
            faceGifHelper.loadAndDisplayGif(item.getTips(), tvTips, item.getTips(), null, null, true);
        } else {
            tvTips.setVisibility(View.GONE);
        }

        // Every status view starts hidden, so each case below only has to turn on its own views.
        checkBox.setVisibility(View.GONE);
        tvSetStatus.setVisibility(View.GONE);
        ivGo.setVisibility(View.GONE);
        ivPoint.setVisibility(View.GONE);

        if (StringUtils2.isNotEmpty(item.getKey())) {

            // 按设置项类型展示状态
            switch (item.getKey()) {

                case "voip":

                    ivGo.setVisibility(View.VISIBLE);
                    tvSetStatus.setVisibility(View.VISIBLE);
                    updateVoipState(tvSetStatus, ivPoint);
                    break;

                // updateFloatingState sets the label and arrow itself, from the current overlay
                // permission.
                case "floating":

                    updateFloatingState(tvSetStatus, ivGo);
                    break;

                case "permanent":

                    checkBox.setVisibility(View.VISIBLE);
                    tvSetStatus.setVisibility(View.GONE);
                    ivGo.setVisibility(View.GONE);
                    // When the float config is null, the checkbox is shown but its checked state
                    // is left as it was.
                    AfterBean.SettingFloatItem setting_float_item = ApplicationBase.getAfterBean().getSetting_float_item();
                    if (setting_float_item != null) {
                        // "1" and "2" both show the item and differ only in the default. For
                        // example, "1" with no stored value gives a checked box and "2" an
                        // unchecked one. The per-user key is the same one onSettingClick writes.
                        if ("1".equals(setting_float_item.getPermanent_tips_enable()) || "2".equals(setting_float_item.getPermanent_tips_enable())) {
                            boolean defChecked = "1".equals(ApplicationBase.getAfterBean().getSetting_float_item().getPermanent_tips_enable());
                            checkBox.setChecked(PreferenceStore.getInstance().getBoolean4("me_NOTICE_SETTING_USER_" + UserSession.getInstance().getUserId(), defChecked));
                        } else {
                            // Any other config value hides the whole setting container for this
                            // row.
                            llSetting.setVisibility(View.GONE);
                        }
                    }
                    break;

                case "background_start":
                    // A state of 0 is treated as on. Any value other than 0 or -1 is treated as
                    // off.
                    int netWorkState = NetworkUtil.getState();
                    if (netWorkState == -1) {
                        // 不支持时隐藏该项
                        rlParent.setVisibility(View.GONE);
                    } else {
                        updateBackgroundState(netWorkState == 0, tvSetStatus, ivGo);
                    }
                    break;

                default:
                    ivGo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by AudioSettingClickListener with the views captured at bind time and the clicked
     * view, which supplies the Context for navigation. Items with an empty key do nothing.
     */
    public void onSettingClick(AudioSettingItemBean item, TextView tvSetStatus, ImageView ivGo, CheckBox checkBox, View ivPoint, View view) {
        if (StringUtils2.isNotEmpty(item.getKey())) {

            // 按设置项类型处理点击
            switch (item.getKey()) {
                case "voip":

                    // When this check is true the method returns at once, so no navigation
                    // happens, the clicked flag is not stored and the red point stays.
                    if (CommonUtils.isLocationRequestDue()) {
                        return;
                    }
                    // With a mobile number on the account, the item's tag is opened as a route.
                    // Without one, the user is sent to bind a phone first.
                    if (StringUtils2.isNotEmptyValue(ApplicationBase.getUserInfo().getMobile())) {
                        if (StringUtils2.isNotEmptyValue(item.getTag())) {
                            NavigationHelper.handleUrl(item.getTag(), mContext);
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, BindMobileActivity.class));
                    }
                    // Storing voip_clicked keeps the red point hidden on later binds, because
                    // updateVoipState reads this flag.
                    PrefsStore.commitBoolean("voip_clicked", true);
                    ivPoint.setVisibility(View.GONE);
                    break;

                case "floating":

                    // Re-checking here also refreshes the row's label and arrow. Navigation to the
                    // tag happens only while the permission is still denied.
                    if (!updateFloatingState(tvSetStatus, ivGo)) {
                        NavigationHelper.handleUrl(item.getTag(), view.getContext());
                    }
                    break;

                case "permanent":

                    // Flips the box and saves the new value under the same per-user key that
                    // convert reads, so a rebind shows the choice.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        PreferenceStore.getInstance().putBoolean("me_NOTICE_SETTING_USER_" + UserSession.getInstance().getUserId(), false);
                    } else {
                        checkBox.setChecked(true);
                        PreferenceStore.getInstance().putBoolean("me_NOTICE_SETTING_USER_" + UserSession.getInstance().getUserId(), true);
                    }
                    break;

                case "background_start":
                    int netWorkState = NetworkUtil.getState();
                    if (netWorkState == 0) {
                        // 已开启，无需跳转
                    } else if (netWorkState == -1) {
                        // 不支持，该项已隐藏
                    } else {

                        // An item with an animation opens the guide dialog through the activity;
                        // otherwise its tag is opened as a route.
                        if (StringUtils2.isNotEmpty(item.getAnimation())) {
                            openSettingDetail(item);
                        } else {
                            NavigationHelper.handleUrl(item.getTag(), view.getContext());
                        }
                    }

                    break;

                default:

                    if (StringUtils2.isNotEmpty(item.getAnimation())) {
                        openSettingDetail(item);
                    } else {
                        NavigationHelper.handleUrl(item.getTag(), view.getContext());
                    }
                    break;
            }
        }
    }

    /**
     * VOIP 开关状态
     */
    private void updateVoipState(TextView tvSetStatus, View ivPoint) {
        // With no user info the label is left as it was.
        if (ApplicationBase.getUserInfo() != null) {
            if (ApplicationBase.getUserInfo().getVoip_switch() == 1) {
                tvSetStatus.setText("已开启");
                tvSetStatus.setTextColor(tvSetStatus.getContext().getResources().getColor(R.color.common_c_999999));
            } else {
                tvSetStatus.setText("未开启");
                tvSetStatus.setTextColor(tvSetStatus.getContext().getResources().getColor(R.color.common_c_red));
                // The red point shows only while voip is off and the item has never been tapped.
                if (PrefsStore.getBoolean("voip_clicked", false)) {
                    ivPoint.setVisibility(View.GONE);
                } else {
                    ivPoint.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 交给设置页展示该设置项的引导
     */
    private void openSettingDetail(AudioSettingItemBean item) {
        // Only AudioSettingActivity can show the guide; under any other Context a tap on such an
        // item does nothing.
        if (mContext instanceof AudioSettingActivity) {
            ((AudioSettingActivity) mContext).showAnimationDialog(item);
        }
    }

    /**
     * 悬浮窗权限 开启状态
     */
    private boolean updateFloatingState(TextView tvSetStatus, ImageView ivNext) {
        // The cast requires the status view to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvSetStatus.getLayoutParams();

        // Before Android 6.0 there is no runtime overlay permission, so it counts as granted and
        // the method falls through to the "on" state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The check uses the application instance, so it does not depend on the row's Context.
            if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
                tvSetStatus.setText("未开启");
                tvSetStatus.setTextColor(tvSetStatus.getContext().getResources().getColor(R.color.common_c_red));
                tvSetStatus.setVisibility(View.VISIBLE);
                params.rightMargin = DensityUtils.dip2px(tvSetStatus.getContext(), 9);
                tvSetStatus.setLayoutParams(params);
                ivNext.setVisibility(View.VISIBLE);
                // Returns false when the permission is denied, which tells onSettingClick to open
                // the settings route.
                return false;
            }
        }
        tvSetStatus.setText("已开启");
        tvSetStatus.setVisibility(View.VISIBLE);
        tvSetStatus.setTextColor(tvSetStatus.getContext().getResources().getColor(R.color.common_c_999999));

        // For example, with invisibleWhenHidden false the arrow is GONE and the label gets an 18dp
        // right margin to take its place.
        if (invisibleWhenHidden) {
            ivNext.setVisibility(View.INVISIBLE);
            params.rightMargin = DensityUtils.dip2px(tvSetStatus.getContext(), 9);
        } else {
            ivNext.setVisibility(View.GONE);
            params.rightMargin = DensityUtils.dip2px(tvSetStatus.getContext(), 18);
        }

        tvSetStatus.setLayoutParams(params);
        return true;
    }

    /**
     * 后台启动 开启状态
     */
    private boolean updateBackgroundState(boolean state, TextView tvSetStatus, ImageView ivNext) {
        // Same layout as updateFloatingState, except the on/off state is passed in rather than
        // read here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvSetStatus.getLayoutParams();

        // The "off" state keeps the arrow visible with a 9dp margin and returns early, so the
        // block below only runs for the "on" state.
        if (!state) {
            tvSetStatus.setText("未开启");
            tvSetStatus.setTextColor(tvSetStatus.getContext().getResources().getColor(R.color.common_c_red));
            tvSetStatus.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            params.rightMargin = DensityUtils.dip2px(tvSetStatus.getContext(), 9);
            tvSetStatus.setLayoutParams(params);
            return false;
        } else {
            tvSetStatus.setText("已开启");
            tvSetStatus.setTextColor(tvSetStatus.getContext().getResources().getColor(R.color.common_c_999999));
            tvSetStatus.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.GONE);
        }

        // Overrides the arrow visibility set in the else branch above, so only invisibleWhenHidden
        // decides how the arrow is hidden.
        if (invisibleWhenHidden) {
            ivNext.setVisibility(View.INVISIBLE);
            params.rightMargin = DensityUtils.dip2px(tvSetStatus.getContext(), 9);
        } else {
            ivNext.setVisibility(View.GONE);
            params.rightMargin = DensityUtils.dip2px(tvSetStatus.getContext(), 18);
        }

        tvSetStatus.setLayoutParams(params);
        return true;
    }

}
