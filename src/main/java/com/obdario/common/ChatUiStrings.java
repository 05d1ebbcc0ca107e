/*
 * Holds the app's user-facing Chinese texts and a few machine identifiers as public static final
 * String fields. Every field except the last two is set from a string literal, so it is a
 * compile-time constant. The compiler copies those values into each class that reads them, and
 * changing one means recompiling its readers. The last two fields are computed once, when the
 * class is initialized, from AppConfig and ApiRequests. Many entries are fragments (prefixes,
 * suffixes, open brackets, format patterns) that are only complete once joined with numbers, names
 * or other constants.
 */
package com.obdario.common;

import com.obdario.api.request.ApiRequests;

/**
 * UI 文案常量类，统一管理各组件中的中文字符串。
 */
public class ChatUiStrings {

    public static final String DeleteThisChat = "删除该聊天";

    /**
     * Complete sentence shown as is. It spells out the paid tier's display name (the same text as
     * AmethystLabel and inside OpenAmethyst), so renaming that tier means editing this sentence as
     * well.
     */
    public static final String VoiceChangeCallVipOnly = "变声电话是紫钻的独享特权，请先开通紫钻再尝试";

    /**
     * Bracketed form of the same words held in PeerOffline. Several states come in a plain variant
     * and a square-bracket variant (compare PeerBusy and PeerBusyBracketTag), and the two are
     * separate strings that must be edited together.
     */
    public static final String PeerOfflineTag = "[对方离线]";

    public static final String WeakLabel = "弱";

    /**
     * Each _GIF entry joins an expression name, an ASCII underscore and the upper-case letters
     * GIF. The name part often matches a plain label elsewhere: CryGif is "流泪_GIF" and TearsLabel
     * is "流泪". Splitting CryGif on "_" gives "流泪" and "GIF".
     */
    public static final String CryGif = "流泪_GIF";

    public static final String BasketballGif = "篮球_GIF";

    public static final String KickOutOfRoom = "踢出房间";

    public static final String ReceivedLabel = "收到";

    /**
     * One of twelve zodiac sign names in this class (Aries through Pisces), each ending in 座. They
     * are declared in a scattered order, so any ordered list of signs has to be built explicitly
     * rather than taken from declaration order.
     */
    public static final String LeoSign = "狮子座";

    /**
     * Search filter labels put their conditions inside ASCII parentheses, separated by ASCII
     * commas. Different word orders exist as separate constants: SearchSameCityMale reads
     * "搜索(同城,男)" and SearchMaleSameCity reads "搜索(男,同城)". Which one is picked decides the order
     * the user sees.
     */
    public static final String SearchSameCity = "搜索(同城)";

    public static final String HandsomeWaitingHint = "男神正在等待你..";

    public static final String BusinessServiceAlt = "商业服务";

    /**
     * Ends with an unclosed ASCII "(", so a count and an ASCII ")" must follow. For example,
     * appending "3" and SecondsSuffix gives "解锁(3秒)". The full-width "（" used by GiftPrefix should
     * not be mixed with this one.
     */
    public static final String UnlockOpenParen = "解锁(";

    public static final String RechargeCoins = "充值金币";

    public static final String MoneyMakingGuide = "赚钱攻略";

    public static final String MomentsLabel = "动态";

    public static final String ConfirmFollow = "确认关注";

    public static final String PleaseSelect = "请选择";

    public static final String OpenAmethyst = "开通紫钻";

    public static final String SentOrangeFlowerTag = "[送出了橙花]";

    public static final String HandshakeLabel = "握手";

    public static final String ShyGif = "害羞_GIF";

    public static final String PingPongGif = "乒乓_GIF";

    public static final String BanAccount = "封号";

    /**
     * Suffix that starts directly with the measure word and has no leading space. Appending it to
     * a count of 3 gives "3条陌生消息".
     */
    public static final String StrangerMessagesSuffix = "条陌生消息";

    public static final String VirgoSign = "处女座";

    public static final String SearchSameCityMale = "搜索(同城,男)";

    /**
     * Closes a font element and a big element in that nesting order, then adds the measure word 位.
     * It only forms valid markup after text that opened font first and big second. For example, an
     * opening fragment, the number 7 and this suffix make one rank phrase.
     */
    public static final String RankSuffixHtml = "</big></font>位";

    /**
     * Comma-separated list of 11 industry entries. Splitting on the ASCII comma yields 11 items,
     * and "装修/装潢" stays a single item because the slash is not a separator.
     */
    public static final String ConsultingServiceCategories = "咨询,个体经营,美容美发,旅游,酒店餐饮,休闲娱乐,贸易,汽车,房地产,物业管理,装修/装潢";

    public static final String LikeOpenParen = "点赞(";

    public static final String GetVerifyLimitTodayShort = "今天获取验超过最大次数";

    public static final String EnterNicknamePrompt = "请输入昵称";

    /**
     * A lower-case ASCII identifier rather than display text. Whatever stores it and whatever
     * later matches it must use exactly this string, so translating or rewording it would break
     * the match.
     */
    public static final String NewFollowKey = "newfollow";

    public static final String SetRemarkName = "设置备注名";

    public static final String ReleaseFingerCancelSend = "松开手指，取消发送";

    /**
     * The cost of 5 coins is literal text, not read from any price value, so a change to the real
     * charge needs a matching edit here and in SecretVoiceUnlockHint.
     */
    public static final String PrivateTruthCostHint = "每发起一次私密真心话需要消耗5金币";

    /**
     * Sender-side wording ("sent out a red flower"). The receiver-side counterpart is
     * SentYouRedFlowerTag, "[送了你红花]". The gold and orange flowers have the same pair of
     * perspectives under separate constants.
     */
    public static final String SentRedFlowerTag = "[送出了红花]";

    public static final String VictoryLabel = "胜利";

    public static final String SilentGif = "闭嘴_GIF";

    public static final String CoffeeGif = "咖啡_GIF";

    public static final String ChatRoomFullHint = "聊天室人满了，请稍后再试。";

    public static final String ReceivedChatRoomMessage = "你收到一条聊天室消息";

    public static final String LibraSign = "天秤座";

    public static final String SearchSameCityFemale = "搜索(同城,女)";

    /**
     * Its value is character for character the same as FateMatchingAlt. Equal string literals are
     * interned by the JVM, so the two fields even refer to the same String object. Editing only
     * one makes them diverge.
     */
    public static final String FateMatching = "缘分速配中...";

    public static final String EngineeringManufacturing = "工程制造";

    public static final String ConfirmDeletePhotoHint = "确定要删除该相片吗？";

    public static final String GetVerifyCodeFailed = "获取验证码失败";

    public static final String SelectDoNotDisturbTarget = "选择免打扰对象";

    /**
     * Dotted ASCII identifier in the same msg.new.* family as NewFriendAction and NewFansAction.
     * Each must be matched as an exact string wherever it is produced or consumed.
     */
    public static final String NewMessageAction = "msg.new.msg";

    public static final String VoiceCallInProgressHint = "正在语音通话，无法再次发起";

    /**
     * Contains a line break, so the label renders as two lines: 松手 above 取消. ReleaseToSendLabel
     * uses the same layout with 发送.
     */
    public static final String ReleaseToCancelLabel = "松手\n取消";

    public static final String OkLabel = "确定";

    public static final String SentGoldFlowerTag = "[送出了金花]";

    public static final String BeckonLabel = "勾引";

    public static final String SleepGif = "睡_GIF";

    public static final String MealGif = "饭_GIF";

    /**
     * Ends with a full-width "（" that is left open, so a closing full-width "）" must be supplied
     * by whatever is appended. An ASCII ")" would render as a mismatched pair.
     */
    public static final String GiftPrefix = "送礼（";

    public static final String PeerVersionTooLow = "对方版本过低，不支持此功能";

    public static final String ScorpioSign = "天蝎座";

    /**
     * Same text as NotExistSuffix produces when AppConfig's ID label is "ID". Unlike that field,
     * this one is fixed at compile time.
     */
    public static final String IdNotExist = "ID不存在";

    public static final String DareToTryHint = "如此之快你敢试吗？";

    /**
     * Comma-separated list of 8 industry entries. Splitting on the ASCII comma yields exactly 8
     * items.
     */
    public static final String ConstructionCategories = "建筑,土木工程,机械制造,电子,生物医药,食品,服装,能源";

    public static final String PornographyCategory = "色情";

