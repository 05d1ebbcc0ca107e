/*
 * Shows one ring's details in a dialog-style page and runs the wear, buy and gift actions for it.
 * Static launchers open it either with a bean already fetched from the server (isNetData true) or
 * with ids only, in which case onCreate asks the presenter for the details. onCreate builds the
 * presenter, binds views, and reads intent extras that set which buttons are visible. Button taps
 * call presenter methods, whose RingContract callbacks show popups, post EventBus events and
 * usually finish the page. The steps share currentBean, wearStatus and the inherited userId, which
 * switches the page into gift-to-user mode.
 */
package com.obdario.ring.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ringmodule.cache.RingCache;
import com.obdario.ringmodule.presenter.RingContract;
import com.obdario.ringmodule.presenter.RingPresenter;
import com.obdario.ringmodule.asynctask.FetchRingInfoTask;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.ring.adapter.RingDialogBinder;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.PopupInfo;
import com.obdario.ring.entity.RingBuilderBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingInfoDataBean;
import com.obdario.ring.entity.ShowListBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 戒指详情页
 */
@EventRegister()
public class RingInfoActivity extends BaseRingActivity implements View.OnClickListener, RingContract.OperationPresenter {

    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";
    /**
     * String flags compared with wearStatus and with the bean's is_limited value: "1" means true
     * and "0" means false.
     */
    public static final String FLAG_TRUE = "1";
    public static final String FLAG_FALSE = "0";
    /**
     * type, oid, rid, oidA and oidB come from the intent and are passed unchanged to
     * presenter.showRingDetail; oid and giveOid are also sent with the wear, buy and gift
     * requests.
     */
    private String type;
    private String oid;
    private String rid;
    private String oidA;
    private String oidB;
    /**
     * Assigned only in setPresenter. onCreate calls start() on it straight after constructing
     * RingPresenter, so that constructor must already have called setPresenter, or start() throws
     * a NullPointerException.
     */
    private RingContract.RingView presenter;
    /**
     * The bean that every action works on. Only bindRingInfo sets it, and only when called with
     * invalidate false. The adorn, buy and send clicks return silently while it is still null.
     */
    private RingInfoBean currentBean;
    private ImageView ringIconView;
    private RensaVioSVGAImageView ringSvgaView;
    /**
     * Read from the KEY_USERID_RING extra and forwarded under the same key when the page opens
     * RingStoreActivity.
     */
    private String ringUserId;
    /**
     * Read from the give_oid extra; sent as the last argument of the gift and buy requests and put
     * into the follow-up intents.
     */
    private String giveOid;
    //背景图
    private ImageView contentImageView;
    //戒指名字
    private TextView ringNameView;
    //价格图标
    private ImageView priceIconView;
    //价格
    private TextView ringMoneyView;
    /**
     * Shows the bean's image_type picture.
     */
    private ImageView ringTypeIconView;
    //分割线
    private ImageView ringLineView;
    //简介
    private TextView ringIntroduceView;
    //列表
    private NoTouchRecyclerView infoRecyclerView;
    //购买
    private TextView buyRingView;
    //赠送
    private TextView sendRingView;
    //使用
    private TextView adornRingView;
    //戒指商店图标
    private ImageView ringStoreInView;
    //戒指商店文字
    private TextView ringStoreTextView;
    //右箭头
    private ImageView ringRightIconView;

    /**
     * Root layout of the page. It is clickable, and onClick finishes the page when it is tapped
     * outside the card.
     */
    private ConstraintLayout layoutConstrain;

    /**
     * Bean passed in the "bean" extra. It is bound in applyAgreementSettings, and it becomes
     * currentBean only when netData is true.
     */
    private RingInfoBean initialBean;
    /**
     * The list instance held by the adapter. bindRingInfo clears and refills this same object, so
     * the adapter never needs setItems again.
     */
    private List<ShowListBean> showList = new ArrayList<>();
    //是否是使用状态 1使用状态  0取消使用状态
    private String wearStatus = "-1";
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    //按钮标记位(进入页面时候用的参数)
    private boolean showBuy = false;

    //解析json数据
    private GsonParser jsonHelper = new GsonParser();

    //网络数据标志位（true为网络数据，不用自己赋值，false需要调用对应接口获取数据）
    private boolean netData = false;
    /**
     * Appended to the EVENT_CODE_0118 lifecycle payloads and passed along with the detail request.
     */
    private String fromType = "";
    /**
     * Blank means store mode. "0", "1" and "2" select the store label text in bindRingInfo and the
     * store-tap target in onClick.
     */
    private String sex = "";
    /**
     * Read from the "userId" extra, which only startRingInfoWithUser puts in. It is compared with
     * the logged-in user's id to decide whether the rings belong to the viewer.
     */
    private String ringOwnerUserId = "";
    /**
     * Passed to OtherRingActivity under the nickName key.
     */
    private String niceName = "";

