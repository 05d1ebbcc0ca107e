/*
 * Builds the action menu for one chat message as a reusable popup window. initMenu hides every
 * action row, shows again the ones the message qualifies for while counting them, then positions
 * the menu and its arrow over the anchor using that count. The same call stores the message and
 * listener that onClick reads later, so initMenu must run before the window is used. onClick turns
 * each tapped row into an integer action code and passes it, with the stored message, to
 * OnItemClickListener.
 */
package com.obdario.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.control.init.ApplicationBase;
import com.zq.ms.R;

/**
 * 聊天消息操作菜单
 */
public class ChatMessagePopupView extends PopupWindow implements View.OnClickListener {
    /**
     * Number of rows made visible by the last initMenu call. It drives the menu width used for
     * positioning, so each row shown must raise it exactly once.
     */
    private int itemCount = 0;

    private LinearLayout contentLayout;
    private LinearLayout copyLayout;
    private LinearLayout forwardLayout;
    private LinearLayout replyLayout;
    private LinearLayout translateLayout;
    private LinearLayout deleteLayout;
    private LinearLayout reportLayout;
    private LinearLayout retractLayout;
    private LinearLayout hideLayout;

    /**
     * Pointer toward the message. Its margin is recomputed on every initMenu call so that it sits
     * under the anchor's centre.
     */
    private ImageView arrowView;

    /**
     * Message the menu was last built for. onClick passes it to the listener and reports nothing
     * while it is still null.
     */
    private ChatMessage chatMessage;

