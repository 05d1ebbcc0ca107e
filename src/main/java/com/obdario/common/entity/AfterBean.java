/*
 * Holds one large set of configuration values as a flat bean: feature switches, display texts,
 * limits, style codes and nested groups of related options, each read through a getter and
 * replaced through a setter. Most switches are Strings such as "0" or "1" rather than booleans.
 * Many fields carry an initial default, so an object built through the no-arg constructor is
 * usable before anything fills it; fields without an initializer start as null and readers must
 * allow for that. Getters hand back the stored references themselves, so a list or nested object
 * changed by one reader is changed for every other reader of the same instance. The nested static
 * classes are plain holders with no logic except AvatarShowBean's equals, and one Gson
 * SerializedName annotation binds a field to a key that differs from its Java name.
 */
package com.obdario.common.entity;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.im.data.avc.VideoConfigData;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFunctionBean;
import com.google.gson.annotations.SerializedName;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.model.bean.LocalTimePushData;
import com.obdario.express.data.bean.ExpressionConfigBean;
import com.obdario.live.entity.RedPacketOpenBean;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.TaskRewardBean;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.SearchConfigData;
import com.obdario.pay.model.RechargeData;
import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared here, so Java serialization derives one from the class shape;
 * adding, removing or retyping a field changes that id, and data written by the old shape then
 * fails to read back with InvalidClassException. Writing an instance with ObjectOutputStream also
 * requires every non-null field to hold a serializable object, or writeObject throws
 * NotSerializableException.
 */
public class AfterBean extends BaseBean implements Serializable {
    /**
     * String forms of the no and yes values, matching the "0"/"1" convention that flag fields such
     * as first_charge and first_new_charge use. Compare flags against these with equals rather
     * than ==, because values that come from parsed input are separate String objects and == would
     * compare identity.
     */
    public static final String FIRST_N = "0";
    public static final String FIRST_Y = "1";
    /**
     * Has no initializer, so this list is null until something assigns it. Unlike
     * avatar_frame_show_list it gets no empty default, so any loop over it must check for null
     * first.
     */
    private List<String>       ad_ban_platform;
    /**
     * A count kept as text with a default of "10". Anything doing arithmetic with it must parse it
     * first, and Integer.parseInt throws NumberFormatException if a replacement value is empty or
     * not a whole number.
     */
    private String             sound_count_down                    = "10";
    /**
     * Display texts with built-in Chinese defaults, so whatever shows them has wording even when
     * nothing overrides it. Passing null to the matching setter removes the default, and the
     * getter then returns null rather than falling back.
     */
    private String             chat_setting_intimacy_name          = "显示在聊友的亲密列表";
    private String             search_intimacy_name                = "聊友";
    /**
     * These three start as empty strings, not null, so a plain null check passes for them; code
     * that decides whether to show them has to test for emptiness instead.
     */
    private String             story_key                           = "";
    private String             title_intimacy_list                 = "";
    private String             visit_family_image                  = "";
    /**
     * The label has a non-empty default while the image value just above starts empty, so with
     * only the defaults in force the label has text but the image string is blank.
     */
    private String             visit_family_label                  = "最近访问";
    /**
     * Default text kept in place until a setter replaces it; the getter returns it unchanged, with
     * no fallback if it has been set to null or an empty string.
     */
    private String             blacklist_tips                      = "你已经被对方拉黑，无法查看";
    /**
     * Switches and counts held as text: use_match_ui and optimize_count default to "1", and
     * ad_repeat_max_count starts at "3", which must be parsed before it can be compared against a
     * running count.
     */
    private String             use_match_ui                        = "1";
    private String             ad_repeat_max_count                 = "3";
    private String             optimize_count                      = "1";
    /**
     * Created eagerly so getPermission_dialog returns an object even when nothing has been set.
     * setPermission_dialog(null) replaces this instance, after which the getter returns null.
     */
    private PermissionDialogBean permission_dialog                     = new PermissionDialogBean();
    /**
     * No default object here, unlike permission_dialog above, so getAvatar_alert returns null
     * until a value is assigned.
     */
    private AvatarUploadTipsBean avatar_alert;
    /**
     * Starts as an empty, mutable ArrayList. The getter returns this same list, so adding or
     * removing items through it changes this bean directly. Its elements are AvatarShowBean, whose
     * equals also accepts a String key.
     */
    private List<AvatarShowBean> avatar_frame_show_list              = new ArrayList<>();
    /**
     * Created eagerly, so a fresh bean already carries CallConfig's own defaults (most window
     * switches "1", floating switches "0", preset refusal texts) without any input.
     */
    private CallConfig           call_config                         = new CallConfig();
    /**
     * A run of switches that default to "1". Each getter returns the literal text, so changing any
     * of these defaults changes behaviour wherever no value ever overwrites it.
     */
    private String               anchor_join_zego                    = "1";
    private String               ad_init_pre                         = "1";
    private String               fold_screen                         = "1";
    private String               chat_history_enter                  = "1";
    /**
     * Both start empty rather than "0" or "1", so a caller comparing them with "1" sees no match
     * and one comparing with "0" also sees no match until a value is set.
     */
    private String               waiting_btn_show_audio              = "";
    private String               waiting_btn_show_video              = "";
    /**
     * Defaults to "0", the opposite of the neighbouring switches, so this one is off unless a
     * value turns it on.
     */
    private String               show_list_heart                     = "0";
    /**
     * Preset Chinese toast text. The getter and setter for the next field keep its capital I.
     */
    private String               not_installed_zfb_toast             = "请先安装支付宝";
    private String               not_Installed_wx_toast              = "请先安装微信";
    private String               pic_check_text                      = "";
    /**
     * Badge and display switches that all default to "1"; each getter returns the text, so an
     * empty string set here counts neither as "1" nor as "0".
     */
    private String               gift_anim_download                  = "1";
    private String               live_join_tips                      = "1";
    private String               me_payment_badge                    = "1";
    private String               me_tab_payment_badge                = "1";
    private String               me_tab_cp_badge                     = "1";
    private String               me_tab_guard_badge                  = "1";
    private String               user_native_real_man                = "1";
    /**
     * Preset Chinese description text; set through its own setter and returned unchanged.
     */
    private String               userinfo_buy_nobility_desc          = "开通送金币";
    private String               message_search                      = "1";
    private String               call_pullup                         = "1";
    /**
     * This group mixes defaults: card_show_search, tab_message_header, chat_signsound_autoplay and
     * use_h_m start at "0", while message_search, call_pullup and main_tab_header_info start at
     * "1", so code that assumes one default for the whole block will misread some of them.
     */
    private String               card_show_search                    = "0";
    private String               main_tab_header_info                = "1";
    private String               tab_message_header                  = "0";
    private String               chat_signsound_autoplay             = "0";
    private String               use_h_m                             = "0";
    /**
     * No initializer, so getSound_mode returns null until a value is set; it is not one of the
     * "0"/"1" defaults around it.
     */
    private String               sound_mode;
    /**
     * Created eagerly with translation switched on ("1") and a preset tip text. Replacing it
     * through the setter drops both defaults at once, because the new object carries only what it
     * was given.
     */
    private SoundTranslateConf sound_translate_conf                = new SoundTranslateConf();
    /**
     * Created eagerly with every off-site switch at "0", a preset text and two numeric strings, so
     * a new bean reports the off-site features as off until a replacement arrives.
     */
    private OffSiteConf          off_site_conf                       = new OffSiteConf();
    /**
     * These three start empty. auto_answer_toast has only a getter, declared at the end of the
     * class, so code in this class cannot change it after construction.
     */
    private String               auto_answer_toast   = "";
    private String               hang_up_on_toast    = "";
    private String               abnormal_hang_up_toast              = "";
    /**
     * Created eagerly with all three click-jump switches at "1".
     */
    private DiscoverClickConfBean discover_click_conf                = new DiscoverClickConfBean();
    /**
     * Empty-string defaults; empty is how "no tip" looks here, not null.
     */
    private String               select_photo_chat_tips              = "";
    private String               select_photo_album_tips             = "";
    /**
     * Starts as "0" and is returned unchanged by its getter.
     */
    private String               huhun_cache         = "0";
    /**
     * The three sign-sound tip strings start empty, while signsound_title and
     * signsound_checking_notice further down have no initializer and start null; check for both
     * empty and null when reading the group.
     */
    private String               signsound_tips_title                = "";
    private String               signsound_tips_sub_title = "";
    private String               signsound_tips                      = "";
    /**
     * Defaults to "1", so this switch is on unless replaced.
     */
    private String               light_flash = "1";
    /**
     * Two list titles with Chinese defaults, independent of each other; changing one has no effect
     * on the other.
     */
    private String               chat_list_title = "陌生广场";
    private String               family_list_title = "家族";
    /**
     * The value is "1" even though the declaration spans two lines.
     */
    private String               live_room_adapter_optimize =
            "1";
    /**
     * near_search_text is display text, while near_looper_time is a number stored as text ("5")
     * that must be parsed before use as a timing value.
     */
    private String               near_search_text = "筛选";
    private String               near_looper_time = "5";
    /**
     * Defaults to "1", so this status is on for a fresh bean.
     */
    private String accost_change_status = "1";
    /**
     * Three point switches that all start at "0", so none is on until set.
     */
    private String               show_point_in_chat_right = "0";
    private String               show_point_set_back_mage = "0";
    private String               show_point_search_msg    = "0";
    /**
     * Holds a decimal ("9.9"), so Integer.parseInt on it throws NumberFormatException; read it
     * with Double.parseDouble or Float.parseFloat. A whole-number replacement still parses with
     * either.
     */
    private String               show_gift_combo_time = "9.9";
    /**
     * Created eagerly with all six page styles at "2". Its accessors are named getGiftPageStyle
     * and setGiftPageStyle, not after the field, so search for those names when tracing its use.
     */
    private GiftPageStyle        gift_page_style = new GiftPageStyle();
    /**
     * A style code kept as text, default "2"; callers compare it as a string, so "02" would not
     * equal "2".
     */
    private String               accost_button_text_style = "2";

    /**
     * These receive switches have no initializer and start null, unlike
     * message_list_has_intimacy_sort beside them, which starts at "1".
     */
    private String               message_list_receive_batch;
    /**
     * Holds "1" by default and accepts any value through its setter, but
     * getMessage_list_has_intimacy_sort returns "0" without reading this field.
     */
    private String               message_list_has_intimacy_sort = "1";

    /**
     * No initializer; getWord_limit returns null until a WordLimit is set, so callers must check
     * before reading live or other.
     */
    private WordLimit            word_limit;
    /**
     * Reached through getVideoConfigData and setVideoConfigData rather than accessors named after
     * the field, while yx_conf below uses accessors that match its name.
     */
    private VideoConfigData shengwang_conf;
    /**
     * The same type as shengwang_conf but a separate field; setting one never changes the other.
     */
    private VideoConfigData      yx_conf;
    /**
     * Defaults to "1", the FIRST_Y value, so code comparing with that constant sees a match until
     * it is replaced.
     */
    private String               first_new_charge     = "1";
    /**
     * These three receive switches start null, so equals must be called on the constant, not on
     * the field, to avoid a NullPointerException.
     */
    private String               message_push_list_receive_like;
    private String               message_list_receive_like;
    private String               message_push_list_receive_batch;
    /**
     * The unread-button group is off by default ("0"), with "3" for both show times and "5" for
     * the count; all are text and must be parsed before any comparison or timer use.
     */
    private String               next_unread_button_show = "0";
    private String next_unread_button_show_time = "3";
    private String               manual_unread_show_time = "3";
    private String               next_unread_button_show_count =
            "5";
    /**
     * Created eagerly with two preset texts, one for boy and one for girl; replacing the holder
     * drops both defaults unless the new object carries its own.
     */
    private RetractTipsDesc      retract_tips_desc = new RetractTipsDesc();
    /**
     * Both room-list switches default to "1"; the split declaration does not change the value.
     */
    private String               roomlist_show_my_family =
            "1";
    private String               roomlist_show_visit_family =
            "1";
    /**
     * Three more switches that default to "1".
     */
    private String               myroom_switch           = "1";
    private String               roomshow_message_list   = "1";
    private String               message_list_family_sign = "1";
    /**
     * Title that goes with avatar_verify_apply_desc_content below; both have Chinese defaults and
     * can be replaced independently.
     */
    private String               avatar_verify_apply_desc_title = "认证要求：";
    /**
     * Built from three numbered lines joined by "\r\n", so a view showing it must keep line
     * breaks; the leading "" adds nothing to the result. A replacement value can use any
     * separators.
     */
    private String               avatar_verify_apply_desc_content = "" +
            "1、请露出正脸和上半身，并保持猫手姿势拍照\r\n" +
            "2、请保证头像与真人认证为同一人\r\n" +
            "3、拍摄照片仅用作认证，官方将对照片保密";
    /**
     * Preset button text for the verify screen; avatar_verify_apply_desc, declared further down,
     * has no default and starts null, unlike this one.
     */
    private String               avatar_verify_apply_button = "马上认证";

    /**
     * Mixed defaults: payment_style, blog_show_type and tips_style start at "1", join_family_time
     * and video_auto_play at "0", and batch_accost_button is empty.
     */
    private String               payment_style = "1";
    private String               batch_accost_button = "";
    private String               join_family_time = "0";
    private String               blog_show_type = "1";
    private String               video_auto_play = "0";
    private String               tips_style = "1";

    /**
     * The three blog edit values have no defaults and start null; the two max values hold numbers
     * as text and need a null check before parsing.
     */
    private String               blog_comment_edit_max;
    private String               blog_publish_edit_hint;
    private String               blog_publish_edit_max;
    /**
     * Both search style codes default to "1".
     */
    private String search_style = "1";
    private String               search_city_style =
            "1";
    /**
     * Two timing values stored as text, both "2"; parse before use.
     */
    private String               avatar_stop_time = "2";
    private String               album_stop_time = "2";
    /**
     * Defaults to "0", so it is off until a value arrives.
     */
    private String               show_switch = "0";

    /**
     * Starts as an empty string, so an emptiness check is the way to tell that no id has been set.
     */
    private String               zj_app_id = "";
    private String               gdt_app_id = "YOUR_GDT_APP_ID";

