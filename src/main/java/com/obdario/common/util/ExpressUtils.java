/*
 * Shows a bottom-sheet menu for an expression image taken from a chat message, and carries out the
 * chosen action: forward it, share it, or report it. collectExpress adds an image to the user's
 * expression collection through ExpressModuleManager, choosing the call by the image type in
 * UserExt. The two build methods turn a ChatMessage into ExpressData JSON holding the sender,
 * message and room ids, a scene string, the image url and a serialized UserExt. showExpressMenu
 * reads several of those same fields.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.ExpressData;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStateUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.common.asynctask.CallbackAsyncTask3.TaskCallback;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.dynamic.task.ShareUrlTask;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.live.entity.UserExt;
import com.obdario.more.view.PhotosActivity;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.share.ShareHelper;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情项点击菜单工具类
 */

public class ExpressUtils {

    /**
     * Log tag used by extractMid when it writes to Logger2.
     */
    private static final String TAG = "ExpressUtils";

    /**
     * Builds the menu items, attaches one click handler that switches on the item's menu id (not
     * its list position), then shows the dialog. It does nothing when the context is not an
     * Activity, because the dialog and startActivity need one, or when expressData is null.
     */
    public static void showExpressMenu(Context activity, ExpressData expressData){
        if (!(activity instanceof Activity)) {
            return;
        }
        if (expressData == null) {
            return;
        }
        final Activity mContext = (Activity)activity;
        List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        CustomObdarioBottomDialog bottomDialog = new CustomObdarioBottomDialog(mContext);
        ListDialogBinder.ListDialogBean item0 = new ListDialogBinder.ListDialogBean(0, "发送给陌生好友");
        ListDialogBinder.ListDialogBean item2 = new ListDialogBinder.ListDialogBean(2, "分享");
        list.add(item0);
        list.add(item2);
        // Report (id 3) is offered only when the expression was sent by someone other than the
        // logged-in user, so users cannot report their own images.
        if (!UserSession.getInstance().getUserId().equals(expressData.fromUserId)) {
            ListDialogBinder.ListDialogBean item3 = new ListDialogBinder.ListDialogBean(3, "举报");
            list.add(item3);
        }
        bottomDialog.setItems(list);
        bottomDialog.setOnItemClickListener((view, item) -> {
            switch (item.getMenuId()) {
                case 0: {
                    MessageForwarder.forwardExpress(mContext, expressData);
                    break;
                }
                case 1: {// 收藏
                    UserExt userExt = new GsonParser().fromJson(expressData.userExt, UserExt.class);
                    collectExpress(activity, expressData.url, userExt);
                    break;
                }
                // Share stores a freshly configured ShareHelper in the static
                // BlogShareView.shareManager field before launching BlogShareView. The sender id
                // goes in as the share description and the expression url as the image.
                case 2: {
                    // 分享
                    BlogShareView.shareManager = new ShareHelper();
                    BlogShareView.shareManager.setShareDesc(expressData.fromUserId);
                    BlogShareView.shareManager.setSourceTag(PhotosActivity.class.getName());
                    BlogShareView.shareManager.setImageUrl(expressData.url);
                    // The sender's profile is looked up in the local friend cache first. If it is
                    // not there, a UserInfo is built from the nickname and avatar carried in
                    // expressData, but only when both are non-empty. Otherwise a null userInfo is
                    // put in the intent.
                    FriendDataManager friendDataManager = new FriendDataManager();
                    MsUserInfoBean userInfo = friendDataManager.getUserInfo(expressData.fromUserId);
                    if (userInfo == null && StringUtil.isNotEmpty(expressData.nickname) && StringUtil.isNotEmpty(expressData.avatar)) {
                        userInfo = new UserInfo();
                        userInfo.setUserid(expressData.fromUserId);
                        userInfo.setNickname(expressData.nickname);
                        userInfo.setAvatar(expressData.avatar);
                    }
                    Intent intent = new Intent(mContext, BlogShareView.class);
                    intent.putExtra("fromView", "photo");
                    intent.putExtra("userInfo",userInfo);
                    mContext.startActivity(intent);
                    ShareUrlTask task = new ShareUrlTask();
                    task.setCallback(new TaskCallback<Void, String>(){
                        @Override
                        protected void onSuccess(String shareurl) {
                            super.onSuccess(shareurl);
                        }
                    });
                    task.execute("0", expressData.fromUserId, "1");
                    break;
                }
                case 3: {// 举报
                    // The report identifies the image by the mid parsed from its url. The image id
                    // is fixed at 0, and the scene and room come from the values set by the build
                    // methods.
                    String mid = extractMid(expressData.url);
                    ReportParamsBean reportParamsBean = new ReportParamsBean(mContext);
                    reportParamsBean.setReportScene(expressData.scene);
                    reportParamsBean.setUserid(expressData.fromUserId);
                    reportParamsBean.setImageId(0);
                    reportParamsBean.setImageUrl(expressData.url);
                    reportParamsBean.setMid(mid);
                    reportParamsBean.setRoomId(expressData.roomId);
                    CommonUtils.openReportDialog(reportParamsBean);
                    break;
                }
            }
        });
        bottomDialog.show();
    }

