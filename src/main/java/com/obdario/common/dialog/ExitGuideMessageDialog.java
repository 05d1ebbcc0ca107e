package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.listener.ItemClickCallback;
import com.obdario.R;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.callback.AscTaskCallback;
import com.obdario.user.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 对话框－未读消息拦截
 */
@SuppressLint("NewApi")
public class ExitGuideMessageDialog extends BaseDialog implements AscTaskCallback {

    private static final String LOG_TAG = "ExitGuideMessageDialog";

    // 按钮的文字信息
    public static final String LEFT_BUTTON_TEXT = "忍痛离开";
    public static final String RIGHT_BUTTON_TEXT = "去看看";

    private AfterBean.QuitPopup popup;

    private ImageView topImage;
    private ImageView avatarImage;

    private TextView okButton;
    private TextView cancelButton;
    private TextView descText;
    private TextView nicknameText;
    private TextView remarkText;

    /** 最近会话第一个未读的信息 */
    public RecentMessage recentMessage;
    /** 是否是红人 */
    private boolean redNameFlag;
    private ItemClickCallback itemClickListener;

    /** 内容布局 */
    private View rootView;

    public ExitGuideMessageDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // 除去背景框
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.exit_guide_message_dialog, null);
    }

    private void bindUser(RecentMessage message) {
        if (StringUtils2.isNotEmpty(message.getUserid())) {
            UserInfo userInfo = new FriendDataManager().getUserInfo(message.getUserid());
            if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getLocation())) {
                if ("1".equals(userInfo.getIs_red_name_list())) {
                    redNameFlag = true;
                } else {
                    redNameFlag = false;
                }
                bindUserInfo(userInfo);
            } else {
                requestUserInfo(message.getUserid());
            }
        }
    }

    /**
     * 更新内容布局
     */
    private void updateTexts() {
        if (popup != null) {
            switch (StringUtil.nullToEmpty(popup.getType())) {
                case "unread_messages": {

                    String okText = StringUtils2.isBlank(popup.getRight_button()) ? RIGHT_BUTTON_TEXT : popup.getRight_button();
                    okButton.setText(StringUtils2.nullToEmpty(okText));
                    String cancelText = StringUtils2.isBlank(popup.getLeft_button()) ? LEFT_BUTTON_TEXT : popup.getLeft_button();
                    cancelButton.setText(StringUtils2.nullToEmpty(cancelText));

                    if (recentMessage == null) {
                        Observable.create((ObservableOnSubscribe<ArrayList<RecentMessage>>) emitter -> {
                            emitter.onNext(RecentMsgManager.getInstance().getRecentMessages(false));
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::loadFirstUnread);
                    } else {
                        bindUser(recentMessage);
                    }
                }
            }
        }
    }

    private void initViews() {
        topImage = rootView.findViewById(R.id.iv_top);
        topImage.setOnClickListener(this);
        avatarImage = rootView.findViewById(com.zq.ms.R.id.iv_avatar);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        okButton = rootView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        descText = rootView.findViewById(com.zq.ms.R.id.tv_desc);
        nicknameText = rootView.findViewById(com.zq.ms.R.id.tv_nickname);
        remarkText = rootView.findViewById(R.id.tv_remark);

        avatarImage.setVisibility(View.GONE);
        nicknameText.setVisibility(View.GONE);
        remarkText.setVisibility(View.GONE);
    }

    public void setRecentMessage(RecentMessage recentMessage) {
        this.recentMessage = recentMessage;
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if(baseBean instanceof UserInfo){
            UserInfo userInfo = (UserInfo)baseBean;
            if ("1".equals(userInfo.getIs_red_name_list())) {
                redNameFlag = true;
            } else {
                redNameFlag = false;
            }
            bindUserInfo(userInfo);
        }
    }

    public interface ItemClickListener<T>{
        void OnItemClick(View view, T data);
    }

    int calcContentWidth() {
        return getDialogWidth() - dp2px(60);
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        if(itemClickListener != null){
            itemClickListener.OnItemClick(v, popup);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(calcContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        updateTexts();

        AnalyticsHelper.onEvent(AnalyticsHelper.exitNews);
    }


    private void loadFirstUnread(ArrayList<RecentMessage> recentMessages) {
        if (EmptyUtils.isNotEmpty(recentMessages)) {
            for (int i = 0; i < recentMessages.size(); i++) {
                RecentMessage message = recentMessages.get(i);
                // 遍历最近会话列表，找到第一条未读数大于0且用户符合条件的记录
                if (message != null && message.getNewNum() > 0) {
                    String userid = message.getUserid();
                    if (CommonUtils.isAboveTenThousand(userid)) {
                        bindUser(message);
                        break;
                    }
                }
            }
        }
    }

    public void setPopup(AfterBean.QuitPopup popup) {
        this.popup = popup;
    }

    /**
     * 获取指定userid的用户信息
     * @param userid 用户 ID
     */
    public void requestUserInfo(String userid){
        Double[] location = ApplicationBase.getLocation();
        new UserProfileSyncTask(this).startTask(new String[]{userid,String.valueOf(location[0]),String.valueOf(location[1])});
    }

    public void setOnItemClickListener(ItemClickCallback listener){
        this.itemClickListener = listener;
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            if (popup != null) {
                popup.setUserid(userInfo.getUserid());
            }

            avatarImage.setVisibility(View.VISIBLE);
            nicknameText.setVisibility(View.VISIBLE);
            remarkText.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(context, (Object) StringUtil.nullToEmpty(userInfo.getAvatar()), avatarImage, 0);
            nicknameText.setText(StringUtil.nullToEmpty(userInfo.getNickname()));
            if (redNameFlag) {
                nicknameText.setTextColor(Color.RED);
            } else {
                nicknameText.setTextColor(getContext().getResources().getColor(R.color.common_app_black_text_color));
            }
            String locationText = StringUtil.nullToEmpty(userInfo.getLocation()) + " | " + StringUtil.nullToEmpty(userInfo.getAge()) + "岁";
            remarkText.setText(locationText);
            if (UserInfo.MAN.equals(userInfo.getGender())) {
                descText.setText(StringUtils2.nullToEmpty(popup.getBoy_desc()));
            } else {
                descText.setText(StringUtils2.nullToEmpty(popup.getGirl_desc()));
            }
        }
    }
}