    /**
     * Must run after initView because every step here touches views. Visibility is set first
     * because bindRingInfo ends in updateGiveButton, which reads the buy and adorn visibility.
     * Gift mode is applied last so that it overrides both. Example: isShowBuy true, isShowWear
     * false and a bean with a give_button leave adorn GONE, so the send button appears next to a
     * 124dp buy button.
     */
    private void applyAgreementSettings() {
        type = getIntent().getStringExtra("type");
        oid = getIntent().getStringExtra("oid");
        giveOid = getIntent().getStringExtra("give_oid");
        rid = getIntent().getStringExtra("rid");
        oidA = getIntent().getStringExtra("oid_a");
        oidB = getIntent().getStringExtra("oid_b");
        fromType = getIntent().getStringExtra("fromType");
        sex = getIntent().getStringExtra("sex");
        niceName = getIntent().getStringExtra("niceName");
        ringOwnerUserId = getIntent().getStringExtra("userId");
        showBuy = getIntent().getBooleanExtra("isShowBuy", false);
        boolean isShowWear = getIntent().getBooleanExtra("isShowWear", false);
        boolean isRingStore = getIntent().getBooleanExtra("isRingStore", false);
        netData = getIntent().getBooleanExtra("isNetData", false);
        initialBean = (RingInfoBean) getIntent().getSerializableExtra("bean");
        wearStatus = getIntent().getStringExtra("wearStatus");
        ringUserId = getIntent().getStringExtra("KEY_USERID_RING");
        //根据入参来控制按钮的显隐
        updateBuyButton(showBuy);
        //戒指商店控制
        updateStoreButtons(isRingStore);
        //使用，赠送，取消使用的按钮控制
        if (StringUtils2.isNotEmpty(wearStatus)) {
                //控制按钮显隐
                setWearButtonsVisible(isShowWear);
                //使用按钮文案修改
                updateAdornButton(wearStatus.equals(FLAG_TRUE));
        }

        //将数据设置给对应控件
        if (initialBean != null) {
            // A bean fetched from the server becomes currentBean at once. A bean that was only
            // passed along is shown but not stored, and currentBean then waits for
            // onRingInfoSuccess.
            if (netData) {
                bindRingInfo(initialBean, false);
            } else {
                bindRingInfo(initialBean, true);
            }
        }

        // userId here is the inherited field, not ringOwnerUserId from the intent. When it is set,
        // the page is in gift-to-user mode: the wear button is hidden, the buy button is relabelled
        // "赠送", and the send button is widened to 160dp and restyled as the primary button.
        if (StringUtils2.isNotEmpty(userId)) {
            adornRingView.setVisibility(View.GONE);
            buyRingView.setText("赠送");

            // The cast requires the send button's parent to supply margin layout params; otherwise
            // it throws ClassCastException.
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) sendRingView.getLayoutParams();
            lp2.width = DensityUtils.dp2px(this, 160);
            lp2.rightMargin = 0;
            sendRingView.setLayoutParams(lp2);
            sendRingView.setTextColor(getResources().getColor(R.color.white));
            sendRingView.setBackgroundResource(R.drawable.common_shape_dialog_ok);
        }
    }

    /**
     * 初始化RecyclerView适配器
     */
    private void setupAdapter() {
        adapter.setItems(showList);
        RingDialogBinder binder = new RingDialogBinder();
        adapter.register(ShowListBean.class, binder);
        infoRecyclerView.setAdapter(adapter);
    }

    /**
     * Passing null detaches this activity as the listener, so a hidden button gets no onClick
     * handling.
     */
    private void enableClick(boolean enable, View clickView) {
        if (true == enable) {
            clickView.setOnClickListener(this);
        } else {
            clickView.setOnClickListener(null);
        }
    }

    /**
     * 设置三个按钮的显隐(使用，赠送，取消使用)
     */
    private void setWearButtonsVisible(boolean visible) {
        setViewVisible(visible, sendRingView);
        setViewVisible(visible, adornRingView);
        enableClick(visible, sendRingView);
        enableClick(visible, adornRingView);
    }

    /**
     * Each required view goes through findViewOrThrow, so a layout missing any id fails here in
     * onCreate instead of later. onClick has no case for the card, so its listener only lets the
     * card consume taps, which keeps them from reaching layout_constrain, whose tap closes the
     * page.
     */
    private void initView() {
        contentImageView = findViewOrThrow(R.id.content_image);
        ringNameView = findViewOrThrow(R.id.ringName);
        priceIconView = findViewOrThrow(R.id.ringMoneyIcon);
        ringMoneyView = findViewOrThrow(R.id.ringMoney);
        ringTypeIconView = findViewOrThrow(R.id.ringTypeIcon);
        ringLineView = findViewOrThrow(R.id.ringLine);
        ringIntroduceView = findViewOrThrow(R.id.ringIntroduce);
        infoRecyclerView = findViewOrThrow(R.id.infoRecycleView);
        buyRingView = findViewOrThrow(R.id.buyRing);
        sendRingView = findViewOrThrow(R.id.sendRing);
        adornRingView = findViewOrThrow(R.id.adornRing);
        ringStoreInView = findViewOrThrow(R.id.ringStoreIn);
        ringStoreTextView = findViewOrThrow(R.id.ringStoreText);
        ringRightIconView = findViewOrThrow(R.id.ringRightIcon);
        ringIconView = findViewOrThrow(R.id.ringIcon);
        ringSvgaView = findViewOrThrow(R.id.ringSVGA);
        findViewById(R.id.content_cardview).setOnClickListener(this);
        layoutConstrain = findViewOrThrow(R.id.layout_constrain);
        layoutConstrain.setOnClickListener(this);
    }

    /**
     * Result of the detail request made in onCreate. Binding with false makes the returned bean
     * currentBean; a null response changes nothing.
     */
    @Override
    public void onRingInfoSuccess(RingInfoDataBean ringInfoDataBean) {
        if (ringInfoDataBean == null) {
            return;
        }
        //false表示同时将数据赋值给currentBean
        bindRingInfo(ringInfoDataBean.getData(), false);
    }

    @Override
    public void onOperationFollow(OperationBean operationBean) {
        // Error 619 shows the shared common dialog. For error 112 the second button's text is the
        // OK label and its tag is opened on OK, while the first button's text is the cancel label.
        // For error 111 only a cancel button with the first text is shown. Any other error with a
        // popup builds the dialog but never shows it.
        if (operationBean != null && operationBean.getErrno() == 619) {//未登录
            CommonUtils.showCommonDialog(this);
        } else if (operationBean != null && operationBean.getData() != null && operationBean.getData().getPopup_info() != null) {
            PopupInfo data = operationBean.getData();
            CustomObdarioDialogs CustomObdarioDialogs = new CustomObdarioDialogs(this);
            if (StringUtils2.isNotEmpty(operationBean.getData().getPopup_info().getTitle())) {
                CustomObdarioDialogs.setTitle(operationBean.getData().getPopup_info().getTitle());
            }
            if (StringUtils2.isNotEmpty(operationBean.getData().getPopup_info().getTitle_sub())) {
                CustomObdarioDialogs.setMessageText(operationBean.getData().getPopup_info().getTitle_sub());
            }
            CustomObdarioDialogs.setCancelable(true);
            if (operationBean.getErrno() == 112) {
                if (operationBean.getData().getPopup_info().getButton() != null
                        && operationBean.getData().getPopup_info().getButton().size() >= 2) {
                    CustomObdarioDialogs.setButtonTexts(operationBean.getData().getPopup_info().getButton().get(1).getText(),
                            operationBean.getData().getPopup_info().getButton().get(0).getText(),
                            null);
                    CustomObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, dialog1, dataString, dataObjectSingle) -> {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                            NavigationHelper.handleUrl(data.getPopup_info().getButton().get(1).getTag(), RingInfoActivity.this);
                        }
                        CustomObdarioDialogs.dismiss();
                    });
                }
                // show() runs for 112 even when fewer than two buttons came back; in that case no
                // button texts or handler are set here.
                CustomObdarioDialogs.show();
            } else if (operationBean.getErrno() == 111) {
                if (operationBean.getData().getPopup_info().getButton() != null
                        && operationBean.getData().getPopup_info().getButton().size() >= 1) {
                    CustomObdarioDialogs.setButtonTexts(null,
                            operationBean.getData().getPopup_info().getButton().get(0).getText(),
                            null);
                    CustomObdarioDialogs.setDialogType(DialogEnum.DialogType.cancel, (pick, dialog1, dataString, dataObjectSingle) -> CustomObdarioDialogs.dismiss());
                    CustomObdarioDialogs.show();
                }
            }
        }
    }

    /**
     * Handles the buy or follow reply. Errno 0 with a popup either hands off to
     * CommonDialogActivity in gift mode, or shows the popup and then opens the friend picker. A
     * nonzero errno with data opens CommonDialogActivity with the reply as JSON. A reply without
     * data only shows its content as a toast.
     */
    @Override
    public void onOperationBuy(OperationBean operationBean) {
        if (operationBean != null) {

            if (operationBean.getData() != null) {
                if (operationBean.errno == 0) {
                    final PopupInfo.PopupInfoBean popupInfoBean = operationBean.getData().getPopup_info();
                    if (popupInfoBean == null) {
                        return;
                    }

                    // No buttons means no dialog can be built, so nothing happens.
                    if (popupInfoBean.getButton() == null || popupInfoBean.getButton().size() == 0) {
                        return;
                    }

                    String sure = popupInfoBean.getButton().get(0).getText();
                    String cancle = null;
                    DialogEnum.DialogType type = DialogEnum.DialogType.ok;
                    // Example: with buttons [A, B], B is the OK text and A is the cancel text,
                    // shown in an ok_cancel dialog. With only [A], A is the OK text and the dialog
                    // has one button.
                    if (popupInfoBean.getButton().size() > 1) {
                        cancle = popupInfoBean.getButton().get(0).getText();
                        sure = popupInfoBean.getButton().get(1).getText();
                        type = DialogEnum.DialogType.ok_cancel;
                    }
                    // Gift mode: the bean, popup and target user go to CommonDialogActivity with
                    // index 6, and this page closes.
                    if (currentBean != null && StringUtils2.isNotEmpty(userId)) {
                        Intent intent = new Intent(ApplicationBase.instance, CommonDialogActivity.class);
                        intent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 6);
                        intent.putExtra("oid", oid);
                        intent.putExtra("give_oid", giveOid);
                        intent.putExtra("RingInfoBean", currentBean);
                        intent.putExtra("ring_popop", popupInfoBean);
                        intent.putExtra("key_give_user_id", userId);
                        startActivity(intent);
                        finish();
                    } else {
                        final CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
                        customObdarioDialogs.setTitle(popupInfoBean.getTitle());
                        customObdarioDialogs.setMessageText(popupInfoBean.getTitle_sub());
                        customObdarioDialogs.setCancelable(true);
                        customObdarioDialogs.setButtonTexts(sure, cancle, null);
                        customObdarioDialogs.setDialogType(type, (pick, dialog1, dataString, dataObjectSingle) -> {
                            if (DialogEnum.DialogPick.ok.equals(pick)) {
                                customObdarioDialogs.dismiss();
                                boolean mark = false;
                                // When the condition holds, showRingExtra sends the gift straight
                                // to userId; otherwise FriendsActivity opens in intimacy mode to
                                // choose a recipient, carrying the bean and order ids.
                                if (currentBean != null && StringUtils2.isNotEmpty(userId)) {
                                    presenter.showRingExtra(oid, userId, giveOid);
                                    mark = true;
                                }
                                if (!mark) {
                                    Intent intent = new Intent(RingInfoActivity.this, FriendsActivity.class);
                                    intent.putExtra("name", "intimacy");
                                    intent.putExtra("fromPage", MyRingActivity.class.getName());
                                    intent.putExtra("bean", currentBean);
                                    intent.putExtra("oid", oid);
                                    intent.putExtra("give_oid", giveOid);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                        customObdarioDialogs.show();
                    }
                } else if (operationBean.getData() != null) {
                    // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is added.
                    // The whole data object is serialized for the dialog page to read.
                    Intent intent = new Intent(ApplicationBase.instance, CommonDialogActivity.class);
                    intent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 1);
                    intent.putExtra("KEY_COMMONDIALOG_RESBODY", jsonHelper.toJson(operationBean.getData()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationBase.instance.startActivity(intent);
                    finish();
                }
            } else {
                ToastUtil.showToast(operationBean.content);
            }
        }
    }

    /**
     * Same popup handling as onOperationFollow: 619 opens the common dialog, 112 shows two buttons
     * whose OK opens the second button's tag, 111 shows one cancel button, and other codes build a
     * dialog that is never shown.
     */
    @Override
    public void onOperationError(final OperationBean operationBean) {
        if (operationBean != null && operationBean.getErrno() == 619) {//未登录
            CommonUtils.showCommonDialog(this);
        } else if (operationBean != null && operationBean.getData() != null && operationBean.getData().getPopup_info() != null) {
            PopupInfo data = operationBean.getData();
            CustomObdarioDialogs CustomObdarioDialogs = new CustomObdarioDialogs(this);
            if (StringUtils2.isNotEmpty(operationBean.getData().getPopup_info().getTitle())) {
                CustomObdarioDialogs.setTitle(operationBean.getData().getPopup_info().getTitle());
            }
            if (StringUtils2.isNotEmpty(operationBean.getData().getPopup_info().getTitle_sub())) {
                CustomObdarioDialogs.setMessageText(operationBean.getData().getPopup_info().getTitle_sub());
            }
            CustomObdarioDialogs.setCancelable(true);
            if (operationBean.getErrno() == 112) {
                if (operationBean.getData().getPopup_info().getButton() != null
                        && operationBean.getData().getPopup_info().getButton().size() >= 2) {
                    CustomObdarioDialogs.setButtonTexts(operationBean.getData().getPopup_info().getButton().get(1).getText(),
                            operationBean.getData().getPopup_info().getButton().get(0).getText(),
                            null);
                    CustomObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, dialog1, dataString, dataObjectSingle) -> {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                            NavigationHelper.handleUrl(data.getPopup_info().getButton().get(1).getTag(), RingInfoActivity.this);
                        }
                        CustomObdarioDialogs.dismiss();
                    });
                }
                CustomObdarioDialogs.show();
            } else if (operationBean.getErrno() == 111) {
                if (operationBean.getData().getPopup_info().getButton() != null
                        && operationBean.getData().getPopup_info().getButton().size() >= 1) {
                    CustomObdarioDialogs.setButtonTexts(null,
                            operationBean.getData().getPopup_info().getButton().get(0).getText(),
                            null);
                    CustomObdarioDialogs.setDialogType(DialogEnum.DialogType.cancel, (pick, dialog1, dataString, dataObjectSingle) -> CustomObdarioDialogs.dismiss());
                    CustomObdarioDialogs.show();
                }
            }
        }
    }

    /**
     * 根据佩戴状态修改使用按钮文案
     */
    public void updateAdornButton(boolean status) {
        if (status) {
            wearStatus = FLAG_FALSE;
            adornRingView.setText("取消佩戴");
        } else {
            wearStatus = FLAG_TRUE;
            adornRingView.setText("佩戴");
        }
    }

    /**
     * 购买按钮的显隐
     */
    public void updateBuyButton(boolean visible) {
        // Visibility and listener are changed together so a hidden buy button takes no taps.
        setViewVisible(visible, buyRingView);
        enableClick(visible, buyRingView);

    }

    /**
     * 戒指商店
     */
    public void updateStoreButtons(boolean visible) {
        // The store icon, text and arrow form one tap target, and all three route to the same
        // onClick case.
        setViewVisible(visible, ringStoreInView);
        setViewVisible(visible, ringStoreTextView);
        setViewVisible(visible, ringRightIconView);
        enableClick(visible, ringStoreInView);
        enableClick(visible, ringStoreTextView);
        enableClick(visible, ringRightIconView);
    }

    /**
     * Helper function to get reference to a component. If one is not found
     * will throw an exception.
     */
    public <T extends View> T findViewOrThrow(int viewId) {
        T view = (T) findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("view 0x" + Integer.toHexString(viewId) + " doesn't exist");
        } else {
            return view;
        }
    }

    @Override
    public void onClick(View view) {
        // Adorn, buy and send each need a network connection and currentBean; otherwise they show
        // a toast or return. The store cases need neither.
        switch (view.getId()) {
            case R.id.adornRing:
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (currentBean == null) {
                    return;
                }
                //使用
                presenter.showOperation(oid, wearStatus);
                break;
            case R.id.buyRing:
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (currentBean == null) {
                    return;
                }
                //购买
                presenter.showFollowState(currentBean.getRid(), userId, false);
                break;
            case R.id.ringStoreIn:
            case R.id.ringStoreText:
            case R.id.ringRightIcon:
                // Uses the same conditions as the label in bindRingInfo. Blank sex opens the
                // store. Sex "0" with ringOwnerUserId equal to the logged-in user opens the
                // viewer's own rings. Any other case with both owner and sex set opens
                // OtherRingActivity. Example: sex "2" and another user's id opens that user's
                // rings under the label 她拥有的戒指.
                if (StringUtils2.isBlank(sex)) {
                    Intent intent = new Intent(this, RingStoreActivity.class);
                    if (StringUtils2.isNotEmpty(ringUserId)) {
                        intent.putExtra("KEY_USERID_RING", ringUserId);
                    }
                    startActivity(intent);
                } else {
                    if ("0".equals(sex) && ApplicationBase.getUserInfo() != null
                            && !StringUtils2.isBlank(ApplicationBase.getUserInfo().getUserid())
                            && !StringUtils2.isBlank(ringOwnerUserId)
                            && ringOwnerUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
                        CommonUtils.openMyRing(this, false);
                    } else if (!StringUtils2.isBlank(ringOwnerUserId) && !StringUtils2.isBlank(sex)) {
                        Intent intent = new Intent(this, OtherRingActivity.class);
                        intent.putExtra("userId", ringOwnerUserId);
                        intent.putExtra("nickName", niceName);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, RingStoreActivity.class);
                        if (StringUtils2.isNotEmpty(ringUserId)) {
                            intent.putExtra("KEY_USERID_RING", ringUserId);
                        }
                        startActivity(intent);
                    }
                }
                break;
            case R.id.sendRing:
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (currentBean == null) {
                    return;
                }
                // Gift mode sends the existing order with action "give". Without an order id but
                // with a give_button, the ring is first requested with the flag true. Otherwise
                // the order is sent with an empty action.
                if (StringUtils2.isNotEmpty(userId)) {
                    presenter.showBuyResult(oid, "", "give", giveOid);
                } else {
                    if (StringUtils2.isBlank(oid) && currentBean.getGive_button() != null) {
                        presenter.showFollowState(currentBean.getRid(), userId, true);
                    } else {
                        presenter.showBuyResult(oid, "", "", giveOid);
                    }
                }
                break;
            // R.id.close receives this listener in onCreate; the root layout receives it in
            // initView.
            case R.id.close:
            case R.id.layout_constrain:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ring_info);

        // Create the presenter
        new RingPresenter(this);
        presenter.start();
        initView();
        applyAgreementSettings();

        if (!netData) {//如果不是网络数据，就要自己调用接口获取
            presenter.showRingDetail(type, oid, rid, oidA, oidB, fromType);
        }
        setupAdapter();
        enableClick(true, findViewOrThrow(R.id.close));

    }

    @Override
    protected void onDestroy() {
        SvgaManager.getInstance().releaseSvgaViews(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detachViews();
        }
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0118", "onDestroy_" + fromType));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        if ("EVENT_CODE_0198".equals(keyedValue.getKey()) && keyedValue.getValue() instanceof String) {
            String value = (String) keyedValue.getValue();
            if ("ring".equals(value)) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isFinishing()) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0118", "onPause_" + fromType));
        } else {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0118", "onPause_finish"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0118", "onResume_" + fromType));
    }

    /**
     * Delegates with an empty userId, so the KEY_USERID_RING extra is left out.
     */
    public static void startRingInfo(String type, String rid, String oid, String oidA, String oidB, Context context, boolean isRingStore, RingInfoBean ringInfoBean, String fromType, boolean isNetData) {
        startRingInfoWithKey(type, rid, oid, oidA, oidB, context, isRingStore, ringInfoBean, fromType, isNetData, "");
    }

    /**
     * The userId parameter is stored under KEY_USERID_RING, which fills ringUserId, not the
     * inherited userId field. Sex, niceName and the owner id are not passed, so store taps always
     * open RingStoreActivity. The bean must be Serializable because the page reads it back with
     * getSerializableExtra.
     */
    public static void startRingInfoWithKey(String type, String rid, String oid, String oidA, String oidB, Context context, boolean isRingStore, RingInfoBean ringInfoBean, String fromType, boolean isNetData, String userId) {
        Intent intent = new Intent(context, RingInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rid", rid);
        intent.putExtra("oid", oid);
        intent.putExtra("oid_a", oidA);
        intent.putExtra("oid_b", oidB);
        intent.putExtra("isRingStore", isRingStore);
        intent.putExtra("bean", ringInfoBean);
        intent.putExtra("fromType", fromType);
        intent.putExtra("isNetData", isNetData);
        if (StringUtils2.isNotEmpty(userId)) {
            intent.putExtra("KEY_USERID_RING", userId);
        }
        context.startActivity(intent);
    }

    /**
     * Fills the owner extras ("userId", "sex", "niceName") that drive the store label and store
     * tap. It does not set KEY_USERID_RING.
     */
    public static void startRingInfoWithUser(String type, String rid, String oid, String oidA, String oidB, Context context, boolean isRingStore, RingInfoBean ringInfoBean, String fromType, String niceName, String userId, String sex, boolean isNetData) {
        Intent intent = new Intent(context, RingInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rid", rid);
        intent.putExtra("oid", oid);
        intent.putExtra("oid_a", oidA);
        intent.putExtra("oid_b", oidB);
        intent.putExtra("isRingStore", isRingStore);
        intent.putExtra("bean", ringInfoBean);
        intent.putExtra("fromType", fromType);
        intent.putExtra("niceName", niceName);
        intent.putExtra("userId", userId);
        intent.putExtra("sex", sex);
        intent.putExtra("isNetData", isNetData);
        context.startActivity(intent);
    }

    /**
     * Fetches first with an empty userId.
     */
    public static void startRingInfoDefault(String type, String rid, String oid, String oidA, String oidB, Context context, boolean isRingStore, String fromType) {
        fetchAndStartRingInfo(type, rid, oid, oidA, oidB, context, isRingStore, fromType, "");
    }

    /**
     * The task's arguments take oid before rid, the reverse of this method's parameters. On
     * success with data it posts "start_" followed by fromType and opens the page with isNetData
     * true. A reply with null data opens nothing and posts nothing. On failure it posts "error_"
     * followed by fromType and shows a toast with the error message.
     */
    public static void fetchAndStartRingInfo(String type, String rid, String oid, String oidA, String oidB, Context context, boolean isRingStore, String fromType, String userId) {
        FetchRingInfoTask fetchRingInfoTask = new FetchRingInfoTask(new AsyncTaskCallback<RingInfoDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(RingInfoDataBean ringInfoDataBean) {
                if (ringInfoDataBean != null && ringInfoDataBean.getData() != null) {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0118", "start_" + fromType));
                    startRingInfoWithKey(type, rid, oid, oidA, oidB, context, isRingStore, ringInfoDataBean.getData(), fromType, true, userId);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0118", "error_" + fromType));
                if (apiError != null) {
                    ToastUtil.showToast(apiError.getMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, type, oid, rid, oidA, oidB, fromType);
        fetchRingInfoTask.execute();
    }

    /**
     * Same fetch as fetchAndStartRingInfo, but it opens the page with the owner extras and posts
     * no EVENT_CODE_0118 events.
     */
    public static void fetchAndStartRingInfoWithUser(String type, String rid, String oid, String oidA, String oidB, Context context, boolean isRingStore, String fromType, String niceName, String userId, String sex) {
        FetchRingInfoTask fetchRingInfoTask = new FetchRingInfoTask(new AsyncTaskCallback<RingInfoDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(RingInfoDataBean ringInfoDataBean) {
                if (ringInfoDataBean != null && ringInfoDataBean.getData() != null) {
                    startRingInfoWithUser(type, rid, oid, oidA, oidB, context, isRingStore, ringInfoDataBean.getData(), fromType, niceName, userId, sex, true);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (apiError != null) {
                    ToastUtil.showToast(apiError.getMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, type, oid, rid, oidA, oidB, fromType);
        fetchRingInfoTask.execute();
    }

    /**
     * Same flow, with every argument taken from the builder.
     */
    public static void startFromBuilder(Context context, RingBuilderBean builder) {

        FetchRingInfoTask fetchRingInfoTask = new FetchRingInfoTask(new AsyncTaskCallback<RingInfoDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(RingInfoDataBean ringInfoDataBean) {
                if (ringInfoDataBean != null && ringInfoDataBean.getData() != null) {
                    startRingInfoWithUser(builder.getType(), builder.getRid(), builder.getOid(), builder.getOid_a(), builder.getOid_b(),
                            context, builder.isRingStore(), ringInfoDataBean.getData(), builder.getFromType(),
                            builder.getNiceName(), builder.getUserId(), builder.getSex(), true);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (apiError != null) {
                    ToastUtil.showToast(apiError.getMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, builder.getType(), builder.getOid(), builder.getRid(), builder.getOid_a(), builder.getOid_b(), builder.getFromType());
        fetchRingInfoTask.execute();
    }

    /**
     * With invalidate true the bean is only displayed and currentBean is left alone. Name and tale
     * are overwritten only when non-empty, so earlier text stays, while a blank price clears the
     * price field. The method ends by recomputing the store label, the limited-ring buy rule and
     * the gift button from the new bean.
     */
    private void bindRingInfo(RingInfoBean ringInfoBean, boolean invalidate) {
        if (ringInfoBean == null) {
            return;
        }

        if (!invalidate) {
            this.currentBean = ringInfoBean;//赋值
        }
        //背景图片
        if (RingCache.getInstance().getImageCache() != null && RingCache.getInstance().getImageCache().get(ringInfoBean.getImage_bg_detail()) != null) {
            contentImageView.setImageBitmap(RingCache.getInstance().getImageCache().get(ringInfoBean.getImage_bg_detail()));
        } else {
            ImageLoadHelper.getInstance().display(this, ringInfoBean.getImage_bg_detail(), contentImageView);
        }
        //图标
        ImageLoadHelper.getInstance().display(this, ringInfoBean.getImage_type(), ringTypeIconView);
        //戒指图片
        ImageLoadHelper.getInstance().displayWithPlaceholder(this, ringInfoBean.getImage(), ringIconView, -1);
        //戒指商店的图片
        ImageLoadHelper.getInstance().display(this, ringInfoBean.getRing_icon(), ringStoreInView);

        //价格图标
        if (StringUtils2.isBlank(ringInfoBean.getPrice_icon())) {
            priceIconView.setVisibility(View.GONE);
        } else {
            ImageLoadHelper.getInstance().display(this, ringInfoBean.getPrice_icon(), priceIconView);
            priceIconView.setVisibility(View.VISIBLE);
        }

        //动态图
        SvgaManager.getInstance().showImageWithCallback(this, ringInfoBean.getImage_dynamic(), ringSvgaView, new SvgaManager.SvgaCallback() {
            @Override
            public void onSuccess() {
                // The static ring image is hidden only after the animation loads; on error it
                // stays as the fallback.
                if (ringIconView == null) return;
                ringIconView.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });
        if (StringUtils2.isNotEmpty(ringInfoBean.getName())) {
            ringNameView.setText(ringInfoBean.getName());
        }
        //价格
        if (StringUtils2.isBlank(ringInfoBean.getPrice_text())) {
            ringMoneyView.setText("");
        } else {
            ringMoneyView.setText(ringInfoBean.getPrice_text());
        }
        //简介
        if (StringUtils2.isNotEmpty(ringInfoBean.getTale())) {
            ringIntroduceView.setText(ringInfoBean.getTale());
        }
        //列表
        showList.clear();
        if (ringInfoBean.getShow_list() != null) {
            showList.addAll(ringInfoBean.getShow_list());
        }
        adapter.notifyDataSetChanged();

        //中间文案
        if (StringUtils2.isBlank(sex)) {
            ringStoreTextView.setText("戒指商城");
        } else {
            if ("0".equals(sex) && ApplicationBase.getUserInfo() != null
                    && !StringUtils2.isBlank(ApplicationBase.getUserInfo().getUserid())
                    && !StringUtils2.isBlank(ringOwnerUserId)
                    && ringOwnerUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
                ringStoreTextView.setText("我拥有的戒指");
            } else if ("1".equals(sex)) {
                ringStoreTextView.setText("他拥有的戒指");
            } else if ("2".equals(sex)) {
                ringStoreTextView.setText("她拥有的戒指");
            } else {
                ringStoreTextView.setText("TA拥有的戒指");
            }
        }


        //限量戒指不显示购买按钮
        if (StringUtils2.isNotEmpty(ringInfoBean.getIs_limited())
                && ringInfoBean.getIs_limited().equals(FLAG_TRUE)
                && showBuy) {
            updateBuyButton(false);
        }

        //赠送按钮不为空时，显示赠送按钮
        updateGiveButton(ringInfoBean);
    }

    /**
     * Runs only outside gift mode and only while adorn is GONE; otherwise the send button is left
     * as it is. A give_button plus a visible buy button shows send with the give_button text and
     * narrows buy to 124dp to fit both. Every other case hides send.
     */
    private void updateGiveButton(RingInfoBean ringInfoBean) {
        if (StringUtils2.isBlank(userId) && adornRingView.getVisibility() == View.GONE) {
            if (ringInfoBean != null && ringInfoBean.getGive_button() != null) {
                if (buyRingView.getVisibility() == View.VISIBLE) {
                    setViewVisible(true, sendRingView);
                    enableClick(true, sendRingView);
                    sendRingView.setText(ringInfoBean.getGive_button().getText());
                    ViewGroup.LayoutParams lp1 = buyRingView.getLayoutParams();
                    lp1.width = DensityUtils.dp2px(this, 124);
                    buyRingView.setLayoutParams(lp1);
                } else {
                    setViewVisible(false, sendRingView);
                    enableClick(false, sendRingView);
                }
            } else {
                setViewVisible(false, sendRingView);
                enableClick(false, sendRingView);
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden buttons take no space and updateGiveButton's GONE
     * check matches.
     */
    private void setViewVisible(boolean visible, View view) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOperationResult(OperationBean operationBean) {
        ToastUtil.showToast(operationBean.content);
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0100"));
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0011"));
        if (wearStatus.equals(FLAG_TRUE)) {
            if (currentBean != null) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_012", currentBean.getImage()));
            } else {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_012", ""));
            }
        } else {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_012", ""));
        }
        finish();
    }

    @Override
    public void onRingInfoResult(RingInfoDataBean ringInfoDataBean) {
        if (ringInfoDataBean == null || ringInfoDataBean.getData() == null) {
            return;
        }
        if (currentBean == null) {
            return;
        }
        RingInfoBean ringInfoBean = new RingInfoBean();
        ringInfoBean.setTale(currentBean.getTale());
        ringInfoBean.setImage(currentBean.getImage());
        ringInfoBean.setImage_dynamic(currentBean.getImage_dynamic());
        ringInfoBean.setName(currentBean.getName());
        ringInfoBean.setOid(ringInfoDataBean.getData().getNew_oid());
        ringInfoBean.setRid(currentBean.getRid());

        ChatModuleManager.getInstance().sendRingMessage(userId, "此条消息仅支持高版本查看，请升级版本", ringInfoBean);
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0100"));
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0011"));
        ToastUtil.showToast(ringInfoDataBean.content);
        if (StringUtils2.isNotEmpty(ringInfoDataBean.getData().getTag())) {
            NavigationHelper.handleUrl(ringInfoDataBean.getData().getTag(), RingInfoActivity.this);
        }
        finish();
    }

    @Override
    public void onOperationResultWithFlag(OperationBean operationBean, boolean flag) {
        if (this.currentBean != null) {
            if (flag) {
                if (currentBean.getGive_button() != null) {
                    if (StringUtils2.nullToEmpty(currentBean.getGive_button().getTag())
                            .startsWith("obdario://gift_user_choose")) {
                        Intent intent = new Intent(RingInfoActivity.this, FriendsActivity.class);
                        intent.putExtra("FRIEND_MODE", 2);
                        intent.putExtra("CURRENT_PAGE", true);
                        intent.putExtra("CONFIRM_DIALOG", this.currentBean.getGive_button().getDialog());
                        intent.putExtra("fromPage", RingInfoActivity.class.getName());
                        intent.putExtra("bean", this.currentBean);
                        startActivity(intent);
                    } else {
                        NavigationHelper.handleUrl(this.currentBean.getGive_button().getTag(), RingInfoActivity.this);
                    }
                }
            } else {
                // finish() only schedules the close, so the events below are still posted.
                finish();
                if (operationBean != null && "1".equals(operationBean.getGo_buy())) {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0142", this.currentBean));
                } else {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0099", this.currentBean));
                }
            }
        }
    }

    /**
     * API errors from the presenter leave the page unchanged.
     */
    @Override
    public void onError(ApiError apiError) {

    }

    /**
     * No action is taken for this callback.
     */
    @Override
    public void onOperationSuccess(OperationBean operationBean) {

    }

    @Override
    public void setPresenter(RingContract.RingView views) {
        presenter = views;
    }
}
