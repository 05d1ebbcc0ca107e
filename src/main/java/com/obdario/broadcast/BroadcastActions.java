/*
 * Holds the names of the app's broadcast actions in one place, so the code that sends a broadcast
 * and the code that listens for it use the same text. Most values are ApplicationBase.packageName
 * followed by a dotted suffix. A few near the top are bare literals. Fields are grouped by
 * feature: messages, calls, dynamics, live rooms and PK, playback, audio checks and downloads. A
 * block near the end gives second names to earlier values by assigning the same String, and the
 * last block adds actions under a common ".intent.action." prefix.
 */
package com.obdario.broadcast;

import com.obdario.control.init.ApplicationBase;

/**
 * Has only static String fields and no methods, so it works as a namespace; its only reads of its
 * own fields are the alias assignments near the end. Each prefixed value is built when the class
 * is initialized, so a later change to ApplicationBase.packageName does not show up in these
 * fields.
 */
public class BroadcastActions {
    /** 聊天状态发生变更 */
    public final static String notifyMsgStateChange = "notify_msg_state_change";
    /** 私密直播中的会话发送了消息 */
    public final static String privateLiveSendMessage = "private_live_send_message";

    /** 打开全局事件记录 */
    public final static String eventTag = "event_tag";
    /**
     * Like the three fields above, this value has no ApplicationBase.packageName prefix, so it is
     * a plain literal and a compile-time constant that can serve as a switch case label. Its text
     * is compared whole, suffix included, so senders and receivers should take it from this field
     * rather than retype it.
     */
    public final static String enterPrivateLiveAlert = "enter_private_live_alert_502";
    /**
     * Differs from enterPrivateLiveAlert only in its middle segment and shares the same trailing
     * suffix. As a bare literal, its text does not depend on whatever ApplicationBase.packageName
     * holds.
     */
    public final static String privateLiveNeedCoinAlert = "private_live_needcoin_alert_502";

    /** 登录sip */
    public final static String loginSip              = ApplicationBase.packageName + ".loginsip.action";
    /** 登录web服务器完成 */
    public static final String loginWebSuccess = ApplicationBase.packageName + ".login.web.success."
            + "action";
    /**
     * 登录web服务器
     */
    public static final String loginWeb = ApplicationBase.packageName + ".login.web."
            + "action";
    /**
     * 个人信息更新*
     */
    public static final String userInfoUpdate            = ApplicationBase.packageName + ".register.userdetail.userinfo.update";
    /** 动态状态变化(加解锁) */
    public static final String dynamicLocked             = ApplicationBase.packageName + ".dynamic.locked.action";
    /** 动态新点信息*/
    public static final String dynamicNewPoint           = ApplicationBase.packageName + ".dynamic.newpoint.action";
    /** 拍照页面加解锁状态改变 */
    public static final String dynamicLockedFrame        = ApplicationBase.packageName + ".dynamic.locked.frame.action";
    /** 获取新动态信息*/
    public static final String newDynamicList            = ApplicationBase.packageName + ".get.new_dynamic_list.action";
    /** 充值完成 */
    public static final String rechargeOk = ApplicationBase.packageName + ".recharge.ok.action";
    /** 关闭mainTab */
    public static final String closeMainTab = ApplicationBase.packageName + ".close.maintab";
    /** 显示完成任务 */
    public static final String showTaskPoint = ApplicationBase.packageName + ".show.task.point";
    /** 网络状态改变 */
    public static final String netChange = ApplicationBase.packageName + ".net.change.action";
    /**
     * 启动后台运行
     */
    public static final String startBackgroundOn = ApplicationBase.packageName + ".start.backgroud.on."
            + "action";
    /**
     * 重新设置配置文件
     */
    public static final String refreshSetConfig = ApplicationBase.packageName + ".refresh_set_config."
            + "action";
    /**
     * 暂停后台运行
     */
    public static final String startBackgroundOff = ApplicationBase.packageName + ".start.backgroud.off."
            + "action";
    /**
     * 检测是否要上传位置
     */
    public static final String checkUploadLocation = ApplicationBase.packageName + ".check.uploadlocation."
            + "action";
    /**
     * 拨打电话*
     */
    public static final String makeCall = ApplicationBase.packageName + ".make.call.action";
    /**
     * 颜缘打招呼
     */
    public static final String yinyuanDoNextShow = ApplicationBase.packageName + ".action.YINYUAN_DONEXT_SHOW";
    /** 完善信息成功 */
    public static final String perfectInformation  = ApplicationBase.packageName + ".perfect.information";
    /**注册第一步**/
    public static final String userReg              = ApplicationBase.packageName + ".userinfo.userreg";
    /**
     *关注列表关注操作广播
     */
    public static final String fansAndFocusOperate        = ApplicationBase.packageName + ".view.action_fans_and_focus_operate";
    /**注册第二步**/
    public static final String userRegSecond        = ApplicationBase.packageName + ".userinfo.userreg_2";
    /** 消息免打扰设置 */
    public static final String settingDisturb        = ApplicationBase.packageName + ".setting.disturb.action";
    /** 视频提示设置 */
    public static final String settingVideoTips      = ApplicationBase.packageName + ".setting.videotips.action";
    /** 自动刷新设置 **/
    public static final String settingRefresh        = ApplicationBase.packageName + ".setting.refreshsetting.action";
    /** 新信息提示设置**/
    public static final String settingNewMessage     = ApplicationBase.packageName + ".setting.newmessage.action";
    /** 清除缓存设置 **/
    public static final String settingClearData      = ApplicationBase.packageName+".setting.clear.data.action";
    /** 设置中心公告 */
    public static final String settingNotice = ApplicationBase.packageName+".setting.SETTING_NOTICE_ACTION";
    /** 用户等级 */
    public static final String userLevel       = ApplicationBase.packageName + ".userlevel.action";
    /** 微信登录 */
    public static final String loginWx                        = ApplicationBase.packageName + ".login.wx.action";
    /**查看金币*/
    public static final String goldCoin=ApplicationBase.packageName+".goldcoin.action";
    /**
     * 返回登录界面*
     */
    public static final String gotoLogin = ApplicationBase.packageName + ".goto.login.action";
    /**
     * Service类无结果
     */
    public static final String callServiceNoFince = ApplicationBase.packageName + ".IICallService.nofince";
    /**
     *双击头像赞操作
     */
    public static final String doubleClickPraise = ApplicationBase.packageName + ".double_click_praise.acaion";
    /** 通话状态发生变化 */
    public static final String callingStateNet = ApplicationBase.packageName + ".calling.state.net.acaion";
    /**
     * Shares the ".acaion" ending with callingStateNet, but the two reach different receivers
     * because actions are compared as whole strings. Both also differ from callStateAction and
     * callNetState further down, which end in ".action".
     */
    public static final String callingState = ApplicationBase.packageName + ".calling.state.acaion";
    /**
     * Distinct from callTimeout further down. This value ends ".calling.time.out.state.acaion"
     * while that one ends ".call.timeout.action", so a receiver registered for one never sees the
     * other.
     */
    public static final String callingTimeOut = ApplicationBase.packageName + ".calling.time.out.state.acaion";
    /**
     * Last of the ".calling.*.acaion" group. Like the others, its suffix must be reproduced
     * exactly, so reference this field instead of rebuilding the string.
     */
    public static final String callingFinishView = ApplicationBase.packageName + ".calling.finish.view.acaion";