    public static final String MissedCallJoinGroupHint = "未接到来电，请加官方Q群";

    public static final String TopicPublished = "话题发布成功";

    public static final String NewFriendAction = "msg.new.friend";

    public static final String VideoCallInProgressHint = "正在视频通话，无法再次发起";

    public static final String SwipeUpCancelSend = "手指上滑，取消发送";

    public static final String PhoneShootLabel = "手机拍摄";

    public static final String SentYouOrangeFlowerTag = "[送了你橙花]";

    public static final String LaughLabel = "大笑";

    public static final String BigCryGif = "大哭_GIF";

    public static final String PigHeadGif = "猪头_GIF";

    public static final String AllLabel = "所有";

    public static final String TelecomLabel = "电信";

    public static final String SagittariusSign = "射手座";

    public static final String AllCommentsLabel = "所有评论";

    public static final String AppIntroTagline = "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！";

    public static final String TransportationCategory = "交通运输";

    public static final String VioletBloodPressure = "暴力血腥";

    /**
     * One of three different "code sent to" prefixes (see CaptchaSentPrefix and
     * VerifyCodeSmsSentTo). None ends with a space, so a number appended directly reads
     * "验证码已发送到138…" with no gap.
     */
    public static final String VerifyCodeSentTo = "验证码已发送到";

    public static final String FollowingInProgress = "正在关注...";

    public static final String NewFansAction = "msg.new.fans";

    public static final String PeerDisturbanceEnabled = "[对方开启免打扰]";

    public static final String ReleaseToSendLabel = "松手\n发送";

    public static final String SendPrivatePhoto = "发送私照";

    public static final String SentYouRedFlowerTag = "[送了你红花]";

    public static final String HappyLabel = "开心";

    public static final String AwkwardGif = "尴尬_GIF";

    public static final String RoseGif = "玫瑰_GIF";

    public static final String AtLeastOneMemberHint = "至少选择一位成员";

    public static final String ChinaTelecomLabel = "中国电信";

    /**
     * Space-separated markup-like elements. Each element name (ui_setting, ui_feedback and so on)
     * wraps the label shown for it, and the value has a leading and a trailing space. Parsing must
     * pair an opening and closing tag of the same name and ignore the spaces between elements.
     */
    public static final String SettingTagList = " <ui_setting>更多</ui_setting> <ui_feedback>问题反馈</ui_feedback> <ui_selectmoney>查询聊豆</ui_selectmoney> <ui_create_msg>创建消息</ui_create_msg> ";

    public static final String AllLikesLabel = "所有赞";

    public static final String AppRecommendationText = "陌生这个APP不错，要不要试试？很不一样的语音聊，很嗨！";

    /**
     * Comma-separated list of 5 transport entries. "航运/船舶" counts as one item.
     */
    public static final String TransportationCategories = "航空,铁路,航运/船舶,公共交通,物流运输";

    public static final String PoliticsCategory = "政治";

    public static final String VerifyCodeAndPasswordRequired = "验证码和密码不能为空";

    public static final String SignatureRequired = "签名不能为空";

    /**
     * Upper-case ASCII key rather than display text. Its exact spelling, including the
     * underscores, is the identifier.
     */
    public static final String IsInFollowPageKey = "IS_IN_FOLLOW_PAGE";

    public static final String VoiceCallTag = "[语音通话]";

    public static final String ExistingGenderMatch = "有缘人";

    public static final String SendImage = "发送图片";

    public static final String SentGoldFlowerToYou = "[送了你金花]";

    public static final String GhostFaceLabel = "鬼脸";

    public static final String AngryGif = "发怒_GIF";

    public static final String ThankGif = "凋谢_GIF";

    public static final String EveryoneAltLabel = "所有人";

    public static final String UnicomLabel = "联通";

    /**
     * Same element-list format as SettingTagList, with four name and label pairs. It has no
     * leading space but does have a trailing one.
     */
    public static final String TruthTagList = "<ui_truth>真心话</ui_truth> <ui_adwalllist>精品软件</ui_adwalllist> <ui_hotsoftware>热门软件</ui_hotsoftware> <ui_signdayly>签到</ui_signdayly> ";

    public static final String AllAtLabel = "所有@";

    /**
     * The bracketed words are inline emoticon codes written as plain text, such as [阴险], which
     * matches YinXianLabel. The value ends with ">>". A renderer that turns codes into images
     * needs those exact bracketed names.
     */
    public static final String AppShareTeaser = "[花心][花心]快快快~从未见过的即时语音社交APP-陌生，点击传送门，感受不一样的超快感[阴险]>>";

    public static final String CultureMediaCategory = "文化传媒";

    public static final String StealLabel = "盗用";

    /**
     * The 6 and 12 are literal text. PasswordMustBe6To12 and Enter6To12Password repeat the same
     * range, so changing the accepted password length means editing all three strings alongside
     * the validation.
     */
    public static final String PasswordLengthHint = "密码只能为6-12位";

    public static final String ContentRequired = "内容不能为空";

    /**
     * Fully qualified ASCII action name under the app's package. It is an identifier and must
     * match exactly wherever it is sent or received.
     */
    public static final String LiveStartAction = "com.obdario.live.LIVE_START";

    public static final String MissedVoiceCallTag = "[未接语音来电]";

    public static final String EndLabel = "结束";

    public static final String MessageUploadSuccess = "消息已上传成功";

    public static final String SentOutLabel = "送出了";

    public static final String CoolLabel = "酷";

    public static final String BounceGif = "呲牙_GIF";

    public static final String ShowLoveGif = "示爱_GIF";

    public static final String ChoosePersonLabel = "选人";

    public static final String ChinaUnicomLabel = "中国联通";

    /**
     * Same element-list format as SettingTagList, with four pairs. The first element name starts
     * with ui_ and the other three start with adwall_, and the value ends with a trailing space.
     */
    public static final String InviteTagList = "<ui_invite>分享</ui_invite> <adwall_lmmob>力美</adwall_lmmob> <adwall_dianjin>点金</adwall_dianjin> <adwall_youmi>有米</adwall_youmi> ";

    public static final String ReplyAtLabel = "回复@";

    public static final String ManWhoDazzles = "让人着迷的男子";

    /**
     * Comma-separated list of 7 media entries. "公关/会展" is one item.
     */
    public static final String MediaPublishingCategory = "媒体出版,设计,文化传播,广告创意,动漫,公关/会展,摄影";

    /**
     * Opens with a full-width "（" and ends with 需 ("requires"). Appending 10 and CoinSuffix gives
     * "解锁私照（需10金币）", and the full-width parentheses then pair correctly.
     */
    public static final String UnlockPrivatePhotoPrefix = "解锁私照（需";

    /**
     * Starts with 内 ("within"), so a duration must come first. For example, "60秒" followed by this
     * text reads "60秒内未收到验证码可重新收听".
     */
    public static final String NoVerifyCodeRetryHint = "内未收到验证码可重新收听";

    public static final String SaveSuccess = "保存成功";

    /**
     * Lower-case snake_case key, part of a live_* family with LiveSelectedGiftKey and
     * LiveGiftForAnimationKey. These are identifiers and must stay byte-for-byte stable.
     */
    public static final String LiveViewPagerScrollKey = "live_viewpager_scroll";

    public static final String VideoCallTag = "[视频通话]";

    public static final String CallFailedCheckNetwork = "呼叫失败,请检查网络";

    public static final String DeleteAllMessages = "删除全部消息";

    public static final String ReceivedPastLabel = "收到了";

    public static final String KissLabel = "吻";

    public static final String ShockedGif = "惊讶_GIF";

    public static final String HeartGif = "爱心_GIF";

    public static final String MemberListLabel = "成员列表";

    public static final String MobileLabel = "移动";

    public static final String UpdatingLabel = "正在更新";

    public static final String ViewLabel = "查看";

    public static final String NoFeelingLabel = "没什么感觉哦";

    public static final String EntertainmentSports = "娱乐体育";

    /**
     * Closes a full-width parenthesis after 金币, so it pairs with a full-width opener such as the
     * ones in UnlockPrivatePhotoPrefix or GiftPrefix.
     */
    public static final String CoinSuffix = "金币）";

    /**
     * Sentence fragment "has … to" that needs a name and a verb phrase appended. It is not
     * meaningful shown alone.
     */
    public static final String AlreadyToward = "已向";

