/*
 * Binds chat room ChatMessage objects to list rows, choosing a layout for each message and routing
 * taps, long presses and voice playback. getItemViewType tests MessageTypeUtils predicates in a
 * fixed order. getView then sends each LEFT/RIGHT pair to its shared BaseMessageAdapter in
 * typeHandlers, pat notices to bindPatInfo, and every other message to bindItem, which switches on
 * commType. Messages whose msgSendType is "send" go on the right and all others on the left. Rows
 * share the messages list, the members map keyed by bare user id, playingPosition and cacheKeys.
 * setMessages and setMembers must come before drawing, user actions leave through eventListener as
 * numeric codes, and release frees the bitmaps.
 */
package com.obdario.chatroom.adapter;

import android.annotation.SuppressLint;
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
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.data.db.dao.room.RoomMessageDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.holder.PatHolder;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.PatInfoMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.utils.ExpiryMessageTracker;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.utils.SelectableLinkMovementMethod;
import com.obdario.chat.view.SoundTranslateView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifAnimationDrawable;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.adapter.message.EmojiMessageAdapter;
import com.obdario.chatroom.adapter.message.GameMessageAdapter;
import com.obdario.chatroom.adapter.message.RedPacketMessageAdapter;
import com.obdario.chatroom.adapter.message.SincereWordMessageAdapter;
import com.obdario.chatroom.adapter.viewholder.AirDropMessageAdapter;
import com.obdario.chatroom.adapter.viewholder.BaseMessageAdapter;
import com.obdario.chatroom.adapter.viewholder.BaseViewHolder2;
import com.obdario.chatroom.adapter.viewholder.PositionMessageAdapter;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.util.DownloadListener;
import com.obdario.common.view.StrokeTextView;
import com.obdario.data.ServerInfoParser;
import com.obdario.e0.display.FamilyGradeBackgrounds;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.dialog.FamilyAnnounceDialog;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.me.view.superbadge.SuperNumberIconHelper;
import com.obdario.more.entity.VipImage;
import com.obdario.api.request.ApiRequests;
import com.obdario.net.config.ImageOptionsConfig;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomAdapter extends BaseAdapter {

    /**
     * Item view types returned by getItemViewType. TYPE_DEFAULT rows are drawn by bindItem with a
     * ChatViewHolder. Each LEFT/RIGHT pair also serves as a pair of keys into typeHandlers, and
     * RIGHT means the current user sent the message. ListView requires every returned type to stay
     * below the count from getViewTypeCount, so a newly returned type must raise that count too.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_AIR_DROP_LEFT = 1;
    private static final int TYPE_AIR_DROP_RIGHT = 2;
    private static final int TYPE_POS_LEFT = 3;
    private static final int TYPE_POS_RIGHT = 4;
    private static final int TYPE_EMOJI_LEFT = 5;
    private static final int TYPE_EMOJI_RIGHT = 6;
    private static final int TYPE_H5_GAME_LEFT = 7;
    private static final int TYPE_H5_GAME_RIGHT = 8;
    private static final int TYPE_SINCERE_WORDS_LEFT = 9;
    private static final int TYPE_SINCERE_WORDS_RIGHT = 10;
    private static final int TYPE_RED_PACKET_LEFT = 11;
    private static final int TYPE_RED_PACKET_RIGHT = 12;
    /**
     * Pat types are chosen by whether the pat targets the current user, not by who sent it. Both
     * pat types skip typeHandlers and go to bindPatInfo.
     */
    private static final int TYPE_PAT_LEFT = 13;
    private static final int TYPE_PAT_RIGHT = 14;
    private static final int TYPE_GIF_RIGHT = 15;
    /**
     * Maximum gap, in milliseconds, between two taps that counts as a double tap. The last tap
     * time is stored on the ChatMessage rather than the view, so it survives row recycling.
     * Example: taps at 1000 ms and 1400 ms differ by 400, which is below 500, so the text opens
     * enlarged.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 500L;
    public static final int MAX_SHOW_COUNT = 200;

    private Context context;
    /**
     * Set through setRoomId, and passed to NavigationHelper when an avatar double tap opens a chat
     * from this room.
     */
    private String roomId;
    /**
     * Room configuration from setSendBean. It is read for grade icon visibility, role icons and
     * the family icon URL template in applyUserProps and applyRoleBadge.
     */
    private SendBean sendBean;

    /**
     * Replaced in the constructor by 4 dp converted to pixels. It is passed as the size argument
     * to every displayAvatar call in loadAvatar.
     */
    private int avatarSize = 0;
    /**
     * Maps the bare user id, meaning the part of fromUserid after its last underscore, to member
     * details. Many bind methods call get on it without a null check, so setMembers or
     * setMemberMap must run before any left row, gift row or name is drawn.
     */
    private HashMap<String, ChatRoomMember> members;

    /**
     * Built in the constructor as RGB_565 with memory and disk caching and picture_default as the
     * loading and failure image. It is used for medal and family grade icons.
     */
    private DisplayImageOptions imageOptions = null;

    private SimpleDateFormat timeFormat = new SimpleDateFormat("");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * defaultBitmap is decoded once. leftBubble and rightBubble are that bitmap masked into the
     * left and right bubble shapes, shown whenever a bubble image path is empty or its download
     * fails. release recycles all three and sets them to null.
     */
    private Bitmap defaultBitmap = null, leftBubble = null, rightBubble = null;
    /**
     * List index of the voice message being downloaded or played, or -1 for none. The sound
     * binders animate a row only when its position equals this value and
     * ChatRoomChatActivity.instance reports isVoicePlaying. downloadAndPlay sets it, and both
     * download callbacks reset it to -1.
     */
    public int playingPosition = -1;
    /**
     * GIF drawables tracked for cleanup. recycleDrawable removes a drawable from the list, and
     * release stops each one whose first frame still holds a live bitmap.
     */
    public List<GifAnimationDrawable> animatedDrawables = new ArrayList<GifAnimationDrawable>();
    /**
     * Backing list set by setMessages and held by reference. getCount treats null as empty, but
     * getItem and getItemViewType index it directly.
     */
    private List<ChatMessage> messages;
    /**
     * Every key that loadBubbleImage put into memoryCache, each a "left:" or "right:" prefix plus
     * the image URL. release walks this list to evict exactly those bitmaps and their disk cache
     * entries.
     */
    private List<String> cacheKeys = new ArrayList<String>();
    /**
     * Loaded once from ServerInfoParser in the constructor. starImageMap maps the value after the
     * underscore of a "star_" property to a medal icon URL, which applyUserProps looks up.
     */
    private Map<String, Map<String, VipImage>> vipImages = null;
    private Map<String, VipImage> vipImageMap = null;
    private Map<String, String> starImageMap = null;
    /**
     * Passed to the constructor. A value of 1 adds a time header to received rows in bindItem and
     * getLeftView, and also turns on the family badge in applyUserProps whatever familyFlag holds.
     */
    private int displayMode = 0;
    /**
     * Create time of one marked message, set by setTopTime. Only a row whose createTime equals it
     * exactly shows historyLine.
     */
    private long topTime = 0L;
    /**
     * Replaced in the constructor by 5 dp in pixels. It is passed to displayWithSize when a
     * thumbnail image is loaded.
     */
    private int imageCornerSize = 10;
    /**
     * Replaced in the constructor by the express_image_size_chat_thumb dimension. It is the fixed
     * square size for messages whose image_type is 1 or 2.
     */
    private int thumbSize = 180;
    /**
     * Converts a "wealth_" property into an icon URL inside applyUserProps. charmGrade below does
     * the same for "charm_" values.
     */
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;
    /**
     * Read from ChatModuleManager in the constructor and handed to faceGifHelper. It is also
     * checked before the text binders handle bodies starting with "<tag".
     */
    private boolean showRawTags = false;

    /**
     * Room type set by setFromType or setRoomType. applyRoleBadge uses it to pick between a role
     * icon (0) and a text admin tag (2), and both gift click listeners forward it to
     * GiftDetailActivity as "from_type".
     */
    private int fromType;
    /**
     * Filled by setReplyLimit and setTextLimit, where empty input stores 0.
     */
    private int replyLimit;
    private int textLimit;

    /**
     * Renders text containing emoji and GIF faces into a TextView, keyed by message id. The
     * constructor sets its tag color, underline and raw tag options before calling prepare.
     */
    private FaceGifHelper faceGifHelper;
    /**
     * One span instance serves every retract notice, because its onClick reads the ChatMessage
     * from the tapped widget's tag instead of holding it.
     */
    private RetractSpan retractSpan = new RetractSpan();
    /**
     * ImageLoader's shared memory cache. Bubble-masked bitmaps are stored here under prefixed
     * keys, so they never replace the raw image cached under the bare URL.
     */
    private MemoryCache memoryCache;

    /**
     * Receives numeric event codes with a data map. Codes raised here: 1 picture tap, 6 read-state
     * tap, 8 left avatar long press, 9 gift header long press, 10 avatar single tap or mention
     * tap, 11 gift header tap on another user, 12 picture or sound long press, 13 text, reply or
     * own pat long press, 14 blind box tip, 21 gift send button, 24 translation long press, 25
     * retract span tap, 27 game icon long press.
     */
    private DataCallback eventListener;
    /**
     * Asked to play a voice message once a local file exists. It receives the adapter along with
     * the message and position.
     */
    public MessageActionListener messageActionListener;

    /**
     * View type to content binder. initTypeHandlers registers one instance for each LEFT/RIGHT
     * pair, so a recycled row always gets a holder created by the same handler that will bind it.
     */
    private Map<Integer, BaseMessageAdapter> typeHandlers = new HashMap<>();
    /**
     * Fallback returned by getTypeHandler for a type with no registered handler. Its bind hides
     * the holder's root layout, so such a message draws as an empty row instead of failing.
     */
    private BaseMessageAdapter defaultHandler = new BaseMessageAdapter<BaseViewHolder2>(this.eventListener) {
        @Override
        public BaseViewHolder2 createViewHolder(View view, boolean isRight) {
            return new BaseViewHolder2(view, isRight, 0);
        }

        @Override
        public void bindViewHolder(BaseViewHolder2 holder, ChatMessage chatMessage, int position) {
            holder.rootLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Gives reply boxes pressed-state feedback. It swaps between the pressed and normal bubble
     * backgrounds on the box, whichever part of the box was touched.
     */
    private View.OnTouchListener replyTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            View parent;
            // The reply name, quoted content and reply text sit inside the reply box. Their parent
            // is therefore the view whose background has to change.
            if (view.getId() != R.id.left_iv_reply_text_box && view.getId() != R.id.right_iv_reply_text_box) {
                parent = (View) view.getParent();
            } else {
                parent = view;
            }
            // The side is taken from the view id. A view whose id is neither a left nor a right
            // reply id changes no background.
            boolean isLeft = view.getId() == R.id.left_iv_reply_text_box || view.getId() == R.id.left_reply_name
                    || view.getId() == R.id.left_reply_content || view.getId() == R.id.left_reply_content_text;
            boolean isRight = view.getId() == R.id.right_iv_reply_text_box || view.getId() == R.id.right_reply_name
                    || view.getId() == R.id.right_reply_content || view.getId() == R.id.right_reply_content_text;
            int action = event.getAction();
            // Events 13, 12 and others are not raised here; this listener only paints. ACTION_DOWN
            // shows the pressed background for the matching side.
            if (action == MotionEvent.ACTION_DOWN) {
                if (isLeft) {
                    parent.setBackgroundResource(R.drawable.text_mesage_chatroom_left_pressed_bg);
                } else if (isRight) {
                    parent.setBackgroundResource(R.drawable.text_mesage_chatroom_right_pressed_bg);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                // UP, CANCEL and OUTSIDE all restore the normal background, so a finger dragged
                // off the box, or a gesture taken over by the list, does not leave the box looking
                // pressed.
                if (isLeft) {
                    parent.setBackgroundResource(R.drawable.text_mesage_chatroom_left_normal_bg);
                } else if (isRight) {
                    parent.setBackgroundResource(R.drawable.text_mesage_chatroom_right_normal_bg);
                }
            }
            // Returning false leaves the event unconsumed, so the click and long-click listeners
            // on the same view still fire.
            return false;
        }
    };

    /**
     * A long press on any part of a reply box raises event 13 with the ChatMessage that
     * bindLeftReply or bindRightReply stored in the view's tag.
     */
    private View.OnLongClickListener replyLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.left_iv_reply_text_box:
                case R.id.left_reply_content:
                case R.id.left_reply_content_text:
                case R.id.left_reply_name:
                case R.id.right_iv_reply_text_box:
                case R.id.right_reply_content:
                case R.id.right_reply_content_text:
                case R.id.right_reply_name: {
                    Map<String, Object> data = new HashMap<>();
                    data.put("data", (ChatMessage) view.getTag());
                    eventListener.onData(13, data);
                    break;
                }
                default:
                    break;
            }
            // Returning false leaves the long press unconsumed, so the framework may still deliver
            // a click on release.
            return false;
        }
    };

    /**
     * The quoted content opens enlarged on a single tap. The reply's own text needs a double tap
     * within DOUBLE_CLICK_INTERVAL, so a single tap can still reach links in it.
     */
    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views not tagged with a ChatMessage are ignored, which covers rows bound before the
            // tag was set.
            if (view.getTag() instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) view.getTag();
                switch (view.getId()) {
                    case R.id.left_reply_content:
                    case R.id.right_reply_content: {
                        // Without user ext data or non-empty quoted content there is nothing to
                        // enlarge, so the tap does nothing.
                        if (message.getUserExt() == null) {
                            break;
                        }
                        UserExt.Reply reply = message.getUserExt().getReply();
                        if (reply == null || !com.obdario.common.util.StringUtils2.isNotEmpty(reply.getBeReplyContent())) {
                            break;
                        }
                        // KEY_CHAT_FROM_REPLY tells TextEnlargeActivity that the text came from a
                        // reply box.
                        Intent intent = new Intent(view.getContext(), TextEnlargeActivity.class);
                        intent.putExtra("KEY_CHAT_TEXT", reply.getBeReplyContent());
                        intent.putExtra("KEY_CHAT_FROM_REPLY", true);
                        view.getContext().startActivity(intent);
                        break;
                    }
                    case R.id.left_reply_content_text:
                    case R.id.right_reply_content_text:
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(message.getBody())) {
                            long now = System.currentTimeMillis();
                            // Compares this tap with the previous one stored on the message. The
                            // time is saved afterwards in either case, so the next tap is measured
                            // from this one.
                            if (now - message.getLastClickTime() < DOUBLE_CLICK_INTERVAL) {
                                Intent intent = new Intent(view.getContext(), TextEnlargeActivity.class);
                                intent.putExtra("KEY_CHAT_TEXT", message.getBody());
                                intent.putExtra("KEY_CHAT_FROM_REPLY", true);
                                view.getContext().startActivity(intent);
                            }
                            message.setLastClickTime(now);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Position of the last left avatar tapped, set right after event 10 is raised.
     */
    public int selectedPosition = -1;

    /**
     * One listener shared by every ChatViewHolder row, attached once when bindItem inflates the
     * layout. It switches on view id and reads the message and position from the tags that
     * bindItem refreshes on every bind.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // 下载语音后播放
        private void downloadAndPlay(ChatMessage message, int position) {
            // Marks this row as playing before the download starts, so a redraw during the
            // download already shows the playing animation.
            playingPosition = position;
            ChatRoomChatActivity activity = ChatRoomChatActivity.instance;
            if (activity != null) {
                activity.isVoicePlaying = true;
            }
            String url = ApiRequests.buildFileUrl(message.getBody(), "1");
            // State 11 is written to the in-memory message and to the database at the same time,
            // so a reload keeps it.
            message.setState(11);
            // The DAO is picked by the "userid" preference, keeping each account's message states
            // separate.
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"))
                    .updateState(message.getMsgID(), 11);
            // The callbacks below reset playback state in both outcomes. Success stores the file
            // path with state 5 and hands the message to messageActionListener; failure sets state
            // 6 and only redraws.
            FileDownloader downloader = new FileDownloader(url, new DownloadListener() {
                @Override
                public void onDownloadFailed(int code) {
                    playingPosition = -1;
                    ChatRoomChatActivity chatActivity = ChatRoomChatActivity.instance;
                    if (chatActivity != null) {
                        chatActivity.isVoicePlaying = false;
                    }
                    if (message != null) {
                        message.setState(6);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onDownloadSuccess(String filePath) {
                    // Playback state is cleared before the listener runs, so the listener starts
                    // from a clean state and sets its own.
                    playingPosition = -1;
                    ChatRoomChatActivity chatActivity = ChatRoomChatActivity.instance;
                    if (chatActivity != null) {
                        chatActivity.isVoicePlaying = false;
                    }
                    if (message != null) {
                        // State and local path are set before notifyDataSetChanged, so the redrawn
                        // row already reflects the finished download. A later tap then finds the
                        // local file and plays without downloading again.
                        message.setState(5);
                        message.setLocalFileName(filePath);
                        notifyDataSetChanged();
                        MessageActionListener listener = messageActionListener;
                        if (listener != null) {
                            listener.onMessageAction(message, position, ChatRoomAdapter.this);
                        }
                    }
                }

                @Override
                public void onDownloadProgress(int progress) {
                }
            }, true);
            if (message != null) {
                // Files are saved under soundPath with the message id as file name, so each
                // message maps to one file.
                downloader.setSavePath(FileManager.soundPath + "/" + message.getMsgID() + "");
                downloader.start();
                // Redraws at once so the row shows state 11 and the playing animation while the
                // download runs.
                notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(View view) {
            // Every case reads its data from tags that bindItem or the bind helpers attached, so
            // the tag contents must match what each case casts to.
            switch (view.getId()) {
                case R.id.gift_new_header_left:
                case R.id.gift_new_header_right: {
                    // The gift header tag holds a user id, or an empty string for a multi-receiver
                    // gift, which is ignored. A tap on the current user's own id opens their
                    // profile directly; any other id raises event 11.
                    String userId = (String) view.getTag();
                    if (!StringUtils2.isEmptyValue(userId)) {
                        if (ApplicationBase.userInfo.getUserid().equals(userId)) {
                            UserProfileNavigator.openProfileWithAvatar(context, ApplicationBase.userInfo.getUserid(), "room",
                                    ApplicationBase.userInfo.getAvatar());
                            break;
                        }
                        Map<String, Object> data = new HashMap<>();
                        data.put("fromUserId", userId);
                        eventListener.onData(11, data);
                    }
                    break;
                }
                case R.id.left_avatar_head_image: {
                    // The left avatar's tag is the Integer position set in bindItem. The message
                    // read from the list is not passed on; only the position goes to event 10.
                    int position = (Integer) view.getTag();
                    ChatMessage message = messages.get(position);
                    Map<String, Object> data = new HashMap<>();
                    data.put("position", position);
                    eventListener.onData(10, data);
                    selectedPosition = position;
                    break;
                }
                // Blind box tips raise event 14 with no data. Unlike most cases, this one checks
                // eventListener for null.
                case R.id.left_blind_box_tip:
                case R.id.right_blind_box_tip:
                    if (eventListener != null) {
                        eventListener.onData(14, null);
                    }
                    break;
                // Double-tap enlarge applies only to commType 7 text with a body. Any other
                // message type ignores the tap.
                case R.id.left_iv_text:
                case R.id.right_iv_text: {
                    ChatMessage message = (ChatMessage) view.getTag();
                    if (message != null && !com.obdario.common.util.StringUtils2.isEmpty(message.getBody())
                            && message.getCommType() == 7) {
                        long now = System.currentTimeMillis();
                        if (now - message.getLastClickTime() < DOUBLE_CLICK_INTERVAL) {
                            view.getContext().startActivity(new Intent(view.getContext(), TextEnlargeActivity.class)
                                    .putExtra("KEY_CHAT_TEXT", StringUtils2.nullToEmpty(message.getBody())));
                        }
                        message.setLastClickTime(now);
                    }
                    break;
                }
                case R.id.left_message_pic: {
                    ChatMessage message = (ChatMessage) view.getTag();
                    // Picture taps without a message id are ignored. Otherwise event 1 carries the
                    // message under "item".
                    if (!StringUtils2.isEmptyValue(message.getMsgID())) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("item", message);
                        eventListener.onData(1, data);
                    }
                    break;
                }
                // The left sound view carries the message in its plain tag and the position in a
                // tag keyed by its own id. Both are refreshed in bindItem.
                case R.id.left_rel_sound_layout: {
                    ChatMessage message = (ChatMessage) view.getTag();
                    int position = (Integer) view.getTag(R.id.left_rel_sound_layout);
                    if (message != null && message.getCommType() == 2) {
                        // A second tap too soon after the previous one is dropped entirely.
                        if (CommonUtils.isFastDoubleClick()) {
                            return;
                        }
                        // Inserts a record for this message id the first time it is tapped; the
                        // query prevents a duplicate insert.
                        if (RoomMessageDao.getInstance().queryByMsgId(message.getMsgID()) == null) {
                            RoomMessageEntity entity = new RoomMessageEntity();
                            entity.setMsgId(message.getMsgID());
                            RoomMessageDao.getInstance().insert(entity);
                        }
                        // State 4 always downloads first, whether or not a local file name is
                        // recorded.
                        if (message.getState() == 4) {
                            downloadAndPlay(message, position);
                            break;
                        }
                        // State 6 is the download failure state set in downloadAndPlay. An
                        // existing local file is played, otherwise the download is retried.
                        if (message.getState() == 6) {
                            if (!StringUtils2.isEmptyValue(message.getLocalFileName())) {
                                MessageActionListener listener = messageActionListener;
                                if (listener != null) {
                                    listener.onMessageAction(message, position, ChatRoomAdapter.this);
                                }
                                break;
                            }
                            downloadAndPlay(message, position);
                            break;
                        }
                        // In every other state, a recorded local file plays at once and a missing
                        // one is downloaded.
                        if (!StringUtils2.isEmptyValue(message.getLocalFileName())) {
                            MessageActionListener listener = messageActionListener;
                            if (listener != null) {
                                listener.onMessageAction(message, position, ChatRoomAdapter.this);
                            }
                            break;
                        }
                        downloadAndPlay(message, position);
                    }
                    break;
                }
                // The right avatar always belongs to the current user, so it opens that user's own
                // profile.
                case R.id.right_avatar_head_image:
                    UserProfileNavigator.openProfile(context, ApplicationBase.userInfo.getUserid(), "room");
                    break;
                // Only state 4 shows the read-state indicator in bindSendState, and only then does
                // a tap raise event 6 with the message.
                case R.id.right_iv_text_readState_iv: {
                    ChatMessage message = (ChatMessage) view.getTag();
                    if (message.getState() == 4) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("chatMessage", message);
                        eventListener.onData(6, data);
                    }
                    break;
                }
                // Right-side sound is played through messageActionListener straight away. Unlike
                // the left side, no download or database record is attempted.
                case R.id.right_ll_sound_layout: {
                    ChatMessage message = (ChatMessage) view.getTag();
                    int position = (Integer) view.getTag(R.id.right_ll_sound_layout);
                    if (message.getCommType() == 2) {
                        if (CommonUtils.isFastDoubleClick()) {
                            return;
                        }
                        MessageActionListener listener = messageActionListener;
                        if (listener != null) {
                            listener.onMessageAction(message, position, ChatRoomAdapter.this);
                        }
                    }
                    break;
                }
                case R.id.right_message_pic: {
                    ChatMessage message = (ChatMessage) view.getTag();
                    if (!StringUtils2.isEmptyValue(message.getMsgID())) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("item", message);
                        eventListener.onData(1, data);
                    }
                    break;
                }
                // The system info tag is the announcement body. It is set in bindSystemInfo only
                // when the link suffix is appended.
                case R.id.system_info: {
                    String announce = (String) view.getTag();
                    if (!StringUtils2.isEmptyValue(announce)) {
                        showAnnounceDialog(announce);
                    }
                    break;
                }
                // Both send buttons raise event 21. isSendSelf comes from a Boolean tag keyed by
                // tv_gift_send_left; bindLeftGift sets it, bindRightGift does not, so a tap on the
                // right button sends false.
                case R.id.tv_gift_send_left:
                case R.id.tv_gift_send_right: {
                    ChatMessage message = (ChatMessage) view.getTag();
                    Object sendSelfTag = view.getTag(R.id.tv_gift_send_left);
                    boolean isSendSelf = sendSelfTag instanceof Boolean ? ((Boolean) sendSelfTag).booleanValue() : false;
                    Map<String, Object> data = new HashMap<>();
                    data.put("chatMessage", message);
                    data.put("isSendSelf", isSendSelf);
                    eventListener.onData(21, data);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Always returns true, so a long press consumes the gesture and no click follows on release.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.gift_new_header_left:
                case R.id.gift_new_header_right: {
                    String userId = (String) view.getTag();
                    // A long press on a gift header raises event 9 only for another user's id; an
                    // empty id or the current user's own id is ignored.
                    if (!StringUtils2.isEmptyValue(userId) && !ApplicationBase.userInfo.getUserid().equals(userId)) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("fromUserId", userId);
                        eventListener.onData(9, data);
                    }
                    break;
                }
                // Dice and rock-paper-scissors icons raise event 27 with the message stored by
                // playGameAnimation.
                case R.id.iv_left_game:
                case R.id.iv_right_game: {
                    Map<String, Object> data = new HashMap<>();
                    data.put("data", (ChatMessage) view.getTag());
                    eventListener.onData(27, data);
                    break;
                }
                // Long press on the left avatar raises event 8 with the position from its Integer
                // tag.
                case R.id.left_avatar_head_image: {
                    int position = (Integer) view.getTag();
                    Map<String, Object> data = new HashMap<>();
                    data.put("position", position);
                    eventListener.onData(8, data);
                    break;
                }
                // Long press on text raises event 13, the same code used for reply boxes and own
                // pat notices.
                case R.id.left_iv_text:
                case R.id.right_iv_text: {
                    Map<String, Object> data = new HashMap<>();
                    data.put("data", (ChatMessage) view.getTag());
                    eventListener.onData(13, data);
                    break;
                }
                // Pictures and sound bubbles on either side share event 12.
                case R.id.left_message_pic:
                case R.id.left_rel_sound_layout:
                case R.id.right_ll_sound_layout:
                case R.id.right_message_pic: {
                    Map<String, Object> data = new HashMap<>();
                    data.put("data", (ChatMessage) view.getTag());
                    eventListener.onData(12, data);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Attached only by bindSoundTranslate, and only while translated text is shown. The
     * translation view's tag is the message at that point.
     */
    private View.OnLongClickListener soundLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // The instanceof check also skips views whose tag bindSoundTranslate cleared to null.
            if (eventListener != null && view.getTag() instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) view.getTag();
                Map<String, Object> data = new HashMap<>();
                data.put("item", message);
                eventListener.onData(24, data);
            }
            return true;
        }
    };

    /**
     * 初始化类型处理器映射
     */
    private void initTypeHandlers() {
        // One handler instance per LEFT/RIGHT pair. getRightView and getLeftView pass true or
        // false to createViewHolder, so a single handler serves both sides.
        AirDropMessageAdapter airDropAdapter = new AirDropMessageAdapter(eventListener);
        typeHandlers.put(TYPE_AIR_DROP_LEFT, airDropAdapter);
        typeHandlers.put(TYPE_AIR_DROP_RIGHT, airDropAdapter);

        PositionMessageAdapter positionAdapter = new PositionMessageAdapter(eventListener);
        typeHandlers.put(TYPE_POS_LEFT, positionAdapter);
        typeHandlers.put(TYPE_POS_RIGHT, positionAdapter);

        EmojiMessageAdapter emojiMessageAdapter = new EmojiMessageAdapter(eventListener);
        typeHandlers.put(TYPE_EMOJI_LEFT, emojiMessageAdapter);
        typeHandlers.put(TYPE_EMOJI_RIGHT, emojiMessageAdapter);

        // The game handler also needs messageHelper and timeDelta, so this method has to run after
        // the constructor assigns both.
        GameMessageAdapter gameAdapter = new GameMessageAdapter(eventListener, messageHelper, timeDelta);
        typeHandlers.put(TYPE_H5_GAME_LEFT, gameAdapter);
        typeHandlers.put(TYPE_H5_GAME_RIGHT, gameAdapter);

        // The sincere word handler reuses this adapter's configured faceGifHelper instead of
        // building its own.
        SincereWordMessageAdapter sincereWordsMessageAdapter = new SincereWordMessageAdapter(eventListener, faceGifHelper);
        typeHandlers.put(TYPE_SINCERE_WORDS_LEFT, sincereWordsMessageAdapter);
        typeHandlers.put(TYPE_SINCERE_WORDS_RIGHT, sincereWordsMessageAdapter);

        RedPacketMessageAdapter redPacketMessageAdapter = new RedPacketMessageAdapter(eventListener);
        typeHandlers.put(TYPE_RED_PACKET_LEFT, redPacketMessageAdapter);
        typeHandlers.put(TYPE_RED_PACKET_RIGHT, redPacketMessageAdapter);
    }

    /**
     * Paint set to 16 scaled pixels. It measures raw message bodies so the text binders can centre
     * short messages.
     */
    private TextPaint textPaint;
    /**
     * Display switches from setShowIcon. In applyUserProps, a 0 flag hides the family, medal,
     * noble or super number badge after the property loop has shown it.
     */
    private ShowIcon showIcon;

    /**
     * Created on the constructing thread's looper. It delays the start of sound animations by 100
     * ms.
     */
    private Handler handler = new Handler();

    /**
     * Passed unchanged to GameMessageAdapter. timeDelta comes from the "time_d_value" preference,
     * defaulting to 0.
     */
    private ExpiryMessageTracker messageHelper;
    private long timeDelta;

    /**
     * Voice bubble width bounds: 239 dp for the maximum, 20% of screen width for the minimum. Used
     * by the width formula in the sound binders.
     */
    private int maxVoiceWidth;
    private int minVoiceWidth;

    /**
     * Configures image options, the face helper, bubble bitmaps, size constants and grade helpers,
     * then builds the type handlers last because they capture fields assigned earlier here.
     */
    public ChatRoomAdapter(Context context, DataCallback eventListener, int displayMode, ExpiryMessageTracker messageHelper) {
        this.context = context;
        // Read before faceGifHelper is configured, because setShowRawTag below needs it.
        this.showRawTags = ChatModuleManager.getInstance().isShowRawTags();
        avatarSize = DensityUtils.dp2px(context, 4);
        // The bubble image path relies on these options to load with picture_default as both the
        // loading and the failure placeholder.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.picture_default)
                .showImageOnFail(R.drawable.picture_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setTagColor(R.color.common_c_2bb2ff);
        faceGifHelper.setShowUnderline(false);
        faceGifHelper.setShowRawTag(showRawTags);
        // prepare runs after every setter, so the helper starts with the tag color, underline and
        // raw tag settings in place.
        faceGifHelper.prepare();

        // Must be assigned before initTypeHandlers, which hands this listener to each handler.
        this.eventListener = eventListener;
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_default);
        // Bubble type 1 is the left shape and 2 the right; loadBubbleImage uses the same codes.
        leftBubble = buildBubble(defaultBitmap, 1, false, false);
        rightBubble = buildBubble(defaultBitmap, 2, false, false);
        maxVoiceWidth = DeviceInfoUtils.dpToPx(context, 239.0F);
        // On a 1080 px wide screen this gives 216 px.
        minVoiceWidth = (int) (ApplicationBase.screenWidth * 0.2f);
        // Reuses ImageLoader's memory cache so bubble bitmaps share its size budget with other
        // images.
        memoryCache = ImageLoader.getInstance().getMemoryCache();
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();

        // The VIP, privilege and medal maps are read once here; later changes on the server side
        // are not seen by this adapter.
        ServerInfoParser serverInfoParser = new ServerInfoParser();
        vipImageMap = serverInfoParser.getVipImages();
        vipImages = serverInfoParser.getPrivImages();
        starImageMap = serverInfoParser.getMedalIcons();

        this.displayMode = displayMode;

        textPaint = new TextPaint();
        textPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 16.0F);
        // Replaces the field's initial 10 with 5 dp in pixels.
        this.imageCornerSize = DensityUtils.dp2px(context, 5);
        this.thumbSize = (int) context.getResources().getDimension(R.dimen.express_image_size_chat_thumb);
        this.messageHelper = messageHelper;
        timeDelta = PrefsStore.getLong("time_d_value", 0L);

        // Runs last, after eventListener, faceGifHelper, messageHelper and timeDelta hold their
        // final values.
        initTypeHandlers();
    }

    /**
     * Shows an outgoing text bubble. Dice and rock-paper-scissors messages replace the text with
     * an animated icon, and other text goes through faceGifHelper. It then applies the send state,
     * centres the text when the measured body is under 50 px, and caps the bubble width.
     */
    private void bindRightText(ChatViewHolder viewHolder, ChatMessage message) {
        viewHolder.rightContainer.setVisibility(View.VISIBLE);
        viewHolder.rightHeadPic.setVisibility(View.INVISIBLE);
        viewHolder.rightAvatar.setVisibility(View.VISIBLE);
        viewHolder.rightText.setVisibility(View.VISIBLE);
        viewHolder.rightProgressIcon.setVisibility(View.VISIBLE);
        String content = message.getBody();
        if (!StringUtils2.isEmptyValue(content)) {
            if (content.startsWith("<tag") && showRawTags) {
                content = "" + content;
            }
            // Game type "1" is dice and "2" is rock-paper-scissors, matching playGameAnimation.
            // The text view is hidden so only the icon shows.
            if (message.getUserExt() != null && message.getUserExt().getGame() != null && ("1".equals(message.getUserExt().getGame().getType()) || "2".equals(message.getUserExt().getGame().getType()))) {
                viewHolder.rightText.setVisibility(View.GONE);
                viewHolder.rightGameIcon.setVisibility(View.VISIBLE);
                playGameAnimation(message, viewHolder.rightGameIcon);
            } else {
                faceGifHelper.loadAndDisplayGif(message.getMsgID(), viewHolder.rightText, content, getFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
                // The movement method lets links and face spans in the rendered text respond to
                // taps.
                viewHolder.rightText.setMovementMethod(SelectableLinkMovementMethod.getInstance());
            }

            bindSendState(viewHolder, message);

            // The raw body is measured with textPaint, so face tags count by their characters
            // rather than their images. For example, a body measuring 32 px is centred and one
            // measuring 120 px is left-aligned.
            float measureText = textPaint.measureText(message.getBody());

            if (measureText < 50) {
                viewHolder.rightText.setGravity(Gravity.CENTER);
            } else {
                viewHolder.rightText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            // Caps the width with TextWidthMeasurer so long text wraps inside the bubble.
            limitBubbleWidth(viewHolder.rightText);
        }
    }

    /**
     * Used by bindItem for left rows once a content binder has made the avatar visible. The image
     * comes from userExt.avatar, then the member's avatar, then the default picture. The frame
     * comes from the member when known, otherwise from userExt. A gesture detector separates a
     * double tap, which pats, from a confirmed single tap, which raises event 10.
     */
    private void bindLeftAvatar(ChatViewHolder viewHolder, ChatMessage message) {
        // Defaults to empty, so a message with no user ext falls through to the member lookup.
        String avatarUrl = "";
        if (message.getUserExt() != null) {
            avatarUrl = message.getUserExt().avatar;
        }
        if (StringUtils2.isNotEmptyValue(avatarUrl)) {
            loadAvatar(viewHolder.leftAvatar.getAvatarView(), avatarUrl);
        } else {
            String human = message.getFromUserid();
            // Takes the text after the last underscore: "x_y_42" gives "42". With no underscore,
            // lastIndexOf returns -1 and the whole string is kept.
            String userId = human.substring(human.lastIndexOf("_") + 1);
            if (members.get(userId) == null) {
                viewHolder.leftAvatar.getAvatarView().setImageResource(R.drawable.ms_common_def_header_square);
            } else if (StringUtils2.isEmptyValue(members.get(userId).avatar)) {
                viewHolder.leftAvatar.getAvatarView().setImageResource(R.drawable.ms_common_def_header_square);
            } else {
                loadAvatar(viewHolder.leftAvatar.getAvatarView(), members.get(userId).avatar);
            }
        }

        // The frame lookup is wrapped in a catch so a failure here leaves the avatar image in
        // place and the rest of the row still binds.
        try {
            String human = message.getFromUserid();
            String userId = human.substring(human.lastIndexOf("_") + 1);
            ChatRoomMember chatRoomMember = members.get(userId);
            if (chatRoomMember == null) {
                AvatarFrameManager.getInstance().showAvatarFrame(getAvatarFrameImage(message), getAvatarFrameAnim(message), viewHolder.leftAvatar, "room_msg");
            } else {
                AvatarFrameManager.getInstance().showAvatarFrame(chatRoomMember.getAvatar_frame_image(), chatRoomMember.getAvatar_frame_image_anim(), viewHolder.leftAvatar, "room_msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onSingleTapConfirmed fires only after the double-tap timeout passes without a second
        // tap, so a pat never also reports event 10.
        GestureDetector.SimpleOnGestureListener gestureListener;
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When double tap is not enabled by PatManager, returning false lets the detector
                // treat the gesture as ordinary taps.
                if (!PatManager.getInstance().useDoubleClick()) {
                    return false;
                }
                try {
                    PatManager.getInstance().startAnimation(viewHolder.leftAvatar);
                    PatManager.getInstance().vibrate(context);
                    String humanId = message.getFromUserid();
                    // Ids containing "roomchat" are split on underscores and the third piece is
                    // used: "a_roomchat_42" splits to a, roomchat, 42 and gives "42". Any failure
                    // is caught below.
                    if (!StringUtils2.isEmptyValue(humanId) && humanId.contains("roomchat")) {
                        String[] strings = humanId.split("_");
                        if (strings.length >= 2) {
                            humanId = strings[2];
                        }
                    }
                    // isRevokeBubble selects the animated chat start, which receives the avatar
                    // view to animate from.
                    if (PatManager.getInstance().isRevokeBubble()) {
                        NavigationHelper.startChatWithAnimation(context, humanId, humanId, roomId, message.getMsgID(), viewHolder.leftAvatar, true);
                    } else {
                        NavigationHelper.startChat(context, humanId, humanId, roomId, message.getMsgID(), null);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int position = (Integer) viewHolder.leftAvatar.getTag();
                Map<String, Object> data = new HashMap<>();
                data.put("position", position);
                eventListener.onData(10, data);
                selectedPosition = position;
                return true;
            }
        };

        // Makes the avatar clickable so it receives the full touch stream that the detector needs.
        viewHolder.leftAvatar.setClickable(true);

        // A new detector and touch listener replace the previous ones on every bind, so the
        // closures always capture the message currently shown in this row.
        GestureDetector gestureScanner = new GestureDetector(context, gestureListener);
        viewHolder.leftAvatar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureScanner.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Binds the current user's avatar and frame on a right row. A double tap pats the user and
     * opens chat with their own id; a confirmed single tap opens their profile.
     */
    private void bindRightAvatar(ChatViewHolder viewHolder, ChatMessage message) {
        loadAvatar(viewHolder.rightAvatar.getAvatarView(), ApplicationBase.userInfo.getAvatar());
        // Without user info, empty frame values are passed so that any frame left from a recycled
        // row is replaced.
        if (ApplicationBase.userInfo != null) {
            AvatarFrameManager.getInstance().showAvatarFrame(ApplicationBase.userInfo.getAvatar_frame_image(), ApplicationBase.userInfo.getAvatar_frame_image_anim(), viewHolder.rightAvatar, "room_msg");
        } else {
            AvatarFrameManager.getInstance().showAvatarFrame("", "", viewHolder.rightAvatar, "room_msg");
        }
        GestureDetector.SimpleOnGestureListener gestureListener;
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!PatManager.getInstance().useDoubleClick()) {
                    return false;
                }
                try {
                    PatManager.getInstance().startAnimation(viewHolder.rightAvatar);
                    PatManager.getInstance().vibrate(context);
                    if (PatManager.getInstance().isRevokeBubble()) {
                        NavigationHelper.startChatWithAnimation(context, ApplicationBase.getUserInfo().getUserid(), ApplicationBase.getUserInfo().getUserid(), roomId, message.getMsgID(), viewHolder.rightAvatar, true);
                    } else {
                        NavigationHelper.startChat(context, ApplicationBase.getUserInfo().getUserid(), ApplicationBase.getUserInfo().getUserid(), roomId, message.getMsgID(), null);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                UserProfileNavigator.openProfile(context, ApplicationBase.getUserInfo().getUserid(), "room");
                return true;
            }
        };

        viewHolder.rightAvatar.setClickable(true);

        GestureDetector gestureScanner = new GestureDetector(context, gestureListener);
        viewHolder.rightAvatar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureScanner.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Gives reply boxes the width computed by TextWidthMeasurer, so quoted and reply text share a
     * fixed box instead of wrapping to their content.
     */
    private void updateViewWidth(View view) {
        ViewGroup.LayoutParams lParams = view.getLayoutParams();
        lParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(0);
        view.setLayoutParams(lParams);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can draw before setMessages is called.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching predicate wins, so a message matching two checks takes the earlier
        // type. For example, an air drop message that is also a position message gets an air drop
        // type.
        ChatMessage message = messages.get(position);

        if (MessageTypeUtils.isAirDropMessage(message)) {
            return isSelfSent(message) ? TYPE_AIR_DROP_RIGHT : TYPE_AIR_DROP_LEFT;
        }

        if (MessageTypeUtils.isPositionMessage(message)) {
            return isSelfSent(message) ? TYPE_POS_RIGHT : TYPE_POS_LEFT;
        }

        if (MessageTypeUtils.isEmojiOnlyMessage(message)) {
            return isSelfSent(message) ? TYPE_EMOJI_RIGHT : TYPE_EMOJI_LEFT;
        }

        if (MessageTypeUtils.isH5GameMessage(message)) {
            return isSelfSent(message) ? TYPE_H5_GAME_RIGHT : TYPE_H5_GAME_LEFT;
        }

        if (MessageTypeUtils.isSincerewordsMessage(message)) {
            return isSelfSent(message) ? TYPE_SINCERE_WORDS_RIGHT : TYPE_SINCERE_WORDS_LEFT;
        }

        if (MessageTypeUtils.isRedPacketMessage(message)) {
            return isSelfSent(message) ? TYPE_RED_PACKET_RIGHT : TYPE_RED_PACKET_LEFT;
        }

        // Pat notices get their own layout only while not retracted (flag 0). A retracted pat
        // falls through to TYPE_DEFAULT, where bindItem shows the retract text.
        if (MessageTypeUtils.isPatMessage(message) && CommonUtils.getRetractFlag(message) == 0) {
            if (MessageTypeUtils.isPatToMe(message)) {
                return TYPE_PAT_RIGHT;
            }
            return TYPE_PAT_LEFT;
        }

        // Text, image, sound, gift, GIF and system messages all end up here and are split by
        // commType inside bindItem.
        return TYPE_DEFAULT;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns values from 0 to 14, so fifteen types cover every value it
        // produces.
        return 15;
    }

    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever messages are inserted before a row.
        return position;
    }

    public ShowIcon getShowIcon() {
        return showIcon;
    }

    /**
     * Both red packet keys map to the same handler instance, so updateRedPackets runs twice on it
     * with the same room id.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        BaseMessageAdapter adapter = typeHandlers.get(TYPE_RED_PACKET_RIGHT);
        if (adapter instanceof RedPacketMessageAdapter) {
            ((RedPacketMessageAdapter) adapter).updateRedPackets(roomId);
        }
        BaseMessageAdapter adapter1 = typeHandlers.get(TYPE_RED_PACKET_LEFT);
        if (adapter1 instanceof RedPacketMessageAdapter) {
            ((RedPacketMessageAdapter) adapter1).updateRedPackets(roomId);
        }
    }

    /**
     * Empty or null input stores 0. Other text must be a decimal integer, otherwise parseInt
     * throws NumberFormatException to the caller.
     */
    public void setReplyLimit(String replyLimit) {
        if (StringUtils2.isEmptyValue(replyLimit)) {
            this.replyLimit = 0;
        } else {
            this.replyLimit = Integer.parseInt(replyLimit);
        }
    }

    public void setTextLimit(String textLimit) {
        if (StringUtils2.isEmptyValue(textLimit)) {
            this.textLimit = 0;
        } else {
            this.textLimit = Integer.parseInt(textLimit);
        }
    }

    /**
     * Dispatches by the type from getItemViewType. ListView passes back only views that were
     * created for the same type, so each branch can cast the recycled view's holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_AIR_DROP_LEFT:
            case TYPE_POS_LEFT:
            case TYPE_EMOJI_LEFT:
            case TYPE_H5_GAME_LEFT:
            case TYPE_SINCERE_WORDS_LEFT:
            case TYPE_RED_PACKET_LEFT:
                return getLeftView(position, convertView, viewType);

            case TYPE_AIR_DROP_RIGHT:
            case TYPE_POS_RIGHT:
            case TYPE_EMOJI_RIGHT:
            case TYPE_H5_GAME_RIGHT:
            case TYPE_SINCERE_WORDS_RIGHT:
            case TYPE_RED_PACKET_RIGHT:
                return getRightView(position, convertView, viewType);

            // Both pat types share one layout; the flag only tells bindPatInfo which side the pat
            // targets.
            case TYPE_PAT_LEFT:
            case TYPE_PAT_RIGHT:
                return bindPatInfo(position, convertView, viewType == TYPE_PAT_RIGHT);

            default:
                return bindItem(position, convertView);
        }
    }

    /**
     * Right-side header for handler-bound rows. It shows the current user's avatar and frame and
     * attaches the same double-tap and single-tap gestures as bindRightAvatar, on a
     * BaseViewHolder2.
     */
    private void bindSelfHeader(BaseViewHolder2 holder, ChatMessage message) {
        holder.rightHeadPic.setVisibility(View.INVISIBLE);
        holder.rightAvatar.setVisibility(View.VISIBLE);
        loadAvatar(holder.rightAvatar.getAvatarView(), ApplicationBase.userInfo.getAvatar());
        if (ApplicationBase.userInfo != null) {
            AvatarFrameManager.getInstance().showAvatarFrame(ApplicationBase.userInfo.getAvatar_frame_image(), ApplicationBase.userInfo.getAvatar_frame_image_anim(),
                    holder.rightAvatar, "room_msg");
        } else {
            AvatarFrameManager.getInstance().showAvatarFrame("", "", holder.rightAvatar, "room_msg");
        }
        GestureDetector.SimpleOnGestureListener gestureListener;
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!PatManager.getInstance().useDoubleClick()) {
                    return false;
                }
                try {
                    PatManager.getInstance().startAnimation(holder.rightAvatar);
                    PatManager.getInstance().vibrate(context);
                    if (PatManager.getInstance().isRevokeBubble()) {
                        NavigationHelper.startChatWithAnimation(context, ApplicationBase.getUserInfo().getUserid(), ApplicationBase.getUserInfo().getUserid(), roomId, message.getMsgID(), holder.rightAvatar, true);
                    } else {
                        NavigationHelper.startChat(context, ApplicationBase.getUserInfo().getUserid(), ApplicationBase.getUserInfo().getUserid(), roomId, message.getMsgID(), null);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                UserProfileNavigator.openProfile(context, ApplicationBase.getUserInfo().getUserid(), "room");
                return true;
            }
        };

        holder.rightAvatar.setClickable(true);

        GestureDetector gestureScanner = new GestureDetector(context, gestureListener);
        holder.rightAvatar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureScanner.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Binds a right-side row of a handler-driven type. It inflates or reuses the right layout,
     * resets the holder, and shows only the retract text for retracted messages; otherwise it
     * binds header, name and send state before the type handler fills in the content.
     */
    private View getRightView(int position, View convertView, int viewType) {
        ChatMessage message = messages.get(position);

        BaseMessageAdapter handler = getTypeHandler(viewType);

        BaseViewHolder2 holder;
        // The holder is created by this type's handler, so its concrete class matches what that
        // handler's bind expects.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_room_right, null);
            holder = handler.createViewHolder(convertView, true);
            // The holder is stored under a tag keyed by the layout id, keeping the view's plain
            // tag free for other uses.
            convertView.setTag(R.layout.item_chat_room_right, holder);
        } else {
            holder = (BaseViewHolder2) convertView.getTag(R.layout.item_chat_room_right);
        }

        // hideAllViews clears whatever the recycled row showed for its previous message before
        // anything is shown again.
        holder.hideAllViews();

        // Any non-zero retract flag replaces the whole content with the retract notice; no header
        // or handler binding runs.
        if (CommonUtils.getRetractFlag(message) != 0) {
            holder.contentLayout.setVisibility(View.GONE);
            bindRetractText(holder.retractText, message);
            return convertView;
        }

        holder.contentLayout.setVisibility(View.VISIBLE);

        bindSelfHeader(holder, message);
        // Stores the avatar view on the message so other code can find the visible header for it.
        message.setHeaderRight(holder.rightAvatar);

        bindRightNameAndSex(holder, message);
        bindRightState(holder, message);

        // The handler runs last, so its visibility changes can override the generic header and
        // state binding above.
        handler.bindViewHolder(holder, message, position);

        return convertView;
    }

    public void setMessageActionListener(MessageActionListener messageActionListener) {
        this.messageActionListener = messageActionListener;
    }

    /**
     * 消息操作监听器接口
     */
    public interface MessageActionListener {
        /**
         * 消息操作回调
         * @param message 消息对象
         * @param position 消息位置
         * @param adapter 适配器引用
         */
        void onMessageAction(ChatMessage message, int position, ChatRoomAdapter adapter);
    }

    /**
     * Left-side counterpart of getRightView. It uses bindLeftHeader and bindLeftNameAndSex instead
     * of a send state, and adds a time header when displayMode is 1.
     */
    private View getLeftView(int position, View convertView, int viewType) {
        ChatMessage message = messages.get(position);

        BaseMessageAdapter handler = getTypeHandler(viewType);

        BaseViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_room_left, null);
            holder = handler.createViewHolder(convertView, false);
            convertView.setTag(R.layout.item_chat_room_left, holder);
        } else {
            holder = (BaseViewHolder2) convertView.getTag(R.layout.item_chat_room_left);
        }

        holder.hideAllViews();

        if (CommonUtils.getRetractFlag(message) != 0) {
            holder.contentLayout.setVisibility(View.GONE);
            bindRetractText(holder.retractText, message);
            return convertView;
        }

        holder.contentLayout.setVisibility(View.VISIBLE);

        bindLeftHeader(holder, message, position);
        bindLeftNameAndSex(holder, message);

        // Time headers appear only on received rows, and only in display mode 1.
        if (displayMode == 1) {
            bindLeftTime(holder, message);
        }

        handler.bindViewHolder(holder, message, position);
        return convertView;
    }

    /**
     * Returns the registered handler, or defaultHandler, which hides the row, when the type has
     * none.
     */
    private BaseMessageAdapter getTypeHandler(int viewType) {
        BaseMessageAdapter handler = typeHandlers.get(viewType);
        return handler != null ? handler : defaultHandler;
    }

    /**
     * Left avatar for handler-bound rows. It records the avatar on the message, tags it with the
     * position, attaches the long-press listener for event 8, loads image and frame, and installs
     * the tap gestures. Image and frame priority are as in bindLeftAvatar.
     */
    private void bindLeftHeader(BaseViewHolder2 holder, ChatMessage message, int position) {
        message.setHeaderLeft(holder.leftAvatar);
        holder.leftHeadPic.setVisibility(View.INVISIBLE);
        holder.leftAvatar.setVisibility(View.VISIBLE);
        // The long press goes to the shared listener, which reads this view's Integer tag set on
        // the next line.
        holder.leftAvatar.setOnLongClickListener(longClickListener);
        holder.leftAvatar.setTag(position);

        String avatarUrl = "";
        if (message.getUserExt() != null) {
            avatarUrl = message.getUserExt().avatar;
        }
        // userExt.avatar takes priority. Only when it is empty does the member map supply an
        // avatar, and a member that is unknown or has no avatar gets the default picture.
        if (StringUtils2.isNotEmptyValue(avatarUrl)) {
            loadAvatar(holder.leftAvatar.getAvatarView(), avatarUrl);
        } else {
            String human = message.getFromUserid();
            String userId = human.substring(human.lastIndexOf("_") + 1);
            if (members.get(userId) == null) {
                holder.leftAvatar.getAvatarView().setImageResource(R.drawable.ms_common_def_header_square);
            } else if (StringUtils2.isEmptyValue(members.get(userId).avatar)) {
                holder.leftAvatar.getAvatarView().setImageResource(R.drawable.ms_common_def_header_square);
            } else {
                loadAvatar(holder.leftAvatar.getAvatarView(), members.get(userId).avatar);
            }
        }

        // Frame errors are caught so the rest of the row still binds.
        try {
            String human = message.getFromUserid();
            String userId = human.substring(human.lastIndexOf("_") + 1);
            ChatRoomMember chatRoomMember = members.get(userId);
            if (chatRoomMember == null) {
                AvatarFrameManager.getInstance().showAvatarFrame(getAvatarFrameImage(message), getAvatarFrameAnim(message), holder.leftAvatar, "room_msg");
            } else {
                AvatarFrameManager.getInstance().showAvatarFrame(chatRoomMember.getAvatar_frame_image(), chatRoomMember.getAvatar_frame_image_anim(), holder.leftAvatar, "room_msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener closes over position and message, which is why it is rebuilt on every bind
        // instead of being shared.
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!PatManager.getInstance().useDoubleClick()) {
                    return false;
                }
                try {
                    PatManager.getInstance().startAnimation(holder.leftAvatar);
                    PatManager.getInstance().vibrate(context);
                    String humanId = message.getFromUserid();
                    if (!StringUtils2.isEmptyValue(humanId) && humanId.contains("roomchat")) {
                        String[] strings = humanId.split("_");
                        if (strings.length >= 2) {
                            humanId = strings[2];
                        }
                    }
                    if (PatManager.getInstance().isRevokeBubble()) {
                        NavigationHelper.startChatWithAnimation(context, humanId, humanId, roomId, message.getMsgID(), holder.leftAvatar, true);
                    } else {
                        NavigationHelper.startChat(context, humanId, humanId, roomId, message.getMsgID(), null);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap raises event 10 with the position and records it in
                // selectedPosition.
                Map<String, Object> data = new HashMap<>();
                data.put("position", position);
                eventListener.onData(10, data);
                selectedPosition = position;
                return true;
            }
        };

        holder.leftAvatar.setClickable(true);

        GestureDetector gestureScanner = new GestureDetector(context, gestureListener);
        holder.leftAvatar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureScanner.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Fills the left nickname and badges. The name is message.getShowName(), else the member's
     * nickname. Badges come from applyUserProps when userExt carries properties; otherwise the
     * member's role and gender are used.
     */
    private void bindLeftNameAndSex(BaseViewHolder2 holder, ChatMessage message) {
        holder.leftNickname.setVisibility(View.VISIBLE);
        String human = message.getFromUserid();
        String userId = human.substring(human.lastIndexOf("_") + 1);
        ChatRoomMember member = members.get(userId);
        // When neither a show name nor a member exists, the nickname text is not touched.
        if (!StringUtils2.isEmptyValue(message.getShowName())) {
            holder.leftNickname.setText(message.getShowName());
        } else if (member != null) {
            holder.leftNickname.setText(member.nickname);
        }

        // With properties present, the member's ring icon is passed, and null when the member is
        // unknown; applyUserProps then falls back to userExt's ring icon.
        if (message.getUserExt() != null && message.getUserExt().propertys != null) {
            applyUserProps(holder.leftAdminTag, holder.leftSexAgeLayout, holder.leftSexIcon, holder.leftAgeText, holder.leftFamilyRole,
                    holder.leftWealthIcon, holder.leftCharmIcon, holder.leftGoldIcon, holder.leftPurpleIcon, holder.leftNobleText,
                    holder.leftRedIcon, holder.leftMedalIcon, holder.leftVipIcon, holder.leftFamilyLayout, holder.leftFamilyGradeIcon,
                    holder.leftFamilyName, holder.leftNickname, holder.leftSuperIcon, holder.leftRingIcon, getRingIcon(member), message);
        } else if (member != null) {
            // An empty or "0" role shows no badge.
            if (!StringUtils2.isEmptyValue(member.role) && !"0".equals(member.role) && isRoleVisible()) {
                applyRoleBadge(holder.leftFamilyRole, holder.leftAdminTag, member.role);
            }

            if (member != null) {
                holder.leftSexAgeLayout.setVisibility(View.VISIBLE);
                // Gender "1" selects the male icon and background; any other value, including
                // empty, selects the female ones.
                if ("1".equals(member.gender)) {
                    holder.leftSexIcon.setImageResource(R.drawable.room_man_icon);
                    holder.leftSexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                } else {
                    holder.leftSexIcon.setImageResource(R.drawable.room_woman_icon);
                    holder.leftSexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                }
                // The age is shown as the member's raw age string.
                holder.leftAgeText.setText(member.age);
            } else {
                holder.leftSexAgeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the full announcement in a FamilyAnnounceDialog when a system announcement is tapped.
     */
    private void showAnnounceDialog(String announce) {
        FamilyAnnounceDialog announceDialog = new FamilyAnnounceDialog(context);
        announceDialog.setAnnounce(announce);
        announceDialog.show();
    }

    /**
     * Binds a pat notice row. The text comes from PatManager.buildText. When someone else pats the
     * current user, the sender's nickname becomes a clickable span. A tips button is shown from
     * pat configuration, and a long-press handler is attached only to the current user's own pats.
     */
    private View bindPatInfo(int position, View convertView, boolean isRight) {
        ChatMessage chatMessage = messages.get(position);
        PatHolder holder;
        // A recycled view is reused only if it already carries a PatHolder under the pat layout
        // key; any other view is replaced by a fresh inflation.
        if (convertView != null && convertView.getTag(R.layout.item_pat_info) != null) {
            holder = (PatHolder) convertView.getTag(R.layout.item_pat_info);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pat_info, null);
            holder = new PatHolder(convertView);
            convertView.setTag(R.layout.item_pat_info, holder);
        }
        UserExt userExt = chatMessage.getUserExt();
        String text = PatManager.getInstance().buildText(userExt.getPat_info());

        // MentionSpan reads this Integer position from the text view's tag when the nickname is
        // tapped.
        holder.patInfoTv.setTag(Integer.valueOf(position));

        // The nickname is made clickable only when the message came from someone else and the
        // pat's target id equals the current user's id.
        if (!isSelfSent(chatMessage) && userExt.getPat_info() != null && com.obdario.common.util.StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(userExt.getPat_info().getTo_uid())) {
            SpannableString spannableString = new SpannableString(text);
            if (userExt.getPat_info() != null) {
                String fromNick = userExt.getPat_info().getFrom_nick();
                if (com.obdario.common.util.StringUtils2.isNotEmpty(fromNick)) {
                    int start = text.indexOf(fromNick);
                    int end = start + fromNick.length();
                    if (end > start) {
                        // The span covers the first occurrence of the nickname. For example,
                        // nickname "Ann" at the start of the text gives the range 0 to 3.
                        spannableString.setSpan(new MentionSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            holder.patInfoTv.setText(spannableString);
            // LinkMovementMethod is what delivers taps to the ClickableSpan.
            holder.patInfoTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Plain text also replaces any span and movement method state from a recycled row.
            holder.patInfoTv.setText(text);
        }

        // The tips button is considered only while PatManager has no pat text, pat configuration
        // exists, and the message carries pat info; every other case hides it.
        if (com.obdario.common.util.StringUtils2.isBlank(PatManager.getInstance().getPatText())) {
            if (ApplicationBase.getAfterBean().getPat_conf() != null) {
                if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getPat_info() != null) {
                    holder.bntTv.setText(ApplicationBase.getAfterBean().getPat_conf().getFirst_tips_title());
                    // The click reads pat_conf again at tap time, so a configuration change after
                    // binding is honoured.
                    holder.bntTv.setOnClickListener(v -> {
                        if (ApplicationBase.getAfterBean().getPat_conf() != null) {
                            NavigationHelper.handleUrl(ApplicationBase.getAfterBean().getPat_conf().getTips_tag(), context);
                        }
                    });
                    PatInfoMessage patInfo = chatMessage.getUserExt().getPat_info();
                    // For pats the current user sent, the button appears on one message only: the
                    // first one bound while no id is stored becomes the remembered one.
                    if (ApplicationBase.getUserInfo().getUserid().equals(patInfo.getFrom_uid())) {
                        // The remembered id is set during binding, so which message keeps the
                        // button depends on which row was drawn first.
                        if (com.obdario.common.util.StringUtils2.isBlank(PatManager.getInstance().getPatMsgId())) {
                            PatManager.getInstance().setPatMsgId(chatMessage.getMsgID());
                            holder.bntTv.setVisibility(View.VISIBLE);
                        } else {
                            if (PatManager.getInstance().getPatMsgId().equals(chatMessage.getMsgID())) {
                                holder.bntTv.setVisibility(View.VISIBLE);
                            } else {
                                holder.bntTv.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Pats from other users always show the button.
                        holder.bntTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.bntTv.setVisibility(View.GONE);
                }
            } else {
                holder.bntTv.setVisibility(View.GONE);
            }
        } else {
            holder.bntTv.setVisibility(View.GONE);
        }

        // Only the current user's pats raise event 13 on long press; others have the listener
        // cleared so a recycled row cannot keep it.
        if (isSelfSent(chatMessage)) {
            holder.patInfoTv.setOnLongClickListener(v -> {
                Map<String, Object> data1 = new HashMap<>();
                data1.put("data", chatMessage);
                eventListener.onData(13, data1);
                return false;
            });
        } else {
            holder.patInfoTv.setOnLongClickListener(null);
        }

        return convertView;
    }

    /**
     * Returns the frame animation from userExt, or an empty string when the message or its user
     * ext is null.
     */
    private String getAvatarFrameAnim(ChatMessage chatMessage) {
        if (chatMessage != null && chatMessage.getUserExt() != null) {
            return chatMessage.getUserExt().getAvatar_frame_image_anim();
        }
        return "";
    }

    /**
     * Same as above for the still frame image.
     */
    private String getAvatarFrameImage(ChatMessage chatMessage) {
        if (chatMessage != null && chatMessage.getUserExt() != null) {
            return chatMessage.getUserExt().getAvatar_frame_image();
        }
        return "";
    }

    /**
     * Always returns true, so role badges depend only on the role value and the room type.
     */
    private boolean isRoleVisible() {
        return true;
    }

    /**
     * Right-side version of bindLeftNameAndSex for handler rows. The ring icon comes from the
     * current user's own info instead of the member map.
     */
    private void bindRightNameAndSex(BaseViewHolder2 viewHolder, ChatMessage message) {
        viewHolder.rightNickname.setVisibility(View.VISIBLE);
        String human = message.getFromUserid();
        String userId = human.substring(human.lastIndexOf("_") + 1);
        ChatRoomMember member = members.get(userId);
        if (!StringUtils2.isEmptyValue(message.getShowName())) {
            viewHolder.rightNickname.setText(message.getShowName());
        } else if (member != null) {
            viewHolder.rightNickname.setText(member.nickname);
        }

        // Because the current user's ring URL is passed, applyUserProps uses userExt's ring icon
        // only when that URL is null.
        if (message.getUserExt() != null && message.getUserExt().propertys != null) {
            applyUserProps(viewHolder.rightAdminTag, viewHolder.rightSexAgeLayout, viewHolder.rightSexIcon,
                    viewHolder.rightAgeText, viewHolder.rightFamilyRole,
                    viewHolder.rightWealthIcon, viewHolder.rightCharmIcon, viewHolder.rightGoldIcon, viewHolder.rightPurpleIcon, viewHolder.rightNobleText,
                    viewHolder.rightRedIcon, viewHolder.rightMedalIcon, viewHolder.rightVipIcon, viewHolder.rightFamilyLayout, viewHolder.rightFamilyGradeIcon,
                    viewHolder.rightFamilyName, viewHolder.rightNickname, viewHolder.rightSuperIcon, viewHolder.rightRingIcon,
                    ApplicationBase.getUserInfo().getList_ring_icon(), message);
        } else if (member != null) {
            if (!StringUtils2.isEmptyValue(member.role) && !"0".equals(member.role) && isRoleVisible()) {
                applyRoleBadge(viewHolder.rightFamilyRole, viewHolder.rightAdminTag, member.role);
            }

            if (member != null) {
                viewHolder.rightSexAgeLayout.setVisibility(View.VISIBLE);
                if ("1".equals(member.gender)) {
                    viewHolder.rightSexIcon.setImageResource(R.drawable.room_man_icon);
                    viewHolder.rightSexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                } else {
                    viewHolder.rightSexIcon.setImageResource(R.drawable.room_woman_icon);
                    viewHolder.rightSexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                }
                viewHolder.rightAgeText.setText(member.age);
            } else {
                viewHolder.rightSexAgeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows historyLine only when the message time equals topTime, then always shows the formatted
     * time above the row.
     */
    private void bindLeftTime(BaseViewHolder2 holder, ChatMessage message) {
        long createTime = message.getCreateTime();
        if (createTime == topTime) {
            holder.historyLine.setVisibility(View.VISIBLE);
        } else {
            holder.historyLine.setVisibility(View.GONE);
        }
        String formattedTime = formatTime(createTime);
        holder.topTimeText.setText(formattedTime);
        holder.topTimeText.setVisibility(View.VISIBLE);
    }

    /**
     * Same as bindLeftTime for ChatViewHolder rows; the position argument is not read.
     */
    private void bindTopTime(int position, ChatViewHolder viewHolder, ChatMessage message) {
        long createTime = message.getCreateTime();
        if (createTime == topTime) {
            viewHolder.historyLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.historyLine.setVisibility(View.GONE);
        }
        String formattedTime = formatTime(createTime);
        viewHolder.topTimeText.setText(formattedTime);
        viewHolder.topTimeText.setVisibility(View.VISIBLE);
    }

    /**
     * Send state indicator for handler rows. States 0 and 1 show the loading animation, possibly
     * delayed; 4 shows the tappable read-state badge; 2 and every other state hide both
     * indicators. Listeners are attached here because the handler layout is not wired at
     * inflation.
     */
    private void bindRightState(BaseViewHolder2 holder, ChatMessage message) {
        // The read-state view is tagged with the message so the shared click listener can raise
        // event 6 with it.
        holder.rightProgressIcon.setOnClickListener(clickListener);
        holder.rightReadState.setTag(message);
        holder.rightReadState.setOnClickListener(clickListener);

        if (message.getState() == 0 || message.getState() == 1) {
            showLoadingAnimation(holder.rightProgressIcon, message);
            holder.rightReadState.setVisibility(View.GONE);
        } else if (message.getState() == 2) {
            // clearAnimation stops a loading spin that a recycled row might still be running.
            holder.rightProgressIcon.setVisibility(View.GONE);
            holder.rightProgressIcon.clearAnimation();
            holder.rightReadState.setVisibility(View.GONE);
        } else if (message.getState() == 4) {
            // State 4 is the only state in which the badge appears; it is also the only state the
            // click handler reacts to.
            holder.rightProgressIcon.setVisibility(View.GONE);
            holder.rightProgressIcon.clearAnimation();
            holder.rightReadState.setVisibility(View.VISIBLE);
            holder.rightReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.rightReadState.setText("");
        } else {
            // Any other state, including 5, 6 and 11, hides both indicators.
            holder.rightProgressIcon.setVisibility(View.GONE);
            holder.rightProgressIcon.clearAnimation();
            holder.rightReadState.setVisibility(View.GONE);
        }
    }

    /**
     * One instance of each, created on first use and reused for every row.
     */
    private FaceUtil.FaceImageGetter faceConfig, gifFaceConfig;

    /**
     * Returns the shared getter after resetting its face type and, for default faces, a 10 sp
     * size. Because the instance is shared, each caller should use it immediately, before another
     * call changes it.
     */
    private FaceUtil.FaceImageGetter getFaceConfig(FaceUtil.FaceType faceType) {
        if (faceConfig == null) {
            faceConfig = new FaceUtil.FaceImageGetter(false, true);
        }
        faceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            // 10 sp in both dimensions, converted to pixels for the current font scale.
            faceConfig.setFaceSize(DeviceInfoUtils.spToPx(context, 10.0F), DeviceInfoUtils.spToPx(context, 10.0F));
        }

        return faceConfig;
    }

    /**
     * Same pattern for GIF faces. The shared instance is reset on every call.
     */
    private FaceUtil.FaceImageGetter getGifFaceConfig(FaceUtil.FaceType faceType) {
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            // A raw 27 by 27, with no unit conversion, unlike the sp-based size of static faces.
            gifFaceConfig.setFaceSize(27, 27);
        }
        return gifFaceConfig;
    }

    /**
     * Shows a large animated face on a left row. The name is taken from the body, its raw GIF
     * resource is looked up, the holder's previous animation and decoder are recycled, every frame
     * is decoded into a looping drawable fixed at 60 dp, and that drawable is set as an ImageSpan
     * over the whole name.
     */
    private void bindLeftGif(ChatViewHolder gifHolder, ChatMessage message) {
        gifHolder.leftContainer.setVisibility(View.VISIBLE);
        gifHolder.leftHeadPic.setVisibility(View.INVISIBLE);
        gifHolder.leftAvatar.setVisibility(View.VISIBLE);
        gifHolder.leftGifText.setVisibility(View.VISIBLE);
        // Strips the bracket markers: "[/smile]" becomes "smile", which is then the key into
        // FaceUtil.bigFaces1.
        String gifName = message.getBody().replace("[/", "").replace("]", "");
        SpannableString spannableContent = new SpannableString(gifName);
        //读取GIF图片的输入流
        LinkedHashMap<String, Integer> bigFaces = FaceUtil.bigFaces1;
        // Loads the face map when it is missing or empty, before the lookup below reads it.
        if (bigFaces == null || bigFaces.size() == 0) {
            FaceUtil.getBigFaces1();
        }

        // Unknown names fall back to the ms_common_def_header2 raw resource instead of failing.
        InputStream inputStream = context.getResources().openRawResource((FaceUtil.bigFaces1.get(gifName) == null) ? R.raw.ms_common_def_header2 : FaceUtil.bigFaces1.get(gifName).intValue());

        // The old animation is stopped and its frame bitmaps recycled before replacement, so a
        // recycled row does not keep animating or holding a previous message's frames.
        if (gifHolder.gifDrawable != null) gifHolder.gifDrawable.stop();
        recycleDrawable(gifHolder.gifDrawable);
        if (gifHolder.gifDecoder != null) gifHolder.gifDecoder.recycle();
        // Each bind decodes into a fresh GifDecoder; the previous one was recycled just above.
        gifHolder.gifDecoder = new GifDecoder();
        gifHolder.gifDecoder.read(inputStream);
        // The drawable is given the text view, so it can redraw it as frames advance.
        gifHolder.gifDrawable = new GifAnimationDrawable(gifHolder.leftGifText);
        //读取GIF图片中的各帧图片并组合为一个图像
        BitmapDrawable frame = new BitmapDrawable(gifHolder.gifDecoder.getFirstFrame());
        // The first frame comes from getFirstFrame and later frames from getNextFrame. Each frame
        // is paired with its own delay, so a 10-frame GIF adds frames 0 through 9 in order.
        gifHolder.gifDrawable.addFrame(frame, gifHolder.gifDecoder.getFrameDelay(0));
        for (int i = 1; i < gifHolder.gifDecoder.getFrameCount(); i++) {
            gifHolder.gifDrawable.addFrame(new BitmapDrawable(gifHolder.gifDecoder.getNextFrame()), gifHolder.gifDecoder.getFrameDelay(i));
        }

        int height = frame.getIntrinsicHeight();
        int width = frame.getIntrinsicWidth();

        float drawableHeight = DeviceInfoUtils.dpToPx(context, 60.0F);
        float drawableWidth = DeviceInfoUtils.dpToPx(context, 60.0F);

        // Bounds are fixed at 60 dp square whatever the GIF's own size, so every face occupies the
        // same space in the text.
        gifHolder.gifDrawable.setBounds(0, 0, (int) drawableWidth, (int) drawableHeight);
        // setOneShot(false) makes the animation loop instead of stopping on the last frame.
        gifHolder.gifDrawable.setOneShot(false);
        // ALIGN_BOTTOM sets the image on the text's bottom line.
        ImageSpan imageSpan = new ImageSpan(gifHolder.gifDrawable, ImageSpan.ALIGN_BOTTOM);

        // An empty name, from a body of just "[/]", has no characters to span and is shown as
        // empty text.
        if (gifName.length() != 0)
            spannableContent.setSpan(imageSpan, 0, gifName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        gifHolder.leftGifText.setText(spannableContent);
        // Starts only after the text is set, so the first frame draws inside the span.
        gifHolder.gifDrawable.start();
    }

    /**
     * Binds a received voice bubble. The unread dot shows in states 4 and 5, the duration is
     * rounded down to seconds with 0 shown as 1, the bubble width grows with duration up to a cap,
     * and the playing animation runs only for the row matching playingPosition.
     */
    private void bindLeftSound(ChatViewHolder soundHolder, ChatMessage message, int position) {
        soundHolder.leftContainer.setVisibility(View.VISIBLE);
        soundHolder.leftSoundRel.setVisibility(View.VISIBLE);
        soundHolder.leftSoundIcon.setVisibility(View.VISIBLE);
        // Only states 4 and 5 show the unread dot; every other state hides it.
        if (message.getState() != 4 && message.getState() != 5) {
            soundHolder.leftSoundUnread.setVisibility(View.GONE);
        } else {
            soundHolder.leftSoundUnread.setVisibility(View.VISIBLE);
        }
        soundHolder.leftHeadPic.setVisibility(View.INVISIBLE);
        soundHolder.leftAvatar.setVisibility(View.VISIBLE);
        // fileLength is in milliseconds: 2500 becomes 2 seconds and 800 becomes 0.
        int soundLen = (int) (message.getFileLength() / 1000);
        // A clip shorter than one second is displayed as 1 rather than 0.
        soundHolder.leftSoundDuration.setText(((soundLen == 0 ? 1 : soundLen) + "''"));
        ViewGroup.LayoutParams params = soundHolder.leftSoundLayout.getLayoutParams();

        // Width is the minimum, plus 1/60 of the maximum per second, plus 8 dp. Example: a 1080 px
        // screen at density 3 gives 216 + 717/60 × 10 = 335 for 10 seconds, plus 24, so 359 px.
        int p = (int) (minVoiceWidth + (float) maxVoiceWidth / 60 * soundLen) + DeviceInfoUtils.dpToPx(context, 8.0F);
        // Caps the width at maxVoiceWidth; at 1/60 of the maximum per second, clips of about 60
        // seconds reach the cap.
        params.width = p > maxVoiceWidth ? maxVoiceWidth : p;

        // Both the activity's isVoicePlaying flag and a matching position are needed. A recycled
        // row showing another message always gets the stopped state.
        if (ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.isVoicePlaying && playingPosition == position) {
            playLeftSound(soundHolder);
        } else {
            stopLeftSound(soundHolder);
        }

        // The translation area below the bubble is bound on every row, which clears or refreshes
        // what a recycled row showed.
        bindSoundTranslate(message, soundHolder.leftSoundTranslate, false);
    }

    /**
     * Shows the left playing animation in place of the static sound icon. The AnimationDrawable is
     * set as the background now and started 100 ms later on the handler.
     */
    public void playLeftSound(ChatViewHolder soundHolder) {
        soundHolder.leftSoundProgress.setVisibility(View.VISIBLE);
        soundHolder.leftSoundIcon.setVisibility(View.GONE);
        // Each call loads a drawable from resources and sets it as the background of this row's
        // progress view.
        AnimationDrawable playingDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.im_sound_in);
        soundHolder.leftSoundProgress.setBackgroundDrawable(playingDrawable);

        // The start is posted 100 ms later, and only if the background is still an
        // AnimationDrawable, since stopLeftSound may have cleared it in between.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setFocusable is applied together with the start.
                if (soundHolder.leftSoundProgress.getBackground() instanceof AnimationDrawable) {
                    soundHolder.leftSoundProgress.setFocusable(true);
                    ((AnimationDrawable) soundHolder.leftSoundProgress.getBackground()).start();
                }
            }
        }, 100);
    }

    /**
     * Returns the left sound view to its static icon. The animation is captured now, then stopped
     * and the drawables cleared in a runnable posted to the view. Nothing happens if either view
     * is missing.
     */
    public void stopLeftSound(ChatViewHolder soundHolder) {

        if (soundHolder.leftSoundIcon != null && soundHolder.leftSoundProgress != null) {
            soundHolder.leftSoundIcon.setVisibility(View.VISIBLE);
            soundHolder.leftSoundProgress.setVisibility(View.GONE);

            // Captures the current background before the post, so the runnable stops the drawable
            // that was playing when stop was called.
            final AnimationDrawable animation = (AnimationDrawable) soundHolder.leftSoundProgress.getBackground();
            // Posting runs the cleanup on the UI thread after the current work, after visibility
            // has already switched.
            soundHolder.leftSoundProgress.post(new Runnable() {
                @Override
                public void run() {
                    if (animation != null) {
                        animation.stop();
                    }
                    soundHolder.leftSoundProgress.setImageDrawable(null);
                    soundHolder.leftSoundProgress.setBackgroundDrawable(null);
                }
            });
        }

    }

    /**
     * Left counterpart of bindRightText without the send state. Dice and rock-paper-scissors
     * messages show an animated icon, other text goes through faceGifHelper, short bodies under 50
     * px are centred, and the width is capped.
     */
    private void bindLeftText(ChatViewHolder viewHolder, ChatMessage message) {
        viewHolder.leftContainer.setVisibility(View.VISIBLE);
        viewHolder.leftHeadPic.setVisibility(View.INVISIBLE);
        viewHolder.leftAvatar.setVisibility(View.VISIBLE);
        viewHolder.leftText.setVisibility(View.VISIBLE);
        String content = message.getBody();
        if (!StringUtils2.isEmptyValue(content)) {
            if (content.startsWith("<tag") && showRawTags) {
                content = "" + content;
            }
            if (message.getUserExt() != null && message.getUserExt().getGame() != null && ("1".equals(message.getUserExt().getGame().getType()) || "2".equals(message.getUserExt().getGame().getType()))) {
                viewHolder.leftText.setVisibility(View.GONE);
                viewHolder.leftGameIcon.setVisibility(View.VISIBLE);
                playGameAnimation(message, viewHolder.leftGameIcon);
            } else {
                faceGifHelper.loadAndDisplayGif(message.getMsgID(), viewHolder.leftText, content, getFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
                viewHolder.leftText.setMovementMethod(SelectableLinkMovementMethod.getInstance());
            }

            // Measures the raw body, so a short text with a face tag is judged by the tag's
            // characters.
            float measureText = textPaint.measureText(message.getBody());

            if (measureText < 50) {
                viewHolder.leftText.setGravity(Gravity.CENTER);
            } else {
                viewHolder.leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            limitBubbleWidth(viewHolder.leftText);
        }
    }

    /**
     * Renders a system message in three ways. A body containing braces is parsed as JSON, and only
     * type "ordinary" shows nickname plus content. A message whose tip content is "announce" shows
     * the announcement truncated. Anything else shows the body with tips appended. A JSON parse
     * failure leaves the view hidden.
     */
    private void bindSystemInfo(ChatViewHolder viewHolder, ChatMessage message) {
        String body = message.getBody();
        boolean isEmptyBody = StringUtils2.isEmptyValue(body);
        String suffix = "";
        // The brace check is a quick filter; a body that contains braces but is not valid JSON
        // throws, and the exception is swallowed below.
        if (!isEmptyBody && body.contains("{") && body.contains("}")) {
            try {
                JSONObject object = new JSONObject(message.getBody());
                // Other JSON types are skipped, so the text view stays hidden from bindItem's
                // reset.
                if (object.has("type") && "ordinary".equals(object.getString("type"))) {
                    viewHolder.systemInfoText.setVisibility(View.VISIBLE);
                    viewHolder.systemInfoText.setText("");
                    if (object.has("nickname")) {
                        String nickname = object.getString("nickname");
                        viewHolder.systemInfoText.append(nickname);
                    }
                    // A missing "content" key appends the empty suffix instead of throwing.
                    String content = object.has("content") ? object.getString("content") : suffix;
                    viewHolder.systemInfoText.append(content);
                }
            } catch (JSONException e) {
            }
        } else if ("announce".equals(message.getTipContent())) {
            // An empty announcement leaves the view hidden.
            String announce = message.getBody();
            if (!StringUtils2.isEmptyValue(announce)) {
                viewHolder.systemInfoText.setVisibility(View.VISIBLE);
                // Announcements longer than 25 characters are cut: a 40-character text shows its
                // first 25 characters followed by "...".
                if (announce.length() > 25) {
                    announce = announce.substring(0, 25) + "...";
                    suffix = "";
                }
                // Emoji tags are converted to emoji before faceGifHelper renders the text and its
                // faces.
                faceGifHelper.loadAndDisplayGif(message.getMsgID(), viewHolder.systemInfoText, EmojiCategoryUtils.convertTagsToEmoji(announce),
                        getFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
                // LinkMovementMethod lets clickable spans in the announcement receive taps.
                viewHolder.systemInfoText.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableStringBuilder builder;
                if (!StringUtils2.isEmptyValue(suffix)) {
                    builder = new SpannableStringBuilder(suffix);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.family_systmsg_blue)), 0, suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder = null;
                }
                if (builder != null) {
                    viewHolder.systemInfoText.append(builder);
                    viewHolder.systemInfoText.setTag(message.getBody());
                    viewHolder.systemInfoText.setOnClickListener(clickListener);
                } else {
                    viewHolder.systemInfoText.setOnClickListener(null);
                }
            }
        } else {
            // The default path appends tips to the body when present, converts emoji tags, and
            // renders through faceGifHelper.
            String text = message.getBody();
            // Example: body "X joined" with tips " welcome" shows "X joined welcome".
            String content = StringUtils2.isNotEmptyValue(message.getTips()) ? text + message.getTips() : text;
            viewHolder.systemInfoText.setVisibility(View.VISIBLE);
            faceGifHelper.loadAndDisplayGif(message.getMsgID(), viewHolder.systemInfoText, EmojiCategoryUtils.convertTagsToEmoji(content),
                    getFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
            viewHolder.systemInfoText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private String formatTime(long time) {
        // 10位及以下视为秒级时间戳
        long millis = String.valueOf(time).length() <= 10 ? time * 1000L : time;
        // Values of ten digits or fewer were treated as seconds and multiplied by 1000 just above,
        // so both second and millisecond timestamps reach Date as milliseconds.
        Date date = new Date(millis);
        Date now = new Date(System.currentTimeMillis());
        // Compares month and day of month only. Within the same month, a difference of 0, 1 or 2
        // days uses timeFormat. Example: day 15 against day 13 gives 2 and uses timeFormat, while
        // day 12 gives 3 and uses dateFormat.
        if (now.getMonth() == date.getMonth()) {
            // A negative difference, meaning a later day than today in the same month, also passes
            // this first check.
            if (now.getDate() - date.getDate() <= 0) {
                return "" + timeFormat.format(date);
            }
            if (now.getDate() - date.getDate() == 1) {
                return "" + timeFormat.format(date);
            }
            if (now.getDate() - date.getDate() == 2) {
                return "" + timeFormat.format(date);
            }
            // Three or more days apart within the month, or any other month, falls back to the
            // "yyyy-MM-dd" format.
            return dateFormat.format(date);
        }
        return dateFormat.format(date);
    }

    /**
     * Binds a received reply message, showing the quoted name and content above the sender's own
     * text. Without user ext data or a reply it returns before showing anything, so the row keeps
     * bindItem's hidden state. Every part is tagged with the message so the reply listeners can
     * find it.
     */
    private void bindLeftReply(ChatViewHolder viewHolder, ChatMessage message) {
        if (message.getUserExt() == null) {
            return;
        }
        if (message.getUserExt().getReply() == null) {
            return;
        }
        UserExt.Reply reply = message.getUserExt().getReply();
        // The box gets the long press and the normal background; its name, quoted content and
        // reply text also get the touch feedback listener.
        viewHolder.leftReplyBox.setTag(message);
        viewHolder.leftReplyBox.setOnLongClickListener(replyLongClickListener);
        // Resets to the normal background because a recycled row might still show the pressed one.
        viewHolder.leftReplyBox.setBackgroundResource(R.drawable.text_mesage_chatroom_left_normal_bg);
        viewHolder.leftReplyName.setTag(message);
        viewHolder.leftReplyName.setOnTouchListener(replyTouchListener);
        viewHolder.leftReplyName.setOnLongClickListener(replyLongClickListener);
        viewHolder.leftReplyContent.setTag(message);
        viewHolder.leftReplyContent.setOnTouchListener(replyTouchListener);
        viewHolder.leftReplyContent.setOnClickListener(replyClickListener);
        viewHolder.leftReplyContent.setOnLongClickListener(replyLongClickListener);
        viewHolder.leftReplyText.setTag(message);
        viewHolder.leftReplyText.setOnTouchListener(replyTouchListener);
        viewHolder.leftReplyText.setOnClickListener(replyClickListener);
        viewHolder.leftReplyText.setOnLongClickListener(replyLongClickListener);
        viewHolder.leftContainer.setVisibility(View.VISIBLE);
        viewHolder.leftHeadPic.setVisibility(View.INVISIBLE);
        viewHolder.leftAvatar.setVisibility(View.VISIBLE);
        viewHolder.leftReplyBox.setVisibility(View.VISIBLE);
        // nullToEmpty keeps a missing reply name or quoted content from being shown as null.
        viewHolder.leftReplyName.setText(com.obdario.common.util.StringUtils2.nullToEmpty(reply.getBeReplyName()));
        viewHolder.leftReplyContent.setRensaVioText(com.obdario.common.util.StringUtils2.nullToEmpty(reply.getBeReplyContent()));
        String content = message.getBody();
        if (!StringUtils2.isEmptyValue(content)) {
            if (content.startsWith("<tag") && showRawTags) {
                content = "" + content;
            }
            // The reply's own text goes through faceGifHelper like plain text, keyed by this
            // message's id.
            faceGifHelper.loadAndDisplayGif(message.getMsgID(), viewHolder.leftReplyText, content, getFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
            viewHolder.leftReplyText.setMovementMethod(SelectableLinkMovementMethod.getInstance());
        }
        // The box width is fixed by updateViewWidth after the content is set.
        updateViewWidth(viewHolder.leftReplyBox);
    }

    /**
     * Shows a received image. Thumbnail types 1 and 2 load the URL from user ext at a fixed
     * thumbSize square with a 5 dp top margin. Other images build a file URL from the body and
     * load it masked to the left bubble. An empty body shows the placeholder bubble.
     */
    private void bindLeftImage(final int position, ChatViewHolder imageHolder, final ChatMessage message) {
        imageHolder.leftContainer.setVisibility(View.VISIBLE);
        imageHolder.leftHeadPic.setVisibility(View.INVISIBLE);
        imageHolder.leftAvatar.setVisibility(View.VISIBLE);
        imageHolder.leftPicture.setVisibility(View.VISIBLE);
        // Resets size to wrap content first, so a recycled row that showed a thumbnail does not
        // keep the thumbSize square for a bubble image.
        imageHolder.leftPicture.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        imageHolder.leftPicture.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        if (message.getUserExt() != null && (message.getUserExt().getImage_type() == 2 || message.getUserExt().getImage_type() == 1)) {
            imageHolder.leftPicture.getLayoutParams().width = thumbSize;
            imageHolder.leftPicture.getLayoutParams().height = thumbSize;
            ((RelativeLayout.LayoutParams) imageHolder.leftPicture.getLayoutParams()).topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.appContext, 5.0F);
            // Thumbnails bypass bubble masking and load with rounded corners of imageCornerSize.
            loadImage(imageHolder.leftPicture, message.getUserExt().getImage_url());
        } else {
            // Body images get masked to the bubble shape and cached under a "left:" key by
            // loadBubbleImage.
            if (!StringUtils2.isEmptyValue(message.getBody())) {
                String imgPath = ApiRequests.buildFileUrl(message.getBody(), "1");
                loadBubbleImage(position, imageHolder.leftPicture, imgPath, 1);
            } else {
                // An empty path shows leftBubble straight away.
                loadBubbleImage(position, imageHolder.leftPicture, "", 1);
            }
        }
    }

    /**
     * Displays through ImageLoadHelper using imageCornerSize as the size argument.
     */
    private void loadImage(ImageView imageView, String imgPath) {
        ImageLoadHelper.getInstance().displayWithSize(context, imgPath, imageView, imageCornerSize);
    }

    /**
     * Empty or null URLs show the default square header without a network request; others load
     * with avatarSize and the same default as fallback.
     */
    private void loadAvatar(ImageView imageView, String url) {
        if (StringUtils2.isEmptyValue(url)) {
            imageView.setImageResource(R.drawable.ms_common_def_header_square);
            return;
        }
        ImageLoadHelper.getInstance().displayAvatar(context, url, imageView, avatarSize, R.drawable.ms_common_def_header_square);
    }

    /**
     * Shows an image clipped to a chat bubble. Type 1 is the left shape and 2 the right. Empty
     * paths show the placeholder bubble. A cached masked bitmap is reused by key; otherwise the
     * image is downloaded, masked with buildBubble, shown, cached and its key recorded for
     * release.
     */
    private void loadBubbleImage(int position, ImageView imageView, String imgPath, int type) {
        if (StringUtils2.isEmptyValue(imgPath)) {
            imageView.setImageBitmap(type == 1 ? leftBubble : rightBubble);
            return;
        }
        // The side prefix keeps left and right masks of the same URL apart, and keeps both away
        // from the raw image cached under the bare URL.
        String prefix = type == 1 ? "left:" : "right:";

        // A cache hit shows the masked bitmap at once with no download and no new cache key.
        if (memoryCache.get(prefix + imgPath) != null) {
            imageView.setImageBitmap(memoryCache.get(prefix + imgPath));
        } else {
            ImageLoadHelper.getInstance().downloadBitmap(imgPath, new ImageDownloadListener<Bitmap>() {
                @Override
                public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                    // Masks the downloaded bitmap into the bubble shape for this side at normal
                    // size, without blur.
                    Bitmap bubbleBitmap = buildBubble(loadedImage, type, false, false);
                    imageView.setImageBitmap(bubbleBitmap);
                    // Stores the masked result so later binds of the same URL and side hit the
                    // cache.
                    memoryCache.put(prefix + imgPath, bubbleBitmap);
                    // The key is recorded so release can remove exactly what this adapter added.
                    cacheKeys.add(prefix + imgPath);
                    // After a download, an event bus event is sent only when this row is the last
                    // in the list and the last message is an image (commType 1).
                    if (messages != null && position == messages.size() - 1 && 1 == messages.get(position).getCommType()) {
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0039"));
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    // On failure the placeholder bubble for this side is shown, and nothing is
                    // cached.
                    imageView.setImageBitmap(type == 1 ? leftBubble : rightBubble);
                }
            });
        }
    }

    /**
     * Right-side version of playLeftSound using the im_sound_play animation. The start is again
     * posted 100 ms later and skipped if the background was cleared meanwhile.
     */
    public void playRightSound(ChatViewHolder soundHolder) {
        soundHolder.rightSoundProgress.setVisibility(View.VISIBLE);
        soundHolder.rightSoundIcon.setVisibility(View.GONE);
        AnimationDrawable playingDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.im_sound_play);
        soundHolder.rightSoundProgress.setBackgroundDrawable(playingDrawable);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (soundHolder.rightSoundProgress.getBackground() instanceof AnimationDrawable) {
                    soundHolder.rightSoundProgress.setFocusable(true);
                    ((AnimationDrawable) soundHolder.rightSoundProgress.getBackground()).start();
                }
            }
        }, 100);
    }

    /**
     * Binds an outgoing voice bubble with the same duration text and width formula as the left
     * side, the playing animation for the row at playingPosition, the send state, and the
     * translation area.
     */
    private void bindRightSound(ChatViewHolder soundHolder, ChatMessage message, int position) {
        soundHolder.rightContainer.setVisibility(View.VISIBLE);
        soundHolder.rightSoundIcon.setVisibility(View.VISIBLE);
        soundHolder.rightHeadPic.setVisibility(View.INVISIBLE);
        soundHolder.rightAvatar.setVisibility(View.VISIBLE);
        soundHolder.rightSoundLayout.setVisibility(View.VISIBLE);
        soundHolder.rightProgressIcon.setVisibility(View.VISIBLE);

        // Milliseconds to whole seconds, rounded down; 0 is shown as 1 on the next line.
        int soundLen = (int) (message.getFileLength() / 1000);
        soundHolder.rightSoundDuration.setText(((soundLen == 0 ? 1 : soundLen) + "''"));
        ViewGroup.LayoutParams params = soundHolder.rightSoundLayout.getLayoutParams();
        int p = (int) (minVoiceWidth + (float) maxVoiceWidth / 60 * soundLen) + DeviceInfoUtils.dpToPx(context, 8.0F);
        params.width = p > maxVoiceWidth ? maxVoiceWidth : p;

        // Same playing rule as the left side: the activity must report playing and the position
        // must match.
        if (ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.isVoicePlaying && playingPosition == position) {
            playRightSound(soundHolder);
        } else {
            stopRightSound(soundHolder);
        }

        // Loading and read-state indicators follow the message state as in bindSendState.
        bindSendState(soundHolder, message);

        bindSoundTranslate(message, soundHolder.rightSoundTranslate, true);

    }

    /**
     * Shows, refreshes or clears the translation view under a voice bubble. While translating, a
     * SoundTranslateView shows its in-progress state with no long press. Finished text is shown
     * with a long press that raises event 24. Otherwise the area is hidden and emptied. The child
     * view is created once per layout and then reused.
     */
    private void bindSoundTranslate(ChatMessage message, RelativeLayout translateLayout, boolean right) {

        // The in-progress state clears the tag and long press, so a long press cannot act on a
        // message whose text is not ready.
        if (message.isTranslate()) {
            translateLayout.setVisibility(View.VISIBLE);
            translateLayout.setTag(null);
            translateLayout.setOnLongClickListener(null);
            // The child is added only to an empty layout; later binds update the existing child.
            if (translateLayout.getChildCount() == 0) {
                SoundTranslateView soundTranslateView = new SoundTranslateView(translateLayout.getContext());
                translateLayout.addView(soundTranslateView);
                soundTranslateView.setTranslateState(false, right);
            } else {
                View child = translateLayout.getChildAt(0);
                if (child instanceof SoundTranslateView) {
                    SoundTranslateView soundTranslateView = (SoundTranslateView) child;
                    soundTranslateView.setTranslateState(false, right);
                }
            }
        } else if (com.obdario.common.util.StringUtils2.isNotEmpty(message.getSoundTranslateContent())) {// 语音转文字显示
            // The message goes into the tag so soundLongClickListener can send it with event 24.
            translateLayout.setVisibility(View.VISIBLE);
            translateLayout.setTag(message);
            translateLayout.setOnLongClickListener(soundLongClickListener);
            // Creates the child on first use, otherwise updates the existing one with the new text
            // and side.
            if (translateLayout.getChildCount() == 0) {
                SoundTranslateView soundTranslateView = new SoundTranslateView(translateLayout.getContext());
                translateLayout.addView(soundTranslateView);
                soundTranslateView.setTranslateContent(message.getSoundTranslateContent(), false, right);
            } else {
                View child = translateLayout.getChildAt(0);
                if (child instanceof SoundTranslateView) {
                    SoundTranslateView soundTranslateView = (SoundTranslateView) child;
                    soundTranslateView.setTranslateContent(message.getSoundTranslateContent(), false, right);
                }
            }
        } else {
            // Hides the area and removes the child, so a recycled row drops any translation it
            // showed.
            translateLayout.setVisibility(View.GONE);
            translateLayout.setTag(null);
            translateLayout.setOnLongClickListener(null);
            if (translateLayout.getChildCount() > 0) {
                translateLayout.removeAllViews();
            }
        }
    }

    /**
     * Right-side version of stopLeftSound, with the same capture-then-post cleanup.
     */
    public void stopRightSound(ChatViewHolder soundHolder) {

        if (soundHolder.rightSoundIcon != null && soundHolder.rightSoundProgress != null) {
            soundHolder.rightSoundIcon.setVisibility(View.VISIBLE);
            soundHolder.rightSoundProgress.setVisibility(View.GONE);

            final AnimationDrawable animation = (AnimationDrawable) soundHolder.rightSoundProgress.getBackground();
            soundHolder.rightSoundProgress.post(new Runnable() {
                @Override
                public void run() {
                    if (animation != null) {
                        animation.stop();
                    }
                    soundHolder.rightSoundProgress.setImageDrawable(null);
                    soundHolder.rightSoundProgress.setBackgroundDrawable(null);
                }
            });
        }

    }

    /**
     * Right-side counterpart of bindLeftReply, which also applies the send state when the reply
     * text is non-empty. The box itself gets the touch feedback listener as well as the long
     * press.
     */
    private void bindRightReply(ChatViewHolder replyHolder, ChatMessage message) {
        if (message.getUserExt() == null) {
            return;
        }
        if (message.getUserExt().getReply() == null) {
            return;
        }
        UserExt.Reply reply = message.getUserExt().getReply();
        // Every part is tagged so replyLongClickListener and replyClickListener can read the
        // message.
        replyHolder.rightReplyBox.setTag(message);
        replyHolder.rightReplyBox.setOnTouchListener(replyTouchListener);
        replyHolder.rightReplyBox.setOnLongClickListener(replyLongClickListener);
        replyHolder.rightReplyBox.setBackgroundResource(R.drawable.text_mesage_chatroom_right_normal_bg);
        replyHolder.rightReplyName.setTag(message);
        replyHolder.rightReplyName.setOnTouchListener(replyTouchListener);
        replyHolder.rightReplyName.setOnLongClickListener(replyLongClickListener);
        replyHolder.rightReplyContent.setTag(message);
        replyHolder.rightReplyContent.setOnTouchListener(replyTouchListener);
        replyHolder.rightReplyContent.setOnClickListener(replyClickListener);
        replyHolder.rightReplyContent.setOnLongClickListener(replyLongClickListener);
        replyHolder.rightReplyText.setTag(message);
        replyHolder.rightReplyText.setOnTouchListener(replyTouchListener);
        replyHolder.rightReplyText.setOnClickListener(replyClickListener);
        replyHolder.rightReplyText.setOnLongClickListener(replyLongClickListener);
        replyHolder.rightContainer.setVisibility(View.VISIBLE);
        replyHolder.rightHeadPic.setVisibility(View.INVISIBLE);
        replyHolder.rightAvatar.setVisibility(View.VISIBLE);
        replyHolder.rightReplyBox.setVisibility(View.VISIBLE);
        replyHolder.rightReplyName.setText(com.obdario.common.util.StringUtils2.nullToEmpty(reply.getBeReplyName()));
        replyHolder.rightReplyContent.setRensaVioText(com.obdario.common.util.StringUtils2.nullToEmpty(reply.getBeReplyContent()));
        String content = message.getBody();
        if (!StringUtils2.isEmptyValue(content)) {
            if (content.startsWith("<tag") && showRawTags) {
                content = "" + content;
            }
            faceGifHelper.loadAndDisplayGif(message.getMsgID(), replyHolder.rightReplyText, content, getFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
            replyHolder.rightReplyText.setMovementMethod(SelectableLinkMovementMethod.getInstance());
            // The send state is applied only when the reply has a body.
            bindSendState(replyHolder, message);
        }
        // Fixed box width from TextWidthMeasurer, as on the left side.
        updateViewWidth(replyHolder.rightReplyBox);
    }

    /**
     * Right-side version of bindLeftGif, with the progress icon shown and the send state applied
     * after the animation starts.
     */
    private void bindRightGif(ChatViewHolder gifHolder, ChatMessage message) {
        gifHolder.rightContainer.setVisibility(View.VISIBLE);
        gifHolder.rightHeadPic.setVisibility(View.INVISIBLE);
        gifHolder.rightAvatar.setVisibility(View.VISIBLE);
        gifHolder.rightGifText.setVisibility(View.VISIBLE);
        gifHolder.rightProgressIcon.setVisibility(View.VISIBLE);

        // "[/name]" becomes "name", the key into FaceUtil.bigFaces1.
        String gifName = message.getBody().replace("[/", "").replace("]", "");
        SpannableString spannableContent = new SpannableString(gifName);
        LinkedHashMap<String, Integer> bigFaces = FaceUtil.bigFaces1;
        if (bigFaces == null || bigFaces.size() == 0) {
            FaceUtil.getBigFaces1();
        }

        InputStream inputStream = context.getResources().openRawResource((FaceUtil.bigFaces1.get(gifName) == null) ? R.raw.ms_common_def_header2 : FaceUtil.bigFaces1.get(gifName).intValue());

        // Stops and recycles the previous animation and decoder before decoding the new face into
        // this holder.
        if (gifHolder.gifDrawable != null) gifHolder.gifDrawable.stop();
        recycleDrawable(gifHolder.gifDrawable);
        if (gifHolder.gifDecoder != null) gifHolder.gifDecoder.recycle();
        gifHolder.gifDecoder = new GifDecoder();
        gifHolder.gifDecoder.read(inputStream);
        gifHolder.gifDrawable = new GifAnimationDrawable(gifHolder.rightGifText);
        //读取GIF图片中的各帧图片并组合为一个图像
        BitmapDrawable frame = new BitmapDrawable(gifHolder.gifDecoder.getFirstFrame());
        gifHolder.gifDrawable.addFrame(frame, gifHolder.gifDecoder.getFrameDelay(0));
        for (int i = 1; i < gifHolder.gifDecoder.getFrameCount(); i++) {
            gifHolder.gifDrawable.addFrame(new BitmapDrawable(gifHolder.gifDecoder.getNextFrame()), gifHolder.gifDecoder.getFrameDelay(i));
        }
        int height = frame.getIntrinsicHeight();
        int width = frame.getIntrinsicWidth();
        float drawableHeight = DeviceInfoUtils.dpToPx(context, 60.0F);
        float drawableWidth = DeviceInfoUtils.dpToPx(context, 60.0F);

        // Fixed 60 dp square bounds, looping, as on the left side.
        gifHolder.gifDrawable.setBounds(0, 0, (int) drawableWidth, (int) drawableHeight);
        gifHolder.gifDrawable.setOneShot(false);
        ImageSpan imageSpan = new ImageSpan(gifHolder.gifDrawable, ImageSpan.ALIGN_BOTTOM);
        if (gifName.length() != 0)
            spannableContent.setSpan(imageSpan, 0, gifName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        gifHolder.rightGifText.setText(spannableContent);
        gifHolder.gifDrawable.start();

        // The send state is applied last so the loading or read indicator reflects the current
        // state.
        bindSendState(gifHolder, message);

    }

    /**
     * Shows the dice face for game value "1" to "6". Any other value, including null turned into
     * empty, leaves the icon as it was.
     */
    private void bindDiceIcon(ChatMessage message, ImageView gameIcon) {
        switch (StringUtils2.nullToEmpty(message.getUserExt().getGame().getValue())) {
            case "1":
                gameIcon.setImageResource(R.drawable.dice_1);
                break;
            case "2":
                gameIcon.setImageResource(R.drawable.dice_2);
                break;
            case "3":
                gameIcon.setImageResource(R.drawable.dice_3);
                break;
            case "4":
                gameIcon.setImageResource(R.drawable.dice_4);
                break;
            case "5":
                gameIcon.setImageResource(R.drawable.dice_5);
                break;
            case "6":
                gameIcon.setImageResource(R.drawable.dice_6);
                break;
        }
    }

    /**
     * Shows the rock-paper-scissors result for game values "1" to "3". Other values leave the
     * current image.
     */
    private void bindJsbIcon(ChatMessage message, ImageView gameIcon) {
        switch (StringUtils2.nullToEmpty(message.getUserExt().getGame().getValue())) {
            case "1":
                gameIcon.setImageResource(R.drawable.jsb_j);
                break;
            case "2":
                gameIcon.setImageResource(R.drawable.jsb_s);
                break;
            case "3":
                gameIcon.setImageResource(R.drawable.jsb_b);
                break;
        }
    }

    /**
     * Shows a dice or rock-paper-scissors result. A message with game state 0 first plays its
     * frame animation, then shows the result, sets the state to 1 and saves it. Later binds of the
     * same message therefore show the result at once without replaying.
     */
    private void playGameAnimation(ChatMessage message, ImageView gameIcon) {
        // The icon is tagged so the shared long-click listener can raise event 27 with this
        // message.
        gameIcon.setTag(message);
        if ("1".equals(message.getUserExt().getGame().getType())) {
            // Only state 0 replays; any non-zero state shows the final face directly.
            if (message.getGameState() == 0) {
                gameIcon.setImageResource(R.drawable.dice_action_0);
                // The runnable passed last runs when the animation finishes; it sets the result
                // and persists the new state.
                FrameAnimationLoader.playXmlAnimation(R.drawable.anim_dice, gameIcon, null, new Runnable() {
                    @Override
                    public void run() {
                        bindDiceIcon(message, gameIcon);
                        message.setGameState(1);
                        // The state is saved through the DAO for the current "userid" preference,
                        // so a reloaded list does not animate again.
                        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateGameState(StringUtils2.nullToEmpty(message.getMsgID()), message.getGameState());
                    }
                });
            } else {
                bindDiceIcon(message, gameIcon);
            }
        } else if ("2".equals(message.getUserExt().getGame().getType())) {
            if (message.getGameState() == 0) {
                gameIcon.setImageResource(R.drawable.jsb_j);
                FrameAnimationLoader.playXmlAnimation(R.drawable.anim_finger, gameIcon, null, new Runnable() {
                    @Override
                    public void run() {
                        bindJsbIcon(message, gameIcon);
                        message.setGameState(1);
                        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateGameState(StringUtils2.nullToEmpty(message.getMsgID()), message.getGameState());
                    }
                });
            } else {
                bindJsbIcon(message, gameIcon);
            }
        }
    }

    /**
     * Binds an outgoing gift card from the JSON body: "gift" holds the gift, "Forward" lists
     * receiver ids, and "giftNum" is optional. It builds receiver names, picks a receiver avatar
     * or the group icon, shows the count and optional blind box price and tip. Any failure is
     * logged and leaves the card partly bound.
     */
    private void bindRightGift(ChatViewHolder giftHolder, ChatMessage message) {
        try {
            giftHolder.rightContainer.setVisibility(View.VISIBLE);
            giftHolder.rightHeadPic.setVisibility(View.INVISIBLE);
            giftHolder.rightAvatar.setVisibility(View.VISIBLE);
            giftHolder.rightGiftLayout.setVisibility(View.VISIBLE);

            // 设置发送按钮
            giftHolder.rightGiftSendButton.setText("");
            // A body that is not JSON throws here; the catch below logs it and the card stays
            // partly filled.
            JSONObject messageJson = new JSONObject(message.getBody());
            // A missing "gift" object or "Forward" array makes the chained toString throw, handled
            // by the same catch.
            Gift gift = GiftJsonParser.parseGift(messageJson.optJSONObject("gift").toString());
            String jsonString = messageJson.optJSONArray("Forward").toString();
            String type = messageJson.getString("Type");
            String giftNum = "0";
            // giftNum stays "0" when absent, which later sends the count display to fileLength.
            if (messageJson.has("giftNum")) {
                giftNum = messageJson.getString("giftNum");
            }
            JSONArray users = new JSONArray(jsonString);

            StringBuilder names = new StringBuilder();
            // Only receivers found in the members map add a nickname; unknown ids add nothing.
            for (int i = 0; i < users.length(); i++) {
                String user = users.getString(i);
                ChatRoomMember chatRoomMember = members.get(user);
                if (chatRoomMember != null) {
                    names.append(chatRoomMember.nickname).append("");
                }
            }
            if (users.length() > 1) {
                if (names.length() > 0) {
                    names = new StringBuilder(names.substring(0, names.length() - 1));
                }
            } else {
                if (names.length() > 0) {
                    names = new StringBuilder(names.substring(0, names.length() - 1));
                }
            }
            String nameStr = names.toString().replace("\n", "");
            // For several receivers, the name text depends on ChatMessageManager.familyFlag:
            // values other than 0 and 2 show names with the receiver count.
            if (users.length() > 1) {
                if (ChatMessageManager.familyFlag != 0 && ChatMessageManager.familyFlag != 2) {
                    giftHolder.rightGiftName.setText(nameStr + "" + users.length() + "");
                } else {
                    giftHolder.rightGiftName.setText("");
                }
            } else {
                giftHolder.rightGiftName.setText(nameStr);
            }

            // The header is first tagged with the sender's bare id; the branch below replaces it.
            String human = message.getFromUserid();
            String userId = human.substring(human.lastIndexOf("_") + 1);
            giftHolder.rightGiftHeader.setTag(userId);
            giftHolder.rightGiftHeader.setOnClickListener(clickListener);
            giftHolder.rightGiftHeader.setOnLongClickListener(longClickListener);

            // A single receiver puts their id in the tag and loads their avatar when known.
            // Several receivers get an empty tag, which the click handlers ignore, and the group
            // gift icon.
            if (users.length() == 1) {
                userId = "" + users.get(0);
                ChatRoomMember chatRoomMember = members.get(userId);
                giftHolder.rightGiftHeader.setTag(userId);
                if (chatRoomMember != null) {
                    loadAvatar(giftHolder.rightGiftHeader, chatRoomMember.avatar);
                }
            } else {
                giftHolder.rightGiftHeader.setTag("");
                giftHolder.rightGiftHeader.setImageResource(R.drawable.room_gift_group_icon);
            }

            // Without a parsed gift, image, count and price are left untouched.
            if (gift != null) {
                loadAvatar(giftHolder.rightGiftPic, gift.getImage());
                // A positive giftNum is shown; otherwise fileLength is shown as the count. A
                // non-numeric giftNum throws and ends up in the catch.
                if (!StringUtils2.isEmptyValue(giftNum) && Integer.parseInt(giftNum) > 0) {
                    giftHolder.rightGiftNums.setText(gift.getName() + "" + giftNum);
                } else {
                    giftHolder.rightGiftNums.setText(gift.getName() + "" + message.getFileLength());
                }

                //显示礼物价格
                if (MessageTypeUtils.isRoomShowPriceEnabled() && MessageTypeUtils.isBlindBoxGift(gift) && com.obdario.common.util.StringUtils2.isNotEmpty(gift.getPrice())) {
                    // The price row appears only when room price display is enabled, the gift is a
                    // blind box, and a price is present.
                    giftHolder.rightGiftPriceLayout.setVisibility(View.VISIBLE);
                    giftHolder.rightGiftPrice.setText(gift.getPrice() + "");
                } else {
                    giftHolder.rightGiftPriceLayout.setVisibility(View.GONE);
                }
                // The tip's click listener is set or cleared together with its visibility, so a
                // recycled row cannot keep a stale handler.
                if (MessageTypeUtils.isAlwaysTrue() && MessageTypeUtils.isBlindBoxGift(gift)) {
                    giftHolder.rightBlindBoxTip.setVisibility(View.VISIBLE);
                    giftHolder.rightBlindBoxTip.setOnClickListener(clickListener);
                } else {
                    giftHolder.rightBlindBoxTip.setVisibility(View.GONE);
                    giftHolder.rightBlindBoxTip.setOnClickListener(null);
                }

            }
        } catch (Exception e) {
            // Failures are only logged; the row keeps whatever was bound before the exception.
            AppLogs.debug("" + e.getMessage());
        }

    }

    /**
     * Binds an incoming gift card from the same JSON fields as bindRightGift. For one Type value
     * it lists receiver nicknames and notes whether the current user is among them; otherwise the
     * Type text is shown as the name. It stores that flag for the send button and adds blind box
     * tip sizing.
     */
    private void bindLeftGift(int position, ChatViewHolder giftHolder, ChatMessage message) {
        try {
            giftHolder.leftContainer.setVisibility(View.VISIBLE);
            giftHolder.leftHeadPic.setVisibility(View.INVISIBLE);
            giftHolder.leftAvatar.setVisibility(View.VISIBLE);
            giftHolder.leftGiftLayout.setVisibility(View.VISIBLE);

            JSONObject messageJson = new JSONObject(message.getBody());
            Gift gift = GiftJsonParser.parseGift(messageJson.optJSONObject("gift").toString());
            String jsonString = messageJson.optJSONArray("Forward").toString();
            String type = messageJson.getString("Type");
            String giftNum = "0";
            if (messageJson.has("giftNum")) {
                giftNum = messageJson.getString("giftNum");
            }
            JSONArray users = new JSONArray(jsonString);

            // True when the current user's id appears among the receivers. It is stored as the
            // send button's tag and read back as isSendSelf in the click listener.
            boolean isSelf = false;
            if ("".equals(type)) {
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < users.length(); i++) {
                    String user = users.getString(i);
                    // Compares each receiver id with UserSession's user id; the loop goes on so
                    // that every known nickname is still collected.
                    if (UserSession.getInstance().getUserId().equals(user)) {
                        isSelf = true;
                    }
                    ChatRoomMember chatRoomMember = members.get(user);
                    if (chatRoomMember != null) {
                        // Names are joined with a trailing comma: "Ann" and "Bob" give "Ann,Bob,",
                        // and the trailing comma is removed below.
                        names.append(chatRoomMember.nickname).append(",");
                    }
                }
                // The last character is cut whatever the receiver count, so "Ann,Bob," becomes
                // "Ann,Bob".
                if (users.length() > 1) {
                    if (names.length() > 0) {
                        names = new StringBuilder(names.substring(0, names.length() - 1));
                    }
                } else {
                    if (names.length() > 0) {
                        names = new StringBuilder(names.substring(0, names.length() - 1));
                    }
                }
                String nameStr = names.toString().replace("\n", "");
                if (users.length() > 1) {
                    if (ChatMessageManager.familyFlag != 0 && ChatMessageManager.familyFlag != 2) {
                        giftHolder.leftGiftName.setText(nameStr + "" + users.length() + "");
                    } else {
                        giftHolder.leftGiftName.setText("");
                    }
                } else {
                    giftHolder.leftGiftName.setText(nameStr);
                }
            } else {
                // Newlines are removed from the Type text before it is shown as the name.
                if (StringUtils2.isNotEmptyValue(type)) {
                    type = type.replace("\n", "");
                    giftHolder.leftGiftName.setText(type);
                }
            }

            // 设置发送按钮
            giftHolder.leftGiftSendButton.setTag(R.id.tv_gift_send_left, isSelf);
            // The send button's tag is set before its text, so a tap always reads the flag for
            // this message.
            if (isSelf) {
                giftHolder.leftGiftSendButton.setText("");
            } else {
                giftHolder.leftGiftSendButton.setText("");
            }

            String human = message.getFromUserid();
            String userId = human.substring(human.lastIndexOf("_") + 1);
            // Sender id first, then replaced below by the sole receiver's id or by an empty string
            // for groups.
            giftHolder.leftGiftHeader.setTag(userId);
            giftHolder.leftGiftHeader.setOnClickListener(clickListener);
            giftHolder.leftGiftHeader.setOnLongClickListener(longClickListener);

            // Same receiver rules as bindRightGift: one receiver shows their avatar and id,
            // several show the group icon with an empty tag.
            if (users.length() == 1) {
                userId = "" + users.get(0);
                ChatRoomMember chatRoomMember = members.get(userId);
                giftHolder.leftGiftHeader.setTag(userId);
                if (chatRoomMember != null) {
                    loadAvatar(giftHolder.leftGiftHeader, chatRoomMember.avatar);
                }
            } else {
                giftHolder.leftGiftHeader.setTag("");
                giftHolder.leftGiftHeader.setImageResource(R.drawable.room_gift_group_icon);
            }

            if (gift != null) {
                loadAvatar(giftHolder.leftGiftPic, gift.getImage());
                if (!StringUtils2.isEmptyValue(giftNum) && Integer.parseInt(giftNum) > 0) {
                    giftHolder.leftGiftNums.setText(gift.getName() + "" + giftNum);
                } else {
                    giftHolder.leftGiftNums.setText(gift.getName() + "" + message.getFileLength());
                }
                //显示礼物价格
                if (MessageTypeUtils.isRoomShowPriceEnabled() && MessageTypeUtils.isBlindBoxGift(gift) && com.obdario.common.util.StringUtils2.isNotEmpty(gift.getPrice())) {
                    giftHolder.leftGiftPriceLayout.setVisibility(View.VISIBLE);
                    giftHolder.leftGiftPrice.setText(gift.getPrice() + "");
                } else {
                    giftHolder.leftGiftPriceLayout.setVisibility(View.GONE);
                }
                // Blind box gifts show the tip and raise the card's minimum height to 100 dp.
                if (MessageTypeUtils.isAlwaysTrue() && MessageTypeUtils.isBlindBoxGift(gift)) {
                    giftHolder.leftBlindBoxTip.setVisibility(View.VISIBLE);
                    giftHolder.leftBlindBoxTip.setOnClickListener(clickListener);
                    // The context check guards the dp conversion; without a context the minimum
                    // height is reset to 0.
                    if (giftHolder.leftGiftLayout.getContext() != null) {
                        int dp100 = DeviceInfoUtils.dpToPx(giftHolder.leftGiftLayout.getContext(), 100.0F);
                        giftHolder.leftGiftLayout.setMinimumHeight(dp100);
                    } else {
                        giftHolder.leftGiftLayout.setMinimumHeight(0);
                    }

                } else {
                    // Non-blind-box gifts reset the minimum height to 0, because a recycled card
                    // may keep the 100 dp set for an earlier blind box.
                    giftHolder.leftBlindBoxTip.setVisibility(View.GONE);
                    giftHolder.leftBlindBoxTip.setOnClickListener(null);
                    giftHolder.leftGiftLayout.setMinimumHeight(0);
                }

            }
        } catch (Exception e) {
            // Failures are logged with a left-side marker so they can be told apart from the right
            // side.
            AppLogs.debug("====left====e=" + e.getMessage());
        }

    }

    /**
     * Send state for ChatViewHolder rows, with the same mapping as bindRightState. States 0 and 1
     * show loading, 4 shows the read badge, 2 and every other state hide the progress icon. For
     * state 2 the read badge keeps the hidden state from bindItem's reset.
     */
    private void bindSendState(ChatViewHolder viewHolder, ChatMessage message) {
        // showLoadingAnimation may keep the icon hidden for a short time, depending on the
        // message's age.
        if (message.getState() == 0 || message.getState() == 1) {
            showLoadingAnimation(viewHolder.rightProgressIcon, message);
            viewHolder.rightReadState.setVisibility(View.GONE);
        } else if (message.getState() == 2) {
            // clearAnimation stops a spin still running from an earlier bind.
            viewHolder.rightProgressIcon.setVisibility(View.GONE);
            viewHolder.rightProgressIcon.clearAnimation();
        } else if (message.getState() == 4) {
            viewHolder.rightProgressIcon.setVisibility(View.GONE);
            viewHolder.rightProgressIcon.clearAnimation();
            viewHolder.rightReadState.setVisibility(View.VISIBLE);
            viewHolder.rightReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
            viewHolder.rightReadState.setText("");
        } else {
            viewHolder.rightProgressIcon.setVisibility(View.GONE);
            viewHolder.rightProgressIcon.clearAnimation();
            viewHolder.rightReadState.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the outgoing name and badges like bindRightNameAndSex, using the current user's ring
     * icon. It also shows the top highlight when userExt.top is "1".
     */
    private void bindRightSender(ChatViewHolder viewHolder, ChatMessage message) {
        viewHolder.rightNickname.setVisibility(View.VISIBLE);
        String human = message.getFromUserid();
        String userId = human.substring(human.lastIndexOf("_") + 1);
        ChatRoomMember member = members.get(userId);
        if (!StringUtils2.isEmptyValue(message.getShowName())) {
            viewHolder.rightNickname.setText(message.getShowName());
        } else if (member != null) {
            viewHolder.rightNickname.setText(member.nickname);
        }

        // With properties present, applyUserProps handles every badge; without them the member's
        // role and gender are used instead.
        if (message.getUserExt() != null && message.getUserExt().propertys != null) {
            applyUserProps(viewHolder.rightAdminTag, viewHolder.rightSexAgeLayout,
                    viewHolder.rightSexIcon, viewHolder.rightAgeText, viewHolder.rightFamilyRole,
                    viewHolder.rightWealthIcon, viewHolder.rightCharmIcon, viewHolder.rightGoldIcon,
                    viewHolder.rightPurpleIcon, viewHolder.rightNobleText, viewHolder.rightRedIcon,
                    viewHolder.rightMedalIcon, viewHolder.rightVipIcon, viewHolder.rightFamilyLayout,
                    viewHolder.rightFamilyGradeIcon, viewHolder.rightFamilyName,
                    viewHolder.rightNickname, viewHolder.rightSuperIcon, viewHolder.rightRingIcon,
                    ApplicationBase.getUserInfo().getList_ring_icon(), message);
        } else if (member != null) {
            if (!StringUtils2.isEmptyValue(member.role) && !"0".equals(member.role) && isRoleVisible()) {
                applyRoleBadge(viewHolder.rightFamilyRole, viewHolder.rightAdminTag, member.role);
            }

            if (member != null) {
                viewHolder.rightSexAgeLayout.setVisibility(View.VISIBLE);
                if ("1".equals(member.gender)) {
                    viewHolder.rightSexIcon.setImageResource(R.drawable.room_man_icon);
                    viewHolder.rightSexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                } else {
                    viewHolder.rightSexIcon.setImageResource(R.drawable.room_woman_icon);
                    viewHolder.rightSexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                }
                viewHolder.rightAgeText.setText(member.age);
            } else {
                viewHolder.rightSexAgeLayout.setVisibility(View.GONE);
            }
        }

        // Only a top value of exactly "1" shows the highlight; long reply messages use the reply
        // highlight and everything else the text highlight.
        if (message != null && message.getUserExt() != null) {
            if (StringUtils2.isNotEmptyValue(message.getUserExt().top)) {
                if ("1".equals(message.getUserExt().top)) {
                    if (MessageTypeUtils.isLongTextReplyMessage(message)) {
                        viewHolder.rightReplyTopBg.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.rightTextTopBg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Left counterpart of bindRightSender. The ring icon comes from the member map, and the same
     * top highlight rule follows.
     */
    private void bindLeftSenderInfo(ChatViewHolder viewHolder, ChatMessage message) {
        viewHolder.leftNickname.setVisibility(View.VISIBLE);
        String human = message.getFromUserid();
        String userId = human.substring(human.lastIndexOf("_") + 1);
        ChatRoomMember member = members.get(userId);
        if (!StringUtils2.isEmptyValue(message.getShowName())) {
            viewHolder.leftNickname.setText(message.getShowName());
        } else if (member != null) {
            viewHolder.leftNickname.setText(member.nickname);
        }

        if (message.getUserExt() != null && message.getUserExt().propertys != null) {
            applyUserProps(viewHolder.leftAdminTag, viewHolder.leftSexAgeLayout,
                    viewHolder.leftSexIcon, viewHolder.leftAgeText, viewHolder.leftFamilyRole,
                    viewHolder.leftWealthIcon, viewHolder.leftCharmIcon,
                    viewHolder.leftGoldIcon, viewHolder.leftPurpleIcon, viewHolder.leftNobleText,
                    viewHolder.leftRedIcon, viewHolder.leftMedalIcon, viewHolder.leftVipIcon,
                    viewHolder.leftFamilyLayout, viewHolder.leftFamilyGradeIcon, viewHolder.leftFamilyName,
                    viewHolder.leftNickname, viewHolder.leftSuperIcon, viewHolder.leftRingIcon,
                    getRingIcon(member), message);
        } else if (member != null) {
            if (!StringUtils2.isEmptyValue(member.role) && !"0".equals(member.role) && isRoleVisible()) {
                applyRoleBadge(viewHolder.leftFamilyRole, viewHolder.leftAdminTag, member.role);
            }

            if (member != null) {
                viewHolder.leftSexAgeLayout.setVisibility(View.VISIBLE);
                if ("1".equals(member.gender)) {
                    viewHolder.leftSexIcon.setImageResource(R.drawable.room_man_icon);
                    viewHolder.leftSexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                } else {
                    viewHolder.leftSexIcon.setImageResource(R.drawable.room_woman_icon);
                    viewHolder.leftSexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                }
                viewHolder.leftAgeText.setText(member.age);
            } else {
                viewHolder.leftSexAgeLayout.setVisibility(View.GONE);
            }
        }
        // The top highlight is applied after the badges and uses the same "1" rule as the right
        // side.
        if (message != null && message.getUserExt() != null) {
            if (StringUtils2.isNotEmptyValue(message.getUserExt().top)) {
                if ("1".equals(message.getUserExt().top)) {
                    if (MessageTypeUtils.isLongTextReplyMessage(message)) {
                        viewHolder.leftReplyTopBg.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.leftTextTopBg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Returns the member's ring icon, or null for an unknown member. Null makes applyUserProps
     * fall back to the ring icon in userExt.
     */
    private String getRingIcon(ChatRoomMember chatRoomMember) {
        if (chatRoomMember != null) {
            return chatRoomMember.getRing_icon();
        }
        return null;
    }

    /**
     * Shows the notice that replaces a retracted message. Server text in r_b is shown when
     * present. Otherwise a notice is built: the current user's own retraction may offer
     * re-editing, and someone else's names that sender. The tag holds the message for RetractSpan.
     */
    private void bindRetractText(TextView retractText, ChatMessage message) {
        retractText.setVisibility(View.VISIBLE);
        retractText.setTag(message);
        retractText.setMovementMethod(LinkMovementMethod.getInstance());
        // r_b is the server-provided notice text; nullToEmpty turns a missing value into empty so
        // the built notice is used.
        String content = com.obdario.common.util.StringUtils2.nullToEmpty(message.getUserExt().getR_b());

        // The retract flag is read once and used both to clear the server text and to decide the
        // re-edit offer.
        int retractFlag = CommonUtils.getRetractFlag(message);
        // For the current user's own plain text with flag 2, the server text is dropped so the
        // local notice, possibly with the re-edit offer, is shown.
        if (MessageTypeUtils.isPlainTextMessage(message) && retractFlag == 2 && ChatRoomManager.getInstance().isSelfMessage(message)) {
            content = "";
        }

        // Non-empty text is rendered with emoji conversion and faces, like other text.
        if (com.obdario.common.util.StringUtils2.isNotEmpty(content)) {
            //转换emoji
            faceGifHelper.loadAndDisplayGif(message.getMsgID(), retractText, EmojiCategoryUtils.convertTagsToEmoji(content), getFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            // The default notice offers re-editing ("You recalled a message. Re-edit").
            boolean isSelf = ChatRoomManager.getInstance().isSelfMessage(message);
            String message1 = "你撤回了一条消息 重新编辑";

            if (isSelf) {
                // The re-edit offer is removed unless the flag is 1, or the message is plain text
                // younger than RetractHelper.REEDIT_CD_MS. Example: if that window is 120000 and
                // the message is 130000 ms old, the remainder is -10000, so the plain notice is
                // shown.
                if (retractFlag != 1 && (!MessageTypeUtils.isPlainTextMessage(message)
                        || RetractHelper.REEDIT_CD_MS - (System.currentTimeMillis() - message.getCreateTime()) <= 0L)) {
                    message1 = "你撤回了一条消息";
                }
            } else {
                // The sender's name comes from showName, then from the member map.
                String name = message.getShowName();
                if (com.obdario.common.util.StringUtils2.isBlank(name)) {
                    String human = message.getFromUserid();
                    String userId = human.substring(human.lastIndexOf("_") + 1);
                    ChatRoomMember chatRoomMember = members.get(userId);
                    if (chatRoomMember != null) {
                        name = chatRoomMember.nickname;
                    }
                }
                // Notices for other users read "<name> recalled a message".
                message1 = name + "撤回了一条消息";
            }

            if (message1.contains("")) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(message1);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.common_c_2bb2ff));
                int start = message1.indexOf("");
                int end = message1.indexOf("") + 4;
                ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(retractSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                retractText.setMovementMethod(LinkMovementMethod.getInstance());
                retractText.setText(ssb);
            } else {
                retractText.setText(message1);
            }
        }
    }

    /**
     * Tells whether a message is close enough in time to an earlier one. Position 0 always counts
     * as close. Messages with a missing or non-positive time count as not close.
     */
    private boolean isWithinFiveMinutes(int position, int lastPosition) {
        if (position == 0) {
            return true;
        }
        ChatMessage message = getItem(position);
        ChatMessage lastMessage = getItem(lastPosition);

        if (message != null && lastMessage != null) {
            long createTime = message.getCreateTime();

            long last = lastMessage.getCreateTime();

            // Both times must be positive before the window is applied.
            if (createTime > 0 && last > 0) {
                long diffMills;
                if (String.valueOf(last).length() <= 10) {// 10 位 ，说明是秒
                    diffMills = 5 * 60 * 1000;
                } else {
                    diffMills = 5 * 60;
                }
                return createTime <= last + diffMills;
            }
        }
        return false;
    }

    /**
     * Applies badge properties from userExt to a row. Each property is a "key_value" string,
     * matched by substring so every property is tested against every key. Later it sets the ring
     * icon and then turns groups off per showIcon and the global config. Values are the text after
     * the first underscore.
     */
    private void applyUserProps(TextView adminTag, LinearLayout sexAgeLayout, ImageView sexIcon, TextView ageText,
            ImageView familyRoleIcon, ImageView wealthIcon, ImageView charmIcon, ImageView goldIcon, ImageView purpleIcon,
            TextView nobleText, ImageView redIcon, ImageView medalIcon, ImageView vipIcon, RelativeLayout familyLayout,
            ImageView familyGradeIcon, TextView familyNameText, TextView nicknameText, ImageView superIcon,
            ImageView ringIcon, String ringIconUrl, ChatMessage message) {
        // Properties are read only when the list exists and is non-empty; the ring and showIcon
        // steps below still run either way.
        if (message.getUserExt() != null && message.getUserExt().propertys != null
                && message.getUserExt().propertys.size() > 0) {
            ArrayList propertys = message.getUserExt().propertys;
            String gender;
            // Gender is settled before the loop so the grade visibility checks for any property
            // can use it, wherever "gender_" appears in the list.
            if (propertys.contains("gender_1")) {
                gender = UserInfo.MAN;
            } else if (propertys.contains("gender_2")) {
                gender = UserInfo.WOMAN;
            } else {
                gender = "";
            }
            // Each property is checked against every key, so one string can trigger more than one
            // branch if it contains several keys.
            for (int i = 0; i < propertys.size(); i++) {
                String property = (String) propertys.get(i);
                // "role_15" passes "15" to applyRoleBadge.
                if (property.contains("role_") && isRoleVisible()) {
                    applyRoleBadge(familyRoleIcon, adminTag, property.substring(property.indexOf("_") + 1));
                }
                // The wealth icon appears only when sendBean allows grade icons for this gender
                // and the grade yields a non-empty URL.
                if (property.contains("wealth_") && CommonUtils.isGradeIconVisible(sendBean, gender, "1")
                        && StringUtils2.isNotEmptyValue(wealthGrade.getWealthUrl(property))) {
                    wealthIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), wealthIcon, ImageOptionsConfig.GRADE_ICON_OPTIONS);
                }
                // Charm icons use the same gender rule. Their URL comes from the value with
                // "charm_" removed.
                if (property.contains("charm_") && CommonUtils.isGradeIconVisible(sendBean, gender, "2")) {
                    charmIcon.setVisibility(View.VISIBLE);
                    // The property is rewritten, so checks later in this iteration see only the
                    // bare value: "charm_5" becomes "5".
                    property = property.replace("charm_", "");
                    ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(property, "2"), charmIcon, ImageOptionsConfig.GRADE_ICON_OPTIONS);
                }
                if (property.contains("gold_")) {
                    property.substring(property.indexOf("_") + 1);
                }
                if (property.contains("purple_")) {
                    property.substring(property.indexOf("_") + 1);
                }
                if (property.contains("red_")) {
                    property.substring(property.indexOf("_") + 1);
                }
                // Noble and super number levels are the text after the underscore, handed to their
                // helpers to draw.
                if (property.contains("nobleLevel_")) {
                    String level = property.substring(property.indexOf("_") + 1);
                    CommonUtils.showNobleIcon(context, nobleText, level);
                }
                if (property.contains("superNumLevel_")) {
                    String level = property.substring(property.indexOf("_") + 1);
                    SuperNumberIconHelper.getInstance().showSuperIcon(level, superIcon);
                }
                // Medals appear only when the medal map is loaded. An unknown key displays an
                // empty URL, which falls back to imageOptions' failure image, and the icon is
                // still made visible.
                if (property.contains("star_")) {
                    Map<String, String> starMap = starImageMap;
                    if (starMap != null && starMap.size() > 0) {
                        String key = property.substring(property.indexOf("_") + 1);
                        String starUrl = starImageMap.get(key);
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        if (StringUtils2.isEmptyValue(starUrl)) {
                            starUrl = "";
                        }
                        imageLoader.displayImage(starUrl, medalIcon, imageOptions);
                        medalIcon.setVisibility(View.VISIBLE);
                    }
                }
                // Any gender property shows the sex and age block; value "1" is male with 1 dp top
                // padding on the age, and everything else is female with 0.66 dp.
                if (property.contains("gender_")) {
                    sexAgeLayout.setVisibility(View.VISIBLE);
                    String genderValue = property.substring(property.indexOf("_") + 1);
                    if (StringUtils2.isNotEmptyValue(genderValue) && "1".equals(genderValue)) {
                        sexIcon.setImageResource(R.drawable.room_man_icon);
                        sexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                        ageText.setPadding(ageText.getPaddingLeft(), DensityUtils.dp2px(ageText.getContext(), 1), ageText.getPaddingRight(),
                                ageText.getPaddingBottom());
                    } else {
                        sexIcon.setImageResource(R.drawable.room_woman_icon);
                        sexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                        ageText.setPadding(ageText.getPaddingLeft(), DensityUtils.dipToPx(ageText.getContext(), 0.66F),
                                ageText.getPaddingRight(), ageText.getPaddingBottom());
                    }
                }
                // "age_23" shows "23".
                if (property.contains("age_")) {
                    ageText.setText(property.substring(property.indexOf("_") + 1));
                }
                // A VIP property hides the VIP icon.
                if (property.contains("vip_")) {
                    property.substring(property.indexOf("_") + 1);
                    vipIcon.setVisibility(View.GONE);
                }
                // Family badges need familyFlag 1 or displayMode 1 together with a family level.
                // The check sits inside the loop, so it runs once per property with the same
                // result.
                if ((ChatMessageManager.familyFlag == 1 || displayMode == 1) && message.getUserExt() != null && message.getUserExt().family != null
                        && !StringUtils2.isEmptyValue(message.getUserExt().family.getLevel())) {
                    try {
                        familyLayout.setVisibility(View.VISIBLE);
                        String level = message.getUserExt().family.getLevel();
                        // A non-numeric level becomes 0 through parseIntOrZero before the
                        // background is picked.
                        FamilyGradeBackgrounds.applyBackground(StringUtils2.parseIntOrZero(level), familyNameText);
                        if (!StringUtils2.isEmptyValue(message.getUserExt().family.getName())) {
                            String name = message.getUserExt().family.getName();
                            // Family names over 5 characters are cut: "ABCDEFG" becomes
                            // "ABCDE...".
                            if (name.length() > 5) {
                                name = name.substring(0, 5) + "...";
                            }
                            familyNameText.setText(name);
                        }
                        // The family grade icon URL comes from sendBean's template filled with the
                        // level; without a template the icon is hidden.
                        if (sendBean != null && sendBean.init != null && !StringUtils2.isEmptyValue(sendBean.init.family_icon)) {
                            String iconUrl = sendBean.init.family_icon.replace("", level);
                            ImageLoader.getInstance().displayImage(iconUrl, familyGradeIcon, imageOptions);
                            familyGradeIcon.setVisibility(View.VISIBLE);
                        } else {
                            familyGradeIcon.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // A null ring URL means no member value was available, so userExt's ring icon is used when
        // present. A non-null empty URL shows nothing.
        if (ringIconUrl == null) {
            if (message.getUserExt() != null && com.obdario.common.util.StringUtils2.isNotEmpty(message.getUserExt().getRing_icon())) {
                ringIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().display(ringIcon.getContext(), (Object) message.getUserExt().getRing_icon(), ringIcon, 0);
            }
        } else if (com.obdario.common.util.StringUtils2.isNotEmpty(ringIconUrl)) {
            // Displays through ImageLoadHelper with 0 as the size argument.
            ringIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().display(ringIcon.getContext(), (Object) ringIconUrl, ringIcon, 0);
        }
        // showIcon switches run after the loop, so a 0 flag hides a badge even if a property just
        // made it visible.
        ShowIcon icon = showIcon;
        if (icon != null) {
            if (icon.getFamily() == 0) {
                familyLayout.setVisibility(View.GONE);
            }
            if (showIcon.getMingren() == 0) {
                medalIcon.setVisibility(View.GONE);
            }
            if (showIcon.getNobility() == 0) {
                nobleText.setVisibility(View.GONE);
            }
            if (showIcon.getSuper_num() == 0) {
                superIcon.setVisibility(View.GONE);
            }
        }
        // A global config value of "0" for the family ring icon hides the ring whatever was set
        // above.
        if (ApplicationBase.getConfigBean() != null && ApplicationBase.getConfigBean().getShow_icon() != null
                && "0".equals(ApplicationBase.getConfigBean().getShow_icon().getFamily_ring_icon())) {
            ringIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a role badge according to the room type in fromType. Type 0 draws the role icon
     * through CommonUtils with sendBean. Type 2 shows a text tag with the owner background for
     * "15", the manager background for "10", and hides it for "1". Other types and roles change
     * nothing.
     */
    private void applyRoleBadge(ImageView roleIcon, TextView adminTag, String role) {
        int type = fromType;
        if (type == 0) {
            CommonUtils.showRoleIcon(sendBean, roleIcon, role);
        } else if (type == 2) {
            // Only roles "15", "10" and "1" are handled in type 2 rooms; any other role leaves the
            // tag as it was.
            if ("15".equals(role)) {
                adminTag.setVisibility(View.VISIBLE);
                adminTag.setText("");
                adminTag.setBackgroundResource(R.drawable.chatroom_chat_admin_own_bg);
            } else if ("10".equals(role)) {
                adminTag.setVisibility(View.VISIBLE);
                adminTag.setText("");
                adminTag.setBackgroundResource(R.drawable.chatroom_chat_admin_manager_bg);
            } else if ("1".equals(role)) {
                adminTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds every TYPE_DEFAULT row. On first inflation it finds all views and attaches the shared
     * listeners. On each bind it resets margins and visibility, refreshes tags, handles
     * retraction, sets gift click handlers, dispatches on side and commType, and finally binds
     * whichever avatar the content binder made visible.
     */
    private View bindItem(int position, View convertView) {
        ChatViewHolder viewHolder;
        // Views and listeners are set up once per inflated row; later binds only change data and
        // visibility.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_chatroom_chat, null);
            viewHolder = new ChatViewHolder();
            viewHolder.retractText = (TextView) convertView.findViewById(R.id.tv_retract);
            viewHolder.historyLine = (RelativeLayout) convertView.findViewById(R.id.rel_history_line);
            viewHolder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.right_rel);
            viewHolder.rightHeadPic = (ImageView) convertView.findViewById(R.id.right_iv_headpic);
            viewHolder.rightAdminTag = (TextView) convertView.findViewById(R.id.right_tv_admin);
            viewHolder.rightText = (RensaVioEmojiTextView) convertView.findViewById(R.id.right_iv_text);
            // Shared listeners are attached at inflation because they read the message and
            // position from tags that each bind refreshes.
            viewHolder.rightText.setOnClickListener(clickListener);
            viewHolder.rightText.setOnLongClickListener(longClickListener);
            viewHolder.rightGameIcon = (ImageView) convertView.findViewById(R.id.iv_right_game);
            viewHolder.rightGameIcon.setOnLongClickListener(longClickListener);
            viewHolder.rightTextTopBg = (TextView) convertView.findViewById(R.id.right_iv_text_top_bg);
            viewHolder.rightNickname = (TextView) convertView.findViewById(R.id.right_tv_nickname);
            viewHolder.rightProgressIcon = (ImageView) convertView.findViewById(R.id.right_iv_text_progress_icon);
            viewHolder.rightReadState = (TextView) convertView.findViewById(R.id.right_iv_text_readState_iv);
            viewHolder.rightReadState.setOnClickListener(clickListener);
            viewHolder.rightPicture = (ImageView) convertView.findViewById(R.id.right_message_pic);
            viewHolder.rightPicture.setOnClickListener(clickListener);
            viewHolder.rightPicture.setOnLongClickListener(longClickListener);
            viewHolder.rightGifText = (TextView) convertView.findViewById(R.id.right_image_gif);
            viewHolder.rightSoundLayout = (LinearLayout) convertView.findViewById(R.id.right_ll_sound_layout);
            viewHolder.rightSoundLayout.setOnClickListener(clickListener);
            viewHolder.rightSoundLayout.setOnLongClickListener(longClickListener);
            viewHolder.rightSoundDuration = (TextView) convertView.findViewById(R.id.right_tv_sound);
            viewHolder.rightSoundProgress = (ImageView) convertView.findViewById(R.id.right_iv_progressbar);
            viewHolder.rightSoundIcon = (ImageView) convertView.findViewById(R.id.right_iv_sound_icon);
            viewHolder.rightWealthLayout = (LinearLayout) convertView.findViewById(R.id.right_ll_tuhao_meili);
            viewHolder.rightLevelText = (StrokeTextView) convertView.findViewById(R.id.right_stv_level);
            viewHolder.rightLevelText.setStrokeWidth(0);
            viewHolder.rightLevelText.setStrokColor(Color.parseColor(""));
            viewHolder.rightLevelName = (TextView) convertView.findViewById(R.id.right_tv_level_name);
            viewHolder.rightSexAgeLayout = (LinearLayout) convertView.findViewById(R.id.right_ll_sex_age);
            viewHolder.rightSexIcon = (ImageView) convertView.findViewById(R.id.right_iv_sex);
            viewHolder.rightAgeText = (TextView) convertView.findViewById(R.id.right_tv_age);
            viewHolder.rightFamilyRole = (ImageView) convertView.findViewById(R.id.right_iv_family_role);
            viewHolder.rightWealthIcon = (ImageView) convertView.findViewById(R.id.iv_wealth_right);
            viewHolder.rightCharmIcon = (ImageView) convertView.findViewById(R.id.iv_charm_right);
            viewHolder.rightMedalIcon = (ImageView) convertView.findViewById(R.id.right_medal_img);
            viewHolder.rightGoldIcon = (ImageView) convertView.findViewById(R.id.right_gold_img);
            viewHolder.rightNobleText = (TextView) convertView.findViewById(R.id.right_noble_img);
            viewHolder.rightPurpleIcon = (ImageView) convertView.findViewById(R.id.right_purple_img);
            viewHolder.rightRedIcon = (ImageView) convertView.findViewById(R.id.right_red_img);
            viewHolder.rightVipIcon = (ImageView) convertView.findViewById(R.id.right_iv_vip_img);
            viewHolder.rightFamilyLayout = (RelativeLayout) convertView.findViewById(R.id.right_rel_family);
            viewHolder.rightFamilyGradeIcon = (ImageView) convertView.findViewById(R.id.right_iv_family_grade_small);
            viewHolder.rightFamilyName = (TextView) convertView.findViewById(R.id.right_tv_family_name);
            viewHolder.rightReplyBox = (ConstraintLayout) convertView.findViewById(R.id.right_iv_reply_text_box);
            viewHolder.rightReplyName = (TextView) convertView.findViewById(R.id.right_reply_name);
            viewHolder.rightReplyContent = (RensaVioEmojiTextView) convertView.findViewById(R.id.right_reply_content);
            viewHolder.rightReplyText = (RensaVioEmojiTextView) convertView.findViewById(R.id.right_reply_content_text);
            viewHolder.rightReplyTopBg = (TextView) convertView.findViewById(R.id.right_iv_reply_text_top_bg);
            viewHolder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.left_rel);
            viewHolder.leftHeadPic = (ImageView) convertView.findViewById(R.id.left_iv_headpic);
            viewHolder.leftAvatar = (AvatarCommonFrameView) convertView.findViewById(R.id.left_avatar_head_image);
            viewHolder.rightAvatar = (AvatarCommonFrameView) convertView.findViewById(R.id.right_avatar_head_image);
            // Long press goes to the shared listener on both the head picture and the avatar; the
            // avatar's tap gestures are set later by bindLeftAvatar.
            viewHolder.leftHeadPic.setOnLongClickListener(longClickListener);
            viewHolder.leftAvatar.setOnLongClickListener(longClickListener);
            viewHolder.leftAdminTag = (TextView) convertView.findViewById(R.id.left_tv_admin);
            viewHolder.leftText = (RensaVioEmojiTextView) convertView.findViewById(R.id.left_iv_text);
            viewHolder.leftText.setOnClickListener(clickListener);
            viewHolder.leftText.setOnLongClickListener(longClickListener);
            viewHolder.leftGameIcon = (ImageView) convertView.findViewById(R.id.iv_left_game);
            viewHolder.leftGameIcon.setOnLongClickListener(longClickListener);
            viewHolder.leftTextTopBg = (TextView) convertView.findViewById(R.id.left_iv_text_top_bg);
            viewHolder.leftNickname = (TextView) convertView.findViewById(R.id.left_tv_nickname);
            viewHolder.leftPicture = (ImageView) convertView.findViewById(R.id.left_message_pic);
            viewHolder.leftPicture.setOnClickListener(clickListener);
            viewHolder.leftPicture.setOnLongClickListener(longClickListener);
            viewHolder.leftGifText = (TextView) convertView.findViewById(R.id.left_image_gif);
            viewHolder.leftSoundRel = (RelativeLayout) convertView.findViewById(R.id.left_rel_sound_layout);
            viewHolder.leftSoundRel.setOnClickListener(clickListener);
            viewHolder.leftSoundRel.setOnLongClickListener(longClickListener);
            viewHolder.leftSoundLayout = (LinearLayout) convertView.findViewById(R.id.left_ll_sound_layout);
            viewHolder.leftSoundDuration = (TextView) convertView.findViewById(R.id.left_tv_sound);
            viewHolder.leftSoundProgress = (ImageView) convertView.findViewById(R.id.left_iv_progressbar);
            viewHolder.leftSoundIcon = (ImageView) convertView.findViewById(R.id.left_iv_sound_icon);
            viewHolder.leftSoundUnread = (ImageView) convertView.findViewById(R.id.left_iv_sound_unread);
            viewHolder.leftWealthLayout = (LinearLayout) convertView.findViewById(R.id.left_ll_tuhao_meili);
            viewHolder.leftLevelText = (StrokeTextView) convertView.findViewById(R.id.left_stv_level);
            viewHolder.leftLevelText.setStrokeWidth(0);
            viewHolder.leftLevelText.setStrokColor(Color.parseColor(""));
            viewHolder.leftLevelName = (TextView) convertView.findViewById(R.id.left_tv_level_name);
            viewHolder.leftSexAgeLayout = (LinearLayout) convertView.findViewById(R.id.left_ll_sex_age);
            viewHolder.leftAgeText = (TextView) convertView.findViewById(R.id.left_tv_age);
            viewHolder.leftSexIcon = (ImageView) convertView.findViewById(R.id.left_iv_sex);
            viewHolder.leftFamilyRole = (ImageView) convertView.findViewById(R.id.left_iv_family_role);
            viewHolder.leftWealthIcon = (ImageView) convertView.findViewById(R.id.iv_wealth_left);
            viewHolder.leftCharmIcon = (ImageView) convertView.findViewById(R.id.iv_charm_left);
            viewHolder.leftMedalIcon = (ImageView) convertView.findViewById(R.id.left_medal_img);
            viewHolder.leftGoldIcon = (ImageView) convertView.findViewById(R.id.left_gold_img);
            viewHolder.leftPurpleIcon = (ImageView) convertView.findViewById(R.id.left_purple_img);
            viewHolder.leftNobleText = (TextView) convertView.findViewById(R.id.left_noble_img);
            viewHolder.leftRedIcon = (ImageView) convertView.findViewById(R.id.left_red_img);
            viewHolder.leftVipIcon = (ImageView) convertView.findViewById(R.id.left_iv_vip_img);
            viewHolder.leftFamilyLayout = (RelativeLayout) convertView.findViewById(R.id.left_rel_family);
            viewHolder.leftFamilyGradeIcon = (ImageView) convertView.findViewById(R.id.left_iv_family_grade_small);
            viewHolder.leftFamilyName = (TextView) convertView.findViewById(R.id.left_tv_family_name);
            viewHolder.topTimeText = (TextView) convertView.findViewById(R.id.tv_top_time);
            viewHolder.leftReplyBox = (ConstraintLayout) convertView.findViewById(R.id.left_iv_reply_text_box);
            viewHolder.leftReplyName = (TextView) convertView.findViewById(R.id.left_reply_name);
            viewHolder.leftReplyContent = (RensaVioEmojiTextView) convertView.findViewById(R.id.left_reply_content);
            viewHolder.leftReplyText = (RensaVioEmojiTextView) convertView.findViewById(R.id.left_reply_content_text);
            viewHolder.leftReplyTopBg = (TextView) convertView.findViewById(R.id.left_iv_reply_text_top_bg);
            viewHolder.systemInfoText = (RensaVioEmojiTextView) convertView.findViewById(R.id.system_info);
            // A transparent highlight stops a colored flash when a link in system text is tapped.
            viewHolder.systemInfoText.setHighlightColor(ApplicationBase.appContext.getResources().getColor(android.R.color.transparent));
            viewHolder.leftGiftLayout = (ConstraintLayout) convertView.findViewById(R.id.cl_left_gift);
            viewHolder.leftGiftSendButton = (TextView) convertView.findViewById(R.id.tv_gift_send_left);
            viewHolder.leftGiftSendButton.setOnClickListener(clickListener);
            viewHolder.leftGiftPic = (ImageView) convertView.findViewById(R.id.gift_new_pic_left);
            viewHolder.leftGiftName = (TextView) convertView.findViewById(R.id.gift_new_name_left);
            viewHolder.leftGiftNums = (TextView) convertView.findViewById(R.id.gift_new_nums_left);
            viewHolder.leftGiftHeader = (ImageView) convertView.findViewById(R.id.gift_new_header_left);
            viewHolder.leftGiftPriceLayout = (LinearLayout) convertView.findViewById(R.id.gift_price_left_layout);
            viewHolder.leftGiftPrice = (TextView) convertView.findViewById(R.id.gift_price_left);
            viewHolder.rightGiftLayout = (ConstraintLayout) convertView.findViewById(R.id.cl_right_gift);
            viewHolder.rightGiftSendButton = (TextView) convertView.findViewById(R.id.tv_gift_send_right);
            viewHolder.rightGiftSendButton.setOnClickListener(clickListener);
            viewHolder.rightGiftHeader = (ImageView) convertView.findViewById(R.id.gift_new_header_right);
            viewHolder.rightGiftName = (TextView) convertView.findViewById(R.id.gift_new_name_right);
            viewHolder.rightGiftNums = (TextView) convertView.findViewById(R.id.gift_new_nums_right);
            viewHolder.rightGiftPic = (ImageView) convertView.findViewById(R.id.gift_new_pic_right);
            viewHolder.rightGiftPriceLayout = (LinearLayout) convertView.findViewById(R.id.gift_price_right_layout);
            viewHolder.rightGiftPrice = (TextView) convertView.findViewById(R.id.gift_price_right);
            viewHolder.leftBlindBoxTip = (ImageView) convertView.findViewById(R.id.left_blind_box_tip);
            viewHolder.rightBlindBoxTip = (ImageView) convertView.findViewById(R.id.right_blind_box_tip);
            viewHolder.leftSoundTranslate = (RelativeLayout) convertView.findViewById(R.id.rl_sound_translate_left);
            viewHolder.rightSoundTranslate = (RelativeLayout) convertView.findViewById(R.id.rl_sound_translate_right);
            viewHolder.leftSuperIcon = (ImageView) convertView.findViewById(R.id.iv_left_super);
            viewHolder.rightSuperIcon = (ImageView) convertView.findViewById(R.id.iv_right_super);
            viewHolder.leftRingIcon = (ImageView) convertView.findViewById(R.id.iv_left_ring);
            viewHolder.rightRingIcon = (ImageView) convertView.findViewById(R.id.iv_right_ring);
            // The holder lives in the plain tag. Handler and pat rows use keyed tags, so the
            // holder types never collide.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChatViewHolder) convertView.getTag();
        }
        ((RelativeLayout.LayoutParams) viewHolder.leftPicture.getLayoutParams()).topMargin = 0;
        ((RelativeLayout.LayoutParams) viewHolder.rightPicture.getLayoutParams()).topMargin = 0;
        // The message is read after the margin reset; thumbnails set a 5 dp top margin that would
        // otherwise stay on recycled rows.
        ChatMessage message = getItem(position);
        // Everything is hidden first, and each binder shows only its own parts. This is what lets
        // one recycled row switch between text, image, sound, gift and system layouts.
        viewHolder.leftAvatar.setVisibility(View.GONE);
        viewHolder.rightAvatar.setVisibility(View.GONE);
        viewHolder.retractText.setVisibility(View.GONE);
        viewHolder.historyLine.setVisibility(View.GONE);
        viewHolder.rightFamilyRole.setVisibility(View.GONE);
        viewHolder.leftFamilyRole.setVisibility(View.GONE);
        viewHolder.rightContainer.setVisibility(View.GONE);
        viewHolder.rightHeadPic.setVisibility(View.GONE);
        viewHolder.topTimeText.setVisibility(View.GONE);
        viewHolder.rightAdminTag.setVisibility(View.GONE);
        viewHolder.rightProgressIcon.setVisibility(View.GONE);
        viewHolder.rightText.setVisibility(View.GONE);
        viewHolder.rightGameIcon.setVisibility(View.GONE);
        viewHolder.rightTextTopBg.setVisibility(View.GONE);
        viewHolder.rightReadState.setVisibility(View.GONE);
        viewHolder.rightNickname.setVisibility(View.GONE);
        viewHolder.rightPicture.setVisibility(View.GONE);
        viewHolder.rightGifText.setVisibility(View.GONE);
        viewHolder.rightSoundLayout.setVisibility(View.GONE);
        viewHolder.rightSoundProgress.setVisibility(View.GONE);
        viewHolder.rightSoundIcon.setVisibility(View.GONE);
        viewHolder.rightWealthLayout.setVisibility(View.GONE);
        viewHolder.rightSexAgeLayout.setVisibility(View.GONE);
        viewHolder.rightWealthIcon.setVisibility(View.GONE);
        viewHolder.rightCharmIcon.setVisibility(View.GONE);
        viewHolder.rightVipIcon.setVisibility(View.GONE);
        viewHolder.rightGoldIcon.setVisibility(View.GONE);
        viewHolder.rightPurpleIcon.setVisibility(View.GONE);
        viewHolder.rightNobleText.setVisibility(View.GONE);
        viewHolder.rightRedIcon.setVisibility(View.GONE);
        viewHolder.rightMedalIcon.setVisibility(View.GONE);
        viewHolder.rightFamilyLayout.setVisibility(View.GONE);
        viewHolder.leftContainer.setVisibility(View.GONE);
        viewHolder.leftHeadPic.setVisibility(View.GONE);
        viewHolder.leftAdminTag.setVisibility(View.GONE);
        viewHolder.leftText.setVisibility(View.GONE);
        viewHolder.leftGameIcon.setVisibility(View.GONE);
        viewHolder.leftTextTopBg.setVisibility(View.GONE);
        viewHolder.leftNickname.setVisibility(View.GONE);
        viewHolder.leftPicture.setVisibility(View.GONE);
        viewHolder.leftGifText.setVisibility(View.GONE);
        viewHolder.leftSoundRel.setVisibility(View.GONE);
        viewHolder.leftSoundProgress.setVisibility(View.GONE);
        viewHolder.leftSoundIcon.setVisibility(View.GONE);
        viewHolder.leftSoundUnread.setVisibility(View.GONE);
        viewHolder.leftWealthLayout.setVisibility(View.GONE);
        viewHolder.leftSexAgeLayout.setVisibility(View.GONE);
        viewHolder.leftWealthIcon.setVisibility(View.GONE);
        viewHolder.leftCharmIcon.setVisibility(View.GONE);
        viewHolder.leftVipIcon.setVisibility(View.GONE);
        viewHolder.leftGoldIcon.setVisibility(View.GONE);
        viewHolder.leftPurpleIcon.setVisibility(View.GONE);
        viewHolder.leftNobleText.setVisibility(View.GONE);
        viewHolder.leftRedIcon.setVisibility(View.GONE);
        viewHolder.leftMedalIcon.setVisibility(View.GONE);
        viewHolder.leftFamilyLayout.setVisibility(View.GONE);
        viewHolder.rightReplyBox.setVisibility(View.GONE);
        viewHolder.leftReplyBox.setVisibility(View.GONE);
        viewHolder.rightReplyTopBg.setVisibility(View.GONE);
        viewHolder.leftReplyTopBg.setVisibility(View.GONE);
        viewHolder.systemInfoText.setVisibility(View.GONE);
        viewHolder.leftGiftLayout.setVisibility(View.GONE);
        viewHolder.rightGiftLayout.setVisibility(View.GONE);
        viewHolder.leftBlindBoxTip.setVisibility(View.GONE);
        viewHolder.rightBlindBoxTip.setVisibility(View.GONE);
        viewHolder.leftSoundTranslate.setVisibility(View.GONE);
        viewHolder.rightSoundTranslate.setVisibility(View.GONE);
        viewHolder.leftSuperIcon.setVisibility(View.GONE);
        viewHolder.rightSuperIcon.setVisibility(View.GONE);
        viewHolder.leftRingIcon.setVisibility(View.GONE);
        viewHolder.rightRingIcon.setVisibility(View.GONE);
        // Tags are refreshed on every bind because a recycled row may have shown a different
        // message at another position.
        viewHolder.leftGiftSendButton.setTag(message);
        viewHolder.rightGiftSendButton.setTag(message);
        viewHolder.rightReadState.setTag(message);
        viewHolder.rightText.setTag(message);
        viewHolder.leftText.setTag(message);
        viewHolder.rightSoundLayout.setTag(message);
        // The position is stored under the view's own id as key, next to the message in the plain
        // tag; the click handler reads both.
        viewHolder.rightSoundLayout.setTag(R.id.right_ll_sound_layout, Integer.valueOf(position));
        viewHolder.leftSoundRel.setTag(message);
        viewHolder.leftSoundRel.setTag(R.id.left_rel_sound_layout, Integer.valueOf(position));
        // Integer position tags for the avatar and head picture are what the shared listeners cast
        // back.
        viewHolder.leftAvatar.setTag(Integer.valueOf(position));
        viewHolder.leftHeadPic.setTag(Integer.valueOf(position));
        // Any non-zero retract flag replaces the row with the retract notice.
        if (CommonUtils.getRetractFlag(message) != 0) {
            viewHolder.leftContainer.setVisibility(View.GONE);
            viewHolder.rightContainer.setVisibility(View.GONE);
            // If this row was playing voice, playback is stopped through the activity so a
            // retracted message does not keep playing.
            if (playingPosition == position) {
                if (context instanceof ChatRoomChatActivity) {
                    ((ChatRoomChatActivity) context).stopSoundPlay();
                }
            }
            bindRetractText(viewHolder.retractText, message);
            return convertView;
        }
        // The listener is rebuilt on every bind so it captures this row's message. Only sent gifts
        // (commType 6, "send") with at least one receiver open GiftDetailActivity as type 2.
        viewHolder.rightGiftPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-gift messages ignore the tap.
                if (message.getCommType() == 6) {
                    try {
                        JSONObject object = new JSONObject(message.getBody());
                        Gift gift = GiftJsonParser.parseGift(object.optJSONObject("gift").toString());
                        String forward = object.optJSONArray("Forward").toString();
                        object.getString("Type");
                        String giftNum = "0";
                        if (object.has("giftNum")) {
                            giftNum = object.getString("giftNum");
                        }
                        JSONArray users = new JSONArray(forward);
                        if (users.length() > 0 && "send".equals(message.getMsgSendType())) {
                            // Room id and member count come from ChatRoomChatActivity.instance
                            // when its sendBean is loaded; otherwise the extras are left out.
                            Intent intent = new Intent(context, GiftDetailActivity.class);
                            intent.putExtra("gift", gift);
                            intent.putExtra("type", 2);
                            intent.putExtra("fromChatroom", true);
                            intent.putExtra("giftScene", "chat_room");
                            intent.putExtra("from_type", fromType);
                            // Member count is added only for gifts to several receivers.
                            if (ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.sendBean != null
                                    && ChatRoomChatActivity.instance.sendBean.init != null) {
                                intent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
                                if (users.length() > 1) {
                                    intent.putExtra("member_num", ChatRoomChatActivity.instance.sendBean.member_num);
                                }
                            }
                            // One receiver passes their id and, when known, their nickname and
                            // avatar.
                            if (users.length() == 1) {
                                ChatRoomMember member = members.get(users.getString(0));
                                if (member != null) {
                                    intent.putExtra("to_nickname", member.nickname);
                                    intent.putExtra("to_avatar", member.avatar);
                                }
                                intent.putExtra("receiver_id", users.getString(0));
                            } else {
                                // Several receivers are handed over through the static
                                // GiftDetailActivity.receiverIds. ["1","2"] becomes "1","2" once
                                // the brackets are stripped, with the quotes kept.
                                intent.putExtra("to_nickname", "");
                                GiftDetailActivity.receiverIds = StringUtils2.nullToEmpty(users.toString()).replace("[", "").replace("]", "");
                            }
                            // A non-numeric giftNum becomes 0 through parseIntOrZero.
                            intent.putExtra("gift_total", StringUtils2.parseIntOrZero(giftNum));
                            context.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Received gifts ("receiver") open GiftDetailActivity as type 3 in three forms: the
        // current user as the sole receiver, another sole receiver, or several receivers.
        viewHolder.leftGiftPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (message.getCommType() == 6) {
                    try {
                        JSONObject object = new JSONObject(message.getBody());
                        Gift gift = GiftJsonParser.parseGift(object.optJSONObject("gift").toString());
                        String forward = object.optJSONArray("Forward").toString();
                        object.getString("Type");
                        String giftNum = "0";
                        if (object.has("giftNum")) {
                            giftNum = object.getString("giftNum");
                        }
                        JSONArray users = new JSONArray(forward);
                        // Requires at least one receiver and a received message; anything else
                        // does nothing.
                        if (users.length() > 0 && "receiver".equals(message.getMsgSendType())) {
                            if (users.length() == 1) {
                                // When the current user is the sole receiver, their own nickname
                                // and avatar are passed, with sendMe true.
                                if (users.getString(0).equals(ApplicationBase.getUserInfo().getUserid())) {
                                    Intent intent = new Intent(context, GiftDetailActivity.class);
                                    intent.putExtra("to_nickname", ApplicationBase.getUserInfo().getNickname());
                                    intent.putExtra("to_avatar", ApplicationBase.getUserInfo().getAvatar());
                                    intent.putExtra("gift", gift);
                                    intent.putExtra("type", 3);
                                    intent.putExtra("fromChatroom", true);
                                    intent.putExtra("giftScene", "chat_room");
                                    intent.putExtra("from_type", fromType);
                                    intent.putExtra("sendMe", true);
                                    if (ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.sendBean != null
                                            && ChatRoomChatActivity.instance.sendBean.init != null) {
                                        intent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
                                    }
                                    if (message.getFromUserid().contains("_")) {
                                        // The third underscore-separated piece of the sender id
                                        // becomes receiver_id: "a_b_42" gives "42".
                                        intent.putExtra("receiver_id", message.getFromUserid().split("_")[2]);
                                    } else {
                                        intent.putExtra("receiver_id", message.getFromUserid());
                                    }
                                    intent.putExtra("gift_total", StringUtils2.parseIntOrZero(giftNum));
                                    context.startActivity(intent);
                                } else {
                                    // Another sole receiver passes that member's details when
                                    // known, with sendMe false.
                                    Intent intent = new Intent(context, GiftDetailActivity.class);
                                    ChatRoomMember member = members.get(users.getString(0));
                                    if (member != null) {
                                        intent.putExtra("to_nickname", member.nickname);
                                        intent.putExtra("to_avatar", member.avatar);
                                    }
                                    intent.putExtra("gift", gift);
                                    intent.putExtra("type", 3);
                                    intent.putExtra("fromChatroom", true);
                                    intent.putExtra("giftScene", "chat_room");
                                    intent.putExtra("from_type", fromType);
                                    intent.putExtra("sendMe", false);
                                    if (ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.sendBean != null
                                            && ChatRoomChatActivity.instance.sendBean.init != null) {
                                        intent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
                                    }
                                    intent.putExtra("receiver_id", users.getString(0));
                                    intent.putExtra("gift_total", StringUtils2.parseIntOrZero(giftNum));
                                    context.startActivity(intent);
                                }
                            } else {
                                // Several receivers pass the member count and the stripped id list
                                // through the static field, as on the right side.
                                Intent intent = new Intent(context, GiftDetailActivity.class);
                                intent.putExtra("gift", gift);
                                intent.putExtra("type", 3);
                                intent.putExtra("fromChatroom", true);
                                intent.putExtra("giftScene", "chat_room");
                                intent.putExtra("from_type", fromType);
                                intent.putExtra("sendMe", false);
                                if (ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.sendBean != null
                                        && ChatRoomChatActivity.instance.sendBean.init != null) {
                                    intent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
                                    intent.putExtra("member_num", ChatRoomChatActivity.instance.sendBean.member_num);
                                }
                                intent.putExtra("to_nickname", "");
                                GiftDetailActivity.receiverIds = StringUtils2.nullToEmpty(users.toString()).replace("[", "").replace("]", "");
                                intent.putExtra("gift_total", StringUtils2.parseIntOrZero(giftNum));
                                context.startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sent messages: commType 0 shows a GIF. Type 1, or type 7 whose user ext image_type is 1
        // or 2, shows an image. Otherwise type 2 shows sound, 6 a gift and 7 text or reply. Other
        // commTypes bind nothing on the right.
        if ("send".equals(message.getMsgSendType())) {
            // commType 0 always takes the GIF path, whatever user ext holds.
            if (message.getCommType() == 0) {
                bindRightGif(viewHolder, message);
            } else if (message.getCommType() != 1 && (message.getCommType() != 7 || message.getUserExt() == null
                    || message.getUserExt().getImage_type() != 2 && message.getUserExt().getImage_type() != 1)) {
                // Reached for every commType except 0, 1, and image-type 7.
                if (message.getCommType() == 2) {
                    bindRightSound(viewHolder, message, position);
                } else if (message.getCommType() == 6) {
                    bindRightGift(viewHolder, message);
                } else if (message.getCommType() == 7) {
                    if (MessageTypeUtils.isLongTextReplyMessage(message)) {
                        bindRightReply(viewHolder, message);
                    } else {
                        bindRightText(viewHolder, message);
                    }
                }
            } else {
                bindRightImage(position, viewHolder, message);
            }
            // Sender name and badges are shown only for commTypes 0, 1, 2, 6 and 7.
            if (message.getCommType() == 0 || message.getCommType() == 1 || message.getCommType() == 2 || message.getCommType() == 6
                    || message.getCommType() == 7) {
                bindRightSender(viewHolder, message);
            }
        } else {
            // Received messages follow the same dispatch, adding commType 8 for system info.
            if (message.getCommType() == 0) {
                bindLeftGif(viewHolder, message);
            } else if (message.getCommType() != 1 && (message.getCommType() != 7 || message.getUserExt() == null
                    || message.getUserExt().getImage_type() != 2 && message.getUserExt().getImage_type() != 1)) {
                if (message.getCommType() == 2) {
                    bindLeftSound(viewHolder, message, position);
                } else if (message.getCommType() == 6) {
                    bindLeftGift(position, viewHolder, message);
                } else if (message.getCommType() == 7) {
                    if (MessageTypeUtils.isLongTextReplyMessage(message)) {
                        bindLeftReply(viewHolder, message);
                    } else {
                        bindLeftText(viewHolder, message);
                    }
                } else if (message.getCommType() == 8) {
                    // System info rows never show a sender; commType 8 is missing from the sender
                    // check below.
                    bindSystemInfo(viewHolder, message);
                }
            } else {
                bindLeftImage(position, viewHolder, message);
            }
            if (message.getCommType() == 0 || message.getCommType() == 1 || message.getCommType() == 2 || message.getCommType() == 6
                    || message.getCommType() == 7) {
                bindLeftSenderInfo(viewHolder, message);
            }
            // Received rows get the time header only in display mode 1.
            if (displayMode == 1) {
                bindTopTime(position, viewHolder, message);
            }
        }
        // Content binders make an avatar visible. Only then are its image, frame and gestures
        // bound, so rows without a bubble such as system info stay without an avatar.
        if (viewHolder.rightAvatar.getVisibility() == View.VISIBLE) {
            bindRightAvatar(viewHolder, message);
            message.setHeaderRight(viewHolder.rightAvatar);
        } else if (viewHolder.leftAvatar.getVisibility() == View.VISIBLE) {
            // Left avatars are bound after the content so they use the message that was just
            // shown.
            bindLeftAvatar(viewHolder, message);
            message.setHeaderLeft(viewHolder.leftAvatar);
        }
        // Picture tags are set last; the shared click and long-click listeners read them.
        viewHolder.leftPicture.setTag(message);
        viewHolder.rightPicture.setTag(message);
        return convertView;
    }

    /**
     * Clickable part of a retract notice. A tap reads the message from the widget's tag and raises
     * event 25.
     */
    private class RetractSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            int id = widget.getId();
            // Acts only on the two retract text ids; other widgets ignore the tap.
            if (id == R.id.retract || id == R.id.tv_retract) {
                ChatMessage message = (ChatMessage) widget.getTag();
                Map<String, Object> data = new HashMap<>();
                data.put("chatMessage", message);
                // After reporting, the highlight is cleared so the tapped text does not stay
                // colored.
                eventListener.onData(25, data);
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                }
            }

        }

        /**
         * Left empty so the paint keeps the color from the ForegroundColorSpan applied with it and
         * gets no underline.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
        }
    }

    /**
     * Holds every view of the item_chatroom_chat layout, found once at inflation and reused on
     * each bind.
     */
    class ChatViewHolder {
        TextView retractText;
        TextView topTimeText;
        RelativeLayout historyLine;
        RelativeLayout rightContainer;
        ImageView rightHeadPic;
        TextView rightAdminTag;
        TextView rightNickname;
        RensaVioEmojiTextView rightText;
        ImageView rightGameIcon;
        TextView rightTextTopBg;
        ImageView rightProgressIcon;
        TextView rightReadState;
        ImageView rightPicture;
        TextView rightGifText;
        LinearLayout rightSoundLayout;
        ImageView rightSoundProgress;
        ImageView rightSoundIcon;
        TextView rightSoundDuration;
        LinearLayout rightWealthLayout;
        StrokeTextView rightLevelText;
        TextView rightLevelName;
        LinearLayout rightSexAgeLayout;
        ImageView rightSexIcon;
        TextView rightAgeText;
        ImageView rightFamilyRole;
        ImageView rightWealthIcon;
        ImageView rightCharmIcon;
        ImageView rightMedalIcon;
        ImageView rightGoldIcon;
        ImageView rightPurpleIcon;
        ImageView rightRedIcon;
        ImageView rightVipIcon;
        RelativeLayout rightFamilyLayout;
        ImageView rightFamilyGradeIcon;
        TextView rightFamilyName;
        ConstraintLayout rightReplyBox;
        TextView rightReplyName;
        RensaVioEmojiTextView rightReplyContent;
        RensaVioEmojiTextView rightReplyText;
        TextView rightReplyTopBg;
        RelativeLayout leftContainer;
        ImageView leftHeadPic;
        TextView leftAdminTag;
        TextView leftNickname;
        RensaVioEmojiTextView leftText;
        ImageView leftGameIcon;
        TextView leftTextTopBg;
        ImageView leftPicture;
        TextView leftGifText;
        RelativeLayout leftSoundRel;
        LinearLayout leftSoundLayout;
        ImageView leftSoundProgress;
        ImageView leftSoundIcon;
        TextView leftSoundDuration;
        ImageView leftSoundUnread;
        LinearLayout leftWealthLayout;
        StrokeTextView leftLevelText;
        TextView leftLevelName;
        LinearLayout leftSexAgeLayout;
        ImageView leftSexIcon;
        TextView leftAgeText;
        ImageView leftFamilyRole;
        ImageView leftWealthIcon;
        ImageView leftCharmIcon;
        ImageView leftMedalIcon;
        ImageView leftGoldIcon;
        ImageView leftPurpleIcon;
        ImageView leftRedIcon;
        ImageView leftVipIcon;
        RelativeLayout leftFamilyLayout;
        ImageView leftFamilyGradeIcon;
        TextView leftFamilyName;
        ConstraintLayout leftReplyBox;
        TextView leftReplyName;
        RensaVioEmojiTextView leftReplyContent;
        RensaVioEmojiTextView leftReplyText;
        TextView leftReplyTopBg;
        RensaVioEmojiTextView systemInfoText;
        ConstraintLayout leftGiftLayout;
        TextView leftGiftSendButton;
        ImageView leftGiftPic;
        TextView leftGiftName;
        TextView leftGiftNums;
        ImageView leftGiftHeader;
        LinearLayout leftGiftPriceLayout;
        TextView leftGiftPrice;
        ConstraintLayout rightGiftLayout;
        TextView rightGiftSendButton;
        ImageView rightGiftHeader;
        TextView rightGiftName;
        TextView rightGiftNums;
        ImageView rightGiftPic;
        LinearLayout rightGiftPriceLayout;
        TextView rightGiftPrice;
        ImageView leftBlindBoxTip;
        ImageView rightBlindBoxTip;
        // 超级号标识
        ImageView leftSuperIcon;
        ImageView rightSuperIcon;
        ImageView leftRingIcon;
        ImageView rightRingIcon;
        /**
         * Kept per row so the next GIF bind can stop and recycle the old decoder and drawable
         * before decoding the new face.
         */
        private GifDecoder gifDecoder;
        private GifAnimationDrawable gifDrawable;
        private TextView rightNobleText;
        public TextView leftNobleText;
        public RelativeLayout leftSoundTranslate;
        public RelativeLayout rightSoundTranslate;
        public AvatarCommonFrameView leftAvatar;
        public AvatarCommonFrameView rightAvatar;
    }

    // 按气泡形状裁剪图片
    private Bitmap buildBubble(Bitmap bitmap, int type, boolean blur, boolean large) {
        // Masks a bitmap into a chat bubble shape. It first scales the image down to at most 165
        // dp square (375 by 500 when large), can blur it and lay a colored overlay on top, then
        // draws the bubble drawable and paints the image over it with SRC_IN so only the bubble
        // area keeps pixels.
        int maxHeight;
        int maxWidth;
        // Large bubbles use fixed pixel limits; normal bubbles use 165 dp on both sides.
        if (large) {
            maxHeight = 375;
            maxWidth = 500;
        } else {
            maxHeight = DeviceInfoUtils.dpToPx(context, 165.0F);
            maxWidth = DeviceInfoUtils.dpToPx(context, 165.0F);
        }
        // Non-square images are scaled by their longer side. Example at density 3: a 1000 by 500
        // image scales by 495/1000, giving 495 by 247.
        if (bitmap.getHeight() != bitmap.getWidth()) {
            // Tall images over the limit scale so the height equals the limit; the width check
            // below then no longer applies.
            if (bitmap.getHeight() > bitmap.getWidth() && bitmap.getHeight() > maxHeight) {
                float target = maxHeight;
                bitmap = scaleBitmap(bitmap, target / bitmap.getHeight(), target / bitmap.getHeight());
            }
            if (bitmap.getWidth() > bitmap.getHeight() && bitmap.getWidth() > maxWidth) {
                float target = maxWidth;
                bitmap = scaleBitmap(bitmap, target / bitmap.getWidth(), target / bitmap.getWidth());
            }
        } else if (bitmap.getHeight() > maxHeight && bitmap.getWidth() > maxWidth) {
            // Squares are scaled only when both sides exceed the limits, to the width limit.
            float target = maxWidth;
            bitmap = scaleBitmap(bitmap, target / bitmap.getWidth(), target / bitmap.getWidth());
        }
        if (blur) {
            // Blurs with radius 24 before the overlay rectangle is drawn across the whole image.
            bitmap = ImageUtils.blur(context, bitmap, 24);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(""));
            canvas.drawRect(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight(), paint);
        }
        // ARGB_8888 keeps an alpha channel, which the masking needs.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable drawable = null;
        // Type 1 uses the left bubble and 2 the right; the drawable is sized to the scaled bitmap.
        if (type == 1) {
            drawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_left_normal);
        }
        if (type == 2) {
            drawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_right_normal);
        }
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_IN keeps image pixels only where the bubble already drew, which clips the image to
        // the bubble outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        return result;
    }

    /**
     * Scales with a matrix and filtering. A bitmap with zero width or height is returned
     * unchanged.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return bitmap.getWidth() > 0 && bitmap.getHeight() > 0
                ? Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true) : bitmap;
    }

    /**
     * Frees a finished GIF drawable: stops it, recycles each bitmap frame, detaches every frame
     * callback, drops it from animatedDrawables and clears its own callback. The drawable cannot
     * be drawn afterwards, so callers replace it at once.
     */
    private void recycleDrawable(AnimationDrawable drawable) {
        if (drawable != null) {
            drawable.stop();
            // Frame bitmaps are recycled one by one, so no other drawable should share them.
            for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
                Drawable frame = drawable.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                // Clearing the frame callbacks stops them from invalidating the old text view.
                frame.setCallback(null);
            }
            // Removed from the tracking list so release does not touch it again.
            animatedDrawables.remove(drawable);
            drawable.setCallback(null);
        }
    }

    /**
     * Frees the adapter's bitmaps when the list is discarded. Call it at most once: it recycles
     * and sets to null the bubble and default bitmaps, which a second call would dereference.
     */
    public void release() {
        // The face helper is woken before any bitmap is recycled.
        faceGifHelper.wakeUp();
        // After this, loadBubbleImage can no longer show a placeholder, so no rows should be
        // bound.
        leftBubble.recycle();
        leftBubble = null;
        rightBubble.recycle();
        rightBubble = null;
        defaultBitmap.recycle();
        defaultBitmap = null;

        // Stops only animations whose first frame still holds a live bitmap; recycled ones are
        // skipped.
        for (GifAnimationDrawable drawable : animatedDrawables) {
            Drawable frame = drawable.getFrame(0);
            if (frame instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();

                if (bitmap != null && !bitmap.isRecycled()) {
                    drawable.stop();
                }
            }

        }

        // For each key: the memory entry is removed, the bitmap recycled, and the disk cache entry
        // deleted both under the prefixed key and under the bare URL.
        for (int i = 0; i < cacheKeys.size(); i++) {
            Bitmap image = memoryCache.get(cacheKeys.get(i));
            if (image != null) {
                // Removed from the cache before recycling, so the cache never hands out a recycled
                // bitmap.
                memoryCache.remove(cacheKeys.get(i));
                if (!image.isRecycled()) {
                    image.recycle();
                }
            }

            String key = cacheKeys.get(i);
            if (com.obdario.common.util.StringUtils2.isNotEmpty(key)) {
                ImageLoader.getInstance().getDiskCache().remove(key);
                // "left:<url>" also removes the disk entry for "<url>"; the same happens for
                // "right:" keys below.
                if (key.startsWith("left:")) {
                    String rawKey = key.replaceFirst("left:", "");
                    ImageLoader.getInstance().getDiskCache().remove(rawKey);
                }
                if (key.startsWith("right:")) {
                    String rawKey = key.replaceFirst("right:", "");
                    ImageLoader.getInstance().getDiskCache().remove(rawKey);
                }
            }
        }
        // The key list is cleared so a later release does not evict again.
        cacheKeys.clear();
    }

    public List<ChatMessage> getMessages() {
        return this.messages;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    /**
     * Sets the create time that marks the history line row.
     */
    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    /**
     * Switches for badge groups; a 0 flag hides that group in applyUserProps.
     */
    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }

    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
    }

    /**
     * Controls applyRoleBadge's style and is forwarded to gift details.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Must be set before rows that look up members are drawn.
     */
    public void setMembers(HashMap<String, ChatRoomMember> members) {
        this.members = members;
    }

    /**
     * Same as setMembers.
     */
    public void setMemberMap(HashMap<String, ChatRoomMember> members) {
        setMembers(members);
    }

    /** 房间类型：0 家族、1 大厅、2 个人房，决定身份标签的显示方式 */
    public void setRoomType(int roomType) {
        setFromType(roomType);
    }

    /** 正在播放的语音消息位置，-1 为没有 */
    public int playingIndex = -1;

    private String maleMinHonor;
    private String femaleMinHonor;

    /** 男/女用户显示荣誉标识的最低等级 */
    public void setMaleMinHonor(String maleMinHonor) {
        this.maleMinHonor = maleMinHonor;
    }

    public void setFemaleMinHonor(String femaleMinHonor) {
        this.femaleMinHonor = femaleMinHonor;
    }

    /**
     * Returns the same list as getMessages.
     */
    public List<ChatMessage> getMessageList() {
        return getMessages();
    }

    /**
     * Another name for getMessages, returning the same list.
     */
    public List<ChatMessage> getDataList() {
        return getMessages();
    }

    /**
     * Updates TextWidthMeasurer with this view's paint, then caps the view's width at the
     * measurer's computed maximum.
     */
    private void limitBubbleWidth(TextView textView) {
        TextWidthMeasurer.getInstance().measureMaxChars(textView.getPaint());
        textView.setMaxWidth(TextWidthMeasurer.getInstance().computeMaxWidth(0));
    }

    /**
     * Shows the sending spinner, possibly after a delay. When the configured msg_loading_delay is
     * positive and the message is younger than it, the spinner is hidden and shown after the rest
     * of the delay. It appears only if the view still shows the same message, still in state 0 or
     * 1 and not acked.
     */
    private void showLoadingAnimation(ImageView loadingView, ChatMessage message) {
        // The message is stored on the view under a key, so the delayed check can tell whether the
        // row was recycled for another message.
        loadingView.setTag(R.id.item_chat_message, message);
        final String orgMessageId = message.getMsgID();

        // A missing or non-numeric delay becomes 0, which shows the spinner at once.
        long delay = StringUtils2.parseLongOrZero(ApplicationBase.getAfterBean().getMsg_loading_delay());

        // Remaining delay. Example: delay 800 and a message created 300 ms ago gives 500, hidden
        // now and shown after 500 ms. A message 1000 ms old gives -200 and is shown at once.
        long needDelay = delay - (System.currentTimeMillis() - message.getCreateTime());
        if (delay > 0 && needDelay > 0) {
            loadingView.setVisibility(View.GONE);
            loadingView.postDelayed(() -> {
                // The delayed runnable re-reads the tag. If the row was rebound to another message
                // id, or the message was sent or acked meanwhile, the spinner stays hidden.
                if (loadingView.getTag(R.id.item_chat_message) instanceof ChatMessage) {
                    ChatMessage chatMessage1 = (ChatMessage) loadingView.getTag(R.id.item_chat_message);
                    if (com.obdario.common.util.StringUtils2.nullToEmpty(chatMessage1.getMsgID()).equals(orgMessageId)
                            && (message.getState() == 0 || message.getState() == 1) && chatMessage1.getAck() != 1) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
                    }
                }
            }, needDelay);
        } else {
            // No delay is configured or the message is already older than it, so the spinner
            // starts immediately.
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        }
    }

    /**
     * A null message counts as not sent by the current user; otherwise only msgSendType "send"
     * counts.
     */
    private boolean isSelfSent(ChatMessage message) {
        if (message == null) {
            return false;
        }
        return "send".equals(message.getMsgSendType());
    }

    /**
     * Shows an outgoing image. Thumbnail types 1 and 2 load from user ext at thumbSize with a 5 dp
     * top margin. A local file is loaded through CommonUtils.buildImageUrl with a "file:/" prefix.
     * Otherwise the body's server file URL is used, or the placeholder when the body is empty. The
     * send state is applied after.
     */
    private void bindRightImage(int position, ChatViewHolder viewHolder, ChatMessage message) {
        viewHolder.rightContainer.setVisibility(View.VISIBLE);
        viewHolder.rightHeadPic.setVisibility(View.INVISIBLE);
        viewHolder.rightAvatar.setVisibility(View.VISIBLE);
        viewHolder.rightPicture.setVisibility(View.VISIBLE);
        viewHolder.rightProgressIcon.setVisibility(View.VISIBLE);

        // Thumbnails come first, whatever local file or body the message also has.
        if (message.getUserExt() != null && (message.getUserExt().getImage_type() == 2 || message.getUserExt().getImage_type() == 1)) {
            viewHolder.rightPicture.getLayoutParams().width = thumbSize;
            viewHolder.rightPicture.getLayoutParams().height = thumbSize;
            ((RelativeLayout.LayoutParams) viewHolder.rightPicture.getLayoutParams()).topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.appContext, 5.0F);
            loadImage(viewHolder.rightPicture, message.getUserExt().getImage_url());
        } else if (!StringUtils2.isEmptyValue(message.getLocalFileName())) {
            // The local file wins over the server body, so the sender sees their own copy while it
            // uploads.
            String imgPath = CommonUtils.buildImageUrl("file:/" + Uri.parse(message.getLocalFileName()).toString(), message.getBody(), "1");
            loadBubbleImage(position, viewHolder.rightPicture, imgPath, 2);
        } else if (!StringUtils2.isEmptyValue(message.getBody())) {
            String imgPath = ApiRequests.buildFileUrl(message.getBody(), "1");
            loadBubbleImage(position, viewHolder.rightPicture, imgPath, 2);
        } else {
            loadBubbleImage(position, viewHolder.rightPicture, "", 2);
        }
        // Send state last, so the loading or read indicator sits over the loaded image.
        bindSendState(viewHolder, message);
    }

    /**
     * Clickable nickname in a pat notice. A tap raises event 10 with the position from the text
     * view's tag.
     */
    private class MentionSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            // The tag is the Integer position that bindPatInfo stored on the pat text view.
            Object tag = widget.getTag();
            Map<String, Object> data = new HashMap<>();
            data.put("position", tag);
            // Uses event 10, the same code as a left avatar tap.
            eventListener.onData(10, data);
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor(""));
            // The underline is turned off after the color is set.
            ds.setUnderlineText(false);
        }
    }
}
