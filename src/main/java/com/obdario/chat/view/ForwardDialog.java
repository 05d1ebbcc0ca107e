/*
 * Confirmation dialog for forwarding a chat message: it shows the target conversation's avatar and
 * name and a preview of the message, then on send opens that conversation with the message
 * attached. The constructor stores the target and message and inflates the layout. onCreate sizes
 * the content, finds the views in initViews and fills them in bindData, which must run after the
 * views are found. The target is a RecentMessage or, when that is null, a UserBaseInfo, and the
 * same precedence decides both the header and what openChat starts.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.ImageUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;

import java.io.File;
import java.util.regex.Pattern;

public class ForwardDialog extends BaseDialog {
    /**
     * Inflated once in the constructor; initViews finds every child view in it and onCreate
     * installs it as the dialog content.
     */
    private View contentView13;
    /**
     * Avatar corner radius in pixels; the constructor replaces this default with 4dp converted for
     * the device.
     */
    private int cornerRadius = 10;
    /**
     * Pixel cap passed to the image loader for image_type 1 or 2 messages; the constructor sets it
     * to 120dp in pixels.
     */
    private int maxImageWidth = 120;

    private ImageView avatarView;
    private TextView nameView;
    private RensaVioEmojiTextView messageText;
    private ImageView messageImage;
    private TextView cancelView;
    private TextView sendView;
    private ImageView videoIcon;

    /**
     * Forward target and message. When recentMessage is non-null it wins and userBaseInfo is
     * ignored; with both null the header keeps its layout defaults and send opens nothing.
     */
    private RecentMessage recentMessage;
    private UserBaseInfo userBaseInfo;
    private ChatMessage chatMessage;

    /**
     * The context is cast to Activity in openChat, so it must be the Activity that is to close
     * once the chat opens.
     */
    public ForwardDialog(@NonNull Context mContext, RecentMessage recentMessage, UserBaseInfo userBaseInfo, ChatMessage chatMessage) {
        super(mContext, R.style.commonMyDialog2);
        this.context = mContext;
        this.recentMessage = recentMessage;
        this.userBaseInfo = userBaseInfo;
        this.chatMessage = chatMessage;
        // Clears the window background so only the inflated layout's own background is drawn.
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent; its size comes from the LayoutParams given in onCreate.
        contentView13 = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_forward, null);

        cornerRadius = DeviceInfoUtils.dpToPx(context, 4.0f);
        maxImageWidth = DeviceInfoUtils.dpToPx(context, 120.0f);
    }

    private void formatBody() {
        if (StringUtils2.isBlank(chatMessage.getBody())) {
            return;
        }
        Pattern pattern = Pattern.compile("<tag url=\"obdario://userinfo\\?userid=.*?\">@.*?</tag>");
        if (pattern.matcher(chatMessage.getBody()).find()) {
            chatMessage.setBody(com.obdario.common.util.StringUtils2.stripTags(chatMessage.getBody()));
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content width is the dialog width less 60dp, the same value getContentWidth2 returns,
        // and height wraps the content. initViews must run before bindData, which writes into the
        // views it finds.
        super.setContentView(contentView13, new ViewGroup.LayoutParams(getDialogWidth() - dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        bindData();
    }

    private int getContentWidth2() {
        return getDialogWidth() - dp2px(60);
    }

    /**
     * Source order: for image_type 1 or 2, the ext image_url, else the body when it is an http,
     * https or file URI, both capped at maxImageWidth. For any other message, the body itself when
     * it is such a URI, otherwise ApiRequests.getUrl(body, "1"), both with -1 as the width
     * argument. An image_type 1 or 2 message with no image_url and a non-URI body loads nothing.
     */
    private void loadMessageImage() {
        // 加载消息图片
        if (chatMessage.getUserExt() != null && (1 == chatMessage.getUserExt().getImage_type() || 2 == chatMessage.getUserExt().getImage_type())) {
            if (StringUtils2.isNotEmpty(chatMessage.getUserExt().getImage_url())) {
                ImageUtils.displayImage2(context, messageImage, chatMessage.getUserExt().getImage_url(), AppConstants.RGB565_OPTIONS, maxImageWidth);
            } else if (StringUtils2.isNotEmpty(chatMessage.getBody()) && (chatMessage.getBody().startsWith("http://") || chatMessage.getBody().startsWith("https://") || chatMessage.getBody().startsWith("file://"))) {
                ImageUtils.displayImage2(context, messageImage, chatMessage.getBody(), AppConstants.RGB565_OPTIONS, maxImageWidth);
            }
        } else if (StringUtils2.isNotEmpty(chatMessage.getBody())) {
            if (chatMessage.getBody().startsWith("http://") || chatMessage.getBody().startsWith("https://") || chatMessage.getBody().startsWith("file://")) {
                ImageUtils.displayImage2(context, messageImage, chatMessage.getBody(), AppConstants.RGB565_OPTIONS, -1);
            } else {
                String url;
                url = ApiRequests.getUrl(chatMessage.getBody(), "1");
                ImageUtils.displayImage2(context, messageImage, url, AppConstants.RGB565_OPTIONS, -1);
            }
        }
    }

    /**
     * 获取视频缩略图
     */
    private void loadVideoThumbnail() {
        // Resizes the image view only when the ext has video_info, then always loads a cover from
        // a local file or the server.
        if (chatMessage == null) return;
        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getVideo_info() != null) {
            int videoWidth = com.obdario.common.util.StringUtils2.parseInt(chatMessage.getUserExt().getVideo_info().getVideo_width());
            int videoHeight = com.obdario.common.util.StringUtils2.parseInt(chatMessage.getUserExt().getVideo_info().getVideo_height());
            int width = 77;
            int height = 135;
            // Only width strictly less than height counts as portrait: 720x1280 gives a 77x135dp
            // box, while 1280x720 and equal sizes give 135x77dp.
            if (videoWidth < videoHeight) {
                width = 77;
                height = 135;
            } else {
                width = 135;
                height = 77;
            }
            // Edits the LayoutParams the view already has from the layout and sets them back so
            // the new size takes effect.
            ViewGroup.LayoutParams layoutParams = messageImage.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(messageImage.getContext(), width);
            layoutParams.height = DensityUtils.dpToPx(messageImage.getContext(), height);
            messageImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            messageImage.setLayoutParams(layoutParams);
        }

        String url = "";
        // The local file is used only for a message this user sent whose recorded local file still
        // exists on disk; otherwise the cover URL is built from the body by
        // ApiRequests.getCoverUrl.
        if (StringUtils2.nullToEmpty(ApplicationBase.getCurrentUser().getUserid()).equals(chatMessage.getFromUserid()) &&
                StringUtils2.isNotEmpty(chatMessage.getLocalFileName()) && new File(chatMessage.getLocalFileName()).exists()) {
            //本地视频
            url = chatMessage.getLocalFileName();
        }

        if (StringUtils2.isBlank(url)) {
            url = ApiRequests.getCoverUrl(chatMessage.getBody());
        }

        ImageLoadHelper.getInstance().loadImage(messageImage.getContext(), (Object) url, messageImage);
    }

    /**
     * Fills the header from the target, then shows exactly one of the image and text previews
     * according to the message type.
     */
    private void bindData() {
        if (recentMessage != null) {
            // A recent conversation whose room ID is the family room shows the family's logo and
            // name, but only when the current user has a family.
            if (StringUtils2.isNotEmpty(recentMessage.getRoomID()) && recentMessage.getRoomID().equals(ApplicationBase.getFamilyRoomId()) && ApplicationBase.getCurrentUser().getFamily() != null) {
                FamilyInfo family = ApplicationBase.getCurrentUser().getFamily();
                ImageLoadHelper.getInstance().loadRoundImage(context, StringUtils2.nullToEmpty(family.getLogo()), avatarView, cornerRadius, R.drawable.ms_common_def_header_square);
                nameView.setText(StringUtils2.nullToEmpty(family.getName()));
            } else {
                if (recentMessage.getUserInfo() != null) {
                    UserInfo userInfo = recentMessage.getUserInfo();
                    ImageLoadHelper.getInstance().loadRoundImage(context, StringUtils2.nullToEmpty(userInfo.getAvatar()), avatarView, cornerRadius, R.drawable.ms_common_def_header_square);
                    // Name rule: when isfollowed is "3" the nickname is shown; when it is blank or
                    // another number, a non-empty remark takes precedence over the nickname.
                    // Remark "Mum" with isfollowed "1" shows "Mum", with "3" it shows the
                    // nickname.
                    if (StringUtils2.isBlank(userInfo.getIsfollowed()) || !(Integer.parseInt(userInfo.getIsfollowed()) == 3)) {
                        nameView.setText(StringUtils2.isNotEmpty(userInfo.getRemark()) ? userInfo.getRemark() : StringUtils2.nullToEmpty(userInfo.getNickname()));
                    } else {
                        nameView.setText(StringUtils2.nullToEmpty(userInfo.getNickname()));
                    }
                } else {
                    // Without user info only the default avatar is set and the name view keeps its
                    // layout text.
                    avatarView.setImageResource(R.drawable.ms_common_def_header_square);
                }
            }
        } else if (userBaseInfo != null) {
            // Same avatar and name rule as for a recent conversation's user info.
            ImageLoadHelper.getInstance().loadRoundImage(context, StringUtils2.nullToEmpty(userBaseInfo.getAvatar()), avatarView, cornerRadius, R.drawable.ms_common_def_header_square);
            if (StringUtils2.isBlank(userBaseInfo.getIsfollowed()) || !(Integer.parseInt(userBaseInfo.getIsfollowed()) == 3)) {
                nameView.setText(StringUtils2.isNotEmpty(userBaseInfo.getRemark()) ? userBaseInfo.getRemark() : StringUtils2.nullToEmpty(userBaseInfo.getNickname()));
            } else {
                nameView.setText(StringUtils2.nullToEmpty(userBaseInfo.getNickname()));
            }
        }

        if (chatMessage != null) {
            // Type 1 is always an image; type 7 counts as one only with an ext whose image_type is
            // non-zero. Type 10 is a video and any other type is shown as text.
            boolean isImage = chatMessage.getCommType() == 1 || (chatMessage.getCommType() == 7 && chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() != 0);
            if (isImage) {
                messageImage.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                loadMessageImage();
            } else if (chatMessage.getCommType() == 10) {
                messageImage.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                // Only the video case makes the video icon visible.
                videoIcon.setVisibility(View.VISIBLE);
                loadVideoThumbnail();
            } else {
                messageText.setVisibility(View.VISIBLE);
                messageImage.setVisibility(View.GONE);

                formatBody();

                // Tags are stripped again after formatBody, which covers bodies whose tags were
                // not mention tags, and the result passes through parseEmoji before display.
                String s = com.obdario.common.util.StringUtils2.stripTags(StringUtils2.nullToEmpty(chatMessage.getBody()));
                String body = RensaVioEmojiManager.getInstance().parseEmoji(s);
                messageText.setText(body);
            }
        }
    }

    /**
     * Both buttons dismiss the dialog; send dismisses first and then calls openChat.
     */
    private void initViews() {
        avatarView = (ImageView) contentView13.findViewById(R.id.iv_user_avatar);
        nameView = (TextView) contentView13.findViewById(R.id.tv_user_name);
        messageText = (RensaVioEmojiTextView) contentView13.findViewById(R.id.tv_message_show);
        messageImage = (ImageView) contentView13.findViewById(R.id.iv_message_image);
        cancelView = (TextView) contentView13.findViewById(R.id.tv_cancel);
        sendView = (TextView) contentView13.findViewById(R.id.tv_send);
        videoIcon = (ImageView) contentView13.findViewById(R.id.video_iv);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                openChat();
            }
        });
    }

    /**
     * Opens the forward target's chat with the message in the "SEND_MSG_DATA" extra and finishes
     * the hosting Activity. Where nothing is opened, the Activity stays while the dialog is
     * already dismissed.
     */
    private void openChat() {
        if (recentMessage != null) {
            // A room conversation is sent to the user's family message room only when it is the
            // family's (not a chat room type, as the recent list tells them apart). Nothing happens
            // for another room, or when the user has no family or it has no messageroomid.
            if (StringUtils2.isNotEmpty(recentMessage.getRoomID())) {
                if (!ChatRoomManager.getInstance().isChatRoomType(recentMessage.getChatRoomType())
                        && ApplicationBase.getCurrentUser().getFamily() != null && StringUtils2.isNotEmpty(ApplicationBase.getCurrentUser().getFamily().getMessageroomid())) {
                    // Family chats use ChatRoomChatActivity, given the family's messageroomid, id,
                    // name and logo and type 0.
                    Intent intent = new Intent(context, ChatRoomChatActivity.class);
                    intent.putExtra("SEND_MSG_DATA", chatMessage);
                    intent.putExtra("room_id", ApplicationBase.getCurrentUser().getFamily().getMessageroomid());
                    intent.putExtra("familyid", ApplicationBase.getCurrentUser().getFamily().getId());
                    intent.putExtra("chatroom_name", com.obdario.common.util.StringUtils2.nullToEmpty(ApplicationBase.getCurrentUser().getFamily().getName()));
                    intent.putExtra("pic_background", com.obdario.common.util.StringUtils2.nullToEmpty(ApplicationBase.getCurrentUser().getFamily().getLogo()));
                    intent.putExtra("type", 0);
                    context.startActivity(intent);

                    ((Activity)context).finish();
                }
            } else {
                // A one-to-one conversation needs its user info; without it nothing is opened.
                MsUserInfoBean scrollUserInfo = recentMessage.getUserInfo();
                if (scrollUserInfo == null) return;
                Intent intent = new Intent(context, NewChatActivity.class);
                intent.putExtra("userid", scrollUserInfo.getUserid());
                intent.putExtra("SEND_MSG_DATA", chatMessage);
                context.startActivity(intent);

                ((Activity)context).finish();
            }
        } else if (userBaseInfo != null) {
            // A UserBaseInfo target opens the one-to-one chat with that user ID.
            Intent intent = new Intent(context, NewChatActivity.class);
            intent.putExtra("userid", userBaseInfo.getUserid());
            intent.putExtra("SEND_MSG_DATA", chatMessage);
            context.startActivity(intent);

            ((Activity)context).finish();
        }
    }
}