    //------------------------消息相关广播begin------------------------------------------
    /** 刷新会话列表的view部分 */
    public static final String msgRefreshChatList = ApplicationBase.packageName + ".msg.refresh.chat.list";
    /** 忽略全部会话消息 */
    public static final String msgIgnoreChatList = ApplicationBase.packageName + ".msg.all.ginore.chat.list";
    /** 忽略全部陌生人 */
    public static final String msgIgnoreStrangerChatList = ApplicationBase.packageName + ".msg.all.ginore.stranger.chat.list";
    /** 刷新会话列表的数量 */
    public static final String msgRefreshChatMessageCount = ApplicationBase.packageName + ".msg.refresh.chatmessage.count";
    /** 拉黑好友 */
    public static final String friendBlack = ApplicationBase.packageName + ".friend.black.action";
    /** 从黑名单还原好友 */
    public static final String friendBlackRecover = ApplicationBase.packageName + ".friend.black.recover.action";

    /** 用户信息发生更新 */
    public static final String userInfoRefresh       = ApplicationBase.packageName + ".user.info.refresh.action";
    /** 附近配对状态变化 */
    public static final String nearbyMatchStatusChange = ApplicationBase.packageName + ".nearby.match.statu.change";
    /** 附近tab中的提示状态变化 */
    public static final String nearbyTipsStatusChange = ApplicationBase.packageName + ".nearby.NEARBY_TIPS_STATUE_CHANGE";
    /** 下载通知 */
    public static final String fileDownCompleteNotice = ApplicationBase.packageName + ".file.down.complate.notice";
    //------------------------消息相关广播end------------------------------------------

    //------------------------其他广播begin------------------------------------------
    /** 更新礼物列表*/
    public static final String giftListRefresh = ApplicationBase.packageName + ".intent.action.GIFT_LIST_REFRESH";
    /** 应用程序结束 */
    public static final String appExit = ApplicationBase.packageName + ".intent.action.ACTION_APP_EXIT";
    /** 取消家族成员 */
    public static final String familyTickOut = ApplicationBase.packageName + ".intent.action.ACTION_FAMILY_TICKOUT";
    /** 家族成员个人退出家族 */
    public static final String familyQuit = ApplicationBase.packageName + ".intent.action.ACTION_FAMILY_QUIT";
    /** 聊天禁言操作 */
    public static final String chatForbidden = ApplicationBase.packageName + ".intent.action.ACTION_CHAT_FORBIDDEN";
    /** 被@文字提示 */
    public static final String chatRoomAtMeTips = ApplicationBase.packageName + ".intent.action.ACTION_CHATROOM_ATME_TIPS";
    /** 关闭礼物商城 */
    public static final String giftShopClose = ApplicationBase.packageName + ".intent.action.ACTION_GIFT_SHOP_CLOSE";
    /** 直播间赠送礼物 */
    public static final String giftLiveSend = ApplicationBase.packageName + ".intent.action.action_gift_live_send";
    /**
     * Shares the ".nofince" ending with callServiceNoFince but has a different middle segment
     * (".AppReceiver" versus ".IICallService"), so the two are separate actions. Letter case in
     * the segment matters because an IntentFilter compares actions case-sensitively.
     */
    public static final String appReceiverNoFince = ApplicationBase.packageName + ".AppReceiver.nofince";
    /** 聊天室公告 */
    public static final String roomListNotice = ApplicationBase.packageName + ".intent.action.ROOMLIST_NOTICE";
    /** 聊天室特殊公告 */
    public static final String roomListAtMeNotice = ApplicationBase.packageName + ".intent.action.ROOMLIST_ATME_NOTICE";