    public static final String GirlsLikeVerifiedAvatar = "美女喜欢认证头像的帅哥哦";

    public static final String LiveSelectedGiftKey = "live_selected_gift";

    public static final String MissedVideoCallTag = "[未接视频来电]";

    public static final String WarmTip = "温馨提示";

    public static final String PinMessage = "消息置顶";

    public static final String PeerSentGiftTag = "[对方发来礼物]";

    public static final String HeartLabel = "心";

    public static final String HardPassGif = "难过_GIF";

    public static final String CakeGif = "蛋糕_GIF";

    public static final String FullLabel = "爆满";

    public static final String ChinaMobileLabel = "中国移动";

    public static final String RefreshSuccess = "刷新成功";

    public static final String DeleteLabel = "删除";

    public static final String NextTimeAvoidHim = "下次可千万别遇到他";

    /**
     * Comma-separated list of 4 entries.
     */
    public static final String FilmSportsMusicModel = "影视,运动体育,音乐,模特";

    public static final String SetIpLabel = "设置ip";

    /**
     * Ends with 请 ("please") and no punctuation, so the instruction it introduces must be appended
     * after it.
     */
    public static final String VoiceVerifyCallPrompt = "呼出语音验证码电话，请";

    public static final String TycoonLovesVerifiedAvatar = "土豪最喜欢认证头像的美女哦";

    public static final String LiveGiftForAnimationKey = "live_gift_for_animation";

    public static final String VoiceCallLabel = "语音通话";

    public static final String SendGift = "送礼物";

    public static final String CancelPinMessage = "取消置顶";

    public static final String PeerSentBlindBoxGiftTag = "[对方发来盲盒礼物]";

    public static final String AngerLabel = "愤怒";

    public static final String CoolGif = "酷_GIF";

    public static final String BombGif = "炸弹_GIF";

    public static final String PersonLabel = "人";

    public static final String ShortcutMode = "快捷方式";

    public static final String LoadCompleteLabel = "加载完成";

    public static final String EnterCommentPrompt = "请填写评论内容";

    public static final String GentleWoman = "温柔多情的女子";

    public static final String PublicServiceCategory = "公共事业";

    public static final String SetSuccessLabel = "设置成功";

    public static final String CaptchaSentPrefix = "验证码已经发送至";

    /**
     * Possessive suffix that starts with 的. Placing a name before it, such as a title, yields
     * "<title>的认证". MedalSuffix, MomentsSuffix and AlbumSuffix follow the same pattern.
     */
    public static final String CertificationSuffix = "的认证";

    public static final String FemaleOnlyLiveHint = "目前仅对女性用户开放该功能，你可以进入她们的直播间互动哦~";

    public static final String VideoCallActionText = "视频通话";

    public static final String TimeoutCloseScreen = "超时关闭界面";

    /**
     * Weekday names from Sunday (星期日) to Saturday (星期六) are spread over seven separate constants
     * in declaration order Sunday, Monday … Saturday.
     */
    public static final String SundayLabel = "星期日";

    public static final String CupidGiftTag = "[丘比特牵线礼物]";

    public static final String BigCryLabel = "大哭";

    public static final String ColdSweatGif = "冷汗_GIF";

    public static final String DaggerGif = "刀_GIF";

    /**
     * Same single character as SharedLabel. Both are interned to the same String object, but
     * editing one does not change the other.
     */
    public static final String TotalLabel = "共";

    /**
     * Single Chinese numerals one to six live in OneLabel through SixLabel. They are separate
     * constants, not an indexable array.
     */
    public static final String OneLabel = "一";

    public static final String FollowLabel = "关注";

    /**
     * The digit inside ASCII parentheses is part of the text. SendFailedTwo differs only by that
     * digit, so telling the two apart needs exact string comparison.
     */
    public static final String SendFailedOne = "发送失败(1)";

    public static final String NextTimeAvoidHer = "下次可千万别遇到她";

    /**
     * Comma-separated list of 6 entries.
     */
    public static final String MedicalLegalCategory = "医疗,法律,教育,政府机关,科研,公益";

    public static final String IpPortRequired = "ip端口不能为空";

    public static final String VoiceVerifyCodeLabel = "语音收听验证码";

    public static final String NotFilledLabel = "未填写";

    /**
     * Begins with two line breaks so that, appended to another message, it starts after a blank
     * line. LocationPermissionHint, EnableSecurityPermissionHint and MaxUploadLimit use the same
     * leading "\n\n".
     */
    public static final String GrantPermissionHintTitle = "\n\n请在设置-应用-陌生-权限中开启相关权限";

    public static final String PeerDoNotDisturbEnabled = "对方开启免打扰";

    public static final String ReasonTimeoutDetected = "被叫主动检测导致超时";

    public static final String MondayLabel = "星期一";

    public static final String FailedLabel = "失败";

    public static final String SweatLabel = "汗";

    public static final String ScratchGif = "抓狂_GIF";

    public static final String FootballGif = "足球_GIF";

    /**
     * Ends with an ASCII space, so a name appended directly is separated by exactly one space.
     */
    public static final String SendToPrefix = "送给 ";

    public static final String TwoLabel = "二";

    public static final String AutoSelectLabel = "自动选择";

    public static final String SendFailedTwo = "发送失败(2)";

    public static final String ImageSaveFailedRetry = "图片保存失败，请重试!";

    public static final String StudentLabel = "学生";

    public static final String WeChatLabel = "微信";

    public static final String NotYetCalledOutRetry = "未接到来电，重新收听";

    public static final String NicknameRequired = "昵称不能为空";

    public static final String LocationPermissionHint = "\n\n请在权限-位置信息中开启相关权限";

    public static final String NoAnswerLabel = "未应答";

    public static final String CallTimedOut = "呼叫已超时";

    public static final String TuesdayLabel = "星期二";

    public static final String SendGiftFailed = "送礼失败";

    public static final String VomitLabel = "呕吐";

    public static final String VomitGif = "吐_GIF";

    public static final String PoopGif = "便便_GIF";

    public static final String InsufficientBalance = "余额不足";

    public static final String ThreeLabel = "三";

    public static final String SettingsLabel = "设置";

    public static final String TextTooLongHint = "你输入的文字超过了规定的字数,请重新编辑";

    public static final String UploadedAwaitReview = "上传成功，等待后台审核";

    public static final String NoneLabel = "无";

    public static final String WeChatMomentsLabel = "微信朋友圈";

    public static final String PhoneNotRegistered = "手机号码未注册";

    public static final String BirthdayRequired = "生日不能为空";

    public static final String EnableSecurityPermissionHint = "\n\n请在安全中心-应用权限管理-陌生-权限中开启相关权限";

    public static final String HideThisChatLabel = "不显示该聊天";

    public static final String DisturbedQuestion = "你被打扰了吗?";

    public static final String WednesdayLabel = "星期三";

    public static final String ImageCannotDecode = "图片不能解码";

    public static final String GoodNightLabel = "晚安";

    public static final String SnickerGif = "偷笑_GIF";

    public static final String MoonGif = "月亮_GIF";

    public static final String ReplaceHimWarning = "我要取代他，就这么任性";

    public static final String FourLabel = "四";

    public static final String AppSecretaryLabel = "陌生小秘书";

    public static final String EnterCommentHint = "请输入评论";

    public static final String AvatarSaveFailedRetry = "头像文件保存失败，请重试";

    public static final String ClickToEarnLabel = "点亮可获得";

    public static final String WorkerLabel = "QQ好友";

    /**
     * Value is the phrase "the number you entered" with no ending. A completing clause must be
     * appended for it to read as a sentence.
     */
    public static final String NotFollowedBySender = "你填写的号码";

    public static final String ExitEditProfile = "退出编辑资料";

    /**
     * Value is a permission hint for SD card read and write access. Like GrantPermissionHintTitle,
     * it begins with two line breaks for appending after a preceding message.
     */
    public static final String MaxUploadLimit = "\n\n请在设置-应用-陌生-权限中开启SD卡读写权限";

    public static final String DisturbHelpText = "如果觉得被打扰了,你可以点击下方的“设置免打扰”前往开启免打扰功能.";

    public static final String ThursdayLabel = "星期四";

    public static final String DownloadFailed = "下载失败";

    public static final String SurprisedLabel = "吃惊";

    public static final String CuteGif = "可爱_GIF";

    public static final String SunGif = "太阳_GIF";

    public static final String ReplaceHimLabel = "我要取代他";

