/*
 * Coordinates recharge popups for the process. It resolves a popup style from stored preferences
 * and the cached after-bean, picks matching popup data, and shows it as a
 * RechargeFragmentDialogCommon. saveRechargeConfig writes the normal popup JSON, the first-charge
 * popup and flag, and the gold count; getRechargeStyle, showRechargeByStyle and
 * shouldShowFirstCharge read those back. A per-user payment badge counter in PreferenceStore is
 * raised by onRechargeShow and zeroed by markPaymentRead, and each change is followed by event and
 * red-point refreshes. The product id set before a purchase is used once by jumpToRechargeSuccess.
 */
package com.obdario.recharge.manager;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.cache2.AppCacheDao;
import com.obdario.common.entity.PayCallBackDataBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.TabRedPointHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.more.view.RechargeSuccActivity;
import com.obdario.pay.model.RechargeData;
import com.obdario.pay.view.RechargeFragmentDialogCommon;
import com.obdario.recharge.key.RechargeKeys;

import org.json.JSONObject;

/**
 * 充值管理类
 * 
 * 功能包括：
 * - 充值弹窗显示
 * - 首充配置管理
 * - 红点管理
 * - 购买成功跳转
 */
public class RechargeManager {
    
    /** 充值弹窗样式定义 */
    public interface RechargeStyle {
        /** 默认样式 */
        String STYLE_DEFAULT = "1";
        /** 普通充值样式 */
        String STYLE_NORMAL = "1";
        /** 新版普通充值样式 */
        String STYLE_NEW_NORMAL = "2";
        /** 首充新样式 */
        String STYLE_FIRST_NEW = "3";
        /** 空字符串，用于判断默认值 */
        String STYLE_EMPTY = "";
    }
    
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile RechargeManager instance;
    /**
     * Set by setProductId and reset to "" once jumpToRechargeSuccess has started the success
     * screen.
     */
    private String productId;
    public int badgeCount = 0;
    /** 最近一次请求充值挽留弹窗的页面（hashCode），结果回来时只由它显示 */
    public int popupShowCount;
    
    /**
     * Private so the only instance comes from getInstance.
     */
    private RechargeManager() {}
    