    /**
     * 启动后台运行
     */
    public static final String startBackgroundOnAction = ApplicationBase.packageName + ".start.backgroud.on.action";
    /**
     * 暂停后台运行
     */
    public static final String startBackgroundOffAction = ApplicationBase.packageName + ".start.backgroud.off.action";
    /**
     * 登录sip失败
     */
    public static final String loginSipFailed          = ApplicationBase.packageName + ".login.sip.failed.action";
    /**
     * 登录sip状态
     */
    public static final String loginSipState           = ApplicationBase.packageName + ".login.sip.state";
    /**
     * 来电
     */
    public static final String callComing          = ApplicationBase.packageName + ".call.coming.action";
    /**
     * 收到消息
     */
    public static final String sipMessage          = ApplicationBase.packageName + ".sip.message.action";
    /**
     * 发送消息状态
     */
    public static final String sendSipMessageState = ApplicationBase.packageName + ".send.sip.message.state.action";
    /**
     * 通话状态广播
     */
    public static final String callStateAction     = ApplicationBase.packageName + ".call.state.action";
    /**
     * 通话网络状态
     */
    public static final String callNetState        = ApplicationBase.packageName + ".call.net.state.action";
    /**
     * Placed among the call-state actions. Its value is the prefix plus
     * ".receive.bytesviawwan.action", all in lower case, so a sender must use this field rather
     * than a camel-case spelling of the field name.
     */
    public static final String receiveBytesViaWwan        = ApplicationBase.packageName + ".receive.bytesviawwan.action";
    /**
     * 通话音量
     */
    public static final String callingVoice        = ApplicationBase.packageName + ".calling.voice.action";
    /**
     * 通话超时
     */
    public static final String callTimeout        = ApplicationBase.packageName + ".call.timeout.action";
    /**
     * 登录sip
     */
    public  static final String loginSipAgain = ApplicationBase.packageName+".loginsip.action";
    /**
     * 用户弹框消息更新
     */
    public  static final String userPopTips = ApplicationBase.packageName+".user.poptips.action";
    /**
     * 开始匹配
     */
    public static final String matchStart = ApplicationBase.packageName + ".match.start";
    /**
     * 用户开播音乐
     */
    public static final String userOpenMusic       = ApplicationBase.packageName + ".user.open.music.action";
    /**
     * Has the same ".user.*.action" shape as userOpenMusic just above. The two are independent
     * actions that differ only in their middle segments.
     */
    public static final String userRemoteInit       = ApplicationBase.packageName + ".user.remote.init.action";
    /** 更新钻石数 */
    public static final String updateCoinNumber = ApplicationBase.packageName + ".intent.action.UPDATE_COIN_NUMBER";
    /** 显示礼物动画 */
    public static final String showGiftAnimation = ApplicationBase.packageName + ".intent.action.SHOW_GIFT_ANIMATION";
    /** 送亲密礼物刷新亲密度 */
    public static final String showFriendlyAnimation = ApplicationBase.packageName + ".intent.action.SHOW_FRIENDLY_ANIMATION";
    /** 刷新聊天信息 */
    public static final String addMessage = ApplicationBase.packageName + ".intent.action.ADD_MESSAGE";
    /** newchat中，添加相册图片 */
    public static final String openAlbumOnNewChat = ApplicationBase.packageName + ".intent.action.OPEN_ALBLUM_ON_NEWCHAT";
    /** newchat中，添加照相图片 */
    public static final String openCameraOnNewChat = ApplicationBase.packageName + ".intent.action.OPEN_CAMERA_ON_NEWCHAT";
    /** chatRoomchat中，添加相册图片 */
    public static final String openAlbumOnChatRoomChat = ApplicationBase.packageName + ".intent.action.OPEN_ALBLUM_ON_CHATROOM_CHAT";
    /** chatRoomchat中，添加照相图片 */
    public static final String openCameraOnChatRoomChat = ApplicationBase.packageName + ".intent.action.OPEN_CAMERA_ON_CHATROOM_CHAT";
    /** newchat中，添加私密照片 */
    public static final String openPrivateImageOnNewChat = ApplicationBase.packageName + ".intent.action.OPEN_PRIVATE_IMAGE_ON_NEWCHAT";
    /** 个人信息设置中，添加相册图片 */
    public static final String openAlbumOnMyInfo = ApplicationBase.packageName + ".intent.action.OPEN_ALBLUM_ON_MYINFO";
    /** 烧信息*/
    public static final String fireMessage = ApplicationBase.packageName + ".intent.action.ACTION_FIRE_MESSAGE";
    /** 刷新会话列表 */
    public static final String refreshNewChatList = ApplicationBase.packageName + ".intent.action.ACTION_REFRESH_NEWCHAT_LIST";
    /**
     * 上传头像
     */
    public static final String authPhoto       = ApplicationBase.packageName+".auth_photo.action";
    /** 首页新人推荐*/
    public static final String getNewCommend = ApplicationBase.packageName + ".get.newcommend.action";

    /** 更新个人信息**/
    public static final String moreSetRefreshUserInfo = ApplicationBase.packageName+".action_moreset_refresh_userinfo.action";
    /**
     * Written without spaces around the plus sign, as a few nearby fields are. The resulting value
     * is the prefix followed by a dotted suffix ending in ".location.start.action".
     */
    public static final String baiduLocationStart = ApplicationBase.packageName+".baidu.location.start.action";

    //------------------------发送动态广播--------------------------------
    /** 动态送礼 */
    public static final String sendBlogGift = ApplicationBase.packageName + ".seng.blog.gift.action";
     /**发送动态后,返回重新获取数据**/
    public static final String regetBlogBroadcast=ApplicationBase.packageName+".action_reget_blog_boardcast.action";
    /**发送动态进度更新*/
    public static final String updateBlogInfo=ApplicationBase.packageName + ".update.blog.info.action";
    /**发送普通动态**/
    public static final String sendBlog = ApplicationBase.packageName + ".sendblog.action";
    /**动态发送成功*/
    public static final String sendBlogSuccess = ApplicationBase.packageName + ".sendblog.success.action";
    /**发送视频动态成功*/
    public static final String sendVideoBlogSuccess = ApplicationBase.packageName + ".sendvideoblog.success.action";
    /**发送普通动态失败**/
    public static final String sendBlogFail = ApplicationBase.packageName + ".sendblog.fail.action";
    /***停止播放声音 用户信息播放 到 颜缘那边**/
    public final static String stopVoiceUserInfoToYinyuan = ApplicationBase.packageName + ".stop.voice.action.userinfo.to.yinyuan";
    /**停止播放声音 颜缘发出**/
    public final static String stopVoiceYinyuanToUserInfo = ApplicationBase.packageName + ".stop.voice.action.yinyuan.to.userinfo";
    /** 颜缘接收喜欢数据**/
    public static final String yinyuanReceiverForLiked = ApplicationBase.packageName + ".yinyuan.RECEVIER_FOR_LIKED";
    /**刷新用户详情动态列表*/
    public final static String userInfoDetailBlogListRefresh = ApplicationBase.packageName + ".action_userinfo_detail_bloglist_refresh";
    /** 刷新动态列表 */
    public final static String blogListRefresh = ApplicationBase.packageName + ".action.action_bloglist_refresh";
    /* 停止播放声音聊天室的广播*/
    public final static String stopVoiceChatRoomTopMsg = ApplicationBase.packageName + ".stop.voice.ACTION_CHATROOM_TOPMSG_BOARDCAST";

    /**
     * 动态详情
     */
    public static final String dynamicDetails = ApplicationBase.packageName + ".dynamic.details.action";
    /**
     * 选择图片
     */
    public static final String dynamicPicChoose = ApplicationBase.packageName + ".dynamic.pic.choose.action";

    /**
     * 多图选择完成
     */
    public static final String dynamicMultiPicComplete = ApplicationBase.packageName + ".dynamic.multipic.complete";
    /**照片上传成功**/
    public static final String viewPhotoUploaded = ApplicationBase.packageName + ".view.photo.uploaded.action";
    /**
     * 通话完成后添加加好友
     */
    public static final String viewEndCallAddFriendly = ApplicationBase.packageName+".view.end.call.add.friendly.action";
    /** 匹配到他人*/
    public static final String viewMatchGirl = ApplicationBase.packageName + ".view.match.girl.action";
    //------------------------发送动态广播--------------------------------