    public static final String FiveLabel = "五";

    public static final String ChatAssistantLabel = "聊吧小秘书";

    public static final String ReplySuccess = "回复成功";

    public static final String CertificationFailed = "认证失败";

    public static final String CharmValueAddedLabel = "魅力值加成";

    public static final String SmsInvite = "短信邀请";

    public static final String NotRegisteredLoginFirst = "尚未注册，请先注册账号";

    public static final String SaveProfileChangesQuestion = "是否对修改的资料进行保存？";

    public static final String NeedMicrophonePermissionCall = "陌生需要获取麦克风权限，才能打电话。";

    public static final String SetDoNotDisturb = "设置免打扰";

    public static final String FridayLabel = "星期五";

    /**
     * The plus sign is a literal character inside the text. No concatenation happens here.
     */
    public static final String UserIdTimestamp = "userID+时间戳";

    public static final String PoorLabel = "差";

    public static final String WhiteEyesGif = "白眼_GIF";

    public static final String GiftGif = "礼物_GIF";

    public static final String DonateLabel = "赠送";

    public static final String SixLabel = "六";

    public static final String EarnChatFee = "赚话费";

    public static final String LikeFailed = "点赞失败";

    public static final String BackendQueueWaitText = "后台速配中,请耐心等待...";

    public static final String PrestigeValueAddedLabel = "威望值加成";

    public static final String SinaWeiboLabel = "新浪微博";

    public static final String RegisterNow = "马上注册";

    public static final String SaveLabel = "保存";

    public static final String NeedMicrophonePermissionRecord = "陌生需要获取麦克风权限，才能录音。";

    public static final String LocalImageLabel = "本地图片";

    public static final String SaturdayLabel = "星期六";

    public static final String ClapLabel = "鼓掌";

    public static final String BatLabel = "棒";

    public static final String ArrogantGif = "傲慢_GIF";

    public static final String StrongGif = "强_GIF";

    /**
     * Starts with 金币, so a coin amount comes first: "100" followed by it reads
     * "100金币以上的礼物，就能把他挤走". CoinsGiftKnockHerHint is the same text with 她 in place of 他.
     */
    public static final String CoinsGiftKnockHimHint = "金币以上的礼物，就能把他挤走";

    public static final String DayLabel = "日";

    public static final String TopUpLabel = "充值";

    public static final String OperationSuccess = "操作成功";

    public static final String NotEmptyLabel = "不为空";

    public static final String AppUserLabel = "陌生人";

    public static final String QqZoneLabel = "QQ空间";

    public static final String ContinueRecover = "继续找回";

    public static final String DoNotSaveLabel = "不保存";

    public static final String RecordFailedPermissionHint = "录音失败，可能是禁止了陌生的麦克风权限，请设置允许陌生的录音权限。";

    public static final String PhoneScreenshot = "手机照片";

    public static final String HangUpCall = "去电";

    public static final String DearDearLabel = "亲亲";

    public static final String SickLabel = "生病";

    public static final String HungryGif = "饥饿_GIF";

    public static final String WeakGif = "弱_GIF";

    public static final String ReplaceHerWarning = "我要取代她，就这么任性";

    public static final String UnknownLabel = "未知";

    public static final String NetworkUnavailableSetPrompt = "您手机当前的网络不可用,是否马上设置？";

    public static final String CopySuccess = "复制成功";

    public static final String EmptyLabel = "为空";

    public static final String NotEnabledLabel = "未开启";

    public static final String CopySuccessShareHint = "复制成功，你可以把它粘贴到贴吧、论坛等社交媒体，也可以得到提成。";

    public static final String PromptInfo = "提示信息";

    public static final String NetworkErrorRetryLater = "网络异常，请稍后再试";

    public static final String RecordFailedOrTooShortHint = "录音失败或时长太短，可能是禁止了陌生的麦克风权限，请设置允许陌生的录音权限。";

    public static final String CallLabel = "通话";

    public static final String IncomingCallLabel = "来电";

    public static final String WinkLabel = "偷笑";

    public static final String TiredLabel = "困";

    public static final String TiredGif = "困_GIF";

    public static final String HandshakeGif = "握手_GIF";

    public static final String ReplaceHerLabel = "我要取代她";

    public static final String YearLabel = "年";

    public static final String BeijingLabel = "北京";

    public static final String CancelFollow = "取消关注";

    public static final String UpgradePrompt = "升级提示";

    public static final String ExitConfirmQuestion = "确定要退出吗？";

    public static final String ShareToMoments = "分享到朋友圈";

    public static final String EnterPhoneNumberPrompt = "请输入手机号码";

    /**
     * The age threshold of 16 exists here only as text. Nothing in this class connects it to an
     * actual age check.
     */
    public static final String AgeOver16Required = "年龄要大于16岁";

    public static final String NeedMicrophonePermissionBroadcast = "陌生需要获取麦克风权限，才能直播。";

    /**
     * Starts with 分钟后, so a number of minutes must be placed before it, for example
     * "5分钟后才能查看对方头像". MinutesToViewProfile, MinutesToInviteVerify and RetryAfterMinutes take a
     * leading number the same way.
     */
    public static final String MinutesToViewAvatar = "分钟后才能查看对方头像";

    public static final String ReadLabel = "已读";

    public static final String SeeYouLabel = "再见";

    public static final String SightLabel = "发愁";

    public static final String ShockedFearGif = "惊恐_GIF";

    public static final String VictoryGif = "胜利_GIF";

    public static final String CoinsGiftKnockHerHint = "金币以上的礼物，就能把她挤走";

    public static final String MonthLabel = "月";

    public static final String ShanghaiLabel = "上海";

    public static final String CancelLikeLabel = "取消喜欢";

    public static final String DownloadingLabel = "正在下载中..";

    public static final String ExitKeepHistoryNotice = "退出后不会删除历史数据，下次登录时需要手动输入账号和密码";

    public static final String ClearLabel = "清理";

    /**
     * The digit count 11 is literal text. It does not reflect any length check in this class.
     */
    public static final String EnterElevenDigitPhone = "请输入11位手机号码";

    public static final String AgeInputError = "年龄输入错误";

    public static final String CameraPermissionHint = "陌生需要获取照相机权限。";

    public static final String QuickPhotoPost = "快速发图";

    public static final String YesterdayLabel = "昨天";

    public static final String DazeLabel = "发呆";

    public static final String KissMouthLabel = "撇嘴";

    public static final String SweatGif = "流汗_GIF";

    public static final String HugGif = "抱拳_GIF";

    public static final String OpponentTooStrongGiveUp = "对方太强，我选择放弃";

    /**
     * Bare unit with no spacing. Appending it to 3 gives "3天".
     */
    public static final String DaysSuffix = "天";

    public static final String TianjinLabel = "天津";

    public static final String CancelMatchLabel = "取消匹配";

    /**
     * Ends with a space so that a progress value follows cleanly, for example "已下载 45%".
     */
    public static final String DownloadedPrefix = "已下载 ";

    public static final String ExitFamilyQuestion = "确定退出家族吗？";

    /**
     * The daily limit of 5 is embedded text. DailyTwentyGreetingHint is a separate string with 20,
     * and neither reads any configured limit.
     */
    public static final String DailyFiveGreetingHint = "每日可向5人打招呼";

    public static final String MedalSuffix = "的勋章";

    public static final String RequestException = "请求异常";

    public static final String NeedMicrophonePermissionVoiceMatch = "陌生需要获取麦克风权限，才能进行语音对对碰。";

    public static final String PeerNotOnline = "对方不在线";

    public static final String VoicePlaybackFailedRetry = "语音播放失败,请重试";

    public static final String AngerLabelAlt = "发怒";

    public static final String AddOilLabel = "加油";

    public static final String SillySmileGif = "憨笑_GIF";

    public static final String BeckonGif = "勾引_GIF";

    public static final String RemoveGuardianLabel = "踢除守护";

    public static final String HourLabel = "小时";

    public static final String ChongqingLabel = "重庆";

    public static final String ViewDetailsLabel = "查看详情";

    public static final String InstallChatAppLabel = "安装聊吧";

    public static final String ConfirmSubmitExitRequest = "确定提交退出申请吗？";

    public static final String DailyTwentyGreetingHint = "每日可向20人打招呼";

    /**
     * Longer possessive suffix than MedalSuffix: appending it to a family name gives
     * "<name>家族的勋章".
     */
    public static final String FamilyMedalSuffix = "家族的勋章";

