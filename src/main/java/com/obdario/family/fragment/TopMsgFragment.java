/*
 * Shows one pinned chat-room message with its sender's avatar, badges, nickname and time. onCreate
 * reads the message, SendBean and ShowIcon from the argument keys "data", "sendBean" and
 * "showIcon", and prepares image options and the gif helper. onCreateView hides every badge and
 * calls renderMessage once. renderMessage turns badges on from the sender's property tags, then
 * lets ShowIcon and the app config hide them again. Members passed to setChatRoomMembers are read
 * only during that call, so they must be set before the view is created. Changes in the message
 * text's line count are broadcast.
 */
package com.obdario.family.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.ServerInfoParser;
import com.obdario.e0.display.DateUtil2;
import com.obdario.e0.display.FamilyGradeBackgrounds;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.superbadge.SuperNumberIconHelper;
import com.obdario.more.entity.VipImage;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 置顶消息
 */
public class TopMsgFragment extends Fragment implements View.OnClickListener {
    private RensaVioEmojiTextView messageText;// 聊天内容
    /**
     * Read from the "sendBean" argument; it decides the wealth and charm switches through
     * CommonUtils.isShowIconEnabled and supplies the family_icon URL template.
     */
    private SendBean sendBean;
    private RelativeLayout familyLayout;
    private TextView familyNameText;// 家族名字
    private TextView adminText;//房管
    private TextView timeText;
    private ImageView medalIcon;// 勋爵
    private ImageView vipIcon;// vip图标
    private TextView nobleText;// 贵族图标
    private AvatarCommonFrameView avatarHeadImage;// 头像
    private LinearLayout sexAgeLayout;// 性别 + 年龄
    private ImageView sexIcon;
    private TextView ageText;
    private ImageView ringIcon;//光圈
    /**
     * Message to render, from the "data" argument; when null, renderMessage returns at once and
     * onClick ignores avatar taps.
     */
    private ChatMessage message = null;
    private DisplayImageOptions headImageOptions = null;
    private DisplayImageOptions picImageOptions = null;
    /**
     * Keyed by the part of the sender id after its last underscore; read only inside
     * renderMessage, so it has effect only if set before onCreateView runs.
     */
    private HashMap<String, ChatRoomMember> chatRoomMembers;//房间成员
    //聊天内容行数
    private int lastLineCount;
    /**
     * Created lazily by gifFaceUtil and reused on later calls; each call resets its face type.
     */
    private FaceUtil.FaceConfig gifFaceUtil;// 表情帮助类
    /**
     * Created lazily by faceUtil and reused, like gifFaceUtil.
     */
    private FaceUtil.FaceConfig defaultFaceUtil;// 表情帮助类
    private FaceGifHelper faceGifHelper;// gif表情帮助
    private WealthGrade wealthGrade;// 财富等级工具类
    private CharmGrade charmGrade;// 魅力等级工具类
    /**
     * Filled in onCreate from ServerInfoParser, together with the two maps below.
     */
    private Map<String, Map<String, VipImage>> vipImageMaps = null;
    /**
     * Keyed by the text after "vip_" in a property tag.
     */
    private Map<String, VipImage> vipImages = null;
    /**
     * Maps the text after "star_" to a medal icon URL; when it is null or empty, every star tag
     * hides the medal.
     */
    private Map<String, String> starNames = null;
    /**
     * From the "showIcon" argument; a switch value of 0 hides its badge at the end of
     * renderMessage, after the tags have already turned it on.
     */
    private ShowIcon showIcon;//图标开关
    private TextView nicknameText;
	private ImageView familyGradeIcon;//家族等级小图标
	private ImageView roleIcon,wealthIcon,charmIcon,goldIcon,purpleIcon,redIcon,superIcon;
	private ImageView headpicIcon;//左边头像

