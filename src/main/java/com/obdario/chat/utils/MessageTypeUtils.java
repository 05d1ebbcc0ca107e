/*
 * Classifies chat messages and recent-list entries with static checks. Most checks test the
 * message's numeric commType, then the string type in its UserExt, and usually the matching
 * payload object on UserExt; all must agree. Some checks build on others: isPlainTextMessage runs
 * a chain of type checks, shouldNotifyMessage combines the sender, state, isMessageExpired and the
 * pat and position checks, and getKitsInfo goes through isKitsMessage and isKitsTextType. Other
 * methods extract payloads, build sticker and media addresses, and read gift and lucky-box flags
 * from ApplicationBase. The class holds no state of its own; the current user comes from
 * ChatRoomManager, UserSession or ApplicationBase, depending on the method.
 */
package com.obdario.chat.utils;

import android.net.Uri;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.ring.entity.RingInfoBean;

/**
 * 消息类型判断工具类
 */
public class MessageTypeUtils {

    // ========== 特殊消息类型 ==========
    
    /**
     * 是否为发送消息
     */
    public static boolean isSendMessage(ChatMessage chatMessage) {
        // A null message, or a null or differently cased send type, gives false, because only the
        // exact string "send" matches.
        if (chatMessage == null) return false;
        return "send".equals(chatMessage.getMsgSendType());
    }