    public static final String SaveInfoSuccess = "保存信息成功";

    public static final String NeedCameraPermissionHint = "陌生需要获取照相机权限，才能拍照。";

    public static final String PeerTemporarilyUnreachable = "对方暂时无法接通";

    public static final String CallingInProgressLabel = "正在呼叫";

    public static final String CuteLabel = "可怜";

    public static final String HeartBrokenLabel = "心碎";

    public static final String SoldierGif = "大兵_GIF";

    public static final String FistGif = "拳头_GIF";

    public static final String GuardHimLabel = "守护他";

    public static final String MinuteLabel = "分";

    public static final String HongKongLabel = "香港";

    public static final String MoreOptionsLabel = "更多操作";

    public static final String InstallLatestChatQuestion = "确定要安装最新版本的聊吧?";

    public static final String ExitFamilyReason = "退出家族理由";

    public static final String NeedCompleteProfile = "需要完善资料";

    public static final String UploadFailed = "上传失败";

    public static final String NeedStoragePermissionHint = "陌生需要获取储存权限，才能录音。";

    public static final String PeerBusy = "对方正忙";

    public static final String OngoingCallLabel = "正在通话";

    public static final String ScaredLabel = "吓";

    public static final String PianPianLabel = "便便";

    public static final String StruggleGif = "奋斗_GIF";

    public static final String DisappointedGif = "差劲_GIF";

    public static final String GiftAboveCoinsBecomeHisGuardian = "金币以上的礼物，就能成为他的守护天使";

    public static final String SecondLabel = "秒";

    public static final String MacauLabel = "澳门";

    public static final String SelectWithdrawMethod = "选择提现方式";

    public static final String LocationConditionsMet = "满足条件执行定位";

    /**
     * The 24-hour lockout is stated as literal text. ApplyExitNoticeText repeats a 24-hour figure
     * separately.
     */
    public static final String ExitFamilyLossNotice = "退出家族后将在24小时内无法加入任何家族。且在当前家族中的所有数据将被清零。确认退出当前家族吗？";

    public static final String SearchCertifiedFemale = "搜索(认证,女)";

    public static final String NumberLabel = "号码";

    public static final String UploadAvatarLabel = "上传头像";

    /**
     * Upper-case ASCII key. It is an identifier, not display text.
     */
    public static final String LoginTypeKey = "LOGIN_TYPE";

    public static final String CoinBalanceInsufficient = "金币余额不足";

    public static final String RingingLabel = "正在振铃";

    public static final String GrinLabel = "呲牙";

    public static final String RainLabel = "下雨";

    public static final String BlinkGif = "咒骂_GIF";

    public static final String LoveYouGif = "爱你_GIF";

    public static final String GuardHerLabel = "守护她";

    public static final String EmojiTag = "[表情]";

    public static final String TaiwanLabel = "台湾";

    public static final String HintReminderLabel = "温馨提醒";

    public static final String BackendQueueWaitNotice = "后台速配中，请注意接听来电..";

    public static final String FamilyLeaderAgreementNotice = "当族长同意你的退出申请后，你将退出本家族且相关贡献记录将被清零。确定提交申请吗？";

    public static final String SearchCertifiedMale = "搜索(认证,男)";

    public static final String RegisteredLoginDirectly = "已注册，请直接登录";

    public static final String SelectBirthMonthPrompt = "请选择你的出生年月";

    /**
     * Ends with an underscore so an identifier can be appended directly. Adding "12" yields
     * "anim_thumbnail_gift_12".
     */
    public static final String AnimThumbnailGiftPrefix = "anim_thumbnail_gift_";

    public static final String VoiceCallInProgressWait = "正在语音通话，请稍后再试";

    public static final String CannotConnectRechargeCoins = "无法建立连接，请充值金币";

    public static final String CancelledLabel = "已取消";

    public static final String ShyLabel = "害羞";

    public static final String SunLabel = "太阳";

    public static final String QuestionGif = "疑问_GIF";

    public static final String EmbraceGif = "拥抱_GIF";

    public static final String GiftAboveCoinsBecomeGuardian = "金币以上的礼物，就能成为她的守护天使";

    public static final String OpenLabel = "开";

    public static final String FromAppLabel = "来自陌生";

    public static final String DeleteCommentQuestion = "确定删除此条评论吗？";

    public static final String NetworkFaultCheck = "网络故障，请检查网络";

    /**
     * Begins with a single line break so that, appended after another sentence, it starts on its
     * own line.
     */
    public static final String ApplyExitNoticeText = "\n申请24小时内未被处理将会自动处理为同意退出家族。";

    public static final String SearchCertifiedLabel = "搜索(认证)";

    public static final String AccountOrPasswordRequired = "账号或密码不能为空";

    public static final String SelectGenderPrompt = "请选择性别";

    public static final String FateMatchingAlt = "缘分速配中...";

    public static final String VideoCallInProgressWait = "正在视频通话，请稍后再试";

    public static final String GoRechargeCoins = "去充值";

    public static final String PeerNoAnswer = "对方无应答";

    public static final String ApprovalLabel = "得意";

    public static final String CloudyLabel = "多云";

    public static final String KissGif = "嘘_GIF";

    public static final String BeautyGirlGif = "美女_GIF";

    public static final String SilentLeaveLabel = "默默离开";

    public static final String SelectMailSoftwareHint = "请选择邮件发送软件";

    public static final String ImageSavedTo = "图片已保存到";

    public static final String NoImagesYet = "一张图片都没有~";

    /**
     * The digit 0 is fixed inside the text. Showing any other amount needs a number joined with a
     * unit label instead.
     */
    public static final String ZeroCoins = "0金币";

    public static final String ExitLabel = "退出";

    public static final String SearchSameCityCertified = "搜索(同城,认证)";

    public static final String AccountInputError = "账号输入错误";

    public static final String UploadAvatarPrompt = "请上传头像";

    public static final String EditAgainLabel = "重新编辑";

    public static final String PeerBusyCallPaused = "对方正忙，通话暂停中...";

    public static final String PeerRejectedCall = "对方拒绝接听";

    public static final String PeerBusyLabel = "对方正忙";

    public static final String SmileLabel = "微笑";

    public static final String SnowLabel = "下雪";

    public static final String ShadyGif = "阴险_GIF";

    public static final String LoveGif = "爱情_GIF";

    public static final String WantToBeGuardianGiftHint = "想成为他的守护天使，给她送礼物吧";

    public static final String StartDownload = "开始下载";

    public static final String ReceivedChatMessage = "您收到了一条聊吧消息";

    public static final String TapToStartRecording = "点击开始录音";

    public static final String HiAreYouFree = "Hi~~今天你约了吗？";

    public static final String ShareLabel = "分享";

    public static final String SearchMaleSameCity = "搜索(男,同城)";

    public static final String Enter6To12Password = "请输入6-12位密码";

    public static final String InvalidInviteCode = "请输入正确的邀请码";

    public static final String PeerRecalledMessage = "对方撤回了一条消息";

    public static final String ViewProfile = "查看资料";

    public static final String PeerNotAnswered = "对方未接";

    public static final String PeerOffline = "对方离线";

    public static final String ShockLabel = "惊恐";

    public static final String SanMingZhiLabel = "三明治";

    public static final String TormentGif = "折磨_GIF";

    public static final String FlyingKissGif = "飞吻_GIF";

    public static final String WantToBeHerGuardianHint = "想成为她的守护天使，给她送礼物吧";

    public static final String ChattingNow = "正在嗨聊中..";

    public static final String ChatNewMessage = "聊吧新消息";

    public static final String SavingRecording = "正在保存录音...";

    public static final String CancelBlacklist = "取消拉黑";

    public static final String FollowLabelAlt = "关注";

    public static final String SearchMaleCertifiedSameCity = "搜索(男,认证,同城)";

    public static final String UnderReviewLabel = "审核中";

    public static final String GenderUnchangeableNotice = "注册完成后不能修改性别";

    public static final String RecalledMessageLabel = "撤回了一条消息";

    public static final String ClearChatHistory = "清空聊天记录";

    public static final String CallEnded = "通话结束";

    /**
     * Ends with a full-width colon. A duration appended directly reads "通话时长：02:15".
     */
    public static final String CallDurationLabel = "通话时长：";

    public static final String NoseLabel = "抠鼻";

