/*
 * Builds the one-line preview of a recent conversation for a list row, using a single shared
 * instance. bindRecentMessage picks a preview string from the message's comm type, optionally
 * passes it through MessageText to combine it with the accost placeholder, then applies overrides
 * for a distance of -1, revoke bubbles and retracted room messages. It then sets the status dot
 * from the message state and renders the text on one of three paths: as HTML, as plain text, or
 * through setPreviewText. setPreviewText adds the sender's name to chat-room previews and compares
 * against the shared previousText field. Display settings come from ApplicationBase.getAfterBean()
 * throughout.
 */
package com.obdario.chat.utils;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.AppConfigUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.chat.adapter.RecentMessageAdapter;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.chat.entity.ChatRoomGift;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.config.PatManager;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecentMessageFormatter {
    /**
     * Public and mutable. setPreviewText skips the sender-name prefix when the formatted text
     * equals this value. Nothing in this class assigns it, so it stays "" unless a caller sets it.
     */
    public String previousText = "";

    /**
     * The font tags only turn into colours when bindRecentMessage renders through Html.fromHtml,
     * that is when hasRichText is true. On the plain-text paths they would show up literally,
     * which is why every branch that adds them also sets sIsWrap.
     */
    private static final String GREY_FONT_TAG = "<font color='#7d7b7f'>";
    private static final String BLUE_FONT_TAG = "<font color='#4dc2e3'>";
    private static final String RED_FONT_TAG = "<font color='#ff0000'>";
    private static final String FONT_CLOSE_TAG = "</font>";

    /**
     * Created eagerly. Every caller shares this one instance, so the parser and previousText are
     * shared across all list rows.
     */
    private static RecentMessageFormatter instance = new RecentMessageFormatter();
    /**
     * Used to turn the JSON body of comm type 17 messages into a RedPacket.
     */
    private GsonParser jsonParser = new GsonParser();

    public static RecentMessageFormatter getInstance() {
        return instance;
    }

    /**
     * True only when the user ext exists and carries a non-empty webp name. The last step of
     * bindRecentMessage uses this to choose a plain setText over setPreviewText.
     */
    private boolean hasWebpName(RecentMessage recentMessage) {
        return recentMessage.getUserExt() != null
                && !TextUtils.isEmpty(recentMessage.getUserExt().getWebp_name());
    }

    /**
     * Returns "" when the configured accost text is null or blank, otherwise wraps it in brackets,
     * for example "hi" becomes "[hi]". Any non-empty result therefore implies a non-blank
     * accost_text in config.
     */
    private String getAccostPlaceholder() {
        return StringUtil.isBlank(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getAccost_text())) ? "" : "[" + StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getAccost_text()) + "]";
    }

    /**
     * The text comes from one comm-type branch, and sIsWrap records whether that text carries font
     * markup. hasRichText starts true, but every state branch below resets it to sIsWrap except
     * draft state 22, so drafts always render as HTML. Text colours set on tvMessage are left as
     * they are by later branches unless another branch overrides them.
     */
    public void bindRecentMessage(RensaVioEmojiTextView tvMessage, TextView tvDot, RecentMessage recentMessage) {
        String text;
        boolean sIsWrap = false;
        boolean hasRichText = true;
        // Type 0: for users in the secretary ID set, tag markup is stripped to its inner text. All
        // other senders show the raw message.
        if (recentMessage.getCommType() == 0) {
            if (UserConstants.secretaryID.contains(recentMessage.getUserid())) {
                text = stripTagMarkup(recentMessage.getMessage());
            } else {
                text = recentMessage.getMessage();
            }
        } else if (recentMessage.getCommType() == 1) {
            // Type 1: the webp name is normalised to bracket form, for example "smile" becomes
            // "[smile]" while "[smile]" stays unchanged. A missing ext or empty name leaves it "".
            String accostPlaceholder = isSaccostReplayVisible(recentMessage) ? getAccostPlaceholder() : "";
            String webp = "";
            if (recentMessage.getUserExt() != null && !TextUtils.isEmpty(recentMessage.getUserExt().getWebp_name())) {
                webp = recentMessage.getUserExt().getWebp_name().startsWith("[")
                        && recentMessage.getUserExt().getWebp_name().endsWith("]")
                        ? recentMessage.getUserExt().getWebp_name()
                        : ("[" + recentMessage.getUserExt().getWebp_name() + "]");
            }
            // applyPrefix either combines the placeholder with the body or replaces the body with
            // it. isMarked reports whether grey markup was added, which later decides the HTML
            // path.
            MessageText messageText = new MessageText(webp, accostPlaceholder, false).applyPrefix();
            text = messageText.getText();
            sIsWrap = messageText.isMarked();
        } else if (recentMessage.getCommType() == 17) {
            if (recentMessage != null) {
                // Type 17: the message JSON is parsed into a RedPacket, and only its content is
                // shown. A null parse result or null content yields "".
                RedPacket redPacket = jsonParser.fromJson(StringUtils2.nullToEmpty(recentMessage.getMessage()), RedPacket.class);
                text = "";
                if (redPacket != null) {
                    text += StringUtils2.nullToEmpty(redPacket.getContent());
                }
            } else {
                text = "";
            }
            // State 5 on a red packet colours the preview red.
            if (recentMessage.getState() == 5) {
                tvMessage.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.red1));
            }
        } else if (recentMessage.getCommType() == 9) {
            // Type 9: webp is "" on every path, so the result is either "" or the placeholder form
            // built by applyPrefix.
            String accostPlaceholder = isSaccostReplayVisible(recentMessage) ? getAccostPlaceholder() : "";
            String webp = "";
            if (StringUtil.isNotEmpty(ApplicationBase.getAfterBean().getPic_check_text())) {
                webp = "";
            }
            MessageText messageText = new MessageText(webp, accostPlaceholder, false).applyPrefix();
            text = messageText.getText();
            sIsWrap = messageText.isMarked();
        } else if (recentMessage.getCommType() == 2) {
            // Type 2: with a placeholder and newslist_show_message set to "1", a voice label is
            // appended. It is blue for states 0, 5 and 11 when not masked, grey otherwise, and the
            // text is marked for HTML. With a placeholder and any other flag value, the text stays
            // the placeholder alone.
            text = "";
            if (isSaccostReplayVisible(recentMessage)) {
                text = getAccostPlaceholder();
            }
            if (!StringUtils2.isEmptyValue(text)) {
                if ("1".equals(ApplicationBase.getAfterBean().getNewslist_show_message())) {
                    if ((recentMessage.getState() == 0
                            || recentMessage.getState() == 5
                            || recentMessage.getState() == 11) && !recentMessage.isShowMask()) {
                        text += " " + BLUE_FONT_TAG + "[语音]" + FONT_CLOSE_TAG;
                    } else {
                        text += " " + GREY_FONT_TAG + "[语音]" + FONT_CLOSE_TAG;
                    }
                    sIsWrap = true;
                }
            } else {
                // Without a placeholder the preview text is always "", and only the text colour
                // may change, and only for non-room messages in states 0, 5 or 11 that are not
                // masked.
                if ((recentMessage.getState() == 0
                        || recentMessage.getState() == 5 || recentMessage.getState() == 11)
                        && !recentMessage.isShowMask()) {
                    if (StringUtil.isNullOrEmpty(recentMessage.getRoomID())) {
                        if ("send".equals(recentMessage.getMsgSendType())) {
                            tvMessage.setTextColor(Color.parseColor(""));
                        } else {
                            tvMessage.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_4dc2e3));
                        }
                    }
                }
                text = "";
            }
        } else if (recentMessage.getCommType() == 10) {
            // Type 10 follows the same path as type 1 but with an empty body, so only the
            // placeholder can appear.
            String accostPlaceholder = isSaccostReplayVisible(recentMessage) ? getAccostPlaceholder() : "";
            MessageText messageText = new MessageText("", accostPlaceholder, false).applyPrefix();
            text = messageText.getText();
            sIsWrap = messageText.isMarked();
        } else if (recentMessage.getCommType() == 3 || recentMessage.getCommType() == 16) {
            // Types 3 and 16 (calls): an empty or null call text becomes "". The stranger
            // aggregate row gets a name prefix, for example showName "Amy" and text "x" give
            // "Amy:x", and a missing name gives ":x".
            text = CommonUtils.getCallMessageText(recentMessage.getCommType(), recentMessage.getState(), recentMessage.getMessage());
            if (!StringUtil.isNotEmpty(text)) {
                text = "";
            }
            if (recentMessage.getMsgID().equals(RecentMessageAdapter.STRANGER_MSG_ID)) {
                String showName = "";
                if (!StringUtils2.isEmptyValue(recentMessage.getShowName())) {
                    showName = recentMessage.getShowName();
                }
                text = showName + ":" + text;
            }
            // State 5 on a call message colours the preview red.
            if (recentMessage.getState() == 5) {
                tvMessage.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.red1));
            }
        } else if (recentMessage.getCommType() == 5) {
            int giftID = StringUtils2.parseInt(recentMessage.getMessage());
            if (recentMessage != null) {
                if (recentMessage.getFromUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) {
                    if (giftID < 3) {
                        text = "";
                    } else if (giftID == 3 || giftID == 4) {
                        text = "";
                    } else {
                        text = "";
                    }
                } else {
                    if (giftID < 3) {
                        text = "";
                    } else if (giftID == 3 || giftID == 4) {
                        text = "";
                    } else {
                        text = "";
                    }
                }
            } else {
                text = "";
            }
        } else if (recentMessage.getCommType() == 6) {
            // Type 6 (gifts): appendMsg holds the accost placeholder, and messageText is chosen by
            // the first matching sender or context case below.
            String appendMsg = "";
            if (isSaccostReplayVisible(recentMessage)) {
                appendMsg = getAccostPlaceholder();
            }
            String messageText = "";
            // Because && binds tighter than ||, this holds when the room ID is non-empty and
            // either the room is the family room and the user has a family, or the chat room type
            // is enabled.
            if (recentMessage != null && StringUtils2.isNotEmptyValue(recentMessage.getRoomID())
                    && (recentMessage.getRoomID().equals(ApplicationBase.getFamilyRoomId())
                    && ApplicationBase.getUserInfo().getFamily() != null
                    || ChatRoomManager.getInstance().isChatRoomTypeEnabled(recentMessage.getChatRoomType()))) {//家族群或聊天室的礼物消息

                // The generic gift label is set before parsing, so a parse exception, which is
                // swallowed, leaves that label. A parsed result without a gift clears the text to
                // "".
                messageText = "[对方发来礼物]";
                try {
                    ChatRoomGift chatRoomGift = GiftJsonParser.parseChatRoomGift(recentMessage.getMessage());
                    if (chatRoomGift != null && chatRoomGift.getGift() != null) {
                        if (ObjectChecks.isNotEmpty(chatRoomGift.getForward())) {
                            if (chatRoomGift.getForward().contains(UserSession.getInstance().getUserId())) {
                                messageText = "" + chatRoomGift.getGift().getName() + "" + recentMessage.getFileLength() + "]";
                            } else {
                                messageText = "" + chatRoomGift.getGift().getName() + "" + recentMessage.getFileLength() + "]";
                            }
                        } else {
                            messageText = "" + chatRoomGift.getGift().getName() + "" + recentMessage.getFileLength() + "]";
                        }
                    } else {
                        messageText = "";
                    }
                } catch (Exception e) {

                }
            } else if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(recentMessage.getFromUserid())) {
                messageText = "";
                try {
                    Gift gift = GiftJsonParser.parseGift(recentMessage.getMessage());
                    if (AccostManager.getInstance().isAccostMessage(recentMessage)) {
                        messageText = recentMessage.getAccostText();
                    } else {
                        messageText = "" + gift.getName() + "]";
                    }
                } catch (Exception e) {

                }
            } else if (StringUtils2.isEmptyValue(recentMessage.getAccostText())) {
                // Received and without accost text. The parsed Gift is stored on the message with
                // setGift, so later binds of the same object skip the JSON parse. A failed parse
                // leaves it null and falls to the generic label.
                if (recentMessage.getGift() == null) {
                    try {
                        GsonParser gson = new GsonParser();
                        Gift gift = gson.fromJson(StringUtils2.nullToEmpty(recentMessage.getMessage()), Gift.class);
                        recentMessage.setGift(gift);
                    } catch (Exception e) {

                    }
                }

                if (recentMessage.getGift() != null) {
                    // motion_accost "2" hides the label entirely. Blind-box gifts get their own
                    // label, and all other gifts get the generic one.
                    if ("2".equals(recentMessage.getGift().getMotion_accost())) {
                        messageText = "";
                    } else {
                        if (MessageTypeUtils.isBlindBoxGift(recentMessage.getGift())) {
                            messageText = "[对方发来盲盒礼物]";
                        } else {
                            messageText = "[对方发来礼物]";
                        }
                    }
                } else {
                    messageText = "[对方发来礼物]";
                }
            } else if (recentMessage.getUserExt() != null && "1".equals(recentMessage.getUserExt().getSystem_accost())) {//如果是打招呼的消息
                // System accost messages prefer the ext's s_t text and fall back to the bracketed
                // config placeholder.
                if (StringUtil.isNotEmpty(recentMessage.getUserExt().getS_t())) {
                    messageText = recentMessage.getUserExt().getS_t();
                } else {
                    messageText = getAccostPlaceholder();
                }
            } else if (StringUtil.isNotEmpty(ApplicationBase.getAfterBean().getMessage_list_receive_batch()) && recentMessage.getUserExt() != null && "1".equals(recentMessage.getUserExt().getIs_batch())) {//群发消息推荐展示
                messageText = ApplicationBase.getAfterBean().getMessage_list_receive_batch();
            } else if (StringUtil.isNotEmpty(ApplicationBase.getAfterBean().getMessage_list_receive_like())) {
                messageText = ApplicationBase.getAfterBean().getMessage_list_receive_like();
            }
            // The stranger aggregate row gets the same "name:" prefix as call messages.
            if (recentMessage.getMsgID().equals(RecentMessageAdapter.STRANGER_MSG_ID)) {
                String showName = "";
                if (!StringUtils2.isEmptyValue(recentMessage.getShowName())) {
                    showName = recentMessage.getShowName();
                }
                messageText = showName + ":" + messageText;
            }

            // State 5 in a private chat: with a placeholder and newslist_show_message "1", the
            // placeholder is followed by the gift text in red, marked for HTML. With any other
            // flag value, only the placeholder is shown.
            if (recentMessage.getState() == 5 && StringUtil.isNullOrEmpty(recentMessage.getRoomID())) {
                if (!StringUtil.isNullOrEmpty(appendMsg)) {
                    if (!StringUtil.isBlank(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getAccost_text()))) {
                        if ("1".equals(ApplicationBase.getAfterBean().getNewslist_show_message())) {
                            text = appendMsg + " " + RED_FONT_TAG + messageText + FONT_CLOSE_TAG;
                            sIsWrap = true;
                        } else {
                            text = appendMsg;
                        }
                    } else {
                        text = messageText;
                    }
                } else {
                    // Without a placeholder, a custom accost colour from the ext is tried first,
                    // and red is the fallback when that is absent or unparsable.
                    if (!applyAccostColor(recentMessage, tvMessage)) {
                        tvMessage.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.red1));
                    }
                    text = messageText;
                }
            } else {
                // All other states go through MessageText, which adds the grey-wrapped body after
                // the placeholder when one exists.
                MessageText mts = new MessageText(messageText, appendMsg, sIsWrap).applyPrefix();
                text = mts.getText();
                sIsWrap = mts.isMarked();
            }

            // Applied last in this branch, so for accost messages it replaces whatever text was
            // built above whenever the like label is not configured.
            if (AccostManager.getInstance().isAccostMessage(recentMessage) && StringUtil.isBlank(ApplicationBase.getAfterBean().getMessage_list_receive_like())) {
                text = recentMessage.getAccostText();
                tvMessage.setTextColor(Color.parseColor(""));
            }
        } else if (recentMessage.getCommType() == 7) {
            // Type 7: sub-types are tested in order and the first match wins. Moving a check
            // changes which label a message that matches several checks gets.
            String appendMsg = "";
            if (isSaccostReplayVisible(recentMessage)) {
                appendMsg = getAccostPlaceholder();
            }
            String messageText = "";
            if (recentMessage.getUserExt() != null && recentMessage.getUserExt().getGame() != null) {
                if ("1".equals(recentMessage.getUserExt().getGame().getType())) {
                    messageText = "";
                } else if ("2".equals(recentMessage.getUserExt().getGame().getType())) {
                    messageText = "";
                }
            } else if (recentMessage.getUserExt() != null && recentMessage.getUserExt().getImage_type() == 2) {
                messageText = "";
            } else if (MessageTypeUtils.isH5GameRecentMessage(recentMessage)) {
                // Sender is 1 for sent messages. In rooms, the from-user ID is split on "_" and
                // its third part is compared with the current user, for example "a_b_123" gives
                // "123". A received private message keeps -1 and gets the invite text like sender
                // 2.
                int sender = -1;
                if ("send".equals(recentMessage.getMsgSendType())) {
                    sender = 1;
                } else if (StringUtil.isNotEmpty(recentMessage.getRoomID()) && StringUtil.isNotEmpty(recentMessage.getFromUserid())) {
                    String[] fromUserIds = recentMessage.getFromUserid().split("_");
                    String fromUserId;
                    if (ObjectChecks.isNotEmpty(fromUserIds) && fromUserIds.length >= 3) {
                        fromUserId = fromUserIds[2];
                    } else {
                        fromUserId = recentMessage.getFromUserid();
                    }
                    if (UserSession.getInstance().getUserId().equals(fromUserId)) {
                        sender = 1;
                    } else {
                        sender = 2;
                    }
                }
                if (sender == 1) {
                    messageText = "";
                } else {
                    String nickName = "";
                    if (recentMessage.getUserExt() != null && recentMessage.getUserExt().getH5Game() != null) {
                        nickName = StringUtil.nullToEmpty(recentMessage.getUserExt().getH5Game().getGameName());
                    }
                    // The game name is appended only when it is not blank, so a missing H5 game
                    // object yields the bare invite phrase.
                    messageText = "邀请你一起玩" + (StringUtil.isBlank(nickName) ? "" : nickName);
                }
            } else if (MessageTypeUtils.isAirDropRecentMessage(recentMessage)) {
                // Fills the airdrop string resource with the show name, with null treated as
                // empty, and the airdrop item's name.
                messageText = String.format(ApplicationBase.instance.getString(R.string.recent_msg_airdrop_sender),
                        StringUtil.nullToEmpty(recentMessage.getShowName()),
                        recentMessage.getUserExt().getAirDrop().getName());
            } else if (MessageTypeUtils.isPositionRecentMessage(recentMessage)) {
                messageText = "";
            } else if (MessageTypeUtils.isChatBoxRecentMessage(recentMessage)) {
                if ("send".equals(recentMessage.getMsgSendType())) {
                    messageText = "";
                } else {
                    messageText = "快来和我一起摇骰子吧";
                }
            } else if (MessageTypeUtils.isKitsRecentMessage(recentMessage)) {
                messageText = MessageTypeUtils.getKitsText(recentMessage.getUserExt().getType(),
                    MessageTypeUtils.getKitsContent(recentMessage.getUserExt()), false);
            } else if (MessageTypeUtils.isSincerewordsRecentMessage(recentMessage)) {
                // The answer content takes priority over the question content. Either one is shown
                // in brackets, for example an answer of "yes" becomes "[yes]".
                messageText = "";
                if (recentMessage.getUserExt() != null && recentMessage.getUserExt().getSincerewords() != null) {
                    QuestionMessageEntity questionMessageEntity = recentMessage.getUserExt().getSincerewords();
                    if (!TextUtils.isEmpty(questionMessageEntity.getAnswerContent())) {
                        messageText = "[" + questionMessageEntity.getAnswerContent() + "]";
                    } else if (questionMessageEntity.getQuestion() != null) {
                        messageText = "[" + questionMessageEntity.getQuestion().getQcontent() + "]";
                    }
                }
            } else if (MessageTypeUtils.isRedPacketRecentMessage(recentMessage)) {
                // Red packets carried in the ext show their content, and state 5 colours them red
                // as in type 17.
                messageText = "";
                messageText += StringUtils2.nullToEmpty(recentMessage.getUserExt().getRedPacket().getContent());
                if (recentMessage.getState() == 5) {
                    tvMessage.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.red1));
                }
            } else if (MessageTypeUtils.isFamilyInviteRecentMessage(recentMessage)) {
                messageText = "";
                if (recentMessage.getUserExt() != null && recentMessage.getUserExt().getFamilyInvite() != null) {
                    FamilyInvitedInfoEntity familyInvite = recentMessage.getUserExt().getFamilyInvite();
                    if (!TextUtils.isEmpty(familyInvite.getTitle())) {
                        messageText = familyInvite.getTitle();
                    }
                }
            } else if (MessageTypeUtils.isSendRingRecentMessage(recentMessage)) {
                // A sent ring shows its name. A received ring is coloured red and shows a fixed
                // label containing an <img_ring> token.
                messageText = "";
                if (recentMessage.getUserExt() != null && recentMessage.getUserExt().getSendRing() != null) {
                    boolean isSend = "send".equals(recentMessage.getMsgSendType());
                    RingInfoBean ring = recentMessage.getUserExt().getSendRing();
                    if (isSend) {
                        messageText = "" + ring.getName() + "]";
                    } else {
                        tvMessage.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.red1));
                        messageText = "[对方赠送戒指<img_ring>]";
                    }
                }
            } else if (MessageTypeUtils.isCallInviteRecentMessage(recentMessage)) {
                // A call invite shows its push content in red. Without invite data the text stays
                // "".
                messageText = "";
                if (recentMessage.getUserExt() != null && recentMessage.getUserExt().getCallInvite() != null) {
                    messageText = recentMessage.getUserExt().getCallInvite().getPush_content();
                    tvMessage.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.red1));
                }
            } else if (MessageTypeUtils.isSummonRecentMessage(recentMessage)) {
                // Summons show the message body only when sent. A received summon shows "" in red.
                messageText = "";
                if ("send".equals(recentMessage.getMsgSendType())) {
                    messageText = recentMessage.getMessage();
                    tvMessage.setTextColor(Color.parseColor(""));
                } else {
                    tvMessage.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.red1));
                }

            } else if (MessageTypeUtils.isStarWishRecentMessage(recentMessage)) {
                messageText = "";
            } else if (MessageTypeUtils.isPatRecentMessage(recentMessage)) {
                // Pat messages in rooms are built from the ext's pat info alone. Private pats use
                // the whole message plus its user info.
                if (StringUtil.isNotEmpty(recentMessage.getRoomID())) {
                    messageText = PatManager.getInstance().buildText(recentMessage.getUserExt().getPat_info());
                } else {
                    messageText = PatManager.getInstance().buildChatText(recentMessage, recentMessage.getUserInfo());
                }
            } else {
                // The default uses the message body, or the blog content when the ext type is "1"
                // and a blog exists. Tag markup is then stripped, with null treated as "".
                messageText = recentMessage.getMessage();
                if (recentMessage.getUserExt() != null && "1".equals(recentMessage.getUserExt().getType())) {
                    UserExt.Blog blog = recentMessage.getUserExt().getBlog();
                    if (blog != null) {
                        messageText = blog.getContent();
                    }
                }
                messageText = stripTagMarkup(StringUtil.nullToEmpty(messageText));
            }

            // Every type 7 sub-type ends here, so the accost placeholder handling is the same for
            // all of them.
            MessageText mts = new MessageText(messageText, appendMsg, sIsWrap).applyPrefix();
            text = mts.getText();
            sIsWrap = mts.isMarked();
        } else if (recentMessage.getCommType() == 11) {
            String appendMsg = "";
            if (isSaccostReplayVisible(recentMessage)) {
                appendMsg = getAccostPlaceholder();
            }
            String messageText = "";
            // Type 11: the question content is parsed from the message. A null parse result or a
            // missing question leaves "" before the placeholder step.
            QuestionMessageEntity questionMessageEntity = new ServerInfoParser().parseQuestionMessage(recentMessage.getMessage());
            if (questionMessageEntity != null && questionMessageEntity.getQuestion() != null) {
                messageText = questionMessageEntity.getQuestion().getQcontent();
            }

            MessageText mts = new MessageText(messageText, appendMsg, sIsWrap).applyPrefix();
            text = mts.getText();
            sIsWrap = mts.isMarked();
        } else if (recentMessage.getCommType() == 12) {
            NavigationHelper navigationHelper = new NavigationHelper();
            // Type 12: shows the parsed activity's title, or "" when parsing returns null.
            ActivityEntity entity = navigationHelper.parseActivityEntity(recentMessage.getMessage());
            if (entity != null) {
                text = entity.getTitle();
            } else {
                text = "";
            }
        } else {
            // Any other comm type shows the body with tag markup stripped.
            text = stripTagMarkup(recentMessage.getMessage());
        }

        // An exact comparison with the -1.0 sentinel distance blanks the preview regardless of
        // type.
        if (-1.0 == recentMessage.getDistance()) {
            text = "";
        }

        // Several branches assign getter results or parsed fields directly, so this guard keeps
        // the later concatenation and setText working on a non-null string.
        if (text == null) {
            text = "";
        }

        // A non-empty r_b revoke bubble replaces the text, except for room pat messages when the
        // pat revoke bubble is enabled. The colour change runs in every case inside this block.
        if (recentMessage.getUserExt() != null && StringUtil.isNotEmpty((recentMessage.getUserExt().getR_b()))) {
            if (!StringUtil.isNotEmpty(recentMessage.getRoomID())
                    || !MessageTypeUtils.isPatRecentMessage(recentMessage)
                    || !PatManager.getInstance().isRevokeMessageBubble()) {
                text = stripTagMarkup(recentMessage.getUserExt().getR_b());
            }
            tvMessage.setTextColor(Color.parseColor(""));
        } else if (StringUtil.isNotEmpty(recentMessage.getRoomID())
                && recentMessage.getUserExt() != null && recentMessage.getUserExt().retract != 0
                && (!MessageTypeUtils.isPatRecentMessage(recentMessage)
                || !PatManager.getInstance().isRevokeMessageBubble())) {
            // Room retraction uses the same third-part rule as the H5 game check. An empty
            // from-user ID leaves sender at -1, which shows the other-party wording.
            int sender = -1;
            if (StringUtil.isNotEmpty(recentMessage.getFromUserid())) {
                String[] fromUserIds = recentMessage.getFromUserid().split("_");
                String fromUserId;
                if (ObjectChecks.isNotEmpty(fromUserIds) && fromUserIds.length >= 3) {
                    fromUserId = fromUserIds[2];
                } else {
                    fromUserId = recentMessage.getFromUserid();
                }
                if (UserSession.getInstance().getUserId().equals(fromUserId)) {
                    sender = 1;
                } else {
                    sender = 2;
                }
            }
            if (sender == 1) {
                text = stripTagMarkup("你撤回了一条消息");
            } else {
                text = stripTagMarkup("对方撤回了一条消息");
            }
            tvMessage.setTextColor(Color.parseColor(""));
        }

        // Call types always hide the dot. State 3 shows it only when read receipts are enabled,
        // the chat is private and the current user sent the message, and a dismiss_read of "1"
        // hides it again.
        if (recentMessage.getCommType() != 3 && recentMessage.getCommType() != 16) {
            if (recentMessage.getState() == 3) {
                if (AppConfigUtils.isMessageReadEnabled() && StringUtil.isNullOrEmpty(recentMessage.getRoomID())
                        && UserSession.getInstance().getUserId().equals(recentMessage.getFromUserid())) {
                    tvDot.setVisibility(View.VISIBLE);
                } else {
                    tvDot.setVisibility(View.GONE);
                }

                if (recentMessage.getUserExt() == null || !"1".equals(recentMessage.getUserExt().getDismiss_read())) {
                    tvDot.setText("");
                    tvDot.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.read_color));
                }else {
                    tvDot.setVisibility(View.GONE);
                }
                hasRichText = sIsWrap;
            } else if (recentMessage.getState() == 2) {
                // State 2 hides the dot and clears its text.
                tvDot.setVisibility(View.GONE);
                tvDot.setText("");
                tvDot.setTextColor(Color.parseColor(""));
                hasRichText = sIsWrap;
            } else if (recentMessage.getState() == 4) {
                // State 4 shows the dot except for red packet type 17, where its visibility is
                // left as it was.
                if (recentMessage.getCommType() != 17) {
                    tvDot.setVisibility(View.VISIBLE);
                    tvDot.setText("");
                    tvDot.setTextColor(Color.parseColor(""));
                }
                hasRichText = sIsWrap;
            } else if (recentMessage.getState() == 22) {
                // Drafts get a red label prefix. hasRichText stays true here, so the label renders
                // as HTML even when sIsWrap is false.
                tvDot.setVisibility(View.GONE);
                text = RED_FONT_TAG + "[草稿]" + FONT_CLOSE_TAG + text;
            } else if (recentMessage.getState() == -1) {
                tvDot.setVisibility(View.GONE);
                hasRichText = sIsWrap;
            } else {
                tvDot.setVisibility(View.GONE);
                hasRichText = sIsWrap;
            }
        } else {
            tvDot.setVisibility(View.GONE);
            hasRichText = sIsWrap;
        }

        // Runs after the state logic so that pat messages never show the dot, whatever their
        // state.
        if (MessageTypeUtils.isPatRecentMessage(recentMessage)) {
            tvDot.setVisibility(View.GONE);
        }

        // Marked text is emoji-converted and rendered as HTML. Webp previews without accost text
        // are set as plain text unchanged. Everything else goes through setPreviewText.
        if (hasRichText) {
            tvMessage.setText(Html.fromHtml(StringUtils2.nullToEmpty(EmojiCategoryUtils.convertTagsToEmoji(text))));
        } else if (hasWebpName(recentMessage) && StringUtil.isBlank(recentMessage.getAccostText())) {
            tvMessage.setText(text);
        }else {
            setPreviewText(recentMessage, tvMessage, text);
        }
    }

    /**
     * 消息预览
     */
    public void setPreviewText(RecentMessage item, RensaVioEmojiTextView message, String text) {
        // Emoji tags are converted first. For room messages that are not type 8 and not retracted,
        // the sender's show name is prefixed when the from-user ID's third part is non-empty, not
        // the current user, parses above 10000 and is not a pat, and when the text differs from
        // previousText. For example "a_b_20001" passes, while "a_b_xyz" parses as 0 and fails. An
        // exception is reported and the view text is left unchanged.
        try {
            String msgformat = EmojiCategoryUtils.convertTagsToEmoji(text);
            if (item != null
                    && item.getCommType() != 8
                    && !StringUtil.isNullOrEmpty(item.getRoomID())
                    && (item.getUserExt() == null || item.getUserExt().retract == 0)) {//聊天室消息单独处理
                String fromUserId = "";
                if (!StringUtil.isNullOrEmpty(item.getFromUserid())) {
                    String[] ids = item.getFromUserid().split("_");
                    if (ObjectChecks.isNotEmpty(ids) && ids.length >= 3) {
                        fromUserId = ids[2];
                    }
                }
                if (!StringUtil.isNullOrEmpty(fromUserId) &&//属于有效的消息发送者
                        !fromUserId.equals(UserSession.getInstance().getUserId()) &&//不是自己
                        StringUtils2.parseLongOrZero(fromUserId) > 10000L &&
                        !StringUtil.nullToEmpty(previousText).equals(msgformat)
                        && !MessageTypeUtils.isPatRecentMessage(item)//不是拍一拍
                ) {
                    msgformat = StringUtil.nullToEmpty(item.getShowName()) + "" + msgformat;
                }
            }
            message.setText(StringUtils2.nullToEmpty(msgformat));
        } catch (Exception e) {
            BuglyHelper.reportMessage("" + e.getLocalizedMessage());
        }
    }

    /**
     * 是否显示红包打招呼
     */
    public boolean isSaccostReplayVisible(RecentMessage tmpMessage) {
        // All six conditions must hold: the red-packet config flag is "1", the ext and user info
        // exist, the current user is male, and both the message's and the ext's
        // saccost_girl_replay are "1". Any false condition means no placeholder anywhere in
        // bindRecentMessage.
        return "1".equals(ApplicationBase.getAfterBean().getShow_message_redbag())
                && tmpMessage.getUserExt() != null
                && tmpMessage.getUserInfo() != null
                && UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())
                && "1".equals(tmpMessage.getSaccost_girl_replay())
                && "1".equals(tmpMessage.getUserExt().getSaccost_girl_replay());
    }

    /**
     * Collects each whole tag element and its inner text, then replaces each element with that
     * text, for example "hi <tag id=1>Bob</tag>!" becomes "hi Bob!". The dot in the regex does not
     * match line breaks, so tags spanning lines stay as they are. A null input finds no matches
     * and returns null.
     */
    private String stripTagMarkup(String original) {
        String regex = "<tag(.*?)>(.*?)</tag>";
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(StringUtil.nullToEmpty(original));
        List<String> items = new ArrayList<>();
        List<String> contents = new ArrayList<>();
        while (m.find()) {
            items.add(m.group(0));
            contents.add(m.group(2));
        }

        String temp = original;
        for (int i = 0; i < items.size(); ++i) {
            temp = temp.replace(items.get(i), contents.get(i));
        }
        return temp;
    }

    public boolean applyAccostColor(RecentMessage m, RensaVioEmojiTextView tvMessage) {
        // Only system accost messages whose s_c contains "#" are tried. An unparsable colour
        // returns false, so the caller falls back to red.
        if (m.getUserExt() != null && "1".equals(m.getUserExt().getSystem_accost())
                && StringUtil.isNotEmpty(m.getUserExt().getS_c())
                && m.getUserExt().getS_c().contains("#")) {
            try {
                tvMessage.setTextColor(Color.parseColor(m.getUserExt().getS_c()));
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Combines a preview body with the accost placeholder. With no placeholder, the text and the
     * mark stay unchanged. With newslist_show_message "1", prefix "[hi]" and text "[gift]" become
     * "[hi] " followed by the grey-wrapped "[gift]", with marked set true. Any other flag value
     * replaces the text with the prefix and keeps the incoming mark.
     */
    private class MessageText {
        private String text;
        private String prefix;
        private boolean marked;//是否加红/变灰

        public MessageText(String text, String prefix, boolean marked) {
            this.text = text;
            this.prefix = prefix;
            this.marked = marked;
        }

        public String getText() {
            return text;
        }

        public MessageText applyPrefix() {
            if (!StringUtils2.isEmptyValue(prefix)) {
                if ("1".equals(ApplicationBase.getAfterBean().getNewslist_show_message())) {
                    text = prefix + " " + GREY_FONT_TAG + text + FONT_CLOSE_TAG;
                    marked = true;
                } else {
                    text = prefix;
                }
            }
            return this;
        }

        public boolean isMarked() {
            return marked;
        }
    }
}