    //------------------------直播/聊天室相关广播--------------------------------
    /** 主播或管理进入聊天室(公聊+私聊) */
    public static final String joinNotice = ApplicationBase.packageName + ".intent.action.JOIN_NOTICE";
    /**
     * Paired with joinNotice above it. appShowCloseNotice and currentActivityCloseNotice below
     * extend this same text with extra segments, but an IntentFilter matches the whole action
     * string, so a receiver for this value gets neither of them.
     */
    public static final String closeNotice = ApplicationBase.packageName + ".intent.action.CLOSE_NOTICE";
    /**关闭App Show*/
    public static final String appShowCloseNotice = ApplicationBase.packageName + ".intent.action.app.show.CLOSE_NOTICE";
    /**关闭当前页面*/
    public static final String currentActivityCloseNotice = ApplicationBase.packageName + ".intent.action.current.activity.CLOSE_NOTICE";
    /** 关闭直播间 */
    public static final String closeLiveNotice = ApplicationBase.packageName + ".intent.action.CLOSE_LIVE_NOTICE";
    /** 邀请成功后，在对话框处显示消息 **/
    public static final String showShareResultNotice = ApplicationBase.packageName + ".intent.action.show.share.result.notice";
    /** 邀请成功后，在邀请主播页面刷新已经邀请过的主播的状态 **/
    public static final String shareResultInviteRefreshNotice = ApplicationBase.packageName + ".intent.action.share.result.invite.refresh.notice";
    /** 改变用户状态 */
    public static final String userStatus = ApplicationBase.packageName + ".intent.action.USER_STATUS";
    /** 开始直播 */
    public static final String startLive = ApplicationBase.packageName + ".intent.action.START_LIVE";
    /** 更新结束页面状态 */
    public static final String updateFinishState = ApplicationBase.packageName + ".intent.action.UPDATE_FINISH_STATE";
    /** 更新结束页面数据 */
    public static final String updateLastData = ApplicationBase.packageName + ".intent.action.ACTION_UPDATE_LAST_DATA";
    /** 直播空投礼物 */
    public static final String liveAirdropGift = ApplicationBase.packageName + ".intent.action.ACTION_LIVE_AIRDROP_GIFT";
    /** 取消赠送礼物 */
    public static final String liveNoticeGiftCancel = ApplicationBase.packageName + ".intent.action.ACTION_LIVE_NOTICE_GIFT_CANCEL";
    /** 推流录屏状态改变 */
    public static final String liveScreenRecord = ApplicationBase.packageName + ".intent.action.ACTION_LIVE_SCREEN_RECORD";
    /** 关注用户离开或停留在直播间 */
    public static final String watchListChange = ApplicationBase.packageName + ".view.action_watch_list_change";

    /** 动态新点 */
    public static final String dynamicNewOperate = ApplicationBase.packageName + ".dynamic.newopreate.action";
    /** 动态主菜单红点 **/
    public static final String dynamicMainTabNewRed = ApplicationBase.packageName + ".dynamic.maintab.new.red";
    /** 消息主菜单粉丝点 **/
    public static final String msgMainTabNewRedFans = ApplicationBase.packageName + ".msg.maintab.new.red.fans";
    /** 语音播放状态操作*/
    public static final String soundPlayOperate   = ApplicationBase.packageName+".view.action_sound_play_operate.action";
    /** 动态分享完成*/
    public static final String dynamicShareShow   = ApplicationBase.packageName+".dynamic.shareshow.action";
    /** 关于动态新消息*/
    public static final String dynamicNewOperateCommentList   = ApplicationBase.packageName+".dynamic.newopreate.commentlist.action";
    /** 开始直播 */
    public static final String liveStart = ApplicationBase.packageName + ".live.action.live.start";
    /** 直播关注和取消关注后，更新本地数据 */
    public static final String followAndFansChange = ApplicationBase.packageName + ".live.action.FOLLOW_AND_FANS_CHANGE";
    /** 展示用户小的信息*/
    public static final String liveShowUserInfoSmall = ApplicationBase.packageName + ".live.action.live.show.userinfo.small";
    /**
     * Not the same action as liveControlSet two fields down. This one ends ".live.set.control.str"
     * and that one ".live.control.set", so they are separate channels despite the similar names.
     */
    public static final String liveSetControlStr = ApplicationBase.packageName + ".live.action.live.set.control.str";
    /** 进入直播间 */
    public static final String liveJoinRoom = ApplicationBase.packageName + ".live.action.live.join.room";
    /** 直播禁言、踢人等操作*/
    public static final String liveControlSet = ApplicationBase.packageName + ".live.action.live.control.set";
    /** 立即充值成vip*/
    public static final String liveBecomeVip = ApplicationBase.packageName + ".live.action.live.become.vip";
    /** 直播爱车通知消息*/
    public static final String liveCarInfoUpdate = ApplicationBase.packageName + ".live.car.info.update";
    /** 直播礼物被选中*/
    public static final String liveGiftSelectedUpdate = ApplicationBase.packageName + ".live.action.live.gift.selected.update";
    /**
     * Also reachable as ACTION_LIVE_VIEWPAGER_SCROLL, which is assigned this same String near the
     * end of the class. Changing this suffix changes both names at once.
     */
    public static final String liveViewPagerScroll = ApplicationBase.packageName + ".live.action.live.viewpager.scroll";
    /** 直播礼物动画 */
    public static final String liveGiftAnimation = ApplicationBase.packageName + ".live.action.live.gift.animation";
    /** 直播美颜参数更新 */
    public static final String liveBeautyKeyUpdate = ApplicationBase.packageName + ".live.action.live.BEAUTY_KEY_UPDATE";
    /** 直播开启相机操作完成 */
    public static final String openCameraOnBeauty = ApplicationBase.packageName + ".intent.action.OPEN_CAMERA_ON_BEAUTY";
    /** 直播开启相机操作结果 */
    public static final String openCameraResult = ApplicationBase.packageName + ".intent.action.ACTION_OPEN_CAMERA_RESULT";
    /** 直播关闭美颜后广播*/
    public static final String closeBeautyConfigFragment = ApplicationBase.packageName + ".intent.action.CLOSE_BEAUTY_CONFIG_FRAGMENT";
    /** 直播显示秘书跳转表情图片*/
    public static final String liveMishuMsgShower = ApplicationBase.packageName + ".live.action.live.mishu.msg.shower";
    /** 直播显示秘书跳转表情礼物赠送图片*/
    public static final String liveMishuRewardShower = ApplicationBase.packageName + ".live.action.live.mishu.msg.reward.shower";
    /** 直播礼物链接*/
    public static final String liveGiftLinkAnimation = ApplicationBase.packageName + ".live.action.live.gift.link.animation";
    /** 直播警告文本显示*/
    public static final String liveWarning = ApplicationBase.packageName + ".live.action.live.warning";
    /** 等级更新*/
    public static final String liveLevelNotice = ApplicationBase.packageName + ".live.action.live.level.notice";
    /** 广告*/
    public static final String liveAdNotice = ApplicationBase.packageName + ".live.action.live.ad.notice";
    /** 直播间关注和取消关注 */
    public static final String liveFocusCancelFocus = ApplicationBase.packageName + ".live.action.live.focus.cancel.focus";
    /** 主播停止操作*/
    public static final String liveAnchorStop = ApplicationBase.packageName + ".live.action.live.anchor.stop";
    /** 红包*/
    public static final String liveRedPacketReceive = ApplicationBase.packageName + ".live.action.live.red.packet.recever";
    /**
     * Also exposed as LIVE_RED_PACKET_END near the end of the class, which copies this reference.
     * Its ".red.packet.end" ending keeps it apart from the ".recever" and ".unpoint" siblings, so
     * each reaches only its own receivers.
     */
    public static final String liveRedPacketEnd = ApplicationBase.packageName + ".live.action.live.red.packet.end";
    /**
     * Third action in the red-packet group, after receive and end. Its value ends
     * ".red.packet.unpoint", and no alias below refers to it.
     */
    public static final String liveRedPacketUnpoint = ApplicationBase.packageName + ".live.action.live.red.packet.unpoint";