    /**
     * 从图片地址中解析mid参数
     */
    private static String extractMid(String imageUrl) {
        // Stays empty when the url is reported empty or when parsing throws, so callers get an
        // empty mid rather than an exception.
        String IDS = "";
        try {
            if (!StringUtils2.isEmptyValue(imageUrl)) {
                // Takes the text between "?mid=" and "&m=". For example, "pic?mid=42&m=7" has
                // "?mid=" at index 3, so the start is 8; "&m=" is at 10, so the result is
                // substring(8, 10) = "42".
                IDS = imageUrl.substring(imageUrl.indexOf("?mid=") + 5, imageUrl.indexOf("&m="));
                Logger2.log(TAG, "IDS==" + IDS + " imageUrl==" + imageUrl);
            }
        } catch (Exception e) {
            Logger2.log(TAG, "error==" + e.getLocalizedMessage());
        }
        return IDS;
    }

    /**
     * A null UserExt only shows a failure toast. Type 2 images are added by url plus image id and
     * md5. Type 1 images are added by url alone, and only when the url is non-empty. Any other
     * type is silently ignored.
     */
    public static void collectExpress(Context context, String url, UserExt userExt){
        if (userExt==null){
            ToastUtil.showToast("添加失败");
            return;
        }
        if (userExt.getImage_type()==2){
            String image_id = userExt.getImage_id();
            String image_md5 = userExt.getImage_md5();
            ExpressModuleManager.getInstance().addExpression(url, image_id, image_md5, new DataCallback<ExpressionImageInfo>() {
                @Override
                public void onSuccess(ExpressionImageInfo data) {
                    // The success toast uses the application context, so it still shows if the
                    // calling screen has gone away before the callback runs.
                    ToastUtil.showIconToast(GlobalConfig.appContext, GlobalConfig.appContext.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                }

                @Override
                public void onError(ApiError error) {
                    if (error.getErrorCode() == 104){// 收藏数量超过上限
                        // The limit dialog is built on the caller's context, so it is skipped when
                        // that context is already destroyed.
                        if (ActivityStateUtils.isContextDestroyed(context)){
                            return;
                        }
                        CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
                        dialog.setTitle("温馨提醒");
                        dialog.setMessageText(ApplicationUtils.getStringById(R.string.express_max_number_tips));
                        dialog.setCancelable(true);
                        dialog.setButtonTexts("整理表情","取消", null);
                        // Only the ok pick acts, routing through ARouter to the expression
                        // management screen so the user can free up space.
                        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, customObdarioDialogs, tag, obj) -> {
                            if (DialogEnum.DialogPick.ok == pick) {
                                // 跳转到整理表情页面
                                ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
                            }
                        });
                        dialog.show();
                    }else {
                        // Every error code other than 104 is reported to the user as a toast of
                        // the server's error message.
                        ToastUtil.showToast(error.getErrorMsg());
                    }
                }
            });
        }else if (userExt.getImage_type()==1){
            if (StringUtil.isNotEmpty(url)){
                // Same callback handling as the type 2 branch: success toast, limit dialog on code
                // 104, otherwise the error message.
                ExpressModuleManager.getInstance().addExpression(url, new DataCallback<ExpressionImageInfo>() {
                    @Override
                    public void onSuccess(ExpressionImageInfo data) {
                        ToastUtil.showIconToast(GlobalConfig.appContext, GlobalConfig.appContext.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                    }

                    @Override
                    public void onError(ApiError error) {
                        if (error.getErrorCode() == 104){// 收藏数量超过上限
                            if (ActivityStateUtils.isContextDestroyed(context)){
                                return;
                            }
                            CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
                            dialog.setTitle("温馨提醒");
                            dialog.setMessageText(ApplicationUtils.getStringById(R.string.express_max_number_tips));
                            dialog.setCancelable(true);
                            dialog.setButtonTexts("整理表情","取消", null);
                            dialog.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, customObdarioDialogs, tag, obj) -> {
                                if (DialogEnum.DialogPick.ok == pick) {
                                    // 跳转到整理表情页面
                                    ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
                                }
                            });
                            dialog.show();
                        }else {
                            ToastUtil.showToast(error.getErrorMsg());
                        }
                    }
                });
            }
        }
    }


    /**
     * Serializes the message into ExpressData JSON, using the given body instead of the message's
     * own body. The communication type is fixed at 1 here, while buildExpressFromMessage copies it
     * from the message.
     */
    public static String buildExpressFromBody(ChatMessage uiMessage, String body, boolean isChatExpress){
        GsonParser gsonParser = new GsonParser();
        ExpressData expressData = new ExpressData();
        expressData.body = body;
        expressData.fromUserId = uiMessage.getFromUserid();
        expressData.toUserId = uiMessage.getToUserid();
        expressData.msgId = uiMessage.getMsgID();
        expressData.commType = 1;
        expressData.roomId = uiMessage.getRoomID();
        // The scene string distinguishes private chat from room chat and is passed as the report
        // scene.
        expressData.scene = isChatExpress ? "chat_express" : "roomchat_express";
        // In private chat the body itself is the image url. In room chat the url comes from the
        // message's UserExt and stays unset when there is none.
        if(isChatExpress){
            expressData.url = body;
        }else {
            if (uiMessage.getUserExt()!=null){
                expressData.url = uiMessage.getUserExt().getImage_url();
            }
        }
        // UserExt is stored as a nested JSON string, so it is serialized twice: once here and
        // again inside the outer ExpressData.
        expressData.userExt = gsonParser.toJson(uiMessage.getUserExt());
        return gsonParser.toJson(expressData);
    }

    /**
     * Same as buildExpressFromBody, but it takes body and communication type from the message and,
     * for room chat, may add the sender's nickname and avatar.
     */
    public static String buildExpressFromMessage(ChatMessage uiMessage, boolean isChatExpress, String nickname, String avatar){
        GsonParser gsonParser = new GsonParser();
        ExpressData expressData = new ExpressData();
        expressData.body = uiMessage.getBody();
        expressData.fromUserId = uiMessage.getFromUserid();
        expressData.toUserId = uiMessage.getToUserid();
        expressData.msgId = uiMessage.getMsgID();
        expressData.commType = uiMessage.getCommType();
        expressData.roomId = uiMessage.getRoomID();
        expressData.scene = isChatExpress ? "chat_express" : "roomchat_express";
        if(isChatExpress){
            expressData.url = uiMessage.getBody();
        }else {
            if (uiMessage.getUserExt()!=null){
                expressData.url = uiMessage.getUserExt().getImage_url();
            }
            // Both values must be non-empty to be stored. This matches the share path, which
            // builds a fallback profile only when both are present.
            if (StringUtil.isNotEmpty(nickname) && StringUtil.isNotEmpty(avatar)){
                expressData.nickname = nickname;
                expressData.avatar = avatar;
            }
        }
        expressData.userExt = gsonParser.toJson(uiMessage.getUserExt());
        return gsonParser.toJson(expressData);
    }

}
