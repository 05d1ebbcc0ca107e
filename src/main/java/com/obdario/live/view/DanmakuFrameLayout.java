/*
 * Turns one chat message into a single barrage row and slides it from right to left across the
 * screen. setModel fills the inflated default row with avatar, nickname, badges and message text.
 * For barrage types "3" and "4" it instead inflates an extra notice layout and hides the default
 * row. It also sets barrageWidth, which startAnimation later reads to pick the animation duration.
 * startAnimation moves whichever layout applies and, once that layout's right edge has cleared the
 * screen's right edge by 30dp, sends one broadcast carrying danmakuTag. setModel must run before
 * startAnimation, because startAnimation reads chatMessage and the notice layouts that setModel
 * creates.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.streaming.view.RecordView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class DanmakuFrameLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Inflates the default row in initViews and the notice layouts in setModel; each is inflated
     * without attaching and then added as a child of this frame.
     */
    private LayoutInflater inflater;
    /**
     * Root of the default row. It is hidden for types "3" and "4" and animated for every other
     * type.
     */
    private RelativeLayout danmakuLayout;
    private ImageView avatarView;
    private ImageView officialView;
    private TextView nicknameView;
    private ImageView wealthLevelView;
    private ImageView nobleLevelView;
    private TextView messageView;
    /**
     * Receives click events; each animation branch sets it to null when its AnimatorSet ends.
     */
    private EventCallback callback = null;

    /**
     * Turns a "wealth" property string into a badge URL; an empty URL keeps the badge hidden.
     */
    private WealthGrade wealthGrade;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayImageOptions defaultImageOptions = null;
    /**
     * Options for the avatar: RGB_565 bitmaps with a 90dp corner radius, so the image draws as a
     * circle. The default header drawable shows for an empty URI, while loading and on failure.
     */
    private DisplayImageOptions roundedImageOptions = null;
    /**
     * Width of the animated layout, measured when an animation starts. The default branch uses it
     * as the clearance threshold, and the notice branches use its negative as the end position.
     */
    private int viewWidth;

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    private Context context;

    /**
     * Set by setModel and read later by startAnimation, isDisplayable, updateVisibility and
     * onClick.
     */
    private ChatMessage chatMessage;
    /**
     * 广播是否已经发送过
     */
    private boolean broadcastSent = false;
    private boolean finished = false;
    /**
     * Intent extra key under which danmakuTag travels in the liveDanmakuItemAdd broadcast.
     */
    public static final String DANMAKU_TAG = "DANMAKU_TAG";
    /**
     * Stays -1 until setTag(int) is called, so a broadcast sent before then carries -1.
     */
    private int danmakuTag = -1;
    /**
     * The animation update listeners recompute this on every frame, so a value from the setter
     * lasts only until the next frame.
     */
    private boolean canAddDanmakuItem = false;
    public void setCanAddDanmakuItem(boolean canAddDanmakuItem) {
        this.canAddDanmakuItem = canAddDanmakuItem;
    }
    /**
     * Either twice the screen width or ViewGroup.LayoutParams.WRAP_CONTENT (-2). startAnimation
     * compares it with screenWidth * 2 to choose 9000 ms over 6000 ms.
     */
    private int barrageWidth;
    /** 贵族直播公告布局 **/
    private RelativeLayout nobleNoticeLayout;
    /** 推荐热门公告布局 **/
    private RelativeLayout hotNoticeLayout;

    /**
     * Resets both badges to hidden, then fills nickname, message, badges and avatar. After that it
     * branches on barragetype to set click handling, background and width, or to build a notice
     * layout. Last it decides whether the official icon shows.
     */
    public void setModel(ChatMessage chatMessage){

        danmakuLayout.setVisibility(VISIBLE);
        this.chatMessage=chatMessage;
        wealthLevelView.setVisibility(GONE);
        nobleLevelView.setVisibility(GONE);
        String nickname = chatMessage.getShowName();
        // An empty nickname leaves whatever text the view already holds.
        if (!StringUtils2.isEmptyValue(nickname)){
            SpannableStringBuilder style=new SpannableStringBuilder(nickname);
            style.setSpan(new StyleSpan(Typeface.BOLD), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nicknameView.setText(style);
        }
        String message = chatMessage.getBody();
        if (!StringUtils2.isEmptyValue(message)){
            // Type "100" shows the message as plain text with a 1dp top margin; every other type
            // gets a bold span over the whole message.
            if ("100".equals(chatMessage.getUserExt().barragetype)){
                if(messageView.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                    RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
                    layout.topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance,1.0F);
                    messageView.setLayoutParams(layout);
                }
                messageView.setText(message);
            }else{
                SpannableStringBuilder style=new SpannableStringBuilder(message);
                style.setSpan(new StyleSpan(Typeface.BOLD), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageView.setText(style);
            }
        }
        // Default background, which the type "1" and "100" branches below replace.
        messageView.setBackgroundResource(R.drawable.danmaku_message_bg);
        // Properties are matched by substring in list order, so a later matching entry replaces an
        // earlier badge. For a "nobleLevel" entry the part after the first "_" is loaded; for
        // example "nobleLevel_3" gives "3", and an entry with no "_" is skipped.
        ArrayList<String> baglist =   chatMessage.getUserExt().propertys;
        if (baglist!=null){
            for (int i=0;i<baglist.size();i++){
                String baginfo = baglist.get(i);
                if (baginfo.contains("wealth")){
                    if (StringUtils2.isNotEmptyValue(wealthGrade.getWealthUrl(baginfo))){
                        wealthLevelView.setVisibility(VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(baginfo), wealthLevelView, AppConstants.RGB565_OPTIONS);
                    } else {
                        wealthLevelView.setVisibility(GONE);
                    }
                }else if (baginfo.contains("nobleLevel")){
                    String[] level = baginfo.split("_");
                    if (level!=null && level.length > 1) {
                        CommonUtils.loadImageIntoView(getContext(),nobleLevelView,level[1]);
                    }

                } else if (baginfo.contains("vip")) {

                } else if (baginfo.contains("gold")) {

                }
            }
        }
        ImageView userPhoto = avatarView;
        // An empty avatar is passed as "", so the empty-URI placeholder from roundedImageOptions
        // is shown.
        ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(chatMessage.getUserExt().avatar)?"":chatMessage.getUserExt().avatar, userPhoto, roundedImageOptions);
        // With a transmit value, that value becomes the message view's tag and the message becomes
        // clickable, because onClick reads the tag back. Without one, the click listener is
        // removed.
        if ("1".equals(chatMessage.getUserExt().barragetype)){
            if(!StringUtils2.isEmptyValue(chatMessage.getUserExt().transmit)){
                messageView.setTag(chatMessage.getUserExt().transmit);
                messageView.setBackgroundResource(R.drawable.barrage_entry_all);
                messageView.setOnClickListener(this);
            }else {
                messageView.setBackgroundResource(R.drawable.barrage_entry_all_0);
                messageView.setOnClickListener(null);
            }
            // For example, a 1080px screen gives 2160. That equals screenWidth * 2 in
            // startAnimation, which picks the 9000 ms duration.
            barrageWidth = ApplicationBase.screenWidth * 2;
            danmakuLayout.getLayoutParams().width = barrageWidth;
        }else if ("2".equals(chatMessage.getUserExt().barragetype)){
            messageView.setTextColor(context.getResources().getColor(R.color.tips_yellow));
            barrageWidth = ApplicationBase.screenWidth * 2;
            danmakuLayout.getLayoutParams().width = barrageWidth;
        } else if ("3".equals(chatMessage.getUserExt().barragetype)){ // 贵族开通通知
            // The default row is hidden because this type displays its own inflated notice layout
            // instead.
            danmakuLayout.setVisibility(GONE);

            // Stays "" when no "nobleLevel_" property exists. When several exist, the last one
            // wins.
            String noble = "";
            ArrayList<String> propertys =   chatMessage.getUserExt().propertys;
            if (propertys!=null){
                for (int i=0;i<propertys.size();i++){
                    String baginfo = propertys.get(i);
                    if (baginfo.contains("nobleLevel")){
                        String[] level = baginfo.split("_");
                        if (level!=null && level.length > 1) {
                            noble = level[1];
                        }

                    }
                }
            }

            String userNick = StringUtils2.nullToEmpty(chatMessage.getUserExt().usernick);
            String anchorNick = StringUtils2.nullToEmpty(chatMessage.getUserExt().anchorName);

            // Inflated without a parent so its children can be looked up and its layout params set
            // before it is added below.
            View nobleNotice = inflater.inflate(R.layout.danmaku_animation_noble_open_notice, this, false);
            ImageView noble_ico = (ImageView) nobleNotice.findViewById(R.id.noble_ico);
            nobleNoticeLayout = (RelativeLayout) nobleNotice.findViewById(R.id.rel_danmaku3);
            nobleNoticeLayout.setOnClickListener(this);
            RelativeLayout noble_inner_box = (RelativeLayout) nobleNotice.findViewById(R.id.rel_danmaku3_innebox);
            // getNobleIconRes returns 0 for any level outside "1" to "7", including "".
            noble_inner_box.setBackgroundResource(getNobleIconRes(noble));
            TextView info = (TextView) nobleNotice.findViewById(R.id.info);
            addView(nobleNotice);
            CommonUtils.loadImageFromUrl(getContext(),noble_ico, noble);
            // With no anchor name, the sentence only names the user. Otherwise it also names the
            // anchor's room, which setNoticeText then colors.
            if (StringUtils2.isEmptyValue(anchorNick)){
                setNoticeText(chatMessage,userNick,"",info,"恭喜 " + userNick + " 成为贵族·" + EnterFrameLayout3.getNobilityLabel(noble));
            } else {
                setNoticeText(chatMessage,userNick,anchorNick,info,"恭喜 " + userNick + " 在 " + anchorNick + "直播间 开通了贵族·" + EnterFrameLayout3.getNobilityLabel(noble));
            }
            barrageWidth = ApplicationBase.screenWidth * 2;
            nobleNoticeLayout.getLayoutParams().width = barrageWidth;
        } else if ("4".equals(chatMessage.getUserExt().barragetype)){ // 推荐热门
            danmakuLayout.setVisibility(GONE);
            // The destination room is the second "&" piece with "roomid=" removed. For example
            // "a&roomid=42" gives "42", and a transmit with fewer than two pieces gives "".
            String transmit = StringUtils2.nullToEmpty(chatMessage.getUserExt().transmit);
            String[] params = transmit.split("&");
            String destroomid = params.length > 1 ? params[1].replace("roomid=","") : "";
            String noble = "";
            ArrayList<String> list =  chatMessage.getUserExt().propertys;
            if (list!=null){
                for (int i=0;i<list.size();i++){
                    String baginfo = list.get(i);
                    if (baginfo.contains("nobleLevel")){
                        String[] level = baginfo.split("_");
                        if (level!=null && level.length > 1) {
                            noble = level[1];
                        }

                    }
                }
            }
            String usernick = chatMessage.getUserExt().usernick;
            String to_usernick = chatMessage.getUserExt().to_usernick;

            View nobleNotice = inflater.inflate(R.layout.danmaku_animation_recommend_hot, this, false);
            ImageView noble_ico = (ImageView) nobleNotice.findViewById(R.id.noble_ico);
            hotNoticeLayout = (RelativeLayout) nobleNotice.findViewById(R.id.rel_danmaku4);
            hotNoticeLayout.setOnClickListener(this);
            TextView info = (TextView) nobleNotice.findViewById(R.id.info);
            // The notice text takes the transmit value as its tag only when one exists; onClick's
            // info case reads it back.
            if(!StringUtils2.isEmptyValue(chatMessage.getUserExt().transmit)){
                info.setTag(chatMessage.getUserExt().transmit);
                info.setOnClickListener(this);
            }
            addView(nobleNotice);
            CommonUtils.loadImageFromUrl(getContext(),noble_ico, noble);
            // If the destination is this message's own room, the text says this room is being
            // recommended; otherwise it names to_usernick. Both names are HTML-escaped before
            // Html.fromHtml, and String.valueOf turns a null name into "null".
            if (destroomid.equals(this.chatMessage.getRoomID())){
                info.setText(Html.fromHtml(EnterFrameLayout3.getNobilityLabel(noble)+" <font color='#feffae'>" + TextUtils.htmlEncode(String.valueOf(usernick)) + "</font> 正在推荐本直播间上热门"));
            }else{
                info.setText(Html.fromHtml(EnterFrameLayout3.getNobilityLabel(noble)+" <font color='#feffae'>" + TextUtils.htmlEncode(String.valueOf(usernick)) + "</font> 正在推荐 <font color='#feffae'>" + TextUtils.htmlEncode(String.valueOf(to_usernick)) + "</font> 上热门"));
            }
            barrageWidth = ApplicationBase.screenWidth * 2;
            hotNoticeLayout.getLayoutParams().width = barrageWidth;
        } else if ("100".equals(chatMessage.getUserExt().barragetype)) { // 弹幕样式
            if(!StringUtils2.isEmptyValue(chatMessage.getUserExt().transmit)){
                messageView.setTag(chatMessage.getUserExt().transmit);
                messageView.setBackgroundResource(R.drawable.chatroom_float_background);
                messageView.setOnClickListener(this);
            }else {
                messageView.setBackgroundResource(R.drawable.chatroom_float_background_01);
                messageView.setOnClickListener(null);
            }
            barrageWidth = ApplicationBase.screenWidth * 2;
            danmakuLayout.getLayoutParams().width = barrageWidth;
        } else {
            // Any type not handled above sizes the row to its content. Because -2 never equals
            // screenWidth * 2, startAnimation picks 6000 ms.
            barrageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            danmakuLayout.getLayoutParams().width = barrageWidth;

        }
        // The sender id is split on "_", and the official icon shows when the third piece has at
        // most 4 characters. For example "a_b_123" shows it and "a_b_12345" hides it; fewer than
        // three pieces also hide it.
        String fromUserId = chatMessage.getFromUserid();
        if(!StringUtils2.isEmptyValue(fromUserId)){
            String[] userIds = fromUserId.split("_");
           //官方用户
           if(userIds.length > 2 && userIds[2].length() <= 4){
               officialView.setVisibility(View.VISIBLE);
           }else{
               officialView.setVisibility(View.GONE);
           }
        }else {
            officialView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the value in danmakuTag and not as the View tag. A call with a single int argument
     * picks this overload over View.setTag(Object).
     */
    public void setTag(int tag) {
        this.danmakuTag = tag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message:
                // This reads the field's tag rather than v's; the two are the same object here
                // because only messageView has this id.
                String ext = (String) messageView.getTag();

                if (!StringUtils2.isEmptyValue(ext)) {
                    if(ext.startsWith("webview://")){
                        String url = ext.substring(ext.indexOf("webview://") + 10, ext.length());
                        if(url.contains("http//"))
                            url = url.replace("http//", "http://");
                        if (callback != null && !StringUtils2.isEmptyValue(url)) {
                            callback.onEvent(123, url, null, null);
                        }
                    }else{
                        NavigationHelper.handleUrl(ext, context);
                    }
                }
                break;
            case R.id.rel_danmaku:
                if (callback != null && chatMessage != null) {
                    if (callback != null && !StringUtils2.isEmptyValue(chatMessage.getFromUserid())) {
                        callback.onEvent(100, chatMessage , Integer.valueOf(0), Integer.valueOf(0));
                    }
                }
                break;
            case R.id.info:
                    String ext1 = (String) ((TextView)v).getTag();
                    if (!StringUtils2.isEmptyValue(ext1)) {
                        if(ext1.startsWith("webview://")){
                            String url = ext1.substring(ext1.indexOf("webview://") + 10, ext1.length());
                            if(url.contains("http//"))
                                url = url.replace("http//", "http://");
                            if (callback != null && !StringUtils2.isEmptyValue(url)) {
                                callback.onEvent(123, url, null, null);
                            }
                        }else{
                            NavigationHelper.handleUrl(ext1, context);
                        }
                    }
                break;
        }
    }

    /**
     * 当前所在的 RecordView
     */
    private RecordView recordView;

    /**
     * When this view and its recorder are both non-null, updateVisibility hides the default row on
     * every animation frame.
     */
    public void setmRecordView(RecordView mRecordView) {
        this.recordView = mRecordView;
    }

    public DanmakuFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Builds the image options and WealthGrade first and then inflates the default row, so the
     * views and options setModel uses already exist when construction finishes.
     */
    public DanmakuFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);

        defaultImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        roundedImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(context,90.0F)))
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        wealthGrade = new WealthGrade();
        initViews();
    }

    /**
     * True for barrage types "0", "1", "2" and "100", the types that animate the default row;
     * startAnimation uses it to pick its first branch.
     */
    private boolean isDisplayable() {
        return chatMessage!=null && chatMessage.getUserExt()!=null && "0".equals(chatMessage.getUserExt().barragetype)
                || "1".equals(chatMessage.getUserExt().barragetype)
                || "2".equals(chatMessage.getUserExt().barragetype)
                || "100".equals(chatMessage.getUserExt().barragetype);
    }

    /**
     * Looks up the child views on the detached inflated tree, then adds it as the first child of
     * this frame.
     */
    private void initViews() {
        View danmaku = inflater.inflate(R.layout.danmaku_animation, this, false);
        danmakuLayout = danmaku.findViewById(R.id.rel_danmaku);
        danmakuLayout.setOnClickListener(this);
        avatarView = danmaku.findViewById(com.zq.ms.R.id.iv_avatar);
        officialView = danmaku.findViewById(R.id.iv_guanfang);
        officialView.setVisibility(GONE);
        nicknameView = danmaku.findViewById(com.zq.ms.R.id.tv_nickname);
        wealthLevelView = danmaku.findViewById(R.id.iv_wealth_level);
        nobleLevelView = danmaku.findViewById(R.id.iv_noble_level);
        messageView = danmaku.findViewById(R.id.tv_message);
        addView(danmaku);
    }

    /**
     * Runs on every animation frame. An active recorder hides the default row; otherwise it is
     * shown again for displayable types. The notice layouts are not touched here.
     */
    private void updateVisibility() {
        if (recordView != null && recordView.recorder!=null) {
            danmakuLayout.setVisibility(GONE);
        } else if (isDisplayable()) {
            danmakuLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the started AnimatorSet, or null when the message's type matches none of the three
     * branches.
     */
    public AnimatorSet startAnimation() {
        AnimatorSet animatorSet = null;

        //弹幕-等级-弹幕样式使用
        if(isDisplayable()){
            // Measured before the row is made visible, so the clearance threshold below uses this
            // width for the whole run.
            viewWidth = DeviceInfoUtils.measureWidth(danmakuLayout);
            danmakuLayout.setVisibility(VISIBLE);
            animatorSet = new AnimatorSet();
            // Runs from one screen width right of the start position to one screen width left of
            // it. For the double-width row types this travel does not depend on the text's length.
            ValueAnimator animator = ValueAnimator.ofFloat(ApplicationBase.screenWidth, -ApplicationBase.screenWidth);
            animator.setTarget(danmakuLayout);
            animator.setInterpolator(new LinearInterpolator());
            if (barrageWidth == ApplicationBase.screenWidth * 2){
                animator.setDuration(9000);
            } else {
                animator.setDuration(6000);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateVisibility();
                    Float f = (Float) animation.getAnimatedValue();
                    danmakuLayout.setTranslationX(f);
                    // This is how far the row's left edge has travelled from the right screen
                    // edge. For example, with a 1080px screen, viewWidth 400 and 30dp equal to
                    // 90px, the threshold is 490. The broadcast therefore fires once f drops below
                    // 590.
                    float distance = ApplicationBase.screenWidth - f;
                    int width = viewWidth + DeviceInfoUtils.dpToPx(context,30.0F);
                    canAddDanmakuItem = distance > width;
                    if (canAddDanmakuItem && !broadcastSent) {
                        Intent intent = new Intent(BroadcastActions.liveDanmakuItemAdd);
                        intent.putExtra(DANMAKU_TAG, danmakuTag);
                        ApplicationBase.instance.sendBroadcast(intent);
                        // broadcastSent is only ever set to true in this class, so one view sends
                        // at most one add broadcast over all its animations.
                        broadcastSent = true;
                    }
                }
            });
            animatorSet.play(animator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Dropping the callback means clicks after the run finishes no longer reach
                    // it.
                    callback = null;
                }
            });
            animatorSet.start();
        } else if(chatMessage.getUserExt().barragetype.equals("3")){ //贵族开通
            // This run ends at -viewWidth, so the notice stops just as it is fully past the left
            // edge.
            viewWidth = DeviceInfoUtils.measureWidth(nobleNoticeLayout);
            nobleNoticeLayout.setVisibility(VISIBLE);
            animatorSet = new AnimatorSet();
            ValueAnimator animator = ValueAnimator.ofFloat(ApplicationBase.screenWidth, -viewWidth);
            animator.setTarget(nobleNoticeLayout);
            animator.setInterpolator(new LinearInterpolator());
            if (barrageWidth == ApplicationBase.screenWidth){
                animator.setDuration(6000);
            } else if (barrageWidth == ApplicationBase.screenWidth * 2){
                animator.setDuration(9000);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateVisibility();
                    Float f = (Float) animation.getAnimatedValue();
                    nobleNoticeLayout.setTranslationX(f);
                    // Uses the laid-out width on each frame rather than the measured viewWidth,
                    // with the same 30dp margin as the default branch.
                    canAddDanmakuItem = ApplicationBase.screenWidth - f > DeviceInfoUtils.dpToPx(context,30.0F) +nobleNoticeLayout.getWidth();
                    if (canAddDanmakuItem && !broadcastSent) {
                        Intent intent = new Intent(BroadcastActions.liveDanmakuItemAdd);
                        intent.putExtra(DANMAKU_TAG, danmakuTag);
                        ApplicationBase.instance.sendBroadcast(intent);
                        broadcastSent = true;
                    }
                }
            });
            animatorSet.play(animator);
            animatorSet.addListener(new AnimatorListenerAdapter() {//生命周期的监听
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    callback = null;
                }
            });
            animatorSet.start();
        } else if(chatMessage.getUserExt().barragetype.equals("4")){ //推荐热门
            // Same scheme as the type "3" branch, applied to the recommend-hot layout.
            viewWidth = DeviceInfoUtils.measureWidth(hotNoticeLayout);
            hotNoticeLayout.setVisibility(VISIBLE);
            animatorSet = new AnimatorSet();
            ValueAnimator animator = ValueAnimator.ofFloat(ApplicationBase.screenWidth, -viewWidth);
            animator.setTarget(hotNoticeLayout);
            animator.setInterpolator(new LinearInterpolator());
            if (barrageWidth == ApplicationBase.screenWidth){
                animator.setDuration(6000);
            } else if (barrageWidth == ApplicationBase.screenWidth * 2){
                animator.setDuration(9000);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateVisibility();
                    Float f = (Float) animation.getAnimatedValue();
                    hotNoticeLayout.setTranslationX(f);
                    canAddDanmakuItem = ApplicationBase.screenWidth - f > DeviceInfoUtils.dpToPx(context,30.0F) + hotNoticeLayout.getWidth();
                    if (canAddDanmakuItem && !broadcastSent) {
                        Intent intent = new Intent(BroadcastActions.liveDanmakuItemAdd);
                        intent.putExtra(DANMAKU_TAG, danmakuTag);
                        ApplicationBase.instance.sendBroadcast(intent);
                        broadcastSent = true;
                    }

                }
            });
            animatorSet.play(animator);
            animatorSet.addListener(new AnimatorListenerAdapter() {//生命周期的监听
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    callback = null;
                }
            });
            animatorSet.start();
        }
        return animatorSet;

    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Colors the first occurrence of anchorNick. It then colors the first occurrence of usernick
     * and makes it clickable, so that span opens the sender's profile. For example, "恭喜 Tom 成为…"
     * puts both spans on characters 3 to 6.
     */
    private void setNoticeText(final ChatMessage chatMessage, String usernick, final String anchorNick, TextView tv_info, String text){
        SpannableStringBuilder style=new SpannableStringBuilder(text);
        if (!TextUtils.isEmpty(anchorNick)){
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#feffae")),text.indexOf(anchorNick),text.indexOf(anchorNick)+anchorNick.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(usernick)) {
            int start = text.indexOf(usernick);
            int end = text.indexOf(usernick) + usernick.length();
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#feffae")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // Opens the profile only when the message carries a non-empty user id.
                            if (chatMessage.getUserExt() != null && !TextUtils.isEmpty(chatMessage.getUserExt().getUserid())) {
                                UserProfileNavigator.openUserProfile(widget.getContext(), chatMessage.getUserExt().getUserid());
                            }
                        }

                        // Left empty so the link keeps the ForegroundColorSpan color and gets no
                        // underline.
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                        }

                    },
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }


        tv_info.setText(style);
        // Without LinkMovementMethod, taps would never reach the ClickableSpan.
        tv_info.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reflects the most recent animation frame, or the last setter call if no frame has run since.
     */
    public boolean getCanAddDanmakuItem() {
        return canAddDanmakuItem;
    }

    /**
     * 根据贵族等级获取开通公告背景
     */
    public static int getNobleIconRes(String texthint) {
        // Maps noble level "1" to "7" to an opening-notice background drawable; any other level
        // returns 0.
        int resid = 0;
        switch (texthint) {
            case "1":
                resid = R.drawable.cr_open_knight;
                break;
            case "2":
                resid = R.drawable.cr_open_viscount;
                break;
            case "3":
                resid = R.drawable.cr_open_count;
                break;
            case "4":
                resid = R.drawable.cr_open_marquis;
                break;
            case "5":
                resid = R.drawable.cr_open_duke;
                break;
            case "6":
                resid = R.drawable.cr_open_king;
                break;
            case "7":
                resid = R.drawable.cr_open_emperor;
                break;
            default:
                break;

        }

        return resid;
    }
}