    @Override
    public void onClick(View v) {
        // The tag set on the avatar in renderMessage only has to be non-empty; the dialog is then
        // opened with the message's own sender id, name and avatar, not with the tag.
        switch (v.getId()) {
            case R.id.left_avatar_head_image:
            case R.id.left_iv_headpic:
                String userID = (String) v.getTag();
                if (!StringUtils2.isEmptyValue(userID)){
                    // currentActivity is a static reference; when it is null the tap does nothing.
                    // When the message has no extension, an empty avatar string is passed.
                    if (ChatRoomChatActivity.currentActivity != null && message != null) {
                        ChatRoomChatActivity.currentActivity.openUserDialog(message.getFromUserid(), message.getShowName(), message.getUserExt() != null ? message.getUserExt().avatar : "");
                    }
                }
                break;

            case R.id.left_iv_text:
                // The view's tag is cast to a String and becomes the dialog's full text.
                showFullIntro((String) v.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rounded head options and the gif helper need an Activity for dp conversion and
        // context; without one they stay null.
        if (getActivity() != null) {
            // Avatar corners are rounded by 3dp converted to pixels for this device.
            RoundedBitmapDisplayer display = new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(getActivity(), 3.0F));
            this.headImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(display).showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
            faceGifHelper = new FaceGifHelper(getActivity());
            faceGifHelper.setTagMode(R.color.white);
            // The helper's thread is started here and woken again in onDestroy.
            faceGifHelper.startThread();
        }
        // Picture options need no context, so they are built even when there is no Activity.
        this.picImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.picture_default).showImageOnFail(R.drawable.picture_default).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
        ServerInfoParser serverInfoParser = new ServerInfoParser();
        vipImages = serverInfoParser.getVipImages();
        vipImageMaps = serverInfoParser.getPrivImages();
        starNames = serverInfoParser.getMedalIcons();
        // Arguments are read here, before onCreateView renders; without them message stays null
        // and the layout shows no message content.
        if (getArguments() != null) {
            message = (ChatMessage) getArguments().getSerializable("data");
            sendBean = (SendBean) getArguments().getSerializable("sendBean");
            showIcon = (ShowIcon) getArguments().getSerializable("showIcon");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topmsg, container, false);
        headpicIcon = view.findViewById(R.id.left_iv_headpic);
        nicknameText = view.findViewById(R.id.left_tv_nickname);
        messageText = view.findViewById(R.id.left_iv_text);// 聊天说的话
        adminText = view.findViewById(R.id.left_tv_admin);
        timeText = view.findViewById(R.id.tv_time);
        familyLayout = view.findViewById(R.id.left_rel_family);// 家族信息layout
        familyGradeIcon = view.findViewById(R.id.left_iv_family_grade_small);
        familyNameText = view.findViewById(R.id.left_tv_family_name);// 家族名字
        roleIcon = view.findViewById(R.id.left_iv_family_role);
		wealthIcon = view.findViewById(R.id.iv_wealth_left);
		charmIcon = view.findViewById(R.id.iv_charm_left);
		medalIcon = view.findViewById(R.id.left_medal_img);// 勋爵
		goldIcon = view.findViewById(R.id.left_gold_img);
		purpleIcon = view.findViewById(R.id.left_purple_img);
		redIcon = view.findViewById(R.id.left_red_img);
		vipIcon = view.findViewById(R.id.left_iv_vip_img);// vip图标
		nobleText = view.findViewById(R.id.left_iv_noble_img);// 贵族图标
		headpicIcon = view.findViewById(R.id.left_iv_headpic);// 左边头像
		sexAgeLayout = view.findViewById(R.id.left_ll_sex_age);// 性别+年龄
		sexIcon = view.findViewById(R.id.left_iv_sex);// 性别
		ageText = view.findViewById(R.id.left_tv_age);// 年龄
		superIcon = view.findViewById(R.id.iv_left_super);
		ringIcon = view.findViewById(R.id.iv_left_ring);
		avatarHeadImage = view.findViewById(R.id.left_avatar_head_image);

		//全局默认隐藏，根据开关显示
        roleIcon.setVisibility(View.GONE);
		wealthIcon.setVisibility(View.GONE);
		charmIcon.setVisibility(View.GONE);
		goldIcon.setVisibility(View.GONE);
		purpleIcon.setVisibility(View.GONE);
		redIcon.setVisibility(View.GONE);
        medalIcon.setVisibility(View.GONE);
        vipIcon.setVisibility(View.GONE);
		familyLayout.setVisibility(View.GONE);
		adminText.setVisibility(View.GONE);
		sexAgeLayout.setVisibility(View.GONE);
		nobleText.setVisibility(View.GONE);
		superIcon.setVisibility(View.GONE);
		ringIcon.setVisibility(View.GONE);
        // Rendering happens only once per view creation, so later changes to message or
        // chatRoomMembers show only after the view is rebuilt.
        renderMessage(nobleText, sexAgeLayout, sexIcon, ageText,roleIcon,wealthIcon,charmIcon,goldIcon,purpleIcon,redIcon, medalIcon, vipIcon,familyLayout, familyGradeIcon, familyNameText,superIcon,ringIcon, message);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when onCreate ran without an Activity and never created the helper.
        if (faceGifHelper != null) {
            faceGifHelper.wakeUp();
        }
    }

