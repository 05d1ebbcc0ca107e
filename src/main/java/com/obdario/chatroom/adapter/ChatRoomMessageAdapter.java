/*
 * Renders a chat room's message list as ListView rows, each built from one shared layout that
 * holds both a left (received) and a right (own, "send") variant of every kind of content. getView
 * hides every sub-view, refreshes click tags, then picks a binder by send type and commType: gif
 * face, picture, voice, gift, text or system notice. The name binders then fill in nickname, role
 * badge, gender and age and the optional icons, taken either from memberMap or from the message's
 * property strings, and the avatar is loaded last for whichever side became visible. Picture and
 * avatar loads go through ImageLoader's shared memory cache; their keys are collected in
 * cachedKeys so release() can evict them. Voice playback state is shared with
 * ChatRoomChatActivity.currentActivity through playingPosition and its isVoicePlaying flag, and
 * setMessages, setMemberMap and setSendBean should be called before rows bind, because the binders
 * read memberMap and sendBean directly.
 */
package com.obdario.chatroom.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifAnimationDrawable;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.util.DownloadListener;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.e0.display.FamilyGradeBackgrounds;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.superbadge.SuperNumberIconHelper;
import com.obdario.more.entity.VipImage;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list given to setMessages is kept by reference, not copied, so a caller that edits it must
 * call notifyDataSetChanged itself; a null list simply yields zero rows.
 */
public class ChatRoomMessageAdapter extends BaseAdapter {

    public static final int	MAX_COUNT		      = 200;
    private List<ChatMessage>  messages;
    /**
     * Built once in the constructor. Avatars get 4dp rounded corners and the square default header
     * while loading or on failure; pictureOptions is also reused for medal and family-grade icons
     * in bindProperties.
     */
    private DisplayImageOptions 	avatarOptions 	      = null;
    private DisplayImageOptions 	pictureOptions 	      = null;

    private Context 			context;
    private ShowIcon showIcon;
    /**
     * timeFormat supplies the clock part after a relative day label in formatTime, and dateFormat
     * is used on its own for anything older or in another month.
     */
    private SimpleDateFormat  	timeFormat 			  = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat  	dateFormat 			  = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * faceGifHelper turns message text into spans with emoji and gif faces; the two getters below
     * are created lazily and then reconfigured on every call, so each binder gets the same shared
     * instance.
     */
    private FaceGifHelper faceGifHelper;
    private FaceUtil.FaceImageGetter textFaceOptions;
    private FaceUtil.FaceImageGetter gifFaceOptions;

    /**
     * pictureBitmap is the decoded picture placeholder, and leftBubble and rightBubble are that
     * placeholder masked into each bubble shape; loadImage2 shows them while a picture is missing,
     * loading or failed, and release() recycles all three.
     */
    private Bitmap				pictureBitmap	      = null;
    private Bitmap				leftBubble		      = null;
    private Bitmap				rightBubble		      = null;

    private SendBean sendBean;
    /**
     * Keyed by bare user id, the part after the last underscore of a message's from-user id, and
     * also by the recipient ids listed in gift bodies.
     */
    private HashMap<String, ChatRoomMember>	memberMap;
    /**
     * Receives onData(code, map) for taps that the adapter does not handle itself; the integer
     * codes and map keys are read by the caller, so both sides must agree on them.
     */
    private DataCallback eventListener;
    public ChatItemListener actionListener;

    /**
     * List position whose voice bubble shows the playing animation, or -1 when none. playVoice
     * sets it and both download callbacks reset it; bindLeftSound and bindRightSound compare it
     * with the row position.
     */
    public int 						playingPosition       = -1;		//播放的语音位置
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;
    /**
     * Voice bubbles grow from soundBaseWidth by a per-second step and are capped at
     * maxBubbleWidth; see bindRightSound for a worked width.
     */
    private int 						maxBubbleWidth;
    private int 						soundBaseWidth;
    /**
     * ImageLoader's process-wide memory cache. loadImage2 stores bubble-masked bitmaps in it under
     * the raw URL, so a cache hit returns an already masked image.
     */
    private MemoryCache 				memoryCache;
    /**
     * recycleGif removes drawables from this list, and release() stops any drawable in it whose
     * first frame bitmap is still live.
     */
    public List<GifAnimationDrawable> 	gifDrawables 	      = new ArrayList<>();
    private int							rank;
    /**
     * Keys that release() evicts from the memory and disk caches: loadAvatar adds size-qualified
     * keys once each, while loadImage2 adds raw URLs, possibly more than once.
     */
    private List<String> 				cachedKeys 		      = new ArrayList<>();
    private Map<String, Map<String, VipImage>> vipImageMap 	  = null;
    private Map<String, VipImage>	  vipImages 		      = null;
    /**
     * Maps a star level string to a medal image URL; bindProperties shows a medal only when this
     * map is non-empty.
     */
    private Map<String, String> 	  starMap                 = null;
    private int							level;
    /**
     * When 1, left-side rows also get a time header from bindTime, and bindProperties shows the
     * family block whatever ChatMessageManager.familyFlag is.
     */
    private int 						roomType                = 0;
    /**
     * A left row whose createTime is exactly equal to this value shows the history divider above
     * it.
     */
    private long						lastTime                = 0;
    public int 						selectedPosition 	  = -1;
    /**
     * Read from ChatModuleManager in the constructor; it switches gif faces in faceGifHelper and
     * decides whether text bodies starting with "<tag" get an "<a>" prefix.
     */
    private boolean                    faceGifEnabled          = false;

    /**
     * Measures raw message bodies at 16sp so the text binders can center short messages in their
     * bubble.
     */
    private TextPaint textPaint;

    /**
     * One listener shared by many row views and dispatched on view id. Each branch reads what
     * getView or a binder stored in the view's tag: a user id String for gift headers, the
     * ChatMessage for pictures, voice and read state, an Integer position for the left avatar, and
     * the full notice String for system info.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gift_new_header_left:
                case R.id.gift_new_header_right:
                    // The gift header tag holds the single recipient's id, or "" for a group gift,
                    // so group gifts do nothing here; the current user's own id opens their
                    // profile, any other id is sent to the caller as code 11.
                    String uid = (String) v.getTag();
                    if (!StringUtils2.isEmptyValue(uid)) {
                        if (ApplicationBase.userInfo.getUserid().equals(uid)) {
                            UserProfileNavigator.openProfile(context, ApplicationBase.userInfo.getUserid());
                        } else {
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("fromUserId", uid);
                            eventListener.onData(11, dataMap);
                        }
                    }
                    break;
                // Pictures without a message id are ignored; otherwise the message is handed to
                // the caller as code 1 under the "item" key.
                case R.id.left_message_pic:
                    ChatMessage item2 = (ChatMessage) v.getTag();
                    if (!StringUtils2.isEmptyValue(item2.getMsgID())) {
                        Map<String, Object> datMap = new HashMap<>();
                        datMap.put("item", item2);
                        eventListener.onData(1, datMap);
                    }
                    break;
                // The row position is stored under a secondary tag key so the same view can also
                // carry the message. For voice messages, state 4 starts a download through
                // playVoice; state 6 (set by a failed download) plays the local file if one is
                // known and otherwise downloads again; any other state, including 5 after a
                // completed download, goes straight to actionListener.
                case R.id.left_rel_sound_layout:
                    final ChatMessage message = (ChatMessage) v.getTag();
                    final int position = (Integer)v.getTag(R.id.left_rel_sound_layout);
                    if (message.getCommType() == 2) {
                        if (message.getState() == 4) {
                            playVoice(message, position);
                        } else if(message.getState() == 6){
                            if (!StringUtils2.isEmptyValue(message.getLocalFileName())) {
                                if (actionListener != null) {
                                    actionListener.onItemAction(message, position, ChatRoomMessageAdapter.this);
                                }
                            }else{
                                playVoice(message, position);
                            }
                        }else{
                            if (actionListener != null) {
                                actionListener.onItemAction(message, position, ChatRoomMessageAdapter.this);
                            }
                        }
                    }
                    break;
                // Own voice messages skip the download path and always go to actionListener when
                // one is set.
                case R.id.right_ll_sound_layout:
                    ChatMessage message4 = (ChatMessage) v.getTag();
                    final int position2 = (Integer)v.getTag(R.id.right_ll_sound_layout);
                    if (message4.getCommType() == 2) {
                        if (actionListener != null) {
                            actionListener.onItemAction(message4, position2, ChatRoomMessageAdapter.this);
                        }
                    }
                    break;
                // Reports the tapped row to the caller as code 10 and remembers it in
                // selectedPosition.
                case R.id.left_iv_headpic:
                    int headPosition = (Integer) v.getTag();
                    Map<String, Object> data = new HashMap<>();
                    data.put("position", headPosition);
                    eventListener.onData(10, data);
                    selectedPosition = headPosition;
                    break;
                case R.id.right_iv_headpic:
                    UserProfileNavigator.openProfileFromSource(context, ApplicationBase.userInfo.getUserid(), "room");
                    break;
                // Only state 4, the state for which updateSendState shows the resend label, is
                // forwarded, as code 6 with the message under "chatMessage".
                case R.id.right_iv_text_readState_iv:
                    ChatMessage readMessage = (ChatMessage) v.getTag();
                    if (readMessage.getState() == 4) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("chatMessage", readMessage);
                        eventListener.onData(6, map);
                    }
                    break;
                case R.id.right_message_pic:
                    ChatMessage rightItem = (ChatMessage) v.getTag();
                    if (!StringUtils2.isEmptyValue(rightItem.getMsgID())) {
                        Map<String, Object> picMap = new HashMap<>();
                        picMap.put("item", rightItem);
                        eventListener.onData(1, picMap);
                    }
                    break;
                // bindSystemInfo sets this tag only for truncated announcements, so the dialog
                // always receives the full, untruncated notice.
                case R.id.system_info:
                    String url = (String) v.getTag();
                    if (!StringUtils2.isEmptyValue(url)) {
                        showFamilyNotice(url);
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Returning true consumes the long press, so the ordinary click handler does not also fire for
     * the same gesture. Left avatars report code 8 with the position; gift headers report code 9
     * only for a non-empty id that is not the current user's.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            switch (v.getId()) {
                case R.id.left_iv_headpic:
                    int headPosition = (Integer) v.getTag();
                    Map<String, Object> data = new HashMap<>();
                    data.put("position", headPosition);
                    eventListener.onData(8, data);
                    break;
                case R.id.gift_new_header_left:
                case R.id.gift_new_header_right:
                    String uid = (String) v.getTag();
                    if (!StringUtils2.isEmptyValue(uid) && !ApplicationBase.userInfo.getUserid().equals(uid)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("fromUserId", uid);
                        eventListener.onData(9, map);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Bound to the thread that builds the adapter; the sound start methods use it to delay
     * starting frame animations by 100ms.
     */
    private Handler handler 			  = new Handler();

