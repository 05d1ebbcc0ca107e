/*
 * A view that drives entering a chat room: after a room id and an index are set, showLoading shows
 * a progress dialog and, for the CHATROOM index, starts InitChatRoomTask with this view as its
 * listener. The result arrives in onSuccess3, which dismisses that dialog and parses the response.
 * If the response carries init data, it opens ChatRoomChatActivity with that data as extras.
 * Otherwise it may show a square dialog when showDialog is set, or else a toast with the server's
 * content text. The setters must be called before showLoading or start, since the request reads
 * roomId.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.CheckJoinRoomBean;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.request.InitChatRoomTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.net.callback.ResultListener;
import com.obdario.data.ServerInfoParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingView extends View implements ResultListener {
    private static final String TAG = "LoadingView";
    private Context       context;
    private String        roomId;
    private SendBean      sendBean;
    /**
     * With the default empty index, showLoading only shows the dialog and sends no request.
     */
    private String index = "";
    public static final String CHATROOM = "CHATROOM";
    private boolean showDialog = false;
    /**
     * Replaced on each showLoading call; onSuccess3 dismisses only the most recent one.
     */
    private CustomizecLoadingProgress       progressDialog;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public void showLoading() {
        progressDialog = new CustomizecLoadingProgress(context);
        progressDialog.showCompact();
        // Any exception from restartAndShow is swallowed so that the room request below still
        // runs.
        try {
            progressDialog.restartAndShow();
        } catch (Exception e) {
        }
        if (CHATROOM.equals(index)) {

            requestRoomInfo();

        }
    }

    public void requestRoomInfo() {
        // This view is the task's listener, so the response comes back to onSuccess3.
        InitChatRoomTask initChatRoomTask = new InitChatRoomTask(this);
        initChatRoomTask.execute(roomId);
    }

    @Override
    public void onStart2(int status, Map<String, Object> requestData) {
    }

    @Override
    public void onProgress(int status, Map<String, Object> data) {
    }

    @Override
    public void onSuccess3(int status, Map<String, Object> responseData) {
        // The dialog is closed before the status check, so it closes for every success status, not
        // only 1001.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // Only status 1001 is handled; other statuses just close the dialog.
        if (status == 1001) {
            String resultStr = (String) responseData.get("resultStr");
            ServerInfoParser serverInfoParser = new ServerInfoParser();
            sendBean = serverInfoParser.parseSendBean(resultStr, (ChatBottomInputView) null);
            // A response without an init block falls through to the dialog or toast path below.
            if (sendBean != null && sendBean.init != null) {

                // When this view already sits in a chat room screen, that screen is finished and
                // released before the new one starts.
                if (context instanceof ChatRoomChatActivity) {
                    ((ChatRoomChatActivity) context).finish();
                    ((ChatRoomChatActivity) context).releaseResources();
                }
                Intent intent = new Intent(context, ChatRoomChatActivity.class);
                intent.putExtra("pic_background", sendBean.init.backgroud);
                intent.putExtra("chatroom_name", sendBean.init.name);
                intent.putExtra("tips_time", sendBean.init.tips.time);
                intent.putExtra("tips_title", sendBean.init.tips.title);
                intent.putExtra("tips_description", sendBean.init.tips.description);
                intent.putExtra("room_id", sendBean.init.room_id);
                intent.putExtra("key", sendBean.init.group_key);
                intent.putExtra("role", sendBean.init.role);
                intent.putExtra("count", sendBean.init.users.getCount());
                intent.putExtra("inputmode", sendBean.init.inputmode);
                intent.putExtra("male_min_honor", sendBean.init.male_min_honor);
                intent.putExtra("female_min_honor", sendBean.init.female_min_honor);
                // The type extra depends on whether the user's family id matches the room's
                // familyid. For a member, "myroom" gives 2, "chat" gives 1 and anything else gives
                // 0. For a non-member, "myfamily" gives 0 plus the visitor flag, "myroom" gives 2
                // and anything else gives 1.
                if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null && StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getFamily().getId())
                        && StringUtil.nullToEmpty(ApplicationBase.getUserInfo().getFamily().getId()).equals(sendBean.init.familyid)) {
                    if ("myroom".equals(sendBean.init.msgtype)) {
                        intent.putExtra("type", 2);
                    } else if ("chat".equals(sendBean.init.msgtype)) {
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 0);
                    }
                } else {
                    if ("myfamily".equals(sendBean.init.msgtype)) {
                        intent.putExtra("isFamilyVisitor", true);
                        intent.putExtra("type", 0);
                    } else if ("myroom".equals(sendBean.init.msgtype)) {

                        intent.putExtra("type", 2);
                    } else {

                        intent.putExtra("type", 1);
                    }
                }
                context.startActivity(intent);
            } else {
                if (showDialog) {
                    CheckJoinRoomBean checkJoinRoomBean = new GsonParser().fromJson(resultStr, CheckJoinRoomBean.class);
                    // It returns early only when the square dialog is actually shown; otherwise it
                    // falls through to the toast.
                    if (checkJoinRoomBean!=null && checkJoinRoomBean.getData()!=null && showSquareDialog(checkJoinRoomBean.getData())) {
                        return;
                    }
                }
                JSONObject obj = JsonUtils.parseJsonObject(resultStr, false);
                if (obj != null && obj.has("content")) {
                    String msg = "";
                    try {
                        msg = obj.getString("content");
                        // Empty content shows no toast, and a JSON error while reading it is
                        // ignored.
                        if (!StringUtil.isEmptyValue(msg)) {
                            ToastUtil2.showToast(msg);
                        }
                    } catch (JSONException e) {
                    }
                }

            }
        }
    }

    @Override
    public void onError3(int status, Map<String, Object> responseData) {

    }

    /**
     * The index, room id and dialog flag are read by showLoading and onSuccess3, so they must be
     * set before showLoading.
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public void setRoomid(String roomid) {
        this.roomId = roomid;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * Returns true only when the dialog was shown; it returns false for null info, no current
     * activity, or an activity that is finishing or destroyed.
     */
    private boolean showSquareDialog(DialogButton dialogInfo ) {
        if (dialogInfo == null) {
            return false;
        }

        if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null && ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() != null) {
            Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
            // Showing a dialog on a finishing or destroyed activity is skipped, and the caller
            // falls back to the toast.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
            ChatSquareFullDialog dialogNoLiveMatch = new ChatSquareFullDialog((Context) ActivityLifecycleManager.getInstance().getCurrentActivityRef().get());
            dialogNoLiveMatch.setDialogData(dialogInfo);
            dialogNoLiveMatch.setCallback(new BaseDialog.DialogCallback() {
                @Override
                public void onSelected(int i, Object obj) {
                    if (obj != null && obj instanceof String) {
                        // A selected string is handed to NavigationHelper as a URL, with the
                        // activity captured above as its host.
                        NavigationHelper.handleUrl((String) obj, activity);
                    }
                }

                @Override
                public void onSelected(int position) {

                }
            });
            dialogNoLiveMatch.show();
            return true;
        }
        return false;
    }

    /** The same as showLoading, under the name the room link uses. */
    public void start() {
        showLoading();
    }
}
