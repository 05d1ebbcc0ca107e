/*
 * Hosts one of several pop-up dialogs, chosen by the integer extra KEY_COMMONDIALOG_INDEXFROM, so
 * other screens can show a dialog by starting this activity. readIntentExtras fills the fields
 * first, and then onCreate switches on indexFrom to build the matching dialog. In most branches
 * the dialog's dismiss listener finishes the activity, so closing the dialog also closes the
 * screen. Some branches go on asynchronously: the ring-gift dialog sends a request and then calls
 * dismissDialog, the confirm dialog may load guard info, and the promotion dialog opens a gallery
 * whose result arrives in onActivityResult with request code 188.
 */
package com.obdario.common.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomCommmentDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomDynamicDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.ad.AdManagerHolder;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.GuardAsyncTask;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.config.switches.DynamicModuleManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressOptions;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.view.dialog.UserVerifyDialog;
import com.obdario.ring.entity.PopupInfo;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingInfoDataBean;
import com.obdario.ringmodule.asynctask.FetchRingInfoWithEventTask;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.RewardSuccessDialog;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.model.bean.AdVideoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description:公共dialog activity
 */
@Route(path = "/app/CommonDialogActivity")
public class CommonDialogActivity extends FragmentActivity {
    /**
     * Branch value of indexFrom whose case shows the reward dialog; readIntentExtras loads the
     * AdVideoBean extra only for this value.
     */
    public static final int TYPE_AD_VIDEO = 4;
    /**
     * Branch value for the verify dialog; onCreate matches it with the literal 8 rather than this
     * constant.
     */
    public static final int TYPE_USER_VERIFY = 8;
    /**
     * Selects the switch branch in onCreate; it is 0 when the extra is absent, which shows the
     * charge dialog.
     */
    private int indexFrom = 0;
    /**
     * Raw JSON text for branch 1, parsed by showResBodyDialog.
     */
    private String resBody;
    /**
     * Created once in showRewardDialog and reused on later calls.
     */
    private RewardSuccessDialog rewardSuccessDialog;
    private CustomDynamicDialog dynamicDialog;
    private AdVideoBean adVideoBean;
    /**
     * Parser for resBody in showResBodyDialog.
     */
    private Gson gson = new Gson();
    /**
     * These three dialogs are held in fields so that dismissDialog can close them later from the
     * async gift callback.
     */
    private CustomObdarioDialogs obdarioDialogs;
    private CommonConfirmDialog confirmDialog;
    private UserVerifyDialog verifyDialog;

    public void doNothing() {
    }

