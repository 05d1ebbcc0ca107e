/*
 * Shows the detail popup for a CP lock item and lets the user buy it with gold. bindData fills the
 * card from a CpLockPopupBean plus both users' avatars; for an unlocked item it hides the purchase
 * area, otherwise it shows the pay options from the bean or fetches them with CpLockDetailTask.
 * The options are held in detailList, which is copied into lockDetails, the list behind
 * CpLockPayAdapter, where the chosen option has selected set to "1". Tapping pay may first open a
 * CommonConfirmDialog, then purchaseLock checks the stored gold balance and sends CpQueryTask; on
 * success the OnLockSuccessListener is notified and the dialog closes.
 */
package com.obdario.cp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.cp.adapter.CpLockPayAdapter;
import com.obdario.cp.bean.CpLockDetailDataBean;
import com.obdario.cp.bean.CpLockPopupBean;
import com.obdario.cp.bean.CpUserInfo;
import com.obdario.cp.bean.UserinfoBean;
import com.obdario.cp.bean.result.CpLockDetailResult;
import com.obdario.cp.task.CpLockDetailTask;
import com.obdario.cp.task.CpQueryTask;

import java.util.ArrayList;
import java.util.List;

/**
 * CP信息详情锁弹窗
 */
public class CpLockInfoDialog extends BaseDialog{

    private ImageView bgImage;
    private ImageView leftHeader;
    private ImageView rightHeader;
    private ImageView lockImage;
    private RensaVioSVGAImageView lockAnimation;
    private ImageView closeImage;
    private ImageView image;
    private TextView imageTips;
    private TextView title;
    private TextView subTitle;
    private TextView tipsText;
    private TextView button;
    private TextView payButton;
    private View buttonLayout;
    private View parentLayout;
    private View itemLayout;
    private View dotImage;


    private RecyclerView payRecycler;
    /**
     * Created by initPayList the first time options are shown; showLockDetails uses its null state
     * to build the grid only once.
     */
    private CpLockPayAdapter payAdapter;
    /**
     * Copy of detailList that backs the adapter; selection changes are written into these beans,
     * and submitPayment reads the selection from here.
     */
    private List<CpLockDetailDataBean> lockDetails = new ArrayList<>();

    /**
     * Set by bindData; loadLockDetails returns early while it is null, and purchaseLock reads its
     * location id.
     */
    private CpLockPopupBean popupBean;
    /**
     * Passed unchanged to both CpLockDetailTask and CpQueryTask.
     */
    private String requestKey;
    /**
     * Latest option list, from the bean or from the server; null means nothing is loaded yet,
     * which makes loadLockDetails fetch it.
     */
    private List<CpLockDetailDataBean> detailList;
    private OnLockSuccessListener lockSuccessListener;

    /**
     * Called after a successful purchase, just before the dialog dismisses itself.
     */
    public interface OnLockSuccessListener {

        void onSuccess();
    }