    public static final String ChubbyLabel = "汉堡";

    public static final String BadLuckGif = "衰_GIF";

    public static final String JumpGif = "跳跳_GIF";

    public static final String GiftDeepensIntimacyHint = "送礼物可以继续提升亲密度喔！亲密度越高守护时间越长。";

    public static final String ChatTipNotice = "陌生提示您";

    public static final String EmotionLabel = "表情";

    public static final String RecordPlaybackFailed = "录音播放失败";

    public static final String DeletingInProgress = "正在删除...";

    public static final String EditLabel = "编辑";

    public static final String SearchFemaleSameCity = "搜索(女,同城)";

    public static final String FreeEarnCoins = "免费赚金币";

    public static final String SelectAvatarMethod = "请选择上传头像方式";

    /**
     * Longer variant of PeerRecalledMessage that adds a parenthetical note. The two are
     * independent strings.
     */
    public static final String PeerRecalledMessageNotice = "对方撤回了一条消息（对方撤回消息不影响收益）";

    public static final String BlacklistLabel = "拉黑";

    public static final String CallAbnormalEnd = "通话异常结束";

    public static final String RingingBellLabel = "正在响铃";

    public static final String WipeSweatLabel = "擦汗";

    public static final String NoodlesLabel = "面条";

    public static final String SpitDisgustGif = "骷髅_GIF";

    public static final String TrembleGif = "发抖_GIF";

    public static final String GiftDeepensIntimacyAlt = "送礼物可以继续提升亲密度喔~亲密度越高守护时间越长";

    /**
     * A pattern in java.text.SimpleDateFormat style, with literal Chinese unit characters between
     * the fields. Used with that class, March 5 would format as "03月05日".
     */
    public static final String MonthDayFormat = "MM月dd日";

    public static final String ZhangLabel = "张";

    public static final String AddPhotoOrVideoRequired = "请添加照片或视频";

    public static final String CancellingInProgress = "正在取消...";

    public static final String RequestOwnProfileFor = "请求自己的详情资料为";

    public static final String SearchFemaleCertifiedSameCity = "搜索(女,认证,同城)";

    public static final String GoddessWaitingForYou = "女神在等你";

    public static final String SelectMethodPrompt = "请选择方式";

    /**
     * Joins the UndoMessageLabel text and 重新编辑 with one ASCII space. UndoMessageLabel is 8
     * characters long, so the second part starts at index 9. Code that styles only the second part
     * depends on that exact layout.
     */
    public static final String UndoMessageEdit = "你撤回了一条消息 重新编辑";

    public static final String ReportLabel = "举报";

    public static final String PeerDeclined = "对方拒接";

    public static final String RejectedLabel = "已拒绝";

    public static final String KnockLabel = "敲打";

    public static final String MealLabel = "饭";

    public static final String KnockGif = "敲打_GIF";

    public static final String SpinGif = "转圈_GIF";

    public static final String ImproveIntimacyLabel = "提升亲密度";

    /**
     * Relative-day prefixes each end with a space so that a clock time can follow: "一周前 " plus
     * "08:30" reads "一周前 08:30". TodayPrefix, YesterdayPrefix and DayBeforeYesterdayPrefix follow
     * the same rule.
     */
    public static final String OneWeekAgoPrefix = "一周前 ";

    public static final String ChinaLabel = "中国";

    public static final String PhotoViewLabel = "照片查看";

    public static final String DeleteSuccessLabel = "删除成功";

    public static final String CertifiedLabel = "已认证";

    public static final String LocationLabel = "所在地";

    public static final String HandsomeWaitingForYou = "男神在等你";

    public static final String HasLabel = "有";

    public static final String UndoMessageLabel = "你撤回了一条消息";

    public static final String DeleteAndBlockQuestion = "确定要拉黑TA吗?";

    public static final String PhoneNearEarTip = "手机贴近耳朵，声音会自动内放";

    public static final String ReceivedGiftLabel = "收到礼物";

    public static final String DizzyLabel = "晕";

    public static final String BeerLabel = "啤酒";

    public static final String GoodbyeGif = "再见_GIF";

    public static final String KowtowGif = "磕头_GIF";

    public static final String RemoveProtectionLabel = "解除守护";

    public static final String TodayPrefix = "今天 ";

    public static final String GoodLabel = "好";

    public static final String PublishLabel = "发布";

    public static final String GoldDiamondLabel = "金钻";

    public static final String UncertifiedLabel = "未认证";

    public static final String OccupationLabel = "职业";

    public static final String GetVerifyCodeLimitToday = "今天获取验证码超过最大次数";

    /**
     * Begins with 人, so a count comes first: 12 followed by this text reads "12人来看过你".
     */
    public static final String SomeoneViewedYou = "人来看过你";

    public static final String BlacklistEffectNotice = "拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方";

    public static final String RetryAfterMinutes = "分钟后再试";

    public static final String DestroyedLabel = "已销毁";

    public static final String SweatingLabel = "流汗";

    public static final String WhiteWineLabel = "白酒";

    public static final String WipeSweatGif = "擦汗_GIF";

    public static final String LookBackGif = "回头_GIF";

    public static final String GotItLabel = "知道了";

    public static final String YesterdayPrefix = "昨天 ";

    public static final String CommentLabel = "评论";

    public static final String MyMomentsLabel = "我的动态";

    public static final String AmethystLabel = "紫钻";

    public static final String AlreadyLikedToday = "你今天已经赞过了";

    public static final String HeightLabel = "身高";

    public static final String VerifyCodeSmsSentTo = "验证码短信已经发送至";

    public static final String YouViewedLabel = "你看过";

    public static final String AddEmojiLabel = "添加表情";

    public static final String ConfirmLabel = "确认";

    public static final String InCallLabel = "正在通话中";

    public static final String PressAndHoldView = "按住查看";

    public static final String TearsLabel = "流泪";

    public static final String RedWineLabel = "红酒";

    public static final String CheekPinchGif = "抠鼻_GIF";

    public static final String JumpRopeGif = "跳绳_GIF";

    public static final String VersionUpdateLabel = "版本更新";

    public static final String DayBeforeYesterdayPrefix = "前天 ";

    public static final String SharedLabel = "共";

    public static final String MomentsSuffix = "的动态";

    public static final String RedDiamondLabel = "红钻";

    public static final String BusyLabel = "忙碌";

    public static final String EducationLabel = "学历";

    public static final String EnterVerifyCodePrompt = "请输入验证码";

    /**
     * Closes an ASCII parenthesis after 秒. It pairs with an ASCII opener such as UnlockOpenParen,
     * not with the full-width ones.
     */
    public static final String SecondsSuffix = "秒)";

    public static final String SpeechToTextLabel = "转文字";

    public static final String CancelLabel = "取消";

    public static final String OpenVipLabel = "开通VIP";

    public static final String PeerAlreadyDestroyed = "对方已销毁";

    public static final String DoubtLabel = "疑问";

    public static final String CocktailLabel = "鸡尾酒";

    public static final String DrumPatGif = "鼓掌_GIF";

    public static final String WaveGif = "挥手_GIF";

    public static final String DownloadingEllipsis = "正在下载...";

    /**
     * SimpleDateFormat-style pattern with two spaces before E. Under that class, E prints the
     * weekday in the formatter's locale, so the weekday text depends on locale rather than on this
     * string.
     */
    public static final String DateFormatWithWeekday = "yyyy年MM月dd日  E";

    public static final String LikeLabel = "赞";

    public static final String DeleteFailedLabel = "删除失败";

    public static final String OpenSpecialRights = "开通特权";

    public static final String OnlineLabel = "在线";

    public static final String SignatureLabel = "个性签名";

    public static final String EnterValidNumber = "请输入有效号码";

    public static final String OtherLabel = "其他";

    public static final String HiddenLabel = "隐藏";

    public static final String EvilHarassment = "恶意骚扰";

    public static final String IKnowLabel = "我知道了";

    public static final String PrivatePhotoSelfDestructNotice = "你发的私照在对方查看后自动销毁";

    public static final String ColorLabel = "色";

    public static final String CoffeeLabel = "咖啡";

    public static final String CakeSweatGif = "糗大了_GIF";

    public static final String ExcitedGif = "激动_GIF";

    public static final String UpgradeFileDownloadFailed = "升级文件下载失败,请确保网络连接正常";

    public static final String FemaleLabel = "女";

    public static final String ForwardLabel = "转发";