    /**
     * Passed through to the charge helpers in showResBodyDialog; it is false when the extra is
     * missing.
     */
    private boolean isFromChat;//是否来自聊天
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed and the title bar removed before super.onCreate, because window
        // features have to be requested before the window's content is created.
        ActivityUtils2.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //读取Intent传值
        readIntentExtras();
        // readIntentExtras must run before this switch, which reads indexFrom and, for branch 4,
        // adVideoBean.
        switch (indexFrom) {
            case 0:
                CommonUtils.showChargeDialog(this, "");
                break;
            case 1:
                showResBodyDialog();
                break;
            case 2://好评弹窗
                // A missing KEY_DATA extra is replaced by an empty bean, so the getters below can
                // be called without a null check.
                AppEvaluateDataBean evaluateData = (AppEvaluateDataBean) getIntent().getSerializableExtra("KEY_DATA");
                if (evaluateData == null) {
                    evaluateData = new AppEvaluateDataBean();
                }
                CustomCommmentDialog dialog = new CustomCommmentDialog(this, evaluateData.getText_title(), evaluateData.getText_encourage(), evaluateData.getText_good(), evaluateData.getText_bad());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CommonDialogActivity.this.finish();
                    }
                });
                // Effectively final copies, so the anonymous listener can capture them.
                CustomCommmentDialog finalDialog = dialog;
                AppEvaluateDataBean finalEvaluateData = evaluateData;
                dialog.setItemClickListener(new BaseBinder.ItemClickListener() {
                    @Override public void OnItemClick(View view, Object object) {
                        // Every click ends the same way below: the dialog is dismissed, which also
                        // runs its dismiss listener, and the activity finishes.
                        switch (view.getId()) {
                            case R.id.tv_comment://去评价
                                CommonUtils.openMarketDetails(CommonDialogActivity.this, CommonDialogActivity.this.getPackageName());
                                break;
                            case R.id.tv_complaints://投诉反馈
                                // A non-empty tag_bad URL is routed through NavigationHelper;
                                // otherwise the built-in feedback screen opens.
                                if (!StringUtils2.isNullOrEmpty(finalEvaluateData.getTag_bad())) {
                                    NavigationHelper.handleUrl(finalEvaluateData.getTag_bad(), CommonDialogActivity.this);
                                } else {
                                    Intent intent = new Intent(CommonDialogActivity.this, SetFanngkActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            default:
                                break;
                        }
                        finalDialog.dismiss();
                        CommonDialogActivity.this.finish();
                    }
                });
                dialog.show();
                break;
            case 3://动态推广弹窗
                dynamicDialog = new CustomDynamicDialog(this);
                // Dismissing marks the promotion popup as shown in PreferenceStore, whether the
                // user picked photos or just closed the dialog.
                dynamicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CommonDialogActivity.this.finish();
                        //记录弹窗已经展示过
                        PreferenceStore.getInstance().putString("dynamic_KEY_BLOG_POPUP_SHOWED", "1");
                    }
                });
                // Tapping the dialog opens the gallery; the dialog stays up until onActivityResult
                // dismisses it.
                dynamicDialog.setCallback(new CustomDynamicDialog.DynamicClickListener() {
                    @Override
                    public void OnDynamicClick(View view, Object object) {
                        openPictureSelector();
                    }
                });
                dynamicDialog.show();
                break;
            case 4://穿山甲视频广告
                // adVideoBean is filled only for this branch in readIntentExtras. Without it there
                // is nothing to show, so the activity closes at once and return skips the rest of
                // onCreate.
                if (adVideoBean == null) {
                    finish();
                    return;
                } else {
                    // 广告播放完成
                    showRewardDialog(adVideoBean);
                }
                break;
            case 6://赠送铃声指导弹窗
                // All five extras are read here. The dialog is shown only when the popup has at
                // least one button and a RingInfoBean is present; otherwise the activity finishes.
                PopupInfo.PopupInfoBean popupInfoBean = (PopupInfo.PopupInfoBean) getIntent().getSerializableExtra("ring_popop");
                String oid = getIntent().getStringExtra("oid");
                String message_order_id = getIntent().getStringExtra("give_oid");
                String userId = getIntent().getStringExtra("key_give_user_id");
                RingInfoBean ringInfoBean = (RingInfoBean) getIntent().getSerializableExtra("RingInfoBean");
                if (popupInfoBean != null && !EmptyUtils.isEmpty(popupInfoBean.getButton()) && ringInfoBean != null) {
                    String cancelBtn = null;
                    // With one button, its text becomes the ok button of an ok-only dialog. With
                    // two or more, the first is cancel and the second is ok, and any further
                    // buttons are ignored. For example, buttons [Later, Send] give cancel Later
                    // and ok Send.
                    String okBtn = popupInfoBean.getButton().get(0).getText();//取第一个按钮
                    DialogEnum.DialogType type = DialogEnum.DialogType.ok;
                    if (popupInfoBean.getButton().size() > 1) {//取两个按钮
                        cancelBtn = popupInfoBean.getButton().get(0).getText();
                        okBtn = popupInfoBean.getButton().get(1).getText();
                        type = DialogEnum.DialogType.ok_cancel;
                    }

                    obdarioDialogs = new CustomObdarioDialogs(CommonDialogActivity.this);
                    obdarioDialogs.setTitle(popupInfoBean.getTitle());
                    String content = popupInfoBean.getTitle_sub();
                    obdarioDialogs.setMessageText(content);
                    obdarioDialogs.setCancelable(true);
                    obdarioDialogs.setButtonTexts(okBtn, cancelBtn, null);
                    // Ok starts the gift request and leaves the dialog open until the request
                    // succeeds and dismissDialog closes it. Any other pick just dismisses, which
                    // finishes the activity.
                    obdarioDialogs.setDialogType(type, (pick, dialogs, arg1, arg2) -> {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {//调取赠送铃声接口
                            sendRingGift(oid, userId, ringInfoBean, message_order_id);
                        } else {
                            obdarioDialogs.dismiss();
                        }
                    });
                    obdarioDialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override public void onDismiss(DialogInterface dialog) {
                            CommonDialogActivity.this.finish();
                        }
                    });
                    obdarioDialogs.show();
                } else {
                    finish();
                }
                break;
            case 7:
                // The confirm dialog is built only when a DialogButton extra is present. It is
                // kept in confirmDialog so that dismissDialog can close it.
                DialogButton button = (DialogButton) getIntent().getSerializableExtra("dialog");
                String userid = getIntent().getStringExtra("userid");
                String comefrom = getIntent().getStringExtra("comefrom");
                if (button != null) {
                    CommonConfirmBean confirmBean = CommonUtils.buildConfirmBean(button);
                    confirmBean.setSupportHtml(true);
                    confirmBean.setClickDismiss(true);
                    confirmDialog = CommonUtils.createConfirmDialog(this, confirmBean, new EventCallback() {
                        @Override
                        public void onEvent(int code, Object msg) {
                            if (msg instanceof String) {
                                String key_str = (String) msg;
                                if ("obdario://tag_confirm".equals(key_str)) {//调取守护
                                    loadGuardInfo(userid, comefrom);
                                } else {//跳转
                                    NavigationHelper.handleUrl(key_str, CommonDialogActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onEventWithArgs(int code, Object msg, Object args1, Object args2) {

                        }
                    });
                    confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            CommonDialogActivity.this.finish();
                        }
                    });
                }
                break;
            case 8:
                // Branch 8 expects a JSON object string. optString yields an empty string for any
                // missing key, so a partial object still builds the dialog.
                String verifyDataStr = getIntent().getStringExtra("KEY_COMMONDIALOG_VERIFY_DATA");
                if (StringUtils2.isNotEmpty(verifyDataStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(verifyDataStr);
                        String buttonTag = jsonObject.optString("button_tag");
                        String buttonText = jsonObject.optString("button_text");
                        String tipsImg = jsonObject.optString("tips_img");
                        String tipsMsg = jsonObject.optString("tips_msg");
                        String titleText = jsonObject.optString("title_text");

                        verifyDialog = new UserVerifyDialog(this);
                        verifyDialog.setTipsMessage(tipsMsg);
                        verifyDialog.setImageUrl(tipsImg);
                        verifyDialog.setJumpTarget(buttonTag);
                        verifyDialog.setButtonText(buttonText);
                        verifyDialog.setSubtitle(titleText);
                        // The dialog cannot be cancelled by back or by touching outside, so it
                        // closes only through its own dismissal, which finishes the activity.
                        verifyDialog.setCancelable(false);
                        verifyDialog.setCanceledOnTouchOutside(false);
                        verifyDialog.setOnDismissListener(di -> finish());
                        verifyDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                } else {
                    finish();
                }
                break;
        }
        
    }
    
    /**
     * Loads guard info for the user and broadcasts refresh events on success. A source of new_chat
     * is sent to the request as an empty string, suppresses the toast of the server message and
     * selects a different pair of events. For any other source the content is toasted when it is
     * present. One more event goes out when user_id equals the current user's cp_user_id, with a
     * null user_id compared as an empty string.
     */
    private void loadGuardInfo(String user_id, String source) {
        new GuardAsyncTask(new AsyncTaskCallback<GuardBean>() {
            @Override public void doAfterAscTaskSuccess(GuardBean result) {
                if (result != null && result.getData() != null) {
                    if (!StringUtils2.isEmptyValue(result.content) && !"new_chat".equals(source)) {
                        ToastUtil.showToast(result.content);
                    }
                    if ("new_chat".equals(source)) {
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0120"));
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0121"));
                    }else {
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0011"));
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0117"));
                    }
                    if (StringUtils2.nullToEmpty(user_id).equals(ApplicationBase.getUserInfo().getCp_user_id())) {
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_015"));
                    }

                }
            }

            // Only error code 619 is handled, by passing the current activity from
            // ActivityLifecycleManager to CommonUtils; other errors are ignored.
            @Override public void doAfterAscTaskError(ApiError error) {
                int code = error.getCode();
                if (code == 619) {
                    CommonUtils.handleErrorCode619(ActivityLifecycleManager.getInstance().getCurrentActivityRef().get());
                }
            }

            @Override public void dobeforeAscTask() {
            }
        }, user_id, "new_chat".equals(source) ? "" : source).executeTask();
    }
    /**
     * Closes whichever of the three dialogs exist; each has a dismiss listener that finishes this
     * activity. Called after a successful ring gift.
     */
    public void dismissDialog() {
        if (obdarioDialogs != null) {
            obdarioDialogs.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
    }
    /**
     * Description: 打开相册
     */
    private void openPictureSelector() {
        // Request code 188 here must match the check in onActivityResult. Between one and nine
        // images can be picked, and the camera entry depends on DynamicModuleManager.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_comm_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .isCamera(DynamicModuleManager.getInstance().isCameraOpen())
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .isDynamic(true)
                .synOrAsy(true)
                .glideOverride(160, 160)// glide 加载宽高
                .selectionMedia(null)
                .minimumCompressSize(100)// 小于多少kb不压缩
                .fromActivity(DynamicListActivity.class.getName())
                .forMultiResult(188, DynamicModuleManager.getInstance().buildVideoConfig());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 188 is handled here. The promotion dialog is still
        // dismissed below for any result, so branch 3 ends once the gallery returns.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Only the first item's type decides the route: a video opens the publish screen
                // with its path, and otherwise every item is treated as an image.
                if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {//选择的是视频
                    Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                    intent.putExtra("videPath", selectList.get(0).getPath());
                    startActivity(intent);
                } else {//选择的是图片，压缩后发布
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                    // Each image is compressed to the screen size into FileManager.imageDir, under
                    // the name MediaManager.getFileName gives. An image whose compression fails is
                    // left out, so the list can end up shorter than the selection, or empty.
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia media = selectList.get(i);
                        String fileName = MediaManager.getFileName(media.getPath());
                        String savePath = FileManager.imageDir + "/" + fileName;
                        if (MediaManager.compressImage(media.getPath(), savePath, new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50)
                                && !StringUtils2.isEmptyValue(savePath)) {
                            DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                            albumInfo.m_saveName = savePath;
                            albumInfos.add(albumInfo);
                        }
                    }
                    userPhotos.setAlbumInfos(albumInfos);
                    Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                    intent.putExtra("userPhotos", userPhotos);
                    startActivity(intent);
                }
            }
        }
        // Dismissing here runs the dialog's listener, which finishes this activity and records the
        // popup as shown.
        if (indexFrom == 3) {
            if (dynamicDialog != null) {
                dynamicDialog.dismiss();
            }
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are dropped when ActivityUtils2.shouldSkipOrientation returns true
        // for this activity.
        if (ActivityUtils2.shouldSkipOrientation(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Description: 读取Intent传值
     */
    private void readIntentExtras() {
        // The extras default to 0, null and false when they are absent.
        indexFrom = getIntent().getIntExtra("KEY_COMMONDIALOG_INDEXFROM", 0);
        resBody = getIntent().getStringExtra("KEY_COMMONDIALOG_RESBODY");
        isFromChat = getIntent().getBooleanExtra("KEY_COMMONDIALOG_IS_FROM_CHAT",false);
        if (indexFrom == TYPE_AD_VIDEO) {//广告弹窗数据
            adVideoBean = (AdVideoBean) getIntent().getSerializableExtra("common_key_tt_ad_data");
        }
    }

    /**
     * Description: 激励视频广告播放完成弹窗
     */
    private void showRewardDialog(AdVideoBean bean) {
        // The dialog and its listener are created once; later calls only rebind the bean and show
        // it again. Dismissing clears the ad data held in AdManagerHolder and finishes.
        if (rewardSuccessDialog == null) {
            rewardSuccessDialog = new RewardSuccessDialog(this);
            rewardSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AdManagerHolder.setAdVideoBean(null);
                    finish();
                }
            });
        }
        rewardSuccessDialog.bindAdVideo(bean);
        rewardSuccessDialog.show();
    }

    /**
     * Description: 显示自定义弹窗
     */
    private void showResBodyDialog() {
        // An empty body shows nothing. A body that parses with type "1" opens the first-charge
        // popup. Any other type, a null parse result or a parse exception passes the raw text to
        // showChargeDialogIfNeeded instead; for example, {"type":"2"} goes there.
        if (!StringUtils2.isEmptyValue(resBody)) {
            try {
                FirstChargePopupBean firstChargePopupBean = gson.fromJson(resBody, FirstChargePopupBean.class);
                //首充弹窗
                if (firstChargePopupBean != null && "1".equals(firstChargePopupBean.getType())) {
                    CommonUtils.showFirstChargePopup(isFromChat,this,firstChargePopupBean, null);
                } else {
                    CommonUtils.showChargeDialogIfNeeded(isFromChat, this, resBody, false);
                }
            } catch (Exception e) {
                CommonUtils.showChargeDialogIfNeeded(isFromChat, this, resBody, false);
            }
        }
    }

    /**
     * Description: 馈赠铃声礼物
     */
    private void sendRingGift(String oid, String userId, RingInfoBean ringInfoBean, String giveOid) {
        // The static eventSent flag is set before the request starts, so repeated ok taps send
        // nothing more while the flag stays true.
        if (FetchRingInfoWithEventTask.eventSent) {
            return;
        }
        FetchRingInfoWithEventTask.eventSent = true;
        new FetchRingInfoWithEventTask(new AsyncTaskCallback<RingInfoDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(RingInfoDataBean result) {
                // The chat message copies the original ring's fields but takes its oid from the
                // server's new_oid. It is then sent to userId together with a fallback text.
                if (result != null && result.getData() != null && ringInfoBean != null) {
                    RingInfoBean bean = new RingInfoBean();//构造消息实体
                    bean.setTale(ringInfoBean.getTale());
                    bean.setImage(ringInfoBean.getImage());
                    bean.setImage_dynamic(ringInfoBean.getImage_dynamic());
                    bean.setName(ringInfoBean.getName());
                    bean.setOid(result.getData().getNew_oid());
                    bean.setRid(ringInfoBean.getRid());
                    ChatModuleManager.getInstance().sendRingMessage(userId, "此条消息仅支持高版本查看，请升级版本", bean);
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0100"));
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0011"));
                    if (StringUtils2.isNotEmpty(result.getContent())) {
                        ToastUtil.showToast(result.content);
                    }
                    if (StringUtils2.isNotEmpty(result.getData().getTag())) {
                        NavigationHelper.handleUrl(result.getData().getTag(), CommonDialogActivity.this);
                    }
                    // Closing the dialogs finishes this activity through their dismiss listeners.
                    // On error nothing happens and the dialog stays open.
                    dismissDialog();
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, oid, userId, giveOid).executeTask();
    }
}