    /**
     * Style codes and switches kept as text: userinfo_page_style starts at "5",
     * kits_timeout_del_time at "0", the two page styles further down at "2", and the port switches
     * at "1".
     */
    private String               userinfo_page_style = "5";
    private String               kits_timeout_del_time = "0";
    private String               accost_button_text = "搭讪";
    private String               text_accost_status = "1";
    private String               show_teenagers_model_port = "1";
    private String               show_personalized_recommend_port = "1";
    private String               search_page_style = "2";
    private String               medal_page_style = "2";
    private String               show_cupid_accost_corner = "1";
    /**
     * Computed once at construction: 24 × 60 × 60 × 1000 = 86,400,000, the number of milliseconds
     * in 24 hours, stored as the text "86400000". The L suffix makes the product a long; the value
     * would also fit in an int. Read it back with Long.parseLong.
     */
    private String               location_popup_interval_time = String.valueOf(24 * 60 * 60 * 1000L);
    /**
     * The guard dialog style starts at "1", and the two switches after it at "0".
     */
    private String               show_guard_dialog_style = "1";
    private String               show_summon_msg_notice = "0";
    private String msg_back_image_enable = "0";
    /**
     * Starts empty; parse only after checking for emptiness, since Integer.parseInt("") throws
     * NumberFormatException.
     */
    private String               game_interval_time = "";
    /**
     * A RechargeData holder with no default; first_charge_popup below uses a different type,
     * FirstChargePopupBean, so the two are not interchangeable.
     */
    private RechargeData         first_charge_new_popup;
    /**
     * Defaults to "1".
     */
    private String               live_model = "1";
    /**
     * No default; getLucky_box returns null until set.
     */
    private LuckyBox lucky_box;
    /**
     * Defaults to "1", matching FIRST_Y.
     */
    private String               first_charge = "1";
    /**
     * The only switch stored as an int, defaulting to 0. As a primitive it is never null, and a
     * JSON mapper filling it needs a numeric value, not a string such as "1".
     */
    private int                  search_enable      = 0;
    private String               quick_message = "1";
    private String               show_like_sum = "1";
    /**
     * Defaults to "2"; the next two userpage fields have no initializer and start null, while
     * userpage_show_header_nobility starts at "0".
     */
    private String userpage_video_type                  = "2";
    private String               userpage_del_num_cache;
    private String               userpage_show_nobility_arrow;
    private String               userpage_show_header_nobility = "0";
    /**
     * No default; getNew_msg_notice_color returns null until set.
     */
    private String               new_msg_notice_color;
    /**
     * No default; every field inside LuckydrawPortInfo is also null until filled.
     */
    private LuckydrawPortInfo    luckydraw_port_info;
    /**
     * Both start null; compare them from the constant side so a missing value does not throw.
     */
    private String clear_msg_mode;
    private String message_list_avatar_tag;
    /**
     * No default; PatConf itself has no defaults either, so both the holder and its fields can be
     * null.
     */
    private PatConf pat_conf;
    /**
     * These three switches start null, not "0".
     */
    private String               airdrop_play_sound;
    private String               call_no_push;
    private String               can_use_pk_sei;
    /**
     * No default; OpenPushWindow's three strings are also unset until filled.
     */
    private OpenPushWindow       open_push_window;
    /**
     * A list with no default, so it is null until assigned; an assigned list can also be empty.
     */
    private List<HomeTopFucEntity>          head_tabs;
    /**
     * No default; its class pins a serialVersionUID, unlike this outer class.
     */
    private ImgSecretaryPopupSet img_secretary_popup_set;
    /**
     * A list of strings with no default; null until assigned.
     */
    private List<String>         clear_cache_list;
    /**
     * Tab list typed with RankingListType; null until assigned.
     */
    private List<RankingListType> blog_tabs;
    /**
     * The three sign-text values start null; signtext_max_length holds a number as text and needs
     * a null check before parsing.
     */
    private String               signtext_default;
    private String               signtext_max_length;
    private String               signtext_hint_text;
    /**
     * A list of QuitPopup entries, each carrying its own type string; null until assigned.
     */
    private List<QuitPopup> quit_popup;
    private String               first_charge_popup_style;
    /**
     * The floater config object and its enable switch are separate fields, and both start null.
     */
    private NearlistFloaterConfData nearlist_floater_conf;
    private String               nearlist_floater_enable;
    /**
     * Both switches start null.
     */
    private String sm_chat_enable;
    private String sm_room_enable;
    /**
     * FirstChargePopupBean here versus RechargeData in first_charge_new_popup; the two popups are
     * stored independently.
     */
    private FirstChargePopupBean first_charge_popup;
    private String charge_popup_style;
    /**
     * Both popup switches start null.
     */
    private String               show_upavatar_popup_my;
    private String               show_upavatar_popup_cert;
    /**
     * A RedPacketOpenBean with no default.
     */
    private RedPacketOpenBean    red_packet;
    private String               filter_position_keyword;
    /**
     * Holds an UploadInfoPopupEntity, while upload_avatar_popup further down holds the different
     * UploadAvatarPopupEntity; both have interval_time and is_eject, so check the type when moving
     * code between them.
     */
    private UploadInfoPopupEntity set_user_popup;
    /**
     * Four fields share the VideoAdId type, each a separate object carrying one task_list string;
     * all start null.
     */
    private VideoAdId            video_ad_id;
    private VideoAdId            gdt_pre_ad_id;
    private VideoAdId            video_ad_id_aggregation;
    private VideoAdId            zj_pre_ad_id;
    /**
     * Three string lists with no defaults; each is null until assigned.
     */
    private List<String>         info_sort;
    private List<String>         default_avatar_key;
    private List<String>         cp_list_sort;
    /**
     * Starts null.
     */
    private String show_notice_input_plussign;
    /**
     * No default. IntimacyList sets is_show to "1" only when an instance is created, so while this
     * field is null there is no "1" to read.
     */
    private IntimacyList         intimacy_list;
    /**
     * An ExpressionConfigBean with no default.
     */
    private ExpressionConfigBean expression_conf;
    /**
     * match_avatar is a list and match_duration a numeric-looking string; both start null.
     */
    private List<String>         match_avatar;
    private String               match_duration;
    private String               gameinvitation_timeend_tips;
    /**
     * A string list with no default.
     */
    private List<String>         mix_tag_list;
    /**
     * Both friend values start null; friend_title_max holds a number as text.
     */
    private String               friend_search_hint;
    private String               friend_title_max;
    /**
     * No default; FamilyListBean's four fields are also null until filled.
     */
    private FamilyListBean       family_list;
    /**
     * A list of LocalTimePushData; null until assigned.
     */
    private List<LocalTimePushData> local_push_conf;
    /**
     * No default; MessageConf also holds a nested RingNotification that can be null on its own.
     */
    private MessageConf          message_conf;
    private String               is_show_edit_aboutme;
    private String               my_ring_tag;
    private String               my_car_tag;
    private String               top_fix;
    /**
     * Starts null.
     */
    private String pay_url;
    /**
     * Two separate emoji lists of the same element type; setting one leaves the other unchanged,
     * and both start null.
     */
    private List<EmojiFunctionBean>                  chat_emoji;
    private List<EmojiFunctionBean>                  chat_room_emoji;
    /**
     * No default; RealNameDescData's max values are strings that need parsing.
     */
    private RealNameDescData real_name_desc;
    /**
     * No default; the holder nests two more bean classes, each of which can be null.
     */
    private BlogGuideMessageConf blog_guide_message_conf;
    /**
     * A SearchConfigData and a list of SearchParameterEntity, both null until set.
     */
    private SearchConfigData     search_conf;
    private List<SearchParameterEntity> search_date;
    /**
     * No default; the holder carries three sub-configs of distinct types.
     */
    private ReleaseButtonConf    release_button_conf;
    /**
     * A list of lists. Both the outer list and any inner list can be null, so check both levels
     * before iterating.
     */
    private List<List<MeMenuBean>> my_menu_new;
    private String               show_avatar_verify_line;
    /**
     * No default here, even though SignalConfig sets start_heart_info_dialog to "1" for its own
     * instances.
     */
    private SignalConfig         signal_config;
    /**
     * No default; all five fields inside it are strings with no defaults.
     */
    private OfficialServiceChatBean official_service_chat;
    /**
     * The fields from here on, apart from the typed holders, are strings with no initializer and
     * start null.
     */
    private String               user_accost_animation;
    private String               user_accost_animation_type;
    private String               mishu_bottom_tag;
    /**
     * A list of MenuData; null until assigned.
     */
    private List<MenuData>       userchat_bottom_menu;
    private String userinfo_accost_type;
    private String               accost_push_text;
    private String               accost_text;
    private String               accost_timeout_del_status;
    private String               accost_timeout_del_time;
    private String               add_quick_message;
    private String               avatar_rotation;
    private String               avatar_verify_apply_desc;
    /**
     * A DialogButton with no default; TalkHangupRetainConf.popup_info uses the same type.
     */
    private DialogButton         avatar_verify_confirm_button;
    /**
     * No default; the popup's four strings are also unset until filled.
     */
    private BindingNumberPopup   binding_number_popup;
    private String               blog_popup;
    private String               coin_default_tab;
    private String               del_myphoto_tips_text;
    private String               del_myphoto_title_text;
    private String               emoji_type;
    /**
     * No default; its two lists reuse the nested Chat class.
     */
    private GameConf             game_conf;
    private List<String>         gif_keyword;
    private String               light_tag_album;
    private String               light_tag_blog;
    private String               light_tag_introduce;
    private String               light_tag_marriage;
    private String               msg_loading_delay;
    private String               msglist_chatroom_show;
    private String               newslist_show_message;
    private String               open_notice_subtitle;
    private String               open_notice_title;
    /**
     * No default; its two strings are unset until filled.
     */
    private PayBottomConf        pay_bottom_conf;
    /**
     * No default; its five sub-beans are each separate classes with the same three fields.
     */
    private PrivateChatIconStatusList private_chat_icon_status_list;
    private String               private_chat_out_bubble_content;
    private String               private_chat_quickaccost_show;
    private String               private_chat_treeicon_show;
    private String               quick_add_chat_word;
    /**
     * A RedPointBean with no default.
     */
    private RedPointBean         redpoint_set_list;
    private String               search_age_style;
    private String               search_education_style;
    private String               search_height_style;
    private String               search_income_style;
    private String               search_type;
    private String               search_verify_style;
    /**
     * No default; SendGiftConfig exposes three public fields instead of accessors.
     */
    private SendGiftConfig       send_gift_conf;
    private String               set_remark_show;
    /**
     * No default, although SettingFloatItem gives its own fields defaults.
     */
    private SettingFloatItem     setting_float_item;
    private String               show_certification_center;
    private String               show_chat_chatterbox_icon;
    private String               show_chat_gallery_icon;
    private String               show_chat_game_icon;
    private String               show_chat_info_card;
    private String               show_chat_position;
    private String               show_family_apply_reason;
    private String               show_family_not_disturb;
    private String               show_family_not_disturb_user;
    private String               show_list_heart_level;
    private String               show_message_redbag;
    private String               show_my_avatar_verify;
    private String               show_my_avatar_verify_text;
    private String               show_push_blog_location;
    private String               show_push_blog_voice;
    private String               show_signin_entrance;
    private String               show_sync_to_blog;
    private String               show_sync_to_blog_limit;
    private String               signsound_checking_notice;
    private String               signsound_title;
    /**
     * No default; its switch value is stored under a field named switchX.
     */
    private TalkHangupRetainConf talk_hangup_retain_conf;
    /**
     * A TaskRewardBean with no default.
     */
    private TaskRewardBean       task_reward;
    private String               transfer_family;
    /**
     * Holds an UploadAvatarPopupEntity, which pins its own serialVersionUID.
     */
    private UploadAvatarPopupEntity upload_avatar_popup;
    private String               use_origin_pk_logic;
    private String               user_open_notice_num;
    private String               userpage_cert_style;
    private String               watch_help_url;
    private String               wechat_official_account_ercode;
    private String               weibo_page_url;

    /**
     * Getters from here on return the stored field as it is, with no parsing, trimming or
     * fallback; a null field comes back null and a default comes back as its literal text.
     */
    public String getAbnormal_hang_up_toast() {
        return abnormal_hang_up_toast;
    }

    public String getAccost_button_text() {
        return accost_button_text;
    }

    public String getAccost_button_text_style() {
        return accost_button_text_style;
    }

    public String getAccost_change_status() {
        return accost_change_status;
    }

    /**
     * Returns the field declared just below; it has no initializer, so this returns null until
     * setAccost_config is called or the field is otherwise filled.
     */
    public AccostConfig getAccost_config() {
        return accost_config;
    }

    /**
     * Declared among the methods; Java does not tie a field's use to its position, and with no
     * initializer it starts null.
     */
    private AccostConfig accost_config;

    /**
     * Three heart counts kept as strings with no defaults, so each can be null; parse before doing
     * arithmetic, and check for null first.
     */
    public static class AccostConfig implements Serializable{
        private String   accost_heart_add_num;
        private String   accost_heart_default_num;
        private String   accost_heart_max_num;

        public String getAccost_heart_add_num() {
            return accost_heart_add_num;
        }

        public String getAccost_heart_default_num() {
            return accost_heart_default_num;
        }

        public String getAccost_heart_max_num() {
            return accost_heart_max_num;
        }

        public void setAccost_heart_add_num(String accost_heart_add_num) {
            this.accost_heart_add_num = accost_heart_add_num;
        }

        public void setAccost_heart_default_num(String accost_heart_default_num) {
            this.accost_heart_default_num = accost_heart_default_num;
        }

        public void setAccost_heart_max_num(String accost_heart_max_num) {
            this.accost_heart_max_num = accost_heart_max_num;
        }
    }

    public String getAccost_push_text() {
        return accost_push_text;
    }

    public String getAccost_text() {
        return accost_text;
    }

    public String getAccost_timeout_del_status() {
        return accost_timeout_del_status;
    }

    public String getAccost_timeout_del_time() {
        return accost_timeout_del_time;
    }

    /**
     * Returns the list reference itself, which can be null; changes made through it alter this
     * bean.
     */
    public List<String> getAd_ban_platform() {
        return ad_ban_platform;
    }

    public String getAd_init_pre() {
        return ad_init_pre;
    }

    public String getAd_repeat_max_count() {
        return ad_repeat_max_count;
    }

    public String getAdd_quick_message() {
        return add_quick_message;
    }

    public String getAirdrop_play_sound() {
        return airdrop_play_sound;
    }

    public String getAlbum_stop_time() {
        return album_stop_time;
    }

    public String getAnchor_join_zego() {
        return anchor_join_zego;
    }

    public AvatarUploadTipsBean getAvatar_alert() {
        return avatar_alert;
    }

    /**
     * Returns the list created at construction unless a setter replaced it, so an untouched bean
     * returns an empty list, not null.
     */
    public List<AvatarShowBean> getAvatar_frame_show_list() {
        return avatar_frame_show_list;
    }

    public String getAvatar_rotation() {
        return avatar_rotation;
    }

    public String getAvatar_stop_time() {
        return avatar_stop_time;
    }

    public String getAvatar_verify_apply_button() {
        return avatar_verify_apply_button;
    }

    public String getAvatar_verify_apply_desc() {
        return avatar_verify_apply_desc;
    }

    public String getAvatar_verify_apply_desc_content() {
        return avatar_verify_apply_desc_content;
    }

    public String getAvatar_verify_apply_desc_title() {
        return avatar_verify_apply_desc_title;
    }

    public DialogButton getAvatar_verify_confirm_button() {
        return avatar_verify_confirm_button;
    }

    public String getBatch_accost_button() {
        return batch_accost_button;
    }

    public BindingNumberPopup getBinding_number_popup() {
        return binding_number_popup;
    }

    public String getBlacklist_tips() {
        return blacklist_tips;
    }

    public String getBlog_comment_edit_max() {
        return blog_comment_edit_max;
    }

    public BlogGuideMessageConf getBlog_guide_message_conf() {
        return blog_guide_message_conf;
    }

    public String getBlog_popup() {
        return blog_popup;
    }

    public String getBlog_publish_edit_hint() {
        return blog_publish_edit_hint;
    }

    public String getBlog_publish_edit_max() {
        return blog_publish_edit_max;
    }

    public String getBlog_show_type() {
        return blog_show_type;
    }