    /** 显示直播间水印*/
    public static final String liveShowWatermark = ApplicationBase.packageName + ".live.action.live.show.watermark";
    /** 直播间loading过后隐藏水印*/
    public static final String liveLoadingHideWatermark = ApplicationBase.packageName + ".live.action.live.loading.hide.watermark";
    /** 切换摄像头*/
    public static final String liveSwitchCamera = ApplicationBase.packageName + ".live.action.live.switch.camera";
    /** 切换镜像*/
    public static final String liveSetMirror = ApplicationBase.packageName + ".live.action.live.set.mirror";

    /** 弹幕*/
    public static final String liveDanmakuItemAdd = ApplicationBase.packageName + ".live.action.live.danmaku.item.add";

    /** 连麦：获取连麦请求列表*/
    public static final String liveRequestList = ApplicationBase.packageName + ".live.action.live.request.live.list";
    /** 连麦会议*/
    public static final String liveConference = ApplicationBase.packageName + ".live.action.live.conference";

    /** PK*/
    public static final String livePk = ApplicationBase.packageName + ".live.action.live.pk";

    /**邀请口令红包：根据邀请口令红包消息广播更新邀请口令数量*/
    public static final String inviteRedPaperNum = ApplicationBase.packageName + ".live.action.invite.for.red.paper.num";
    /**邀请口令红包：根据邀请口令红包消息广播更新抢红包时长*/
    public static final String inviteRedPaperPacketsTime = ApplicationBase.packageName + ".live.action.invite.for.red.paper.packets.time";
    /**邀请口令红包：点击抢红包*/
    public static final String inviteRedPaperClick = ApplicationBase.packageName + ".live.action.invite.for.red.paper.click";

    /** 关闭麦克风广播*/
    public static final String liveCloseMic = ApplicationBase.packageName + ".live.action.close.mic";
    /** Android 5.0拉取屏幕截图的回调 */
    public static final String screenShotForApi21 = ApplicationBase.packageName + ".action.sreen.shot.for.api21";
    /** 显示徽章动画 */
    public static final String showMedalAnimation = ApplicationBase.packageName + ".action.show.medal.animation";
    /**
     * Sits between the two medal animation actions and has the same ".action.show.*.animation"
     * shape. Only this field's exact text reaches listeners registered for it.
     */
    public static final String showXgthmlAnimation = ApplicationBase.packageName + ".action.show.xgthml.animation";

    /**
     * Differs from showMedalAnimation only by the trailing "2" in both the name and the value. The
     * two are therefore separate actions, and a receiver registered for one is not triggered by
     * the other.
     */
    public static final String showMedalAnimation2 = ApplicationBase.packageName + ".action.show.medal.animation2";

    /**主播跳PK*/
    public static final String anchorGotoPk = ApplicationBase.packageName + ".action.anchor.goto.pk";
    /** 加入家族 **/
    public static final String joinFamily = ApplicationBase.packageName + ".action.join.family";
    /** 退出家族 **/
    public static final String quitFamily = ApplicationBase.packageName + ".action.quit.family";
    /** 忽略全部申请 **/
    public static final String applyIgnoreAll = ApplicationBase.packageName + ".action.apply.ignore.all";
    /**
     * Uses the short ".action." prefix shared with joinFamily and quitFamily rather than
     * ".intent.action.". It is therefore not the same as any of the upper-case family actions in
     * the last block, such as ACTION_FAMILY_EXIT.
     */
    public static final String familyUp = ApplicationBase.packageName + ".action.family.up";
    /**
     * Same ".action.*.up" shape as familyUp; the pair differ only in their middle segment.
     */
    public static final String guardUp = ApplicationBase.packageName + ".action.guard.up";
    /** 热门列表 **/
    public static final String hotList = ApplicationBase.packageName + ".action.hotlist";
    /** 将某人设置为董事或者取消董事 **/
    public static final String familyRoleSet = ApplicationBase.packageName + ".action.family.role.set";
    /** 修改了公告 **/
    public static final String familyAnnounce = ApplicationBase.packageName + ".action.family.announce";
    /** 家族勋章 **/
    public static final String familyMedal = ApplicationBase.packageName + ".action.family.medal";
    /** 公聊真人认证*/
    public static final String liveVerify = ApplicationBase.packageName + ".action.live.vertify";
    /** 直播间直聊展示余额提示*/
    public static final String chargeTips = ApplicationBase.packageName + ".action.charge.tips";
    /** 抢红包弹窗*/
    public static final String packetsReward = ApplicationBase.packageName + ".action.packets.reward";
    /**刷新动态数据**/
    public static final String dynamicRefresh = ApplicationBase.packageName + ".action.dynamic.refresh";
    /**通知动态列表数据已变化**/
    public static final String dynamicNotifyDataSetChanged = ApplicationBase.packageName + ".action.dynamic.notifydatasetchanged";
    /** 查看直播间徽章 */
    public static final String viewerClickDarkMedal  = ApplicationBase.packageName + ".action.action_viewer_click_dark_medal";
    /**颜缘第二次点击 刷新数据**/
    public static final String yinyuanSecondClick = ApplicationBase.packageName + ".action.yinyuansecondclick";
    /**直播第二次点击 刷新数据**/
    public static final String liveSecondClick = ApplicationBase.packageName + ".action.live_second_click";
    /**刷新直播数据**/
    public static final String liveRefresh = ApplicationBase.packageName + ".action.live_refresh";
    /**排行榜第二次点击 刷新数据**/
    public static final String rankingSecondClick = ApplicationBase.packageName + ".action.ranking_second_click";
    /** 私密直播真人认证*/
    public static final String privateLiveVerify = ApplicationBase.packageName + ".action.action_private_live_vertify";
    /** 私聊礼物被选中*/
    public static final String liveGiftSelectedUpdateForNewChat = ApplicationBase.packageName + ".action.action_live_gift_selected_update_for_newchat";
    /**
     * Last of the ".action.action_*" group. The doubled "action" is part of the value, so it must
     * be copied exactly as written.
     */
    public static final String parseTagFocusUser = ApplicationBase.packageName + ".action.action_parse_tag_focus_user";
    //------------------------直播/聊天室相关广播--------------------------------

