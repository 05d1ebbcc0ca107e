/*
 * Holds the extra data carried with a chat or live-room message as one Serializable object, with
 * no logic beyond accessors and toString. Some fields are public and are read and written
 * directly, while the rest are private behind getter and setter pairs that store and return the
 * same reference without checks or copies. The string codes in Type name message kinds, and most
 * kinds have a matching payload field, such as TYPE_CP_RANK with cp_rank or TYPE_CAR with
 * car_info. Small nested types (ButtonList, Reply with ReplyExt, Family, Game, Blog) hold the
 * structured parts of some payloads.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.AvatarFrameMessage;
import com.obdario.chat.entity.BoomLightMessage;
import com.obdario.chat.entity.CallInviteBean;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatCarMessage;
import com.obdario.chat.entity.CpMessage;
import com.obdario.chat.entity.CpRankMessage;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.InviteMessageEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.entity.MarriageMessage;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.entity.StarMessage;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.entity.SuperNumberMessage;
import com.obdario.chat.entity.ThreeStoneMessage;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.model.bean.DynamicEmojiData;
import com.obdario.chat.model.bean.ImageData;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserExt implements Serializable {
	
	/**
	 * Interface fields are implicitly public static final; the codes are Strings, so a match needs
	 * equals, as in "10".equals(value) for TYPE_SPECIAL_DICE, and the list runs 1 to 35 then 37 to
	 * 39, with no 36.
	 */
	public interface Type{
		String TYPE_BLOG = "1"; // 动态
		String TYPE_BLOG_INVITE = "2"; // 邀请参加活动
		String TYPE_LOVE_TREE = "3"; // 友友树
		String TYPE_CHAT_KIT = "4"; // 功能套件
		String TYPE_H5_GAME = "5"; // H5小游戏
		String TYPE_TEXT_TIPS = "6"; // 文字提示
		String TYPE_AIR_DROP = "7"; // 空投
		String TYPE_POSITION = "8"; // 位置信息
		String TYPE_CHAT_BOX = "9"; // 开宝箱
		String TYPE_SPECIAL_DICE = "10"; // 玩骰子
		String TYPE_INFO_CARD = "11"; // 信息名片
		String TYPE_KIT_QA_QUESTION= "12"; // 心动问答
		String TYPE_KIT_QA_ANSWER= "13"; // 心动问答
		String TYPE_KIT_BRAIN_TEASERS= "14"; // 脑筋急转弯
		String TYPE_KIT_HAPPY= "15";
		String TYPE_FAMILY_INVITED= "16"; // 公会邀请
		String TYPE_RECOMMEND_ACCOST = "17"; // 推荐话题
		String TYPE_SINCERE_WORD = "18"; // 心动词汇
		String TYPE_REDPACKET = "19"; // 红包
		String TYPE_SEND_RING = "20"; // 赠送铃声
		String TYPE_ACCOST_TEXT = "21"; // 搭讪文本
		String TYPE_NEW_TIPS_TEXT = "22"; // 提示文本
		String TYPE_INVITE_CALL_AUDIO = "23"; // 主动给他人发送语音通话邀请
		String TYPE_INVITE_CALL_VIDEO = "24"; // 主动给他人发送视频通话邀请
		String TYPE_INVITE_OTHER_CALL_ME = "25"; // 他人邀请我通话
		String TYPE_BOOM_LIGHT = "26"; // 爆灯礼物
		String TYPE_SUMMON = "27"; // 召唤好友礼物类型
		String TYPE_MARRIAGE = "28"; // 结婚礼物
		String TYPE_STAR_WISH = "29"; // 星愿礼物
		String TYPE_THREE_STONE = "30"; // 三生石
		String TYPE_PAT_INFO = "31"; // 拍拍礼物
		String TYPE_SUPER_NUMBER = "32"; // 中超礼物
		String TYPE_NORMAL_VIDEO= "33"; // 视频气泡(拓展礼物)
		String TYPE_CP = "34"; // cp礼物
		String TYPE_CP_RANK = "35"; // cp榜公屏内容
		String TYPE_AVATAR_FRAME = "37"; // 头像框
		String TYPE_CAR = "38"; // 豪车
		String TYPE_DYNAMIC_EMOJI = "39"; // 动态表情
	}

	// image_type 取值
	public static final int TYPE_GIF_OBDARIO = 3;
	/**
	 * These int codes are separate from the string codes in Type, so the int 1 here and the string
	 * "1" in Type do not relate to each other.
	 */
	public static final int TYPE_GIF_USER = 2;
	public static final int TYPE_WEBP = 1;
	/**
	 * Fixed so that Java serialization accepts objects written by earlier builds of this class;
	 * changing it makes those streams fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 611889765683588553L;

	/**
	 * 气泡弹幕
	 */
	public String barrage = "0";
	
	/**
	 * anim动画链接对应地址
	 */
	public String anim;

	/**
	 * Public fields such as this one have no accessors. barrage and barragetype above start as "0"
	 * rather than null, so a message built without them still reports "0".
	 */
	public String avatar;
	/**
	 * 弹幕类型
	 */
	public String barragetype = "0";
	/**
	 * 转发
	 */
	public String transmit;
	/**
	 * 座驾
	 */
	public LiveCar vehicle;
	/**
	 * 公会信息
	 */
	public Family family;

	/**
	 * Null until assigned, and when assigned it is the caller's list itself; toString prints it
	 * first.
	 */
	public ArrayList<String> propertys;
	/**
	 * 置顶
	 */
	public String top;
	/**
	 * 时间戳
	 */
	public String ts;
	/**
	 * 昵称
	 */
	public  String usernick;

	/**
	 * 对方昵称
	 */
	public String to_usernick;

	/**
	 * Public with no accessor and not initialised, so it stays null until some caller assigns it.
	 */
	public String anchorName;
	public String maskshow;

	/*公屏提示*/
	public String msgTips;

	/**
	 * 送礼消息
	 */
	public String gift;
	/**
	 * 撤回消息 0-未撤回/ 1-已撤回
	 */
	public int retract;
	/**
	 * 是否是动图
	 */
	private String is_gif;
	/**
	 * Starts as "" rather than null, so getShow_text returns "" until a setter call;
	 * setShow_text(null) still stores null.
	 */
	private String show_text = "";
	/**
	 * 游戏
	 */
	private Game game;

	/**
	 * Separate from the game field below: this one holds the chat package's GameEntity.Game, read
	 * through getH5Game, while game holds the nested UserExt.Game.
	 */
	private GameEntity.Game h5Game;

	/**
	 * Plain text with no check against the Type codes, so any string a caller sets is kept as is.
	 */
	private String type;

	private String userid;

	/**
	 * getButton_list hands back this same list, so edits made by a caller change this object.
	 */
	private ArrayList<ButtonList> button_list;

	private Blog blog;

	/**
	 * The accessors for sendRing are getSendRing and setSendRing, at the end of the class.
	 */
	private RingInfoBean sendRing;
	/**
	 * The accessors are named getLoveTreeEntity and setLoveTreeEntity, not after this field.
	 */
	private LoveTreeEntity loveTree;

	private AirDropEntity airDrop;

	/**
	 * Flags in this group are kept as strings; nothing here parses them, so callers compare the
	 * text themselves.
	 */
	private String is_batch;

	private String not_gift_anim;
	private String no_sound;
	private String face_num;

	private String is_intercation;

	/**
	 * One of the few private fields that toString prints.
	 */
	private String webp_name;
	/**
	 * Holds the nested InfoCardBean type of ChatInfoCardResultBean, not the result bean itself.
	 */
	private ChatInfoCardResultBean.InfoCardBean infoCardBean;
	//拍拍小屏透明动画
	private String webp_url;
	//拍拍公屏 gif/webp地址
	private String webp_image;

	//拍拍公屏 涂鸦 文本
	private String show_tips;

	//亲密度
	private String intimacy;

	// 邀请任务
	private InviteMessageEntity inviteTask;
	/**
	 * Holds the same type of payload that TYPE_CHAT_BOX ("9") names, going by the matching
	 * comments.
	 */
	private ChatBoxEntity chatBox;
	private PositionInfo positionInfo; //位置信息
	//骰子
	private ChatBoxResultBean specialDice;
	//真诚词汇
	private QuestionMessageEntity sincerewords;
	/**
	 * 家族邀请信息
	 */
	private FamilyInvitedInfoEntity familyInvite;
	/**
	 * Kept as text like the other flags; nothing here limits its values.
	 */
	private String use_chat_card;
	private  String cp_value;
	private  String is_cp;
	/**
	 * 红包信息
	 */
	private LiveRedPacket redPacket;
	//通话邀请
	private CallInviteBean callInvite;
	/**
	 * 引用消息信息
	 */
	private Reply reply;

	/**
	 * cp榜
	 */
	private CpRankMessage cp_rank;

	/**
	 * A string flag with no default, so getDismiss_read returns null until set.
	 */
	private String dismiss_read;
	/**
	 * 图片类型，取值见 TYPE_WEBP、TYPE_GIF_USER、TYPE_GIF_OBDARIO，0 为其他消息
	 */
	private int image_type = 0;
	/**
	 * toString prints this field and the two after it, so image details appear in logs of this
	 * object; nothing here checks image_md5 against the image.
	 */
	private String image_url;
	private String image_id;
	private String image_md5;

	//图片消息实体字段
	private ImageData image_data;

	/**
	 * Declared among the accessors; where a field sits in the class body has no effect on its
	 * behaviour.
	 */
	private String ring_icon;
	public String getRing_icon() {
		return ring_icon;
	}
	public void setRing_icon(String ring_icon) {
		this.ring_icon = ring_icon;
	}

	private String s_t;
	private String r_b;
	private String s_c;
	private String spouseMatching;

	/**
	 * Plain string accessors with no checks; a null passed to the setter is stored and returned as
	 * null.
	 */
	public String getSpouseMatching() {
		return spouseMatching;
	}
	public void setSpouseMatching(String spouseMatching) {
		this.spouseMatching = spouseMatching;
	}
	public String getS_c() {
		return s_c;
	}
	public void setS_c(String s_c) {
		this.s_c = s_c;
	}
	public String getR_b() {
		return r_b;
	}
	public void setR_b(String r_b) {
		this.r_b = r_b;
	}
	public String getS_t() {
		return s_t;
	}
	public void setS_t(String s_t) {
		this.s_t = s_t;
	}
	/**
	 * 头像框
	 */
	private AvatarFrameMessage avatar_frame;
	//头像框icon
	private String avatar_frame_image;
	//头像框动效
	private String avatar_frame_image_anim;

	/**
	 * 动态表情
	 */
	private DynamicEmojiData dynamic_emoji;

	/**
	 * The private text fields from here to system_accost start as null and are set only through
	 * their setters.
	 */
	private String live_room_tips;
	private String kits_content;

	private String saccost_girl_replay;

	private String saccost_boy_replay;

	private String system_accost;
	/**
	 * 豪车
	 */
	private ChatCarMessage car_info;

	/**
	 * 视频气泡(拓展礼物)
	 */
	private VideoInfoBean video_info;

	/**
	 * cp信息
	 */
	private CpMessage cp_info;

	/**
	 * 召唤好友礼物类型
	 */
	private SummonMessage summon;


	/**
	 * 爆灯礼物类型
	 */
	private BoomLightMessage boom_light;

	/**
	 * Returns the stored reference with no copy; the setter below stores whatever it is given,
	 * null included.
	 */
	public String getWebp_url() {
		return webp_url;
	}

	public void setWebp_url(String webp_url) {
		this.webp_url = webp_url;
	}

	/**
	 * Returns null until setType is called, since the field has no default.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKits_content() {
		return kits_content;
	}

	public void setKits_content(String kits_content) {
		this.kits_content = kits_content;
	}

	public String getIs_intercation() {
		return is_intercation;
	}

	public void setIs_intercation(String is_intercation) {
		this.is_intercation = is_intercation;
	}

	public ArrayList<ButtonList> getButton_list() {
		return button_list;
	}

	public void setButton_list(ArrayList<ButtonList> button_list) {
		this.button_list = button_list;
	}

	public String getFace_num() {
		return face_num;
	}

	public void setFace_num(String face_num) {
		this.face_num = face_num;
	}

	/**
	 * Has its own serialVersionUID, so its serialized form stays readable while the UID is
	 * unchanged; all four fields are strings, is_center included.
	 */
	public static class ButtonList implements Serializable {
		private static final long serialVersionUID = -6809964245326392637L;
		private String icon;
		private String is_center;
		private String tag;
		private String text;

		/**
		 * Each accessor in ButtonList stores or returns the field directly, with no checks.
		 */
		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getIs_center() {
			return is_center;
		}

		public void setIs_center(String is_center) {
			this.is_center = is_center;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

	}

	public String getNot_gift_anim() {
		return not_gift_anim;
	}

	public void setNot_gift_anim(String not_gift_anim) {
		this.not_gift_anim = not_gift_anim;
	}

	public String getNo_sound() {
		return no_sound;
	}

	public void setNo_sound(String no_sound) {
		this.no_sound = no_sound;
	}

	public String getIs_batch() {
		return is_batch;
	}

	public void setIs_batch(String is_batch) {
		this.is_batch = is_batch;
	}

	/**
	 * subType is an int and reads 0 until set; unlike ButtonList, this class declares no
	 * serialVersionUID, so Java derives one from the class structure.
	 */
	public static class ReplyExt implements Serializable {
		private int subType;
		public int getSubType() {return subType;}
		public void setSubType(int subType){this.subType=subType;}
		@Override
		public String toString() {
			// Prints only subType; Reply.toString includes this text when it prints beReplyExt.
			return "ReplyExt{" +
					"subType=" + subType +
					'}';
		}
	}
	public String getIs_gif() {
		return is_gif;
	}

	public void setIs_gif(String is_gif) {
		this.is_gif = is_gif;
	}

	/**
	 * Describes the message being replied to; beReplyExt holds the nested ReplyExt, which may stay
	 * null.
	 */
	public static class Reply implements Serializable {
		private String beReplyName;
		private String beReplyContent;
		private String isMe;
		private String beReplyMsgId;
		private String beReplyType;
		private ReplyExt beReplyExt;

		public String getBeReplyName() {
			return beReplyName;
		}

		public void setBeReplyName(String beReplyName) {
			this.beReplyName = beReplyName;
		}

		public String getBeReplyContent() {
			return beReplyContent;
		}

		public void setBeReplyContent(String beReplyContent) {
			this.beReplyContent = beReplyContent;
		}
		public String getIsMe() {return isMe;}
		public void setIsMe(String isMe){this.isMe = isMe;}
		public String getBeReplyMsgId() {return beReplyMsgId;}
		public void setBeReplyMsgId(String beReplyMsgId) {this.beReplyMsgId=beReplyMsgId;}
		public String getBeReplyType() {return beReplyType;}
		public void setBeReplyType(String beReplyType) {this.beReplyType=beReplyType;}
		public ReplyExt getBeReplyExt() {return beReplyExt;}
		public void setBeReplyExt(ReplyExt beReplyExt) {this.beReplyExt=beReplyExt;}
		@Override
		public String toString() {
			return "Reply{" +
					"beReplyName='" + beReplyName + '\'' +
					", beReplyContent='" + beReplyContent + '\'' +
					", beReplyType='" + beReplyType + '\'' +
					", beReplyExt=" + beReplyExt +
					'}';
		}
	}

	/**
	 * Unlike the other nested types it is not static, so creating one needs an existing UserExt
	 * (outer.new Family()), and each instance keeps a reference to that UserExt.
	 */
	public class Family implements Serializable {
		private String level;
		private String name;

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return "Family{" +
					"level='" + level + '\'' +
					", name='" + name + '\'' +
					'}';
		}
	}

	/**
	 * The declared two-argument constructor means Java gives no no-argument constructor, so every
	 * Game is built with both type and value.
	 */
	public static class Game implements Serializable {
		private String type;
		private String value;

		public Game(String type, String value) {
			this.type = type;
			this.value = value;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * ACTIONTYPE codes belong in actionType and BLOGTYPE codes in blogType; both sets are strings,
	 * so they are matched with equals.
	 */
	public static class Blog implements Serializable {
		/**
		 * 消息类型
		 */
		public interface ACTIONTYPE {
			/**
			 * 点赞
			 */
			String ACTIONTYPE_PRAISE = "1";
			/**
			 * 评论
			 */
			String ACTIONTYPE_COMMENT = "2";
		}

		/**
		 * 动态类型
		 */
		public interface BLOGTYPE {
			/**
			 * 图片
			 */
			String BLOGTYPE_PIC = "1";

			/**
			 * 视频
			 */
			String BLOGTYPE_VIDEO = "2";
		}

		//动态类型
		private String blogType;
		//内容摘要
		private String content;
		//动态ID
		private String blogId;

		// 动态图片
		private String img;

		// 消息类型 1-点赞 2-评论  参考：ACTIONTYPE
		private String actionType;

		public String getBlogType() {
			return blogType;
		}

		public void setBlogType(String blogType) {
			this.blogType = blogType;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getBlogId() {
			return blogId;
		}

		public void setBlogId(String blogId) {
			this.blogId = blogId;
		}

		public String getActionType() {
			return actionType;
		}

		public void setActionType(String actionType) {
			this.actionType = actionType;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

	}

	@Override
	public String toString() {
		// image_type is an int but is wrapped in quotes here, so a value of 2 prints as
		// image_type='2'.
		return "UserExt{" +
				"propertys=" + propertys +
				", barrage='" + barrage + '\'' +
				", anim='" + anim + '\'' +
				", avatar='" + avatar + '\'' +
				", barragetype='" + barragetype + '\'' +
				", transmit='" + transmit + '\'' +
				", vehicle=" + vehicle +
				", family=" + family +
				", top='" + top + '\'' +
				", ts='" + ts + '\'' +
				", usernick='" + usernick + '\'' +
				", to_usernick='" + to_usernick + '\'' +
				", anchorName='" + anchorName + '\'' +
				", maskshow='" + maskshow + '\'' +
				", msgTips='" + msgTips + '\'' +
				", gift='" + gift + '\'' +
				", retract=" + retract +
				", is_gif='" + is_gif + '\'' +
				", game=" + game +
				", webp_name='" + webp_name + '\'' +
				", image_type='" + image_type + '\'' +
				", image_url='" + image_url + '\'' +
				", image_id='" + image_id + '\'' +
				", image_md5='" + image_md5 + '\'' +
				'}';
	}

	public String getWebp_name() {
		return webp_name;
	}

	public void setWebp_name(String webp_name) {
		this.webp_name = webp_name;
	}

	public ChatInfoCardResultBean.InfoCardBean getInfoCardBean() {
		return infoCardBean;
	}

	public void setInfoCardBean(ChatInfoCardResultBean.InfoCardBean infoCardBean) {
		this.infoCardBean = infoCardBean;
	}

	public String getWebp_image() {
		return webp_image;
	}

	public void setWebp_image(String webp_image) {
		this.webp_image = webp_image;
	}

	public String getShow_tips() {
		return show_tips;
	}

	public void setShow_tips(String show_tips) {
		this.show_tips = show_tips;
	}
	public String getIntimacy() {
		return intimacy;
	}

	public void setIntimacy(String intimacy) {
		this.intimacy = intimacy;
	}

	/**
	 * Accessor names differ from the field: getInvitedEntity and setInvitedEntity read and write
	 * inviteTask.
	 */
	public InviteMessageEntity getInvitedEntity() {
		return inviteTask;
	}

	public ChatBoxEntity getChatBox() {
		return chatBox;
	}

	public void setChatBox(ChatBoxEntity chatBox) {
		this.chatBox = chatBox;
	}

	public PositionInfo getPositionInfo() {
		return positionInfo;
	}

	public void setPositionInfo(PositionInfo positionInfo) {
		this.positionInfo = positionInfo;
	}

	/**
	 * Paired with getInvitedEntity above; both touch inviteTask.
	 */
	public void setInvitedEntity(InviteMessageEntity inviteTask) {
		this.inviteTask = inviteTask;
	}

	public String getUse_chat_card() {
		return use_chat_card;
	}

	public void setUse_chat_card(String use_chat_card) {
		this.use_chat_card = use_chat_card;
	}

	/**
	 * specialDice is a ChatBoxResultBean, a different type from the ChatBoxEntity held in chatBox.
	 */
	public ChatBoxResultBean getSpecialDice() {
		return specialDice;
	}

	public void setSpecialDice(ChatBoxResultBean specialDice) {
		this.specialDice = specialDice;
	}
	public QuestionMessageEntity getSincerewords() {
		return sincerewords;
	}

	public void setSincerewords(QuestionMessageEntity sincerewords) {
		this.sincerewords = sincerewords;
	}
	public FamilyInvitedInfoEntity getFamilyInvite() {
		return familyInvite;
	}

	public void setFamilyInvite(FamilyInvitedInfoEntity familyInvite) {
		this.familyInvite = familyInvite;
	}
	public LiveRedPacket getRedPacket() {
		return redPacket;
	}

	public void setRedPacket(LiveRedPacket redPacket) {
		this.redPacket = redPacket;
	}
	public String getCp_value() {
		return cp_value;
	}

	public void setCp_value(String cp_value) {
		this.cp_value = cp_value;
	}

	public String getIs_cp() {
		return is_cp;
	}

	public void setIs_cp(String is_cp) {
		this.is_cp = is_cp;
	}
	public CallInviteBean getCallInvite() {
		return callInvite;
	}

	public void setCallInvite(CallInviteBean callInvite) {
		this.callInvite = callInvite;
	}

	/**
	 * Returns null for messages that quote nothing, since reply has no default.
	 */
	public Reply getReply() {
		return reply;
	}

	public void setReply(Reply reply) {
		this.reply = reply;
	}

	public CpRankMessage getCp_rank() {
		return cp_rank;
	}

	public void setCp_rank(CpRankMessage cp_rank) {
		this.cp_rank = cp_rank;
	}

    public String getDismiss_read() {
        return dismiss_read;
    }

    public void setDismiss_read(String dismiss_read) {
        this.dismiss_read = dismiss_read;
    }

    /**
     * Returns 0 until set, the field's default value.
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

	public ImageData getImage_data() {
		return image_data;
	}

	public void setImage_data(ImageData image_data) {
		this.image_data = image_data;
	}

	public AvatarFrameMessage getAvatar_frame() {
		return avatar_frame;
	}

	public void setAvatar_frame(AvatarFrameMessage avatar_frame) {
		this.avatar_frame = avatar_frame;
	}

	public String getAvatar_frame_image() {
		return avatar_frame_image;
	}

	public void setAvatar_frame_image(String avatar_frame_image) {
		this.avatar_frame_image = avatar_frame_image;
	}

	public String getAvatar_frame_image_anim() {
		return avatar_frame_image_anim;
	}

	public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
		this.avatar_frame_image_anim = avatar_frame_image_anim;
	}

	public DynamicEmojiData getDynamic_emoji() {
		return dynamic_emoji;
	}

	public void setDynamic_emoji(DynamicEmojiData dynamic_emoji) {
		this.dynamic_emoji = dynamic_emoji;
	}

	public String getLive_room_tips() {
		return live_room_tips;
	}

	public void setLive_room_tips(String live_room_tips) {
		this.live_room_tips = live_room_tips;
	}

	public Blog getBlog() {
		return blog;
	}

	public void setBlog(Blog blog) {
		this.blog = blog;
	}

	/**
	 * Returns the loveTree field despite the method name.
	 */
	public LoveTreeEntity getLoveTreeEntity() {
		return loveTree;
	}

	public void setLoveTreeEntity(LoveTreeEntity loveTree) {
		this.loveTree = loveTree;
	}

	public CpMessage getCp_info() {
		return cp_info;
	}

	public void setCp_info(CpMessage cp_info) {
		this.cp_info = cp_info;
	}

	/**
	 * Returns the nested UserExt.Game, not the GameEntity.Game held in h5Game.
	 */
	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public GameEntity.Game getH5Game() {
		return h5Game;
	}

	public void setH5Game(GameEntity.Game h5Game) {
		this.h5Game = h5Game;
	}

	public AirDropEntity getAirDrop() {
		return airDrop;
	}

	public void setAirDrop(AirDropEntity airDrop) {
		this.airDrop = airDrop;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public String getMsgTips() {
		return msgTips;
	}

	public void setMsgTips(String msgTips) {
		this.msgTips = msgTips;
	}

	public String getShow_text() {
		return show_text;
	}

	public void setShow_text(String show_text) {
		this.show_text = show_text;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public SummonMessage getSummon() {
		return summon;
	}

	public void setSummon(SummonMessage summon) {
		this.summon = summon;
	}


	/**
	 * Going by the matching comments, this field holds the payload for TYPE_STAR_WISH ("29").
	 */
	private StarMessage star_wish; //星愿礼物
	public StarMessage getStar_wish() {
		return star_wish;
	}

	public void setStar_wish(StarMessage star_wish) {
		this.star_wish = star_wish;
	}

	/**
	 * Going by the type names, this field pairs with TYPE_MARRIAGE ("28").
	 */
	private MarriageMessage marriage;
	public MarriageMessage getMarriage() {
		return marriage;
	}

	public void setMarriage(MarriageMessage marriage) {
		this.marriage = marriage;
	}

	public BoomLightMessage getBoom_light() {
		return boom_light;
	}
	public void setBoom_light(BoomLightMessage boom_light) {
		this.boom_light = boom_light;
	}

	/**
	 * The comment here matches the one on TYPE_THREE_STONE ("30"), though the field name differs
	 * from the code's name.
	 */
	private ThreeStoneMessage karma_stone; //三生石
	public ThreeStoneMessage getKarma_stone() {
		return karma_stone;
	}

	public void setKarma_stone(ThreeStoneMessage karma_stone) {
		this.karma_stone = karma_stone;
	}

	/**
	 * The comment here matches the one on TYPE_PAT_INFO ("31").
	 */
	private PatInfoMessage pat_info; //拍拍
	public PatInfoMessage getPat_info() {
		return pat_info;
	}

	public void setPat_info(PatInfoMessage pat_info) {
		this.pat_info = pat_info;
	}

	/**
	 * The comment here matches the one on TYPE_SUPER_NUMBER ("32").
	 */
	private SuperNumberMessage super_number; //中超礼物
	public SuperNumberMessage getSuper_number() {
		return super_number;
	}

	public void setSuper_number(SuperNumberMessage super_number) {
		this.super_number = super_number;
	}

	/**
	 * The video_info field's javadoc matches the one on TYPE_NORMAL_VIDEO ("33").
	 */
	public VideoInfoBean getVideo_info() {
		return video_info;
	}

	public void setVideo_info(VideoInfoBean video_info) {
		this.video_info = video_info;
	}

	/**
	 * The car_info field's javadoc matches the one on TYPE_CAR ("38").
	 */
	public ChatCarMessage getCar_info() {
		return car_info;
	}

	public void setCar_info(ChatCarMessage car_info) {
		this.car_info = car_info;
	}

	public String getSaccost_girl_replay() {
		return saccost_girl_replay;
	}

	public void setSaccost_girl_replay(String saccost_girl_replay) {
		this.saccost_girl_replay = saccost_girl_replay;
	}

	public String getSaccost_boy_replay() {
		return saccost_boy_replay;
	}

	public void setSaccost_boy_replay(String saccost_boy_replay) {
		this.saccost_boy_replay = saccost_boy_replay;
	}

	public String getSystem_accost() {
		return system_accost;
	}

	public void setSystem_accost(String system_accost) {
		this.system_accost = system_accost;
	}


	public RingInfoBean getSendRing() {
		return sendRing;
	}

	public void setSendRing(RingInfoBean sendRing) {
		this.sendRing = sendRing;
	}
}