    public static final String ConnectingEllipsis = "正在努力连接中...";

    /**
     * Ends with a full-width comma so that the rest of the message follows directly.
     */
    public static final String CongratulationsPrefix = "恭喜，";

    public static final String TrustLabel = "信";

    public static final String HobbiesLabel = "兴趣爱好";

    public static final String NetworkAbnormalLabel = "网络异常";

    public static final String TipLabel = "提示";

    public static final String CopiedToClipboardAlt = "已复制到剪贴板";

    public static final String SexyInfo = "色情信息";

    public static final String InviteSuccess = "邀请成功";

    public static final String DeliveredLabel = "送达";

    public static final String NaughtyLabel = "调皮";

    public static final String TeaLabel = "茶";

    public static final String EvilSmileGif = "坏笑_GIF";

    public static final String FireGif = "怄火_GIF";

    public static final String SdCardUnavailable = "SD卡不可用,请先插入SD卡";

    public static final String MaleLabel = "男";

    public static final String UploadingLabel = "上传中";

    public static final String ConnectingFastLabel = "正在速配中...";

    public static final String OpenSuccess = "开通成功";

    public static final String GoldLabel = "金";

    public static final String ShareDailyFiveLimit = "当日已分享并获赠5人次";

    public static final String EnterContentPrompt = "请输入内容";

    public static final String NetworkAbnormalRetry = "网络不正常,请重试";

    /**
     * Same text as UnlimitedLabel. The pair are separate fields that happen to be equal.
     */
    public static final String UnlimitedLabelAlt = "不限";

    public static final String GenderMismatch = "性别不符";

    public static final String CannotSendPrivateChat = "无法发起私密话，请充值金币";

    public static final String ResendLabel = "重发";

    public static final String DisdainLabel = "鄙视";

    public static final String DessertLabel = "点心";

    public static final String LeftHumphGif = "左哼哼_GIF";

    public static final String KissTributeGif = "献吻_GIF";

    public static final String StoppingInProgress = "正在停止...";

    public static final String MinuteLabelAlt = "分钟";

    public static final String ReplyLabel = "回复";

    public static final String SpeedMatchFailed = "速配失败";

    public static final String RechargeSuccess = "充值成功";

    public static final String BusinessLabel = "商";

    public static final String FollowSuccess = "关注成功";

    public static final String InstallChatLabel = "安装陌生";

    public static final String AlbumSuffix = "的相册";

    public static final String OverseasLabel = "海外";

    public static final String JunkAdvertising = "垃圾广告";

    public static final String InviteRequestVerification = "邀请对方认证";

    public static final String SendGiftOut = "发出礼物";

    public static final String YinXianLabel = "阴险";

    public static final String CakeLabel = "蛋糕";

    public static final String RightHumphGif = "右哼哼_GIF";

    public static final String StreetDanceGif = "街舞_GIF";

    public static final String CloseLabel = "关闭";

    public static final String PhoneCallPrefix = "打电话 ";

    /**
     * Has one space on each side, so joining names A and B as A + this + B reads "A 回复 B" without
     * extra spacing.
     */
    public static final String ReplyPrefixLabel = " 回复 ";

    public static final String ExitSpeedMatchFailed = "退出速配失败";

    public static final String RechargeFailedRetry = "充值失败，请稍后再试";

    public static final String WorkerShortLabel = "工";

    public static final String NotFollowableBySetting = "因对方设置，无法关注";

    public static final String InstallChatAppConfirm = "确定要安装最新版本的陌生?";

    /**
     * Fragment that expects a count and a measure word after it. For example, 9 and ZhangLabel
     * give "最多允许上传9张".
     */
    public static final String MaxUploadAllowed = "最多允许上传";

    public static final String SystemMaintenanceNotice = "系统维护中，暂停使用该功能";

    public static final String ScamFraud = "诈骗欺诈";

    public static final String CallExceededLabel = "通话超过";

    public static final String ImageTag = "[图片]";

    public static final String AwkwardLabel = "尴尬";

    public static final String GiftLabelAlt = "礼物";

    public static final String YawnGif = "哈欠_GIF";

    public static final String LeftSuperGif = "左太极_GIF";

    /**
     * Identical text to CopiedToClipboardAlt. Edits to one are not seen through the other.
     */
    public static final String CopiedToClipboard = "已复制到剪贴板";

    public static final String ItemCountSuffix = "条";

    public static final String JustNowLabel = "刚刚";

    public static final String ReSpeedMatchingInProgress = "正在重新速配...";

    public static final String PurchaseFailedRetry = "购买失败，请重试";

    public static final String CrossLabel = "交";

    public static final String AlreadyFollowed = "已经关注";

    public static final String NetworkAbnormalCheckLabel = "网络异常，请检测网络";

    public static final String ZhangPhotoLabel = "张照片";

    public static final String QqNumberConstant = "123456789";

    public static final String OtherLabelAlt = "其他";

    public static final String MinutesToViewProfile = "分钟才能查看资料";

    public static final String BurnAfterReadingTag = "[阅后即焚]";

    public static final String YawnLabelAlt = "哈欠";

    public static final String PhoneLabel = "电话";

    public static final String DisdainGif = "鄙视_GIF";

    public static final String RightSuperGif = "右太极_GIF";

    public static final String ChatPartyLabel = "陌生";

    /**
     * The leading vertical bar is part of the value, so display or splitting code must handle it.
     * SecondSuffix has the same bar before 秒.
     */
    public static final String MinuteSuffix = "|分钟";

    public static final String AlreadyLikedByYou = "你已经赞过了";

    public static final String BackendSpeedMatchWait = "众里寻她千百度...";

    public static final String SelectPaymentMethod = "请选择支付方式";

    public static final String CultureShortLabel = "文";

    public static final String OperationFailed = "操作失败";

    public static final String DownloadingLatestVersion = "正在下载最新版本，请稍候...";

    public static final String SetAsPrivatePhoto = "设为私照";

    public static final String ForwardLabelAlt = "转发";

    public static final String ReportReasonSelect = "选择举报的原因";

    public static final String MinutesToInviteVerify = "分钟才能邀请认证";

    public static final String VoiceTag = "[语音]";

    public static final String SillySmileLabel = "憨笑";

    public static final String CarLabel = "汽车";

    public static final String WrongedGif = "委屈_GIF";

    public static final String PhotoLabel = "照片";

    public static final String ComingLabel = "发来";

    public static final String SecondSuffix = "|秒";

    public static final String MomentNotPublished = "动态暂未发布成功";

    public static final String UploadBestAvatarHint = "上传最美头像和录制语音签名，更容易速配到有缘人";

    public static final String FansLabel = "粉丝";

    public static final String EntertainmentShortLabel = "娱";

    public static final String AlreadyLikedLabel = "已喜欢";

    public static final String PasswordMustBe6To12 = "输入密码必须为6-12位";

    public static final String ViewLargeImage = "查看大图";

    public static final String DeleteLabelAlt = "删除";

    public static final String BlacklistSuccess = "拉黑成功";

    public static final String NetworkErrorCheck = "网络异常，请检查网络";

    public static final String SmallVideoTag = "[小视频]";

    public static final String AmazedLabel = "惊讶";

    public static final String TrainLabel = "火车";

    public static final String AboutToCryGif = "快哭了_GIF";

    public static final String TakePhotoLabel = "拍摄";

    /**
     * Incoming-item phrases of the form "sent one [kind]" (image, video, voice, gift) are separate
     * strings. SentVideoClipTag and SentSmallVideoTagAlt differ in the measure word, 段 versus 条.
     */
    public static final String SentImageTag = "发来一张[图片]";

    public static final String NotConnectedLabel = "未接通";

    public static final String DeleteFriendCircleQuestion = "确定要删除此条好友圈吗";

    public static final String FreeLabel = "免费";

    public static final String UnfollowSuccess = "成功取消关注";

    public static final String PublicLabel = "公";

    public static final String FollowFailed = "关注失败";

    public static final String EnterFeedbackPrompt = "请输入反馈内容";

    public static final String DeletePhotoLabel = "删除照片";

    public static final String PeerSentNewMessageTag = "[对方发来新消息]";

    public static final String ReportSuccess = "举报成功";

    public static final String CallInProgressLabel = "通话正在进行";

    public static final String RejectCallTag = "[拒绝通话]";

    public static final String CoolSweatLabel = "冷汗";

    public static final String AirplaneLabel = "飞机";