    //--------------------------- 回放相关 -------------------------------------
    /** 关闭回放 */
    public static final String playbackClose = ApplicationBase.packageName + ".action.playback.close";
    /** 回放中显示警告通知 */
    public static final String playbackLiveWarningShow = ApplicationBase.packageName + ".action.playback.live_warning_show";
    /** 回放中隐藏警告通知 */
    public static final String playbackLiveWarningDismiss = ApplicationBase.packageName + ".action.playback.live_warning_dismiss";
    //--------------------------- 回放相关 -------------------------------------

    //--------------------------- 音频检测 -------------------------------------
    /** 音频警告 */
    public static final String audioWarning = ApplicationBase.packageName + ".live.action.audio.warning";
    /** 音频警告结束 */
    public static final String audioWarningFinish = ApplicationBase.packageName + ".live.action.audio.warning_finish";
    /** 停止检测 */
    public static final String audioStop = ApplicationBase.packageName + ".live.action.audio.stop";
    //--------------------------- 音频检测 -------------------------------------

    /** 刷新金币 */
    public static final String refreshCoin = ApplicationBase.packageName + ".action.refresh.coin";

    //--------------------------- apk下载相关 -------------------------------------
    public static final String apkDownloadClick = ApplicationBase.packageName + ".action.apk.download_click";
    /** 聊天背景选择完毕 */
    public static final String uploadChatBgImage = ApplicationBase.packageName + ".action.upload.chat_bg_image";

    /**
     * Not the same action as ACTION_CLOSE_LIVE_FRAGMENTS in the last block. This value ends
     * ".intent.action.live_close_fragment", in lower case and singular, while that one ends
     * ".intent.action.CLOSE_LIVE_FRAGMENTS". Action comparison is case-sensitive, so the two never
     * match each other.
     */
    public static final String liveCloseFragment = ApplicationBase.packageName + ".intent.action.live_close_fragment";
    /** 跳转到视频聊*/
    public static final String videoCallPage = ApplicationBase.packageName + ".intent.action.video_call_page";
    /** 语音通话页*/
    public static final String videoVoipCallPage = ApplicationBase.packageName + ".intent.action.video_voip_call_page";
    /** 主播pk*/
    public static final String anchorPk = ApplicationBase.packageName + ".action.anchor.pk";
    /** pk:invitor bean*/
    public static final String inviteePkBean = ApplicationBase.packageName + ".intent.action_invite_pk_bean";
    /** live toast bean*/
    public static final String liveToastBean = ApplicationBase.packageName + ".intent.action_live_toast_bean";
    /**live pk end**/
    public static final String liveEndPk = ApplicationBase.packageName + ".intent.action_live_end_pk";
    /**pk audio button**/
    public static final String liveAudioButton = ApplicationBase.packageName + ".intent.action_live_audio_bnt";
    /**pk random start**/
    public static final String liveRandomPk = ApplicationBase.packageName + ".intent.action_live_random_pk";
    /**pk random again**/
    public static final String liveRestartAgainDialog = ApplicationBase.packageName + ".intent.action_live_restart_again_dialog";
    /**pk restart**/
    public static final String liveViewRestart = ApplicationBase.packageName + ".intent.action_live_view_restart";
    /**pk again**/
    public static final String liveViewAgain = ApplicationBase.packageName + ".intent.action_live_view_again";
    /**other pk**/
    public static final String liveOtherGift = ApplicationBase.packageName + ".intent.action_live_other_gift";
    /**live pk end**/
    public static final String livePkEnd = ApplicationBase.packageName + ".intent.action_live_pk_end";
    /**human side receive cmd end*/
    public static final String livePkCmdEnd = ApplicationBase.packageName + ".intent.action_live_pk_cmd_end";
    /**
     * The value spells the segment "intercation" while the field name says Interaction. Receivers
     * compare the value, not the name, so the spelling inside the string is what existing
     * listeners depend on.
     */
    public static final String livePkInteractionStatus = ApplicationBase.packageName + ".intent.action_live_pk_intercation_status";
    /**
     * Pairs with livePkInteractionStatus. Both share the "action_live_pk_intercation_" stem and
     * differ only in the last word.
     */
    public static final String livePkInteractionInvite = ApplicationBase.packageName + ".intent.action_live_pk_intercation_invite";
    /**
     * Uses ".intent.activity_" rather than the ".intent.action_" stem of its neighbours. The value
     * is compared as a whole, so that segment is part of what listeners must register for.
     */
    public static final String refreshMedalList = ApplicationBase.packageName + ".intent.activity_refresh_medal_list";
    /**刷新系统消息**/
    public static final String refreshLastGroupMessage = ApplicationBase.packageName + ".intent.action_refresh_last_group_message";

    /* 以下动作名与上面的同名常量取相同的值，发送方和接收方无论用哪个名字都能对上 */
    public static final String SETTING_NOTICE_ACTION = settingNotice;
    /**
     * Holds the very same String as settingDisturb, since it is assigned from that field. These
     * alias fields must stay below their source fields, because a simple-name reference to a
     * static field declared further down is a compile error in a static initializer.
     */
    public static final String SETTING_DISTURB_ACTION = settingDisturb;
    /**
     * Alias of settingVideoTips. A receiver registered under either name matches a broadcast sent
     * under the other.
     */
    public static final String SETTING_VIDEO_TIPS_ACTION = settingVideoTips;
    /**
     * Alias of settingNewMessage. The name says NEW_MESSAGE_TIPS, but the value is whatever
     * settingNewMessage holds, with no "tips" segment of its own.
     */
    public static final String SETTING_NEW_MESSAGE_TIPS_ACTION = settingNewMessage;
    /**
     * Alias of liveSecondClick, so editing that field's suffix moves this one too. Both resolve to
     * the prefix plus ".action.live_second_click".
     */
    public static final String LIVE_SECOND_CLICK = liveSecondClick;
    /**
     * Alias of liveRequestList, whose value ends ".live.request.live.list". It is not built from
     * the ".intent.action." pattern despite its upper-case name.
     */
    public static final String LIVE_REQUEST_LIST = liveRequestList;
    /**
     * Alias of liveRedPacketEnd. It carries the ".live.action.live.red.packet.end" value, not the
     * unpoint or receive variants.
     */
    public static final String LIVE_RED_PACKET_END = liveRedPacketEnd;
    /**
     * Alias of giftListRefresh, the ".intent.action.GIFT_LIST_REFRESH" action. ACTION_GIFT_SENT
     * and ACTION_GIFT_SELECTED in the next block are separate actions.
     */
    public static final String GIFT_LIST_REFRESH = giftListRefresh;
    /**
     * Alias of liveViewPagerScroll. It has the ACTION_ prefix in its name, but unlike the block
     * below, its value does not follow the ".intent.action." pattern.
     */
    public static final String ACTION_LIVE_VIEWPAGER_SCROLL = liveViewPagerScroll;