    /**
     * 判断是否为特殊骰子消息（type=10）
     */
    public static boolean isSpecialDiceMessage(ChatMessage message) {
        // A dice message needs three things at once: commType 7, a non-null specialDice payload on
        // UserExt, and a UserExt type of exactly "10". A type of "10" without the payload is
        // rejected.
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        if (message.getUserExt().getSpecialDice() == null) return false;
        // A null type is turned into an empty string first, so a message with no type never
        // matches and never throws here.
        return "10".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * 是否为 commType=10 的消息
     */
    public static boolean isCommType10Message(ChatMessage message) {
        if (message == null) return false;
        return message.getCommType() == 10;
    }

    /**
     * 判断是否为 commType=8 且 type=11 的消息
     */
    public static boolean isType11Message(ChatMessage message) {
        // Unlike most checks here, this one tests commType 8 and looks only at the type string; no
        // payload object is required.
        if (message == null) return false;
        if (message.getCommType() != 8) return false;
        if (message.getUserExt() == null) return false;
        return "11".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * 判断派单消息类型13
     */
    public static boolean isType13Message(ChatMessage message) {
        // The four order checks (types 12, 13, 14 and 15) share one shape. They need commType 7
        // and non-blank kits_content as well as the type, so a type "13" message with blank
        // content returns false.
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        UserExt userExt = message.getUserExt();
        if (StringUtils2.isBlank(userExt.getKits_content())) return false;
        return "13".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 判断派单消息类型12
     */
    public static boolean isType12Message(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        UserExt userExt = message.getUserExt();
        if (StringUtils2.isBlank(userExt.getKits_content())) return false;
        return "12".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 判断派单消息类型14
     */
    public static boolean isType14Message(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        UserExt userExt = message.getUserExt();
        if (StringUtils2.isBlank(userExt.getKits_content())) return false;
        return "14".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 判断是否为空投消息类型（type=7）
     */
    public static boolean isAirDropMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        if (message.getUserExt().getAirDrop() == null) return false;
        return "7".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * 判断是否为谈心话消息类型（type=18）
     */
    public static boolean isSincerewordsMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        if (message.getUserExt().getSincerewords() == null) return false;
        return "18".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * 判断是否为铃声消息类型（type=20）
     */
    public static boolean isSendRingMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        if (message.getUserExt().getSendRing() == null) return false;
        return "20".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * 获取铃声消息中的铃声信息
     */
    public static RingInfoBean getSendRingInfo(ChatMessage message) {
        // Returns null for any message that fails isSendRingMessage. That check already needs a
        // non-null sendRing, so a passing message always yields its ring payload.
        if (!isSendRingMessage(message)) return null;

        RingInfoBean sendRing = message.getUserExt().getSendRing();
        if (sendRing != null) {
            return sendRing;
        }
        return null;
    }

    /**
     * 判断是否为位置消息类型（type=8）
     */
    public static boolean isPositionMessage(ChatMessage message) {
        // A position message needs commType 7, a non-null positionInfo and a type of exactly "8".
        // shouldNotifyMessage and needsUpload both depend on this check.
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        if (message.getUserExt().getPositionInfo() == null) return false;
        return "8".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * 判断是否为家族邀请消息类型（type=16）
     */
    public static boolean isFamilyInviteMessage(ChatMessage message) {
        // The familyInvite payload is tested before the type string, so a type "16" message
        // without the payload is rejected. getFamilyInvite2 and needsNearbyRefresh build on this
        // check.
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        
        // 检查是否有家族邀请信息
        if (userExt.getFamilyInvite() == null) return false;
        
        // 家族邀请消息类型为 16
        return "16".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 判断消息是否已超过撤回时限（秒级时间戳会先换算为毫秒）
     */
    public static boolean isMessageExpired(ChatMessage chatMessage) {
        long createTime = chatMessage.getCreateTime();
        // Values below 10,000,000,000 are read as seconds and scaled to milliseconds. Example:
        // 1,700,000,000 becomes 1,700,000,000,000, while 1,700,000,000,000 stays as it is. A zero
        // create time becomes 0 ms, so the message always counts as expired.
        if (createTime < 10000000000L) {
            createTime *= 1000L;
        }
        // The limit comes from RetractHelper. The comparison is strict, so a message exactly
        // RETRACT_LIMIT_MS old still counts as within the limit. With a create time of
        // 1,700,000,000 s and a clock of 1,700,000,120,000 ms, the age is 120,000 ms.
        return System.currentTimeMillis() - createTime > RetractHelper.RETRACT_LIMIT_MS;
    }

    /**
     * 判断消息是否满足撤回条件
     */
    public static boolean shouldNotifyMessage(ChatMessage message) {
        // The checks run in order and the first failure returns false. Only messages that
        // ChatRoomManager reports as the user's own pass. State 4 and state 0 are excluded, and so
        // is a message past the time limit. After that, only commTypes 0, 1, 2, 7, 9 and 10
        // remain.
        if (message == null) return false;

        // 只处理自己发的
        if (!ChatRoomManager.getInstance().isSelfMessage(message)) return false;
        // States 4 and 0 are excluded before the time check, so an old message in either state
        // returns false on the state alone.
        if (message.getState() == 4) return false;
        if (message.getState() == 0) return false;
        // 超过撤回时限
        if (MessageTypeUtils.isMessageExpired(message)) return false;
        // 仅限以下 commType
        if (message.getCommType() != 0 &&
                message.getCommType() != 1 &&
                message.getCommType() != 2 &&
                message.getCommType() != 7 &&
                message.getCommType() != 9 &&
                message.getCommType() != 10) return false;

        // This narrowing applies only to commType 7 with a non-empty type. Such a message passes
        // only as a pat or a position message: type "31" with pat_info returns true, while type
        // "8" without positionInfo returns false. A commType 7 message with no UserExt or an empty
        // type falls through to true.
        if (message.getCommType() == 7 && message.getUserExt() != null && StringUtils2.isNotEmpty(message.getUserExt().getType())) {
            // 拍一拍消息
            if (MessageTypeUtils.isPatMessage(message)) return true;
            // 位置消息
            if (MessageTypeUtils.isPositionMessage(message)) return true;
            return false;
        }

        // Reaching this point means an allowed commType with no special type. For example, the
        // user's own commType 9 message in state 1, sent within the limit, returns true.
        return true;
    }

    /**
     * 判断消息是否应该显示在UI上
     * 不显示：自己发的消息 OR (state==4 AND commType!=2)
     */
    public static boolean shouldShowMessage(ChatMessage chatMessage) {
        // Shown messages must come from someone else and must not be in state 4, although commType
        // 2 stays visible in state 4. After that, plain text and commType 7 with a non-zero
        // image_type are shown, and otherwise only commTypes 1, 2, 9 and 10.
        if (chatMessage == null) return false;
        
        // This reads the current user from UserSession, whereas isPatToMeMessage reads it from
        // ApplicationBase.getUserInfo().
        String currentUserId = UserSession.getInstance().getUserId();
        String fromUserId = chatMessage.getFromUserid();
        
        // A null fromUserId is never equal to the current id, so such a message goes on to the
        // later checks.
        if (currentUserId.equals(fromUserId)) {
            return false;
        }
        
        // Example: a commType 2 message in state 4 passes this check and reaches the commType list
        // below, where it is shown.
        if (chatMessage.getState() == 4 &&
                chatMessage.getCommType() != 2) {
            return false;
        }
        
        // 纯文本消息总是显示
        if (isPlainTextMessage(chatMessage)) {
            // A commType 7 message with any type other than "39" fails isPlainTextMessage. If its
            // image_type is 0, it then reaches the final commType test, which does not list 7, so
            // it is hidden.
            return true;
        }
        
        // image_type 不为 0 的表情消息总是显示
        if (chatMessage.getCommType() == 7 && chatMessage.getUserExt() != null &&
                chatMessage.getUserExt().getImage_type() != 0) {
            return true;
        }
        
        // 其他消息类型：根据 commType 判断
        return chatMessage.getCommType() == 1 ||
               chatMessage.getCommType() == 2 ||
               chatMessage.getCommType() == 9 ||
               chatMessage.getCommType() == 10;
    }

    // ========== 普通文本消息 ==========
    
    /**
     * 是否为纯文本消息
     * 条件：
     * 1. commType=7
     * 2. 有 type 时仅 type=39 算
     * 3. image_type == 0，且不是其他特殊消息类型
     */
    public static boolean isPlainTextMessage(ChatMessage message) {
        // The message must not be null; there is no guard, unlike most checks in this class.
        if (message.getCommType() != 7) {
            return false;
        }
        UserExt userExt = message.getUserExt();
        if (userExt == null) {
            // 无 UserExt 的纯文本消息
            return true;
        }
        
        // 如果有 type 字段，只有 type 为 39 算
        if (StringUtils2.isNotEmpty(userExt.getType())) {
            // When a type is present it alone decides the result: only "39" counts. Any other
            // value returns false, including "0", which isNonSpecialMessage does treat as
            // non-special.
            if ("39".equals(userExt.getType())) {
                return true;
            }
            return false;
        }
        
        // 表情图片
        if (userExt.getImage_type() != 0) {
            return false;
        }
        
        // 游戏
        if (userExt.getGame() != null) {
            return false;
        }
        // 情侣树
        if (userExt.getLoveTreeEntity() != null) {
            return false;
        }
        // 邀请
        if (userExt.getInvitedEntity() != null) {
            return false;
        }
        // 动态
        if (userExt.getBlog() != null) {
            return false;
        }
        // 家族邀请
        if (userExt.getFamilyInvite() != null) {
            return false;
        }
        // 将灯互动
        if (MessageTypeUtils.isBoomLightMessage(message)) {
            return false;
        }
        // 召唤
        if (MessageTypeUtils.isSummonMessage(message)) {
            return false;
        }
        // 郎载妾归
        if (MessageTypeUtils.isMarriageMessage(message)) {
            return false;
        }
        // 星光之证
        if (MessageTypeUtils.isStarWishMessage(message)) {
            return false;
        }
        // 业力石
        if (MessageTypeUtils.isKarmaStoneMessage(message)) {
            return false;
        }
        // 拍一拍
        if (MessageTypeUtils.isPatMessage(message)) {
            return false;
        }
        // 超级靓号
        if (MessageTypeUtils.isSuperNumberMessage(message)) {
            return false;
        }
        // CP信息
        if (MessageTypeUtils.isCpInfoMessage(message)) {
            return false;
        }
        // 头像框
        if (MessageTypeUtils.isAvatarFrameMessage(message)) {
            return false;
        }
        //座驾消息
        if (MessageTypeUtils.isCarMessage(message)) {
            return false;
        }
        // Only a message that cleared every check above is plain text. That result makes
        // shouldShowMessage show it regardless of commType rules.
        return true;
    }
    
    /**
     * 是否为单独一条纯emoji消息
     */
    public static boolean isEmojiOnlyMessage(ChatMessage chatMessage) {
        // The checks run from cheapest to most specific; only the last one inspects the body's
        // content. Any non-empty type, a blank body, a reply, or a webp sticker with image_type 1
        // or 2 rules the message out.
        if (chatMessage == null) return false;
        // commType 必须是文本类型
        if (chatMessage.getCommType() != 7) return false;
        // 有 type 的特殊消息不按单独 emoji 展示
        if (chatMessage.getUserExt() != null && StringUtils2.isNotEmpty(chatMessage.getUserExt().getType())) return false;
        // body不能是空的
        if (StringUtils2.isBlank(chatMessage.getBody())) return false;
        // 如果是引用回复消息, 不按单独 emoji 展示
        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getReply() != null) return false;
        // 如果是动静态表情消息, 不按单独 emoji 展示
        if (chatMessage.getUserExt() != null && StringUtils2.isNotEmpty(chatMessage.getUserExt().getWebp_name()) && (chatMessage.getUserExt().getImage_type() == 2 || chatMessage.getUserExt().getImage_type() == 1)) return false;
        // body 是单个 emoji
        return RensaVioEmojiManager.getInstance().isSingleEmoji(chatMessage.getBody());
    }
    
    /**
     * 是否为长文本消息
     */
    public static boolean isLongTextType(String type) {
        // A null type is compared as empty and never matches. The match against LONGTEXT_TYPE is
        // exact and case-sensitive, so "longtext" returns false.
        return LONGTEXT_TYPE.equals(StringUtils2.nullToEmpty(type));
    }

    /**
     * 判断是否为回复类型消息
     */
    public static boolean isLongTextReplyMessage(ChatMessage message) {
        // Needs a reply with a non-null beReplyExt. The replied-to type arrives as a string and is
        // parsed by isSpecialCommType(String); for example, " 144 " with subType 0 returns true,
        // while "abc" returns false.
        if (message.getUserExt() == null) return false;
        if (message.getUserExt().getReply() == null) return false;
        if (message.getUserExt().getReply().getBeReplyExt() == null) return false;
        UserExt.Reply reply = message.getUserExt().getReply();
        // 被回复消息类型符合, 且没有 sub_type
        return isSpecialCommType(reply.getBeReplyType()) && reply.getBeReplyExt().getSubType() == 0;
    }

    /**
     * 是否为拍一拍且被拍的是当前用户
     */
    public static boolean isPatToMeMessage(ChatMessage message) {
        // Unlike isPatMessage, this check does not require type "31": any commType 7 message
        // carrying pat_info qualifies. It then compares the current user's id with to_uid.
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;

        PatInfoMessage patInfo = message.getUserExt().getPat_info();
        if (patInfo == null) return false;
        // The current user's id is the receiver of equals, so a null to_uid simply gives false.
        return ApplicationBase.getUserInfo().getUserid().equals(patInfo.getTo_uid());
    }

    
    // ========== 特殊消息类型 ==========
    
    /**
     * 是否为召唤消息类型（type=27）
     */
    public static boolean isSummonMessage(ChatMessage message) {
        // The special-type checks from here to isAvatarFrameMessage share one shape. They need
        // commType 7, a non-null UserExt, the payload specific to that type, and the exact type
        // string; if either the payload or the type is missing, the result is false.
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        if (userExt.getSummon() == null) return false;
        return "27".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为郎载妾归消息类型（type=28）
     */
    public static boolean isMarriageMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        if (userExt.getMarriage() == null) return false;
        return "28".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为星光之证消息类型（type=29）
     */
    public static boolean isStarWishMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        if (userExt.getStar_wish() == null) return false;
        return "29".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为业力石消息类型（type=30）
     */
    public static boolean isKarmaStoneMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        if (userExt.getKarma_stone() == null) return false;
        return "30".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为超级靓号消息类型（type=32）
     */
    public static boolean isSuperNumberMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        if (userExt.getSuper_number() == null) return false;
        return "32".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为座驾消息消息类型（type=38）
     */
    public static boolean isCarMessage(ChatMessage message) {
        // Same rule as the other special-type checks: commType 7, a car_info payload and type
        // "38". isPlainTextMessage uses this check to exclude car messages.
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        UserExt userExt = message.getUserExt();
        if (userExt.getCar_info() == null) {
            return false;
        }
        return "38".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为将灯互动消息类型（type=26）
     */
    public static boolean isBoomLightMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        if (userExt.getBoom_light() == null) return false;
        return "26".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为动图表情消息类型
     */
    public static boolean isDynamicEmojiMessage(ChatMessage message) {
        // Only the dynamic_emoji payload is checked here; no type string is required.
        // getCustomTypeName and isDynamicEmoji rely on this check.
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        return userExt.getDynamic_emoji() != null;
    }

    /**
     * 是否为拍一拍消息类型（type=31）
     */
    public static boolean isPatMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        if (userExt.getPat_info() == null) return false;
        return "31".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为CP榜单消息类型（type=35）
     */
    public static boolean isCpRankMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        if (userExt.getCp_rank() == null) return false;
        return "35".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为CP信息消息类型（type=34）
     */
    public static boolean isCpInfoMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        if (userExt.getCp_info() == null) return false;
        return "34".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为头像框消息类型（type=37）
     */
    public static boolean isAvatarFrameMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        if (userExt.getAvatar_frame() == null) return false;
        return "37".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为H5游戏消息类型（type=5）
     */
    public static boolean isH5GameMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        if (userExt.getH5Game() == null) return false;
        return "5".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为游戏匹配消息类型（type=5，is_game_match=1）
     */
    public static boolean isGameMatchMessage(ChatMessage message) {
        // All three conditions must hold: an H5 game payload, type "5" and an is_game_match value
        // of exactly "1". A game with a null or "0" flag is an ordinary H5 game message, not a
        // match invite.
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;

        // 仅 H5 游戏消息才可能为匹配邀请
        GameEntity.Game h5Game = message.getUserExt().getH5Game();
        if (h5Game == null) return false;
        if (!"5".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()))) return false;

        // is_game_match 标识：1 代表游戏匹配邀请
        return "1".equals(h5Game.getIs_game_match());
    }

    /**
     * 是否为 type=6 的消息
     */
    public static boolean isType6Message(ChatMessage message) {
        // Only the type string is tested; no payload object is required for type "6".
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        return "6".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * 是否为红包消息类型（type=19）
     */
    public static boolean isRedPacketMessage(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        
        UserExt userExt = message.getUserExt();
        if (userExt.getRedPacket() == null) return false;
        return "19".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为聊天框消息类型（type=9）
     */
    public static boolean isChatBoxMessage(ChatMessage message) {
        // A chatBox payload alone is not enough; its box_info must also be present before the type
        // "9" test.
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        if (message.getUserExt().getChatBox() == null) return false;
        if (message.getUserExt().getChatBox().getBox_info() == null) return false;
        return "9".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * 是否为呼唤邀请消息类型（type=25，非自己发送）
     */
    public static boolean isCallInviteMessage(ChatMessage message) {
        // Messages whose send type is "send" are excluded before the payload and type checks, so
        // only received call invites qualify.
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        if (isSendMessage(message)) return false;

        UserExt userExt = message.getUserExt();
        if (userExt.getCallInvite() == null) return false;
        return "25".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 视频消息（commType=10）是否为阅后即焚；消息或视频信息缺失时也视为是
     */
    public static boolean isBurnVideoMessage(ChatMessage message) {
        // The defaults are deliberately reversed here: a null message, a missing UserExt or
        // missing video info all return true. A non-10 commType returns false. An is_burn of "0"
        // or null also returns false, and only "1" returns true.
        if (message == null) return true;
        if (message.getCommType() != 10) return false;
        if (message.getUserExt() == null) return true;
        if (message.getUserExt().getVideo_info() == null) return true;
        if ("1".equals(message.getUserExt().getVideo_info().getIs_burn())) return true;
        return false;
    }

    /**
     * 是否为带 button_tips 的 commType=8 消息
     */
    public static boolean isButtonTipsMessage(ChatMessage message) {
        // This is a plain substring search on the raw body; no parsing is done. Any commType 8
        // body that contains the text button_tips qualifies, wherever it appears.
        if (message == null) return false;
        if (message.getCommType() != 8) return false;
        return !StringUtils2.isBlank(message.getBody()) && message.getBody().contains("button_tips");
    }

    /**
     * 是否为 type=22 的消息
     */
    public static boolean isType22Message(ChatMessage message) {
        // Unlike its neighbours, this check tests no commType, so a type "22" UserExt on any
        // commType matches.
        if (message == null) return false;
        if (message.getUserExt() == null) return false;

        UserExt userExt = message.getUserExt();
        return "22".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }


    /**
     * 是否为派单类型
     */
    public static boolean isKitsTextType(UserExt userExt) {
        // Accepts types 12 to 15 only when kits_content is non-blank. It works on a UserExt
        // directly, so both ChatMessage and RecentMessage checks share it.
        if (userExt == null) return false;
        if (StringUtils2.isBlank(userExt.getKits_content())) return false;

        return "12".equals(StringUtils2.nullToEmpty(userExt.getType())) ||
            "13".equals(StringUtils2.nullToEmpty(userExt.getType())) ||
            "14".equals(StringUtils2.nullToEmpty(userExt.getType())) ||
            "15".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 获取派单类型的文本内容
     */
    public static String getKitsContent(UserExt userExt) {
        // Returns an empty string rather than null when the UserExt does not hold an order type,
        // so callers can use the result without a null check.
        if (!isKitsTextType(userExt)) return "";
        return StringUtils2.nullToEmpty(userExt.getKits_content());
    }

    /**
     * 判断派单消息类型15
     */
    public static boolean isType15Message(ChatMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;

        UserExt userExt = message.getUserExt();
        if (StringUtils2.isBlank(userExt.getKits_content())) return false;
        return "15".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 是否为派单消息
     */
    public static boolean isKitsMessage(ChatMessage message) {
        // A null UserExt is handled inside isKitsTextType, so this check only has to test the
        // message and its commType.
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        return isKitsTextType(message.getUserExt());
    }

    /**
     * 解析派单信息
     */
    public static KitsInfoEntity getKitsInfo(ChatMessage message) {
        // After isKitsMessage passes, kits_content is known to be non-blank. The content is JSON
        // and is parsed into KitsInfoEntity with a new GsonParser on each call.
        if (!isKitsMessage(message)) return null;
        
        String kitsContent = message.getUserExt().getKits_content();
        if (StringUtils2.isNotEmpty(kitsContent)) {
            return new GsonParser().fromJson(kitsContent, KitsInfoEntity.class);
        }
        return null;
    }

    /**
     * 解析家族邀请信息
     */
    public static FamilyInvitedInfoEntity getFamilyInvite2(ChatMessage message) {
        // Returns the family-invite payload only when isFamilyInviteMessage passes; otherwise it
        // returns null.
        if (!isFamilyInviteMessage(message)) return null;
        
        UserExt userExt = message.getUserExt();
        FamilyInvitedInfoEntity familyInvite = userExt.getFamilyInvite();
        return familyInvite != null ? familyInvite : null;
    }

    /**
     * 非特殊消息类型（type=0）
     */
    public static boolean isNonSpecialMessage(ChatMessage message) {
        // Outside commType 7 the result is false, so isSpecialMessage reports such messages, and
        // null, as special. With no UserExt the result is true. A non-zero image_type gives false.
        // A non-empty type must be exactly "0"; for example, "39" gives false here even though
        // isPlainTextMessage accepts it.
        if (message == null) return false;
        if (message.getCommType() != 7) return false;

        UserExt userExt = message.getUserExt();
        if (userExt == null) return true;  // 没有 UserExt 的消息视为非特殊消息

        // 检查是否为图片类贴纸
        if (userExt.getImage_type() != 0) return false;

        // 检查 type 字段
        if (StringUtils2.isNotEmpty(userExt.getType())) {
            String type = StringUtils2.nullToEmpty(userExt.getType());
            return "0".equals(type);  // type=0 表示非特殊消息
        }

        // 无特殊字段，判定为非特殊消息
        return true;
    }

    // ========== 工具方法 ==========

    /**
     * 获取贴纸 URL
     */
    public static String getStickerUrl(ChatMessage message) {
        // The first available source wins: a non-empty webp_url, then the body when image_type is
        // non-zero, else an empty string. getAnimUrl returns the same result.
        if (message.getUserExt() != null && StringUtils2.isNotEmpty(message.getUserExt().getWebp_url())) {
            return message.getUserExt().getWebp_url();
        } else if (message.getUserExt() != null && message.getUserExt().getImage_type() != 0) {
            // image_type 不为 0 时直接使用 body
            return message.getBody();
        } else {
            return "";
        }
    }

    /**
     * 获取媒体消息的地址
     */
    public static String getMediaUrl(ChatMessage message) {
        // ========== 远程地址 ==========
        String remoteUrl = "";
        // A remote address is taken from the body first, then from localFileName. Both are matched
        // only by the prefix "http", which also covers "https".
        if (StringUtils2.isNotEmpty(message.getBody()) && message.getBody().startsWith("http")) {
            remoteUrl = message.getBody();
        } else if (StringUtils2.isNotEmpty(message.getLocalFileName()) && message.getLocalFileName().startsWith("http")) {
            remoteUrl = message.getLocalFileName();
        }
        // Only without a remote address does the method fall back. A blank local path builds the
        // address from the body through ApiRequests. Otherwise the local path is turned into a
        // file address and passed, with the body, to CommonUtils.resolveFileUrl.
        if (StringUtils2.isNotEmpty(remoteUrl)) return remoteUrl;

        // 无本地文件时按 body 生成地址, 否则使用本地文件路径
        String localFilePath = message.getLocalFileName();
        String body = message.getBody();
        if (StringUtils2.isBlank(localFilePath)) {
            return ApiRequests.getUrl(body, "1");
        }
        return CommonUtils.resolveFileUrl("file:/" + Uri.parse(localFilePath).toString(), body, "1");
    }

    /**
     * 获取静态表情名称
     */
    public static String getWebpName(ChatMessage message) {
        // Returns an empty string, never null, when there is no UserExt or the sticker name is
        // empty.
        if (message.getUserExt() != null && StringUtils2.isNotEmpty(message.getUserExt().getWebp_name())) {
            return message.getUserExt().getWebp_name();
        }
        return "";
    }

    /**
     * 是否为 16, 144, 160 类型
     */
    /** 类型以字符串给出时（被回复消息的 type），不是数字的不算。 */
    public static boolean isSpecialCommType(String commType) {
        // Any exception is caught, so a null, blank, non-numeric or out-of-range string gives
        // false. For example, " 160 " is trimmed and returns true, while "16.0" returns false.
        try {
            return isSpecialCommType(Integer.parseInt(commType.trim()));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSpecialCommType(int commType) {
        // Exactly three values pass. isSpecialType and isLongTextReplyMessage both reduce to this
        // test.
        return commType == 16 || commType == 144 || commType == 160;
    }

    /**
     * 获取派单消息文本
     */
    public static String getKitsText(String type, String kitsContent, boolean isMessageItem) {
        // A blank type or blank content returns an empty string before any parsing, and so does a
        // null parse result.
        if (StringUtils2.isBlank(type) || StringUtils2.isBlank(kitsContent)) return "";

        KitsInfoEntity kitsInfoBean = new GsonParser().fromJson(kitsContent, KitsInfoEntity.class);
        if (kitsInfoBean == null) return "";

        // isMessageItem picks the field. For types 12 and 14, true gives the title and false gives
        // the question; for type 13, the content replaces the question; type 15 always gives the
        // content. Type strings are compared exactly, so " 12" matches nothing and yields an empty
        // string.
        if ("12".equals(type) || "14".equals(type)) {
            return isMessageItem ? kitsInfoBean.getTitle() : kitsInfoBean.getQuestion();
        }
        if ("13".equals(type)) {
            return isMessageItem ? kitsInfoBean.getTitle() : kitsInfoBean.getContent();
        }
        if ("15".equals(type)) {
            return kitsInfoBean.getContent();
        }
        return "";
    }

    // ========== 消息列表特殊类型 ==========

    /**
     * 消息列表中, 判断是否为拍一拍消息
     */
    public static boolean isPatRecentMessage(RecentMessage rm) {
        // The list-side checks below copy the ChatMessage rules onto RecentMessage: same commType,
        // payload and type string. A change to one side needs the matching change on the other.
        if (rm == null) return false;
        if (rm.getCommType() != 7) return false;
        if (rm.getUserExt() == null) return false;
        UserExt userExt = rm.getUserExt();
        if (userExt.getPat_info() == null) return false;
        return "31".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 消息列表中, 判断是否为呼唤邀请类型（非自己发送）
     */
    public static boolean isCallInviteRecentMessage(RecentMessage rm) {
        if (rm == null) return false;
        if (rm.getCommType() != 7) return false;
        if (rm.getUserExt() == null) return false;
        // The "send" test is written inline here because isSendMessage accepts only ChatMessage.
        if ("send".equals(rm.getMsgSendType())) return false;
        UserExt userExt = rm.getUserExt();
        if (userExt.getCallInvite() == null) return false;
        return "25".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 消息列表中, 判断是否为将灯互动消息
     */
    public static boolean isBoomLightRecentMessage(RecentMessage rs) {
        if (rs == null) return false;
        return rs.getCommType() == 7
                && rs.getUserExt() != null
                && rs.getUserExt().getBoom_light() != null
                && "26".equals(StringUtils2.nullToEmpty(rs.getUserExt().getType()));
    }

    /**
     * 消息列表中, 判断是否为超级靓号
     */
    public static boolean isSuperNumberRecentMessage(RecentMessage rs) {
        if (rs == null) return false;
        return rs.getCommType() == 7
                && rs.getUserExt() != null
                && rs.getUserExt().getSuper_number() != null
                && "32".equals(StringUtils2.nullToEmpty(rs.getUserExt().getType()));
    }

    /**
     * 消息列表中，判断是否为H5游戏消息
     * 命中条件：commType=7 且 type="5" 且 h5Game 存在
     */
    public static boolean isH5GameRecentMessage(RecentMessage rs) {
        if (rs == null) return false;
        if (rs.getCommType() != 7) return false;
        if (rs.getUserExt() == null) return false;
        UserExt ext = rs.getUserExt();
        // H5 游戏消息为 type=5
        return "5".equals(StringUtils2.nullToEmpty(ext.getType())) && ext.getH5Game() != null;
    }

    /**
     * 消息列表中，判断是否为派单消息
     */
    public static boolean isKitsRecentMessage(RecentMessage rs) {
        if (rs == null) return false;
        if (rs.getCommType() != 7) return false;
        // Shares isKitsTextType with isKitsMessage, so the same four types and non-blank content
        // rule apply to list entries.
        return isKitsTextType(rs.getUserExt());
    }

    /**
     * 消息列表中，判断是否为空投消息
     */
    public static boolean isAirDropRecentMessage(RecentMessage rs) {
        if (rs == null) return false;
        return rs.getCommType() == 7
                && rs.getUserExt() != null
                && rs.getUserExt().getAirDrop() != null
                && "7".equals(StringUtils2.nullToEmpty(rs.getUserExt().getType()));
    }

    /**
     * 消息列表中，判断是否为谈心话消息
     */
    public static boolean isSincerewordsRecentMessage(RecentMessage rs) {
        if (rs == null) return false;
        return rs.getCommType() == 7
                && rs.getUserExt() != null
                && rs.getUserExt().getSincerewords() != null
                && "18".equals(StringUtils2.nullToEmpty(rs.getUserExt().getType()));
    }

    /**
     * 消息列表中，判断是否为铃声消息
     */
    public static boolean isSendRingRecentMessage(RecentMessage rs) {
        if (rs == null) return false;
        return rs.getCommType() == 7
                && rs.getUserExt() != null
                && rs.getUserExt().getSendRing() != null
                && "20".equals(StringUtils2.nullToEmpty(rs.getUserExt().getType()));
    }

    /**
     * 消息列表中，判断是否为家族邀请消息
     */
    public static boolean isFamilyInviteRecentMessage(RecentMessage rs) {
        if (rs == null) return false;
        if (rs.getCommType() != 7) return false;
        if (rs.getUserExt() == null) return false;
        UserExt ext = rs.getUserExt();
        // 存在 familyInvite 信息为准
        if (ext.getFamilyInvite() == null) return false;
        return "16".equals(StringUtils2.nullToEmpty(ext.getType()));
    }

    /**
     * 消息列表中，判断是否为位置消息
     */
    public static boolean isPositionRecentMessage(RecentMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        if (message.getUserExt().getPositionInfo() == null) return false;
        return "8".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * 消息列表中，判断是否为聊天框消息
     */
    public static boolean isChatBoxRecentMessage(RecentMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        if (message.getUserExt().getChatBox() == null) return false;
        if (message.getUserExt().getChatBox().getBox_info() == null) return false;
        return "9".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * 消息列表中，判断是否为红包消息
     */
    public static boolean isRedPacketRecentMessage(RecentMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        if (message.getUserExt().getRedPacket() == null) return false;
        return "19".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * 消息列表中，判断是否为特殊骰子消息
     */
    public static boolean isSpecialDiceRecentMessage(RecentMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        if (message.getUserExt().getSpecialDice() == null) return false;
        return "10".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * 消息列表中，判断是否为星光之证消息
     */
    public static boolean isStarWishRecentMessage(RecentMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        UserExt userExt = message.getUserExt();
        if (userExt.getStar_wish() == null) return false;
        return "29".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 消息列表中，判断是否为召唤消息
     */
    public static boolean isSummonRecentMessage(RecentMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        UserExt userExt = message.getUserExt();
        if (userExt.getSummon() == null) return false;
        return "27".equals(StringUtils2.nullToEmpty(userExt.getType()));
    }

    /**
     * 消息列表中，判断是否为 type=6 的消息
     */
    public static boolean isType6RecentMessage(RecentMessage message) {
        if (message == null) return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null) return false;
        return "6".equals(StringUtils2.nullToEmpty(message.getUserExt().getType()));
    }


    /**
     * The lucky-box flags are read from the global AfterBean held by ApplicationBase. A missing
     * bean or box gives false, and the flag must be exactly "1"; "true" or " 1" both give false.
     */
    public static boolean isGiftLabelEnabled() {
        if (ApplicationBase.getAfterBean() == null) return false;
        AfterBean.LuckyBox luckyBox = ApplicationBase.getAfterBean().getLucky_box();
        if (luckyBox == null) return false;
        return "1".equals(StringUtils2.nullToEmpty(luckyBox.getGift_label()));
    }

    /**
     * Same rule as isGiftLabelEnabled, applied to the room_show_price flag.
     */
    public static boolean isRoomShowPriceEnabled() {
        if (ApplicationBase.getAfterBean() == null) return false;
        AfterBean.LuckyBox luckyBox = ApplicationBase.getAfterBean().getLucky_box();
        if (luckyBox == null) return false;
        return "1".equals(StringUtils2.nullToEmpty(luckyBox.getRoom_show_price()));
    }

    /**
     * Same rule again, applied to the user_show_price flag.
     */
    public static boolean isUserShowPriceEnabled() {
        if (ApplicationBase.getAfterBean() == null) return false;
        AfterBean.LuckyBox luckyBox = ApplicationBase.getAfterBean().getLucky_box();
        if (luckyBox == null) return false;
        return "1".equals(StringUtils2.nullToEmpty(luckyBox.getUser_show_price()));
    }

    public static boolean isAlwaysTrue() {
        return true;
    }

    /**
     * Any non-blank id other than exactly "0" marks a blind box. For example, "0" and "" give
     * false, while "00" and "5" give true. isOneCountGift and shouldRequestGift both reduce to
     * this check.
     */
    public static boolean isBlindBoxGift(Gift gift) {
        if (gift == null) return false;
        if (StringUtils2.isBlank(gift.getBlind_box_id())) return false;
        return !"0".equals(gift.getBlind_box_id());
    }

    /**
     * 礼物类型是否为 1
     */
    public static boolean isType1Gift(Gift gift) {
        // The gift type must be exactly "1"; a null type is compared as empty and gives false.
        if (gift == null) return false;
        return "1".equals(StringUtils2.nullToEmpty(gift.getGift_type()));
    }

    /**
     * Used only by isLongTextType, which compares against it exactly and case-sensitively.
     */
    private static final String LONGTEXT_TYPE = "LongText";

    // ---- the same checks under the names their callers use ----

    public static boolean isGiftType1(Gift gift) {
        return isType1Gift(gift);
    }

    /** 盲盒礼物每次只算一个。 */
    public static boolean isOneCountGift(Gift gift) {
        return isBlindBoxGift(gift);
    }

    /** 盲盒礼物要先请求服务端开出具体礼物。 */
    public static boolean shouldRequestGift(Gift gift) {
        return isBlindBoxGift(gift);
    }

    public static boolean isDynamicEmoji(ChatMessage message) {
        return isDynamicEmojiMessage(message);
    }

    public static boolean isSpecialMessage(ChatMessage message) {
        // Because isNonSpecialMessage returns false for null and for any commType other than 7,
        // this method returns true for those inputs.
        return !isNonSpecialMessage(message);
    }

    public static boolean isSpecialType(ChatMessage message) {
        // Tests the int commType directly against 16, 144 and 160, with no string parsing.
        return message != null && isSpecialCommType(message.getCommType());
    }

    public static boolean isPatToMe(ChatMessage message) {
        return isPatToMeMessage(message);
    }

    public static boolean isCpMessage(ChatMessage message) {
        return isCpInfoMessage(message);
    }

    public static boolean isCallMessage(ChatMessage message) {
        return isCallInviteMessage(message);
    }

    public static boolean isTipMessage(ChatMessage message) {
        return isButtonTipsMessage(message);
    }

    public static boolean isSendByMe(ChatMessage message) {
        return isSendMessage(message);
    }

    public static boolean isBoxMessage(ChatMessage message) {
        return isChatBoxMessage(message);
    }

    /** 位置消息要先上传地图截图。 */
    public static boolean needsUpload(ChatMessage message) {
        return isPositionMessage(message);
    }

    /** 家族邀请消息到达后刷新附近的人/资料。 */
    public static boolean needsNearbyRefresh(ChatMessage message) {
        return isFamilyInviteMessage(message);
    }

    /** 资料卡消息（本地插在会话开头）。 */
    public static boolean isInfoCardMessage(ChatMessage message) {
        // Only the exact send type "info_card" matches; a null message gives false.
        return message != null && "info_card".equals(message.getMsgSendType());
    }

    public static String getAnimUrl(ChatMessage message) {
        return getStickerUrl(message);
    }

    public static RingInfoBean getSendRing2(ChatMessage message) {
        return getSendRingInfo(message);
    }

    public static boolean isType15KitsMessage(ChatMessage message) {
        return isType15Message(message);
    }

    public static boolean isType14KitsMessage(ChatMessage message) {
        return isType14Message(message);
    }

    public static boolean isKits13Message(ChatMessage message) {
        return isType13Message(message);
    }

    public static boolean isKits12Message(ChatMessage message) {
        return isType12Message(message);
    }

    /** 自定义消息在引用、摘要里显示的类型名。 */
    public static String getCustomTypeName(ChatMessage message) {
        // The checks run in a fixed order and the first match wins. H5 game and special dice
        // messages share one label. A message matching none of the checks, including any null
        // message, gets the default label at the end.
        if (isPatMessage(message)) {
            return "拍一拍";
        } else if (isRedPacketMessage(message)) {
            return "红包";
        } else if (isPositionMessage(message)) {
            return "位置";
        } else if (isH5GameMessage(message) || isSpecialDiceMessage(message)) {
            // Example: a commType 7 message with type "5" and an h5Game payload fails the pat,
            // red-packet and position checks and gets "游戏" here.
            return "游戏";
        } else if (isSendRingMessage(message)) {
            return "戒指";
        } else if (isDynamicEmojiMessage(message)) {
            return "表情";
        }
        return "消息";
    }
}
