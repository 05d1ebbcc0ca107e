/*
 * Builds the rows of a chat conversation list from a shared LinkedList of ChatMessage, choosing a
 * layout by the message's commType and, for text, image, sound and call rows, by whether it was
 * sent or received. getView inflates a fresh row on each call and binds the avatar, the send
 * status, a time header shown only after a five-minute gap, and the content for that message type.
 * Image rows set a message's state to 1 or 4 as loading ends, and voice rows move it from 0 to 11
 * and then to 5 or 4 as the download ends; each change is stored through the per-user
 * ChatMessageDao and followed by notifyDataSetChanged so the list rebuilds. Voice playback is
 * tracked by playingPosition together with the activity's isPlayingVoice flag and each message's
 * play flag, and gestures go out as numeric events to the EventCallback given to
 * setActionListener. onDestroy should be called when the screen ends so the face helper started in
 * the constructor stops.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.utils.DisplayUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.ChatImagePagerActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.CpRankMessage;
import com.obdario.chat.message.OfficialServiceHelper;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppTools;
import com.obdario.control.util.OrderedHashMap;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * Suppresses the lint warning about SimpleDateFormat built without an explicit locale, which the
 * two pattern fields and the voice-row formatter are.
 */
@SuppressLint("SimpleDateFormat")
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar counts Sunday as 1, so Sunday maps to
     * index 0 and Saturday (7) to index 6.
     */
    public static String[] WEEK_DAY_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    public static final int DAYS_IN_WEEK = 7;

    private LayoutInflater inflater;
    /**
     * Held by reference from the constructor, so the adapter sees the activity's own list;
     * positions used by the click handlers are indexes into it, and changes show only after
     * notifyDataSetChanged.
     */
    private LinkedList<ChatMessage> messages;
    private ChatActivity activity;
    /**
     * Renders message text with face images for text, call and activity rows; its thread is
     * started in the constructor and stopped in onDestroy.
     */
    private FaceGifHelper faceGifHelper;
    /**
     * Created lazily by getDefaultFaceUtil and then shared by every row that renders faces.
     */
    private FaceUtil.FaceImageGetter defaultFaceUtil;
    /**
     * Created lazily by getGifFaceUtil and shared the same way as defaultFaceUtil.
     */
    private FaceUtil.FaceImageGetter gifFaceUtil;

    /**
     * Time of day, for example 14:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Month and day, for example 03-09.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    /**
     * Must be set through setActionListener before the user long-presses an image, call or text
     * row, since those handlers call it directly; the voice handlers check it for null first.
     */
    EventCallback actionListener = null;

    /**
     * Index of the voice row last chosen for playback, -1 until one is chosen; createSoundItem
     * compares it with each row's position to decide which row animates.
     */
    private int playingPosition = -1;

    private String friendId = "";
    /**
     * Looked up from FriendDataManager for friendId; when null, received rows get no avatar loaded
     * until setUserInfo supplies one.
     */
    private UserInfo userInfo = null;

    /**
     * Rounded options for avatars, built in the constructor; they show the default header drawable
     * while loading and on failure.
     */
    private DisplayImageOptions headerOptions = null;
    private DisplayImageOptions imageOptions = null;

    /**
     * Bound to the looper of the thread that builds the adapter; used only to delay the start of
     * the voice animation.
     */
    private Handler handler = new Handler();

    public ChatMessageAdapter(ChatActivity activity, LinkedList<ChatMessage> messages, String friendId) {
        this.activity = activity;
        this.messages = messages;
        // The face helper is configured with GIFs off and its tag colour before its thread is
        // started.
        faceGifHelper = new FaceGifHelper(activity);
        faceGifHelper.setGifEnabled(false);
        faceGifHelper.setTagMode(R.color.common_app_color);
        faceGifHelper.startThread();
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        new OrderedHashMap<>(1);
        this.friendId = friendId;
        FriendDataManager friendDataManager = new FriendDataManager();
        // Fetched once here; a later change to the friend's profile is seen only through
        // setUserInfo.
        userInfo = friendDataManager.getUserInfo(friendId);
        // EXACTLY scaling with memory and disc caching; used by the activity rows' image cards.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        headerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(activity, 4.0F)))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (messages != null)
            return messages.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int paramInt) {
        if (messages != null) {
            // LinkedList.get walks the list, so the cost grows with the index; an index outside 0
            // to size-1 throws.
            return messages.get(paramInt);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when messages are inserted above a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The recycled convertView passed in is never reused: each create method inflates a new
        // row, so nothing from an earlier row carries over, at the cost of one inflation per call.
        final ChatMessage message = messages.get(position);

        // Dispatch by commType: 0 text, 1 image, 2 sound, 3 call, 4 hint, 12 activity; any other
        // value is checked for a CP-rank payload and otherwise falls back to a text row.
        if (message.getCommType() == 0) {
            convertView = createTextItem(position, message);
        } else if (message.getCommType() == 1) {
            convertView = createImageItem(position, message);
        } else if (message.getCommType() == 2) {
            convertView = createSoundItem(position, message);
        } else if (message.getCommType() == 3) {
            convertView = createCallItem(position, message);
        } else if (message.getCommType() == 4) {
            convertView = createHintItem(position, message);
        } else if (message.getCommType() == 12) {
            convertView = createActivityItem(position, message);
        } else if (MessageTypeUtils.isCpRankMessage(message)) {
            convertView = createCpRankItem(position, message);
        } else {
            convertView = createTextItem(position, message);
        }

        return convertView;
    }

    /**
     * Builds the CP-rank card from the CpRankMessage in the message's user extension, which must
     * be non-null here; unlike the other rows it binds no avatar or status.
     */
    private View createCpRankItem(int position, ChatMessage message) {
        View convertView;
        convertView = inflater.inflate(R.layout.chat_message_item_cp_rank, null, false);

        View parentView = convertView.findViewById(R.id.rl_parent);
        View cardView = convertView.findViewById(R.id.rl_card);
        ImageView leftIconView = convertView.findViewById(R.id.iv_left);
        ImageView rightIconView = convertView.findViewById(R.id.iv_right);
        TextView leftTitle = convertView.findViewById(R.id.tv_left_title);
        TextView leftValue = convertView.findViewById(R.id.tv_left_value);
        TextView rightTitle = convertView.findViewById(R.id.tv_right_title);
        TextView rightValue = convertView.findViewById(R.id.tv_right_value);
        TextView rightTips = convertView.findViewById(R.id.tv_right_tips);
        TextView dateView = convertView.findViewById(R.id.tv_date);

        // Both right-hand views start hidden; the branch below makes exactly one of them visible.
        rightValue.setVisibility(View.GONE);
        rightTips.setVisibility(View.GONE);

        final CpRankMessage data = message.getUserExt().getCp_rank();

        ImageLoadHelper.getInstance().displayWithPlaceholder(leftIconView.getContext(),
                data.getMy_avatar(), leftIconView, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(rightIconView.getContext(),
                data.getTo_avatar(), rightIconView, 0);
        leftTitle.setText(data.getLeft_title());
        leftValue.setText(data.getLeft_value());
        rightTitle.setText(data.getRight_title());
        // A non-empty close_value replaces the right value with a tappable tip that opens
        // close_tag; an empty one shows right_value instead.
        if (TextUtil.isNotEmpty(data.getClose_value())) {
            rightTips.setVisibility(View.VISIBLE);
            rightValue.setVisibility(View.GONE);
            rightTips.setText(data.getClose_value());
            rightTips.setOnClickListener(v -> NavigationHelper.handleUrl(data.getClose_tag(),
                    v.getContext()));
        } else {
            rightTips.setVisibility(View.GONE);
            rightValue.setVisibility(View.VISIBLE);
            rightValue.setText(data.getRight_value());
        }

        // The whole card opens click_tag through NavigationHelper.handleUrl.
        cardView.setOnClickListener(v -> NavigationHelper.handleUrl(data.getClick_tag(),
                v.getContext()));
        // The date is shown on every CP-rank row, without the five-minute check the other rows
        // use.
        dateView.setText(formatMessageTime(message.getCreateTime()));

        // Only the last row gets 20dp of bottom padding, keeping the final card clear of the
        // list's bottom edge; both branches set left and right padding to 0 and keep the layout's
        // top padding.
        if (position == getCount() - 1) {
            parentView.setPadding(0, parentView.getPaddingTop(), 0,
                    DisplayUtils.dp2px(ApplicationBase.instance, 20));
        } else {
            parentView.setPadding(0, parentView.getPaddingTop(), 0, 0);
        }

        return convertView;
    }

    private View createHintItem(int position, ChatMessage message) {
        // Hint rows show only the message body, with no avatar, date or status.
        View convertView = inflater.inflate(R.layout.chat_message_item_hint, null, false);

        TextView hintView = convertView.findViewById(R.id.tv_message_hint);
        hintView.setText(message.getBody());

        return convertView;
    }

    /**
     * Takes the picture from one of three sources in order: a non-empty local file, then the body
     * resolved by ApiRequests.getMessageUrl, else a placeholder with the load-state views; each
     * path sizes pictureRelative to the scaled bitmap and picks the bubble background by send
     * type.
     */
    private View createImageItem(int position, final ChatMessage message) {
        View convertView;
        TextView dateView;
        TextView statusView;

        // Only "receiver" gets the left layout; every other send type uses the right one.
        if ("receiver".equals(message.getMsgSendType())) {
            convertView = inflater.inflate(R.layout.chat_message_item_image_left, null, false);
        } else {
            convertView = inflater.inflate(R.layout.chat_message_item_image_right, null, false);
        }
        dateView = (TextView) convertView.findViewById(R.id.tv_date);
        statusView = (TextView) convertView.findViewById(R.id.tv_status);
        ImageView headerView = (ImageView) convertView.findViewById(R.id.iv_header);

        final ImageView progressBar = (ImageView) convertView
                .findViewById(R.id.iv_progress_icon);

        final ImageView pictureView = (ImageView) convertView
                .findViewById(R.id.iv_picture);
        final LinearLayout pictureLayout = (LinearLayout) convertView
                .findViewById(R.id.ll_picture_layout);
        final RelativeLayout pictureRelative = (RelativeLayout) convertView
                .findViewById(R.id.rl_picture_layout);
        final ImageView loadStateView = (ImageView) convertView
                .findViewById(R.id.iv_picture_load_state);
        final TextView loadDescView = (TextView) convertView
                .findViewById(R.id.tv_load_desc);

        //显示头像
        bindAvatar(message, headerView);
        updateStatusView(message, statusView);

        // The date header appears only when the message has a positive time and isShowTime reports
        // a gap of at least five minutes to the previous row, or this is row 0.
        if (message.getCreateTime() > 0 && isShowTime(position, position - 1)) {
            dateView.setText(formatMessageTime(message.getCreateTime()));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }


        // A stored local file wins over the remote body, so a picture already on disk is shown
        // without a network load.
        if (message.getLocalFileName() != null && !"".equals(message.getLocalFileName())) {
            String localPath = message.getLocalFileName();
            if (localPath != null) {
                // The tag records which source this view shows; the remote branch compares its own
                // tag on completion.
                pictureView.setTag(localPath);

                // decodeFile returns null when the file is missing or unreadable; the loading
                // placeholder is drawn instead.
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                if (bitmap == null) {
                    bitmap = ImageUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.ms_air_bubbles_loading_bg));
                }

                // Height is clamped to 80 to 120dp before scaling. At a density where these are
                // 160 and 240px, a 100px-tall bitmap is scaled to 160px, a 600px one to 240px, and
                // a 200px one stays at 200px.
                int bitmapHeight = bitmap.getHeight();
                int maxImageHeight = DensityUtils.dip2px(activity, 120.0F);
                int minImageHeight = DensityUtils.dip2px(activity, 80.0F);
                if (bitmapHeight < minImageHeight) {
                    bitmapHeight = minImageHeight;
                }
                if (bitmapHeight > maxImageHeight) {
                    bitmapHeight = maxImageHeight;
                }
                bitmap = ImageUtils.scaleToHeight(bitmap, bitmapHeight);

                // The frame takes the scaled bitmap's exact size, so the bubble wraps the picture.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());

                // A 5dp gap on the avatar side: sent pictures get a right margin, the rest a left
                // margin.
                int leftMargin = DensityUtils.dip2px(activity, 5.0F);
                if ("send".equals(message.getMsgSendType())) {
                    layoutParams.setMargins(0, 0, leftMargin, 0);
                    pictureLayout
                            .setBackgroundResource(R.drawable.chating_picture_right_ok_css);
                } else {
                    layoutParams.setMargins(leftMargin, 0, 0, 0);
                    pictureLayout
                            .setBackgroundResource(R.drawable.chating_picture_left_css);
                }
                pictureRelative.setLayoutParams(layoutParams);
                pictureView.setImageBitmap(bitmap);

                loadStateView.setVisibility(View.GONE);
                loadDescView.setVisibility(View.GONE);
            }
        } else if (!StringUtils2.isEmptyValue(message.getBody())) {
            // The raw body, not the resolved URL, is the tag, and onLoadingComplete compares
            // against the same raw body.
            final String tagUrl = message.getBody();
            pictureView.setTag(tagUrl);
            ImageLoader imageLoader = ImageLoader.getInstance();
            String url = ApiRequests.getMessageUrl(message.getBody());

            // Built for each row; unlike imageOptions it sets no scale type, and sizing happens in
            // onLoadingComplete instead.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
            ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // The guard makes failure handling run once per message: without it each
                    // notifyDataSetChanged would rebuild the row, load again, fail again and
                    // notify again. State 4 also makes updateStatusView show the failure icon on
                    // sent pictures.
                    if (message.getState() == 4) {
                        return;
                    }
                    message.setState(4);
                    getMessageDao().updateState(
                            message.getMsgID(), 4);
                    notifyDataSetChanged();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The view may be showing another message by the time the load ends, so the
                    // bitmap is applied only while the tag still holds this message's body.
                    String currentUrl = (String) view.getTag();
                    if (tagUrl.equals(currentUrl)) {
                        // Same 80 to 120dp clamp and margins as the local-file branch, applied to
                        // the downloaded bitmap.
                        int bitmapHeight = bitmap.getHeight();
                        int maxImageHeight = DensityUtils.dip2px(activity, 120.0F);
                        int minImageHeight = DensityUtils.dip2px(activity, 80.0F);
                        if (bitmapHeight < minImageHeight) {
                            bitmapHeight = minImageHeight;
                        }
                        if (bitmapHeight > maxImageHeight) {
                            bitmapHeight = maxImageHeight;
                        }
                        bitmap = ImageUtils.scaleToHeight(bitmap, bitmapHeight);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                        int leftMargin = DensityUtils.dip2px(activity, 5.0F);
                        if ("send".equals(message.getMsgSendType())) {
                            layoutParams.setMargins(0, 0, leftMargin, 0);
                            pictureLayout.setBackgroundResource(R.drawable.chating_picture_right_ok_css);
                        } else {
                            layoutParams.setMargins(leftMargin, 0, 0, 0);
                            pictureLayout.setBackgroundResource(R.drawable.chating_picture_left_css);
                        }
                        pictureRelative.setLayoutParams(layoutParams);
                        pictureView.setImageBitmap(bitmap);
                    }
                    // Runs even when the tag no longer matches, so the message is still marked
                    // state 1 and stored, once. notifyDataSetChanged then inflates a new row, which
                    // loads the image again through the memory cache.
                    if (message.getState() == 1) {
                        return;
                    }
                    message.setState(1);
                    getMessageDao().updateState(message.getMsgID(), 1);
                    notifyDataSetChanged();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            };
            ImageLoadingProgressListener imageLoadingProgressListener = new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int i, int i1) {

                }
            };
            // Loads asynchronously: the row is returned at once, and the listener above does the
            // sizing and state updates later.
            imageLoader.displayImage(url, pictureView, options, imageLoadingListener, imageLoadingProgressListener);
        } else {
            // With neither a local file nor a body, the loading bubble is scaled to 80dp and the
            // load-state icon and text are shown; when the state is not 0 the block below hides
            // them again.
            Bitmap bitmap = ImageUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.ms_air_bubbles_loading_bg));
            loadStateView.setVisibility(View.VISIBLE);
            loadDescView.setVisibility(View.VISIBLE);
            int maxImageHeight = DensityUtils.dip2px(activity, 80.0F);
            bitmap = ImageUtils.scaleToHeight(bitmap, maxImageHeight);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            int leftMargin = DensityUtils.dip2px(activity, 5.0F);
            if ("send".equals(message.getMsgSendType())) {
                layoutParams.setMargins(0, 0, leftMargin, 0);
                pictureLayout.setBackgroundResource(R.drawable.chating_picture_right_ok_css);
            } else {
                layoutParams.setMargins(leftMargin, 0, 0, 0);
                pictureLayout.setBackgroundResource(R.drawable.chating_picture_left_css);
            }
            pictureRelative.setLayoutParams(layoutParams);
            pictureView.setImageBitmap(bitmap);
        }

        // State 0 shows a spinning progress icon; any other state hides it together with the
        // load-state views, including those just shown by the placeholder branch.
        if (message.getState() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            AppTools.startViewAnimation(activity, progressBar,
                    R.anim.chating_send_proess_rotate);
        } else {
            progressBar.setVisibility(View.GONE);
            loadStateView.setVisibility(View.GONE);
            loadDescView.setVisibility(View.GONE);
        }

        // Long press sends event 15 with the row position; returning false reports the long click
        // as not consumed.
        pictureLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                actionListener.onEvent(15, position);
                return false;
            }
        });

        // Tap opens ChatImagePagerActivity with this conversation's friendId and the message's
        // msgID as extras.
        pictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChatImagePagerActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("msgID", message.getMsgID());
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Builds a voice row: bubble width from the duration, avatar, status, date header, send
     * spinner, unread dot and play animation, and starts a download when a clip in state 0 has a
     * body.
     */
    private View createSoundItem(final int position, final ChatMessage message) {
        View convertView;
        TextView dateView;
        TextView statusView;
        TextView statusTimeView;

        if ("receiver".equals(message.getMsgSendType())) {
            convertView = inflater.inflate(R.layout.chat_message_item_sound_left, null, false);
        } else {
            convertView = inflater.inflate(R.layout.chat_message_item_sound_right, null, false);
        }
        final ImageView ivSoundIcon = (ImageView) convertView
                .findViewById(R.id.iv_sound_icon);
        final ImageView animProgress = (ImageView) convertView
                .findViewById(R.id.iv_progressbar);
        final ImageView progressBar = (ImageView) convertView
                .findViewById(R.id.iv_progress_icon);
        statusTimeView = (TextView) convertView.findViewById(R.id.tv_status_time);
        final ImageView voiceUnreadView = (ImageView) convertView.findViewById(R.id.iv_sound_unread);
        final LinearLayout llSoundLayout = (LinearLayout) convertView.findViewById(R.id.ll_sound_layout);
        final TextView voiceLenth = (TextView) convertView.findViewById(R.id.tv_sound_text);

        //获取语音时长
        long length = message.getFileLength();
        // getFileLength is read as milliseconds and cut to whole seconds: 3500 gives 3 and the
        // text 3'. Below 1000 the text is 0' and the bubble keeps its inflated width.
        if (length > 0) {
            try {
                long duration = Long.valueOf(message.getFileLength()) / 1000;
                voiceLenth.setText(duration + "'");

                if ("send".equals(message.getMsgSendType())) {
                    if (duration > 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSoundLayout.getLayoutParams();
                        // Width is 60dp plus ScreenUtil.getVoiceLengthWidth(duration); both
                        // directions use the same formula, and any other send type keeps the
                        // layout width.
                        layoutParams.width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, activity.getResources().getDisplayMetrics()) + ScreenUtil.getVoiceLengthWidth(duration));
                        llSoundLayout.setLayoutParams(layoutParams);
                    }
                } else if ("receiver".equals(message.getMsgSendType())) {
                    if (duration > 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSoundLayout.getLayoutParams();
                        layoutParams.width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, activity.getResources().getDisplayMetrics()) + ScreenUtil.getVoiceLengthWidth(duration));
                        llSoundLayout.setLayoutParams(layoutParams);
                    }
                }
            } catch (Exception e) {
            }
        }

        ImageView headerView = (ImageView) convertView.findViewById(R.id.iv_header);
        statusView = (TextView) convertView.findViewById(R.id.tv_status);
        //显示头像
        bindAvatar(message, headerView);
        updateStatusView(message, statusView);
        dateView = (TextView) convertView.findViewById(R.id.tv_date);
        if (message.getCreateTime() > 0 && isShowTime(position, position - 1)) {
            dateView.setText(formatMessageTime(message.getCreateTime()));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        // HH:mm time of the message, left empty when createTime is not positive; only the receiver
        // branch below uses it.
        String timeString = "";
        try {
            if (message.getCreateTime() > 0) {
                Date date = new Date(Long.valueOf(message.getCreateTime()));
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                timeString = sdf.format(date);
            }
        } catch (NumberFormatException e) {
            // Can't parse date ignore...
            e.printStackTrace();
        }
        
        /*
         * 语音播放状态控制
         */
        if (message.getState() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            AppTools.startViewAnimation(activity, progressBar,
                    R.anim.chating_send_proess_rotate);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Sent clips never show the unread dot; received clips show it only in state 5, which
        // VoiceSendTask sets after a successful download.
        if ("send".equals(message.getMsgSendType())) {
            voiceUnreadView.setVisibility(View.GONE);
        } else if ("receiver".equals(message.getMsgSendType())) {
            statusTimeView.setText(timeString);

            statusTimeView.setVisibility(View.GONE);
            if (message.getState() == 5) {
                voiceUnreadView.setVisibility(View.VISIBLE);
            } else {
                voiceUnreadView.setVisibility(View.GONE);
            }

        }
        // A row animates only when all three agree: the message's play flag, the activity's
        // isPlayingVoice, and playingPosition equal to this row; sent and received clips use
        // different animation drawables.
        if (message.isPlayFlag() && activity.isPlayingVoice
                && position == playingPosition) {
            animProgress.setVisibility(View.VISIBLE);
            ivSoundIcon.setVisibility(View.GONE);
            if ("send".equals(message.getMsgSendType())) {
                AnimationDrawable sendAnimationDrawable = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.im_sound_play);
                animProgress.setBackgroundDrawable(sendAnimationDrawable);
            } else {
                AnimationDrawable receiverAnimationDrawable = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.im_sound_in);
                animProgress.setBackgroundDrawable(receiverAnimationDrawable);
            }

            if (handler != null) {
                // The start is delayed 200ms, after getView has returned the row to the list; the
                // type check skips a view whose background has been cleared in the meantime.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (animProgress != null) {
                            if (animProgress.getBackground() instanceof AnimationDrawable) {
                                animProgress.setFocusable(true);
                                ((AnimationDrawable) animProgress.getBackground()).start();
                            }
                        }
                    }
                }, 200);
            }
        } else {
            // Rows that are not playing show the static icon; stopping and clearing the animation
            // is posted to run after this bind.
            ivSoundIcon.setVisibility(View.VISIBLE);
            animProgress.setVisibility(View.GONE);
            final AnimationDrawable animation = (AnimationDrawable) animProgress
                    .getBackground();
            animProgress.post(new Runnable() {
                @Override
                public void run() {
                    if (animation != null) {
                        animation.stop();
                    }
                    if (animProgress != null) {
                        animProgress.setImageDrawable(null);
                        animProgress.setBackgroundDrawable(null);
                    }
                }
            });
        }

        // A body with state 0 starts a download. The state moves to 11 and is stored before the
        // task starts, so a later getView for the same message does not start a second download.
        if (!StringUtils2.isEmptyValue(message.getBody()) && message.getState() == 0) {
            message.setState(11); //此状态标识语音正在下载
            getMessageDao().updateState(
                    message.getMsgID(), 11);
            new VoiceSendTask().execute(message);
        }
        /*
         * 语音点击控制
         */
        llSoundLayout.setTag(position);
        // When nothing plays, event 16 is sent if the state is neither 4 nor 0, or if the clip was
        // sent (the && binds tighter than the ||). While a clip plays, tapping another row sends
        // 16 and moves playingPosition; tapping the playing row clears its play flag, sends 17 and
        // stops AudioPlayerManager.
        llSoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activity.isPlayingVoice) {
                    if (message.getState() != 4 &&
                            message.getState() != 0 ||
                            "send".equals(message.getMsgSendType())) {
                        if (actionListener != null) {
                            actionListener.onEvent(16, position);
                        }
                        // playingPosition is updated even when no listener is attached.
                        playingPosition = position;
                    }
                } else {
                    if (playingPosition != position) {
                        if (actionListener != null) {
                            actionListener.onEvent(16, position);
                        }
                        playingPosition = position;
                    } else {
                        // messages.get throws for an out-of-range index rather than returning
                        // null, so playingPosition must still be inside the list here.
                        if (messages != null && messages.get(playingPosition) != null) {
                            messages.get(playingPosition).setPlayFlag(false);
                        }
                        if (actionListener != null) {
                            actionListener.onEvent(17, position);
                        }
                        AudioPlayerManager.getInstance().stop();
                    }
                }
            }
        });

        llSoundLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (actionListener != null) {
                    actionListener.onEvent(15, position);
                }
                return false;
            }
        });

        convertView.setTag(position);
        convertView.setOnLongClickListener(itemLongClickListener);

        return convertView;
    }

    /**
     * Call rows show an outgoing-call label for "send" and an incoming-call label otherwise; a
     * non-empty body then goes to faceGifHelper for the same TextView, without the emoji tag
     * conversion used by text rows, and no status view is bound.
     */
    private View createCallItem(final int position, final ChatMessage message) {
        View convertView;
        TextView dateView;

        if ("receiver".equals(message.getMsgSendType())) {
            convertView = inflater.inflate(R.layout.chat_message_item_call_left, null, false);
        } else {
            convertView = inflater.inflate(R.layout.chat_message_item_call_right, null, false);
        }
        dateView = (TextView) convertView.findViewById(R.id.tv_date);
        ImageView headerView = (ImageView) convertView.findViewById(R.id.iv_header);
        final TextView messageBodyView = (TextView) convertView
                .findViewById(R.id.tv_message_body);

        //显示头像
        bindAvatar(message, headerView);
        if ("send".equals(message.getMsgSendType())) {
            messageBodyView.setText("去电");
        } else {
            messageBodyView.setText("来电");
        }
        if (message.getCreateTime() > 0 && isShowTime(position, position - 1)) {
            dateView.setText(formatMessageTime(message.getCreateTime()));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmptyValue(message.getBody())) {
            faceGifHelper.loadAndDisplayGif(message.getMsgID(),
                    messageBodyView,
                    message.getBody(),
                    getDefaultFaceUtil(FaceUtil.FaceType.DefaultFace),
                    getGifFaceUtil(FaceUtil.FaceType.DefaultGifFace),
                    true);
            messageBodyView
                    .setMovementMethod(LinkMovementMethod.getInstance());
        }

        messageBodyView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                actionListener.onEvent(15, position);
                return false;
            }
        });
        return convertView;
    }

    /**
     * Text rows turn the body's tags into emoji with EmojiCategoryUtils before faceGifHelper draws
     * face images, and LinkMovementMethod makes its links tappable; an empty body leaves the
     * layout's text.
     */
    private View createTextItem(final int position, final ChatMessage message) {
        View convertView;
        TextView dateView;
        TextView statusView;

        if ("receiver".equals(message.getMsgSendType())) {
            convertView = inflater.inflate(R.layout.chat_message_item_text_left, null, false);
        } else {
            convertView = inflater.inflate(R.layout.chat_message_item_text_right, null, false);
        }
        dateView = (TextView) convertView.findViewById(R.id.tv_date);
        statusView = (TextView) convertView.findViewById(R.id.tv_status);
        ImageView headerView = (ImageView) convertView.findViewById(R.id.iv_header);
        final TextView messageBodyView = (TextView) convertView
                .findViewById(R.id.tv_message_body);

        //显示头像
        bindAvatar(message, headerView);
        updateStatusView(message, statusView);

        if (message.getCreateTime() > 0 && isShowTime(position, position - 1)) {
            dateView.setText(formatMessageTime(message.getCreateTime()));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmptyValue(message.getBody())) {
            faceGifHelper.loadAndDisplayGif(message.getMsgID(),
                    messageBodyView,
                    EmojiCategoryUtils.convertTagsToEmoji(message.getBody()),
                    getDefaultFaceUtil(FaceUtil.FaceType.DefaultFace),
                    getGifFaceUtil(FaceUtil.FaceType.DefaultGifFace),
                    true);
            messageBodyView
                    .setMovementMethod(LinkMovementMethod.getInstance());
        }

        messageBodyView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                actionListener.onEvent(15, position);
                return false;
            }
        });

        return convertView;
    }

    /**
     * 显示活动消息
     */
    private View createActivityItem(final int position, final ChatMessage message) {
        View convertView;
        convertView = inflater.inflate(R.layout.chat_message_item_activity, null, false);
        FrameLayout activityImageLayout = (CardView) convertView
                .findViewById(R.id.chat_item_activity_image_layout); // 图文
        FrameLayout activityTextLayout = (CardView) convertView
                .findViewById(R.id.chat_item_activity_text_layout); // 文字
        ImageView activityImage = (ImageView) convertView
                .findViewById(R.id.chat_item_activity_image);
        ImageView activityTitleImage = (ImageView) convertView.findViewById(R.id.title_img);
        TextView activityTitle = (TextView) convertView
                .findViewById(R.id.chat_item_activity_title);
        TextView activityTabel = (TextView) convertView
                .findViewById(R.id.chat_item_activity_text_title);
        TextView activityContent = (TextView) convertView
                .findViewById(R.id.chat_item_activity_text_content);
        TextView dateView = (TextView) convertView.findViewById(R.id.tv_date);
        if (message != null) {
            dateView.setText(formatMessageTime(message.getCreateTime()));
            // The body is parsed into an ActivityEntity whose type picks the card: "text" shows
            // the title and description, "teletext" shows an image card whose image and title open
            // the entity's href, and any other type hides both cards and leaves only the date.
            final ActivityEntity entity = new NavigationHelper().parseActivityEntity(
                    message.getBody());
            if (entity.getType().equals("text")) {
                activityImageLayout.setVisibility(View.GONE);
                activityTextLayout.setVisibility(View.VISIBLE);
                activityTabel.setText(entity.getTitle());
                     // The description goes through the same face rendering as text rows, keyed by
                     // msgID.
                     faceGifHelper.loadAndDisplayGif(message.getMsgID(),
                         activityContent,
                         entity.getBody().getDesc(),
                         getDefaultFaceUtil(FaceUtil.FaceType.DefaultFace),
                         getGifFaceUtil(FaceUtil.FaceType.DefaultGifFace),
                         true);
                     activityContent
                         .setMovementMethod(LinkMovementMethod.getInstance());
            } else if (entity.getType().equals("teletext")) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Loaded with imageOptions, so the picture is cached in memory and on disc and
                // scaled EXACTLY.
                imageLoader.displayImage(entity.getBody().getImg(),
                        activityImage, imageOptions);
                activityTitle.setText(entity.getTitle());
                activityImageLayout.setVisibility(View.VISIBLE);
                activityTextLayout.setVisibility(View.GONE);
                activityImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new NavigationHelper();
                        NavigationHelper.handleUrl(entity.getBody().getHref(), activity);
                    }
                });
                activityTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new NavigationHelper();
                        NavigationHelper.handleUrl(entity.getBody().getHref(), activity);
                    }
                });
            } else {
                activityImageLayout.setVisibility(View.GONE);
                activityTextLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Clears the play flag of the row at playingPosition when that index is inside the list, then
     * rebuilds the rows so none passes the animation check; playingPosition itself keeps its
     * value.
     */
    public void clearPlayState() {
        if (playingPosition != -1 && playingPosition < messages.size()) {
            messages.get(playingPosition).setPlayFlag(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新消息状态
     *
     * @param message    消息
     * @param statusView 状态视图  一般为TextView
     */
    private void updateStatusView(ChatMessage message, TextView statusView) {
        // Only sent messages are touched; received rows keep the status view as inflated. State 4
        // shows the failure icon with empty text, and every other case ends with the view GONE.
        if ("send".equals(message.getMsgSendType())) {
            if (message.getState() == 4) {
                statusView.setText("");
                statusView.setBackgroundResource(R.drawable.ms_send_failure_icon);
                statusView.setVisibility(View.VISIBLE);
            } else if (message.getAck() == 1) {
                statusView.setText("已读");
                statusView.setBackgroundResource(R.drawable.bg_read);
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 数据绑定用户头像
     *
     * @param message    消息
     * @param headerView 头像显示视图
     */
    private void bindAvatar(ChatMessage message, ImageView headerView) {
        // Sent rows use the signed-in user from ApplicationBase; when it is null nothing is loaded
        // and no click is set.
        if ("send".equals(message.getMsgSendType())) {
            if (ApplicationBase.getUserInfo() != null) {
                if (!StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getAvatar())) {
                    ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(),
                            headerView,
                            headerOptions);
                }
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileNavigator.startUserInfo(activity, ApplicationBase.getUserInfo().getUserid(), "xms_8000", "", 10007);
                    }
                });
            }
        } else {
            // Received rows use the friend's userInfo; their click opens the friend's profile only
            // when OfficialServiceHelper.canJumpByType allows it for friendId.
            if (userInfo != null) {
                if (!StringUtils2.isEmptyValue(userInfo.getAvatar())) {
                    ImageLoader.getInstance().displayImage(userInfo.getAvatar(),
                            headerView,
                            headerOptions);
                }
            }
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OfficialServiceHelper.canJumpByType(friendId)) {
                        UserProfileNavigator.startUserInfo(activity, friendId, "xms_8000");
                    }
                }
            });
        }
    }


    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            return false;
        }
    };

    /**
     * 根据传入的位置，判断该信息是否显示消息时间
     * 大于5分钟显示时间
     */
    public boolean isShowTime(int currentPostion, int prePostion) {
        // Row 0 always shows its time. Otherwise both times must be positive and the current one
        // at least 300000 ms later: previous at 10:00:00 and current at 10:04:59 gives false,
        // 10:05:00 gives true; a missing time on either side hides the header.
        if (currentPostion == 0) {
            return true;
        }

        // Callers pass currentPostion - 1; getItem would throw for -1, which the row-0 check above
        // rules out.
        ChatMessage currentMessage = (ChatMessage) getItem(currentPostion);
        ChatMessage preMessage = (ChatMessage) getItem(prePostion);

        if (currentMessage != null && preMessage != null) {
            long currentTime = currentMessage.getCreateTime();
            long preTime = preMessage.getCreateTime();

            if (currentTime > 0 && preTime > 0 && currentTime >= (preTime + 5 * 60 * 1000)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the month and day of month of the message with now: same month and the same or a
     * later day gives HH:mm, same month and one day earlier gives the yesterday prefix plus HH:mm,
     * and anything else gives MM-dd. With now on March 15, a message at 09:05 on March 14 gets the
     * prefix and 09:05, and one on February 28 gets 02-28.
     */
    private String formatMessageTime(long timestamp) {
        Date date = new Date(timestamp);
        Date now = new Date(System.currentTimeMillis());

        if (now.getMonth() == date.getMonth() && now.getDate() - date.getDate() <= 0) {
            return timeFormat.format(date);
        } else if (now.getMonth() == date.getMonth() && now.getDate() - date.getDate() == 1) {
            return "昨天" + timeFormat.format(date);
        } else if (now.getMonth() == date.getMonth() && now.getDate() - date.getDate() == 2) {
            return dateFormat.format(date);
        } else {
            return dateFormat.format(date);
        }
    }

    public String getWeekDay(Date date) {
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday): a Wednesday gives 4 and
        // WEEK_DAY_NAMES[3]; any value outside that range returns null.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek >= 1 && dayOfWeek <= 7) {
            return WEEK_DAY_NAMES[dayOfWeek - 1];
        }
        return null;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Only stores the index; rows change after the next notifyDataSetChanged or clearPlayState.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    /**
     * One getter is created lazily and reused by every row; each call resets its face type, and
     * DefaultFace also sets 25x25, so the most recent call's settings apply to every row using it.
     */
    FaceUtil.FaceImageGetter getDefaultFaceUtil(FaceUtil.FaceType faceType) {
        if (defaultFaceUtil == null)
            defaultFaceUtil = new FaceUtil.FaceImageGetter(false);
        defaultFaceUtil.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceUtil.setFaceSize(25, 25);
        }
        return defaultFaceUtil;
    }

    /**
     * Same pattern for the GIF getter, with 27x27 for DefaultGifFace.
     */
    FaceUtil.FaceImageGetter getGifFaceUtil(FaceUtil.FaceType faceType) {
        if (gifFaceUtil == null)
            gifFaceUtil = new FaceUtil.FaceImageGetter(false);
        gifFaceUtil.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceUtil.setFaceSize(27, 27);
        }
        return gifFaceUtil;
    }

    /**
     * Looks up the DAO on each call for the id stored under "userid" in shared preferences, so
     * state writes go to the current user's store.
     */
    private ChatMessageDao getMessageDao() {
        SharePreferenceHelp sp = SharePreferenceHelp
                .getInstance(ApplicationBase.instance);
        String myID = sp.getStringValue("userid");
        return ChatMessageDao.getInstance(myID);
    }

    /**
     * Replaces the friend profile used for received avatars; takes effect on the next getView.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setActionListener(EventCallback callback) {
        this.actionListener = callback;
    }

    /**
     * Calls stopAll and then wakeUp on the face helper whose thread the constructor started; call
     * once when the chat screen is destroyed.
     */
    public void onDestroy() {
        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    /**
     * Downloads a voice clip off the main thread to FileManager.audioDir/<msgID>.amr and records
     * the outcome on the message; onPostExecute then stores it and refreshes the list on the main
     * thread.
     */
    class VoiceSendTask extends AsyncTask<ChatMessage, Integer, ChatMessage> {

        @Override
        protected ChatMessage doInBackground(ChatMessage... params) {
            final ChatMessage message = params[0];
            if (message != null) {
                String url = ApiRequests.getMessageUrl(message.getBody());

                FileDownloader fd = new FileDownloader(url, new DownloadCallbacks.DownloadListener() {

                    @Override
                    public void onFailure(int max) {
                        // The listener only changes the in-memory message; storing waits for
                        // onPostExecute.
                        message.setState(4);
                    }

                    @Override
                    public void onProgress(int rate) {
                        publishProgress(rate);
                    }

                    @Override
                    public void onSuccess(String file) {
                        message.setState(5);
                        message.setLocalFileName(file);
                    }
                }, false);
                fd.setFilePath(FileManager.audioDir + "/" + message.getMsgID() + ".amr");
                fd.download();
            }
            // The same message object is returned so onPostExecute reads the state the callbacks
            // set.
            return message;
        }

        @Override
        protected void onPostExecute(ChatMessage message) {
            if (message != null) {
                // Only states 4 and 5 are written; if neither callback set one, the message stays
                // at 11 in memory and in storage, and getView does not start it again.
                if (message.getState() == 4) {
                    getMessageDao().updateState(message.getMsgID(), 4);
                    notifyDataSetChanged();

                } else if (message.getState() == 5) {
                    // Success stores state 5 and the local path together in one DAO call.
                    getMessageDao().updateStateAndFile(message.getMsgID(), 5, message.getLocalFileName());
                    notifyDataSetChanged();

                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

    }
}
