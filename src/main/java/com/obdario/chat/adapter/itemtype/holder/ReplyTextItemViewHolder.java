/*
 * Renders a text message that may quote an earlier one. The body, or the accost text when present,
 * goes through the presenter's text helper with selectable links. A long press is forwarded to the
 * presenter, and a second tap within 500 ms opens the enlarged-text screen. When the user ext
 * holds a reply with content, the quoted target is fetched from ReplyMessageCache and the quote
 * strip is shaped by that target's masked type. A placeholder is shown when the target is missing
 * or retracted. Search highlighting is applied last, and both text views are capped to widths from
 * the shared TextWidthMeasurer.
 */
package com.obdario.chat.adapter.itemtype.holder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.message.ReplyMessageCache;
import com.obdario.chat.message.SearchHighlightManager;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.SelectableLinkMovementMethod;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;
import com.zq.ms.R;

import java.util.HashMap;
import java.util.Map;

public class ReplyTextItemViewHolder extends BaseChatItemViewHolder {

    /**
     * Corner radius in pixels (2 dp) for the quoted thumbnail, computed once per holder.
     */
    private int cornerRadius = com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(com.obdario.control.init.ApplicationBase.instance, 2);

    public ReplyTextItemViewHolder(@NonNull ChatItemProvider provider, View containerView) {
        super(provider, containerView);
    }

