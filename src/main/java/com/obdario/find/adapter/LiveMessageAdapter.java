/*
 * Renders the chat lines of a live room in a list and turns each line's badge markers into small
 * images. getView resets a recycled row, writes a prefix of badge placeholder tags into its
 * TextView, and picks a bind method from the message's comm type. Each bind method appends styled
 * nickname and content text, and most then call bindBadges. bindBadges reads the sender's property
 * strings and replaces matching placeholders with image spans; placeholders with no badge get a
 * blank image. Icons load asynchronously through Glide when optimizeAdapter is set, or through the
 * shared ImageLoader memory cache otherwise, and every callback checks isShowing before touching a
 * row that may have been reused. Row clicks go to the listener, but the blind box icon and the
 * airdrop description set flags that make the next row click be ignored.
 */
package com.obdario.find.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.util.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.SelectableLinkMovementMethod;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewSpan;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.superbadge.SuperNumberIconHelper;
import com.obdario.more.entity.VipImage;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseAdapter, so the hosting ListView drives it through getCount, getItem and getView,
 * and a change to the message list appears only after notifyDataSetChanged is called.
 */
public class LiveMessageAdapter extends BaseAdapter {

    private static final String TAG = "LiveMessageAdapter";
    private Context                   context;
    /**
     * The caller's list object is stored as is, so the owner appends messages to that same list
     * and then calls notifyDataSetChanged. A null list is tolerated by getCount but not by getItem
     * or getView.
     */
    private List<ChatMessage>         messages;
    /**
     * Turns a wealth property string into an icon URL in bindBadges. A null URL means the wealth
     * badge is skipped and its placeholder gets the blank image.
     */
    private WealthGrade               wealthGrade;
    /**
     * This is ImageLoader's process-wide memory cache and is used only when optimizeAdapter is
     * false. Entries are keyed by icon URL, by the raw property string, or by "noTag" for the
     * blank placeholder bitmap, and the keys this adapter writes are tracked in cachedKeys.
     */
    private MemoryCache               memoryCache;
    /**
     * Used for the gift, wealth, guard and airdrop gift icons on the ImageLoader path. The
     * nobility, super number and ring icons use AppConstants.RGB565_OPTIONS instead.
     */
    private DisplayImageOptions       displayOptions = null;
    /**
     * Receives event 100 with the message when a row is clicked, 1014 with true when a blind box
     * icon is clicked, and 1016 with the airdrop id when an airdrop description is clicked.
     */
    private EventCallback listener       = null;
    Map<String, Map<String, VipImage>> vipImages      = null;
    /**
     * Holds every key this adapter has written into memoryCache, without duplicates because of
     * rememberCacheKey. clearImageCache evicts only these keys and leaves the other entries in the
     * shared cache alone.
     */
    private List<String>              cachedKeys     = new ArrayList<>();
    private TextView                  tipView;
    private RelativeLayout            tipLayout;
    /**
     * Read once from preferences at construction. It is compared with targetUserId to decide
     * whether the enlarged font and the larger badge sizes apply.
     */
    private final String userId;
    /**
     * Starts empty, so big-font mode is off for every row until setTargetUserId gives a value that
     * matches userId.
     */
    private String targetUserId = "";
    /**
     * One shared option object for every Glide load in this adapter. DiskCacheStrategy.ALL keeps
     * both the source data and the decoded resource on disk, so icons that repeat across rows are
     * not downloaded again.
     */
    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * These static placeholder strings are shared by all adapter instances. Each is written into a
     * row's text as a marker, and setImageSpan later finds the marker with indexOf and covers it
     * with an image span.
     */
    private static String giftTag = "";
    private static String wealthTag = "";
    private static String nobleTag = "";
    private static String superNumTag = "";
    private static String roleTag = "";
    private static String visitantTag = "";
    private static String redPacketTag = "";
    private static String ringTag = "";
    private static String blindBoxTag = "";
    private static String guardTag = "";
    private static String airdropBestTag = "";
    private static String airdropGiftTag = "";
    /**
     * Prepended only for senders whose user extension marks is_intercation as "1". After binding,
     * addInteractionSpan covers it with an inflated view span instead of an image.
     */
    private static String interactionTag = "[pkintercation]";

    // 盲盒图标被点击时置为true，用于忽略随后的条目点击
    private boolean clickSuppressed = false;

    // 空投描述被点击时置为true，用于忽略随后的条目点击
    private boolean airdropClicked = false;

    // 为true时用Glide加载徽章图标，否则用ImageLoader并自行缓存
    public boolean optimizeAdapter = true;