    /**
     * 通知聊天界面聊天的行数
     */
    private void sendLineCount(int lineCount) {
        // Called from the pre-draw listener only when the count differs from lastLineCount, so one
        // broadcast is sent per change, not one per frame.
        Intent intent = new Intent(BroadcastActions.stopVoiceChatRoomTopMsg);
        intent.putExtra("lines", lineCount);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * 设置用户信息
     */
    public void setChatRoomMembers(HashMap<String, ChatRoomMember> chatRoomMembers) {
        this.chatRoomMembers = chatRoomMembers;
    }


    /**
     * 渲染消息
     *
     * @param nobleText       贵族图标
     * @param sexAgeLayout    性别 + 年龄
     * @param sexIcon         性别图标
     * @param ageText         年龄
     * @param medalIcon       星级图标
     * @param vipIcon         vip图标
     * @param familyLayout    家族
     * @param familyGradeIcon 家族动态聊天界面等级小图标
     * @param familyNameText  家族名
     * @param message         消息
     */
    private void renderMessage(TextView nobleText, LinearLayout sexAgeLayout, ImageView sexIcon, TextView ageText,
							   ImageView roleIcon,ImageView wealthIcon,ImageView charmIcon,
							   ImageView goldIcon,ImageView purpleIcon,ImageView redIcon,
							   ImageView medalIcon, ImageView vipIcon,
							   RelativeLayout familyLayout, ImageView familyGradeIcon,
							   TextView familyNameText,ImageView superIcon,ImageView ringIcon,  ChatMessage message) {
        // Returns before touching any view, leaving everything hidden as onCreateView set it.
        if (getActivity() == null || message == null) {
            return;
        }
        // Gender is settled before the loop because the wealth and charm switches use it whatever
        // order the tags come in; it stays empty without a gender_1 or gender_2 tag.
        String gender = "";

        if (message.getUserExt() != null && message.getUserExt().propertys != null && message.getUserExt().propertys.size() > 0) {
            ArrayList<String> propertys = message.getUserExt().propertys;
            // If both tags are present, gender_1 is chosen.
            if (propertys.contains("gender_1")) {
                gender = UserInfo.MAN;
            } else if (propertys.contains("gender_2")) {
                gender = UserInfo.WOMAN;
            }
            // Every tag is checked against every prefix with contains rather than startsWith, so
            // the position of the prefix inside the tag does not matter.
            for (int i = 0; i < propertys.size(); i++) {
                String tag = propertys.get(i);
            	if (tag.contains("role_")){
					// Text after the first underscore, for example "role_15" gives "15".
					String role = tag.substring(tag.indexOf("_") + 1);
					setRoleBadge(roleIcon,adminText,role);
				}

				//用户身份信息判断
				if (tag.contains("wealth_") && CommonUtils.isShowIconEnabled(sendBean,gender,"1")){
            		// The whole tag, for example "wealth_3", is passed to the grade lookup, and
            		// the badge is shown only when that gives a non-empty URL.
            		if (StringUtils2.isNotEmptyValue(wealthGrade.getWealthUrl(tag))){
						wealthIcon.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(tag),wealthIcon,AppConstants.RGB565_OPTIONS);
					}
				}

				// The icon is made visible before its URL is loaded. The "charm_" prefix is
				// removed first, so "charm_7" is looked up as "7" with type "2"; tag keeps that
				// stripped value for every check below in this pass.
				if (tag.contains("charm_") && CommonUtils.isShowIconEnabled(sendBean,gender,"2")) {
					charmIcon.setVisibility(View.VISIBLE);
					tag = tag.replace("charm_", "");
					ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(tag,"2"), charmIcon, AppConstants.RGB565_OPTIONS);
				}

				//勋章信息判断
				if (tag.contains("gold_")){
					String medal = tag.substring(tag.indexOf("_") + 1);
					if (StringUtils2.isNotEmptyValue(medal)){
						goldIcon.setVisibility(View.GONE);
					} else {
						goldIcon.setVisibility(View.GONE);
					}
				}
				if (tag.contains("purple_")){
					String medal = tag.substring(tag.indexOf("_") + 1);
					if (StringUtils2.isNotEmptyValue(medal)){
						purpleIcon.setVisibility(View.GONE);
					} else {
						purpleIcon.setVisibility(View.GONE);
					}
				}

				if (tag.contains("red_")){
					String medal = tag.substring(tag.indexOf("_") + 1);
					if (StringUtils2.isNotEmptyValue(medal)){
						redIcon.setVisibility(View.GONE);
					} else {
						redIcon.setVisibility(View.GONE);
					}
				}

                // A medal is shown only when the map exists, the suffix is non-empty and it maps
                // to a non-empty URL; each failing case hides the medal.
                if (tag.contains("star_")) {
                    if (starNames != null && starNames.size() > 0) {
                        String starName = tag.substring(tag.indexOf("_") + 1);
                        if (StringUtils2.isNotEmptyValue(starName)) {
                            String url = starNames.get(starName);
                            if (StringUtils2.isNotEmptyValue(url)) {
                                String iconUrl = url;
                                if (StringUtils2.isEmptyValue(url)) {
                                    iconUrl = "";
                                }
                                ImageLoader.getInstance().displayImage(iconUrl, medalIcon, picImageOptions);
                                medalIcon.setVisibility(View.VISIBLE);
                            } else {
                                medalIcon.setVisibility(View.GONE);
                            }
                        } else {
                            medalIcon.setVisibility(View.GONE);
                        }
                    } else {
                        medalIcon.setVisibility(View.GONE);
                    }
                }
                // Any gender tag shows the sex and age chip. Only suffix "1" gets the male icon
                // and background; every other suffix, including "2", gets the female styling.
                if (tag.contains("gender_")) {
                    sexAgeLayout.setVisibility(View.VISIBLE);
                    String sex = tag.substring(tag.indexOf("_") + 1);
                    if (StringUtils2.isNotEmptyValue(sex) && "1".equals(sex)) {
                        sexIcon.setImageResource(R.drawable.room_man_icon);
                        sexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                    } else {
                        sexIcon.setImageResource(R.drawable.room_woman_icon);
                        sexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                    }
                }
                if (tag.contains("age_")) {
                    // Age is the raw suffix text, for example "age_23" shows 23.
                    ageText.setText(tag.substring(tag.indexOf("_") + 1));
                }
                if (tag.contains("vip_")) {
                    String vip = tag.substring(tag.indexOf("_") + 1);
                    if (vipIcon != null && vipImages.get(vip) != null && StringUtils2.isNotEmptyValue(vipImages.get(vip).getImg_list())) {
						vipIcon.setVisibility(View.GONE);
                    } else {
                        vipIcon.setVisibility(View.GONE);
                    }
                }else{
					vipIcon.setVisibility(View.GONE);
				}

				//贵族等级显示判断
				if (tag.contains("nobleLevel_")){
					// The suffix, for example "4" from "nobleLevel_4", is handed to CommonUtils
					// together with the noble text view.
					String nobleText1 = tag.substring(tag.indexOf("_") + 1);
					CommonUtils.loadTextBackground(getContext(),nobleText,nobleText1);
				}

				if (tag.contains("superNumLevel_")){
					// The super-number level suffix is handed to the shared helper, which draws it
					// into superIcon.
					String superIcon1 = tag.substring(tag.indexOf("_") + 1);
					SuperNumberIconHelper.getInstance().showSuperIcon(superIcon1,superIcon);
				}
            }
            // Family info needs familyFlag 1 and a non-empty level. This check sits inside the
            // property-tag branch, so a message without property tags never shows family info.
            if (ChatMessageManager.familyFlag == 1 && message.getUserExt() != null && message.getUserExt().family != null && !StringUtils2.isEmptyValue(message.getUserExt().family.getLevel())) {
                try {
                    familyLayout.setVisibility(View.VISIBLE);
                    String tempFamilyGrade = message.getUserExt().family.getLevel();
                    // The level string is parsed to an int to pick the name's background.
                    FamilyGradeBackgrounds.setGradeBackground(StringUtils2.parseInt(tempFamilyGrade), familyNameText);
                    if (!StringUtils2.isEmptyValue(message.getUserExt().family.getName())) {
                        familyNameText.setText(message.getUserExt().family.getName());
                    }
                    if (sendBean != null && sendBean.init != null && !StringUtils2.isEmptyValue(sendBean.init.family_icon)) {
                        // The icon URL is a template whose "{n}" is replaced by the level text,
                        // for example level "3" puts 3 where "{n}" stood.
                        String iconUrl = sendBean.init.family_icon.replace("{n}", tempFamilyGrade);
                        ImageLoader.getInstance().displayImage(iconUrl, familyGradeIcon, picImageOptions);
                        familyGradeIcon.setVisibility(View.VISIBLE);
                    } else {
                        familyGradeIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        }
        String body = message.getBody();
        // The body is rendered through the gif helper keyed by message id, with the static-face
        // and gif-face configs; a null or empty body becomes an empty string.
        faceGifHelper.loadAndDisplayGif(message.getMsgID(), messageText, StringUtils2.isEmptyValue(body) ? "" : body, faceUtil(FaceUtil.FaceType.DefaultFace), gifFaceUtil(FaceUtil.FaceType.DefaultGifFace), true);
        // LinkMovementMethod lets clickable spans in the rendered text respond to taps.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());

        // The listener stays registered and returns true so drawing goes on; it runs on every
        // pre-draw but broadcasts only when the line count changes.
        messageText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int lineCount = messageText.getLineCount();
                if (lastLineCount != lineCount) {
                    lastLineCount = lineCount;
                    sendLineCount(lineCount);
                }
                return true;
            }
        });
        String fromUserId = this.message.getFromUserid();
        // The sender id is the text after the last underscore, for example "a_b_345" gives "345";
        // with no underscore the whole id is used. fromUserid must not be null here.
        String senderUid = fromUserId.substring(fromUserId.lastIndexOf("_") + 1);
        // 首选聊天界面传过来后台同步返回的头像
        if (chatRoomMembers != null && chatRoomMembers.get(senderUid) != null) {
            // The member entry supplies avatar, frame and ring icon, and the tag set just below is
            // what onClick checks.
            String imgUrl = chatRoomMembers.get(senderUid).avatar;
            ImageLoader.getInstance().displayImage(imgUrl, avatarHeadImage.getAvatarView(), headImageOptions);
            avatarHeadImage.setTag(senderUid);
            avatarHeadImage.setOnClickListener(this);
            AvatarFrameManager.getInstance().showAvatarFrame(chatRoomMembers.get(senderUid).getAvatar_frame_image(), chatRoomMembers.get(senderUid).getAvatar_frame_image_anim(), avatarHeadImage, "room_msg");
            if (com.obdario.common.util.StringUtils2.isNotEmpty(chatRoomMembers.get(senderUid).getRing_icon())){
				ringIcon.setVisibility(View.VISIBLE);
				ImageLoadHelper.getInstance().displayWithPlaceholder(ringIcon.getContext(), (Object) chatRoomMembers.get(senderUid).getRing_icon(), ringIcon, 0);
			}
        } else {
            // 如果聊天界面没传过来。从消息中取，但是消息中的可能不是最新的头像
            if (message.getUserExt() != null && com.obdario.common.util.StringUtils2.isNotEmpty(message.getUserExt().avatar)) {
                // The avatar is loaded and made clickable only when a sender id exists.
                if (com.obdario.common.util.StringUtils2.isNotEmpty(senderUid)) {
                    ImageLoader.getInstance().displayImage(message.getUserExt().avatar, avatarHeadImage.getAvatarView(), headImageOptions);
                    avatarHeadImage.setTag(senderUid);
                    avatarHeadImage.setOnClickListener(this);
                }
            }

            // The frame call runs in both cases, with empty strings when there is no extension.
            if (message.getUserExt() != null) {
                AvatarFrameManager.getInstance().showAvatarFrame(message.getUserExt().getAvatar_frame_image(), message.getUserExt().getAvatar_frame_image_anim(), avatarHeadImage, "room_msg");
            } else {
                AvatarFrameManager.getInstance().showAvatarFrame("", "", avatarHeadImage, "room_msg");
            }
            if (message.getUserExt() != null && com.obdario.common.util.StringUtils2.isNotEmpty(message.getUserExt().getRing_icon())){
            	ringIcon.setVisibility(View.VISIBLE);
            	ImageLoadHelper.getInstance().displayWithPlaceholder(ringIcon.getContext(), (Object) message.getUserExt().getRing_icon(), ringIcon, 0);
			}
        }
        // For the current user's own message, the local profile's frame and ring are applied after
        // either source above, so they are the ones that show. getUserInfo and its user id must
        // not be null.
        if (ApplicationBase.getUserInfo().getUserid().equals(senderUid)) {
            AvatarFrameManager.getInstance().showAvatarFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(), ApplicationBase.getUserInfo().getAvatar_frame_image_anim(), avatarHeadImage, "room_msg");
            if (com.obdario.common.util.StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getList_ring_icon())){
				ringIcon.setVisibility(View.VISIBLE);
				ImageLoadHelper.getInstance().displayWithPlaceholder(ringIcon.getContext(), (Object) ApplicationBase.getUserInfo().getList_ring_icon(), ringIcon, 0);
			}
        }

        String userName = this.message.getShowName();
        // Line breaks are removed so the nickname shows on one line; if that throws, the raw name
        // is set instead.
        try {
            if (StringUtils2.isNotEmptyValue(userName)) {
                nicknameText.setText(userName.replace("\n", ""));
            }
        } catch (Exception e) {
            nicknameText.setText(userName);
        }

        if (message.getUserExt() != null && !StringUtils2.isEmptyValue(message.getUserExt().ts)) {
            // ts is read as seconds since the epoch, multiplied by 1000 to get milliseconds and
            // shown as HH:mm; it must be numeric, or parseLong throws.
            String time = DateUtil2.formatMillis(Long.parseLong(message.getUserExt().ts) * 1000, "HH:mm");
            timeText.setText(time);
        }else{
			timeText.setText("");
		}

		// These switches run last, so a 0 hides a badge that a tag already showed; any other value
		// leaves the tag result as it is.
		if (showIcon != null){
        	if (showIcon.getFamily() == 0){
				familyLayout.setVisibility(View.GONE);
			}

			if (showIcon.getMingren() == 0){
				medalIcon.setVisibility(View.GONE);
			}

			if (showIcon.getNobility() == 0){
				nobleText.setVisibility(View.GONE);
			}

			if (showIcon.getSuper_num() == 0){
				superIcon.setVisibility(View.GONE);
			}
		}
        if (ApplicationBase.getAppConfig() != null && ApplicationBase.getAppConfig().getShow_icon() != null){
        	// A Family_ring_icon value of "0" hides the ring whichever source set it above.
        	if ("0".equals(ApplicationBase.getAppConfig().getShow_icon().getFamily_ring_icon())){
        		ringIcon.setVisibility(View.GONE);
			}
		}
    }

    /**
     * return the instance of {@link FaceUtil.FaceConfig}
     */
    private FaceUtil.FaceConfig gifFaceUtil(final FaceUtil.FaceType defaultFaceType) {
        // The config is built once and reused. The type is reset on every call, and only the gif
        // type is given a fixed 27x27 size.
        if (gifFaceUtil == null) {
            gifFaceUtil = new FaceUtil.FaceConfig(false);
        }
        gifFaceUtil.setFaceType(defaultFaceType, true);
        if (defaultFaceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceUtil.setFaceSize(27, 27);
        }
        return gifFaceUtil;
    }


    /**
     * 设置表情
     */
    private FaceUtil.FaceConfig faceUtil(final FaceUtil.FaceType defaultFaceType) {
        // Same reuse as gifFaceUtil. The default face is sized 10sp in both directions, converted
        // to pixels, which needs an Activity.
        if (defaultFaceUtil == null) {
            defaultFaceUtil = new FaceUtil.FaceConfig(false, true);
        }
        defaultFaceUtil.setFaceType(defaultFaceType, true);
        if (defaultFaceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceUtil.setFaceSize(DeviceInfoUtils.spToPx(getActivity(), 10.0F), DeviceInfoUtils.spToPx(getActivity(), 10.0F));
        }
        return defaultFaceUtil;
    }

    /**
     * 显示全文
     */
    private void showFullIntro(final String intro) {
        // A dialog needs an Activity; when the fragment has none, nothing is shown.
        if (getActivity() == null) {
            return;
        }
        // A new dialog is built on each call; a touch outside it or on the delete icon cancels it.
        final Dialog introDialog = new Dialog(getActivity(), R.style.withBackgroundDialog);
        introDialog.setCanceledOnTouchOutside(true);
        View introView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_layout_family_intro, null, false);
        ImageView delete = introView.findViewById(R.id.iv_delete);
        final TextView introText = introView.findViewById(R.id.tv_intro);
        TextView titleText = introView.findViewById(R.id.tv_title);
        titleText.setText("全文");
        // An empty intro leaves the layout's own text in place.
        if (StringUtils2.isNotEmptyValue(intro)) {
            introText.setText(intro);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (introDialog != null) {
                    introDialog.cancel();
                }
            }
        });
        introDialog.setContentView(introView);
        introDialog.show();
    }

	/**
	 * 房管显示和文字设置
	 * @param lastRoleIcon
	 * @param lastAdminText
	 * @param role
	 */
	private void setRoleBadge(ImageView lastRoleIcon,TextView lastAdminText, String role) {
		// familyFlag picks the style. With 0, only role "15" shows the owner icon. With 2, roles
		// "15" and "10" show text badges and role "1" hides the badge. Any other flag or role
		// leaves both views as they were.
		if (ChatMessageManager.familyFlag == 0) {
			if ("15".equals(role)) {//房主
				if (lastRoleIcon != null) {
					lastRoleIcon.setVisibility(View.VISIBLE);
					lastRoleIcon.setBackgroundResource(R.drawable.ms_family_patriarch);
				}
			}
		} else if (ChatMessageManager.familyFlag == 2) {
			if ("15".equals(role)) {
				lastAdminText.setVisibility(View.VISIBLE);
				lastAdminText.setText("房主");
				lastAdminText.setBackgroundResource(R.drawable.chatroom_chat_admin_own_bg);
			} else if ("10".equals(role)) {
				lastAdminText.setVisibility(View.VISIBLE);
				lastAdminText.setText("管理");
				lastAdminText.setBackgroundResource(R.drawable.chatroom_chat_admin_manager_bg);
			} else if ("1".equals(role)) {
				lastAdminText.setVisibility(View.GONE);
			}
		}
	}
}