    /**
     * 获取单例实例
     */
    public static RechargeManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (RechargeManager.class) {
                if (instance == null) {
                    instance = new RechargeManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 显示充值弹窗
     * 
     * @param activity 组件活动实例
     * @param rechargeData 充值数据模型
     * @param tag 标记标识符
     * @param showServiceNotice 传给弹窗的保持打开设置
     * @param listener 弹窗监听器
     */
    public void showRechargeDialog(FragmentActivity activity, RechargeData rechargeData, String tag, boolean showServiceNotice, BaseDialog.DialogCallback listener) {
        // Null data shows nothing and the listener is never attached.
        if (rechargeData == null) {
            return;
        }
        
        RechargeFragmentDialogCommon dialog = new RechargeFragmentDialogCommon();
        // The back key and outside taps cannot dismiss the dialog, so only its own controls close
        // it.
        dialog.setBackKeyCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setRechargeData(rechargeData);
        dialog.setPopupId(tag);
        dialog.setKeepOpen(showServiceNotice);
        dialog.setDismissListener(listener);
        
        // Each call opens a fresh transaction on the activity's support fragment manager and tags
        // the dialog with its class name.
        dialog.showDialog(activity.getSupportFragmentManager().beginTransaction(), RechargeFragmentDialogCommon.class.getName());
    }
    
    /**
     * 获取首次充值提示文本
     * 根据首充样式设置返回相应的提示文本
     * 
     * @return 首次充值提示文本，如果不满足条件则返回空字符串
     */
    public String getFirstChargeText() {
        // The text is returned only when the first-charge style resolves to "2" or "3".
        // getRechargeStyle already falls back to "1" when no first-charge popup is cached, so the
        // text appears only alongside usable popup data.
        String data2 = getRechargeStyle(true);
        if (RechargeStyle.STYLE_NEW_NORMAL.equals(data2) || RechargeStyle.STYLE_FIRST_NEW.equals(data2)) {
            return ApplicationBase.getAfterBean().getFirst_new_charge();
        }
        return "";
    }
    
    /**
     * 获取支付红点数量
     * 
     * @return 红点数量
     */
    public int getPaymentBadgeCount() {
        // 检查是否启用红点提示
        if ("0".equals(ApplicationBase.getAfterBean().getMe_payment_badge())) {
            return 0;
        }
        // The key is per user: a fixed prefix plus the user id, defaulting to 0. When
        // me_payment_badge is "0", the count reads as 0 whatever is stored.
        return PreferenceStore.getInstance().getIntValue("me_ME_NAV_RED_POINT_payment" + UserSession.getInstance().getUserId(), 0);
    }
    
    /**
     * 更新支付红点数量
     * 红点计数加一并发送事件、刷新红点
     */
    public void incrementBadgeCount() {
        // 检查是否启用红点提示
        if ("0".equals(ApplicationBase.getAfterBean().getMe_payment_badge())) {
            return;
        }
        
        // 获取当前红点数量并增加
        int currentCount = getPaymentBadgeCount();
        // This is a read-then-write; for example, a stored 2 becomes 3. The write is asynchronous
        // and is followed by the me_EVENT_CODE_013 event and a red-point refresh.
        int newCount = currentCount + 1;
        // 保存新的红点数量
        PreferenceStore.getInstance().putIntAsync("me_ME_NAV_RED_POINT_payment" + UserSession.getInstance().getUserId(), newCount);
        // 发送事件通知刷新UI
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_013"));
        TabRedPointHelper.refreshMeRedPoint();
    }

    /** 充值成功：清掉支付红点并刷新“我的”页 */
    public void onRechargeSuccess() {
        markPaymentRead();
    }

    /** 充值弹窗弹出时记一个支付红点 */
    public void onRechargeShow() {
        incrementBadgeCount();
    }

    public void markPaymentRead() {
        // Zeroes the count first, then refreshes the "me" page, then sends EVENT_CODE_0106.
        resetBadgeCount();
        NavigationHelper.refreshMeFragment();
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0106"));
    }

    /**
     * 重置支付红点数量
     */
    public void resetBadgeCount() {
        // Writes 0 under the same per-user key but sends no event and refreshes nothing;
        // markPaymentRead adds those.
        PreferenceStore.getInstance().putIntAsync("me_ME_NAV_RED_POINT_payment" + UserSession.getInstance().getUserId(), 0);
    }
    
    /**
     * 智能显示充值弹窗
     * 根据用户状态和配置决定弹窗样式
     * 
     * @param activity 组件活动实例
     * @param tag 标记标识符
     * @param showServiceNotice 是否允许走首充流程
     * @param markPaymentReadOnClose 传给弹窗的保持打开设置
     * @return 是否成功显示了充值弹窗
     */
    public boolean tryShowRechargeDialog(FragmentActivity activity, String tag, boolean showServiceNotice, boolean markPaymentReadOnClose) {
        // A null activity or blank tag returns false without reading any configuration.
        if (activity == null || StringUtils2.isBlank(tag)) {
            return false;
        }
        
        try {
            if (StringUtils2.isNotEmpty(tag)) {
                // The first-charge flow runs only when the user is first-charge and
                // showServiceNotice is true. If the chosen flow cannot show, the other flow is not
                // tried.
                if (CommonUtils.isFirstCharge() && showServiceNotice) {
                    // 首充流程
                    if (showRechargeByStyle(true, activity, tag, markPaymentReadOnClose, null)) {
                        return true;
                    }
                } else {
                    // 普通充值流程
                    if (showRechargeByStyle(false, activity, tag, markPaymentReadOnClose, null)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            // Any exception raised while resolving or showing the popup is swallowed and reported
            // as false.
            return false;
        }
    }
    
    /**
     * 根据样式获取有效的充值弹窗样式
     * 自动验证样式有效性，如果请求的样式无效则回退到默认样式
     * 
     * @param isFirstCharge 是否为首次充值
     * @return 有效的充值弹窗样式，默认为 "1"
     */
    private String getRechargeStyle(boolean isFirstCharge) {
        // A stored "2" or "3" is kept only when the after-bean holds a first-charge popup. Any
        // other non-empty value is returned as is, and empty or unusable values become "1". For
        // example, a stored "3" with no popup gives "1", and a stored "5" gives "5".
        if (isFirstCharge) {
            // 首充样式验证和回退
            String style = PreferenceStore.getInstance().getStringValue(RechargeKeys.KEY_FIRST_STYLE, RechargeStyle.STYLE_DEFAULT);
            if (StringUtils2.isNotEmpty(style)) {
                if (RechargeStyle.STYLE_NEW_NORMAL.equals(style) || RechargeStyle.STYLE_FIRST_NEW.equals(style)) {
                    RechargeData firstChargeData = ApplicationBase.getAfterBean().getFirst_charge_new_popup();
                    if (firstChargeData != null) {
                        return style;
                    }
                } else {
                    return style;
                }
            }
            return RechargeStyle.STYLE_NORMAL;
        } else {
            // 普通充值样式验证和回退
            String normalStyle = PreferenceStore.getInstance().getStringValue(RechargeKeys.KEY_NORMAL_STYLE, RechargeStyle.STYLE_DEFAULT);
            // "2" is kept only when KEY_NORMAL_DATA holds JSON that parses to non-null
            // RechargeData; otherwise it becomes "1". Every other stored value, including "3" or
            // an empty one, is returned unchanged.
            if (RechargeStyle.STYLE_NEW_NORMAL.equals(normalStyle)) {
                String storedData = PreferenceStore.getInstance().getStringValue(RechargeKeys.KEY_NORMAL_DATA, RechargeStyle.STYLE_EMPTY);
                if (StringUtils2.isNotEmpty(storedData)) {
                    GsonParser gsonParser = new GsonParser();
                    RechargeData normalData = gsonParser.fromJson(storedData, RechargeData.class);
                    if (normalData != null) {
                        return normalStyle;
                    }
                }
                return RechargeStyle.STYLE_NORMAL;
            }
            return normalStyle;
        }
    }
    
    /**
     * 根据指定样式显示充值弹窗
     * 
     * @param isFirstCharge 是否为首次充值流程
     * @param activity 组件活动实例
     * @param tag 标记标识符
     * @param showServiceNotice 传给弹窗的保持打开设置
     * @param listener 弹窗监听器（可选）
     * @return 是否成功显示弹窗
     */
    public boolean showRechargeByStyle(boolean isFirstCharge, FragmentActivity activity, String tag, boolean showServiceNotice, BaseDialog.DialogCallback listener) {
        // Only two combinations show a dialog: first charge with style "2" or "3", and normal with
        // style "2". Every other style, including the default "1", returns false.
        String style = getRechargeStyle(isFirstCharge);

        if (isFirstCharge && (RechargeStyle.STYLE_NEW_NORMAL.equals(style) || RechargeStyle.STYLE_FIRST_NEW.equals(style))) {
            // 首充新样式处理
            RechargeData firstChargeData = ApplicationBase.getAfterBean().getFirst_charge_new_popup();
            if (firstChargeData != null) {
                GsonParser gsonParser = new GsonParser();
                // Serialises the cached popup and parses it back, so the dialog receives a freshly
                // parsed object rather than the after-bean's own instance.
                RechargeData clonedData = gsonParser.fromJson(gsonParser.toJson(firstChargeData), RechargeData.class);
                if (clonedData != null) {
                    showRechargeDialog(activity, clonedData, tag, showServiceNotice, listener);
                    return true;
                }
            }
        } else if (!isFirstCharge && RechargeStyle.STYLE_NEW_NORMAL.equals(style)) {
            // 普通新样式处理
            String storedData = PreferenceStore.getInstance().getStringValue(RechargeKeys.KEY_NORMAL_DATA, RechargeStyle.STYLE_EMPTY);
            if (StringUtils2.isNotEmpty(storedData)) {
                GsonParser gsonParser = new GsonParser();
                RechargeData normalData = gsonParser.fromJson(storedData, RechargeData.class);
                if (normalData != null) {
                    showRechargeDialog(activity, normalData, tag, showServiceNotice, listener);
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * 从JSON字符串中尝试显示充值弹窗
     * 解析JSON中的充值弹窗标识，选择合适的样式显示
     * 
     * @param activity 组件活动实例
     * @param jsonString JSON字符串，包含 new_charge_popup 字段
     * @param showServiceNotice 是否允许走首充流程
     * @param markPaymentReadOnClose 传给弹窗的保持打开设置
     * @return 是否成功显示了充值弹窗
     */
    public boolean tryShowFromJson(FragmentActivity activity, String jsonString, boolean showServiceNotice, boolean markPaymentReadOnClose) {
        // Works like tryShowRechargeDialog, except the tag comes from the new_charge_popup field.
        // A missing field gives an empty tag and returns false, and malformed JSON throws a
        // JSONException that is caught and returns false.
        if (activity == null || StringUtils2.isBlank(jsonString)) {
            return false;
        }
        
        try {
            JSONObject json = new JSONObject(jsonString);
            String tag = json.optString("new_charge_popup");
            if (StringUtils2.isNotEmpty(tag)) {
                if (CommonUtils.isFirstCharge() && showServiceNotice) {
                    // 首充流程
                    if (showRechargeByStyle(true, activity, tag, markPaymentReadOnClose, null)) {
                        return true;
                    }
                } else {
                    // 普通充值流程
                    if (showRechargeByStyle(false, activity, tag, markPaymentReadOnClose, null)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 保存充值配置数据
     * 从充值回调数据中提取并保存普通弹窗数据、首充配置和金币数量
     * 
     * @param callBackDataBean 充值回调数据模型
     */
    public void saveRechargeConfig(PayCallBackDataBean callBackDataBean) {
        if (callBackDataBean == null) {
            return;
        }
        
        // 保存普通充值弹窗数据
        if (callBackDataBean.getNew_popup_conf() != null) {
            // The normal popup data is stored as JSON under KEY_NORMAL_DATA; a null conf leaves
            // earlier data in place. KEY_NORMAL_STYLE is not written here.
            GsonParser gsonParser = new GsonParser();
            String normalDataJson = gsonParser.toJson(callBackDataBean.getNew_popup_conf());
            PreferenceStore.getInstance().putString(RechargeKeys.KEY_NORMAL_DATA, normalDataJson);
        } 
        
        // 保存首充配置
        boolean isChange = false;
        // The popup and the flag update the in-memory after-bean. isChange makes the bean be
        // serialised and saved to the user's AppCacheDao once, however many of the two fields
        // changed.
        if (callBackDataBean.getFirst_charge_new_popup() != null) {
            ApplicationBase.getAfterBean().setFirst_charge_new_popup(callBackDataBean.getFirst_charge_new_popup());
            isChange = true;
        }
        if (StringUtils2.isNotEmpty(callBackDataBean.getFirst_new_charge()) ) {
            ApplicationBase.getAfterBean().setFirst_new_charge(callBackDataBean.getFirst_new_charge());
            isChange = true;
        }
        if (isChange) {
            GsonParser gsonParser = new GsonParser();
            String afterBeanJson = gsonParser.toJson(ApplicationBase.getAfterBean());
            if (StringUtils2.isNotEmpty(afterBeanJson)) {
                AppCacheDao.getInstance(UserSession.getInstance().getUserId()).saveCache(afterBeanJson);
            }
        }

        // 保存用户金币数量
        if (StringUtils2.isNotEmpty(callBackDataBean.getGold())) {
            // The gold string is passed through parseInt, stored as "goldcoin" and sent with
            // EVENT_CODE_0107 carrying the same value; for example, "120" is stored and sent as
            // "120".
            PrefsStore.commitString("goldcoin", "" + com.obdario.common.util.StringUtils2.parseInt(callBackDataBean.getGold()));
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0107", "" + com.obdario.common.util.StringUtils2.parseInt(callBackDataBean.getGold())));
        }
    }
    
    /**
     * 设置购买产品ID
     * 保存产品ID供后续跳转使用
     * 
     * @param productId 购买的产品ID
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }
    
    /**
     * 跳转到购买成功页面
     * 当有有效的产品ID时，跳转到购买成功页面并传递产品ID参数
     * 
     * @param context 应用上下文
     * @return 是否成功处理了跳转（false表示处理了跳转，true表示无需跳转）
     */
    public boolean jumpToRechargeSuccess(Context context) {
        // Needs a non-blank productId and a non-null context. The id is cleared after the activity
        // starts, so a second call returns true without jumping again.
        if (!StringUtils2.isBlank(productId) && context != null) {
            Intent intent = new Intent(context, RechargeSuccActivity.class);
            intent.putExtra("KEY_PRODUCT_ID", productId);
            context.startActivity(intent);
            productId = "";
            return false;
        }
        return true;
    }
    
    /**
     * 检查是否应该显示首次充值按钮
     * 根据首充配置状态和弹窗样式判断
     * 
     * @return true表示应该显示首次充值按钮，false表示不显示
     */
    /** The in-panel (first) recharge offer is on (see shouldShowFirstCharge). */
    public boolean isEnabled() {
        // isEnabled, canRecharge and isAvailable all return shouldShowFirstCharge's answer.
        return shouldShowFirstCharge();
    }

    /** As isEnabled (the names the gift panels use). */
    public boolean canRecharge() {
        return isEnabled();
    }

    public boolean isAvailable() {
        return isEnabled();
    }

    public boolean shouldShowFirstCharge() {
        // Flag "1" checks the first-charge style for "2" or "3". Flag "0" checks the normal style
        // for "2". Any other flag, including null, gives false. For example, flag "0", a stored
        // normal style "2" and empty KEY_NORMAL_DATA resolve to "1" and return false.
        if ("1".equals(ApplicationBase.getAfterBean().getFirst_new_charge())) {
            // 首充：检查首充样式
            String style = getRechargeStyle(true);
            if (RechargeStyle.STYLE_NEW_NORMAL.equals(style) || RechargeStyle.STYLE_FIRST_NEW.equals(style)) {
                return true;
            }
            return false;
        }

        if ("0".equals(ApplicationBase.getAfterBean().getFirst_new_charge())) {
            // 普通充值：检查普通充值样式
            String style = getRechargeStyle(false);
            if (RechargeStyle.STYLE_NEW_NORMAL.equals(style)) {
                return true;
            }
            return false;
        }
        return false;
    }
}