    /**
     * Image options, privilege images, the shared memory cache and the current user id are all set
     * up here, before the first getView call, because every bind path reads them.
     */
    public LiveMessageAdapter(Context context, List<ChatMessage> messages, EventCallback listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
        wealthGrade = new WealthGrade();
        // RGB_565 uses two bytes per pixel instead of four and drops alpha. Loading and failure
        // both show the same gift placeholder drawable, and images are cached in memory and on
        // disk.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_live_gifts_load)
                .showImageOnFail(R.drawable.ms_live_gifts_load)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        vipImages = new ServerInfoParser().getPrivImages();
        // This singleton cache is shared with every other ImageLoader user in the app, which is
        // why cachedKeys records the entries this adapter adds.
        memoryCache = ImageLoader.getInstance().getMemoryCache();
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

        try {
            // Only the exact server value "1" turns the Glide path on, and any other value turns
            // it off. If reading the config throws, for example because the after-bean is missing,
            // the flag is forced back to true.
            optimizeAdapter = "1".equals(ApplicationBase.getAfterBean().getLive_room_adapter_optimize());
        } catch (Exception e) {
            e.printStackTrace();
            optimizeAdapter = true;
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never calls getView or getItem.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        // There is no bounds check here. This relies on the ListView asking only for positions
        // below getCount.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move when messages are inserted ahead of a row.
        return position;
    }

    /**
     * Caches the text view and its background container so that a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView       messageView;
        RelativeLayout layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row gets the shared click listener once. That listener reads the current message
        // from the view tag, so a rebound row needs no new listener.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_live_message, null);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.tv_message);
            viewHolder.messageView.setOnClickListener(itemClickListener);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.rel_msg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Big font applies only when the current user is the target user and their per-user
        // preference "useBigFontInLive" + userId is on. The unit-less setTextSize(20) is also in
        // sp. Every branch sets both size and bold, because a recycled row keeps whatever the last
        // message left on it.
        if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId)){
            // 判断开启大字号
            if (PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                viewHolder.messageView.setTextSize(20);
                viewHolder.messageView.getPaint().setFakeBoldText(true);
            }else{
                viewHolder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                viewHolder.messageView.getPaint().setFakeBoldText(false);
            }
        }else {
            viewHolder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            viewHolder.messageView.getPaint().setFakeBoldText(false);
        }
        // Each bind method sets the row back to VISIBLE, so a comm type with no bind method stays
        // hidden. An icon placed later by setImageSpanIfPresent can also make the row visible.
        viewHolder.messageView.setVisibility(View.GONE);
        // Color and background are reset on every bind because gift, notice, system and badge code
        // change them for the message they draw.
        viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.layout.setBackgroundResource(R.drawable.live_message_bg);
        // The badges appear at the start of the line in this order: noble, super number, ring,
        // wealth, visitant, role, guard.
        String tag = nobleTag + superNumTag + ringTag + wealthTag + visitantTag + roleTag + guardTag;
        ChatMessage message = messages.get(position);
        // The message object set as the view tag serves two purposes. The click listener reads it,
        // and isShowing compares it by identity when an async icon arrives.
        viewHolder.messageView.setTag(message);
        // 先放徽章信息
        String textViewTag = tag;
        // When the sender is marked with is_intercation "1", the interaction marker goes ahead of
        // all badge placeholders.
        if (message.getUserExt() != null && "1".equals(message.getUserExt().getIs_intercation())){
            textViewTag = interactionTag + tag;
        }
        // setText replaces whatever a previous message left in the reused view. From here on the
        // bind methods only append to it or re-set it with spans.
        viewHolder.messageView.setText(textViewTag);
        // Comm types 0, 6, 7 and 8 go to the text, gift, notice and system binders. Any other
        // value leaves the row hidden with only the placeholder prefix.
        if (message.getCommType() == 0) {
            bindTextMessage(viewHolder, message);
        } else if (message.getCommType() == 6) {
            bindGiftMessage(viewHolder, message);
        } else if (message.getCommType() == 7) {
            bindNoticeMessage(viewHolder, message);
        } else if (message.getCommType() == 8) {
            bindSystemMessage(viewHolder.messageView, viewHolder.layout, message);
        }

        // This runs after binding so that the marker is still in the final text. Later async
        // setImageSpan calls copy the existing spans, so the view span survives them.
        addInteractionSpan(viewHolder.messageView, interactionTag);

        return convertView;
    }

    /**
     * Only delegates to the base class, so notification behaves exactly as in BaseAdapter.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * An ImageSpan that centers its bitmap vertically on the text line instead of sitting it on
     * the baseline, and that also changes the line's metrics to fit the bitmap.
     */
    public class CenterImageSpan extends ImageSpan {

        public CenterImageSpan(Context context, Bitmap b) {
            super(context, b);
        }

        public CenterImageSpan(Drawable b) {
            super(b);
        }

        @Override
        public synchronized void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                                      int top, int y, int bottom, Paint paint) {
            // Without a drawable or a canvas there is nothing to draw, so the span leaves its area
            // empty.
            Drawable drawable = getDrawable();
            if (drawable == null || canvas == null) {
                return;
            }
            try {
                canvas.save();
                // The drawable is centered inside the line box. For example, top 0, bottom 40 and
                // a 20px-tall drawable give space 10, so the image spans 10 to 30. This assumes
                // the drawable bounds start at 0.
                final int space = (bottom - top - drawable.getBounds().bottom) / 2;
                // Moves the canvas to the span's x offset and the centered top, so the drawable
                // can draw at its own bounds origin.
                canvas.translate(x, space + top);

                drawable.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                // A drawing failure is printed and skipped, so one broken bitmap does not take
                // down the whole list.
                e.printStackTrace();
            }
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fontMetricsInt) {
            Drawable drawable = getDrawable();
            // The bounds set by ImageSpan from the bitmap give both the line metrics below and the
            // width that is returned.
            Rect rect = drawable.getBounds();
            // The metrics object is null when only the width is wanted, and then the line metrics
            // are left as they are.
            if (fontMetricsInt != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int halfDrHeight = (rect.bottom - rect.top) / 2;
                int quarterFontHeight = fontHeight / 4;
                // The line box is sized to the drawable and centered a quarter of the font height
                // above the baseline. With font top -30 and bottom 10 the height is 40 and the
                // quarter is 10; a 24px drawable then gives ascent -22 and descent 2, a 24px line
                // with its middle at -10.
                int lineBottom = halfDrHeight - quarterFontHeight;

                fontMetricsInt.ascent = -(halfDrHeight + quarterFontHeight);
                fontMetricsInt.top = fontMetricsInt.ascent;
                fontMetricsInt.bottom = lineBottom;
                fontMetricsInt.descent = lineBottom;
            }
            // The width advanced in the text is the drawable's right edge, which equals its width
            // when its left edge is 0.
            return rect.right;
        }
    }