    @SuppressLint("")
    @Override
    protected void bindContentView(ChatMessage item) {
        RensaVioEmojiTextView tv_text = getView(R.id.tv_text);
        LinearLayout ll_reply = getView(com.obdario.R.id.ll_reply);
        TextView tv_reply_name = getView(com.obdario.R.id.tv_reply_name);
        RensaVioEmojiTextView tv_reply_content = getView(com.obdario.R.id.tv_reply_content);
        RelativeLayout rl_reply_img_bg = getView(com.obdario.R.id.rl_reply_image);
        ImageView iv_reply_sound_image = getView(com.obdario.R.id.iv_reply_sound_image);
        ImageView iv_reply_image = getView(com.obdario.R.id.iv_reply_image);
        ImageView iv_reply_video_icon = getView(com.obdario.R.id.iv_reply_video_icon);

        // Looked up on every bind, but a null result matters only when the reply branch below is
        // taken.
        ChatMessage replyMessage = ReplyMessageCache.getInstance().getReplyTarget(item);

        //文本消息
        if (StringUtils2.isNotEmpty(item.getAccostText())) {
            presenter.textHelper.setText(tv_text, item.getAccostText());
            tv_text.setMovementMethod(SelectableLinkMovementMethod.getInstance());
        } else {
            presenter.textHelper.setText(tv_text, StringUtils2.nullToEmpty(item.getBody()));
            tv_text.setMovementMethod(SelectableLinkMovementMethod.getInstance());
        }

        // Length is taken from the text after the helper has set it: "ok" (2 chars) is centered,
        // "okay" (4 chars) starts at the leading edge.
        if (tv_text.getText().length() <= 3) {
            tv_text.setGravity(Gravity.CENTER);
        } else {
            tv_text.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        // Returns false, so the long click is not reported as consumed.
        tv_text.setOnLongClickListener(v -> {
            presenter.onItemLongClick(item,childLayout);
            return false;
        });

        // The last tap time lives on the message, not the view, so it survives rebinding. Only
        // non-empty plain text messages record it; other taps neither open the screen nor update
        // the time. Example: taps at 1000 and 1400 ms open the screen (400 < 500); taps at 1000
        // and 2000 do not, but store 2000.
        tv_text.setOnClickListener(v -> {
            long curTimeInMs = System.currentTimeMillis();
            if (StringUtils2.isNotEmpty(item.getBody()) && MessageTypeUtils.isPlainTextMessage(item)) {
                // 两次点击间隔小于500毫秒视为双击
                if ((curTimeInMs - item.getLastClickTime()) < 500) {
                    v.getContext().startActivity(new Intent(v.getContext(), TextEnlargeActivity.class)
                            .putExtra("KEY_CHAT_FROM_REPLY", false)
                            .putExtra("KEY_CHAT_TEXT", item.getBody()));
                }
                item.setLastClickTime(curTimeInMs);
            }
        });

        // Clears listeners set by an earlier bind of this view; only some branches below set new
        // ones.
        ll_reply.setOnClickListener(null);
        tv_reply_content.setOnClickListener(null);

        if (item.getUserExt() != null && item.getUserExt().getReply() != null && StringUtils2.isNotEmpty(item.getUserExt().getReply().getBeReplyContent())) {
            ll_reply.setVisibility(View.VISIBLE);
            // A retracted target, signalled by a non-zero retract flag, is shown the same way as a
            // missing one: sender name plus the not-found text.
            if (replyMessage == null || CommonUtils.getRetractFlag(replyMessage) != 0) {
                //被引用消息已经不存在了
                iv_reply_sound_image.setVisibility(View.GONE);
                rl_reply_img_bg.setVisibility(View.GONE);
                tv_reply_content.setVisibility(View.VISIBLE);
                tv_reply_name.setVisibility(View.VISIBLE);
                tv_reply_name.setText(getReplySenderName(item.getUserExt().getReply()) + "");
                tv_reply_content.setText("[引用内容不存在]");
            } else {
                // Masking with 0xFFF0 clears the low four bits of the item type, so variants that
                // differ only there share a branch; e.g. 0x23 (35) masks to 0x20 (32) and takes
                // the voice branch.
                int pureType = replyMessage.getItemType() & 0xFFF0;
                // For special comm types, the sender name and quoted text are joined into the
                // content view, the separate name row is hidden, and tapping opens the quoted text
                // enlarged with the reply flag set to true.
                if (MessageTypeUtils.isSpecialCommType(pureType)) {
                    iv_reply_sound_image.setVisibility(View.GONE);
                    rl_reply_img_bg.setVisibility(View.GONE);
                    tv_reply_name.setVisibility(View.GONE);
                    tv_reply_content.setVisibility(View.VISIBLE);
                    presenter.textHelper.setText(tv_reply_content, getReplySenderName(item.getUserExt().getReply()) +"" + item.getUserExt().getReply().getBeReplyContent());
                    tv_reply_content.setOnClickListener(v -> {
                        v.getContext().startActivity(new Intent(v.getContext(), TextEnlargeActivity.class)
                                .putExtra("KEY_CHAT_FROM_REPLY", true)
                                .putExtra("KEY_CHAT_TEXT", item.getUserExt().getReply().getBeReplyContent()));
                    });
                } else if (pureType == 32) {//音频消息
                    iv_reply_sound_image.setVisibility(View.VISIBLE);
                    rl_reply_img_bg.setVisibility(View.GONE);
                    tv_reply_name.setVisibility(View.VISIBLE);
                    tv_reply_content.setVisibility(View.VISIBLE);

                    tv_reply_name.setText(getReplySenderName(item.getUserExt().getReply())+"");
                    // Seconds are the file length divided by 1000 and truncated, with a floor of
                    // 1: 2500 gives 2, and 400 gives 0, which becomes 1.
                    int duration = (int) (replyMessage.getFileLength() / 1000);
                    if (duration == 0) {
                        duration = 1;
                    }
                    tv_reply_content.setText(duration + "''");
                    ll_reply.setOnClickListener(v -> {
                        // Tapping the quote strip plays the quoted target, not the message being
                        // bound.
                        presenter.playVoice(replyMessage);
                    });
                } else if (pureType == 64) {
                    iv_reply_sound_image.setVisibility(View.GONE);
                    tv_reply_name.setVisibility(View.VISIBLE);
                    tv_reply_content.setVisibility(View.GONE);
                    rl_reply_img_bg.setVisibility(View.VISIBLE);
                    iv_reply_video_icon.setVisibility(View.VISIBLE);
                    tv_reply_name.setText(getReplySenderName(item.getUserExt().getReply()) +"");
                    // The quoted message's body serves as the media ID for the cover URL, and the
                    // video icon marks this thumbnail.
                    String mediaId = replyMessage.getBody();

                    String url = ApiRequests.getCoverUrl(mediaId);
                    ImageLoadHelper.getInstance().display(iv_reply_image.getContext(), url, iv_reply_image, cornerRadius);

                    // Thumbnail taps dispatch the quoted target with "isReply" set to true on
                    // event code 1, so the presenter can tell them apart from a tap on the message
                    // itself.
                    iv_reply_image.setOnClickListener(v -> {
                        Map<String,Object> temp = new HashMap<>();
                        temp.put("item", replyMessage);
                        temp.put("isReply", true);
                        presenter.dispatchItemEvent(1,temp);
                    });
                } else if (pureType == 48) {
                    iv_reply_sound_image.setVisibility(View.GONE);
                    tv_reply_name.setVisibility(View.VISIBLE);
                    tv_reply_content.setVisibility(View.GONE);
                    rl_reply_img_bg.setVisibility(View.VISIBLE);
                    iv_reply_video_icon.setVisibility(View.GONE);
                    tv_reply_name.setText(getReplySenderName(item.getUserExt().getReply())+"");
                    String url = MessageTypeUtils.getMediaUrl(replyMessage);
                    ImageLoadHelper.getInstance().display(iv_reply_image.getContext(), url, iv_reply_image, cornerRadius);

                    iv_reply_image.setOnClickListener(v -> {
                        Map<String,Object> temp = new HashMap<>();
                        temp.put("item", replyMessage);
                        temp.put("isReply", true);
                        presenter.dispatchItemEvent(1,temp);
                    });
                } else if (pureType == 128){//表情
                    iv_reply_sound_image.setVisibility(View.GONE);
                    tv_reply_name.setVisibility(View.VISIBLE);
                    tv_reply_content.setVisibility(View.GONE);
                    rl_reply_img_bg.setVisibility(View.VISIBLE);
                    iv_reply_video_icon.setVisibility(View.GONE);
                    tv_reply_name.setText(getReplySenderName(item.getUserExt().getReply()) +"");
                    String url = MessageTypeUtils.getStickerUrl(replyMessage);
                    ImageLoadHelper.getInstance().display(iv_reply_image.getContext(), url, iv_reply_image, cornerRadius);

                    iv_reply_image.setOnClickListener(v -> {
                        Map<String,Object> temp = new HashMap<>();
                        temp.put("item", replyMessage);
                        temp.put("isReply", true);
                        presenter.dispatchItemEvent(1,temp);
                    });
                }
            }
            // Each measureMaxChars call is followed by computeMaxWidth for the same view's paint;
            // the shared measurer is re-measured with tv_text's paint further down, so keeping
            // each pair together matters. The reply width is reduced by 26 dp through the negative
            // offset.
            TextWidthMeasurer.getInstance().measureMaxChars(tv_reply_content.getPaint());
            int maxReplyWidth = TextWidthMeasurer.getInstance().computeMaxWidth(-com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(com.obdario.control.init.ApplicationBase.instance, 26));
            tv_reply_content.setMaxWidth(maxReplyWidth);
        } else {
            ll_reply.setVisibility(View.GONE);
        }
        // Runs after the body text is set, so highlighting applies to the final text of tv_text.
        SearchHighlightManager.getInstance().highlightKeywordInView(item, tv_text, false);

        TextWidthMeasurer.getInstance().measureMaxChars(tv_text.getPaint());
        int maxBodyWidth = TextWidthMeasurer.getInstance().computeMaxWidth(0);
        tv_text.setMaxWidth(maxBodyWidth);
    }

    /**
     * 获取引用消息中展示的发送者昵称
     */
    private String getReplySenderName(UserExt.Reply reply) {
        // An isMe of "1" uses the current user's nickname without a null check. "0" uses the
        // peer's show name, or an empty string when presenter.currentUser is null. Any other
        // value, null included, falls back to the name stored in the reply.
        if ("1".equals(reply.getIsMe())) {
            return ApplicationBase.getUserInfo().getNickname();
        } else if ("0".equals(reply.getIsMe())) {
            UserInfo peerUserInfo = presenter.currentUser;
            return peerUserInfo == null ? "" : peerUserInfo.getShowName();
        }
        return reply.getBeReplyName();
    }

}