    public List<RankingListType> getBlog_tabs() {
        return blog_tabs;
    }

    /**
     * Returns the shared CallConfig object; changing its fields through this reference changes
     * them for every reader of this bean.
     */
    public CallConfig getCall_config() {
        return call_config;
    }

    public String getCall_no_push() {
        return call_no_push;
    }

    public String getCall_pullup() {
        return call_pullup;
    }

    public String getCan_use_pk_sei() { return can_use_pk_sei; }

    public String getCard_show_search() {
        return card_show_search;
    }

    public String getCharge_popup_style() {
        return charge_popup_style;
    }

    public List<EmojiFunctionBean> getChat_emoji() {
        return chat_emoji;
    }

    public String getChat_history_enter() {
        return chat_history_enter;
    }

    public String getChat_list_title() {
        return chat_list_title;
    }

    public List<EmojiFunctionBean> getChat_room_emoji() {
        return chat_room_emoji;
    }

    public String getChat_setting_intimacy_name() {
        return chat_setting_intimacy_name;
    }

    public String getChat_signsound_autoplay() {
        return chat_signsound_autoplay;
    }

    public List<String> getClear_cache_list() {
        return clear_cache_list;
    }

    public String getClear_msg_mode() {
        return clear_msg_mode;
    }

    public String getCoin_default_tab() {
        return coin_default_tab;
    }

    public List<String> getCp_list_sort() {
        return cp_list_sort;
    }

    public List<String> getDefault_avatar_key() {
        return default_avatar_key;
    }

    public String getDel_myphoto_tips_text() {
        return del_myphoto_tips_text;
    }

    public String getDel_myphoto_title_text() {
        return del_myphoto_title_text;
    }

    public DiscoverClickConfBean getDiscover_click_conf() {
        return discover_click_conf;
    }

    public String getEmoji_type() {
        return emoji_type;
    }

    public ExpressionConfigBean getExpression_conf() {
        return expression_conf;
    }

    public FamilyListBean getFamily_list() {
        return family_list;
    }

    public String getFamily_list_title() {
        return family_list_title;
    }

    public String getFilter_position_keyword() {
        return filter_position_keyword;
    }

    public String getFirst_charge() {
        return first_charge;
    }

    public RechargeData getFirst_charge_new_popup() {
        return first_charge_new_popup;
    }

    public FirstChargePopupBean getFirst_charge_popup() {
        return first_charge_popup;
    }

    public String getFirst_charge_popup_style() {
        return first_charge_popup_style;
    }

    public String getFirst_new_charge() {
        return first_new_charge;
    }

    public String getFold_screen() {
        return fold_screen;
    }

    public String getFriend_search_hint() {
        return friend_search_hint;
    }

    public String getFriend_title_max() {
        return friend_title_max;
    }

    public GameConf getGame_conf() {
        return game_conf;
    }

    public String getGame_interval_time() {
        return game_interval_time;
    }

    public String getGameinvitation_timeend_tips() {
        return gameinvitation_timeend_tips;
    }

    public String getGdt_app_id() {
        return gdt_app_id;
    }

    public VideoAdId getGdt_pre_ad_id() {
        return gdt_pre_ad_id;
    }

    public List<String> getGif_keyword() {
        return gif_keyword;
    }

    /**
     * The field is gift_page_style, but this accessor is named getGiftPageStyle.
     */
    public GiftPageStyle getGiftPageStyle() {
        return gift_page_style;
    }

    public String getGift_anim_download() {
        return gift_anim_download;
    }

    public String getHang_up_on_toast() {
        return hang_up_on_toast;
    }

    public List<HomeTopFucEntity> getHead_tabs() {
        return head_tabs;
    }

    public String getHuhun_cache() {
        return huhun_cache;
    }

    public ImgSecretaryPopupSet getImg_secretary_popup_set() {
        return img_secretary_popup_set;
    }

    public List<String> getInfo_sort() {
        return info_sort;
    }

    public IntimacyList getIntimacy_list() {
        return intimacy_list;
    }

    public String getIs_show_edit_aboutme() {
        return is_show_edit_aboutme;
    }

    public String getJoin_family_time() {
        return join_family_time;
    }

    public String getKits_timeout_del_time() {
        return kits_timeout_del_time;
    }

    public String getLight_flash() {
        return light_flash;
    }

    public String getLight_tag_album() {
        return light_tag_album;
    }

    public String getLight_tag_blog() {
        return light_tag_blog;
    }

    public String getLight_tag_introduce() {
        return light_tag_introduce;
    }

    public String getLight_tag_marriage() {
        return light_tag_marriage;
    }

    public String getLive_join_tips() {
        return live_join_tips;
    }

    public String getLive_model() {
        return live_model;
    }

    public String getLive_room_adapter_optimize() {
        return live_room_adapter_optimize;
    }

    public List<LocalTimePushData> getLocal_push_conf() {
        return local_push_conf;
    }

    /**
     * Returns "86400000" unless replaced, which is the text form of a long, not a number.
     */
    public String getLocation_popup_interval_time() {
        return location_popup_interval_time;
    }

    public LuckyBox getLucky_box() {
        return lucky_box;
    }

    public LuckydrawPortInfo getLuckydraw_port_info() {
        return luckydraw_port_info;
    }

    public String getMain_tab_header_info() {
        return main_tab_header_info;
    }

    public String getManual_unread_show_time() {
        return manual_unread_show_time;
    }

    public List<String> getMatch_avatar() {
        return match_avatar;
    }

    public String getMatch_duration() {
        return match_duration;
    }

    public String getMe_payment_badge() {
        return me_payment_badge;
    }

    public String getMe_tab_cp_badge() {
        return me_tab_cp_badge;
    }

    public String getMe_tab_guard_badge() {
        return me_tab_guard_badge;
    }

    public String getMe_tab_payment_badge() {
        return me_tab_payment_badge;
    }

    public String getMedal_page_style() {
        return medal_page_style;
    }

    public MessageConf getMessage_conf() {
        return message_conf;
    }

    public String getMessage_list_avatar_tag() {
        return message_list_avatar_tag;
    }

    public String getMessage_list_family_sign() {
        return message_list_family_sign;
    }

    // Always reports the sort as disabled, whatever the server sent
    public String getMessage_list_has_intimacy_sort() {
        // The message_list_has_intimacy_sort field is never read here.
        return "0";
    }

    public String getMessage_list_receive_batch() {
        return message_list_receive_batch;
    }

    public String getMessage_list_receive_like() {
        return message_list_receive_like;
    }

    public String getMessage_push_list_receive_batch() {
        return message_push_list_receive_batch;
    }

    public String getMessage_push_list_receive_like() {
        return message_push_list_receive_like;
    }

    public String getMessage_search() {
        return message_search;
    }

    public String getMishu_bottom_tag() {
        return mishu_bottom_tag;
    }

    public List<String> getMix_tag_list() {
        return mix_tag_list;
    }

    public String getMsg_back_image_enable() {
        return msg_back_image_enable;
    }

    public String getMsg_loading_delay() {
        return msg_loading_delay;
    }

    public String getMsglist_chatroom_show() {
        return msglist_chatroom_show;
    }

    public String getMy_car_tag() {
        return my_car_tag;
    }

    public List<List<MeMenuBean>> getMy_menu_new() {
        return my_menu_new;
    }

    public String getMy_ring_tag() {
        return my_ring_tag;
    }

    public String getMyroom_switch() {
        return myroom_switch;
    }

    public String getNear_looper_time() {
        return near_looper_time;
    }

    public String getNear_search_text() {
        return near_search_text;
    }

    public NearlistFloaterConfData getNearlist_floater_conf() {
        return nearlist_floater_conf;
    }

    public String getNearlist_floater_enable() {
        return nearlist_floater_enable;
    }

    public String getNew_msg_notice_color() {
        return new_msg_notice_color;
    }

    public String getNewslist_show_message() {
        return newslist_show_message;
    }

    public String getNext_unread_button_show() {
        return next_unread_button_show;
    }

    public String getNext_unread_button_show_count() {
        return next_unread_button_show_count;
    }

    public String getNext_unread_button_show_time() {
        return next_unread_button_show_time;
    }

    public String getNot_Installed_wx_toast() {
        return not_Installed_wx_toast;
    }

    public String getNot_installed_zfb_toast() {
        return not_installed_zfb_toast;
    }

    public OffSiteConf getOff_site_conf() {
        return off_site_conf;
    }

    public OfficialServiceChatBean getOfficial_service_chat() {
        return official_service_chat;
    }

    public String getOpen_notice_subtitle() {
        return open_notice_subtitle;
    }

    public String getOpen_notice_title() {
        return open_notice_title;
    }

    public OpenPushWindow getOpen_push_window() {
        return open_push_window;
    }

    public String getOptimize_count() {
        return optimize_count;
    }

    public PatConf getPat_conf() {
        return pat_conf;
    }