    /**
     * Affects rows bound afterwards and icon callbacks that have not yet returned, because both
     * read targetUserId when they run.
     */
    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * One listener instance is shared by every row. It tells rows apart only through the message
     * stored in the clicked view's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_message) {
                // A click on the blind box or airdrop span sets one of these flags, and the
                // TextView's own click that follows is swallowed once. Both flags are cleared
                // together.
                if (clickSuppressed || airdropClicked){
                    clickSuppressed = false;
                    airdropClicked = false;
                    return;
                }
                ChatMessage message = (ChatMessage) v.getTag();
                // The event is sent only when the message has a non-empty sender id.
                // bindSystemMessage blanks that id for several system types, so those rows produce
                // no row event.
                if (message != null && listener != null && !StringUtils2.isEmptyValue(message.getFromUserid())) {
                    // Event 100 carries the message itself, and the two trailing integer arguments
                    // are passed as 0.
                    listener.onEventWithArgs(100, message, 0, 0);
                }
            }
        }
    };

    /**
     * 系统消息
     */
    public void bindSystemMessage(final TextView content, RelativeLayout layout, ChatMessage message) {
        // A body that is not valid JSON stops the text building at the failing call. The catch is
        // empty, so the row keeps whatever text was built so far, and badges are still bound
        // afterwards.
        try {
            content.setVisibility(View.VISIBLE);
            layout.setBackgroundResource(R.drawable.live_message_bg);
            boolean rankListMsg = false;
            // When live_room_tips is "1" the row is a rank-list tip. The placeholder prefix is
            // cleared and the nickname is not added, so only the content is shown.
            if (message.getUserExt() != null && StringUtil.isNotEmpty(message.getUserExt().getLive_room_tips())){
                rankListMsg = "1".equals(message.getUserExt().getLive_room_tips());
                if (rankListMsg){
                    content.setText("");
                }
            }
            // The body is parsed once here and kept as final, so that the airdrop click span can
            // read airdrop_id from it later.
            final JSONObject json = new JSONObject(message.getBody());
            String         uid  = "";
            if (json.has("userid")) {
                // Missing keys stay as empty strings, because every field is read only after a
                // has() check.
                uid = json.getString("userid");
            }
            String nickName = "";
            // The nickname is bold and blue and comes before the content. It is skipped for
            // rank-list tips.
            if (!rankListMsg && json.has("nickname")) {
                nickName = json.getString("nickname") + "";
                SpannableStringBuilder sBuilder = new SpannableStringBuilder(nickName);
                StyleSpan      bss = new StyleSpan(Typeface.BOLD);
                sBuilder.setSpan(bss, 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_blue));
                sBuilder.setSpan(colorStyle, 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.append(sBuilder);
            } else {
                content.append("");
            }
            String msg = "";
            if (json.has("content")) {
                msg = json.getString("content");
            }
            // The content is bold for every type. The branches below choose its color and may
            // change the message's sender id, which controls whether a later row click fires.
            if (json.has("type")) {
                String type = json.getString("type");

                SpannableStringBuilder sBuilder = new SpannableStringBuilder(msg);
                StyleSpan      bss = new StyleSpan(Typeface.BOLD);
                sBuilder.setSpan(bss, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // join_live also changes the whole row's base color, not only the content span.
                if ("join_live".equals(type)) {
                    content.setTextColor(context.getResources().getColor(R.color.white2));
                    ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_white));
                    sBuilder.setSpan(colorStyle, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (json.has("gifttype")){
                        String enterRoomGiftTypeId = json.getString("gifttype");
                        if (!StringUtils2.isEmptyValue(enterRoomGiftTypeId)){
                            "".equals(enterRoomGiftTypeId);
                        }
                    }
                } else if ("anchor_upgrade".equals(type)) {
                    ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.msg_upgrade_pink));
                    sBuilder.setSpan(colorStyle, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("control".equals(type)) {
                    ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.tips_blue));
                    sBuilder.setSpan(colorStyle, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("follow".equals(type)) {
                    // The sender id gets the JSON userid added, for example "123" and uid "456"
                    // give "123_456", so a row click reports both ids joined by an underscore.
                    // share and airdrop use the same step.
                    message.setFromUserid(message.getFromUserid() + "_" + uid);
                    ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.purple9));
                    sBuilder.setSpan(colorStyle, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("share".equals(type)) {
                    message.setFromUserid(message.getFromUserid() + "_" + uid);
                    ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.tips_yellow));
                    sBuilder.setSpan(colorStyle, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("notice".equals(type)) {
                    // Blanking the sender id makes itemClickListener skip this row. notice,
                    // ordinary, optimal, kick_out, becomevip and airdrop_best do the same.
                    message.setFromUserid("");
                    ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.tips_blue));
                    sBuilder.setSpan(colorStyle, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("ordinary".equals(type)) {
                    message.setFromUserid("");

                    ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_white));
                    sBuilder.setSpan(colorStyle, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("optimal".equals(type)) {
                    message.setFromUserid("");
                    ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.tips_blue));
                    sBuilder.setSpan(colorStyle, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("kick_out".equals(type)) {
                    message.setFromUserid("");
                    ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.tips_blue));
                    sBuilder.setSpan(colorStyle, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("becomevip".equals(type)) {
                    message.setFromUserid("");
                    ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.tips_blue));
                    sBuilder.setSpan(colorStyle, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else if ("airdrop".equals(type)) {
                    //发起空投红包
                    message.setFromUserid(message.getFromUserid() + "_" + uid);
                    // The airdrop gift placeholder and the description are appended after the
                    // content. The whole appended range, from msg.length() to the end, becomes one
                    // clickable, bold span that loadAirdropGiftIcon later partly covers with the
                    // gift image.
                    if (json.has("airdrop_desc")) {
                            // 空投公告中的空投红包礼物图标和空投描述合并的写法
                            sBuilder.append(airdropGiftTag);
                            sBuilder.append(json.optString("airdrop_desc"));
                            sBuilder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    // The flag is set before the event fires so that the row click
                                    // arriving right after this span click is ignored in
                                    // itemClickListener.
                                    airdropClicked = true;
                                    listener.onEvent(1016, json.optString("airdrop_id"));
                                    ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                                }
                            }, msg.length(), sBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            StyleSpan bss1 = new StyleSpan(Typeface.BOLD);
                            sBuilder.setSpan(bss1, msg.length(), sBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // airdrop_level为3是钻石，airdrop_level为4是至尊，airdrop_level为5是空投之王
                        // 钻石至尊之王分别设不同颜色，其余的统一颜色
                        String airdropLevel = json.optString("airdrop_level");
                        if ("5".equals(airdropLevel)){
                            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_live_airdrop_king)), msg.length(), sBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            layout.setBackgroundResource(R.drawable.live_message_bg_airdrop_king);
                        }else if ("4".equals(airdropLevel)){
                            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_live_airdrop_supreme)), msg.length(), sBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            layout.setBackgroundResource(R.drawable.live_message_bg_airdrop_supreme);
                        }else if ("3".equals(airdropLevel)){
                            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_live_airdrop_diamond)), msg.length(), sBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            layout.setBackgroundResource(R.drawable.live_message_bg_airdrop_diamond);
                        }else{
                            sBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_live_airdrop_other)), msg.length(), sBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            layout.setBackgroundResource(R.drawable.live_message_bg_airdrop_other);
                        }

                    }
                    // Only the leading content part is colored blue, so the level color of the
                    // description stays visible.
                    ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.tips_blue));
                    sBuilder.setSpan(colorStyle, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A link-capable movement method is needed for the ClickableSpan to get
                    // touches. It stays on this TextView after the row is reused.
                    content.setMovementMethod(SelectableLinkMovementMethod.getInstance());

                }else if ("airdrop_best".equals(type)) {
                    //空投之王
                    message.setFromUserid("");
                    // nickName is non-empty only if it was appended above, so the text, including
                    // the placeholder prefix and the nickname, is cleared first.
                    if (StringUtil.isNotEmpty(nickName)){
                        content.setText("");
                    }
                    // 添加空投之王icon
                    content.append(airdropBestTag + " ");
                    Bitmap sBitmap = BitmapFactory.decodeResource(content.getContext().getResources(), R.drawable.chat_airship_optimum_icon);
                    setImageSpanIfPresent(sBitmap, content, airdropBestTag);
                    // 在指定位置插入空投礼物图标的占位
                    int orderIndex = json.optInt("gift_icon_index");
                    if (orderIndex > 0 && orderIndex < sBuilder.length()) {
                        sBuilder.insert(orderIndex, airdropGiftTag);
                    }
                    ForegroundColorSpan colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.tips_blue));
                    // Unlike the other types, the blue span covers the whole builder here, so the
                    // inserted marker is included.
                    sBuilder.setSpan(colorStyle, 0, sBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if ("optimal".equals(type)) {
                    // optimal rows get a red packet placeholder ahead of the content, which
                    // bindBadges later fills with the red packet icon or the blank image.
                    content.append(redPacketTag);
                }
                content.append(sBuilder);
                // The icon load starts only after the builder is appended, because setImageSpan
                // needs to find the gift marker in the TextView's current text.
                if ("airdrop".equals(type) || "airdrop_best".equals(type)){
                    // 发起空投红包和空投之王加图标
                    loadAirdropGiftIcon(json, content, message);
                }
            }else if (rankListMsg) {
                // A rank-list tip without a type still shows its content in bold.
                SpannableStringBuilder sBuilder = new SpannableStringBuilder(msg);
                StyleSpan      bss = new StyleSpan(Typeface.BOLD);
                sBuilder.setSpan(bss, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.append(sBuilder);
            } else {
                content.append(msg);
            }
            // A row whose text is only whitespace is hidden. An icon later placed through
            // setImageSpanIfPresent makes it visible again.
            if (StringUtils2.isEmptyValue(content.getText().toString().trim())){
                content.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
        }

        // bindBadges runs after the JSON parse even when it failed, because the badge placeholders
        // come from getView and not from the body.
        bindBadges(content, layout, message);
    }

    /**
     * Text messages show in yellow with the sender's show name in bold blue. Badges are bound only
     * after that text is appended.
     */
    private void bindTextMessage(ViewHolder viewHolder, ChatMessage message) {
        viewHolder.messageView.setVisibility(View.VISIBLE);
        viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.tips_yellow));
        String showName = message.getShowName() + "";
        if (!StringUtils2.isEmptyValue(showName)) {
            appendNickName(viewHolder, showName);
        } else {
            viewHolder.messageView.append("");
        }
        appendBoldText(viewHolder, "");
        bindBadges(viewHolder.messageView, viewHolder.layout, message);
    }

    /**
     * Notice rows are yellow only when the barrage type is "2"; otherwise they keep the white set
     * in getView. The blue, bold name comes first and the body follows in bold.
     */
    private void bindNoticeMessage(ViewHolder viewHolder, ChatMessage message) {
        viewHolder.messageView.setVisibility(View.VISIBLE);
        if (message.getUserExt() != null && "2".equals(message.getUserExt().barragetype)){
            viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.tips_yellow));
        }

        String showName = "";
        if (!StringUtils2.isEmptyValue(message.getShowName())) {
            showName = message.getShowName() + "";
        }
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(showName);
        ForegroundColorSpan    colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_blue));
        sBuilder.setSpan(colorStyle, 0, showName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        sBuilder.setSpan(bss, 0, showName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.messageView.append(sBuilder);

        appendBoldText(viewHolder, message.getBody());

        bindBadges(viewHolder.messageView, viewHolder.layout, message);
    }

    /**
     * The body must hold a "gift" object. If it is missing, the JSONException skips straight to
     * bindBadges. If the parser returns null, the early return also skips bindBadges, leaving only
     * the placeholder prefix.
     */
    private void bindGiftMessage(ViewHolder viewHolder, ChatMessage message) {
        viewHolder.messageView.setVisibility(View.VISIBLE);
        JSONObject object = null;
        try {
            object = new JSONObject(message.getBody());
            Gift gift = GiftJsonParser.parseGift(object.getJSONObject("gift").toString());
            if (gift == null) {
                return;
            }
            String giftnum = "";
            // A gift count missing from the body leaves giftnum empty, and the empty count is
            // passed straight to Integer.parseInt when the total price is computed.
            if (object.has("giftNum")) {
                giftnum = object.getString("giftNum");
            }
            String showName = "";
            if (!StringUtils2.isEmptyValue(message.getShowName())) {
                showName = message.getShowName() + "";
            }
            // The nickname is added even when it is empty, because appendNickName accepts an empty
            // string.
            appendNickName(viewHolder, showName);

            if (!StringUtils2.isEmptyValue(gift.getPrice())) {
                // The total is the count times the unit price. For example, "10" times "66" gives
                // 660, which falls in the 101 to 1000 band and shows yellow.
                int price = Integer.parseInt(giftnum) * Integer.parseInt(gift.getPrice());
                String giftReceiver = "";
                if (!StringUtils2.isEmptyValue(message.getGiftReceiver())) {
                    giftReceiver = "" + message.getGiftReceiver();
                }
                
                // Up to 1000 is yellow, 1001 to 19999 is orange, and above 19999 is red. A total
                // of 0 or less matches no band, so neither the text nor the color is changed.
                if (price > 0 && price <= 100) {
                    viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.tips_yellow));
                    String msg = giftReceiver + "" + giftnum + "" + gift.getName();
                    appendBoldText(viewHolder, msg);
                } else if (price > 100 && price <= 1000) {
                    viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.tips_yellow));
                    String msg = "" + giftReceiver + "" + giftnum + "" + gift.getName();
                    appendBoldText(viewHolder, msg);
                } else if (price > 1000 && price <= 4999) {
                    viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.tips_orange));
                    String msg = "" + giftReceiver + "" + giftnum + "" + gift.getName();
                    appendBoldText(viewHolder, msg);
                } else if (price > 4999 && price <= 19999) {
                    viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.tips_orange));
                    String msg = "" + giftReceiver + "" + giftnum + "" + gift.getName();
                    appendBoldText(viewHolder, msg);
                } else if (price > 19999) {
                    viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.tips_red));
                    String msg = "" + giftReceiver + "" + giftnum + "" + gift.getName();
                    appendBoldText(viewHolder, msg);
                }

            }

            // The gift marker comes after the text so that the gift image follows the receiver,
            // the count and the gift name.
            viewHolder.messageView.append(giftTag);
            
            if (gift != null) {
                final String icon = gift.getImage();
                if (optimizeAdapter) {
                    // A finishing or destroyed Activity is not handed to Glide, which rejects
                    // loads for a destroyed Activity. Both returns end the method, so the blind
                    // box icon and the badges are not bound.
                    if (viewHolder.messageView.getContext() == null){
                        return;
                    }
                    if ((viewHolder.messageView.getContext() instanceof Activity) && (((Activity) viewHolder.messageView.getContext()).isFinishing() || ((Activity) viewHolder.messageView.getContext()).isDestroyed())) {
                        return;
                    }
                    // A SimpleTarget gets the bitmap instead of an ImageView. This lets the image
                    // go into a span inside text that may have changed by the time the load ends.
                    Glide.with(viewHolder.messageView.getContext()).asBitmap().load(icon).apply(requestOptions).into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The row may have been reused for another message while loading, so
                            // the span is added only if this message is still the view's tag.
                            if (resource != null && isShowing(viewHolder.messageView, message)) {
                                //在此处进行Bitmap缩放，得到我们想要的大小
                                Bitmap bitmap = ImageUtils.resizeBitmapFloat(resource, DeviceInfoUtils.dpToPx(context, 17),
                                        DeviceInfoUtils.dpToPx(context, 17));

                                // A mutable copy is handed to the span, not the resized bitmap
                                // itself.
                                bitmap = ImageUtils.makeMutableCopy(context, bitmap);

                                setImageSpanIfPresent(bitmap, viewHolder.messageView, giftTag);
                            }
                        }
                    });
                } else {
                    // On the ImageLoader path the memory cache is keyed by the icon URL. A hit
                    // places the span at once, and a miss loads it asynchronously.
                    Bitmap bitmap = memoryCache.get(icon);
                    if (bitmap == null) {
                        ImageLoader.getInstance().loadImage(icon, displayOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    Bitmap bitmap = ImageUtils.resizeBitmapFloat(loadedImage, DeviceInfoUtils.dpToPx(context, 17), DeviceInfoUtils.dpToPx(context, 17));
                                    bitmap = ImageUtils.makeMutableCopy(context, bitmap);
                                    if (isShowing(viewHolder.messageView, message)) {
                                        setImageSpanIfPresent(bitmap, viewHolder.messageView, giftTag);
                                    }
                                    // The resized bitmap is cached even if the row has moved on,
                                    // so the next bind of the same gift hits the cache.
                                    memoryCache.put(icon, bitmap);
                                    rememberCacheKey(icon);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    } else {
                        setImageSpanIfPresent(bitmap, viewHolder.messageView, giftTag);
                    }
                }
                // Blind box gifts get another marker and a local icon. setImageSpan also makes
                // that marker clickable and fires event 1014 when it is tapped.
                if (MessageTypeUtils.isBlindBoxGift(gift)) {
                    viewHolder.messageView.append(blindBoxTag + " ");
                    Bitmap sBitmap = BitmapFactory.decodeResource(viewHolder.messageView.getContext().getResources(), R.drawable.blind_box_live);
                    setImageSpanIfPresent(sBitmap, viewHolder.messageView, blindBoxTag);
                }
            }
        } catch (JSONException e) {
        }
        bindBadges(viewHolder.messageView, viewHolder.layout, message);
    }

    /**
     * The whole name gets a blue span and a bold span before it is appended, so the text that
     * follows keeps its own style.
     */
    private void appendNickName(ViewHolder viewHolder, String showName) {
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(showName);
        ForegroundColorSpan    colorStyle = new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_blue));
        sBuilder.setSpan(colorStyle, 0, showName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan              bss        = new StyleSpan(Typeface.BOLD);
        sBuilder.setSpan(bss, 0, showName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.messageView.append(sBuilder);
    }

    /**
     * Only the appended text is bold. The row's base color still comes from setTextColor.
     */
    private void appendBoldText(ViewHolder viewHolder, String msg) {
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(msg);
        StyleSpan              bss      = new StyleSpan(Typeface.BOLD);
        sBuilder.setSpan(bss, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.messageView.append(sBuilder);
    }

    /**
     * The linear contains check keeps the list free of duplicates, so clearImageCache visits each
     * key once.
     */
    private void rememberCacheKey(String key) {
        if (!cachedKeys.contains(key)) {
            cachedKeys.add(key);
        }
    }

    public GradientDrawable createBadgeBackground(String colorText) {
        // Builds a rectangle with an 11dp corner radius. The first switch maps "1" to "7" onto 0
        // to 6, and any other string keeps -1 and takes the default branch of the second switch.
        GradientDrawable GradientDrawable = new GradientDrawable();
        GradientDrawable.setShape(GradientDrawable.RECTANGLE);
        GradientDrawable.setCornerRadius(DeviceInfoUtils.dpToPx(ApplicationBase.instance, (float) 11));
        int colorType = -1;
        switch (colorText) {
            case "1":
                colorType = 0;
                break;
            case "2":
                colorType = 1;
                break;
            case "3":
                colorType = 2;
                break;
            case "4":
                colorType = 3;
                break;
            case "5":
                colorType = 4;
                break;
            case "6":
                colorType = 5;
                break;
            case "7":
                colorType = 6;
                break;
        }
        switch (colorType) {
            case 4:
                colorText = "";
                break;
            case 5:
                colorText = "";
                break;
            case 6:
                colorText = "";
                break;
            default:
                colorText = "";
                break;
        }
        GradientDrawable.setColor(Color.parseColor(colorText));
        return GradientDrawable;
    }

    /**
     * Each property string is tested with contains in a fixed order: red, wealth, watchAngel,
     * visitant, nobleLevel, superNumLevel, role, and only the first match is used. tagList records
     * which placeholders got a badge, so the rest can be given the blank image at the end.
     */
    private void bindBadges(final TextView content, RelativeLayout layout, ChatMessage message) {
        List<String> tagList = new ArrayList<>();
        if (message.getUserExt() != null && message.getUserExt().propertys != null) {
            List<String> propertys = message.getUserExt().propertys;
            for (String extStr : propertys) {
                // Each red property adds the red packet badge. Its local drawable is scaled to 54
                // by 15 dp and padded.
                if (extStr.contains("red")) {//红包
                    tagList.add(redPacketTag);
                    if (optimizeAdapter) {
                        // These early returns end bindBadges completely, so later properties, the
                        // ring and the blank placeholders are all skipped for this bind.
                        if (content.getContext() == null){
                            return;
                        }
                        if ((content.getContext() instanceof Activity) && (((Activity) content.getContext()).isFinishing() || ((Activity) content.getContext()).isDestroyed())) {
                            return;
                        }
                        Glide.with(content.getContext()).asBitmap().load(R.drawable.ms_live_hongbao_top).apply(requestOptions).into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (!com.obdario.control.util.ImageUtils.isNullOrRecycled(resource) && isShowing(content, message)) {
                                    //在此处进行Bitmap缩放，得到我们想要的大小
                                    Bitmap bitmap = ImageUtils.resizeBitmapFloat(resource, DeviceInfoUtils.dpToPx(context, 54),
                                            DeviceInfoUtils.dpToPx(context, 15));

                                    bitmap = ImageUtils.addPaddingBorder(context, bitmap);

                                    setImageSpanIfPresent(bitmap, content, redPacketTag);
                                }
                            }
                        });
                    } else {
                        // On the ImageLoader path the red packet bitmap is decoded and sized at
                        // once and then cached under the property string, so no async load is
                        // needed.
                        Bitmap bitmap = memoryCache.get(extStr);
                        if (bitmap == null) {
                            Bitmap img2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_live_hongbao_top);
                            img2 = ImageUtils.resizeBitmapFloat(img2, DeviceInfoUtils.dpToPx(context, 54), DeviceInfoUtils.dpToPx(context, 15));
                            bitmap = ImageUtils.addPaddingBorder(context, img2);
                            memoryCache.put(extStr, bitmap);
                            rememberCacheKey(extStr);
                        }
                        setImageSpanIfPresent(bitmap, content, redPacketTag);
                    }
                } else if (extStr.contains("wealth")) {//财富等级
                    // A wealth badge needs a resolvable URL, and level "wealth_0" never shows. In
                    // both cases the wealth placeholder gets the blank image at the end.
                    if (wealthGrade.getWealthUrl(extStr) != null && !"wealth_0".equals(extStr)) {
                        tagList.add(wealthTag);
                        if (optimizeAdapter) {
                            if (content.getContext() == null){
                                return;
                            }
                            if ((content.getContext() instanceof Activity) && (((Activity) content.getContext()).isFinishing() || ((Activity) content.getContext()).isDestroyed())) {
                                return;
                            }
                            Glide.with(content.getContext()).asBitmap().load(wealthGrade.getWealthUrl(extStr)).apply(requestOptions).into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (!com.obdario.control.util.ImageUtils.isNullOrRecycled(resource) && isShowing(content, message)) {
                                        //在此处进行Bitmap缩放，得到我们想要的大小
                                        Bitmap bitmap;
                                        // Big-font mode uses a 37 by 16 dp icon, and the normal
                                        // size is 31 by 13 dp.
                                        if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId) && PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                                            bitmap = ImageUtils.resizeBitmapFloat(resource, DeviceInfoUtils.dpToPx(context, 37),
                                                    DeviceInfoUtils.dpToPx(context, 16));
                                        }else{
                                            bitmap = ImageUtils.resizeBitmapFloat(resource, DeviceInfoUtils.dpToPx(context, 31),
                                                    DeviceInfoUtils.dpToPx(context, 13));
                                        }

                                        bitmap = ImageUtils.addPaddingBorder(context, bitmap);

                                        setImageSpanIfPresent(bitmap, content, wealthTag);
                                    }
                                }
                            });
                        } else {
                            Bitmap bitmap = memoryCache.get(extStr);
                            if (bitmap == null) {
                                ImageLoader.getInstance().loadImage(wealthGrade.getWealthUrl(extStr), displayOptions, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        if (!com.obdario.control.util.ImageUtils.isNullOrRecycled(loadedImage)) {
                                            Bitmap bitmap;
                                            if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId) && PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                                                bitmap = ImageUtils.resizeBitmapFloat(loadedImage, DeviceInfoUtils.dpToPx(context, 37), DeviceInfoUtils.dpToPx(context, 16));
                                            }else{
                                                bitmap = ImageUtils.resizeBitmapFloat(loadedImage, DeviceInfoUtils.dpToPx(context, 31), DeviceInfoUtils.dpToPx(context, 13));
                                            }
                                            bitmap = ImageUtils.addPaddingBorder(context, bitmap);
                                            // The bitmap is cached under the raw property string,
                                            // for example "wealth_12", rather than under the URL,
                                            // and then placed only if the row still shows this
                                            // message.
                                            memoryCache.put(extStr, bitmap);
                                            rememberCacheKey(extStr);
                                            if (isShowing(content, message)) {
                                                setImageSpanIfPresent(bitmap, content, wealthTag);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });
                            } else {
                                setImageSpanIfPresent(bitmap, content, wealthTag);
                            }
                        }
                    }
                } else if (extStr.contains("watchAngel")) {//守护
                    // The guard icon URL template comes from preferences. The level after the
                    // first underscore, for example "3" in "watchAngel_3", is put into it.
                    String liveGuardIcon = PrefsStore.getString("live_guard_icon", "");
                    String[] wealthStrs = extStr.split("_");
                    // Nothing is shown without a stored template or without a level segment after
                    // an underscore.
                    if (!TextUtils.isEmpty(liveGuardIcon) && wealthStrs.length > 1) {
                        liveGuardIcon = liveGuardIcon.replace("", wealthStrs[1]);
                        tagList.add(guardTag);
                        if (optimizeAdapter) {
                            if (content.getContext() == null){
                                return;
                            }
                            if ((content.getContext() instanceof Activity) && (((Activity) content.getContext()).isFinishing() || ((Activity) content.getContext()).isDestroyed())) {
                                return;
                            }
                            Glide.with(content.getContext()).asBitmap().load(liveGuardIcon).apply(requestOptions).into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (!com.obdario.control.util.ImageUtils.isNullOrRecycled(resource) && isShowing(content, message)) {
                                        //在此处进行Bitmap缩放，得到我们想要的大小
                                        Bitmap bitmap;
                                        // Both branches give the same 16 by 13 dp size, so
                                        // big-font mode does not change the guard icon.
                                        if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId) && PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                                            bitmap = ImageUtils.resizeBitmapFloat(resource, DeviceInfoUtils.dpToPx(context, 16),
                                                    DeviceInfoUtils.dpToPx(context, 13));
                                        }else{
                                            bitmap = ImageUtils.resizeBitmapFloat(resource, DeviceInfoUtils.dpToPx(context, 16),
                                                    DeviceInfoUtils.dpToPx(context, 13));
                                        }
                                        bitmap = ImageUtils.addPaddingBorder(context, bitmap);
                                        setImageSpanIfPresent(bitmap, content, guardTag);
                                    }
                                }
                            });
                        } else {
                            // The guard bitmap is cached under the property string, while the load
                            // itself uses the template URL.
                            Bitmap bitmap = memoryCache.get(extStr);
                            if (bitmap == null) {
                                ImageLoader.getInstance().loadImage(liveGuardIcon, displayOptions, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        if (!com.obdario.control.util.ImageUtils.isNullOrRecycled(loadedImage)) {
                                            Bitmap bitmap;
                                            if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId) && PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                                                bitmap = ImageUtils.resizeBitmapFloat(loadedImage, DeviceInfoUtils.dpToPx(context, 16), DeviceInfoUtils.dpToPx(context, 13));
                                            }else{
                                                bitmap = ImageUtils.resizeBitmapFloat(loadedImage, DeviceInfoUtils.dpToPx(context, 16), DeviceInfoUtils.dpToPx(context, 13));
                                            }
                                            bitmap = ImageUtils.addPaddingBorder(context, bitmap);
                                            memoryCache.put(extStr, bitmap);
                                            rememberCacheKey(extStr);
                                            if (isShowing(content, message)) {
                                                setImageSpanIfPresent(bitmap, content, guardTag);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });
                            } else {
                                setImageSpanIfPresent(bitmap, content, guardTag);
                            }
                        }
                    }
                } else if (extStr.contains("visitant")) {//嘉宾
                    tagList.add(visitantTag);
                    if (optimizeAdapter) {
                        Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_guests_icon);
                        Bitmap bitmap;
                        if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId) && PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                            bitmap = ImageUtils.resizeBitmapFloat(img, DeviceInfoUtils.dpToPx(context, 37), DeviceInfoUtils.dpToPx(context, 19));
                        }else{
                            bitmap = ImageUtils.resizeBitmapFloat(img, DeviceInfoUtils.dpToPx(context, 23), DeviceInfoUtils.dpToPx(context, 12));
                        }
                        bitmap = ImageUtils.addPaddingBorder(context, bitmap);
                        setImageSpanIfPresent(bitmap, content, visitantTag);
                        layout.setBackgroundResource(R.drawable.live_message_blue_bg);
                    } else {
                        Bitmap bitmap = memoryCache.get(extStr);
                        if (bitmap == null) {
                            Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_guests_icon);

                            if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId) && PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                                img = ImageUtils.resizeBitmapFloat(img, DeviceInfoUtils.dpToPx(context, 37), DeviceInfoUtils.dpToPx(context, 19));
                            }else{
                                img = ImageUtils.resizeBitmapFloat(img, DeviceInfoUtils.dpToPx(context, 23), DeviceInfoUtils.dpToPx(context, 12));
                            }
                            bitmap = ImageUtils.addPaddingBorder(context, img);
                            memoryCache.put(extStr, bitmap);
                            rememberCacheKey(extStr);
                        }
                        setImageSpanIfPresent(bitmap, content, visitantTag);
                        layout.setBackgroundResource(R.drawable.live_message_blue_bg);
                    }
                } else if (extStr.contains("nobleLevel")) {//贵族等级
                    // The level is the segment after the underscore, for example "6" in
                    // "nobleLevel_6". An empty level or "0" shows no noble badge.
                    String[] nobleStrs = extStr.split("_");
                    if (nobleStrs.length > 1 && !TextUtils.isEmpty(nobleStrs[1]) && !"0".equals(nobleStrs[1])) {
                        // Level 5 and above, for example 6, replace the row background with the
                        // drawable from createBadgeBackground.
                        if (StringUtils2.parseInt(nobleStrs[1]) >= 5) {
                            layout.setBackground(createBadgeBackground(nobleStrs[1]));
                        }
                        tagList.add(nobleTag);
                        // The icon URL comes from ServerInfoParser for this level, and a new
                        // parser is created on each bind.
                        String url = new ServerInfoParser().getNobilityHeadIcon(nobleStrs[1]);
                        if (optimizeAdapter) {
                            if (content.getContext() == null){
                                return;
                            }
                            if ((content.getContext() instanceof Activity) && (((Activity) content.getContext()).isFinishing() || ((Activity) content.getContext()).isDestroyed())) {
                                return;
                            }
                            Glide.with(content.getContext()).asBitmap().load(url).apply(requestOptions).into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (resource != null && isShowing(content, message)) {
                                        //在此处进行Bitmap缩放，得到我们想要的大小
                                        Bitmap bitmap;
                                        // Big-font mode uses 53 by 20 dp, and the normal size is
                                        // 47 by 18 dp.
                                        if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId) && PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                                            bitmap = ImageUtils.resizeBitmapFloat(resource, DeviceInfoUtils.dpToPx(context, 53),
                                                    DeviceInfoUtils.dpToPx(context, 20));
                                        }else{
                                            bitmap = ImageUtils.resizeBitmapFloat(resource, DeviceInfoUtils.dpToPx(context, 47),
                                                    DeviceInfoUtils.dpToPx(context, 18));
                                        }

                                        bitmap = ImageUtils.addPaddingBorder(context, bitmap);

                                        setImageSpanIfPresent(bitmap, content, nobleTag);
                                    }
                                }
                            });
                        } else {
                            // Noble icons are cached under their URL, so every sender with the
                            // same level shares one cached bitmap.
                            Bitmap bitmap = memoryCache.get(url);
                            if (bitmap == null) {
                                ImageLoader.getInstance().loadImage(url, AppConstants.RGB565_OPTIONS, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String arg0, View arg1) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                                        if (bitmap != null) {
                                            Bitmap bitmap1;
                                            if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId) && PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                                                bitmap1 = ImageUtils.resizeBitmapFloat(bitmap, DeviceInfoUtils.dpToPx(context, 53), DeviceInfoUtils.dpToPx(context, 20));
                                            }else{
                                                bitmap1 = ImageUtils.resizeBitmapFloat(bitmap, DeviceInfoUtils.dpToPx(context, 47), DeviceInfoUtils.dpToPx(context, 18));
                                            }
                                            bitmap1 = ImageUtils.addPaddingBorder(context, bitmap1);
                                            if (isShowing(content, message)) {
                                                setImageSpanIfPresent(bitmap1, content, nobleTag);
                                            }
                                            memoryCache.put(url, bitmap1);
                                            rememberCacheKey(url);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String arg0, View arg1) {
                                    }
                                });
                            } else {
                                setImageSpanIfPresent(bitmap, content, nobleTag);
                            }

                        }
                    }
                } else if (extStr.contains("superNumLevel")) {//靓号等级
                    // Parsed like the noble level, for example "superNumLevel_1" gives "1". Level
                    // 5 and above also replaces the row background.
                    String[] superNumStrs = extStr.split("_");
                    //superNumLevel_1
                    if (superNumStrs.length > 1 && !TextUtils.isEmpty(superNumStrs[1]) && !"0".equals(superNumStrs[1])) {
                        if (StringUtils2.parseInt(superNumStrs[1]) >= 5) {
                            layout.setBackground(createBadgeBackground(superNumStrs[1]));
                        }
                        String url = SuperNumberIconHelper.getInstance().getSuperNumLiveUrl(superNumStrs[1]);
                        // The placeholder counts as used only when the helper returns a URL.
                        // Otherwise the load below still starts, but the placeholder gets the
                        // blank image at the end.
                        if (StringUtil.isNotEmpty(url)) {
                            tagList.add(superNumTag);
                        }
                        if (optimizeAdapter) {
                            if (content.getContext() == null){
                                return;
                            }
                            if ((content.getContext() instanceof Activity) && (((Activity) content.getContext()).isFinishing() || ((Activity) content.getContext()).isDestroyed())) {
                                return;
                            }
                            Glide.with(content.getContext()).asBitmap().load(url).apply(requestOptions).into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (resource != null && isShowing(content, message)) {
                                        //在此处进行Bitmap缩放，得到我们想要的大小
                                        Bitmap bitmap;
                                        // Big-font mode uses a 20 dp square, and the normal size
                                        // is an 18 dp square.
                                        if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId) && PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                                            bitmap = ImageUtils.resizeBitmapFloat(resource, DeviceInfoUtils.dpToPx(context, 20),
                                                    DeviceInfoUtils.dpToPx(context, 20));
                                        }else{
                                            bitmap = ImageUtils.resizeBitmapFloat(resource, DeviceInfoUtils.dpToPx(context, 18),
                                                    DeviceInfoUtils.dpToPx(context, 18));
                                        }

                                        bitmap = ImageUtils.addPaddingBorder(context, bitmap);

                                        setImageSpanIfPresent(bitmap, content, superNumTag);
                                    }
                                }
                            });
                        } else {
                            Bitmap bitmap = memoryCache.get(url);
                            if (bitmap == null) {
                                ImageLoader.getInstance().loadImage(url, AppConstants.RGB565_OPTIONS, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String arg0, View arg1) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                                        if (bitmap != null) {
                                            Bitmap bitmap1;
                                            if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId) && PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                                                bitmap1 = ImageUtils.resizeBitmapFloat(bitmap, DeviceInfoUtils.dpToPx(context, 20), DeviceInfoUtils.dpToPx(context, 20));
                                            }else{
                                                bitmap1 = ImageUtils.resizeBitmapFloat(bitmap, DeviceInfoUtils.dpToPx(context, 18), DeviceInfoUtils.dpToPx(context, 18));
                                            }
                                            bitmap1 = ImageUtils.addPaddingBorder(context, bitmap1);
                                            if (isShowing(content, message)) {
                                                setImageSpanIfPresent(bitmap1, content, superNumTag);
                                            }
                                            memoryCache.put(url, bitmap1);
                                            rememberCacheKey(url);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String arg0, View arg1) {
                                    }
                                });
                            } else {
                                setImageSpanIfPresent(bitmap, content, superNumTag);
                            }

                        }
                    }
                } else if (extStr.contains("role")) {//主管
                    // Only "role_20" shows the admin icon. Other role values add nothing and leave
                    // the role placeholder blank.
                    String[] nobleStrs = extStr.split("_");
                    if (nobleStrs.length > 1 && "20".equals(nobleStrs[1])) { //主管
                        tagList.add(roleTag);
                        if (optimizeAdapter){
                            Bitmap img_manager = BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_live_continuity_admin_icon);
                            Bitmap bitmap;
                            if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId) && PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                                bitmap = ImageUtils.resizeBitmapFloat(img_manager, DeviceInfoUtils.dpToPx(context, 37), DeviceInfoUtils.dpToPx(context, 19));
                            }else{
                                bitmap = ImageUtils.resizeBitmapFloat(img_manager, DeviceInfoUtils.dpToPx(context, 23), DeviceInfoUtils.dpToPx(context, 12));
                            }
                            bitmap = ImageUtils.addPaddingBorder(context, bitmap);
                            setImageSpanIfPresent(bitmap, content, roleTag);
                        }else{
                            Bitmap bitmap = memoryCache.get(extStr);
                            if (bitmap == null) {
                                Bitmap img_manager = BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_live_continuity_admin_icon);
                                if (!StringUtils2.isEmptyValue(targetUserId) && userId.equals(targetUserId) && PrefsStore.getBoolean("useBigFontInLive" + userId, false)){
                                    img_manager = ImageUtils.resizeBitmapFloat(img_manager, DeviceInfoUtils.dpToPx(context, 37), DeviceInfoUtils.dpToPx(context, 19));
                                }else{
                                    img_manager = ImageUtils.resizeBitmapFloat(img_manager, DeviceInfoUtils.dpToPx(context, 23), DeviceInfoUtils.dpToPx(context, 12));
                                }
                                bitmap = ImageUtils.addPaddingBorder(context, img_manager);
                                // On a cache miss the span is placed before the bitmap is cached,
                                // so the first bind shows the icon at once.
                                setImageSpanIfPresent(bitmap, content, roleTag);
                                memoryCache.put(extStr, bitmap);
                                rememberCacheKey(extStr);
                            } else {
                                setImageSpanIfPresent(bitmap, content, roleTag);
                            }
                        }
                    }
                }
            }
        }
        // Ring icons show unless the message-list config sets live_ring_icon to "0". A missing
        // config counts as shown, and the sender must have a non-empty ring icon URL.
        if ((ApplicationBase.getMsgListCfg() == null || ApplicationBase.getMsgListCfg().getShow_icon() == null || !"0".equals(ApplicationBase.getMsgListCfg().getShow_icon().getLive_ring_icon()))
                && message.getUserExt() != null && StringUtil.isNotEmpty(message.getUserExt().getRing_icon())) {
            final String url = message.getUserExt().getRing_icon();
            tagList.add(ringTag);
            if (optimizeAdapter) {
                if (content.getContext() == null){
                    return;
                }
                if ((content.getContext() instanceof Activity) && (((Activity) content.getContext()).isFinishing() || ((Activity) content.getContext()).isDestroyed())) {
                    return;
                }
                Glide.with(content.getContext()).asBitmap().load(url).apply(requestOptions).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Ring icons are a 22 dp square and use a mutable copy like the gift icon.
                        // They get no padding border.
                        if (resource != null && isShowing(content, message)) {
                            //在此处进行Bitmap缩放，得到我们想要的大小
                            Bitmap bitmap = ImageUtils.resizeBitmapFloat(resource, DeviceInfoUtils.dpToPx(context, 22),
                                    DeviceInfoUtils.dpToPx(context, 22));
                            bitmap = ImageUtils.makeMutableCopy(context, bitmap);
                            setImageSpanIfPresent(bitmap, content, ringTag);
                        }
                    }
                });
            } else {

                // Ring bitmaps are cached under their URL on the ImageLoader path.
                Bitmap bitmap = memoryCache.get(url);
                if (bitmap == null) {
                    ImageLoader.getInstance().loadImage(url, AppConstants.RGB565_OPTIONS, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                Bitmap bitmap = ImageUtils.resizeBitmapFloat(loadedImage, DeviceInfoUtils.dpToPx(context, 22),
                                        DeviceInfoUtils.dpToPx(context, 22));

                                bitmap = ImageUtils.makeMutableCopy(context, bitmap);
                                if (isShowing(content, message)) {
                                    setImageSpanIfPresent(bitmap, content, ringTag);
                                }
                                memoryCache.put(url, bitmap);
                                rememberCacheKey(url);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                } else {
                    setImageSpanIfPresent(bitmap, content, ringTag);
                }
            }
        }

        // 没有对应徽章的占位符替换为空白图
        if (!tagList.contains(wealthTag)) {
            appendPlaceholder(content, wealthTag);
        }
        if (!tagList.contains(visitantTag)) {
            appendPlaceholder(content, visitantTag);
        }
        if (!tagList.contains(nobleTag)) {
            appendPlaceholder(content, nobleTag);
        }
        if (!tagList.contains(superNumTag)) {
            appendPlaceholder(content, superNumTag);
        }
        if (!tagList.contains(ringTag)) {
            appendPlaceholder(content, ringTag);
        }
        if (!tagList.contains(roleTag)) {
            appendPlaceholder(content, roleTag);
        }
        if (!tagList.contains(redPacketTag)) {
            appendPlaceholder(content, redPacketTag);
        }
        if (!tagList.contains(guardTag)) {
            appendPlaceholder(content, guardTag);
        }
    }

    // 异步加载的图标回来时，文本是否仍显示这条消息（行已复用给别的消息则不再插入）
    private boolean isShowing(TextView content, ChatMessage message) {
        // The message is compared by identity, so an equal but different ChatMessage object does
        // not count as still showing.
        return content.getTag() == message || content.getTag(R.id.tv_message) == message;
    }

    /**
     * A null bitmap from a failed resize is ignored. On success the row is made visible, which
     * undoes the hiding done for blank system text.
     */
    private void setImageSpanIfPresent(Bitmap bitmap, TextView content, String tag) {
        if (bitmap != null) {
            setImageSpan(content, tag, bitmap);
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The blank image is decoded fresh on each call on the Glide path, with one retry if decoding
     * returns null. The ImageLoader path decodes it once and caches it under "noTag".
     */
    private void appendPlaceholder(TextView content, String tag) {
        if (optimizeAdapter) {
            Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.space);
            if (img == null) {
                img = BitmapFactory.decodeResource(context.getResources(), R.drawable.space);
                if (img != null) {
                    setImageSpan(content, tag, img);
                }
            } else {
                setImageSpan(content, tag, img);
            }
        } else {
            Bitmap bitmap = memoryCache.get("noTag");
            if (bitmap == null) {
                Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.space);
                if (img != null) {
                    setImageSpan(content, tag, img);
                    memoryCache.put("noTag", img);
                    rememberCacheKey("noTag");
                }
            } else {
                setImageSpan(content, tag, bitmap);
            }
        }
    }

    private void setImageSpan(final TextView content, String tag, Bitmap img) {
        // Recycled bitmaps are skipped because drawing one would throw. This matters after
        // clearImageCache has recycled cached bitmaps.
        if (img == null || img.isRecycled()) {
            return;
        }
        CenterImageSpan span1 = new CenterImageSpan(context, img);
        // Only the first occurrence of the marker is covered, and a marker that is no longer in
        // the text, for example after the text was cleared, leaves the view unchanged.
        int             index = content.getText().toString().indexOf(tag);
        if (index != -1) {
            // Copying the current text into a SpannableString keeps the spans already on it, such
            // as the colors, the earlier badges and the interaction view, before the new image
            // span is added.
            SpannableString spanString = new SpannableString(content.getText());
            spanString.setSpan(span1, index, index + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (blindBoxTag.equals(tag)) {
                // Over the blind box marker, a click span sets clickSuppressed and sends event
                // 1014, and LinkMovementMethod is installed so that the span receives touches.
                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        clickSuppressed = true;
                        listener.onEvent(1014, true);
                    }
                }, index, index + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Setting the copied text replaces the view's content, so each icon that arrives
            // rebuilds the whole line.
            content.setText(spanString);
        }
    }

    public void clearImageCache() {
        // Only the ImageLoader path keeps its own cache entries, so on the Glide path this does
        // nothing and Glide manages its own memory.
        if (!optimizeAdapter) {
            if (memoryCache != null) {
                for (int i = 0; i < cachedKeys.size(); i++) {
                    // Each tracked key is removed from memory and its bitmap recycled, and the
                    // same key is also removed from the disk cache. The list is then cleared, so a
                    // second call does nothing.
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
        }
    }

    public void setTipView(TextView tipView) {
        this.tipView = tipView;
    }

    public void setTipLayout(RelativeLayout tipLayout) {
        this.tipLayout = tipLayout;
    }

    /**
     * Runs only when the body has an airdrop_gift_icon URL. The 17 dp square icon covers the
     * airdrop gift marker that bindSystemMessage put into the text.
     */
    private void loadAirdropGiftIcon(JSONObject json, TextView content, ChatMessage message) {
        if (json.has("airdrop_gift_icon")) {
            String url = json.optString("airdrop_gift_icon");
            if (optimizeAdapter) {
                // The TextView and its context are checked first, and a finishing or destroyed
                // Activity is skipped, because Glide cannot start a load for it.
                if (content == null || content.getContext() == null){
                    return;
                }
                if ((content.getContext() instanceof Activity) && (((Activity) content.getContext()).isFinishing() || ((Activity) content.getContext()).isDestroyed())) {
                    return;
                }
                Glide.with(content.getContext()).asBitmap().load(url).apply(requestOptions).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null && isShowing(content, message)) {
                            //在此处进行Bitmap缩放，得到我们想要的大小
                            Bitmap bitmap = ImageUtils.resizeBitmapFloat(resource, DeviceInfoUtils.dpToPx(context, 17),
                                    DeviceInfoUtils.dpToPx(context, 17));
                            bitmap = ImageUtils.makeMutableCopy(context, bitmap);
                            setImageSpanIfPresent(bitmap, content, airdropGiftTag);
                        }
                    }
                });
            } else {
                // On the ImageLoader path the icon is cached under its URL, and the span is placed
                // only if the row still shows this message.
                Bitmap bitmap = memoryCache.get(url);
                if (bitmap == null) {
                    ImageLoader.getInstance().loadImage(url, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                Bitmap bitmap = ImageUtils.resizeBitmapFloat(loadedImage, DeviceInfoUtils.dpToPx(context, 17), DeviceInfoUtils.dpToPx(context, 17));
                                bitmap = ImageUtils.makeMutableCopy(context, bitmap);
                                if (isShowing(content, message)) {
                                    setImageSpanIfPresent(bitmap, content, airdropGiftTag);
                                }
                                memoryCache.put(url, bitmap);
                                rememberCacheKey(url);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                } else {
                    setImageSpanIfPresent(bitmap, content, airdropGiftTag);
                }
            }
        }
    }

    /**
     * The interaction layout is inflated again on every bind and drawn through a ViewSpan over the
     * first occurrence of the marker.
     */
    private void addInteractionSpan(TextView content, String tag) {
        int index = content.getText().toString().indexOf(tag);
        if (index != -1) {
            View view = View.inflate(content.getContext(), R.layout.item_live_message_intercation, null);
            ViewSpan viewSpan = new ViewSpan(view);
            // A SpannableStringBuilder copy keeps the badge and text spans already set, so adding
            // the view span does not drop them.
            SpannableStringBuilder ssb = new SpannableStringBuilder(content.getText());
            ssb.setSpan(viewSpan, index, index + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(ssb);
        }
    }
}
