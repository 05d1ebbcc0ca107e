/*
 * Holds the extension payload of a chat message: an int type plus optional sections for image
 * data, kits content, video, location, pat, webp, chat box, H5 game invitation, reply quote,
 * truth-or-dare question, air drop, red packet and family invite. Each section is a private field
 * with a plain getter and setter. Nothing here ties the type value to which sections are filled,
 * so the setters accept any combination, and unfilled sections stay null, false or 0. Unlike its
 * neighbours in this package, the class does not implement Serializable.
 */
package com.obdario.chat.entity;

import com.obdario.chat.model.bean.ImageData;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.VideoInfoBean;
import com.obdario.model.entity.QuestionMessageEntity;

public class MessageExt {
    /**
     * Type codes compared against the type field. Values 5 and 7 to 11 are not defined here, so a
     * type holding one of them matches none of these constants.
     */
    public static final int DICE                 = 1;
    public static final int FINGER               = 2;
    public static final int LOVE_TREE            = 3;
    public static final int CHAT_KIT             = 4;
    public static final int TEXT_TIPS            = 6;
    public static final int KIT_QA_QUESTION      = 12;
    public static final int KIT_QA_ANSWER        = 13;
    public static final int KIT_BRAIN_TEASERS    = 14; // 脑筋急转弯
    public static final int KIT_HAPPY            = 15; // 哈哈话题
    public static final int FAMILY_INVITED      = 16;

    /** 匿名的isMe判断需要 **/
    private String isMe;

    /**
     * 消息ext type
     */
    private int type;

    /**
     * 图片id 不一定有
     */
    private String image_id;

    /**
     * 图片md5 不一定有
     */
    private String image_md5;

    /**
     * 1静态 2动图
     */
    private int image_type;

    /**
     * 图片地址
     */
    private String image_url;

    /** 互动类型消息 **/
    private String kits_content;

    /**
     * Video, image data and the sections that follow are object references stored without copying,
     * so a caller that mutates them after setting changes this message's payload too.
     */
    private VideoInfoBean video_info;

    private ImageData image_data;

    /** 位置信息 **/
    private PositionInfo positionInfo;

    /** 拍一拍消息 **/
    private PatInfoMessage pat_info;

    /**
     * The three webp strings are independent of image_id, image_md5 and image_type; no code here
     * derives one set from the other.
     */
    private String webp;

    private String webp_name;

    private String webp_image;

    /**
     * Chat box section; like the other sections it is null unless setChatBox is called.
     */
    private ChatBoxEntity chatBox;

    /**
     * H5游戏邀请字段
     */
    private GameEntity.Game h5Game;

    /**
     * 只有会话引用ext时有
     */
    private boolean isReply;
    /**
     * The quote details are separate fields, and setting them does not set isReply, so a message
     * can carry reply data while isReply() still returns false.
     */
    private int replyType;
    private String replyName;
    private String replyContent;
    private String replyMsgId;
    /**
     * 真心话 大冒险用
     */
    private QuestionMessageEntity sincerewords;
    /** 空投用 **/
    private AirDropEntity airDrop;
    /**
     * 派对红包类
     */
    private LiveRedPacket redPacket;

    public AirDropEntity getAirDrop() {
        return airDrop;
    }

    public void setAirDrop(AirDropEntity airDrop) {
        this.airDrop = airDrop;
    }

    /**
     * isMe is text, not a boolean; whatever string was set is returned unchanged, with no parsing.
     */
    public String getIsMe() {
        return isMe;
    }

    public void setIsMe(String isMe) {
        this.isMe = isMe;
    }

    public QuestionMessageEntity getSincerewords() {
        return sincerewords;
    }

    public void setSincerewords(QuestionMessageEntity sincerewords) {
        this.sincerewords = sincerewords;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyMsgId() {
        return replyMsgId;
    }

    public void setReplyMsgId(String replyMsgId) {
        this.replyMsgId = replyMsgId;
    }

    public LiveRedPacket getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(LiveRedPacket redPacket) {
        this.redPacket = redPacket;
    }

    public ChatBoxEntity getChatBox() {
        return chatBox;
    }

    public void setChatBox(ChatBoxEntity chatBox) {
        this.chatBox = chatBox;
    }

    /**
     * The getter isReply and the setter setReply form the boolean property reply, even though the
     * field itself is named isReply.
     */
    public boolean isReply() {
        return isReply;
    }

    public void setReply(boolean isReply) {
        this.isReply = isReply;
    }

    public ImageData getImage_data() {
        return image_data;
    }

    public void setImage_data(ImageData image_data) {
        this.image_data = image_data;
    }

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    /**
     * An instance with no image reports 0, which is neither of the two documented values 1 and 2.
     */
    public int getImage_type() {
        return image_type;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Defaults to 0, which is not among the type constants above, so an unset type matches none of
     * them.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getKits_content() {
        return kits_content;
    }

    public void setKits_content(String kits_content) {
        this.kits_content = kits_content;
    }

    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public void setVideo_info(VideoInfoBean video_info) {
        this.video_info = video_info;
    }

    public PatInfoMessage getPat_info() {
        return pat_info;
    }

    public void setPat_info(PatInfoMessage pat_info) {
        this.pat_info = pat_info;
    }

    public String getWebp() {
        return webp;
    }

    public void setWebp(String webp) {
        this.webp = webp;
    }

    public String getWebp_name() {
        return webp_name;
    }

    public void setWebp_name(String webp_name) {
        this.webp_name = webp_name;
    }

    public String getWebp_image() {
        return webp_image;
    }

    public void setWebp_image(String webp_image) {
        this.webp_image = webp_image;
    }

    public FamilyInvitedInfoEntity getFamilyInvite() {
        return familyInvite;
    }

    public void setFamilyInvite(FamilyInvitedInfoEntity familyInvite) {
        this.familyInvite = familyInvite;
    }

    /**
     * The field is declared after its accessors; in Java the order makes no difference, and it
     * still starts null.
     */
    private FamilyInvitedInfoEntity familyInvite;

    public GameEntity.Game getH5Game() {
        return h5Game;
    }

    public void setH5Game(GameEntity.Game h5Game) {
        this.h5Game = h5Game;
    }
}