    /**
     * The inflated layout is stored in BaseDialog's contentView field and attached in onCreate.
     */
    public CpLockInfoDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_lock_info, null);

        initViews();
    }

    /**
     * Runs when the pay button is tapped. It ignores rapid repeat taps and does nothing without
     * loaded options or without an option marked "1"; if several are marked, the loop keeps the
     * last one.
     */
    private void submitPayment() {
        if (ActivityUtils.isFastClick()) return;
        if (detailList == null || ObjectChecks.isEmpty(lockDetails)) {
            return;
        }

        CpLockDetailDataBean selectedBean = null;
        for (int i = 0; i < lockDetails.size(); i++) {
            CpLockDetailDataBean bean = lockDetails.get(i);
            if ("1".equals(bean.getSelected())) {
                selectedBean = bean;
            }
        }

        if (selectedBean == null) return;

        CpLockDetailDataBean.SubmitTipsBean submitTips = selectedBean.getSubmit_tips();
        // With submit_tips present, confirmation is skipped only when show_unpopup is "1" and the
        // preference stored under cp_KEY_CP_LOCK_PAY_ plus the user id is also "1"; otherwise that
        // same key is handed to CommonConfirmDialog as its spKey.
        if (submitTips != null) {

            String KEY_CP_LOCK_PAY = "cp_KEY_CP_LOCK_PAY_";
            String loginUserId = UserSession.getInstance().getUserId();
            String cp_key_cp_lock_pay = KEY_CP_LOCK_PAY + loginUserId;
            String preferenceValue = PreferenceStore.getInstance().getStringValue(cp_key_cp_lock_pay, "");

            if ("1".equals(submitTips.getShow_unpopup()) && "1".equals(preferenceValue)) {
                purchaseLock(selectedBean);
            } else {
                CommonConfirmBean confirmBean = new CommonConfirmBean();
                confirmBean.setContent(submitTips.getContent());
                confirmBean.setCheckShow(submitTips.getShow_unpopup());
                confirmBean.setCheckSelected(submitTips.getSelect_unpopup());
                confirmBean.setCheckText(submitTips.getSelect_unpopup_text());
                confirmBean.setSpKey(cp_key_cp_lock_pay);
                // Button texts and tags are set only when at least two buttons are given, the
                // first for the left button and the second for the right one.
                if (submitTips.getButton() != null && submitTips.getButton().size() >= 2) {
                    confirmBean.setLeftBtn(submitTips.getButton().get(0).getText());
                    confirmBean.setLeftBtnTag(submitTips.getButton().get(0).getTag());
                    confirmBean.setRightBtn(submitTips.getButton().get(1).getText());
                    confirmBean.setRightBtnTag(submitTips.getButton().get(1).getTag());
                }
                CommonConfirmDialog confirmDialog = new CommonConfirmDialog(context);
                CpLockDetailDataBean finalSelectedBean = selectedBean;
                confirmDialog.setOnConfirmButtonClickListener(new EventCallback() {
                    @Override
                    public void onEvent(int eventType, Object data) {
                        String tag = (data instanceof String) ? ((String) data) : "";
                        if (eventType == 1) {
                            if (!tag.startsWith("obdario://tag_confirm")) {
                                NavigationHelper.handleUrl(tag, context);
                            } else {
                                purchaseLock(finalSelectedBean);
                            }
                            confirmDialog.dismiss();
                        } else if (eventType == 2) {
                            if (!tag.startsWith("obdario://close")) {
                                NavigationHelper.handleUrl(tag, context);
                            }
                            confirmDialog.dismiss();
                        }
                    }

                    @Override
                    public void onEventWithArgs(int eventType, Object data, Object arg1, Object arg2) {

                    }
                });
                confirmDialog.bindData(confirmBean);
            }
        } else {
            // Without submit_tips the purchase starts straight away.
            purchaseLock(selectedBean);
        }

    }

    /**
     * Builds the option grid once, with a span count equal to the option count capped at 3: two
     * options give two columns, five options give three columns over two rows. The 23dp and 11dp
     * spacings are converted to pixels. It reads detailList, so that must be set before this runs.
     */
    private void initPayList() {
        payRecycler.setVisibility(View.VISIBLE);
        payAdapter = new CpLockPayAdapter(lockDetails);
        final int spanNum = detailList.size() < 3 ? detailList.size() : 3;
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanNum);
        GridSpacingItemDecoration divider = new GridSpacingItemDecoration(spanNum, DensityUtils.dp2px(ApplicationBase.instance,23f), DensityUtils.dp2px(ApplicationBase.instance,11f), true, true);
        payRecycler.addItemDecoration(divider);
        payRecycler.setLayoutManager(layoutManager);
        payRecycler.setAdapter(payAdapter);
        // Tapping an option marks it "1" and every other one "0", refreshes all rows with
        // CpLockPayAdapter.notifyTag as a payload so the adapter can treat it as a partial update,
        // and shows the chosen option's text on the pay button.
        payAdapter.setOnItemClickListener((adapter, view, position) -> {
            CpLockDetailDataBean selectedBean = null;
            for (int i = 0; i < lockDetails.size(); i++) {
                if (i == position) {
                    lockDetails.get(i).setSelected("1");
                    selectedBean = lockDetails.get(i);
                } else {
                    lockDetails.get(i).setSelected("0");
                }
            }
            adapter.notifyItemRangeChanged(0,lockDetails.size(),CpLockPayAdapter.notifyTag);
            if (selectedBean != null) {
                setPayButtonText(selectedBean);
            }
        });

    }

    private void initViews() {
        bgImage = contentView.findViewById(R.id.iv_bg);
        leftHeader = contentView.findViewById(R.id.iv_left_header);
        rightHeader = contentView.findViewById(R.id.iv_right_header);
        lockImage = contentView.findViewById(R.id.iv_lock);
        closeImage = contentView.findViewById(R.id.iv_close);
        image = contentView.findViewById(R.id.iv_image);
        title = contentView.findViewById(R.id.tv_title);
        subTitle = contentView.findViewById(R.id.tv_sub_title);
        tipsText = contentView.findViewById(com.zq.ms.R.id.tv_tips);
        button = contentView.findViewById(R.id.tv_button);
        payButton = contentView.findViewById(R.id.tv_button_pay);
        imageTips = contentView.findViewById(R.id.tv_img_tips);
        buttonLayout = contentView.findViewById(R.id.rl_button);
        parentLayout = contentView.findViewById(R.id.rl_parent);
        itemLayout = contentView.findViewById(R.id.rl_item);
        dotImage = contentView.findViewById(R.id.iv_dot);

        //付款列表
        payRecycler = contentView.findViewById(R.id.rv_pay);

        lockAnimation = contentView.findViewById(R.id.svga_lock);
        lockAnimation.setInterceptDetachedFromWindow(true);

        // Taps on the outer layout or the close icon dismiss the dialog; the empty listener on the
        // item layout consumes taps on the card so they do not reach the outer layout.
        parentLayout.setOnClickListener(v -> {
            dismiss();
        });
        closeImage.setOnClickListener(v -> {
            dismiss();
        });
        itemLayout.setOnClickListener(v -> {

        });
        // Loads without the silent flag, so the options are shown as soon as they are available,
        // straight from detailList when it is already loaded.
        button.setOnClickListener(v -> {
            //加载付款列表
            loadLockDetails(false);
        });
        payButton.setOnClickListener(v -> {
            //提交付款
            submitPayment();
        });
    }

    /**
     * Replaces the first button with the pay button and fills the grid from detailList; a null or
     * empty list changes nothing. The pay button text comes from the option marked "1", the last
     * one if several are marked; with none marked it keeps its previous text.
     */
    private void showLockDetails() {
        if (ObjectChecks.isEmpty(detailList)) {
            return;
        }
        payButton.setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE);

        if (payAdapter == null) {
            initPayList();
        }
        lockDetails.clear();
        lockDetails.addAll(detailList);
        payAdapter.notifyDataSetChanged();

        for (CpLockDetailDataBean bean : lockDetails) {
            if ("1".equals(bean.getSelected())) {
                setPayButtonText(bean);
            }
        }
    }

    /**
     * Attaches the view inflated in the constructor, sized from the ApplicationBase screen
     * dimensions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
    }


    /**
     * A blank description shows only the button text; otherwise the description is appended and
     * styled with cp_lock_pay_desc. For example, text "Pay 10" and description " (x2)" give the
     * combined string "Pay 10 (x2)" with the span covering indices 6 to 11.
     */
    private void setPayButtonText(CpLockDetailDataBean bean) {
        String buttonText = StringUtils2.nullToEmpty(bean.getButton_text());
        String buttonDesc = StringUtils2.nullToEmpty(bean.getButton_text_desc());
        if (StringUtils2.isBlank(buttonDesc)) {
            payButton.setText(buttonText);
        } else {
            String splitText = buttonText + buttonDesc;
            SpannableStringBuilder style = new SpannableStringBuilder(splitText);
            // 创建文本外观对象
            TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.cp_lock_pay_desc);

            // 使用SpannableStringBuilder设置文本样式
            style.setSpan(span, buttonText.length(), buttonText.length()+buttonDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            payButton.setText(style);
        }
    }

    /**
     * Stores the popup bean and request key for later loads and purchases, then fills the card.
     * Status "1" hides the purchase controls and the red dot and scales the lock art to 1.2; any
     * other status shows them at scale 1 and either uses the bean's detail_list or starts a silent
     * fetch. A null bean or null user info leaves the matching views unchanged.
     */
    public void bindData(CpLockPopupBean bean, UserinfoBean userInfoBean, String requestKey) {
        this.popupBean = bean;
        this.requestKey = requestKey;
        if (bean != null) {
            ImageLoadHelper.getInstance().display(context, bean.getBg_img(), bgImage, 0);
            ImageLoadHelper.getInstance().displayWithSize(context, bean.getImg_url(), image, DensityUtils.dp2px(ApplicationBase.instance,20),  0);
            ImageLoadHelper.getInstance().display(context, bean.getMiddle_img(), lockImage, 0);
            lockImage.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(bean.getLock_svga())) {
                lockAnimation.setVisibility(View.VISIBLE);
                // The static lock image stays visible until the SVGA loads; on success the image
                // becomes INVISIBLE, keeping its space, and on error the animation is hidden
                // instead.
                SvgaManager.getInstance().showImageWithCallback(lockAnimation.getContext(), bean.getLock_svga(), lockAnimation, new SvgaManager.SvgaCallback() {
                    @Override
                    public void onError() {
                        lockImage.setVisibility(View.VISIBLE);
                        lockAnimation.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess() {
                        lockImage.setVisibility(View.INVISIBLE);
                        lockAnimation.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                lockAnimation.setVisibility(View.GONE);
            }
            title.setText(bean.getName());
            subTitle.setText(bean.getDesc());
            if (StringUtils2.isNotEmpty(bean.getAdditional())) {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(bean.getAdditional());
            } else {
                tipsText.setVisibility(View.GONE);
            }
            imageTips.setText(bean.getSubscript());
            if ("1".equals(bean.getStatus())) {
                //已解锁
                buttonLayout.setVisibility(View.GONE);
                dotImage.setVisibility(View.GONE);
                lockImage.setScaleY(1.2f);
                lockImage.setScaleX(1.2f);
                lockAnimation.setScaleY(1.2f);
                lockAnimation.setScaleX(1.2f);
            } else {
                //未解锁
                buttonLayout.setVisibility(View.VISIBLE);
                dotImage.setVisibility(View.VISIBLE);
                button.setText(bean.getButton_text());
                if (ObjectChecks.isNotEmpty(bean.getDetail_list())) {
                    detailList = bean.getDetail_list();
                    showLockDetails();
                }else {
                    // A silent fetch only fills detailList; the options appear when the user taps
                    // the button, which then finds detailList set and shows it without a second
                    // request.
                    loadLockDetails(true);
                }
                lockImage.setScaleY(1f);
                lockImage.setScaleX(1f);
                lockAnimation.setScaleY(1f);
                lockAnimation.setScaleX(1f);
            }
        }

        if (userInfoBean != null) {
            CpUserInfo myUserinfo = userInfoBean.getMy();
            if (myUserinfo != null) {
                ImageLoadHelper.getInstance().display(context, myUserinfo.getAvatar(), leftHeader);
            }
            CpUserInfo toUserinfo = userInfoBean.getTo();
            if (toUserinfo != null) {
                ImageLoadHelper.getInstance().display(context, toUserinfo.getAvatar(), rightHeader);
            }
        }
    }

    /**
     * Fetches options when silentLoad forces it or when none are loaded, and otherwise shows the
     * cached ones. A successful fetch with no data keeps the previous detailList; a non-silent
     * load then calls showLockDetails, which returns early if the list is still empty. Errors are
     * ignored.
     */
    private void loadLockDetails(boolean silentLoad) {
        if (popupBean == null) {
            return;
        }
        if (silentLoad || detailList == null) {
            new CpLockDetailTask(new AsyncTaskCallback<CpLockDetailResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(CpLockDetailResult result) {
                    if (result != null && result.getData() != null) {
                        detailList = result.getData();
                    }
                    if (!silentLoad) {
                        showLockDetails();
                    }
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {

                }
            }, requestKey, popupBean.getLocation_id()).start();
        } else {
            showLockDetails();
        }
    }

    /**
     * Checks the stored gold balance before sending the request: for a price of 100 and a stored
     * balance of 60 it shows CommonUtils.showCommonDialog and stops, while a price of 0 or less
     * skips the check. popupBean must already be set, since its location id is read here.
     */
    private void purchaseLock(CpLockDetailDataBean selectedBean) {
        int price = StringUtil.parseInt(selectedBean.getGold());
        // A missing stored balance is passed as an empty string to StringUtil.parseInt.
        int goldcoin = StringUtil.parseInt(PrefsStore.getString("goldcoin", ""));
        if (price > 0 && goldcoin < price) {
            CommonUtils.showCommonDialog(context);
            return;
        }
        String locationId = popupBean.getLocation_id();
        new CpQueryTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                ToastUtil.showToast(result.getContent());
                if (lockSuccessListener != null) {
                    lockSuccessListener.onSuccess();
                }
                dismiss();
            }

            // Error feedback appears only while the dialog is still showing; code 619 opens the
            // same dialog as the local balance check, and any other code shows the server message
            // as a toast.
            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (isShowing()) {
                    if (error.getErrorCode() == 619) {
                        CommonUtils.showCommonDialog(context);
                    } else {
                        ToastUtil.showToast(error.getErrorMsg());
                    }
                }
            }
        }, requestKey, locationId, selectedBean.getId()).start();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setLockSuccessListener(OnLockSuccessListener lockSuccessListener) {
        this.lockSuccessListener = lockSuccessListener;
    }
}