    /* 以下为各模块自用的广播动作，值为包名 + ".intent.action." + 名称 */
    public static final String ACTION_UNREAD_CHANGED = ApplicationBase.packageName + ".intent.action.UNREAD_CHANGED";
    /**
     * Separate from ACTION_VIDEO_MATCH_REMATCH and ACTION_VIDEO_MATCH_NEXT below. They share the
     * VIDEO_MATCH_ stem but are distinct actions that each need their own registration.
     */
    public static final String ACTION_VIDEO_MATCH_STATUS_CHANGED = ApplicationBase.packageName + ".intent.action.VIDEO_MATCH_STATUS_CHANGED";
    /**
     * In this block the text after ".intent.action." repeats the field name minus its ACTION_
     * prefix. For this field that gives ".intent.action.GIFT_PROGRESS".
     */
    public static final String ACTION_GIFT_PROGRESS = ApplicationBase.packageName + ".intent.action.GIFT_PROGRESS";
    /**
     * Distinct from liveGiftSelectedUpdate, ACTION_GIFT_SELECTED and ACTION_CHAT_GIFT_SELECTED.
     * Each has its own value, so a receiver must register every one it wants to hear.
     */
    public static final String ACTION_LIVE_GIFT_SELECTED = ApplicationBase.packageName + ".intent.action.LIVE_GIFT_SELECTED";
    /**
     * Separate from liveSendGift and giftLiveSend elsewhere in the class. All three concern
     * sending gifts but carry different strings.
     */
    public static final String ACTION_GIFT_SENT = ApplicationBase.packageName + ".intent.action.GIFT_SENT";
    public static final String ACTION_GIFT_SELECTED = ApplicationBase.packageName + ".intent.action.GIFT_SELECTED";
    /**
     * Breaks the ACTION_ naming of the block but follows its value pattern: the segment after
     * ".intent.action." repeats the full field name, SETTING_USER_SET_ACTION.
     */
    public static final String SETTING_USER_SET_ACTION = ApplicationBase.packageName + ".intent.action.SETTING_USER_SET_ACTION";
    /**
     * Rematch and next are two separate actions. A listener interested in both has to add both to
     * its filter.
     */
    public static final String ACTION_VIDEO_MATCH_REMATCH = ApplicationBase.packageName + ".intent.action.VIDEO_MATCH_REMATCH";
    public static final String ACTION_VIDEO_MATCH_NEXT = ApplicationBase.packageName + ".intent.action.VIDEO_MATCH_NEXT";
    public static final String ACTION_UPDATE_DISTANCE = ApplicationBase.packageName + ".intent.action.UPDATE_DISTANCE";
    public static final String ACTION_TOGGLE_MUSIC = ApplicationBase.packageName + ".intent.action.TOGGLE_MUSIC";
    public static final String ACTION_TAKE_PHOTO_RESULT = ApplicationBase.packageName + ".intent.action.TAKE_PHOTO_RESULT";
    public static final String ACTION_SWITCH_PANEL = ApplicationBase.packageName + ".intent.action.SWITCH_PANEL";
    /**
     * Not the same value as liveSwitchCamera earlier (".live.action.live.switch.camera"). A sender
     * using one name does not reach receivers registered for the other.
     */
    public static final String ACTION_SWITCH_CAMERA = ApplicationBase.packageName + ".intent.action.SWITCH_CAMERA";
    public static final String ACTION_STOP_LINK = ApplicationBase.packageName + ".intent.action.STOP_LINK";
    public static final String ACTION_START_PK = ApplicationBase.packageName + ".intent.action.START_PK";
    public static final String ACTION_START_MIC = ApplicationBase.packageName + ".intent.action.START_MIC";
    /**
     * Separate from liveShowWatermark. Likewise, ACTION_HIDE_WATER_MARK below is separate from
     * liveLoadingHideWatermark.
     */
    public static final String ACTION_SHOW_WATER_MARK = ApplicationBase.packageName + ".intent.action.SHOW_WATER_MARK";
    public static final String ACTION_SHARE_SUCCESS = ApplicationBase.packageName + ".intent.action.SHARE_SUCCESS";
    /**
     * Separate from liveSetMirror, which carries the ".live.action.live.set.mirror" value.
     */
    public static final String ACTION_SET_MIRROR = ApplicationBase.packageName + ".intent.action.SET_MIRROR";
    public static final String ACTION_RECENT_UPDATE = ApplicationBase.packageName + ".intent.action.RECENT_UPDATE";
    public static final String ACTION_RECENT_RELOAD = ApplicationBase.packageName + ".intent.action.RECENT_RELOAD";
    public static final String ACTION_RECENT_MESSAGE_REFRESH = ApplicationBase.packageName + ".intent.action.RECENT_MESSAGE_REFRESH";
    /**
     * Differs from ACTION_PK_RESUME only by the "_RANDOM" tail. Because matching is on the whole
     * string, a receiver for one is not triggered by the other.
     */
    public static final String ACTION_PK_RESUME_RANDOM = ApplicationBase.packageName + ".intent.action.PK_RESUME_RANDOM";
    public static final String ACTION_PK_RESUME = ApplicationBase.packageName + ".intent.action.PK_RESUME";
    public static final String ACTION_PK_PUSH = ApplicationBase.packageName + ".intent.action.PK_PUSH";
    /**
     * Separate from openCameraOnBeauty and openCameraResult. Only the exact text
     * ".intent.action.OPEN_CAMERA" after the prefix matches this one.
     */
    public static final String ACTION_OPEN_CAMERA = ApplicationBase.packageName + ".intent.action.OPEN_CAMERA";
    public static final String ACTION_NOTICE = ApplicationBase.packageName + ".intent.action.NOTICE";
    public static final String ACTION_MARK_ALL_READ = ApplicationBase.packageName + ".intent.action.MARK_ALL_READ";
    public static final String ACTION_HIDE_WATER_MARK = ApplicationBase.packageName + ".intent.action.HIDE_WATER_MARK";
    /**
     * Distinct from showGiftAnimation ("SHOW_GIFT_ANIMATION") and liveGiftAnimation, so three
     * separate gift-animation actions exist side by side.
     */
    public static final String ACTION_GIFT_ANIMATION = ApplicationBase.packageName + ".intent.action.GIFT_ANIMATION";
    public static final String ACTION_FAMILY_QUIT_HANDLE = ApplicationBase.packageName + ".intent.action.FAMILY_QUIT_HANDLE";
    public static final String ACTION_FAMILY_JOIN_HANDLE = ApplicationBase.packageName + ".intent.action.FAMILY_JOIN_HANDLE";
    /**
     * Distinct from familyQuit ("ACTION_FAMILY_QUIT"), quitFamily (".action.quit.family") and
     * ACTION_FAMILY_QUIT_HANDLE above. These are four separate family-leaving actions.
     */
    public static final String ACTION_FAMILY_EXIT = ApplicationBase.packageName + ".intent.action.FAMILY_EXIT";
    public static final String ACTION_FAMILY_DISMISS = ApplicationBase.packageName + ".intent.action.FAMILY_DISMISS";
    /**
     * Its final segment is the start of closeBeautyConfigFragment's ("CLOSE_BEAUTY_CONFIG" versus
     * "CLOSE_BEAUTY_CONFIG_FRAGMENT"). Actions match only as whole strings, so the two stay
     * separate.
     */
    public static final String ACTION_CLOSE_BEAUTY_CONFIG = ApplicationBase.packageName + ".intent.action.CLOSE_BEAUTY_CONFIG";
    public static final String ACTION_CHAT_ROOM_UPDATE = ApplicationBase.packageName + ".intent.action.CHAT_ROOM_UPDATE";
    public static final String ACTION_CHAT_GIFT_SELECTED = ApplicationBase.packageName + ".intent.action.CHAT_GIFT_SELECTED";
    public static final String ACTION_VIEW_MEDAL = ApplicationBase.packageName + ".intent.action.VIEW_MEDAL";
    public static final String ACTION_PK_STARTED = ApplicationBase.packageName + ".intent.action.PK_STARTED";
    public static final String ACTION_OPEN_LIVE = ApplicationBase.packageName + ".intent.action.OPEN_LIVE";
    public static final String ACTION_MULTI_SEND_PROCESS = ApplicationBase.packageName + ".intent.action.MULTI_SEND_PROCESS";
    /**
     * Separate from multiSendGiftClose further down, whose value ends "multi_send_gift_close" in
     * lower case. ACTION_MULTI_SEND_PROCESS just above is a third, unrelated value.
     */
    public static final String ACTION_MULTI_SEND_CLOSE = ApplicationBase.packageName + ".intent.action.MULTI_SEND_CLOSE";
    public static final String ACTION_MATCH_REFRESH = ApplicationBase.packageName + ".intent.action.MATCH_REFRESH";
    public static final String ACTION_LIVE_PANEL_EVENT = ApplicationBase.packageName + ".intent.action.LIVE_PANEL_EVENT";
    /**
     * Separate from liveRefresh (".action.live_refresh") and hotList. Each refresh-style action
     * needs its own registration.
     */
    public static final String ACTION_LIVE_LIST_REFRESH = ApplicationBase.packageName + ".intent.action.LIVE_LIST_REFRESH";
    /**
     * Upper-case, plural counterpart of liveCloseFragment; the two strings differ in case and
     * wording, so neither matches the other.
     */
    public static final String ACTION_CLOSE_LIVE_FRAGMENTS = ApplicationBase.packageName + ".intent.action.CLOSE_LIVE_FRAGMENTS";
    /**
     * Separate from followAndFansChange and liveFocusCancelFocus, which carry ".live.action."
     * values.
     */
    public static final String ACTION_ADD_FOLLOW = ApplicationBase.packageName + ".intent.action.ADD_FOLLOW";
    /**
     * From here on the names are camelCase and the text after ".intent.action." is lower snake
     * case, unlike the upper-case ACTION_ fields above. Both styles produce the same kind of
     * prefixed string.
     */
    public static final String shareRedPacketResult = ApplicationBase.packageName + ".intent.action.share_red_packet_result";
    public static final String enterForeground = ApplicationBase.packageName + ".intent.action.enter_foreground";
    public static final String multiSendGiftClose = ApplicationBase.packageName + ".intent.action.multi_send_gift_close";
    /**
     * Despite its name, this is just another action string under the same prefix. Nothing in this
     * class ties it to a particular delivery mechanism.
     */
    public static final String localBroadcastAction = ApplicationBase.packageName + ".intent.action.local_broadcast_action";
    public static final String liveSwitchAction = ApplicationBase.packageName + ".intent.action.live_switch_action";
    /**
     * Separate from giftLiveSend (".intent.action.action_gift_live_send") and ACTION_GIFT_SENT,
     * though all three concern sending gifts.
     */
    public static final String liveSendGift = ApplicationBase.packageName + ".intent.action.live_send_gift";
    /**
     * Separate from screenShotForApi21, whose value is ".action.sreen.shot.for.api21".
     */
    public static final String liveScreenShot = ApplicationBase.packageName + ".intent.action.live_screen_shot";
    /**
     * No other field here shares this role-change text; it follows the lower snake case form of
     * this last group.
     */
    public static final String liveRoleChange = ApplicationBase.packageName + ".intent.action.live_role_change";
    /**
     * Separate from liveRedPacketReceive and the other ".live.action.live.red.packet.*" actions,
     * which use a different prefix.
     */
    public static final String liveRedPacketDetail = ApplicationBase.packageName + ".intent.action.live_red_packet_detail";
    public static final String liveChatMessage = ApplicationBase.packageName + ".intent.action.live_chat_message";
    public static final String liveAdPosition = ApplicationBase.packageName + ".intent.action.live_ad_position";
    /**
     * Like every prefixed field, its value is fixed once the class has been initialized.
     */
    public static final String clearChatHistory = ApplicationBase.packageName + ".intent.action.clear_chat_history";
    /** 微信授权、分享回调结束 */
    public static final String wxCallback = ApplicationBase.packageName + ".intent.action.wx_callback";
}