    public PayBottomConf getPay_bottom_conf() {
        return pay_bottom_conf;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getPayment_style() {
        return payment_style;
    }

    public PermissionDialogBean getPermission_dialog() {
        return permission_dialog;
    }

    public String getPic_check_text() {
        return pic_check_text;
    }

    public PrivateChatIconStatusList getPrivate_chat_icon_status_list() {
        return private_chat_icon_status_list;
    }

    public String getPrivate_chat_out_bubble_content() {
        return private_chat_out_bubble_content;
    }

    public String getPrivate_chat_quickaccost_show() {
        return private_chat_quickaccost_show;
    }

    public String getPrivate_chat_treeicon_show() {
        return private_chat_treeicon_show;
    }

    public String getQuick_add_chat_word() {
        return quick_add_chat_word;
    }

    public String getQuick_message() {
        return quick_message;
    }

    public List<QuitPopup> getQuit_popup() {
        return quit_popup;
    }

    public RealNameDescData getReal_name_desc() {
        return real_name_desc;
    }

    public RedPacketOpenBean getRed_packet() {
        return red_packet;
    }

    public RedPointBean getRedpoint_set_list() {
        return redpoint_set_list;
    }

    public ReleaseButtonConf getRelease_button_conf() {
        return release_button_conf;
    }

    public RetractTipsDesc getRetract_tips_desc() {
        return retract_tips_desc;
    }

    public String getRoomlist_show_my_family() {
        return roomlist_show_my_family;
    }

    public String getRoomlist_show_visit_family() {
        return roomlist_show_visit_family;
    }

    public String getRoomshow_message_list() {
        return roomshow_message_list;
    }

    public String getSearch_age_style() {
        return search_age_style;
    }

    public String getSearch_city_style() {
        return search_city_style;
    }

    public SearchConfigData getSearch_conf() {
        return search_conf;
    }

    public List<SearchParameterEntity> getSearch_date() {
        return search_date;
    }

    public String getSearch_education_style() {
        return search_education_style;
    }

    /**
     * Returns a primitive int, so there is no null case; 0 is both the default and a possible real
     * value.
     */
    public int getSearch_enable() {
        return search_enable;
    }

    public String getSearch_height_style() {
        return search_height_style;
    }

    public String getSearch_income_style() {
        return search_income_style;
    }

    public String getSearch_intimacy_name() {
        return search_intimacy_name;
    }

    public String getSearch_page_style() {
        return search_page_style;
    }

    public String getSearch_style() {
        return search_style;
    }

    public String getSearch_type() {
        return search_type;
    }

    public String getSearch_verify_style() {
        return search_verify_style;
    }

    public String getSelect_photo_album_tips() {
        return select_photo_album_tips;
    }

    public String getSelect_photo_chat_tips() {
        return select_photo_chat_tips;
    }

    public SendGiftConfig getSend_gift_conf() {
        return send_gift_conf;
    }

    public String getSet_remark_show() {
        return set_remark_show;
    }

    public UploadInfoPopupEntity getSet_user_popup() {
        return set_user_popup;
    }

    public SettingFloatItem getSetting_float_item() {
        return setting_float_item;
    }

    public String getShow_avatar_verify_line() {
        return show_avatar_verify_line;
    }

    public String getShow_certification_center() {
        return show_certification_center;
    }

    public String getShow_chat_chatterbox_icon() {
        return show_chat_chatterbox_icon;
    }

    public String getShow_chat_gallery_icon() {
        return show_chat_gallery_icon;
    }

    public String getShow_chat_game_icon() {
        return show_chat_game_icon;
    }

    public String getShow_chat_info_card() {
        return show_chat_info_card;
    }

    public String getShow_chat_position() {
        return show_chat_position;
    }

    public String getShow_cupid_accost_corner() {
        return show_cupid_accost_corner;
    }

    public String getShow_family_apply_reason() {
        return show_family_apply_reason;
    }

    public String getShow_family_not_disturb() {
        return show_family_not_disturb;
    }

    public String getShow_family_not_disturb_user() {
        return show_family_not_disturb_user;
    }

    /**
     * Returns the raw text, which is a decimal by default.
     */
    public String getShow_gift_combo_time() {
        return show_gift_combo_time;
    }

    public String getShow_guard_dialog_style() {
        return show_guard_dialog_style;
    }

    public String getShow_like_sum() {
        return show_like_sum;
    }

    public String getShow_list_heart() {
        return show_list_heart;
    }

    public String getShow_list_heart_level() {
        return show_list_heart_level;
    }

    public String getShow_message_redbag() {
        return show_message_redbag;
    }

    public String getShow_my_avatar_verify() {
        return show_my_avatar_verify;
    }

    public String getShow_my_avatar_verify_text() {
        return show_my_avatar_verify_text;
    }

    public String getShow_notice_input_plussign() {
        return show_notice_input_plussign;
    }

    public String getShow_personalized_recommend_port() {
        return show_personalized_recommend_port;
    }

    public String getShow_point_in_chat_right() {
        return show_point_in_chat_right;
    }

    public String getShow_point_search_msg() {
        return show_point_search_msg;
    }

    public String getShow_point_set_back_mage() {
        return show_point_set_back_mage;
    }

    public String getShow_push_blog_location() {
        return show_push_blog_location;
    }

    public String getShow_push_blog_voice() {
        return show_push_blog_voice;
    }

    public String getShow_signin_entrance() {
        return show_signin_entrance;
    }

    public String getShow_summon_msg_notice() {
        return show_summon_msg_notice;
    }

    public String getShow_switch() {
        return show_switch;
    }

    public String getShow_sync_to_blog() {
        return show_sync_to_blog;
    }

    public String getShow_sync_to_blog_limit() {
        return show_sync_to_blog_limit;
    }

    public String getShow_teenagers_model_port() {
        return show_teenagers_model_port;
    }

    public String getShow_upavatar_popup_cert() {
        return show_upavatar_popup_cert;
    }

    public String getShow_upavatar_popup_my() {
        return show_upavatar_popup_my;
    }

    public SignalConfig getSignal_config() {
        return signal_config;
    }

    public String getSignsound_checking_notice() {
        return signsound_checking_notice;
    }

    public String getSignsound_tips() {
        return signsound_tips;
    }

    public String getSignsound_tips_sub_title() {
        return signsound_tips_sub_title;
    }

    public String getSignsound_tips_title() {
        return signsound_tips_title;
    }

    public String getSignsound_title() {
        return signsound_title;
    }

    public String getSigntext_default() {
        return signtext_default;
    }

    public String getSigntext_hint_text() {
        return signtext_hint_text;
    }

    public String getSigntext_max_length() {
        return signtext_max_length;
    }

    public String getSm_chat_enable() {
        return sm_chat_enable;
    }

    public String getSm_room_enable() {
        return sm_room_enable;
    }

    public String getSound_count_down() {
        return sound_count_down;
    }

    public String getSound_mode() {
        return sound_mode;
    }

    public SoundTranslateConf getSound_translate_conf() {
        return sound_translate_conf;
    }

    public String getStory_key() {
        return story_key;
    }

    public String getTab_message_header() {
        return tab_message_header;
    }

    public TalkHangupRetainConf getTalk_hangup_retain_conf() {
        return talk_hangup_retain_conf;
    }

    public TaskRewardBean getTask_reward() {
        return task_reward;
    }

    public String getText_accost_status() {
        return text_accost_status;
    }

    public String getTips_style() {
        return tips_style;
    }

    public String getTitle_intimacy_list() {
        return title_intimacy_list;
    }

    public String getTop_fix() {
        return top_fix;
    }

    public String getTransfer_family() {
        return transfer_family;
    }

    public UploadAvatarPopupEntity getUpload_avatar_popup() {
        return upload_avatar_popup;
    }

    public String getUse_h_m() {
        return use_h_m;
    }

    public String getUse_match_ui() {
        return use_match_ui;
    }

    public String getUse_origin_pk_logic() {
        return use_origin_pk_logic;
    }

    public String getUser_accost_animation() {
        return user_accost_animation;
    }

    public String getUser_accost_animation_type() {
        return user_accost_animation_type;
    }

    public String getUser_native_real_man() {
        return user_native_real_man;
    }

    public String getUser_open_notice_num() {
        return user_open_notice_num;
    }

    public List<MenuData> getUserchat_bottom_menu() {
        return userchat_bottom_menu;
    }

    public String getUserinfo_accost_type() {
        return userinfo_accost_type;
    }

    public String getUserinfo_buy_nobility_desc() {
        return userinfo_buy_nobility_desc;
    }

    public String getUserinfo_page_style() {
        return userinfo_page_style;
    }

    public String getUserpage_cert_style() {
        return userpage_cert_style;
    }

    public String getUserpage_del_num_cache() {
        return userpage_del_num_cache;
    }

    public String getUserpage_show_header_nobility() {
        return userpage_show_header_nobility;
    }

    public String getUserpage_show_nobility_arrow() {
        return userpage_show_nobility_arrow;
    }

    public String getUserpage_video_type() {
        return userpage_video_type;
    }

    /**
     * Returns shengwang_conf; there is no getShengwang_conf.
     */
    public VideoConfigData getVideoConfigData() {
        return shengwang_conf;
    }

    public VideoAdId getVideo_ad_id() {
        return video_ad_id;
    }

    public VideoAdId getVideo_ad_id_aggregation() {
        return video_ad_id_aggregation;
    }

    public String getVideo_auto_play() {
        return video_auto_play;
    }

    public String getVisit_family_image() {
        return visit_family_image;
    }

    public String getVisit_family_label() {
        return visit_family_label;
    }

    public String getWaiting_btn_show_audio() {
        return waiting_btn_show_audio;
    }

    public String getWaiting_btn_show_video() {
        return waiting_btn_show_video;
    }

    public String getWatch_help_url() {
        return watch_help_url;
    }

    public String getWechat_official_account_ercode() {
        return wechat_official_account_ercode;
    }

    public String getWeibo_page_url() {
        return weibo_page_url;
    }

    public WordLimit getWord_limit() {
        return word_limit;
    }

    public VideoConfigData getYx_conf() {
        return yx_conf;
    }

    public String getZj_app_id() {
        return zj_app_id;
    }

    public VideoAdId getZj_pre_ad_id() {
        return zj_pre_ad_id;
    }

    /**
     * Setters from here on assign without checks; null is accepted and replaces any default, after
     * which the matching getter returns null.
     */
    public void setAbnormal_hang_up_toast(String abnormal_hang_up_toast) {
        this.abnormal_hang_up_toast = abnormal_hang_up_toast;
    }

    public void setAccost_button_text(String accost_button_text) {
        this.accost_button_text = accost_button_text;
    }

    public void setAccost_button_text_style(String accost_button_text_style) {
        this.accost_button_text_style = accost_button_text_style;
    }

    public void setAccost_change_status(String accost_change_status) {
        this.accost_change_status = accost_change_status;
    }

    /**
     * Stores the given object itself, so later changes the caller makes to it show through
     * getAccost_config.
     */
    public void setAccost_config(AccostConfig accost_config) {
        this.accost_config = accost_config;
    }

    public void setAccost_push_text(String accost_push_text) {
        this.accost_push_text = accost_push_text;
    }

    public void setAccost_text(String accost_text) {
        this.accost_text = accost_text;
    }

    public void setAccost_timeout_del_status(String accost_timeout_del_status) {
        this.accost_timeout_del_status = accost_timeout_del_status;
    }

    public void setAccost_timeout_del_time(String accost_timeout_del_time) {
        this.accost_timeout_del_time = accost_timeout_del_time;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through the getter.
     */
    public void setAd_ban_platform(List<String> ad_ban_platform) {
        this.ad_ban_platform = ad_ban_platform;
    }

    public void setAd_init_pre(String ad_init_pre) {
        this.ad_init_pre = ad_init_pre;
    }

    public void setAd_repeat_max_count(String ad_repeat_max_count) {
        this.ad_repeat_max_count = ad_repeat_max_count;
    }

    public void setAdd_quick_message(String add_quick_message) {
        this.add_quick_message = add_quick_message;
    }

    public void setAirdrop_play_sound(String airdrop_play_sound) {
        this.airdrop_play_sound = airdrop_play_sound;
    }

    public void setAlbum_stop_time(String album_stop_time) {
        this.album_stop_time = album_stop_time;
    }

    public void setAnchor_join_zego(String anchor_join_zego) {
        this.anchor_join_zego = anchor_join_zego;
    }

    public void setAvatar_alert(AvatarUploadTipsBean avatar_alert) {
        this.avatar_alert = avatar_alert;
    }

    /**
     * Replaces the empty list created at construction; passing null makes the getter return null
     * from then on.
     */
    public void setAvatar_frame_show_list(List<AvatarShowBean> avatar_frame_show_list) {
        this.avatar_frame_show_list = avatar_frame_show_list;
    }

    public void setAvatar_rotation(String avatar_rotation) {
        this.avatar_rotation = avatar_rotation;
    }

    public void setAvatar_stop_time(String avatar_stop_time) {
        this.avatar_stop_time = avatar_stop_time;
    }

    public void setAvatar_verify_apply_button(String avatar_verify_apply_button) {
        this.avatar_verify_apply_button = avatar_verify_apply_button;
    }

    public void setAvatar_verify_apply_desc(String avatar_verify_apply_desc) {
        this.avatar_verify_apply_desc = avatar_verify_apply_desc;
    }

    public void setAvatar_verify_apply_desc_content(String avatar_verify_apply_desc_content) {
        this.avatar_verify_apply_desc_content = avatar_verify_apply_desc_content;
    }

    public void setAvatar_verify_apply_desc_title(String avatar_verify_apply_desc_title) {
        this.avatar_verify_apply_desc_title = avatar_verify_apply_desc_title;
    }

    public void setAvatar_verify_confirm_button(DialogButton avatar_verify_confirm_button) {
        this.avatar_verify_confirm_button = avatar_verify_confirm_button;
    }

    public void setBatch_accost_button(String batch_accost_button) {
        this.batch_accost_button = batch_accost_button;
    }

    public void setBinding_number_popup(BindingNumberPopup binding_number_popup) {
        this.binding_number_popup = binding_number_popup;
    }

    public void setBlacklist_tips(String blacklist_tips) {
        this.blacklist_tips = blacklist_tips;
    }

    public void setBlog_comment_edit_max(String blog_comment_edit_max) {
        this.blog_comment_edit_max = blog_comment_edit_max;
    }

    public void setBlog_guide_message_conf(BlogGuideMessageConf blog_guide_message_conf) {
        this.blog_guide_message_conf = blog_guide_message_conf;
    }

    public void setBlog_popup(String blog_popup) {
        this.blog_popup = blog_popup;
    }

    public void setBlog_publish_edit_hint(String blog_publish_edit_hint) {
        this.blog_publish_edit_hint = blog_publish_edit_hint;
    }

    public void setBlog_publish_edit_max(String blog_publish_edit_max) {
        this.blog_publish_edit_max = blog_publish_edit_max;
    }

    public void setBlog_show_type(String blog_show_type) {
        this.blog_show_type = blog_show_type;
    }

    public void setBlog_tabs(List<RankingListType> blog_tabs) {
        this.blog_tabs = blog_tabs;
    }

    /**
     * Replaces the CallConfig created at construction, so the defaults built into that instance
     * are lost unless the new object carries them.
     */
    public void setCall_config(CallConfig call_config) {
        this.call_config = call_config;
    }

    public void setCall_no_push(String call_no_push) {
        this.call_no_push = call_no_push;
    }

    public void setCall_pullup(String call_pullup) {
        this.call_pullup = call_pullup;
    }

    public void setCan_use_pk_sei(String can_use_pk_sei) {
        this.can_use_pk_sei = can_use_pk_sei;
    }

    public void setCard_show_search(String card_show_search) {
        this.card_show_search = card_show_search;
    }

    public void setCharge_popup_style(String charge_popup_style) {
        this.charge_popup_style = charge_popup_style;
    }

    public void setChat_emoji(List<EmojiFunctionBean> chat_emoji) {
        this.chat_emoji = chat_emoji;
    }

    public void setChat_history_enter(String chat_history_enter) {
        this.chat_history_enter = chat_history_enter;
    }

    public void setChat_list_title(String chat_list_title) {
        this.chat_list_title = chat_list_title;
    }

    public void setChat_room_emoji(List<EmojiFunctionBean> chat_room_emoji) {
        this.chat_room_emoji = chat_room_emoji;
    }

    public void setChat_setting_intimacy_name(String chat_setting_intimacy_name) {
        this.chat_setting_intimacy_name = chat_setting_intimacy_name;
    }

    public void setChat_signsound_autoplay(String chat_signsound_autoplay) {
        this.chat_signsound_autoplay = chat_signsound_autoplay;
    }

    public void setClear_cache_list(List<String> clear_cache_list) {
        this.clear_cache_list = clear_cache_list;
    }

    public void setClear_msg_mode(String clear_msg_mode) {
        this.clear_msg_mode = clear_msg_mode;
    }

    public void setCoin_default_tab(String coin_default_tab) {
        this.coin_default_tab = coin_default_tab;
    }

    public void setCp_list_sort(List<String> cp_list_sort) {
        this.cp_list_sort = cp_list_sort;
    }

    public void setDefault_avatar_key(List<String> default_avatar_key) {
        this.default_avatar_key = default_avatar_key;
    }

    public void setDel_myphoto_tips_text(String del_myphoto_tips_text) {
        this.del_myphoto_tips_text = del_myphoto_tips_text;
    }

    public void setDel_myphoto_title_text(String del_myphoto_title_text) {
        this.del_myphoto_title_text = del_myphoto_title_text;
    }

    public void setDiscover_click_conf(DiscoverClickConfBean discover_click_conf) {
        this.discover_click_conf = discover_click_conf;
    }

    public void setEmoji_type(String emoji_type) {
        this.emoji_type = emoji_type;
    }

    public void setExpression_conf(ExpressionConfigBean expression_conf) {
        this.expression_conf = expression_conf;
    }

    public void setFamily_list(FamilyListBean family_list) {
        this.family_list = family_list;
    }

    public void setFamily_list_title(String family_list_title) {
        this.family_list_title = family_list_title;
    }

    public void setFilter_position_keyword(String filter_position_keyword) {
        this.filter_position_keyword = filter_position_keyword;
    }

    public void setFirst_charge(String first_charge) {
        this.first_charge = first_charge;
    }

    public void setFirst_charge_new_popup(RechargeData first_charge_new_popup) {
        this.first_charge_new_popup = first_charge_new_popup;
    }

    public void setFirst_charge_popup(FirstChargePopupBean first_charge_popup) {
        this.first_charge_popup = first_charge_popup;
    }

    public void setFirst_charge_popup_style(String first_charge_popup_style) {
        this.first_charge_popup_style = first_charge_popup_style;
    }

    public void setFirst_new_charge(String first_new_charge) {
        this.first_new_charge = first_new_charge;
    }

    public void setFold_screen(String fold_screen) {
        this.fold_screen = fold_screen;
    }

    public void setFriend_search_hint(String friend_search_hint) {
        this.friend_search_hint = friend_search_hint;
    }

    public void setFriend_title_max(String friend_title_max) {
        this.friend_title_max = friend_title_max;
    }

    public void setGame_conf(GameConf game_conf) {
        this.game_conf = game_conf;
    }

    public void setGame_interval_time(String game_interval_time) {
        this.game_interval_time = game_interval_time;
    }

    public void setGameinvitation_timeend_tips(String gameinvitation_timeend_tips) {
        this.gameinvitation_timeend_tips = gameinvitation_timeend_tips;
    }

    public void setGdt_app_id(String gdt_app_id) {
        this.gdt_app_id = gdt_app_id;
    }

    public void setGdt_pre_ad_id(VideoAdId gdt_pre_ad_id) {
        this.gdt_pre_ad_id = gdt_pre_ad_id;
    }

    public void setGif_keyword(List<String> gif_keyword) {
        this.gif_keyword = gif_keyword;
    }

    /**
     * Sets gift_page_style; the name does not follow the field name.
     */
    public void setGiftPageStyle(GiftPageStyle gift_page_style) {
        this.gift_page_style = gift_page_style;
    }

    public void setGift_anim_download(String gift_anim_download) {
        this.gift_anim_download = gift_anim_download;
    }

    public void setHang_up_on_toast(String hang_up_on_toast) {
        this.hang_up_on_toast = hang_up_on_toast;
    }

    public void setHead_tabs(List<HomeTopFucEntity> head_tabs) {
        this.head_tabs = head_tabs;
    }

    public void setHuhun_cache(String huhun_cache) {
        this.huhun_cache = huhun_cache;
    }

    public void setImg_secretary_popup_set(ImgSecretaryPopupSet img_secretary_popup_set) {
        this.img_secretary_popup_set = img_secretary_popup_set;
    }

    public void setInfo_sort(List<String> info_sort) {
        this.info_sort = info_sort;
    }

    public void setIntimacy_list(IntimacyList intimacy_list) {
        this.intimacy_list = intimacy_list;
    }

    public void setIs_show_edit_aboutme(String is_show_edit_aboutme) {
        this.is_show_edit_aboutme = is_show_edit_aboutme;
    }

    public void setJoin_family_time(String join_family_time) {
        this.join_family_time = join_family_time;
    }

    public void setKits_timeout_del_time(String kits_timeout_del_time) {
        this.kits_timeout_del_time = kits_timeout_del_time;
    }

    public void setLight_flash(String light_flash) {
        this.light_flash = light_flash;
    }

    public void setLight_tag_album(String light_tag_album) {
        this.light_tag_album = light_tag_album;
    }

    public void setLight_tag_blog(String light_tag_blog) {
        this.light_tag_blog = light_tag_blog;
    }

    public void setLight_tag_introduce(String light_tag_introduce) {
        this.light_tag_introduce = light_tag_introduce;
    }

    public void setLight_tag_marriage(String light_tag_marriage) {
        this.light_tag_marriage = light_tag_marriage;
    }

    public void setLive_join_tips(String live_join_tips) {
        this.live_join_tips = live_join_tips;
    }

    public void setLive_model(String live_model) {
        this.live_model = live_model;
    }

    public void setLive_room_adapter_optimize(String live_room_adapter_optimize) {
        this.live_room_adapter_optimize = live_room_adapter_optimize;
    }

    public void setLocal_push_conf(List<LocalTimePushData> local_push_conf) {
        this.local_push_conf = local_push_conf;
    }

    /**
     * Stores the text as given, without checking that it parses as a number.
     */
    public void setLocation_popup_interval_time(String location_popup_interval_time) {
        this.location_popup_interval_time = location_popup_interval_time;
    }

    public void setLucky_box(LuckyBox lucky_box) {
        this.lucky_box = lucky_box;
    }

    public void setLuckydraw_port_info(LuckydrawPortInfo luckydraw_port_info) {
        this.luckydraw_port_info = luckydraw_port_info;
    }

    public void setMain_tab_header_info(String main_tab_header_info) {
        this.main_tab_header_info = main_tab_header_info;
    }

    public void setManual_unread_show_time(String manual_unread_show_time) {
        this.manual_unread_show_time = manual_unread_show_time;
    }

    public void setMatch_avatar(List<String> match_avatar) {
        this.match_avatar = match_avatar;
    }

    public void setMatch_duration(String match_duration) {
        this.match_duration = match_duration;
    }

    public void setMe_payment_badge(String me_payment_badge) {
        this.me_payment_badge = me_payment_badge;
    }

    public void setMe_tab_cp_badge(String me_tab_cp_badge) {
        this.me_tab_cp_badge = me_tab_cp_badge;
    }

    public void setMe_tab_guard_badge(String me_tab_guard_badge) {
        this.me_tab_guard_badge = me_tab_guard_badge;
    }

    public void setMe_tab_payment_badge(String me_tab_payment_badge) {
        this.me_tab_payment_badge = me_tab_payment_badge;
    }

    public void setMedal_page_style(String medal_page_style) {
        this.medal_page_style = medal_page_style;
    }

    public void setMessage_conf(MessageConf message_conf) {
        this.message_conf = message_conf;
    }

    public void setMessage_list_avatar_tag(String message_list_avatar_tag) {
        this.message_list_avatar_tag = message_list_avatar_tag;
    }

    public void setMessage_list_family_sign(String message_list_family_sign) {
        this.message_list_family_sign = message_list_family_sign;
    }

    /**
     * Stores into message_list_has_intimacy_sort, but getMessage_list_has_intimacy_sort returns
     * "0" regardless, so this call does not change what that getter returns.
     */
    public void setMessage_list_has_intimacy_sort(String message_list_has_intimacy_sort) {
        this.message_list_has_intimacy_sort = message_list_has_intimacy_sort;
    }

    public void setMessage_list_receive_batch(String message_list_receive_batch) {
        this.message_list_receive_batch = message_list_receive_batch;
    }

    public void setMessage_list_receive_like(String message_list_receive_like) {
        this.message_list_receive_like = message_list_receive_like;
    }

    public void setMessage_push_list_receive_batch(String message_push_list_receive_batch) {
        this.message_push_list_receive_batch = message_push_list_receive_batch;
    }

    public void setMessage_push_list_receive_like(String message_push_list_receive_like) {
        this.message_push_list_receive_like = message_push_list_receive_like;
    }

    public void setMessage_search(String message_search) {
        this.message_search = message_search;
    }

    public void setMishu_bottom_tag(String mishu_bottom_tag) {
        this.mishu_bottom_tag = mishu_bottom_tag;
    }

    public void setMix_tag_list(List<String> mix_tag_list) {
        this.mix_tag_list = mix_tag_list;
    }

    public void setMsg_back_image_enable(String msg_back_image_enable) {
        this.msg_back_image_enable = msg_back_image_enable;
    }

    public void setMsg_loading_delay(String msg_loading_delay) {
        this.msg_loading_delay = msg_loading_delay;
    }

    public void setMsglist_chatroom_show(String msglist_chatroom_show) {
        this.msglist_chatroom_show = msglist_chatroom_show;
    }

    public void setMy_car_tag(String my_car_tag) {
        this.my_car_tag = my_car_tag;
    }

    public void setMy_menu_new(List<List<MeMenuBean>> my_menu_new) {
        this.my_menu_new = my_menu_new;
    }

    public void setMy_ring_tag(String my_ring_tag) {
        this.my_ring_tag = my_ring_tag;
    }

    public void setMyroom_switch(String myroom_switch) {
        this.myroom_switch = myroom_switch;
    }

    public void setNear_looper_time(String near_looper_time) {
        this.near_looper_time = near_looper_time;
    }

    public void setNear_search_text(String near_search_text) {
        this.near_search_text = near_search_text;
    }

    public void setNearlist_floater_conf(NearlistFloaterConfData nearlist_floater_conf) {
        this.nearlist_floater_conf = nearlist_floater_conf;
    }

    public void setNearlist_floater_enable(String nearlist_floater_enable) {
        this.nearlist_floater_enable = nearlist_floater_enable;
    }

    public void setNew_msg_notice_color(String new_msg_notice_color) {
        this.new_msg_notice_color = new_msg_notice_color;
    }

    public void setNewslist_show_message(String newslist_show_message) {
        this.newslist_show_message = newslist_show_message;
    }

    public void setNext_unread_button_show(String next_unread_button_show) {
        this.next_unread_button_show = next_unread_button_show;
    }

    public void setNext_unread_button_show_count(String next_unread_button_show_count) {
        this.next_unread_button_show_count = next_unread_button_show_count;
    }

    public void setNext_unread_button_show_time(String next_unread_button_show_time) {
        this.next_unread_button_show_time = next_unread_button_show_time;
    }

    public void setNot_Installed_wx_toast(String not_Installed_wx_toast) {
        this.not_Installed_wx_toast = not_Installed_wx_toast;
    }

    public void setNot_installed_zfb_toast(String not_installed_zfb_toast) {
        this.not_installed_zfb_toast = not_installed_zfb_toast;
    }

    /**
     * Replaces the eagerly created OffSiteConf, dropping its "0" switches and preset text unless
     * the new object carries its own.
     */
    public void setOff_site_conf(OffSiteConf off_site_conf) {
        this.off_site_conf = off_site_conf;
    }

    public void setOfficial_service_chat(OfficialServiceChatBean official_service_chat) {
        this.official_service_chat = official_service_chat;
    }

    public void setOpen_notice_subtitle(String open_notice_subtitle) {
        this.open_notice_subtitle = open_notice_subtitle;
    }

    public void setOpen_notice_title(String open_notice_title) {
        this.open_notice_title = open_notice_title;
    }

    public void setOpen_push_window(OpenPushWindow open_push_window) {
        this.open_push_window = open_push_window;
    }

    public void setOptimize_count(String optimize_count) {
        this.optimize_count = optimize_count;
    }

    public void setPat_conf(PatConf pat_conf) {
        this.pat_conf = pat_conf;
    }

    public void setPay_bottom_conf(PayBottomConf pay_bottom_conf) {
        this.pay_bottom_conf = pay_bottom_conf;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setPayment_style(String payment_style) {
        this.payment_style = payment_style;
    }

    public void setPermission_dialog(PermissionDialogBean permission_dialog) {
        this.permission_dialog = permission_dialog;
    }

    public void setPic_check_text(String pic_check_text) {
        this.pic_check_text = pic_check_text;
    }

    public void setPrivate_chat_icon_status_list(PrivateChatIconStatusList private_chat_icon_status_list) {
        this.private_chat_icon_status_list = private_chat_icon_status_list;
    }

    public void setPrivate_chat_out_bubble_content(String private_chat_out_bubble_content) {
        this.private_chat_out_bubble_content = private_chat_out_bubble_content;
    }

    public void setPrivate_chat_quickaccost_show(String private_chat_quickaccost_show) {
        this.private_chat_quickaccost_show = private_chat_quickaccost_show;
    }

    public void setPrivate_chat_treeicon_show(String private_chat_treeicon_show) {
        this.private_chat_treeicon_show = private_chat_treeicon_show;
    }

    public void setQuick_add_chat_word(String quick_add_chat_word) {
        this.quick_add_chat_word = quick_add_chat_word;
    }

    public void setQuick_message(String quick_message) {
        this.quick_message = quick_message;
    }

    public void setQuit_popup(List<QuitPopup> quit_popup) {
        this.quit_popup = quit_popup;
    }

    public void setReal_name_desc(RealNameDescData real_name_desc) {
        this.real_name_desc = real_name_desc;
    }

    public void setRed_packet(RedPacketOpenBean red_packet) {
        this.red_packet = red_packet;
    }

    public void setRedpoint_set_list(RedPointBean redpoint_set_list) {
        this.redpoint_set_list = redpoint_set_list;
    }

    public void setRelease_button_conf(ReleaseButtonConf release_button_conf) {
        this.release_button_conf = release_button_conf;
    }

    public void setRetract_tips_desc(RetractTipsDesc retract_tips_desc) {
        this.retract_tips_desc = retract_tips_desc;
    }

    public void setRoomlist_show_my_family(String roomlist_show_my_family) {
        this.roomlist_show_my_family = roomlist_show_my_family;
    }

    public void setRoomlist_show_visit_family(String roomlist_show_visit_family) {
        this.roomlist_show_visit_family = roomlist_show_visit_family;
    }

    public void setRoomshow_message_list(String roomshow_message_list) {
        this.roomshow_message_list = roomshow_message_list;
    }

    public void setSearch_age_style(String search_age_style) {
        this.search_age_style = search_age_style;
    }

    public void setSearch_city_style(String search_city_style) {
        this.search_city_style = search_city_style;
    }

    public void setSearch_conf(SearchConfigData search_conf) {
        this.search_conf = search_conf;
    }

    public void setSearch_date(List<SearchParameterEntity> search_date) {
        this.search_date = search_date;
    }

    public void setSearch_education_style(String search_education_style) {
        this.search_education_style = search_education_style;
    }

    /**
     * Takes an int, so callers holding this flag as a String must parse it first.
     */
    public void setSearch_enable(int search_enable) {
        this.search_enable = search_enable;
    }

    public void setSearch_height_style(String search_height_style) {
        this.search_height_style = search_height_style;
    }

    public void setSearch_income_style(String search_income_style) {
        this.search_income_style = search_income_style;
    }

    public void setSearch_intimacy_name(String search_intimacy_name) {
        this.search_intimacy_name = search_intimacy_name;
    }

    public void setSearch_page_style(String search_page_style) {
        this.search_page_style = search_page_style;
    }

    public void setSearch_style(String search_style) {
        this.search_style = search_style;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public void setSearch_verify_style(String search_verify_style) {
        this.search_verify_style = search_verify_style;
    }

    public void setSelect_photo_album_tips(String select_photo_album_tips) {
        this.select_photo_album_tips = select_photo_album_tips;
    }

    public void setSelect_photo_chat_tips(String select_photo_chat_tips) {
        this.select_photo_chat_tips = select_photo_chat_tips;
    }

    public void setSend_gift_conf(SendGiftConfig send_gift_conf) {
        this.send_gift_conf = send_gift_conf;
    }

    public void setSet_remark_show(String set_remark_show) {
        this.set_remark_show = set_remark_show;
    }

    public void setSet_user_popup(UploadInfoPopupEntity set_user_popup) {
        this.set_user_popup = set_user_popup;
    }

    public void setSetting_float_item(SettingFloatItem setting_float_item) {
        this.setting_float_item = setting_float_item;
    }

    public void setShow_avatar_verify_line(String show_avatar_verify_line) {
        this.show_avatar_verify_line = show_avatar_verify_line;
    }

    public void setShow_certification_center(String show_certification_center) {
        this.show_certification_center = show_certification_center;
    }

    public void setShow_chat_chatterbox_icon(String show_chat_chatterbox_icon) {
        this.show_chat_chatterbox_icon = show_chat_chatterbox_icon;
    }

    public void setShow_chat_gallery_icon(String show_chat_gallery_icon) {
        this.show_chat_gallery_icon = show_chat_gallery_icon;
    }

    public void setShow_chat_game_icon(String show_chat_game_icon) {
        this.show_chat_game_icon = show_chat_game_icon;
    }

    public void setShow_chat_info_card(String show_chat_info_card) {
        this.show_chat_info_card = show_chat_info_card;
    }

    public void setShow_chat_position(String show_chat_position) {
        this.show_chat_position = show_chat_position;
    }

    public void setShow_cupid_accost_corner(String show_cupid_accost_corner) {
        this.show_cupid_accost_corner = show_cupid_accost_corner;
    }

    public void setShow_family_apply_reason(String show_family_apply_reason) {
        this.show_family_apply_reason = show_family_apply_reason;
    }

    public void setShow_family_not_disturb(String show_family_not_disturb) {
        this.show_family_not_disturb = show_family_not_disturb;
    }

    public void setShow_family_not_disturb_user(String show_family_not_disturb_user) {
        this.show_family_not_disturb_user = show_family_not_disturb_user;
    }

    public void setShow_gift_combo_time(String show_gift_combo_time) {
        this.show_gift_combo_time = show_gift_combo_time;
    }

    public void setShow_guard_dialog_style(String show_guard_dialog_style) {
        this.show_guard_dialog_style = show_guard_dialog_style;
    }

    public void setShow_like_sum(String show_like_sum) {
        this.show_like_sum = show_like_sum;
    }

    public void setShow_list_heart(String show_list_heart) {
        this.show_list_heart = show_list_heart;
    }

    public void setShow_list_heart_level(String show_list_heart_level) {
        this.show_list_heart_level = show_list_heart_level;
    }

    public void setShow_message_redbag(String show_message_redbag) {
        this.show_message_redbag = show_message_redbag;
    }

    public void setShow_my_avatar_verify(String show_my_avatar_verify) {
        this.show_my_avatar_verify = show_my_avatar_verify;
    }

    public void setShow_my_avatar_verify_text(String show_my_avatar_verify_text) {
        this.show_my_avatar_verify_text = show_my_avatar_verify_text;
    }

    public void setShow_notice_input_plussign(String show_notice_input_plussign) {
        this.show_notice_input_plussign = show_notice_input_plussign;
    }

    public void setShow_personalized_recommend_port(String show_personalized_recommend_port) {
        this.show_personalized_recommend_port = show_personalized_recommend_port;
    }

    public void setShow_point_in_chat_right(String show_point_in_chat_right) {
        this.show_point_in_chat_right = show_point_in_chat_right;
    }

    public void setShow_point_search_msg(String show_point_search_msg) {
        this.show_point_search_msg = show_point_search_msg;
    }

    public void setShow_point_set_back_mage(String show_point_set_back_mage) {
        this.show_point_set_back_mage = show_point_set_back_mage;
    }

    public void setShow_push_blog_location(String show_push_blog_location) {
        this.show_push_blog_location = show_push_blog_location;
    }

    public void setShow_push_blog_voice(String show_push_blog_voice) {
        this.show_push_blog_voice = show_push_blog_voice;
    }

    public void setShow_signin_entrance(String show_signin_entrance) {
        this.show_signin_entrance = show_signin_entrance;
    }

    public void setShow_summon_msg_notice(String show_summon_msg_notice) {
        this.show_summon_msg_notice = show_summon_msg_notice;
    }

    public void setShow_switch(String show_switch) {
        this.show_switch = show_switch;
    }

    public void setShow_sync_to_blog(String show_sync_to_blog) {
        this.show_sync_to_blog = show_sync_to_blog;
    }

    public void setShow_sync_to_blog_limit(String show_sync_to_blog_limit) {
        this.show_sync_to_blog_limit = show_sync_to_blog_limit;
    }

    public void setShow_teenagers_model_port(String show_teenagers_model_port) {
        this.show_teenagers_model_port = show_teenagers_model_port;
    }

    public void setShow_upavatar_popup_cert(String show_upavatar_popup_cert) {
        this.show_upavatar_popup_cert = show_upavatar_popup_cert;
    }

    public void setShow_upavatar_popup_my(String show_upavatar_popup_my) {
        this.show_upavatar_popup_my = show_upavatar_popup_my;
    }

    public void setSignal_config(SignalConfig signal_config) {
        this.signal_config = signal_config;
    }

    public void setSignsound_checking_notice(String signsound_checking_notice) {
        this.signsound_checking_notice = signsound_checking_notice;
    }

    public void setSignsound_tips(String signsound_tips) {
        this.signsound_tips = signsound_tips;
    }

    public void setSignsound_tips_sub_title(String signsound_tips_sub_title) {
        this.signsound_tips_sub_title = signsound_tips_sub_title;
    }

    public void setSignsound_tips_title(String signsound_tips_title) {
        this.signsound_tips_title = signsound_tips_title;
    }

    public void setSignsound_title(String signsound_title) {
        this.signsound_title = signsound_title;
    }

    public void setSigntext_default(String signtext_default) {
        this.signtext_default = signtext_default;
    }

    public void setSigntext_hint_text(String signtext_hint_text) {
        this.signtext_hint_text = signtext_hint_text;
    }

    public void setSigntext_max_length(String signtext_max_length) {
        this.signtext_max_length = signtext_max_length;
    }

    public void setSm_chat_enable(String sm_chat_enable) {
        this.sm_chat_enable = sm_chat_enable;
    }

    public void setSm_room_enable(String sm_room_enable) {
        this.sm_room_enable = sm_room_enable;
    }

    public void setSound_count_down(String sound_count_down) {
        this.sound_count_down = sound_count_down;
    }

    public void setSound_mode(String sound_mode) {
        this.sound_mode = sound_mode;
    }

    public void setSound_translate_conf(SoundTranslateConf sound_translate_conf) {
        this.sound_translate_conf = sound_translate_conf;
    }

    public void setStory_key(String story_key) {
        this.story_key = story_key;
    }

    public void setTab_message_header(String tab_message_header) {
        this.tab_message_header = tab_message_header;
    }

    public void setTalk_hangup_retain_conf(TalkHangupRetainConf talk_hangup_retain_conf) {
        this.talk_hangup_retain_conf = talk_hangup_retain_conf;
    }

    public void setTask_reward(TaskRewardBean task_reward) {
        this.task_reward = task_reward;
    }

    public void setText_accost_status(String text_accost_status) {
        this.text_accost_status = text_accost_status;
    }

    public void setTips_style(String tips_style) {
        this.tips_style = tips_style;
    }

    public void setTitle_intimacy_list(String title_intimacy_list) {
        this.title_intimacy_list = title_intimacy_list;
    }

    public void setTop_fix(String top_fix) {
        this.top_fix = top_fix;
    }

    public void setTransfer_family(String transfer_family) {
        this.transfer_family = transfer_family;
    }

    public void setUpload_avatar_popup(UploadAvatarPopupEntity upload_avatar_popup) {
        this.upload_avatar_popup = upload_avatar_popup;
    }

    public void setUse_h_m(String use_h_m) {
        this.use_h_m = use_h_m;
    }

    public void setUse_match_ui(String use_match_ui) {
        this.use_match_ui = use_match_ui;
    }

    public void setUse_origin_pk_logic(String use_origin_pk_logic) {
        this.use_origin_pk_logic = use_origin_pk_logic;
    }

    public void setUser_accost_animation(String user_accost_animation) {
        this.user_accost_animation = user_accost_animation;
    }

    public void setUser_accost_animation_type(String user_accost_animation_type) {
        this.user_accost_animation_type = user_accost_animation_type;
    }

    public void setUser_native_real_man(String user_native_real_man) {
        this.user_native_real_man = user_native_real_man;
    }

    public void setUser_open_notice_num(String user_open_notice_num) {
        this.user_open_notice_num = user_open_notice_num;
    }

    public void setUserchat_bottom_menu(List<MenuData> userchat_bottom_menu) {
        this.userchat_bottom_menu = userchat_bottom_menu;
    }

    public void setUserinfo_accost_type(String userinfo_accost_type) {
        this.userinfo_accost_type = userinfo_accost_type;
    }

    public void setUserinfo_buy_nobility_desc(String userinfo_buy_nobility_desc) {
        this.userinfo_buy_nobility_desc = userinfo_buy_nobility_desc;
    }

    public void setUserinfo_page_style(String userinfo_page_style) {
        this.userinfo_page_style = userinfo_page_style;
    }

    public void setUserpage_cert_style(String userpage_cert_style) {
        this.userpage_cert_style = userpage_cert_style;
    }

    public void setUserpage_del_num_cache(String userpage_del_num_cache) {
        this.userpage_del_num_cache = userpage_del_num_cache;
    }

    public void setUserpage_show_header_nobility(String userpage_show_header_nobility) {
        this.userpage_show_header_nobility = userpage_show_header_nobility;
    }

    public void setUserpage_show_nobility_arrow(String userpage_show_nobility_arrow) {
        this.userpage_show_nobility_arrow = userpage_show_nobility_arrow;
    }

    public void setUserpage_video_type(String userpage_video_type) {
        this.userpage_video_type = userpage_video_type;
    }

    /**
     * Sets shengwang_conf; yx_conf is set separately through setYx_conf.
     */
    public void setVideoConfigData(VideoConfigData shengwang_conf) {
        this.shengwang_conf = shengwang_conf;
    }

    public void setVideo_ad_id(VideoAdId video_ad_id) {
        this.video_ad_id = video_ad_id;
    }

    public void setVideo_ad_id_aggregation(VideoAdId video_ad_id_aggregation) {
        this.video_ad_id_aggregation = video_ad_id_aggregation;
    }

    public void setVideo_auto_play(String video_auto_play) {
        this.video_auto_play = video_auto_play;
    }

    public void setVisit_family_image(String visit_family_image) {
        this.visit_family_image = visit_family_image;
    }

    public void setVisit_family_label(String visit_family_label) {
        this.visit_family_label = visit_family_label;
    }

    public void setWaiting_btn_show_audio(String waiting_btn_show_audio) {
        this.waiting_btn_show_audio = waiting_btn_show_audio;
    }

    public void setWaiting_btn_show_video(String waiting_btn_show_video) {
        this.waiting_btn_show_video = waiting_btn_show_video;
    }

    public void setWatch_help_url(String watch_help_url) {
        this.watch_help_url = watch_help_url;
    }

    public void setWechat_official_account_ercode(String wechat_official_account_ercode) {
        this.wechat_official_account_ercode = wechat_official_account_ercode;
    }

    public void setWeibo_page_url(String weibo_page_url) {
        this.weibo_page_url = weibo_page_url;
    }

    public void setWord_limit(WordLimit word_limit) {
        this.word_limit = word_limit;
    }

    /**
     * Affects only yx_conf; shengwang_conf is not touched.
     */
    public void setYx_conf(VideoConfigData yx_conf) {
        this.yx_conf = yx_conf;
    }

    public void setZj_app_id(String zj_app_id) {
        this.zj_app_id = zj_app_id;
    }

    public void setZj_pre_ad_id(VideoAdId zj_pre_ad_id) {
        this.zj_pre_ad_id = zj_pre_ad_id;
    }

    /**
     * Groups three send settings as public fields with no accessors, so callers read and assign
     * room, chat and live directly; each is null until assigned.
     */
    public static class SendGiftConfig implements Serializable{

        public SendConfigEntity room;
        public SendConfigEntity chat;
        public SendConfigEntity live;

    }

    /**
     * Uses primitive ints, so time and num are never null and read as 0 until set.
     */
    public static class SendConfigEntity implements Serializable{

        private int time = 0;
        private int num = 0;

        public int getNum() {
            return num;
        }

        public int getTime() {
            return time;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * A key/value pair whose equals also lets a String key stand in for the bean.
     */
    public static class AvatarShowBean implements Serializable{
        private String key;
        private String value;

        // Also matches a plain String equal to the key
        @Override
        public boolean equals(@Nullable Object obj) {
            // With a String argument, key.equals runs only after StringUtils2.isNotEmpty(key)
            // passes, through the short-circuit &&. Example: with key "gold", equals("gold")
            // returns true and equals("silver") returns false. The match holds only with the bean
            // on the left; String.equals with a bean argument returns false.
            if (obj instanceof String) {
                return StringUtils2.isNotEmpty(key) && key.equals(obj);
            } else {
                // For any non-String argument this falls through to Object.equals, which compares
                // identity, so two beans with the same key and value are not equal; hashCode is
                // not overridden either, so hash-based sets and maps also go by identity.
                return super.equals(obj);
            }
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Call settings: most window and match switches default to "1", the two floating switches to
     * "0", and the two tips texts have no default and start null.
     */
    public static class CallConfig implements Serializable{

        private String small_video_window = "1";
        private String small_audio_window = "1";
        private String small_video_match  = "1";
        private String small_audio_match  = "1";

        private String floating_audio = "0";
        private String floating_video = "0";

        private String small_audio_position = "1";
        private String use_remote_view = "1";
        private String open_intercept = "1";

        private String video_chat_wait_tips_text;
        private String video_chat_call_tips_text;

        private String video_guide_anim = "1";

        private String audio_control_calling = "1";

        /**
         * A number stored as text; parse before use. The two refusal texts below have Chinese
         * defaults.
         */
        private String refuse_show_time = "3000";
        private String refuse_video_text = "你已拒绝视频通话";
        private String refuse_audio_text = "你已拒绝语音通话";
        /**
         * Both floating refusal switches default to "1", unlike floating_audio and floating_video
         * above, which default to "0".
         */
        private String floating_refuse_video = "1";
        private String floating_refuse_audio = "1";

        public String getAudio_control_calling() {
            return audio_control_calling;
        }

        public String getFloating_audio() {
            return floating_audio;
        }

        public String getFloating_refuse_audio() {
            return floating_refuse_audio;
        }

        public String getFloating_refuse_video() {
            return floating_refuse_video;
        }

        public String getFloating_video() {
            return floating_video;
        }

        public String getOpen_intercept() {
            return open_intercept;
        }

        public String getRefuse_audio_text() {
            return refuse_audio_text;
        }

        public String getRefuse_show_time() {
            return refuse_show_time;
        }

        public String getRefuse_video_text() {
            return refuse_video_text;
        }

        public String getSmall_audio_match() {
            return small_audio_match;
        }

        public String getSmall_audio_position() {
            return small_audio_position;
        }

        public String getSmall_audio_window() {
            return small_audio_window;
        }

        public String getSmall_video_match() {
            return small_video_match;
        }

        public String getSmall_video_window() {
            return small_video_window;
        }

        public String getUse_remote_view() {
            return use_remote_view;
        }

        public String getVideo_chat_call_tips_text() {
            return video_chat_call_tips_text;
        }

        public String getVideo_chat_wait_tips_text() {
            return video_chat_wait_tips_text;
        }

        public String getVideo_guide_anim() {
            return video_guide_anim;
        }

        public void setAudio_control_calling(String audio_control_calling) {
            this.audio_control_calling = audio_control_calling;
        }

        public void setFloating_audio(String floating_audio) {
            this.floating_audio = floating_audio;
        }

        public void setFloating_refuse_audio(String floating_refuse_audio) {
            this.floating_refuse_audio = floating_refuse_audio;
        }

        public void setFloating_refuse_video(String floating_refuse_video) {
            this.floating_refuse_video = floating_refuse_video;
        }

        public void setFloating_video(String floating_video) {
            this.floating_video = floating_video;
        }

        public void setOpen_intercept(String open_intercept) {
            this.open_intercept = open_intercept;
        }

        public void setRefuse_audio_text(String refuse_audio_text) {
            this.refuse_audio_text = refuse_audio_text;
        }

        public void setRefuse_show_time(String refuse_show_time) {
            this.refuse_show_time = refuse_show_time;
        }

        public void setRefuse_video_text(String refuse_video_text) {
            this.refuse_video_text = refuse_video_text;
        }

        public void setSmall_audio_match(String small_audio_match) {
            this.small_audio_match = small_audio_match;
        }

        public void setSmall_audio_position(String small_audio_position) {
            this.small_audio_position = small_audio_position;
        }

        public void setSmall_audio_window(String small_audio_window) {
            this.small_audio_window = small_audio_window;
        }

        public void setSmall_video_match(String small_video_match) {
            this.small_video_match = small_video_match;
        }

        public void setSmall_video_window(String small_video_window) {
            this.small_video_window = small_video_window;
        }

        public void setUse_remote_view(String use_remote_view) {
            this.use_remote_view = use_remote_view;
        }

        public void setVideo_chat_call_tips_text(String video_chat_call_tips_text) {
            this.video_chat_call_tips_text = video_chat_call_tips_text;
        }

        public void setVideo_chat_wait_tips_text(String video_chat_wait_tips_text) {
            this.video_chat_wait_tips_text = video_chat_wait_tips_text;
        }

        public void setVideo_guide_anim(String video_guide_anim) {
            this.video_guide_anim = video_guide_anim;
        }
    }

    /**
     * start_heart_info_dialog defaults to "1"; the two lists and the interval string have no
     * default and start null.
     */
    public static class SignalConfig implements Serializable{
        private String start_heart_info_dialog = "1";
        private List<String> signal_global;
        private List<String> signal_global_filter;
        private String nearlist_signal_time_interval;

        public String getNearlist_signal_time_interval() {
            return nearlist_signal_time_interval;
        }

        public List<String> getSignal_global() {
            return signal_global;
        }

        public List<String> getSignal_global_filter() {
            return signal_global_filter;
        }

        public String getStart_heart_info_dialog() {
            return start_heart_info_dialog;
        }

        public void setNearlist_signal_time_interval(String nearlist_signal_time_interval) {
            this.nearlist_signal_time_interval = nearlist_signal_time_interval;
        }

        public void setSignal_global(List<String> signal_global) {
            this.signal_global = signal_global;
        }

        public void setSignal_global_filter(List<String> signal_global_filter) {
            this.signal_global_filter = signal_global_filter;
        }

        public void setStart_heart_info_dialog(String start_heart_info_dialog) {
            this.start_heart_info_dialog = start_heart_info_dialog;
        }
    }

    /**
     * setting_item_red_text and permanent_tips_text start empty, permanent_tips_enable starts at
     * "0", and the list and dialog popup start null.
     */
    public static class SettingFloatItem implements Serializable{
        private List<AudioSettingItemBean> setting_item_list;
        private String setting_item_red_text = "";
        private DialogPopupBean dialog_popup;
        private String permanent_tips_enable = "0";
        private String permanent_tips_text = "";

        public DialogPopupBean getDialog_popup() {
            return dialog_popup;
        }

        public String getPermanent_tips_enable() {
            return permanent_tips_enable;
        }

        public String getPermanent_tips_text() {
            return permanent_tips_text;
        }

        public List<AudioSettingItemBean> getSetting_item_list() {
            return setting_item_list;
        }

        public String getSetting_item_red_text() {
            return setting_item_red_text;
        }

        public void setDialog_popup(DialogPopupBean dialog_popup) {
            this.dialog_popup = dialog_popup;
        }

        public void setPermanent_tips_enable(String permanent_tips_enable) {
            this.permanent_tips_enable = permanent_tips_enable;
        }

        public void setPermanent_tips_text(String permanent_tips_text) {
            this.permanent_tips_text = permanent_tips_text;
        }

        public void setSetting_item_list(List<AudioSettingItemBean> setting_item_list) {
            this.setting_item_list = setting_item_list;
        }

        public void setSetting_item_red_text(String setting_item_red_text) {
            this.setting_item_red_text = setting_item_red_text;
        }
    }

    /**
     * Every field is a String with no default, so any of them can be null; text_max and text_min
     * hold numbers as text and need a null check before parsing.
     */
    public static class PatConf implements Serializable {
        private String is_switch;
        private String pat_setted;
        private String title;
        private String subtitle;
        private String desc;
        private String text_max;
        private String text_min;
        private String text_prefix;
        private String default_text;
        private String show;
        private String first_tips_title;

        private String tips_tag;
        private String revoke_messge_bubble;
        private String revoke_dismiss_time;
        private String revoke_bubble;

        public String getDefault_text() {
            return default_text;
        }

        public String getDesc() {
            return desc;
        }

        public String getFirst_tips_title() {
            return first_tips_title;
        }

        public String getIs_switch() {
            return is_switch;
        }

        public String getPat_setted() {
            return pat_setted;
        }

        public String getRevoke_bubble() {
            return revoke_bubble;
        }

        public String getRevoke_dismiss_time() {
            return revoke_dismiss_time;
        }

        public String getRevoke_messge_bubble() {
            return revoke_messge_bubble;
        }

        public String getShow() {
            return show;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getText_max() {
            return text_max;
        }

        public String getText_min() {
            return text_min;
        }

        public String getText_prefix() {
            return text_prefix;
        }

        public String getTips_tag() {
            return tips_tag;
        }

        public String getTitle() {
            return title;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFirst_tips_title(String first_tips_title) {
            this.first_tips_title = first_tips_title;
        }

        public void setIs_switch(String is_switch) {
            this.is_switch = is_switch;
        }

        public void setPat_setted(String pat_setted) {
            this.pat_setted = pat_setted;
        }

        public void setRevoke_bubble(String revoke_bubble) {
            this.revoke_bubble = revoke_bubble;
        }

        public void setRevoke_dismiss_time(String revoke_dismiss_time) {
            this.revoke_dismiss_time = revoke_dismiss_time;
        }

        public void setRevoke_messge_bubble(String revoke_messge_bubble) {
            this.revoke_messge_bubble = revoke_messge_bubble;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setText_max(String text_max) {
            this.text_max = text_max;
        }

        public void setText_min(String text_min) {
            this.text_min = text_min;
        }

        public void setText_prefix(String text_prefix) {
            this.text_prefix = text_prefix;
        }

        public void setTips_tag(String tips_tag) {
            this.tips_tag = tips_tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * All six page styles default to "2", so a fresh instance uses the same style everywhere until
     * a field is replaced.
     */
    public static class GiftPageStyle implements Serializable {
        private String private_chat = "2";
        private String group_chat = "2";
        private String live_chat = "2";
        private String video_call = "2";
        private String love_home = "2";
        private String intimate_imprint = "2";

        public String getGroup_chat() {
            return group_chat;
        }

        public String getIntimate_imprint() {
            return intimate_imprint;
        }

        public String getLive_chat() {
            return live_chat;
        }

        public String getLove_home() {
            return love_home;
        }

        public String getPrivate_chat() {
            return private_chat;
        }

        public String getVideo_call() {
            return video_call;
        }

        public void setGroup_chat(String group_chat) {
            this.group_chat = group_chat;
        }

        public void setIntimate_imprint(String intimate_imprint) {
            this.intimate_imprint = intimate_imprint;
        }

        public void setLive_chat(String live_chat) {
            this.live_chat = live_chat;
        }

        public void setLove_home(String love_home) {
            this.love_home = love_home;
        }

        public void setPrivate_chat(String private_chat) {
            this.private_chat = private_chat;
        }

        public void setVideo_call(String video_call) {
            this.video_call = video_call;
        }

    }

    /**
     * Two limits kept as strings, one for live and one for other; both start null.
     */
    public static class WordLimit implements Serializable {

        private String other;
        private String live;

        public String getLive() {
            return live;
        }

        public String getOther() {
            return other;
        }

        public void setLive(String live) {
            this.live = live;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }

    /**
     * Three sub-configs, each a distinct class with one repeat_num string; because the classes
     * differ, an object built for one field cannot be assigned to another.
     */
    public static class ReleaseButtonConf implements Serializable {
        private ReleaseButtonConfStory story;
        private ReleaseButtonConfBlog  blog;
        private ReleaseButtonConfMyBlog my_blog;

        public ReleaseButtonConfBlog getBlog() {
            return blog;
        }

        public ReleaseButtonConfMyBlog getMy_blog() {
            return my_blog;
        }

        public ReleaseButtonConfStory getStory() {
            return story;
        }

        public void setBlog(ReleaseButtonConfBlog blog) {
            this.blog = blog;
        }

        public void setMy_blog(ReleaseButtonConfMyBlog my_blog) {
            this.my_blog = my_blog;
        }

        public void setStory(ReleaseButtonConfStory story) {
            this.story = story;
        }
    }

    /**
     * Same shape as the story and blog classes but a separate type.
     */
    public static class ReleaseButtonConfMyBlog implements Serializable {

        private String repeat_num;

        public String getRepeat_num() {
            return repeat_num;
        }

        public void setRepeat_num(String repeat_num) {
            this.repeat_num = repeat_num;
        }
    }

    public static class ReleaseButtonConfStory implements Serializable {

        private String repeat_num;

        public String getRepeat_num() {
            return repeat_num;
        }

        public void setRepeat_num(String repeat_num) {
            this.repeat_num = repeat_num;
        }
    }

    public static class ReleaseButtonConfBlog implements Serializable {

        private String repeat_num;

        public String getRepeat_num() {
            return repeat_num;
        }

        public void setRepeat_num(String repeat_num) {
            this.repeat_num = repeat_num;
        }
    }

    /**
     * Unlike most classes in this file, this one and its nested beans do not declare Serializable.
     */
    public static class BlogGuideMessageConf {
        private BlogGuideMessageContentBean blog_guide_message_content;
        private String blog_guide_message_enable;
        private BlogGuideMessagePopupConfBean blog_guide_message_popup_conf;
        private String blog_guide_message_set_tip;

        public BlogGuideMessageContentBean getBlog_guide_message_content() {
            return blog_guide_message_content;
        }

        public String getBlog_guide_message_enable() {
            return blog_guide_message_enable;
        }

        public BlogGuideMessagePopupConfBean getBlog_guide_message_popup_conf() {
            return blog_guide_message_popup_conf;
        }

        public String getBlog_guide_message_set_tip() {
            return blog_guide_message_set_tip;
        }

        public void setBlog_guide_message_content(BlogGuideMessageContentBean blog_guide_message_content) {
            this.blog_guide_message_content = blog_guide_message_content;
        }

        public void setBlog_guide_message_enable(String blog_guide_message_enable) {
            this.blog_guide_message_enable = blog_guide_message_enable;
        }

        public void setBlog_guide_message_popup_conf(BlogGuideMessagePopupConfBean blog_guide_message_popup_conf) {
            this.blog_guide_message_popup_conf = blog_guide_message_popup_conf;
        }

        public void setBlog_guide_message_set_tip(String blog_guide_message_set_tip) {
            this.blog_guide_message_set_tip = blog_guide_message_set_tip;
        }

        /**
         * Four texts with no defaults; each getter can return null.
         */
        public static class BlogGuideMessageContentBean {
            private String praise;
            private String praise_body;
            private String comments_body;
            private String comments;

            public String getComments() {
                return comments;
            }

            public String getComments_body() {
                return comments_body;
            }

            public String getPraise() {
                return praise;
            }

            public String getPraise_body() {
                return praise_body;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public void setComments_body(String comments_body) {
                this.comments_body = comments_body;
            }

            public void setPraise(String praise) {
                this.praise = praise;
            }

            public void setPraise_body(String praise_body) {
                this.praise_body = praise_body;
            }

        }

        /**
         * Popup content with a list of ButtonBean; the list can be null or empty.
         */
        public static class BlogGuideMessagePopupConfBean {

            private String content;
            private String tip;
            private String type;
            private String title;
            private List<ButtonBean> button;

            public String getContent() {
                return content;
            }

            public String getTip() {
                return tip;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public List<ButtonBean> getButton() {
                return button;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setButton(List<ButtonBean> button) {
                this.button = button;
            }

            /**
             * Holds only button text.
             */
            public static class ButtonBean {

                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

            }
        }
    }

    /**
     * All three jump switches default to "1".
     */
    public static class DiscoverClickConfBean implements Serializable{
        private String click_live_jump_follow = "1";
        private String click_blog_jump_notice = "1";

        private String click_blog_jump_follow = "1";

        public String getClick_blog_jump_follow() {
            return click_blog_jump_follow;
        }

        public String getClick_blog_jump_notice() {
            return click_blog_jump_notice;
        }

        public String getClick_live_jump_follow() {
            return click_live_jump_follow;
        }

        public void setClick_blog_jump_follow(String click_blog_jump_follow) {
            this.click_blog_jump_follow = click_blog_jump_follow;
        }

        public void setClick_blog_jump_notice(String click_blog_jump_notice) {
            this.click_blog_jump_notice = click_blog_jump_notice;
        }

        public void setClick_live_jump_follow(String click_live_jump_follow) {
            this.click_live_jump_follow = click_live_jump_follow;
        }
    }

    /**
     * The switches and style start at "0", the text has a Chinese default, and the two time values
     * are numbers stored as text that need parsing; show_global_popup and global_filter have no
     * default and start null.
     */
    public static class OffSiteConf implements Serializable {
        private String off_site_enable = "0";
        private String off_site_audio_video_enable = "0";
        private String off_site_message_enable = "0";
        private String off_site_style = "0";
        private String off_site_text = "开启站外通知，不漏掉任何消息";
        private String off_site_time = "86400";
        private String off_site_show_time = "3000";
        private String show_global_popup;
        private List<String> global_filter;

        public List<String> getGlobal_filter() {
            return global_filter;
        }

        public String getOff_site_audio_video_enable() {
            return off_site_audio_video_enable;
        }

        public String getOff_site_enable() {
            return off_site_enable;
        }

        public String getOff_site_message_enable() {
            return off_site_message_enable;
        }

        public String getOff_site_show_time() {
            return off_site_show_time;
        }

        public String getOff_site_style() {
            return off_site_style;
        }

        public String getOff_site_text() {
            return off_site_text;
        }

        public String getOff_site_time() {
            return off_site_time;
        }

        public String getShow_global_popup() {
            return show_global_popup;
        }

        public void setGlobal_filter(List<String> global_filter) {
            this.global_filter = global_filter;
        }

        public void setOff_site_audio_video_enable(String off_site_audio_video_enable) {
            this.off_site_audio_video_enable = off_site_audio_video_enable;
        }

        public void setOff_site_enable(String off_site_enable) {
            this.off_site_enable = off_site_enable;
        }

        public void setOff_site_message_enable(String off_site_message_enable) {
            this.off_site_message_enable = off_site_message_enable;
        }

        public void setOff_site_show_time(String off_site_show_time) {
            this.off_site_show_time = off_site_show_time;
        }

        public void setOff_site_style(String off_site_style) {
            this.off_site_style = off_site_style;
        }

        public void setOff_site_text(String off_site_text) {
            this.off_site_text = off_site_text;
        }

        public void setOff_site_time(String off_site_time) {
            this.off_site_time = off_site_time;
        }

        public void setShow_global_popup(String show_global_popup) {
            this.show_global_popup = show_global_popup;
        }
    }

    /**
     * Translation is on by default ("1") with a preset tip text.
     */
    public static class SoundTranslateConf implements Serializable {
        private String sound_translate_enable = "1";
        private String sound_translate_tips =  "长按语音可转换文字";

        public String getSound_translate_enable() {
            return sound_translate_enable;
        }

        public String getSound_translate_tips() {
            return sound_translate_tips;
        }

        public void setSound_translate_enable(String sound_translate_enable) {
            this.sound_translate_enable = sound_translate_enable;
        }

        public void setSound_translate_tips(String sound_translate_tips) {
            this.sound_translate_tips = sound_translate_tips;
        }
    }

    /**
     * Three strings with no defaults; the two prices are text and need parsing before arithmetic.
     */
    public static class LuckyBox  implements Serializable{
        private String gift_label;
        private String room_show_price;
        private String user_show_price;

        public String getGift_label() {
            return gift_label;
        }

        public String getRoom_show_price() {
            return room_show_price;
        }

        public String getUser_show_price() {
            return user_show_price;
        }

        public void setGift_label(String gift_label) {
            this.gift_label = gift_label;
        }

        public void setRoom_show_price(String room_show_price) {
            this.room_show_price = room_show_price;
        }

        public void setUser_show_price(String user_show_price) {
            this.user_show_price = user_show_price;
        }
    }

    /**
     * Two preset texts; the girl variant is the boy text with a parenthetical note appended.
     */
    public static class RetractTipsDesc implements Serializable{
        private String boy = "对方撤回了一条消息";
        private String girl = "对方撤回了一条消息（对方撤回消息不影响收益）";

        public String getBoy() {
            return boy;
        }

        public String getGirl() {
            return girl;
        }

        public void setBoy(String boy) {
            this.boy = boy;
        }

        public void setGirl(String girl) {
            this.girl = girl;
        }
    }

    /**
     * Holds a switch, a talk time and a DialogButton, all null until filled.
     */
    public static class TalkHangupRetainConf implements Serializable {

        /**
         * switch is a Java keyword and cannot be a field name, so the field is switchX and Gson
         * reads and writes it under the key "switch"; its accessors keep the X as well.
         */
        @SerializedName("switch")
        private String switchX;
        private String talk_time;
        private DialogButton popup_info;

        public DialogButton getPopup_info() {
            return popup_info;
        }

        public String getSwitchX() {
            return switchX;
        }

        public String getTalk_time() {
            return talk_time;
        }

        public void setPopup_info(DialogButton popup_info) {
            this.popup_info = popup_info;
        }

        public void setSwitchX(String switchX) {
            this.switchX = switchX;
        }

        public void setTalk_time(String talk_time) {
            this.talk_time = talk_time;
        }
    }

    /**
     * Five strings with no defaults; interval_time holds a number as text.
     */
    public static class UploadInfoPopupEntity implements Serializable{

        private String is_eject;
        private String interval_time;
        private String title;
        private String tag;
        private String button;

        public String getButton() {
            return button;
        }

        public String getInterval_time() {
            return interval_time;
        }

        public String getIs_eject() {
            return is_eject;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setInterval_time(String interval_time) {
            this.interval_time = interval_time;
        }

        public void setIs_eject(String is_eject) {
            this.is_eject = is_eject;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Four strings, all null until filled.
     */
    public static class FamilyListBean implements Serializable {

        private String is_show;
        private String img_url;
        private String desc;
        private String name;

        public String getDesc() {
            return desc;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getIs_show() {
            return is_show;
        }

        public String getName() {
            return name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Push and masking settings as strings, plus a nested RingNotification that can be null on its
     * own.
     */
    public static class MessageConf implements Serializable {

        private String masked_type;
        private String mask_face_title;
        private String behind;
        private String front_chat;
        private String front_other;
        private String is_local_push;
        private String is_push_ring;
        private RingNotification ring_notification;
        private String show_chatting_push;

        public String getBehind() {
            return behind;
        }

        public String getFront_chat() {
            return front_chat;
        }

        public String getFront_other() {
            return front_other;
        }

        public String getIs_local_push() {
            return is_local_push;
        }

        public String getIs_push_ring() {
            return is_push_ring;
        }

        public String getMask_face_title() {
            return mask_face_title;
        }

        public String getMasked_type() {
            return masked_type;
        }

        public RingNotification getRing_notification() {
            return ring_notification;
        }

        public String getShow_chatting_push() {
            return show_chatting_push;
        }

        public void setBehind(String behind) {
            this.behind = behind;
        }

        public void setFront_chat(String front_chat) {
            this.front_chat = front_chat;
        }

        public void setFront_other(String front_other) {
            this.front_other = front_other;
        }

        public void setIs_local_push(String is_local_push) {
            this.is_local_push = is_local_push;
        }

        public void setIs_push_ring(String is_push_ring) {
            this.is_push_ring = is_push_ring;
        }

        public void setMask_face_title(String mask_face_title) {
            this.mask_face_title = mask_face_title;
        }

        public void setMasked_type(String masked_type) {
            this.masked_type = masked_type;
        }

        public void setRing_notification(RingNotification ring_notification) {
            this.ring_notification = ring_notification;
        }

        public void setShow_chatting_push(String show_chatting_push) {
            this.show_chatting_push = show_chatting_push;
        }

        /**
         * Four strings with no defaults.
         */
        public static class RingNotification implements Serializable{
            private String is_show;
            private String desc;
            private String button_desc;
            private String default_switch;

            public String getButton_desc() {
                return button_desc;
            }

            public String getDefault_switch() {
                return default_switch;
            }

            public String getDesc() {
                return desc;
            }

            public String getIs_show() {
                return is_show;
            }

            public void setButton_desc(String button_desc) {
                this.button_desc = button_desc;
            }

            public void setDefault_switch(String default_switch) {
                this.default_switch = default_switch;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }
        }
    }

    /**
     * Four strings with no defaults.
     */
    public static class BindingNumberPopup implements Serializable {
        private String mobile_popup;
        private String slogan;
        private String position;
        private String skip_button;

        public String getMobile_popup() {
            return mobile_popup;
        }

        public String getPosition() {
            return position;
        }

        public String getSkip_button() {
            return skip_button;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setMobile_popup(String mobile_popup) {
            this.mobile_popup = mobile_popup;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setSkip_button(String skip_button) {
            this.skip_button = skip_button;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }
    }

    /**
     * Three strings with no defaults; time holds a value as text.
     */
    public static class OpenPushWindow implements Serializable{

        private String msg;
        private String img_url;
        private String time;

        public String getImg_url() {
            return img_url;
        }

        public String getMsg() {
            return msg;
        }

        public String getTime() {
            return time;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * is_show starts at "1" on every new instance; the other three strings start null.
     */
    public static class IntimacyList implements Serializable {

        private String is_show = "1";

        private String icon;
        private String title;
        private String slogan;

        public String getIcon() {
            return icon;
        }

        public String getIs_show() {
            return is_show;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The fixed serialVersionUID keeps stored forms readable after field changes as long as the id
     * stays the same, unlike the outer class, whose id is derived from its shape.
     */
    public static class ImgSecretaryPopupSet implements Serializable {

        private static final long serialVersionUID = 4845214532505122492L;
        private String private_popup;
        private String chat_popup;
        private String family_popup;
        private String secret_popup;

        public String getChat_popup() {
            return chat_popup;
        }

        public String getFamily_popup() {
            return family_popup;
        }

        public String getPrivate_popup() {
            return private_popup;
        }

        public String getSecret_popup() {
            return secret_popup;
        }

        public void setChat_popup(String chat_popup) {
            this.chat_popup = chat_popup;
        }

        public void setFamily_popup(String family_popup) {
            this.family_popup = family_popup;
        }

        public void setPrivate_popup(String private_popup) {
            this.private_popup = private_popup;
        }

        public void setSecret_popup(String secret_popup) {
            this.secret_popup = secret_popup;
        }
    }

    /**
     * Two lists that share the nested Chat type; both start null.
     */
    public static class GameConf implements Serializable{
        private List<Chat> chat;
        private List<Chat> room_chat;

        public List<Chat> getChat() {
            return chat;
        }

        public List<Chat> getRoom_chat() {
            return room_chat;
        }

        public void setChat(List<Chat> chat) {
            this.chat = chat;
        }

        public void setRoom_chat(List<Chat> room_chat) {
            this.room_chat = room_chat;
        }

        /**
         * A type and an is_show switch, both null until filled.
         */
        public static class Chat implements Serializable{

            private String type;
            private String is_show;

            public String getType() {
                return type;
            }

            public String getIs_show() {
                return is_show;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }
        }
    }

    /**
     * Carries one task_list string and is shared by the four ad id fields of the outer class.
     */
    public static class VideoAdId implements Serializable{
        private String task_list;

        public String getTask_list() {
            return task_list;
        }

        public void setTask_list(String task_list) {
            this.task_list = task_list;
        }
    }

    /**
     * startColor and endColor use camelCase, unlike the snake_case names around them; any
     * field-based mapper must see keys with exactly that case.
     */
    public static class NearlistFloaterConfData implements Serializable{

        private String show_type;
        private String startColor;
        private String endColor;
        private String transparency;

        public String getEndColor() {
            return endColor;
        }

        public String getShow_type() {
            return show_type;
        }

        public String getStartColor() {
            return startColor;
        }

        public String getTransparency() {
            return transparency;
        }

        public void setEndColor(String endColor) {
            this.endColor = endColor;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public void setStartColor(String startColor) {
            this.startColor = startColor;
        }

        public void setTransparency(String transparency) {
            this.transparency = transparency;
        }
    }

    /**
     * Seven strings; the two max values are numbers as text and need a null check before parsing.
     */
    public static class RealNameDescData implements Serializable {

        private String desc;
        private String number_hint;
        private String copy_desc;
        private String number_max;
        private String name_hint;
        private String click_desc;
        private String name_max;

        public String getClick_desc() {
            return click_desc;
        }

        public String getCopy_desc() {
            return copy_desc;
        }

        public String getDesc() {
            return desc;
        }

        public String getName_hint() {
            return name_hint;
        }

        public String getName_max() {
            return name_max;
        }

        public String getNumber_hint() {
            return number_hint;
        }

        public String getNumber_max() {
            return number_max;
        }

        public void setClick_desc(String click_desc) {
            this.click_desc = click_desc;
        }

        public void setCopy_desc(String copy_desc) {
            this.copy_desc = copy_desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setName_hint(String name_hint) {
            this.name_hint = name_hint;
        }

        public void setName_max(String name_max) {
            this.name_max = name_max;
        }

        public void setNumber_hint(String number_hint) {
            this.number_hint = number_hint;
        }

        public void setNumber_max(String number_max) {
            this.number_max = number_max;
        }
    }

    /**
     * Exit popup data; type is a free string, so compare it with equals against the TYPE
     * constants, and a value outside the four matches none of them.
     */
    public static class QuitPopup implements Serializable{

        /**
         * The four type values a QuitPopup's type string is compared against.
         */
        public final static String TYPE_OTHER = "other";
        public final static String TYPE_MATCH_VOICE = "match_voice";
        public final static String TYPE_MATCH_VIDEO = "match_video";
        public final static String TYPE_UNREAD_MESSAGES = "unread_messages";
        private String desc;
        private String boy_desc;
        private String girl_desc;
        private String type;
        private String img_url;
        private String userid;
        private String left_button;
        private String right_button;
        private String time_interval;

        public String getBoy_desc() {
            return boy_desc;
        }

        public String getDesc() {
            return desc;
        }

        public String getGirl_desc() {
            return girl_desc;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLeft_button() {
            return left_button;
        }

        public String getRight_button() {
            return right_button;
        }

        public String getTime_interval() {
            return time_interval;
        }

        public String getType() {
            return type;
        }

        public String getUserid() {
            return userid;
        }

        public void setBoy_desc(String boy_desc) {
            this.boy_desc = boy_desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGirl_desc(String girl_desc) {
            this.girl_desc = girl_desc;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setLeft_button(String left_button) {
            this.left_button = left_button;
        }

        public void setRight_button(String right_button) {
            this.right_button = right_button;
        }

        public void setTime_interval(String time_interval) {
            this.time_interval = time_interval;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * Five strings with no defaults.
     */
    public static class OfficialServiceChatBean implements Serializable {
        private String activities_click_jump;
        private String click_jump;
        private String friend_jump_chat;
        private String show;
        private String tag;

        public String getActivities_click_jump() {
            return activities_click_jump;
        }

        public String getClick_jump() {
            return click_jump;
        }

        public String getFriend_jump_chat() {
            return friend_jump_chat;
        }

        public String getShow() {
            return show;
        }

        public String getTag() {
            return tag;
        }

        public void setActivities_click_jump(String activities_click_jump) {
            this.activities_click_jump = activities_click_jump;
        }

        public void setClick_jump(String click_jump) {
            this.click_jump = click_jump;
        }

        public void setFriend_jump_chat(String friend_jump_chat) {
            this.friend_jump_chat = friend_jump_chat;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Two strings with no defaults.
     */
    public static class PayBottomConf implements Serializable {
        private String select_pay_copy;
        private String select_pay_text;

        public String getSelect_pay_copy() {
            return select_pay_copy;
        }

        public String getSelect_pay_text() {
            return select_pay_text;
        }

        public void setSelect_pay_copy(String select_pay_copy) {
            this.select_pay_copy = select_pay_copy;
        }

        public void setSelect_pay_text(String select_pay_text) {
            this.select_pay_text = select_pay_text;
        }
    }

    /**
     * Ten strings with no defaults; the time and stamp values are kept as text and must be parsed
     * before any time arithmetic.
     */
    public static class LuckydrawPortInfo implements Serializable {
        private String again_time;
        private String bottom_svga;
        private String header_icon;
        private String image;
        private String open_time;
        private String open_time_stamp;
        private String openning_time;
        private String openning_time_stamp_next;
        private String show_close;
        private String tag;

        public String getAgain_time() {
            return again_time;
        }

        public String getBottom_svga() {
            return bottom_svga;
        }

        public String getHeader_icon() {
            return header_icon;
        }

        public String getImage() {
            return image;
        }

        public String getOpen_time() {
            return open_time;
        }

        public String getOpen_time_stamp() {
            return open_time_stamp;
        }

        public String getOpenning_time() {
            return openning_time;
        }

        public String getOpenning_time_stamp_next() {
            return openning_time_stamp_next;
        }

        public String getShow_close() {
            return show_close;
        }

        public String getTag() {
            return tag;
        }

        public void setAgain_time(String again_time) {
            this.again_time = again_time;
        }

        public void setBottom_svga(String bottom_svga) {
            this.bottom_svga = bottom_svga;
        }

        public void setHeader_icon(String header_icon) {
            this.header_icon = header_icon;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public void setOpen_time_stamp(String open_time_stamp) {
            this.open_time_stamp = open_time_stamp;
        }

        public void setOpenning_time(String openning_time) {
            this.openning_time = openning_time;
        }

        public void setOpenning_time_stamp_next(String openning_time_stamp_next) {
            this.openning_time_stamp_next = openning_time_stamp_next;
        }

        public void setShow_close(String show_close) {
            this.show_close = show_close;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Five icon entries, each its own class with the same three fields, so code handling one type
     * cannot take another; all start null.
     */
    public static class PrivateChatIconStatusList implements Serializable {
        private ExpressionBean expression;
        private GiftBean gift;
        private PicBean pic;
        private RedbagBean redbag;
        private VideoBean video;

        public ExpressionBean getExpression() {
            return expression;
        }

        public GiftBean getGift() {
            return gift;
        }

        public PicBean getPic() {
            return pic;
        }

        public RedbagBean getRedbag() {
            return redbag;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setExpression(ExpressionBean expression) {
            this.expression = expression;
        }

        public void setGift(GiftBean gift) {
            this.gift = gift;
        }

        public void setPic(PicBean pic) {
            this.pic = pic;
        }

        public void setRedbag(RedbagBean redbag) {
            this.redbag = redbag;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        /**
         * is_redpoint, name and subicon, all null until filled; the four classes below repeat this
         * shape.
         */
        public static class RedbagBean {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public String getName() {
                return name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }

        public static class ExpressionBean {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public String getName() {
                return name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }

        public static class PicBean {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public String getName() {
                return name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }

        public static class VideoBean {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public String getName() {
                return name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }

        public static class GiftBean {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public String getName() {
                return name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }
    }

    /**
     * Pins its serialVersionUID in the same way as ImgSecretaryPopupSet; interval_time and
     * is_eject match fields of UploadInfoPopupEntity but the types differ.
     */
    public static class UploadAvatarPopupEntity implements Serializable {
        private static final long serialVersionUID = 4284674191017887070L;
        private String img_url;
        private String interval_time;
        private String is_eject;
        private String slogan;

        public String getImg_url() {
            return img_url;
        }

        public String getInterval_time() {
            return interval_time;
        }

        public String getIs_eject() {
            return is_eject;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setInterval_time(String interval_time) {
            this.interval_time = interval_time;
        }

        public void setIs_eject(String is_eject) {
            this.is_eject = is_eject;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }
    }

    /** 戒指标识开关："0" 时家族房 / 直播间不显示用户的戒指图标 */
    private ShowIconConfig show_icon;

    /**
     * Returns null until show_icon is filled; there is no setter, so nothing in this class assigns
     * it.
     */
    public ShowIconConfig getShow_icon() {
        return show_icon;
    }

    /**
     * Has getters only and no setters, so its two strings stay null unless filled by reflection.
     */
    public static class ShowIconConfig implements java.io.Serializable {
        private String family_ring_icon;
        private String live_ring_icon;

        public String getFamily_ring_icon() {
            return family_ring_icon;
        }

        public String getLive_ring_icon() {
            return live_ring_icon;
        }
    }

    /**
     * The only accessor for auto_answer_toast; it returns the empty default unless the field has
     * been filled by reflection.
     */
    public String getAuto_answer_toast() {
        return auto_answer_toast;
    }
}
