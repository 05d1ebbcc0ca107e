/*
 * Shows an in-call video preview in one of two states: waiting for the other side to answer, or
 * connected. showWaiting and startVideoChat each set the container visibility, hand a render
 * container to the AVChatManager singleton, and apply a beauty level that depends on whether
 * ChatCallVideoManager reports the call as incoming or outgoing. Both finish with
 * refreshVisibility, which loads the own and peer avatars and toggles the mask overlays from the
 * static flags VideoCallView.otherMaskShow and VideoCallView.ownMaskShow. It picks between two
 * mask layouts by whether the current call data has code 9. Both call managers must hold an active
 * call before these methods run.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.util.BeautyUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.view.custom.RoundAngleFrameLayout;

public class FloatingVideoChatView extends FrameLayout {
    /**
     * Receives the local camera render once the call is connected; while waiting, localVideoView
     * receives it instead.
     */
    private RelativeLayout   localContainer;
    private View               videoChatRoot;

    /**
     * Receives the remote render in startVideoChat; showWaiting leaves it INVISIBLE, so it keeps
     * its layout space.
     */
    private RelativeLayout   remoteContainer;

    private RelativeLayout   localVideoView;

    private TextView         timeText;

    private ImageView        smallRootImage;

    private AvatarBurlBgView bigAvatarView;

    private ImageView        localBigImage;

    private TextView         loadingText;

    private VideoSmallGiftView     smallGiftView;

    private ImageView               userAvatarImage;

    private RelativeLayout                 bigMaskLayout;/**< 对方屏幕蒙版 */

    private RoundAngleFrameLayout localRoundFrame;/**< 自己小蒙版所在FrameLayout，需要动态变换大小 */

    private RelativeLayout loadingLayout;/**< loading 进行加载时的布局 */

    public FloatingVideoChatView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingVideoChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingVideoChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before bindViews, because findViewById
        // searches the inflated children and would otherwise return null for every field.
        LayoutInflater.from(context).inflate(R.layout.floating_video_chat_view, this);
        bindViews();
    }

    private void bindViews() {
        localContainer = (RelativeLayout) findViewById(R.id.mLocalContainer);
        videoChatRoot = findViewById(R.id.rel_video_chat);
        remoteContainer = (RelativeLayout) findViewById(R.id.remote_video_view_container);
        localVideoView = (RelativeLayout) findViewById(R.id.local_video_view);
        timeText = (TextView) findViewById(R.id.tv_time);
        smallRootImage = (ImageView) findViewById(R.id.iv_small_root);
        bigAvatarView = (AvatarBurlBgView) findViewById(R.id.iv_big_view);
        localBigImage = (ImageView) findViewById(R.id.local_big_iv);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        smallGiftView = (VideoSmallGiftView) findViewById(R.id.video_chat_gift_anim_view);
        userAvatarImage = (ImageView) findViewById(R.id.user_avatar_iv);
        bigMaskLayout = (RelativeLayout) findViewById(R.id.big_mask_layout);
        localRoundFrame = (RoundAngleFrameLayout) findViewById(R.id.localrf);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
    }

    /**
     * Switches to the connected layout: the local and remote containers and the timer are shown,
     * and the waiting preview and loading layout are removed.
     */
    public void startVideoChat() {
        videoChatRoot.setVisibility(VISIBLE);
        localContainer.setVisibility(VISIBLE);
        remoteContainer.setVisibility(VISIBLE);
        localVideoView.setVisibility(GONE);
        timeText.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);

        // Here the preview is paused before the views are bound, and only while a call is in
        // progress; showWaiting does these two steps in the opposite order.
        if (ChatCallVideoManager.getInstance().isCalling()) {
            AVChatManager.getInstance().pausePreview();
        }
        AVChatManager.getInstance().setLocalView(localContainer);
        AVChatManager.getInstance().setRemoteView(remoteContainer);
        ObdarioAVCData data = AVChatManager.getInstance().getCurrentCallData();
        // The two directions use different helpers. An incoming call sets the remote uid on the
        // RTC engine helper and calls setBeautyLevel; an outgoing one sets it on the video call
        // helper and calls applyBeautyLevel. If neither flag is set, no remote uid and no beauty
        // level are applied.
        if (ChatCallVideoManager.getInstance().isImCallIncoming()) {
            // The remote uid is set only when call data exists and has code 9.
            if (data != null && data.getCode() == 9) {
                AVChatManager.getInstance().getRtcEngineHelper().setRemoteUid(data.getUid());
            }

            BeautyLevelData beautyLevelData = BeautyUtils.buildBeautyLevelData();
            // Device level 3 is set after the beauty data is built and before it is applied, in
            // both branches.
            BeautyUtils.setDeviceLevel(3);
            AVChatManager.getInstance().setBeautyLevel(null, beautyLevelData);
        } else if (ChatCallVideoManager.getInstance().isImCallOutgoing()) {
            if (data != null && data.getCode() == 9) {
                AVChatManager.getInstance().getVideoCallHelper().setRemoteUid(data.getUid(), false);
            }

            BeautyLevelData beautyLevelData = BeautyUtils.buildBeautyLevelData();
            BeautyUtils.setDeviceLevel(3);
            AVChatManager.getInstance().applyBeautyLevel(beautyLevelData, false);
        }

        // Runs last, so the mask and avatar visibility it sets override the container visibility
        // chosen above.
        refreshVisibility();
    }

    /**
     * Waiting layout: the local render goes into localVideoView, the remote container and timer
     * become INVISIBLE, and the loading layout shows the waiting text. No remote uid is set in
     * this state.
     */
    public void showWaiting() {
        videoChatRoot.setVisibility(VISIBLE);
        localContainer.setVisibility(View.GONE);
        remoteContainer.setVisibility(INVISIBLE);
        localVideoView.setVisibility(View.VISIBLE);
        timeText.setVisibility(INVISIBLE);
        loadingText.setText("等待接听");
        loadingLayout.setVisibility(View.VISIBLE);

        AVChatManager.getInstance().setLocalView(localVideoView);
        if (ChatCallVideoManager.getInstance().isCalling()) {
            AVChatManager.getInstance().pausePreview();
        }
        if (ChatCallVideoManager.getInstance().isImCallIncoming()) {
            BeautyLevelData beautyLevelData = BeautyUtils.buildBeautyLevelData();
            BeautyUtils.setDeviceLevel(3);
            AVChatManager.getInstance().setBeautyLevel(null, beautyLevelData);
        } else if (ChatCallVideoManager.getInstance().isImCallOutgoing()) {
            BeautyLevelData beautyLevelData = BeautyUtils.buildBeautyLevelData();
            BeautyUtils.setDeviceLevel(3);
            AVChatManager.getInstance().applyBeautyLevel(beautyLevelData, false);
        }

        refreshVisibility();
    }

    /**
     * Hides only the root; the inner containers keep their visibility until the next
     * startVideoChat or showWaiting sets them again.
     */
    public void hideVideoRoot() {
        if (videoChatRoot != null) {
            videoChatRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the user info held by ChatCallVideoManager. Only when that is null and the calling
     * user id is not empty does it look the user up through a new FriendDataManager. If both give
     * nothing, the avatar views are left as they are. getCallBean() must not return null.
     */
    public void loadAvatars() {

        String userid = ChatCallVideoManager.getInstance().getCallBean().getCallingUserid();
        MsUserInfoBean userInfo = ChatCallVideoManager.getInstance().getUserInfo();
        if (userInfo == null && StringUtils2.isNotEmpty(userid)) {
            FriendDataManager friendDataManager = new FriendDataManager();
            userInfo = friendDataManager.getUserInfo(userid);

        }

        if (userInfo != null) {

            // The same avatar URL feeds both the small round image and the blurred background
            // view.
            ImageLoadHelper.getInstance().display(getContext(), userInfo.getAvatar(), userAvatarImage, 0);
            bigAvatarView.loadBlurredAvatar(userInfo.getAvatar());
        }
    }

    /**
     * Loads the own avatar into both local images, then the peer avatars, then sets the masks.
     * localBigImage is hidden first, so it ends up visible only in the branch without code 9 when
     * ownMaskShow is "1". Flag values other than "0" and "1" leave the matching views unchanged.
     */
    public void refreshVisibility() {
        //加载大图头像
        ImageLoadHelper.getInstance().display(localBigImage.getContext(), ApplicationBase.getUserInfo().getAvatar(), localBigImage, 0);
        //加载小图头像
        ImageLoadHelper.getInstance().display(smallRootImage.getContext(), ApplicationBase.getUserInfo().getAvatar(), smallRootImage, 0);

        loadAvatars();

        final ObdarioAVCData obdarioAVCData = AVChatManager.getInstance().getCurrentCallData();
        localBigImage.setVisibility(View.GONE);
        if (obdarioAVCData != null && obdarioAVCData.getCode() == 9) {
            // With code 9, otherMaskShow drives the big mask and ownMaskShow drives the small own
            // image.
            if ("0".equals(VideoCallView.otherMaskShow)) {
                //关闭对方屏幕蒙版显示
                bigMaskLayout.setVisibility(View.GONE);
            } else if ("1".equals(VideoCallView.otherMaskShow)) {
                //打开对方屏幕蒙版显示
                bigMaskLayout.setVisibility(View.VISIBLE);
            }
            if ("0".equals(VideoCallView.ownMaskShow)) {
                //关闭自己小蒙版显示
                smallRootImage.setVisibility(View.GONE);
            } else if ("1".equals(VideoCallView.ownMaskShow)) {
                //打开自己小蒙版显示
                smallRootImage.setVisibility(View.VISIBLE);
                //更改大小
                ViewGroup.LayoutParams tmpLayoutparams = localRoundFrame.getLayoutParams();
                // The frame holding the own image shrinks to a 15 dp square; the height copies the
                // already converted width, so both match in pixels.
                tmpLayoutparams.width = DensityUtils.dp2px(getContext(), 15);
                tmpLayoutparams.height = tmpLayoutparams.width;
                localRoundFrame.setLayoutParams(tmpLayoutparams);
            }
        } else {
            // Without code 9, the small own image is hidden whether otherMaskShow is "0" or "1",
            // and ownMaskShow drives the big mask and the own big image instead.
            if ("0".equals(VideoCallView.otherMaskShow)) {
                smallRootImage.setVisibility(View.GONE);
            } else if ("1".equals(VideoCallView.otherMaskShow)) {
                smallRootImage.setVisibility(View.GONE);
            }
            if ("0".equals(VideoCallView.ownMaskShow)) {
                //关闭自己大蒙版显示
                bigMaskLayout.setVisibility(View.GONE);
            } else if ("1".equals(VideoCallView.ownMaskShow)) {
                //打开自己大蒙版显示
                bigMaskLayout.setVisibility(View.VISIBLE);
                localBigImage.setVisibility(View.VISIBLE);
            }
        }


    }

    public TextView getTv_time() {
        return timeText;
    }

    public VideoSmallGiftView getVideoSmallGiftView() {
        return smallGiftView;
    }

    /**
     * Replaces only the field; the new view is not added to this layout, but later visibility
     * changes in this class target it.
     */
    public void setTv_time(TextView tv_time) {
        this.timeText = tv_time;
    }

    public void setVideoSmallGiftView(VideoSmallGiftView videoSmallGiftView) {
        smallGiftView = videoSmallGiftView;
    }


}