    public static final String KissMouthGif = "亲亲_GIF";

    public static final String GoldDiamondUserLabel = "金钻用户";

    public static final String SentAnimatedEmojiTag = "发来一个[动画表情]";

    public static final String CapricornSign = "摩羯座";

    public static final String OnlyViewFemaleLabel = "只看女生";

    /**
     * Rate unit with a slash. Appending it to "10" gives "10金币/分钟".
     */
    public static final String CoinPerMinute = "金币/分钟";

    public static final String CoinsRewardedLabel = "成功领取金币";

    public static final String StudyShortLabel = "学";

    public static final String NotOpenLabel = "不开通";

    public static final String FeedbackFailed = "反馈失败！";

    public static final String RemovePhotoLabel = "取消私照";

    public static final String AlreadyLatestVersion = "当前已是最新版本";

    public static final String SendOutLabel = "送出";

    public static final String ExitWillEndCallConfirm = "退出将会导致当前通话结束,确定要退出吗?";

    /**
     * Opens a square bracket it never closes, so the appended text must supply the closing "]".
     */
    public static final String ChatOpeningTag = "[嗨聊";

    public static final String DifficultLabel = "难过";

    public static final String WhiteCloudLabel = "白云";

    public static final String DizzyGif = "晕_GIF";

    public static final String MultiplePeopleLabel = "多人";

    public static final String SentVideoClipTag = "发来一段[小视频]";

    public static final String AquariusSign = "水瓶座";

    public static final String OnlyViewMaleLabel = "只看男生";

    public static final String StopSpeedMatch = "停止速配";

    public static final String ClaimFailed = "领取失败";

    public static final String UnsetLabel = "未设置";

    public static final String BlacklistFailed = "拉黑失败";

    public static final String ParameterError = "参数错误";

    public static final String UploadPhotoLabel = "上传照片";

    public static final String EveryoneLabel = "所有人";

    /**
     * Closes an ASCII parenthesis after 人, for example a count of 8 followed by it gives "8人)"
     * inside an earlier ASCII "(".
     */
    public static final String PersonCloseParen = "人)";

    public static final String ChatAgainLabel = "再聊聊";

    public static final String NotConnectedCallTag = "[未接通话]";

    public static final String CakeSweatLabel = "糗大了";

    public static final String SmileGif = "微笑_GIF";

    public static final String ScaredGif = "吓_GIF";

    public static final String ArrivedLabel = "来了";

    public static final String SendVoiceTag = "发来一条[语音]";

    public static final String PiscesSign = "双鱼座";

    public static final String ViewAllLabel = "查看全部";

    public static final String SpeedMatchingInProgress = "正在速配有缘人，等待来电中...";

    public static final String UnlimitedLabel = "不限";

    public static final String ReceivedGiftsLabel = "收到的礼物";

    public static final String CancelFollowFailed = "取消关注失败";

    public static final String ChatPartyAgreement = "陌生协议";

    public static final String ServerException = "服务器异常";

    public static final String MysteriousPersonLabel = "神秘人";

    public static final String NetworkUnavailable = "网络不可用";

    public static final String EndAndReturnLabel = "结束并返回";

    public static final String CancelCallTag = "[取消呼叫]";

    public static final String SleepLabel = "睡";

    public static final String CoolSweatGif = "撇嘴_GIF";

    public static final String PitifulGif = "可怜_GIF";

    public static final String SendGiftLabel = "送礼";

    public static final String SentSmallVideoTagAlt = "发来一条[小视频]";

    public static final String AriesSign = "白羊座";

    public static final String FilterLabel = "筛选";

    public static final String StartSpeedMatch = "开始速配";

    public static final String InfoTechnologyCategory = "信息技术";

    public static final String CertificationSubmittedWait = "你已经提交认证，请等待系统审核";

    public static final String RemovedFromBlacklist = "已移出黑名单";

    public static final String PointsExchange = "积分兑换";

    public static final String UserCertificationFailed = "用户认证失败";

    public static final String ConfirmDelete = "确定删除";

    public static final String MutualFollowRequiredToCall = "互相关注后才能呼叫对方";

    public static final String SendLabel = "发送";

    public static final String ConnectedTag = "[已接通]";

    public static final String PigHeadLabel = "猪头";

    public static final String LustGif = "色_GIF";

    public static final String KitchenKnifeGif = "菜刀_GIF";

    /**
     * Uses an ASCII @ and a slash between the two pronouns, so the label covers both genders in
     * one string.
     */
    public static final String AtHimOrHerLabel = "@他/她";

    public static final String SentBurnAfterReadingMessage = "发来一条阅后即焚消息";

    public static final String TaurusSign = "金牛座";

    public static final String SearchFemaleLabel = "搜索(女)";

    public static final String MoveHimWithVoice = "用声音打动他";

    public static final String InternetITCategory = "互联网,IT,通讯,电信运营,网络游戏";

    public static final String DownloadFailedCheckNetwork = "下载失败,请确保网络连接正常";

    public static final String CallInProgressEndFirst = "通话中，请结束后再试";

    public static final String CoinListLabel = "金币清单";

    public static final String PostRequestResult = "post请求结果";

    public static final String SecretPaymentLabel = "免密支付中…";

    public static final String CopyLabel = "复制";

    public static final String UnlockLabel = "解锁";

    public static final String PeerNotAnsweredTag = "[对方未接]";

    public static final String LoveHeartLabel = "爱心";

    public static final String SnortGif = "发呆_GIF";

    public static final String WatermelonGif = "西瓜_GIF";

    public static final String MuteLabel = "禁言";

    public static final String SendFreshFlowerTag = "送来[鲜花]";

    public static final String GeminiSign = "双子座";

    public static final String SearchMaleLabel = "搜索(男)";

    public static final String NetworkConnectFailed = "网络连接失败";

    public static final String FinanceInsuranceCategory = "金融保险";

    /**
     * Unclosed ASCII parenthesis in the same family as LikeOpenParen and LikedOpenParen: "勋章("
     * plus "2)" reads "勋章(2)".
     */
    public static final String MedalOpenParen = "勋章(";

    public static final String ShareToUnlockMessaging = "分享陌生，免费领取金币后，才能与对方发消息哟。";

    public static final String PointsListLabel = "积分清单";

    public static final String LiveLabel = "直播";

    public static final String FollowConfirmTitle = "关注确认";

    public static final String DeleteThisMessage = "删除本条消息";

    /**
     * The 5-coin unlock price is fixed inside the sentence, like the 5 in PrivateTruthCostHint.
     */
    public static final String SecretVoiceUnlockHint = "对方发来一条秘密语音，需要5金币解锁才能收听";

    public static final String PeerBusyBracketTag = "[对方正忙]";

    public static final String StrongLabel = "强";

    public static final String LikeGif = "得意_GIF";

    public static final String WineGif = "啤酒_GIF";

    public static final String UnlockForbidden = "解禁";

    public static final String SendMoreGiftTag = "发来一个[礼物]";

    public static final String CancerSign = "巨蟹座";

    public static final String SearchLabel = "搜索";

    public static final String GoddessWaitingForYouAlt = "女神正在等待你..";

    public static final String InvestmentCategory = "投资,股票/基金,保险,银行,信托/担保";

    public static final String LikedOpenParen = "被赞(";

    public static final String ShareChatAppLabel = "分享陌生";

    public static final String WeiboShareLabel = "微博分享";

    public static final String ChatRoomLabel = "聊天室";

    public static final String FollowSetRemarkHint = "关注后设置备注名更有意义哦~";

    /**
     * Not a compile-time constant: it is evaluated once, while this class is initialized, by
     * asking AppConfig for its ID label. If the label is "ID", the value is "ID不存在". Later changes
     * to the label are not reflected. Reading any of the literal constants from another class does
     * not initialize this class, but reading this field does. If getInstance() throws,
     * initialization fails and later uses of the class fail too.
     */
    public static final String NotExistSuffix = AppConfig.getInstance().getIdLabel() + "不存在";

    /**
     * Built once during class initialization, after NotExistSuffix, from a fixed scheme and
     * subdomain prefix, the value returned by ApiRequests.getDomain() and a fixed page path.
     * Because it is computed rather than literal, readers see the value captured at
     * initialization, and a domain change afterwards does not alter it.
     */
    public static final String PrivacyPolicyUrl = "http://user." + ApiRequests.getDomain() + "/privacy.php";

}