    /**
     * Inflates the menu layout with no parent, sized to wrap its content, and makes this popup the
     * click handler for all eight rows. Which rows appear is decided later, per message, in
     * initMenu.
     */
    @SuppressLint("InflateParams")
    public ChatMessagePopupView(Context mContext) {
        super(LayoutInflater.from(mContext).inflate(com.obdario.R.layout.view_chat_message_popup, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        arrowView = (ImageView) getContentView().findViewById(R.id.iv_arrow);
        contentLayout = (LinearLayout) getContentView().findViewById(com.obdario.R.id.ll_content);
        copyLayout = (LinearLayout) getContentView().findViewById(com.obdario.R.id.ll_copy);
        forwardLayout = (LinearLayout) getContentView().findViewById(com.obdario.R.id.ll_forward);
        replyLayout = (LinearLayout) getContentView().findViewById(com.obdario.R.id.ll_reply);
        translateLayout = (LinearLayout) getContentView().findViewById(com.obdario.R.id.ll_translate);
        deleteLayout = (LinearLayout) getContentView().findViewById(com.obdario.R.id.ll_delete);
        reportLayout = (LinearLayout) getContentView().findViewById(com.obdario.R.id.ll_report);
        retractLayout = (LinearLayout) getContentView().findViewById(com.obdario.R.id.ll_retract);
        hideLayout = (LinearLayout) getContentView().findViewById(com.obdario.R.id.ll_hide);

        copyLayout.setOnClickListener(this);
        forwardLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        translateLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        retractLayout.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
    }

    /** initMenu under the name the chat screen uses: the menu of a message, shown at the anchor. */
    public void showFor(ChatMessage chatMessage, View anchor, int xoff, OnItemClickListener listener) {
        initMenu(chatMessage, anchor, xoff, listener);
    }

    /**
     * Chooses the rows for the message and lays the menu out against anchor, with xoff added as a
     * horizontal shift. It only changes visibilities and layout params and never displays the
     * window, so the caller shows it afterwards.
     */
    public void initMenu(ChatMessage chatMessage, View anchor, int xoff, OnItemClickListener listener) {
        // Every row is hidden and the counter reset first because the popup is reused; otherwise
        // rows and the count from the previous message would carry over.
        copyLayout.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);
        replyLayout.setVisibility(View.GONE);
        translateLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        reportLayout.setVisibility(View.GONE);
        retractLayout.setVisibility(View.GONE);
        hideLayout.setVisibility(View.GONE);
        itemCount = 0;

        int commType = chatMessage.getCommType();
        // Copy is offered only for plain text. Delete is offered for every message, before any
        // other check.
        if (MessageTypeUtils.isPlainTextMessage(chatMessage)) {
            copyLayout.setVisibility(View.VISIBLE);
            ++itemCount;
        }
        deleteLayout.setVisibility(View.VISIBLE);
        ++itemCount;
        // Because && binds tighter than ||, this reads: received messages, or sent ones whose
        // state is neither 0 nor 4. A sent message in state 0 or 4 therefore gets copy and delete
        // at most.
        if (!MessageTypeUtils.isSendMessage(chatMessage) || chatMessage.getState() != 0 && chatMessage.getState() != 4) {
            // For commType 2, hide appears when translated sound text already exists. Otherwise
            // translate appears only while isTranslate() is false, so at most one of the two is
            // shown.
            if (commType == 2) {
                if (StringUtils2.isNotEmpty(chatMessage.getSoundTranslateContent())) {
                    hideLayout.setVisibility(View.VISIBLE);
                    ++itemCount;
                } else if (!chatMessage.isTranslate()) {
                    translateLayout.setVisibility(View.VISIBLE);
                    ++itemCount;
                }
            }
            if (MessageTypeUtils.isPlainTextMessage(chatMessage) || commType == 10 || commType == 1) {
                forwardLayout.setVisibility(View.VISIBLE);
                ++itemCount;
            } else {
                forwardLayout.setVisibility(View.GONE);
            }

            // The mask clears the low four bits of the item type, so itemType 0x31 (49) and 0x30
            // (48) both compare as 48.
            int messageType = chatMessage.getItemType() & 0xFFF0;
            // Reply starts as on for these types. When the list config and its reply section are
            // both present, the type's own flag must equal "1". Type 128 falls to the last branch
            // and uses the webp flag. A missing config leaves reply shown.
            if (MessageTypeUtils.isSpecialCommType(messageType) || messageType == 64 || messageType == 48 || messageType == 32 || messageType == 128) {
                boolean showReply = true;
                MsgListCfg cfg =  ApplicationBase.getMsgListCfg();
                if(cfg != null && cfg.getReply_config() != null){
                    MsgListCfg.ReplyConfig reply_config = cfg.getReply_config();
                    if(MessageTypeUtils.isSpecialCommType(messageType)){
                        if (!"1".equals(reply_config.getLongtext())){
                            showReply = false;
                        }
                    }else if (messageType == 64){
                        if (!"1".equals(reply_config.getVideo())){
                            showReply = false;
                        }
                    }else if (messageType == 32){
                        if (!"1".equals(reply_config.getSound())){
                            showReply = false;
                        }
                    }else if (messageType == 48){
                        if (!"1".equals(reply_config.getImage())){
                            showReply = false;
                        }
                    }else {
                        if (!"1".equals(reply_config.getWebp())){
                            showReply = false;
                        }
                    }
                }
                if (showReply) {
                    replyLayout.setVisibility(View.VISIBLE);
                    ++itemCount;
                }
            }
            // Retract requires all four of these: sent by this side, still inside the retract
            // window, no accost text, and a plain-text, position or commType 10, 1 or 2 message.
            if (MessageTypeUtils.isSendMessage(chatMessage)
                    && !isOverRetractTime(chatMessage)
                    && TextUtils.isEmpty(chatMessage.getAccostText())
                    && (MessageTypeUtils.isPlainTextMessage(chatMessage) || commType == 10 || commType == 1 || commType == 2 || MessageTypeUtils.isPositionMessage(chatMessage))) {
                retractLayout.setVisibility(View.VISIBLE);
                ++itemCount;
            }
            if (MessageTypeUtils.shouldShowMessage(chatMessage)) {
                reportLayout.setVisibility(View.VISIBLE);
                ++itemCount;
            }
        }

        // 菜单内容宽度的一半：每项51dp，另加6dp
        int halfMenuWidth = (itemCount * DensityUtils.dp2px(ApplicationBase.instance, 51) + DensityUtils.dp2px(ApplicationBase.instance, 6)) / 2;
        // Example at density 2 with three rows, a 400px anchor and xoff 20. halfMenuWidth is
        // (3*102+12)/2 = 159, the midpoint is 200 and anchorCenter is 220. Since 159+20 < 220, the
        // content margin is 220-159 = 61, which centres the menu on the anchor. A wider menu falls
        // back to margin xoff.
        int msgItemMidPoint = anchor.getWidth() / 2;
        // Received messages measure both margins from the left edge and sent ones from the right,
        // using the same numbers. The opposite alignment is first cleared with addRule(verb, 0).
        // This is needed because the reused layout params keep rules from the previous call.
        if (!MessageTypeUtils.isSendMessage(chatMessage)) {
            // The arrow is shifted back by 5.5dp so its middle lines up with the anchor centre; at
            // density 2 that gives 200 - 11 + 20 = 209px.
            int arrowMargin = msgItemMidPoint - DensityUtils.dp2px(ApplicationBase.instance, 5.5F) + xoff;
            int anchorCenter = msgItemMidPoint + xoff;
            int contentMargin = halfMenuWidth + xoff < anchorCenter ? anchorCenter - halfMenuWidth : xoff;
            RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
            arrowLayoutParams.leftMargin = arrowMargin;
            arrowLayoutParams.rightMargin = 0;
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            arrowView.setLayoutParams(arrowLayoutParams);
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams.leftMargin = contentMargin;
            contentLayoutParams.rightMargin = 0;
            contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            contentLayout.setLayoutParams(contentLayoutParams);
        } else {
            int arrowMargin = msgItemMidPoint - DensityUtils.dp2px(ApplicationBase.instance, 5.5F) + xoff;
            int anchorCenter = msgItemMidPoint + xoff;
            int contentMargin = halfMenuWidth + xoff < anchorCenter ? anchorCenter - halfMenuWidth : xoff;
            RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
            arrowLayoutParams.rightMargin = arrowMargin;
            arrowLayoutParams.leftMargin = 0;
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowView.setLayoutParams(arrowLayoutParams);
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams.rightMargin = contentMargin;
            contentLayoutParams.leftMargin = 0;
            contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            contentLayout.setLayoutParams(contentLayoutParams);
        }

        // These two fields are stored only after layout; onClick reads both of them.
        this.chatMessage = chatMessage;
        this.listener = listener;
    }

    /**
     * Maps the tapped row to an action code: delete 0, retract 1, copy 2, forward 4, reply 6,
     * report 7, translate 8, hide 9. An id with no case leaves -1 and nothing is reported. The
     * popup is not dismissed here.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int action = -1;
        switch (v.getId()) {
            case com.obdario.R.id.ll_copy:
                action = 2;
                break;
            case com.obdario.R.id.ll_forward:
                action = 4;
                break;
            case com.obdario.R.id.ll_report:
                action = 7;
                break;
            case com.obdario.R.id.ll_reply:
                action = 6;
                break;
            case com.obdario.R.id.ll_translate:
                action = 8;
                break;
            case com.obdario.R.id.ll_delete:
                action = 0;
                break;
            case com.obdario.R.id.ll_retract:
                action = 1;
                break;
            case com.obdario.R.id.ll_hide:
                action = 9;
                break;
        }
        if (action != -1 && this.chatMessage != null) {
            listener.onClick(action, chatMessage);
        }
    }

    /**
     * True once the time since the message was created exceeds RetractHelper.RETRACT_LIMIT_MS; a
     * create time in seconds is scaled to milliseconds first.
     */
    private boolean isOverRetractTime(ChatMessage chatMessage) {
        return MessageTypeUtils.isMessageExpired(chatMessage);
    }

    /**
     * Receiver of the action codes; it is replaced on every initMenu call.
     */
    private OnItemClickListener listener;

    /**
     * Callback for menu taps; action is one of the codes assigned in onClick.
     */
    public interface OnItemClickListener {
        void onClick(int action, ChatMessage chatMessage);

    }


}