    /**
     * Field order matters here: context must be set before any dpToPx call, faceGifEnabled before
     * the helper is configured, and pictureBitmap decoded before the two bubble placeholders are
     * cut from it.
     */
    public ChatRoomMessageAdapter(Context context, DataCallback listener, int roomType) {
        this.context 	=  context;
        faceGifEnabled = ChatModuleManager.getInstance().isEnabled();
        avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(this.context, 4.0F))).showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        pictureOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.picture_default)
                .showImageOnFail(R.drawable.picture_default).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        faceGifHelper = new FaceGifHelper(this.context);
        faceGifHelper.setAutoPlay(false);
        faceGifHelper.setGifEnabled(faceGifEnabled);
        faceGifHelper.init();
        this.eventListener 	    = listener;
        this.pictureBitmap 	    = BitmapFactory.decodeResource(this.context.getResources(),R.drawable.picture_default);
        this.leftBubble 		= buildBubble(pictureBitmap, 1,false,false);
        this.rightBubble 		= buildBubble(pictureBitmap, 2,false,false);
        this.maxBubbleWidth     = DeviceInfoUtils.dpToPx(this.context,239.0F);
        // A fifth of the screen width, for example 216px on a 1080px wide screen, is the width of
        // a voice bubble before its per-second growth.
        soundBaseWidth			= (int)(ApplicationBase.screenWidth*0.2f);
        memoryCache 			= ImageLoader.getInstance().getMemoryCache();
        wealthGrade             = new WealthGrade();
        charmGrade              = new CharmGrade();

        ServerInfoParser serverInfoParser = new ServerInfoParser();
        vipImages  				= serverInfoParser.getVipImages();
        vipImageMap             = serverInfoParser.getPrivImages();
        starMap                 = serverInfoParser.getMedalIcons();
        this.roomType           = roomType;

        textPaint = new TextPaint();
        // scaledDensity times 16 gives the pixel size of 16sp, for example 48px at a scaled
        // density of 3.0.
        textPaint.setTextSize(this.context.getResources().getDisplayMetrics().scaledDensity * 16.0F);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        // No range check; positions come from the ListView and must be below getCount().
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the view-holder pattern: finding views and attaching the shared click listeners happens
     * only when a row is inflated, while visibility, tags and the gift listeners are reset on
     * every bind because recycled rows still carry the previous message's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_atmechatroom_chat, null);
            holder = new ChatViewHolder();
            holder.historyLine = (RelativeLayout) convertView.findViewById(R.id.rel_history_line);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.right_rel);
            holder.rightAvatar = (ImageView) convertView.findViewById(R.id.right_iv_headpic);
            holder.rightAvatar.setOnClickListener(clickListener);
            holder.rightAdmin = (TextView) convertView.findViewById(R.id.right_tv_admin);
            holder.rightText = (RensaVioEmojiTextView) convertView.findViewById(R.id.right_iv_text);
            holder.rightTopBg = (TextView) convertView.findViewById(R.id.right_iv_text_top_bg);
            holder.rightNickname = (TextView) convertView.findViewById(R.id.right_tv_nickname);
            holder.rightProgress = (ImageView) convertView.findViewById(R.id.right_iv_text_progress_icon);
            holder.rightReadState = (TextView) convertView.findViewById(R.id.right_iv_text_readState_iv);
            holder.rightReadState.setOnClickListener(clickListener);
            holder.rightPicture = (ImageView) convertView.findViewById(R.id.right_message_pic);
            holder.rightPicture.setOnClickListener(clickListener);
            holder.rightGif = (TextView) convertView.findViewById(R.id.right_image_gif);
            holder.rightSoundLayout = (LinearLayout) convertView.findViewById(R.id.right_ll_sound_layout);
            holder.rightSoundLayout.setOnClickListener(clickListener);
            holder.rightSoundText = (TextView) convertView.findViewById(R.id.right_tv_sound);
            holder.rightSoundProgress = (ImageView) convertView.findViewById(R.id.right_iv_progressbar);
            holder.rightSoundIcon = (ImageView) convertView.findViewById(R.id.right_iv_sound_icon);
            holder.rightWealthLayout = (LinearLayout) convertView.findViewById(R.id.right_ll_tuhao_meili);
            holder.rightLevel = (StrokeTextView) convertView.findViewById(R.id.right_stv_level);
            holder.rightLevel.setStrokeWidth(0);
            holder.rightLevel.setStrokColor(Color.parseColor("#ffffff"));
            holder.rightLevelName = (TextView) convertView.findViewById(R.id.right_tv_level_name);
            holder.rightSexAge = (LinearLayout) convertView.findViewById(R.id.right_ll_sex_age);
            holder.rightSex = (ImageView) convertView.findViewById(R.id.right_iv_sex);
            holder.rightAge = (TextView) convertView.findViewById(R.id.right_tv_age);
            holder.rightFamilyRole = (ImageView) convertView.findViewById(R.id.right_iv_family_role);
            holder.rightWealth = (ImageView) convertView.findViewById(R.id.iv_wealth_right);
            holder.rightCharm = (ImageView) convertView.findViewById(R.id.iv_charm_right);
            holder.rightMedal = (ImageView) convertView.findViewById(R.id.right_medal_img);
            holder.rightGold = (ImageView) convertView.findViewById(R.id.right_gold_img);
            holder.rightNoble = (TextView) convertView.findViewById(R.id.right_noble_img);
            holder.rightPurple = (ImageView) convertView.findViewById(R.id.right_purple_img);
            holder.rightRed = (ImageView) convertView.findViewById(R.id.right_red_img);
            holder.rightVip = (ImageView) convertView.findViewById(R.id.right_iv_vip_img);
            holder.rightFamilyLayout = (RelativeLayout) convertView.findViewById(R.id.right_rel_family);
            holder.rightFamilyGrade = (ImageView) convertView.findViewById(R.id.right_iv_family_grade_small);
            holder.rightFamilyName = (TextView) convertView.findViewById(R.id.right_tv_family_name);
            holder.rightSuper = (ImageView) convertView.findViewById(R.id.iv_right_super);
            holder.rightRing = (ImageView) convertView.findViewById(R.id.iv_right_ring);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_rel);
            holder.leftAvatar = (ImageView) convertView.findViewById(R.id.left_iv_headpic);
            holder.leftAvatar.setOnLongClickListener(longClickListener);
            holder.leftAvatar.setOnClickListener(clickListener);
            holder.leftAdmin = (TextView) convertView.findViewById(R.id.left_tv_admin);
            holder.leftAvatar.setOnClickListener(clickListener);
            holder.leftText = (RensaVioEmojiTextView) convertView.findViewById(R.id.left_iv_text);
            holder.leftTopBg = (TextView) convertView.findViewById(R.id.left_iv_text_top_bg);
            holder.leftNickname = (TextView) convertView.findViewById(R.id.left_tv_nickname);
            holder.leftPicture = (ImageView) convertView.findViewById(R.id.left_message_pic);
            holder.leftPicture.setOnClickListener(clickListener);
            holder.leftGif = (TextView) convertView.findViewById(R.id.left_image_gif);
            holder.leftSoundLayout = (RelativeLayout) convertView.findViewById(R.id.left_rel_sound_layout);
            holder.leftSoundLayout.setOnClickListener(clickListener);
            holder.leftSoundBox = (LinearLayout) convertView.findViewById(R.id.left_ll_sound_layout);
            holder.leftSoundText = (TextView) convertView.findViewById(R.id.left_tv_sound);
            holder.leftSoundProgress = (ImageView) convertView.findViewById(R.id.left_iv_progressbar);
            holder.leftSoundIcon = (ImageView) convertView.findViewById(R.id.left_iv_sound_icon);
            holder.leftSoundUnread = (ImageView) convertView.findViewById(R.id.left_iv_sound_unread);
            holder.leftWealthLayout = (LinearLayout) convertView.findViewById(R.id.left_ll_tuhao_meili);
            holder.leftLevel = (StrokeTextView) convertView.findViewById(R.id.left_stv_level);
            holder.leftLevel.setStrokeWidth(0);
            holder.leftLevel.setStrokColor(Color.parseColor("#ffffff"));
            holder.leftLevelName = (TextView) convertView.findViewById(R.id.left_tv_level_name);
            holder.leftSexAge = (LinearLayout) convertView.findViewById(R.id.left_ll_sex_age);
            holder.leftAge = (TextView) convertView.findViewById(R.id.left_tv_age);
            holder.leftSex = (ImageView) convertView.findViewById(R.id.left_iv_sex);
            holder.leftFamilyRole = (ImageView) convertView.findViewById(R.id.left_iv_family_role);
            holder.leftWealth = (ImageView) convertView.findViewById(R.id.iv_wealth_left);
            holder.leftCharm = (ImageView) convertView.findViewById(R.id.iv_charm_left);
            holder.leftMedal = (ImageView) convertView.findViewById(R.id.left_medal_img);
            holder.leftGold = (ImageView) convertView.findViewById(R.id.left_gold_img);
            holder.leftPurple = (ImageView) convertView.findViewById(R.id.left_purple_img);
            holder.leftNoble = (TextView) convertView.findViewById(R.id.left_noble_img);
            holder.leftRed = (ImageView) convertView.findViewById(R.id.left_red_img);
            holder.leftVip = (ImageView) convertView.findViewById(R.id.left_iv_vip_img);
            holder.leftFamilyLayout = (RelativeLayout) convertView.findViewById(R.id.left_rel_family);
            holder.leftFamilyGrade = (ImageView) convertView.findViewById(R.id.left_iv_family_grade_small);
            holder.leftFamilyName = (TextView) convertView.findViewById(R.id.left_tv_family_name);
            holder.leftSuper = (ImageView) convertView.findViewById(R.id.iv_left_super);
            holder.leftRing = (ImageView) convertView.findViewById(R.id.iv_left_ring);
            holder.topTime = (TextView) convertView.findViewById(R.id.tv_top_time);
            holder.systemInfo = (TextView) convertView.findViewById(R.id.system_info);
            holder.leftGiftLayout = (RelativeLayout) convertView.findViewById(R.id.rel_left_gift);
            holder.leftGiftPic = (ImageView) convertView.findViewById(R.id.gift_new_pic_left);
            holder.leftGiftName = (TextView) convertView.findViewById(R.id.gift_new_name_left);
            holder.leftGiftNums = (TextView) convertView.findViewById(R.id.gift_new_nums_left);
            holder.leftGiftHeader = (ImageView) convertView.findViewById(R.id.gift_new_header_left);
            holder.rightGiftLayout = (RelativeLayout) convertView.findViewById(R.id.rel_right_gift);
            holder.rightGiftHeader = (ImageView) convertView.findViewById(R.id.gift_new_header_right);
            holder.rightGiftName = (TextView) convertView.findViewById(R.id.gift_new_name_right);
            holder.rightGiftNums = (TextView) convertView.findViewById(R.id.gift_new_nums_right);
            holder.rightGiftPic = (ImageView) convertView.findViewById(R.id.gift_new_pic_right);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        final ChatMessage item = getItem(position);

        //复用的条目先全部隐藏
        holder.historyLine.setVisibility(View.GONE);
        holder.rightFamilyRole.setVisibility(View.GONE);
        holder.leftFamilyRole.setVisibility(View.GONE);
        holder.rightLayout.setVisibility(View.GONE);
        holder.rightAvatar.setVisibility(View.GONE);
        holder.topTime.setVisibility(View.GONE);
        holder.rightAdmin.setVisibility(View.GONE);
        holder.rightProgress.setVisibility(View.GONE);
        holder.rightText.setVisibility(View.GONE);
        holder.rightTopBg.setVisibility(View.GONE);
        holder.rightReadState.setVisibility(View.GONE);
        holder.rightNickname.setVisibility(View.GONE);
        holder.rightPicture.setVisibility(View.GONE);
        holder.rightGif.setVisibility(View.GONE);
        holder.rightSoundLayout.setVisibility(View.GONE);
        holder.rightSoundProgress.setVisibility(View.GONE);
        holder.rightSoundIcon.setVisibility(View.GONE);
        holder.rightWealthLayout.setVisibility(View.GONE);
        holder.rightSexAge.setVisibility(View.GONE);
        holder.rightWealth.setVisibility(View.GONE);
        holder.rightCharm.setVisibility(View.GONE);
        holder.rightVip.setVisibility(View.GONE);
        holder.rightGold.setVisibility(View.GONE);
        holder.rightPurple.setVisibility(View.GONE);
        holder.rightNoble.setVisibility(View.GONE);
        holder.rightRed.setVisibility(View.GONE);
        holder.rightMedal.setVisibility(View.GONE);
        holder.rightFamilyLayout.setVisibility(View.GONE);
        holder.leftLayout.setVisibility(View.GONE);
        holder.leftAvatar.setVisibility(View.GONE);
        holder.leftAdmin.setVisibility(View.GONE);
        holder.leftText.setVisibility(View.GONE);
        holder.leftTopBg.setVisibility(View.GONE);
        holder.leftNickname.setVisibility(View.GONE);
        holder.leftPicture.setVisibility(View.GONE);
        holder.leftGif.setVisibility(View.GONE);
        holder.leftSoundLayout.setVisibility(View.GONE);
        holder.leftSoundProgress.setVisibility(View.GONE);
        holder.leftSoundIcon.setVisibility(View.GONE);
        holder.leftSoundUnread.setVisibility(View.GONE);
        holder.leftWealthLayout.setVisibility(View.GONE);
        holder.leftSexAge.setVisibility(View.GONE);
        holder.leftWealth.setVisibility(View.GONE);
        holder.leftCharm.setVisibility(View.GONE);
        holder.leftVip.setVisibility(View.GONE);
        holder.leftGold.setVisibility(View.GONE);
        holder.leftPurple.setVisibility(View.GONE);
        holder.leftNoble.setVisibility(View.GONE);
        holder.leftRed.setVisibility(View.GONE);
        holder.leftMedal.setVisibility(View.GONE);
        holder.leftFamilyLayout.setVisibility(View.GONE);
        holder.systemInfo.setVisibility(View.GONE);
        holder.leftGiftLayout.setVisibility(View.GONE);
        holder.rightGiftLayout.setVisibility(View.GONE);
        holder.rightRing.setVisibility(View.GONE);
        holder.leftRing.setVisibility(View.GONE);

        // Tags are refreshed on every bind; without this a recycled row would hand clickListener
        // the message or position of whatever row it showed before.
        holder.rightReadState.setTag(item);
        holder.rightPicture.setTag(item);
        holder.rightSoundLayout.setTag(item);
        holder.rightSoundLayout.setTag(R.id.right_ll_sound_layout, Integer.valueOf(position));
        holder.leftSoundLayout.setTag(item);
        holder.leftSoundLayout.setTag(R.id.left_rel_sound_layout, Integer.valueOf(position));
        holder.leftAvatar.setTag(Integer.valueOf(position));
        holder.leftPicture.setTag(item);

        // Recreated on every bind because it captures this row's message. The body JSON must have
        // a "Forward" array of recipient ids and a "Type" string, since getString throws when it
        // is absent and the JSONException path is taken; "giftNum" is optional and defaults to
        // "0". The detail screen opens only for own gifts sent to exactly one recipient.
        holder.rightGiftPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getCommType() == 6) {
                    try {
                        JSONObject object = new JSONObject(item.getBody());
                        Gift gift = GiftJsonParser.parseGift(object.optJSONObject("gift").toString());
                        String forward = object.optJSONArray("Forward").toString();
                        object.getString("Type");
                        String nums = "0";
                        if (object.has("giftNum")) {
                            nums = object.getString("giftNum");
                        }
                        JSONArray array = new JSONArray(forward);
                        if (array.length() == 1 && "send".equals(item.getMsgSendType())) {
                            Intent intent = new Intent(context, GiftDetailActivity.class);
                            intent.putExtra("gift", gift);
                            intent.putExtra("type", 2);
                            intent.putExtra("fromChatroom", true);
                            intent.putExtra("giftScene", "chat_room");
                            intent.putExtra("from_type", 0);
                            ChatRoomMember chatRoomMember = memberMap.get(array.getString(0));
                            if (chatRoomMember != null) {
                                intent.putExtra("to_nickname", chatRoomMember.nickname);
                                intent.putExtra("to_avatar", chatRoomMember.avatar);
                            }
                            // The room id comes from the static current activity, so this tap
                            // relies on that activity still being present.
                            intent.putExtra("room_id", ChatRoomChatActivity.currentActivity.sendBean.init.room_id);
                            intent.putExtra("receiver_id", array.getString(0));
                            intent.putExtra("gift_total", StringUtils2.parseInt(nums));
                            context.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // For a received gift with one recipient, the first branch handles gifts to the current
        // user, filling in the user's own nickname and avatar and sendMe true; the second handles
        // gifts between other members, using the member map for the recipient's details.
        holder.leftGiftPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getCommType() == 6) {
                    try {
                        JSONObject object = new JSONObject(item.getBody());
                        Gift gift = GiftJsonParser.parseGift(object.optJSONObject("gift").toString());
                        String forward = object.optJSONArray("Forward").toString();
                        object.getString("Type");
                        String nums = "0";
                        if (object.has("giftNum")) {
                            nums = object.getString("giftNum");
                        }
                        JSONArray array = new JSONArray(forward);
                        if (array.length() == 1 && "receiver".equals(item.getMsgSendType())) {
                            if (array.getString(0).equals(ApplicationBase.getUserInfo().getUserid())) {
                                Intent intent = new Intent(context, GiftDetailActivity.class);
                                intent.putExtra("to_nickname", ApplicationBase.getUserInfo().getNickname());
                                intent.putExtra("to_avatar", ApplicationBase.getUserInfo().getAvatar());
                                intent.putExtra("gift", gift);
                                intent.putExtra("type", 3);
                                intent.putExtra("fromChatroom", true);
                                intent.putExtra("giftScene", "chat_room");
                                intent.putExtra("from_type", 0);
                                intent.putExtra("sendMe", true);
                                intent.putExtra("room_id", ChatRoomChatActivity.currentActivity.sendBean.init.room_id);
                                // For a from-user id containing underscores, the third
                                // underscore-separated field is taken, for example "a_b_123" gives
                                // "123"; ids without an underscore are used whole.
                                if (item.getFromUserid().contains("_")) {
                                    intent.putExtra("receiver_id", item.getFromUserid().split("_")[2]);
                                } else {
                                    intent.putExtra("receiver_id", item.getFromUserid());
                                }
                                intent.putExtra("gift_total", StringUtils2.parseInt(nums));
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, GiftDetailActivity.class);
                                ChatRoomMember chatRoomMember = memberMap.get(array.getString(0));
                                if (chatRoomMember != null) {
                                    intent.putExtra("to_nickname", chatRoomMember.nickname);
                                    intent.putExtra("to_avatar", chatRoomMember.avatar);
                                }
                                intent.putExtra("gift", gift);
                                intent.putExtra("type", 3);
                                intent.putExtra("fromChatroom", true);
                                intent.putExtra("giftScene", "chat_room");
                                intent.putExtra("from_type", 0);
                                intent.putExtra("sendMe", false);
                                intent.putExtra("room_id", ChatRoomChatActivity.currentActivity.sendBean.init.room_id);
                                intent.putExtra("receiver_id", array.getString(0));
                                intent.putExtra("gift_total", StringUtils2.parseInt(nums));
                                context.startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Messages whose send type is "send" use the right-hand views and everything else the
        // left-hand ones. Name and badge binding runs only for commTypes 0, 1, 2, 6 and 7, so
        // system notices (8) show no sender, and an unknown commType leaves the row fully hidden.
        if ("send".equals(item.getMsgSendType())) {
            if (item.getCommType() == 0) {
                bindSendGif(holder, item);
            } else if (item.getCommType() == 1) {
                bindSendPicture(holder, item);
            } else if (item.getCommType() == 2) {
                bindRightSound(holder, item, position);
            } else if (item.getCommType() == 6) {
                bindSendGift(holder, item);
            } else if (item.getCommType() == 7) {
                bindSendText(holder, item);
            }
            if (item.getCommType() == 0 || item.getCommType() == 1 || item.getCommType() == 2 || item.getCommType() == 6
                    || item.getCommType() == 7) {
                bindRightName(holder, item);
            }
        } else {
            if (item.getCommType() == 0) {
                bindLeftGif(holder, item);
            } else if (item.getCommType() == 1) {
                bindLeftPicture(holder, item);
            } else if (item.getCommType() == 2) {
                bindLeftSound(holder, item, position);
            } else if (item.getCommType() == 6) {
                bindLeftGift(position, holder, item);
            } else if (item.getCommType() == 7) {
                bindLeftText(holder, item);
            } else if (item.getCommType() == 8) {
                bindSystemInfo(holder, item);
            }
            if (item.getCommType() == 0 || item.getCommType() == 1 || item.getCommType() == 2 || item.getCommType() == 6
                    || item.getCommType() == 7) {
                bindLeftName(holder, item);
            }
            // Time headers exist only on left rows and only when roomType is 1; each such row
            // shows its own time, without grouping by neighbor.
            if (roomType == 1) {
                bindTime(position, holder, item);
            }
        }
        // Avatars are bound after the content binders because those binders decide which side's
        // avatar is visible; the right side is checked first.
        if (holder.rightAvatar.getVisibility() == View.VISIBLE) {
            bindSelfAvatar(holder);
        } else if (holder.leftAvatar.getVisibility() == View.VISIBLE) {
            bindLeftAvatar(holder, item);
        }
        return convertView;
    }

    /**
     * familyFlag 0 lets CommonUtils set the role image and then hides it anyway. With flag 2 a
     * text label is used: key "15" shows "房主" (room owner), "10" shows "管理" (admin), each with its
     * own background, and "1" hides the label; other keys and other flags leave the views
     * untouched.
     */
    private void bindRoleBadge(ImageView imageView, TextView textView, String key) {
        if (ChatMessageManager.familyFlag == 0) {
            CommonUtils.setFamilyRoleBadge(sendBean, imageView, key);
            imageView.setVisibility(View.GONE);
        } else if(ChatMessageManager.familyFlag == 2) {
            if ("15".equals(key)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("房主");
                textView.setBackgroundResource(R.drawable.chatroom_chat_admin_own_bg);
            } else if ("10".equals(key)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("管理");
                textView.setBackgroundResource(R.drawable.chatroom_chat_admin_manager_bg);
            } else if ("1".equals(key)) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true, so role badges depend only on the role value and familyFlag.
     */
    private boolean isRoleEnabled() {
        return true;
    }

    /**
     * 绑定群聊左侧时间
     * @param position
     * @param holder
     * @param item
     */
    private void bindTime(final int position, final ChatViewHolder holder, final ChatMessage item) {
        // The divider appears only on an exact match with lastTime, not for times before or after
        // it.
        if (item.getCreateTime() == lastTime) {
            holder.historyLine.setVisibility(View.VISIBLE);
        } else {
            holder.historyLine.setVisibility(View.GONE);
        }
        String time = formatTime(item.getCreateTime());
        holder.topTime.setText(time);
        holder.topTime.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定群聊右侧昵称信息
     * @param holder
     * @param item  消息体
     */
    private void bindRightName(final ChatViewHolder holder, final ChatMessage item) {
        holder.rightNickname.setVisibility(View.VISIBLE);

        // The sender id is cut after its last underscore, for example "r_7_42" gives "42"; an id
        // with no underscore yields lastIndexOf -1 and substring(0), the whole id.
        String uid = item.getFromUserid();
        int index = uid.lastIndexOf("_");
        uid = uid.substring(index+1);
        ChatRoomMember chatRoomMember = memberMap.get(uid);
        // A display name carried in the message wins over the member record's nickname; with
        // neither, the nickname view keeps its recycled text.
        if (!StringUtils2.isEmptyValue(item.getShowName())) {
            holder.rightNickname.setText(item.getShowName());
        } else if ( chatRoomMember != null) {
            holder.rightNickname.setText(chatRoomMember.nickname);
        }
        // Without property strings in the message, role, gender and age come from the member
        // record; gender "1" shows the man icon, and any other value, including a missing one,
        // shows the woman icon.
        if (item.getUserExt() == null || item.getUserExt().propertys == null) {
            if (chatRoomMember != null) {
                if (!StringUtils2.isEmptyValue(chatRoomMember.role) && !"0".equals(chatRoomMember.role) && isRoleEnabled()) {
                    bindRoleBadge(holder.rightFamilyRole, holder.rightAdmin, chatRoomMember.role);
                }
                if (chatRoomMember != null) {
                    holder.rightSexAge.setVisibility(View.VISIBLE);
                    if ("1".equals(chatRoomMember.gender)) {
                        holder.rightSex.setImageResource(R.drawable.room_man_icon);
                        holder.rightSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                    } else {
                        holder.rightSex.setImageResource(R.drawable.room_woman_icon);
                        holder.rightSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                    }
                    holder.rightAge.setText(chatRoomMember.age);
                } else {
                    holder.rightSexAge.setVisibility(View.GONE);
                }
            }
        } else {
            // For the right side the ring icon comes from the current user's own profile rather
            // than from the member map.
            bindProperties(holder.rightAdmin, holder.rightSexAge, holder.rightSex, holder.rightAge,
                    holder.rightFamilyRole, holder.rightWealth, holder.rightCharm, holder.rightGold,
                    holder.rightPurple, holder.rightNoble, holder.rightRed, holder.rightMedal, holder.rightVip,
                    holder.rightFamilyLayout, holder.rightFamilyGrade, holder.rightFamilyName, holder.rightNickname,
                    holder.rightSuper, holder.rightRing, ApplicationBase.getUserInfo().getList_ring_icon(), item);
        }
        // A "top" value of exactly "1" in the sender extension shows the highlighted background
        // behind the text.
        if (item != null && item.getUserExt() != null && StringUtils2.isNotEmptyValue(item.getUserExt().top) && "1".equals(item.getUserExt().top)) {
            holder.rightTopBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定群聊左侧昵称信息
     * @param holder
     * @param item  消息体
     */
    private void bindLeftName(final ChatViewHolder holder, final ChatMessage item) {
        holder.leftNickname.setVisibility(View.VISIBLE);

        //根据uid，如果有，备注显示备注，否则显示昵称，更新
        String uid = item.getFromUserid();
        int index = uid.lastIndexOf("_");
        uid = uid.substring(index+1);
        ChatRoomMember chatRoomMember = memberMap.get(uid);
        if (!StringUtils2.isEmptyValue(item.getShowName())) {
            holder.leftNickname.setText(item.getShowName());
        } else if ( chatRoomMember != null) {
            holder.leftNickname.setText(chatRoomMember.nickname);
        }
        if (item.getUserExt() == null || item.getUserExt().propertys == null) {
            if (chatRoomMember != null) {
                if (!StringUtils2.isEmptyValue(chatRoomMember.role) && !"0".equals(chatRoomMember.role) && isRoleEnabled()) {
                    bindRoleBadge(holder.leftFamilyRole, holder.leftAdmin, chatRoomMember.role);
                }
                if (chatRoomMember != null) {
                    holder.leftSexAge.setVisibility(View.VISIBLE);
                    if ("1".equals(chatRoomMember.gender)) {
                        holder.leftSex.setImageResource(R.drawable.room_man_icon);
                        holder.leftSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                    } else {
                        holder.leftSex.setImageResource(R.drawable.room_woman_icon);
                        holder.leftSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                    }
                    holder.leftAge.setText(chatRoomMember.age);
                } else {
                    holder.leftSexAge.setVisibility(View.GONE);
                }
            }
        } else {
            bindProperties(holder.leftAdmin, holder.leftSexAge, holder.leftSex, holder.leftAge,
                    holder.leftFamilyRole, holder.leftWealth, holder.leftCharm, holder.leftGold,
                    holder.leftPurple, holder.leftNoble, holder.leftRed, holder.leftMedal, holder.leftVip,
                    holder.leftFamilyLayout, holder.leftFamilyGrade, holder.leftFamilyName, holder.leftNickname,
                    holder.leftSuper, holder.leftRing, getRingIcon(chatRoomMember), item);
        }
        if (item != null && item.getUserExt() != null && StringUtils2.isNotEmptyValue(item.getUserExt().top) && "1".equals(item.getUserExt().top)) {
            holder.leftTopBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定左侧头像，优先使用消息中的头像，其次使用成员信息中的头像
     * @param holder
     * @param item
     */
    private void bindLeftAvatar(final ChatViewHolder holder, final ChatMessage item) {
        String avatar;
        if (item.getUserExt() != null) {
            avatar = item.getUserExt().avatar;
        } else {
            avatar = "";
        }
        if (StringUtils2.isNotEmptyValue(avatar)) {
            loadAvatar(holder.leftAvatar, avatar);
        } else {
            String uid = item.getFromUserid();
            uid = uid.substring(uid.lastIndexOf("_") + 1);
            if (memberMap.get(uid) == null) {
                holder.leftAvatar.setImageResource(R.drawable.ms_common_def_header_square);
                return;
            }
            String memberAvatar = memberMap.get(uid).avatar;
            if (memberMap.get(uid) == null || StringUtils2.isEmptyValue(memberAvatar)) {
                holder.leftAvatar.setImageResource(R.drawable.ms_common_def_header_square);
                return;
            }
            loadAvatar(holder.leftAvatar, memberAvatar);
        }
    }

    /**
     * Returns null for an unknown member; bindProperties treats null as "use the message's ring
     * icon" and an empty string as "show none", so the two must not be swapped.
     */
    private String getRingIcon(ChatRoomMember chatRoomMember) {
        if (chatRoomMember != null) {
            return chatRoomMember.getRing_icon();
        }
        return null;
    }

    /**
     * The single shared instance is switched to the requested face type on each call; default
     * faces are sized 10sp by 10sp in pixels.
     */
    private FaceUtil.FaceImageGetter getFaceOptions(FaceUtil.FaceType faceType) {
        if (textFaceOptions == null) {
            textFaceOptions = new FaceUtil.FaceImageGetter(false, true);
        }
        textFaceOptions.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            textFaceOptions.setFaceSize(DeviceInfoUtils.spToPx(context, 10.0F), DeviceInfoUtils.spToPx(context, 10.0F));
        }
        return textFaceOptions;
    }

    /**
     * Gif faces of the default type are sized 27 by 27; other types keep whatever size the shared
     * getter last had.
     */
    private FaceUtil.FaceImageGetter getGifFaceOptions(FaceUtil.FaceType faceType) {
        if (gifFaceOptions == null) {
            gifFaceOptions = new FaceUtil.FaceImageGetter(false);
        }
        gifFaceOptions.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceOptions.setFaceSize(27, 27);
        }
        return gifFaceOptions;
    }

    /**
     * 绑定系统消息
     * @param holder
     * @param item
     */
    private void bindSystemInfo(final ChatViewHolder holder, final ChatMessage item) {
        String body = item.getBody();
        boolean isEmpty = StringUtils2.isEmptyValue(body);
        String fullText = "";
        // Bodies containing both "{" and "}" anywhere are parsed as JSON; only type "ordinary" is
        // shown, as the nickname followed by content in plain text, while other types or a parse
        // failure leave the notice hidden.
        if (!isEmpty && body.contains("{") && body.contains("}")) {
            try {
                JSONObject object = new JSONObject(item.getBody());
                if (object.has("type") && "ordinary".equals(object.getString("type"))) {
                    holder.systemInfo.setVisibility(View.VISIBLE);
                    holder.systemInfo.setText("");
                    if (object.has("nickname")) {
                        String nickname = object.getString("nickname");
                        holder.systemInfo.append(nickname);
                    }
                    String content = object.has("content") ? object.getString("content") : fullText;
                    holder.systemInfo.append(content);
                }
            } catch (JSONException e) {
            }
        } else if ("announce".equals(item.getTipContent())) {
            String notice = item.getBody();
            if (!StringUtils2.isEmptyValue(notice)) {
                String fullNotice = notice;
                holder.systemInfo.setVisibility(View.VISIBLE);
                //公告过长时截断，并追加“全文”入口
                if (notice.length() > 25) {
                    notice = notice.substring(0, 25) + "...";
                    fullText = "全文";
                }
                faceGifHelper.loadAndDisplayGif(item.getMsgID(), holder.systemInfo, EmojiCategoryUtils.convertEmoji(notice),
                        getFaceOptions(FaceUtil.FaceType.DefaultFace), getGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
                // LinkMovementMethod makes link spans in the rendered text respond to taps.
                holder.systemInfo.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableStringBuilder builder;
                if (!StringUtils2.isEmptyValue(fullText)) {
                    builder = new SpannableStringBuilder(fullText);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.family_systmsg_blue)),
                            0, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder = null;
                }
                // Only truncated notices get the full text as tag and the click listener;
                // otherwise the listener is cleared so a recycled view does not reopen an earlier
                // notice.
                if (builder != null) {
                    holder.systemInfo.append(builder);
                    holder.systemInfo.setTag(fullNotice);
                    holder.systemInfo.setOnClickListener(clickListener);
                } else {
                    holder.systemInfo.setOnClickListener(null);
                }
            }
        } else {
            holder.systemInfo.setVisibility(View.VISIBLE);
            faceGifHelper.loadAndDisplayGif(item.getMsgID(), holder.systemInfo, EmojiCategoryUtils.convertEmoji(item.getBody()),
                    getFaceOptions(FaceUtil.FaceType.DefaultFace), getGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
            holder.systemInfo.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 自己发送的礼物信息
     * @param holder
     * @param item
     */
    private void bindSendGift(final ChatViewHolder holder, final ChatMessage item) {
        try {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightAvatar.setVisibility(View.VISIBLE);
            holder.rightGiftLayout.setVisibility(View.VISIBLE);

            JSONObject object = new JSONObject(item.getBody());
            String mGiftJson = object.optJSONObject("gift").toString();
            Gift	myGift1 = GiftJsonParser.parseGift(mGiftJson);

            String forward = object.optJSONArray("Forward").toString();
            object.getString("Type");

            String nums = "0";
            if(object.has("giftNum")){
                nums = object.getString("giftNum");
            }

            /**
             * 显示名字处理操作通用
             */
            JSONArray array = new JSONArray(forward);
            String userName = "";
            // Recipients without a member record are left out of the name list but still counted
            // in the total below.
            for (int i = 0; i < array.length(); i++) {
                String uid = array.getString(i);
                ChatRoomMember chatRoomMember = memberMap.get(uid);
                if (chatRoomMember != null) {
                    userName += chatRoomMember.nickname+"、";
                }
            }

            if (array.length() > 1) {
                if(userName.length() > 0){
                    userName = userName.substring(0, userName.length() - 1);
                }
            } else {
                if(userName.length() > 0){
                    userName = userName.substring(0, userName.length() - 1);
                }
            }

            // Joined names have their trailing separator removed and newlines stripped; for
            // example ids "5" and "9" with nicknames A and B produce "送给 A、B 共2人" (give to A, B, 2
            // people in all), and a single recipient A produces "送给 A".
            userName = userName.replace("\n", "");

            if (array.length() > 1) {
                userName = "送给 " + userName + " 共" + array.length() + "人";
            } else {
                userName = "送给 " + userName;
            }
            holder.rightGiftName.setText(userName);

            String uid = item.getFromUserid();
            int index = uid.lastIndexOf("_");
            uid = uid.substring(index+1);


            // Both branches below replace this tag, so a tap on the header acts on the single
            // recipient's id, or does nothing for a group.
            holder.rightGiftHeader.setTag(uid);
            holder.rightGiftHeader.setOnClickListener(clickListener);
            holder.rightGiftHeader.setOnLongClickListener(longClickListener);

            if (array.length() == 1) {
                String id = "" + array.get(0);
                ChatRoomMember chatRoomMember = memberMap.get(id);
                holder.rightGiftHeader.setTag(id);
                if (chatRoomMember != null) {
                    loadAvatar(holder.rightGiftHeader, chatRoomMember.avatar);
                }
            }else{
                holder.rightGiftHeader.setTag("");
                holder.rightGiftHeader.setImageResource(R.drawable.room_gift_group_icon);
            }

            if (myGift1 != null) {
                loadAvatar(holder.rightGiftPic, myGift1.getImage());
                // A positive giftNum is shown as name "x" count; otherwise the message's file
                // length field is shown as the count. A non-numeric giftNum throws and ends
                // binding in the catch below.
                if (!StringUtils2.isEmptyValue(nums) && Integer.parseInt(nums) > 0) {
                    holder.rightGiftNums.setText(myGift1.getName()+"x"+nums);
                }else{
                    holder.rightGiftNums.setText(myGift1.getName()+"x"+item.getFileLength());
                }
            }

        } catch (Exception e) {
            AppLogs.logErrorMessage("===e===="+e.getMessage());
        }



    }

    /**
     * 绑定发送文本信息
     * @param holder
     * @param item   消息体
     */
    private void bindSendText(final ChatViewHolder holder, final ChatMessage item) {
        holder.rightLayout.setVisibility(View.VISIBLE);
        holder.rightAvatar.setVisibility(View.VISIBLE);
        holder.rightText.setVisibility(View.VISIBLE);
        holder.rightProgress.setVisibility(View.VISIBLE);

        String tempContent = item.getBody();

        if(!StringUtils2.isEmptyValue(tempContent)) {
            // With gif faces enabled, bodies starting with "<tag" get an "<a>" prefix before
            // rendering.
            tempContent = tempContent.startsWith("<tag") && faceGifEnabled ? "<a>" + tempContent : tempContent;
            faceGifHelper.loadAndDisplayGif(item.getMsgID(), holder.rightText, tempContent, getFaceOptions(FaceUtil.FaceType.DefaultFace), getGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
            holder.rightText.setMovementMethod(LinkMovementMethod.getInstance());

            updateSendState(holder, item);
            // measureText gives the body's width in pixels at 16sp; bodies narrower than 50px are
            // centered, wider ones are left aligned. The raw body is measured, so face codes count
            // by their source characters.
            if (textPaint.measureText(item.getBody()) < 50) {
                holder.rightText.setGravity(Gravity.CENTER);
            } else {
                holder.rightText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }
    }

    /**
     * 根据发送状态显示
     * @param holder
     * @param item
     */
    private void updateSendState(final ChatViewHolder holder, final ChatMessage item){
        if(item.getState() == 0 ||
                item.getState() == 1){
            holder.rightProgress.setVisibility(View.VISIBLE);
            holder.rightProgress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
            holder.rightReadState.setVisibility(View.GONE);
        }else if(item.getState() == 2){
            holder.rightProgress.setVisibility(View.GONE);
            holder.rightProgress.clearAnimation();

        }else if(item.getState() == 4){
            //发送失败，显示重发
            holder.rightProgress.setVisibility(View.GONE);
            holder.rightProgress.clearAnimation();
            holder.rightReadState.setVisibility(View.VISIBLE);
            holder.rightReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.rightReadState.setText("重发");
        }else{
            holder.rightProgress.setVisibility(View.GONE);
            holder.rightProgress.clearAnimation();
            holder.rightReadState.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定发送图片
     * @param holder
     * @param item
     */
    private void bindSendPicture(final ChatViewHolder holder, final ChatMessage item) {
        holder.rightLayout.setVisibility(View.VISIBLE);
        holder.rightAvatar.setVisibility(View.VISIBLE);
        holder.rightPicture.setVisibility(View.VISIBLE);
        holder.rightProgress.setVisibility(View.VISIBLE);

        // A local file path is preferred, so own pictures show from disk before the server copy
        // exists; otherwise the body is turned into a URL by ApiRequests, and an empty body shows
        // the right bubble placeholder.
        if (!StringUtils2.isEmptyValue(item.getLocalFileName())) {
            String url  = "file:/"+Uri.parse(item.getLocalFileName()).toString();
            loadImage2(holder.rightPicture, url, 2);
        }else if (!StringUtils2.isEmptyValue(item.getBody())) {
            String url = ApiRequests.getMessageUrl(item.getBody());
            loadImage2(holder.rightPicture, url, 2);
        }else{
            loadImage2(holder.rightPicture, "", 2);
        }

        updateSendState(holder, item);
    }

    /**
     * 绑定左侧礼物信息
     * @param holder
     * @param item
     */
    private void bindLeftGift(int position , final ChatViewHolder holder, final ChatMessage item){
        try {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.leftAvatar.setVisibility(View.VISIBLE);
            holder.leftGiftLayout.setVisibility(View.VISIBLE);

            JSONObject object = new JSONObject(item.getBody());
            String mGiftJson = object.optJSONObject("gift").toString();
            Gift	myGift1 = GiftJsonParser.parseGift(mGiftJson);

            String forward = object.optJSONArray("Forward").toString();
            String sendType = object.getString("Type");

            String nums = "0";
            if(object.has("giftNum")){
                nums = object.getString("giftNum");
            }

            /**
             * 显示名字处理操作通用
             */
            JSONArray array = new JSONArray(forward);

            if ("".equals(sendType)) {
                String userName = "";
                for (int i = 0; i < array.length(); i++) {
                    String uid = array.getString(i);
                    ChatRoomMember chatRoomMember = memberMap.get(uid);
                    if (chatRoomMember != null) {
                        userName += chatRoomMember.nickname+",";
                    }
                }

                if (array.length() > 1) {

                    if(userName.length() > 0){
                        userName = userName.substring(0, userName.length() - 1);
                    }
                } else {

                    if(userName.length() > 0){
                        userName = userName.substring(0, userName.length() - 1);
                    }

                }

                userName = userName.replace("\n", "");

                if (array.length() > 1) {
                    userName = "送给 " + userName + " 共" + array.length() + "人";
                } else {
                    userName = "送给 " + userName;
                }

                holder.leftGiftName.setText(userName);
            } else if (StringUtils2.isNotEmptyValue(sendType)) {
                // Newlines are stripped from the Type text so the label stays on one line.
                sendType = sendType.replace("\n", "");
                sendType = "送给 "+ sendType;
                holder.leftGiftName.setText(sendType);
            }

            String uid = item.getFromUserid();
            int index = uid.lastIndexOf("_");
            uid = uid.substring(index + 1);


            holder.leftGiftHeader.setTag(uid);
            holder.leftGiftHeader.setOnClickListener(clickListener);
            holder.leftGiftHeader.setOnLongClickListener(longClickListener);

            if (array.length() == 1) {
                String id = "" + array.get(0);
                ChatRoomMember chatRoomMember = memberMap.get(id);
                holder.leftGiftHeader.setTag(id);
                if (chatRoomMember != null) {
                    loadAvatar(holder.leftGiftHeader, chatRoomMember.avatar);
                }
            } else {
                holder.leftGiftHeader.setTag("");
                holder.leftGiftHeader.setImageResource(R.drawable.room_gift_group_icon);
            }

            if (myGift1 != null) {
                loadAvatar(holder.leftGiftPic, myGift1.getImage());
                if (!StringUtils2.isEmptyValue(nums) && Integer.parseInt(nums) > 0) {
                    holder.leftGiftNums.setText(myGift1.getName() + "x" + nums);
                } else {
                    holder.leftGiftNums.setText(myGift1.getName() + "x" + item.getFileLength());
                }
            }

        } catch (Exception e) {
            AppLogs.logErrorMessage("====left===="+"e="+e.getMessage());
        }
    }

    private void bindSelfAvatar(final ChatViewHolder holder) {
        loadAvatar(holder.rightAvatar, ApplicationBase.userInfo.getAvatar());
    }

    /**
     * Reads property strings of the form prefix_value. Matching uses contains, not startsWith, and
     * a single string can match several blocks. The hide rules after the loop run last, so they
     * override any icon the loop showed.
     */
    private void bindProperties(TextView textAdmin, LinearLayout sexAgeLayout, ImageView sexIcon, TextView ageText, ImageView familyRole,
                                ImageView wealthIcon, ImageView charmIcon, ImageView goldIcon, ImageView purpleIcon, TextView noble, ImageView redIcon,
                                ImageView medalImg, ImageView vipIcon, RelativeLayout familyLayout, ImageView familyGrade, TextView familyNameText, TextView userName,
                                ImageView superImg, ImageView imageView, String ringIcon, ChatMessage message) {
        if (message.getUserExt() != null && message.getUserExt().propertys != null && message.getUserExt().propertys.size() > 0) {
            ArrayList<String> dic = message.getUserExt().propertys;
            String gender = "";
            // Gender is found before the loop so that the wealth and charm checks, which take it
            // as input, get it regardless of where the gender string sits in the list.
            if (dic.contains("gender_1")) {
                gender = UserInfo.MAN;
            } else if (dic.contains("gender_2")) {
                gender = UserInfo.WOMAN;
            }
            for (int i = 0; i < dic.size(); i++) {
                String value = dic.get(i);
                if(message.getFromUserid().equals("10000000000001")) {
                    AppLogs.logWarningWithTag("tester", ""+value);
                }
                // The role key is the text after the first underscore, for example "role_15" gives
                // "15", which bindRoleBadge shows as the owner label when familyFlag is 2.
                if (value.contains("role_") && isRoleEnabled()) {
                    bindRoleBadge(familyRole, textAdmin, value.substring(value.indexOf("_") + 1));
                }

                // The wealth URL is looked up with the whole property string, and the icon is
                // shown only when CommonUtils allows it for this gender and a URL exists.
                if (value.contains("wealth_") && CommonUtils.isShowIconEnabled(sendBean, gender, "1") && StringUtils2.isNotEmptyValue(wealthGrade.getWealthUrl(value))) {
                    wealthIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(value), wealthIcon, AppConstants.RGB565_OPTIONS);
                }

                if (value.contains("charm_")  && CommonUtils.isShowIconEnabled(sendBean, gender, "2")) {
                    charmIcon.setVisibility(View.VISIBLE);
                    // value is reassigned here, so later checks in this iteration see the stripped
                    // text; for example "charm_5" becomes "5" and is passed with level type "2".
                    value = value.replace("charm_","");
                    ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(value, "2"), charmIcon, AppConstants.RGB565_OPTIONS);
                }

                if (value.contains("gold_")) {
                    value.substring(value.indexOf("_") + 1);
                }

                if (value.contains("purple_")) {
                    value.substring(value.indexOf("_") + 1);
                }

                if (value.contains("red_")) {
                    value.substring(value.indexOf("_") + 1);
                }

                if (value.contains("nobleLevel_")) {
                    String nobleLevel = value.substring(value.indexOf("_") + 1);
                    CommonUtils.loadTextBackground(context, noble, nobleLevel);
                }

                if (value.contains("superNumLevel_")) {
                    String superNumLevel = value.substring(value.indexOf("_") + 1);
                    SuperNumberIconHelper.getInstance().showSuperIcon(superNumLevel, superImg);
                }

                if (value.contains("star_")) {
                    if (starMap != null && starMap.size() > 0) {
                        // An unknown star level gives a null medal, which is passed as an empty
                        // URI, but the medal view is still made visible.
                        String level = value.substring(value.indexOf("_") + 1);
                        String medal = starMap.get(level);
                        ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(medal) ? "" : medal, medalImg, pictureOptions);
                        medalImg.setVisibility(View.VISIBLE);
                    }
                }

                if (value.contains("gender_")) {
                    sexAgeLayout.setVisibility(View.VISIBLE);
                    String sex = value.substring(value.indexOf("_") + 1);
                    // Only "1" selects the man icon and background; any other value selects the
                    // woman icon.
                    if (StringUtils2.isNotEmptyValue(sex) && "1".equals(sex)) {
                        sexIcon.setImageResource(R.drawable.room_man_icon);
                        sexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                    } else {
                        sexIcon.setImageResource(R.drawable.room_woman_icon);
                        sexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                    }
                }

                if (value.contains("age_")) {
                    ageText.setText(value.substring(value.indexOf("_") + 1));
                }

                if (value.contains("vip_")) {
                    value.substring(value.indexOf("_") + 1);
                    vipIcon.setVisibility(View.GONE);
                }

                //家族
                if (ChatMessageManager.familyFlag == 1 || roomType == 1) {
                    if ( message.getUserExt() != null && message.getUserExt().family != null && !StringUtils2.isEmptyValue(message.getUserExt().family.getLevel())) {
                        try {
                            familyLayout.setVisibility(View.VISIBLE);
                            String level = message.getUserExt().family.getLevel();
                            FamilyGradeBackgrounds.setGradeBackground(StringUtils2.parseInt(level), familyNameText);

                            if (!StringUtils2.isEmptyValue(message.getUserExt().family.getName())) {
                                String familyName = message.getUserExt().family.getName();
                                // Family names longer than five characters are cut, for example
                                // "ABCDEFG" becomes "ABCDE...".
                                if (familyName.length() > 5) {
                                    familyName = familyName.substring(0, 5) + "...";
                                }
                                familyNameText.setText(familyName);
                            }

                            if (this.sendBean != null && this.sendBean.init != null && !StringUtils2.isEmptyValue(this.sendBean.init.family_icon)) {
                                // The family icon template has "{n}" replaced by the level, for
                                // example "icon_{n}" with level "3" gives "icon_3"; without a
                                // template the grade icon is hidden.
                                String familyGradeUrl = this.sendBean.init.family_icon.replace("{n}", level);
                                ImageLoader.getInstance().displayImage(familyGradeUrl, familyGrade, pictureOptions);
                                familyGrade.setVisibility(View.VISIBLE);
                            } else {
                                familyGrade.setVisibility(View.GONE);
                            }

                        }catch (Exception e) {

                        }
                    }
                }
            }
        }

        // A null ringIcon falls back to the ring icon in the message extension; a non-empty one is
        // shown directly; an empty string shows nothing.
        if (ringIcon == null) {
            if (message.getUserExt() != null && StringUtils2.isNotEmpty(message.getUserExt().getRing_icon())) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().displayWithPlaceholder(imageView.getContext(), (Object) message.getUserExt().getRing_icon(), imageView, 0);
            }
        } else if (StringUtils2.isNotEmpty(ringIcon)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(imageView.getContext(), (Object) ringIcon, imageView, 0);
        }

        // Each switch set to 0 in showIcon hides that icon group even if a property string showed
        // it above.
        if (showIcon != null) {
            if (showIcon.getFamily() == 0) {
                familyLayout.setVisibility(View.GONE);
            }
            if (showIcon.getMingren() == 0) {
                medalImg.setVisibility(View.GONE);
            }
            if (showIcon.getNobility() == 0) {
                noble.setVisibility(View.GONE);
            }
            if (showIcon.getSuper_num() == 0) {
                superImg.setVisibility(View.GONE);
            }
        }

        // The app-wide message list config can hide the ring icon, and the room's init data can
        // hide the super-number icon, after all other rules.
        if (ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getShow_icon() != null && "0".equals(ApplicationBase.getMsgListCfg().getShow_icon().getFamily_ring_icon())) {
            imageView.setVisibility(View.GONE);
        }
        if (sendBean != null && sendBean.init != null && sendBean.init.show_icon != null && sendBean.init.show_icon.getSuper_num() == 0) {
            superImg.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定收到图片
     * @param holder
     * @param item
     */
    private void bindLeftPicture(final ChatViewHolder holder, final ChatMessage item) {
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.leftAvatar.setVisibility(View.VISIBLE);
        holder.leftPicture.setVisibility(View.VISIBLE);

        // Received pictures are never local, so only the body URL is used, with the left bubble
        // placeholder when it is empty.
        if (!StringUtils2.isEmptyValue(item.getBody())) {
            String url = ApiRequests.getMessageUrl(item.getBody());
            loadImage2(holder.leftPicture, url, 1);
        }else{
            loadImage2(holder.leftPicture, "", 1);
        }
    }

    /**
     * 绑定收到文字
     * @param holder
     * @param item
     */
    private void bindLeftText(final ChatViewHolder holder, final ChatMessage item) {
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.leftAvatar.setVisibility(View.VISIBLE);
        holder.leftText.setVisibility(View.VISIBLE);

        String tempContent = item.getBody();

        if(!StringUtils2.isEmptyValue(tempContent)) {
            // Same rendering and width-based gravity as bindSendText, but there is no send state
            // to show for received text.
            tempContent = tempContent.startsWith("<tag") && faceGifEnabled ? "<a>" + tempContent : tempContent;
            faceGifHelper.loadAndDisplayGif(item.getMsgID(), holder.leftText, tempContent, getFaceOptions(FaceUtil.FaceType.DefaultFace), getGifFaceOptions(FaceUtil.FaceType.DefaultGifFace), true);
            holder.leftText.setMovementMethod(LinkMovementMethod.getInstance());
            if (textPaint.measureText(item.getBody()) < 50) {
                holder.leftText.setGravity(Gravity.CENTER );
            } else {
                holder.leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }
    }

    /**
     * 绑定发送gif图片
     * @param holder
     * @param item
     */
    private void bindSendGif(final ChatViewHolder holder, final ChatMessage item) {
        holder.rightLayout.setVisibility(View.VISIBLE);
        holder.rightAvatar.setVisibility(View.VISIBLE);
        holder.rightGif.setVisibility(View.VISIBLE);
        holder.rightProgress.setVisibility(View.VISIBLE);

        // A body such as "[/name]" is reduced to "name", which is the key into the big-face table;
        // unknown keys fall back to a default raw resource.
        String content = item.getBody().replace("[/", "").replace("]", "");
        SpannableString spannableString = new SpannableString(content);
        LinkedHashMap<String, Integer> bigFaces = FaceUtil.bigFaces1;
        // The table is loaded on first use; the lookup below reads FaceUtil.bigFaces1 again so it
        // sees the loaded table.
        if (bigFaces == null || bigFaces.size() == 0) {
            FaceUtil.getBigFaces1();
        }
        InputStream inputStream = context.getResources()
                .openRawResource(FaceUtil.bigFaces1.get(content) == null ? R.raw.ms_common_def_header2 : FaceUtil.bigFaces1
                        .get(content).intValue());
        // The recycled row's previous animation is stopped and its frame bitmaps and decoder freed
        // before decoding the new face, because each holder owns exactly one decoder and drawable.
        if (holder.gifDrawable != null) {
            holder.gifDrawable.stop();
        }
        recycleGif(holder.gifDrawable);
        if (holder.gifDecoder != null) {
            holder.gifDecoder.recycle();
        }
        holder.gifDecoder = new GifDecoder();
        holder.gifDecoder.read(inputStream);
        holder.gifDrawable = new GifAnimationDrawable(holder.rightGif);

        BitmapDrawable firstDrawable = new BitmapDrawable(holder.gifDecoder.getFirstFrame());
        holder.gifDrawable.addFrame(firstDrawable, holder.gifDecoder.getDelay(0));

        // Frame 0 comes from getFirstFrame and the rest from nextFrame in order, each with its own
        // delay, so the frame count and delays match the decoded gif.
        for (int i = 1; i < holder.gifDecoder.getFrameCount(); i++) {
            holder.gifDrawable.addFrame(new BitmapDrawable(holder.gifDecoder.nextFrame()), holder.gifDecoder.getDelay(i));
        }

        firstDrawable.getIntrinsicHeight();
        firstDrawable.getIntrinsicWidth();
        float scale = DeviceInfoUtils.dpToPx(context, 60.0F);
        float scale2 = DeviceInfoUtils.dpToPx(context, 60.0F);

        // The animation is drawn at 60dp square and loops; the ImageSpan covers the whole face
        // key, so the text is replaced by the animation, while an empty key gets no span and the
        // view stays blank.
        holder.gifDrawable.setBounds(0, 0, (int)scale2, (int)scale);//这里设置尺寸
        holder.gifDrawable.setOneShot(false);
        ImageSpan span = new ImageSpan(holder.gifDrawable, ImageSpan.ALIGN_BOTTOM);
        if(content.length() != 0){
            spannableString.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.rightGif.setText(spannableString);
        holder.gifDrawable.start();
        updateSendState(holder, item);
    }

    /**
     * 绑定发送语音
     * @param holder
     * @param item
     * @param position
     */
    private void bindRightSound(final ChatViewHolder holder, final ChatMessage item, int position) {
        holder.rightLayout.setVisibility(View.VISIBLE);
        holder.rightSoundIcon.setVisibility(View.VISIBLE);
        holder.rightAvatar.setVisibility(View.VISIBLE);
        holder.rightSoundLayout.setVisibility(View.VISIBLE);
        holder.rightProgress.setVisibility(View.VISIBLE);

        // Duration in whole seconds from milliseconds, truncated; anything under one second is
        // shown as 1.
        int length = (int)(item.getFileLength()/1000);
        holder.rightSoundText.setText((length == 0? 1: length)+"''");

        android.view.ViewGroup.LayoutParams layoutParams = holder.rightSoundLayout.getLayoutParams();

        // Width grows by maxBubbleWidth/60 per second. For example, on a 1080px screen at density
        // 3, base 216, step 717/60 = 11.95, and 10 seconds give 216 + 119.5 = 335, plus 24px of
        // padding = 359px, capped at 717.
        int giftWidth = (int) (soundBaseWidth + (maxBubbleWidth / 60f) * length) + DeviceInfoUtils.dpToPx(context, 8.0F);
        layoutParams.width = giftWidth > maxBubbleWidth ? maxBubbleWidth : giftWidth;

        // The playing animation shows only when the activity reports playback and this row is
        // playingPosition; otherwise it is stopped, so recycled rows do not keep animating.
        if (ChatRoomChatActivity.currentActivity != null && ChatRoomChatActivity.currentActivity.isVoicePlaying && playingPosition == position) {
            startRightSound(holder);
        } else {//停止播放
            stopRightSound(holder);
        }
        updateSendState(holder, item);
    }


    /**
     * 绑定接收语音
     * @param holder
     * @param item
     * @param position
     */
    private void bindLeftSound(final ChatViewHolder holder, final ChatMessage item, int position) {
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.leftSoundLayout.setVisibility(View.VISIBLE);
        holder.leftSoundIcon.setVisibility(View.VISIBLE);
        // States 4 and 5 show the unread dot; 4 is the state that starts a download on tap and 5
        // is set once a download completes.
        if(item.getState() == 4 || item.getState() == 5){
            holder.leftSoundUnread.setVisibility(View.VISIBLE);
        }else{
            holder.leftSoundUnread.setVisibility(View.GONE);
        }
        holder.leftAvatar.setVisibility(View.VISIBLE);

        int length = (int)(item.getFileLength()/1000);
        holder.leftSoundText.setText((length == 0? 1: length)+"''");

        android.view.ViewGroup.LayoutParams layoutParams = holder.leftSoundBox.getLayoutParams();

        // Same width rule as bindRightSound, applied to the inner box so the outer layout keeps
        // the tap target.
        int soundBubbleWidth = (int) (soundBaseWidth + (maxBubbleWidth / 60f) * length) + DeviceInfoUtils.dpToPx(context, 8.0F);
        layoutParams.width = soundBubbleWidth > maxBubbleWidth ? maxBubbleWidth : soundBubbleWidth;

        if (ChatRoomChatActivity.currentActivity != null && ChatRoomChatActivity.currentActivity.isVoicePlaying && playingPosition == position) {
            startLeftSound(holder);
        } else {//停止播放
            stopLeftSound(holder);
        }
    }

    /**
     * 绑定接收gif图片
     * @param holder
     * @param item
     */
    private void bindLeftGif(final ChatViewHolder holder, final ChatMessage item) {
        // Same decoding and span steps as bindSendGif, without the send-state update.
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.leftAvatar.setVisibility(View.VISIBLE);
        holder.leftGif.setVisibility(View.VISIBLE);

        String content = item.getBody().replace("[/", "").replace("]", "");
        SpannableString spannableString = new SpannableString(content);
        LinkedHashMap<String, Integer> bigFaces = FaceUtil.bigFaces1;
        if (bigFaces == null || bigFaces.size() == 0) {
            FaceUtil.getBigFaces1();
        }
        InputStream inputStream = context.getResources()
                .openRawResource(FaceUtil.bigFaces1.get(content) == null ? R.raw.ms_common_def_header2 : FaceUtil.bigFaces1
                        .get(content).intValue());
        if (holder.gifDrawable != null) {
            holder.gifDrawable.stop();
        }
        recycleGif(holder.gifDrawable);
        if (holder.gifDecoder != null) {
            holder.gifDecoder.recycle();
        }
        holder.gifDecoder = new GifDecoder();
        holder.gifDecoder.read(inputStream);
        holder.gifDrawable = new GifAnimationDrawable(holder.leftGif);

        BitmapDrawable firstDrawable = new BitmapDrawable(holder.gifDecoder.getFirstFrame());
        holder.gifDrawable.addFrame(firstDrawable, holder.gifDecoder.getDelay(0));

        for (int i = 1; i < holder.gifDecoder.getFrameCount(); i++) {
            holder.gifDrawable.addFrame(new BitmapDrawable(holder.gifDecoder.nextFrame()), holder.gifDecoder.getDelay(i));
        }

        firstDrawable.getIntrinsicHeight();
        firstDrawable.getIntrinsicWidth();
        float scale = DeviceInfoUtils.dpToPx(context, 60.0F);
        float scale2 = DeviceInfoUtils.dpToPx(context, 60.0F);

        holder.gifDrawable.setBounds(0, 0, (int)scale2, (int)scale);//这里设置尺寸
        holder.gifDrawable.setOneShot(false);
        ImageSpan span = new ImageSpan(holder.gifDrawable, ImageSpan.ALIGN_BOTTOM);
        if(content.length() != 0){
            spannableString.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.leftGif.setText(spannableString);
        holder.gifDrawable.start();
    }


    /**
     * The memory-cache key is computed the same way ImageLoader builds it, URL plus target view
     * size, so release() can later evict the exact entry; each key is recorded once.
     */
    private void loadAvatar(ImageView imageView, String url) {
        if(StringUtils2.isEmptyValue(url)){
            imageView.setImageResource(R.drawable.ms_common_def_header_square);
        }else{
            ImageLoader.getInstance().displayImage(url, imageView, avatarOptions);
            String key = MemoryCacheUtils.generateKey(url, ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), ApplicationBase.instance.getImageSize(0, 0)));
            if (!cachedKeys.contains(key)) {
                cachedKeys.add(key);
            }
        }
    }

    /**
     * 大图
     * @param imageView
     * @param url
     * @param type 图片类型 1：收到的图片 2：发送的图片
     */
    private void loadImage2(final ImageView imageView, final String url, final int type) {
        if (StringUtils2.isEmptyValue(url)) {
            imageView.setImageBitmap(type == 1 ? leftBubble : rightBubble);
        } else if (memoryCache.get(url) != null) {
            imageView.setImageBitmap(memoryCache.get(url));
        } else {
            ImageLoader.getInstance().loadImage(url, pictureOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    imageView.setImageBitmap(type == 1 ? leftBubble : rightBubble);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    imageView.setImageBitmap(type == 1 ? leftBubble : rightBubble);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
                    if (bm != null) {
                        Bitmap bitmap = buildBubble(bm, type,false,false);
                        imageView.setImageBitmap(bitmap);
                        // The masked bitmap is cached under the raw URL, which is the key the
                        // memoryCache.get check above looks up.
                        memoryCache.put(url, bitmap);
                        cachedKeys.add(url);
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }


            });
            // The URL is recorded as soon as loading starts, so release() can evict it even if the
            // load finishes later.
            cachedKeys.add(url);
        }
    }

    private String formatTime(long time) {
        // Timestamps with ten digits or fewer are treated as seconds and converted to
        // milliseconds, for example 1700000000 becomes 1700000000000.
        if(String.valueOf(time).length() <= 10){
            time = time*1000;
        }
        Date date = new Date(time);
        Date today = new Date(System.currentTimeMillis());
        // Only the month and day of month are compared. In the same month a difference of 0 or
        // less gives "今天 HH:mm" (today), 1 gives "昨天" (yesterday), 2 gives "前天" (the day before),
        // and more gives yyyy-MM-dd; for example on the 15th a message from the 13th shows "前天
        // 09:30".
        if (today.getMonth() == date.getMonth()) {
            if (today.getDate() - date.getDate() <= 0) {
                return "今天 " + timeFormat.format(date);
            } else if (today.getDate() - date.getDate() == 1) {
                return "昨天 " + timeFormat.format(date);
            } else if (today.getDate() - date.getDate() == 2) {
                return "前天 " + timeFormat.format(date);
            } else {
                return dateFormat.format(date);
            }
        } else {
            return dateFormat.format(date);
        }
    }

    /**
     * Starts a voice download for a received message and shows it as playing. The message moves to
     * state 11 both in memory and in the DAO of the user id stored in preferences; a failure sets
     * 6, success sets 5 with the local path and then hands the message to actionListener for
     * playback.
     */
    private void playVoice(final ChatMessage item, final int position) {
        playingPosition = position;

        if (ChatRoomChatActivity.currentActivity != null) {
            ChatRoomChatActivity.currentActivity.isVoicePlaying = true;
        }

        String url = ApiRequests.getMessageUrl(item.getBody());

        item.setState(11);
        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateState(item.getMsgID(), 11);

        FileDownloader fileDownloadPool = new FileDownloader(url, new DownloadListener() {

            @Override
            public void onDownloadFailed(int exception) {
                playingPosition = -1;
                if (ChatRoomChatActivity.currentActivity != null) {
                    ChatRoomChatActivity.currentActivity.isVoicePlaying = false;
                }
                if (item != null) {
                    item.setState(6);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onDownloadComplete(String localPath) {
                playingPosition = -1;
                if (ChatRoomChatActivity.currentActivity != null) {
                    ChatRoomChatActivity.currentActivity.isVoicePlaying = false;
                }
                if (item != null) {
                    item.setState(5);
                    item.setLocalFileName(localPath);
                    notifyDataSetChanged();

                    if (actionListener != null) {
                        actionListener.onItemAction(item, position, ChatRoomMessageAdapter.this);
                    }
                }
            }

            @Override
            public void onDownloadProgress(int finishSize) {

            }

        }, true);

        if (item != null) {
            // The file is saved as the message id with an .amr extension in the audio directory,
            // so repeated downloads of the same message overwrite one file.
            fileDownloadPool.setFilePath(FileManager.audioDir + "/" + item.getMsgID() + ".amr");
            fileDownloadPool.start();
            // Redraws the list at once so this row picks up playingPosition and shows the playing
            // animation while the download runs.
            notifyDataSetChanged();
        }
    }

    /**
     * Scales the image down to fit the bubble and masks it with the bubble drawable. The cap is
     * 165dp on each side, or 375 high by 500 wide when isTheme. For example, 600x1200 with a 495px
     * cap is portrait, so scale 495/1200 = 0.4125 gives 247x495. A square is scaled only when both
     * sides exceed their caps.
     */
    private Bitmap buildBubble(Bitmap bitmap, int type, boolean forceBlur, boolean isTheme) {
        int maxBubbleHeight = isTheme ? 375 : DeviceInfoUtils.dpToPx(context, 165.0F);
        int maxWidth = isTheme ? 500 : DeviceInfoUtils.dpToPx(context, 165.0F);
        if (bitmap.getHeight() != bitmap.getWidth()) {
            if (bitmap.getHeight() > bitmap.getWidth()) {
                if (bitmap.getHeight() > maxBubbleHeight) {
                    float scale = maxBubbleHeight / (float)bitmap.getHeight();
                    bitmap = scaleBitmap(bitmap, scale, scale);
                }
            }

            if (bitmap.getWidth() > bitmap.getHeight()) {
                if (bitmap.getWidth() > maxWidth) {
                    float scale = maxWidth / (float)bitmap.getWidth();
                    bitmap = scaleBitmap(bitmap, scale, scale);
                }
            }
        } else {
            if (bitmap.getHeight() > maxBubbleHeight && bitmap.getWidth() > maxWidth) {
                float scale = maxWidth / (float)bitmap.getWidth();
                bitmap = scaleBitmap(bitmap, scale, scale);
            }
        }

        Drawable drawable = null;
        // forceBlur blurs the image and paints an overlay across it before masking.
        if (forceBlur) {
            bitmap = ImageUtils.blurBitmap(context, bitmap, 24);
            Canvas myCanvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#cf000000"));//注意透明
            myCanvas.drawRect(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight(), paint);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        // Only types 1 and 2 pick a bubble drawable, so callers must pass one of them.
        if (type == 1) {
            drawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_left_normal);
        }
        if (type == 2) {
            drawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_right_normal);
        }

        Canvas canvas = new Canvas(newBitmap);

        // The bubble is drawn first at the image's size; SRC_IN then keeps photo pixels only where
        // the bubble is opaque, which cuts the photo to the bubble's outline.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return newBitmap;
    }

    /**
     * Filtered matrix scaling; an image with a zero side is returned as it is.
     */
    private Bitmap scaleBitmap(Bitmap originalBitmap,float ratioX, float ratioY) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratioX, ratioY);

        if(originalBitmap.getWidth() > 0 && originalBitmap.getHeight() > 0) {
            return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        }else{
            return originalBitmap;
        }
    }

    /**
     * Stops the animation, recycles every frame's bitmap and detaches callbacks, so the drawable
     * cannot be drawn again and the caller must replace it, as the gif binders do right after.
     */
    private void recycleGif(AnimationDrawable drawable) {
        if (drawable != null) {
            drawable.stop();
            for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
                Drawable frame = drawable.getFrame(i);

                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }

                frame.setCallback(null);
            }

            gifDrawables.remove(drawable);
            drawable.setCallback(null);
        }
    }

    /**
     * The play animation is set as the background and started 100ms later; the instanceof check
     * skips the start if a stop has cleared the background in the meantime.
     */
    public void startRightSound(final ChatViewHolder holder) {
        holder.rightSoundProgress.setVisibility(View.VISIBLE);
        holder.rightSoundIcon.setVisibility(View.GONE);

        AnimationDrawable frameAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.im_sound_play);
        holder.rightSoundProgress.setBackgroundDrawable(frameAnimation);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (holder.rightSoundProgress.getBackground() instanceof AnimationDrawable) {
                    holder.rightSoundProgress.setFocusable(true);
                    AnimationDrawable frameAnimation = (AnimationDrawable) holder.rightSoundProgress.getBackground();
                    frameAnimation.start();
                }

            }
        }, 100);

    }

    /**
     * The current background is captured before posting, and the post stops it and clears the
     * view's image and background, leaving the static icon visible.
     */
    public void stopRightSound(final ChatViewHolder holder) {
        if (holder.rightSoundIcon != null && holder.rightSoundProgress != null) {
            holder.rightSoundIcon.setVisibility(View.VISIBLE);
            holder.rightSoundProgress.setVisibility(View.GONE);
            final AnimationDrawable finalDrawable = (AnimationDrawable)holder.rightSoundProgress.getBackground();

            holder.rightSoundProgress.post(new Runnable() {

                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    if (finalDrawable != null) {
                        finalDrawable.stop();
                    }
                    holder.rightSoundProgress.setImageDrawable(null);
                    holder.rightSoundProgress.setBackgroundDrawable(null);
                }
            });

        }
    }

    /**
     * Left-side counterpart of startRightSound, using the incoming sound animation.
     */
    public void startLeftSound(final ChatViewHolder holder) {
        holder.leftSoundProgress.setVisibility(View.VISIBLE);
        holder.leftSoundIcon.setVisibility(View.GONE);

        AnimationDrawable frameAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.im_sound_in);
        holder.leftSoundProgress.setBackgroundDrawable(frameAnimation);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (holder.leftSoundProgress.getBackground() instanceof AnimationDrawable) {
                    holder.leftSoundProgress.setFocusable(true);
                    AnimationDrawable frameAnimation = (AnimationDrawable) holder.leftSoundProgress.getBackground();
                    frameAnimation.start();
                }

            }
        }, 100);

    }

    /**
     * Left-side counterpart of stopRightSound.
     */
    public void stopLeftSound(final ChatViewHolder holder) {
        if(holder.leftSoundIcon != null && holder.leftSoundProgress != null) {
            holder.leftSoundIcon.setVisibility(View.VISIBLE);
            holder.leftSoundProgress.setVisibility(View.GONE);
            final AnimationDrawable finalDrawable = (AnimationDrawable) holder.leftSoundProgress.getBackground();
            holder.leftSoundProgress.post(new Runnable() {

                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    if (finalDrawable != null) {
                        finalDrawable.stop();
                    }
                    holder.leftSoundProgress.setImageDrawable(null);
                    holder.leftSoundProgress.setBackgroundDrawable(null);
                }
            });

        }
    }

    /**
     * Clears and then releases the face helper; release() below releases it without clearing.
     */
    public void releaseFaceHelper(){
        if (faceGifHelper != null) {
            faceGifHelper.clear();
            faceGifHelper.release();
        }
    }

    /**
     * 释放气泡图片、gif动画及缓存的图片
     */
    public void release() {
        // Can be called only once: it nulls the bubble fields, so a second call or any picture
        // binding afterwards fails. Evicting keys touches ImageLoader's shared memory and disk
        // caches, so other screens using the same URLs lose those entries too.
        faceGifHelper.release();
        leftBubble.recycle();
        leftBubble = null;
        rightBubble.recycle();
        rightBubble = null;
        pictureBitmap.recycle();
        pictureBitmap = null;
        // Only drawables whose first frame bitmap is still live are stopped; ones already handled
        // by recycleGif were removed from the list there.
        Iterator<GifAnimationDrawable> iterator = gifDrawables.iterator();
        while (iterator.hasNext()) {
            GifAnimationDrawable gifDrawable = iterator.next();
            Drawable frame = gifDrawable.getFrame(0);
            if (frame instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    gifDrawable.stop();
                }
            }
        }
        for (int i = 0; i < cachedKeys.size(); i++) {
            Bitmap bitmap = memoryCache.get(cachedKeys.get(i));
            if (bitmap != null) {
                memoryCache.remove(cachedKeys.get(i));
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            ImageLoader.getInstance().getDiskCache().remove(cachedKeys.get(i));
        }
        cachedKeys.clear();
    }

    /**
     * Holds both sides' views for one row; gifDrawable and gifDecoder belong to the row and are
     * freed by the gif binders before they are reused.
     */
    class ChatViewHolder {
        RelativeLayout historyLine;
        RelativeLayout rightLayout;
        ImageView rightAvatar;
        TextView rightAdmin;
        RensaVioEmojiTextView rightText;
        TextView rightTopBg;
        TextView rightNickname;
        ImageView rightProgress;
        TextView rightReadState;
        ImageView rightPicture;
        TextView rightGif;
        LinearLayout rightSoundLayout;
        TextView rightSoundText;
        ImageView rightSoundProgress;
        ImageView rightSoundIcon;
        LinearLayout rightWealthLayout;
        StrokeTextView rightLevel;
        TextView rightLevelName;
        LinearLayout rightSexAge;
        ImageView rightSex;
        TextView rightAge;
        ImageView rightFamilyRole;
        ImageView rightWealth;
        ImageView rightCharm;
        ImageView rightMedal;
        ImageView rightVip;
        ImageView rightGold;
        ImageView rightPurple;
        private TextView rightNoble;
        ImageView rightRed;
        RelativeLayout rightFamilyLayout;
        ImageView rightFamilyGrade;
        TextView rightFamilyName;
        ImageView rightSuper;
        ImageView rightRing;

        RelativeLayout leftLayout;
        ImageView leftAvatar;
        TextView leftAdmin;
        RensaVioEmojiTextView leftText;
        TextView leftTopBg;
        TextView leftNickname;
        ImageView leftPicture;
        TextView leftGif;
        RelativeLayout leftSoundLayout;
        LinearLayout leftSoundBox;
        LinearLayout leftWealthLayout;
        TextView leftSoundText;
        ImageView leftSoundProgress;
        ImageView leftSoundIcon;
        ImageView leftSoundUnread;
        StrokeTextView leftLevel;
        TextView leftLevelName;
        LinearLayout leftSexAge;
        TextView leftAge;
        ImageView leftSex;
        ImageView leftFamilyRole;
        ImageView leftWealth;
        ImageView leftCharm;
        ImageView leftMedal;
        ImageView leftGold;
        ImageView leftPurple;
        public TextView leftNoble;
        ImageView leftRed;
        ImageView leftVip;
        RelativeLayout leftFamilyLayout;
        ImageView leftFamilyGrade;
        TextView leftFamilyName;
        ImageView leftSuper;
        ImageView leftRing;
        TextView topTime;
        TextView systemInfo;
        private GifAnimationDrawable gifDrawable;
        private GifDecoder gifDecoder;

        RelativeLayout leftGiftLayout;
        ImageView leftGiftPic;
        TextView leftGiftName;
        TextView leftGiftNums;
        ImageView leftGiftHeader;

        RelativeLayout rightGiftLayout;
        ImageView rightGiftHeader;
        TextView rightGiftName;
        TextView rightGiftNums;
        ImageView rightGiftPic;
    }

    /**
     * Receives voice taps and completed voice downloads together with this adapter, so the
     * listener can start or stop sound animations and refresh the list.
     */
    public interface ChatItemListener {
        void onItemAction(ChatMessage item, int position, ChatRoomMessageAdapter chatMessageAdapter);
    }
    public ShowIcon getShowIcon() {
        return showIcon;
    }
    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }
    /**
     * An empty value gives 0; any other value must be an integer string, since Integer.parseInt
     * throws otherwise.
     */
    public void setRank(String rank) {
        if (StringUtils2.isEmptyValue(rank)) {
            this.rank = 0;
        } else {
            this.rank = Integer.parseInt(rank);
        }
    }
    /**
     * Same parsing rule as setRank.
     */
    public void setLevel(String level){
        if (StringUtils2.isEmptyValue(level)) {
            this.level = 0;
        } else {
            this.level = Integer.parseInt(level);
        }
    }
    public void setActionListener(ChatItemListener actionListener) {
        this.actionListener = actionListener;
    }
    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
    }
    /**
     * The map is kept by reference; the binders look up every sender and recipient in it and
     * expect it to be set before the first bind.
     */
    public void setMemberMap(
            HashMap<String, ChatRoomMember> proposalMemberMap) {
        this.memberMap = proposalMemberMap;
    }
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Returns true for position1 0 and false when either item is missing or either time is zero or
     * negative; otherwise it compares the earlier item's time with the later item's time plus a
     * window whose size is chosen by the digit count of itemTime.
     */
    private boolean isSameTimeWindow(int position1, int position2) {
        if(position1 == 0) return true; /*第一条一定显示*/

        ChatMessage preForwardItem = getItem(position1);
        ChatMessage item = getItem(position2);
        if(preForwardItem == null || item == null) {
            return false;
        }
        long preItemTime = preForwardItem.getCreateTime();
        long itemTime = item.getCreateTime();

        if(preItemTime <=0 || itemTime <= 0) {
            return false;
        }
        if(String.valueOf(itemTime).length() <= 10) {
            if(preItemTime <= (itemTime + 5*60*1000)) {
                return true;
            }
        } else {
            if(preItemTime <= (itemTime + 5*60)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the full notice in a dialog titled "家族公告" (family notice), closed by touching outside
     * it or by the delete icon.
     */
    private void showFamilyNotice(String notice) {
        final Dialog loginResultDialog = new Dialog(context,R.style.withBackgroundDialog);
        loginResultDialog.setCanceledOnTouchOutside(true);

        View contentView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_layout_family_intro, null, false);
        ImageView ivDelete = (ImageView) contentView.findViewById(R.id.iv_delete);
        TextView tvIntro = (TextView) contentView.findViewById(R.id.tv_intro);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvTitle.setText("家族公告");
        if (StringUtils2.isNotEmptyValue(notice)) {
            tvIntro.setText(notice);
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginResultDialog != null) {
                    loginResultDialog.cancel();
                }
            }
        });
        loginResultDialog.setContentView(contentView);
        loginResultDialog.show();
    }
}
