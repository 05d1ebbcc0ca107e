/*
 * Runs a swipeable deck of nearby-user cards with photo carousels, voice signatures and
 * like/dislike actions. loadNearbyCards builds a NearlistRequest from stored search preferences
 * and starts NearbyListTask. Its result comes back through onSuccess3 with code 1, which merges
 * the page into userList and refreshes CardAdapter, which CardSlidePanel reads. The panel reports
 * show, move, block, remove and vanish through cardSwitchListener, whose handlers call the
 * favorite or unfavorite APIs, load more cards and switch voice playback. Signature audio is
 * downloaded, passed to cardHandler and played by VoiceMessageManager only if the card it belongs
 * to is still showing. userList, currentPosition, loadedCount, requestOffset, voicePlaying and
 * playingPath are shared by all of these paths.
 */
package com.obdario.nearby.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.accost.AccostHelper;
import com.obdario.accost.AccostResultListener;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.AvatarApi;
import com.obdario.api.request.FileDownloader;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageLoaderHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.RxTimer;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.callback.OnItemClickListener;
import com.obdario.callback.ResultListener2;
import com.obdario.callback.TaskStateListener;
import com.obdario.data.ServerInfoParser;
import com.obdario.e0.display.SearchParamCache;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.asynctask.NearbyListTask;
import com.obdario.nearby.asynctask.WeakCallbackAsyncTask;
import com.obdario.nearby.entity.TipsBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.CardTipsData;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.nearby.view.card.CardAdapter;
import com.obdario.nearby.view.card.CardItemView;
import com.obdario.nearby.view.card.CardSlidePanel;
import com.obdario.nearby.view.card.CardTipsView;
import com.obdario.nearby.view.card.vertical.PhotoPagerAdapter;
import com.obdario.nearby.view.card.vertical.SlideControlViewPager;
import com.obdario.nearby.view.card.vertical.VerticalViewPager;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.page.target.PageTarget;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorrerel.tools.SharePreferenceHelp;

import d.k.a.VoiceMessageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/*
缘分
 */
@EventRegister
public class YinYuanFragment extends BaseLazyFragment implements ResultListener2, View.OnClickListener,
        DataCallback, OnItemClickListener {

    /**
     * Inflated only on the first onCreateView and then kept; when the view is asked for again it
     * is detached from its old parent and returned, so views, listeners and the receiver are set
     * up once per fragment instance.
     */
    private View rootView;
    /**
     * Shown by showNetworkUseless when a load finds no network and at most one unseen card is
     * left, or when a list response is empty; tapping it goes through onClick(View) and retries
     * loadNearbyCards.
     */
    private LinearLayout netUselessLayout; // 无网络提示
    /**
     * Parsed from the "tips" field of a list response that had no users; its content, text and tag
     * fill the empty-state notice.
     */
    private TipsBean tipsBean;
    /**
     * dialogButton comes from the "dialog" field of the latest list response and is shown again on
     * every schedulePlayVoice while visible; leftDialog and rightDialog come from "dialog_left"
     * and "dialog_right", are kept until a later response replaces them, and are shown at most
     * once per stored flag.
     */
    private DialogButton dialogButton, leftDialog, rightDialog;
    /**
     * Parsed from "card_tips"; left and right swipe guides are only assigned to users and drawn by
     * bind while this is non-null.
     */
    private CardTipsData cardTipsData;
    /**
     * True from the start of a list request until onSuccess3 handles its code 1 result;
     * loadNearbyCards starts no second request while it is set, and onCardSwitched uses it to
     * choose the radar over the empty view.
     */
    private boolean requesting;
    private CardSlidePanel cardPanel;

    /**
     * Searching animation. It starts when one card or fewer remains, and stops when the first
     * user's first photo finishes or fails to load, or when a response leaves hasMoreData false.
     */
    private RadarView radarView;// 雷达
    private LinearLayout emptyLayout;
    private TextView noticeMsgView, noticeBtnView;
    private ViewGroup noticeBtnLayout;
    private TextView requestButton; //重试按钮
    /**
     * Made visible and bound to the swiped user when the favorite API reports isfavorited == 1.
     */
    private MatchView matchView;
    /**
     * Backing list for cardAdapter, indexed by the same positions the panel reports. It is cleared
     * for a first-page response (requestOffset == 0) or by refreshCardList with isLoadMore true,
     * and otherwise only appended to.
     */
    private List<UserBaseInfo> userList = new ArrayList<>(); // 数据源
    private int cardIndex;
    /**
     * Position of this fragment in the host YinYuan2Activity's ViewPager; scheduleTipsHide runs
     * the carousel timer only while that pager shows this tab.
     */
    private int tabIndex;
    private static final int DEFAULT_TAB = 1;
    private CardAdapter cardAdapter;
    /**
     * Used for the search sex, avatar status and the per-tag request timestamp; requestNearbyUsers
     * treats a null helper as empty values.
     */
    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext); // SharePreference
    /**
     * Single player for every signature clip; trackListener is attached before each play so
     * playback events reach cardHandler.
     */
    private VoiceMessageManager audioPlayer = new VoiceMessageManager();

    /**
     * True between onResume and onPause; autoplay from cardHandler and the work done in
     * onLazyLoadVisible both need it.
     */
    private boolean resumed;
    private String userId = "";
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; it runs voiceRunnable and has it removed when a card vanishes.
     */
    private Handler mainHandler = new Handler();
    /**
     * Sent as the request tag, used as the prefix of the stored request timestamp key, matched
     * against the value of event "nearby_EVENT_CODE_008", and the area filter is only applied when
     * it is "5" or "999".
     */
    private String searchTag = "5";
    /**
     * Tracks lazy-load visibility. refreshCardList does nothing while it is false, and the panel's
     * init listener only loads cards when it is true.
     */
    private boolean visibleToUser = false;
    /**
     * The most recent autoplay task posted by schedulePlayVoice; onCardVanish removes it so a clip
     * queued for the old card does not start.
     */
    private Runnable voiceRunnable;
    /**
     * signsoundUrl and requestPosition are saved by playSignsoundAt so that the code 8601
     * permission result can play the clip, and only when currentPosition still equals
     * requestPosition.
     */
    private String signsoundUrl;
    private String hallId;
    private int requestPosition;
    /**
     * Load-state callback shared with radarView and every PhotoPagerAdapter. A successful or
     * failed load of the first user's first photo stops the radar; onStart may begin autoplay.
     */
    private TaskStateListener voicePlayCallback;
    public static final int TYPE_NEARBY = 2;
    public static final int TYPE_CARD = 2;
    /**
     * Read from the panel once it has initialised; each CardViewHolder sizes its card root to this
     * height minus 25dp when the holder is created.
     */
    private int cardHeight;
    /**
     * When true, the next onCardSwitched skips the favorite, accost, unfavorite and guide handling
     * once and clears the flag.
     */
    boolean skipSwipeAction = false;
    /**
     * Set by loadNearbyCards from the connectivity check; onCardSwitched uses it to show the
     * no-network layout instead of the radar or empty view once the deck runs out.
     */
    private boolean networkUnavailable;
    /**
     * Server "time" value from the last list response, passed into both the favorite and
     * unfavorite URLs.
     */
    private String timeStamp;
    /**
     * Set by playAudioUrl and cleared by stopAudio. Autoplay is skipped while it is set, and
     * tapping the voice area uses it to decide between stop and play.
     */
    private boolean voicePlaying;
    private boolean cardInitialized;
    /**
     * Card view currently on top. onCardShow stores it only for index > 0, and bindView stores it
     * for index 0, so showVoicePlaying, showVoicePaused and the carousel timer always act on one
     * view.
     */
    private View currentCardView;
    /**
     * Maps the local file path of a background signature download to its user so signsoundHandler
     * can give that user the local path; the whole map is cleared once it holds more than 30
     * entries.
     */
    private HashMap<String, UserBaseInfo> pendingSignsoundUsers = new HashMap<>();
    private ServerInfoParser nearbyDataParser = new ServerInfoParser();
    private GsonParser jsonParser = new GsonParser();
    /**
     * Index of the card that received a left-swipe guide after it had already been bound;
     * onCardShow rebinds that card to draw the guide and resets this to -1.
     */
    private int pendingClickPosition = -1;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    /**
     * The infinite wiggle started for an auto right-swipe guide and the card it moves;
     * cancelCardAnimation uses both to stop it and put the card back at zero translation and
     * rotation.
     */
    private AnimatorSet cardAnimatorSet = null;
    private CardItemView animatingCard = null;
    /**
     * Set when a card click opens a profile so the following onStop keeps the voice playing; every
     * onStop clears it.
     */
    private boolean skipNextStop;
    /**
     * Sent as card_only, "1" when true and "0" otherwise.
     */
    private boolean cardOnly = false;
    public static final int REQUEST_CODE_CARD = 0x006f;
    /**
     * Index in userList of the card on top; it drives autoplay, the guide checks and the position
     * check for 8601 results.
     */
    private int currentPosition = 0;
    /**
     * Main-thread handler for playback. what 25 comes from trackListener and resets the icon
     * before stopping audio; what 2023 carries a local audio path in obj that is ready to play.
     */
    private Handler cardHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25:
                    showVoicePaused();
                    stopAudio();
                    break;
                case 2023: {
                    // Plays nothing once the user has left this tab, paused the screen or the list
                    // no longer holds currentPosition.
                    if (currentPosition >= 0 && userList.size() > currentPosition &&
                            visibleToUser && resumed) {//验证所显示的UI和当前所在的位置是否一致
                        try {
                            String path = (String) msg.obj;
                            UserBaseInfo userBaseInfo = userList.get(currentPosition);
                            // Replacing the user's signsound with the local path makes the next
                            // play of this card take the non-http branch of downloadAndPlay and
                            // skip the download.
                            if (userBaseInfo != null && !StringUtils2.isEmptyValue(path) && path.equals(playingPath)) {
                                userBaseInfo.setSignsound(path);
                            }
                            // playingPath is cleared in onCardShow and reset by each
                            // downloadAndPlay, so a download that finishes after the card changed
                            // no longer matches and is not played; nothing plays over the empty
                            // state either.
                            if (!StringUtils2.isEmptyValue(path) && !StringUtils2.isEmptyValue(playingPath) &&
                                    path.equals(playingPath) && emptyLayout.getVisibility() != View.VISIBLE) {
                                // A card that is showing a guide overlay gets its path stored but
                                // does not autoplay.
                                if (userBaseInfo != null && com.obdario.common.util.StringUtils2.isNotEmpty(userBaseInfo.getCard_tips_model())) {
                                    return;
                                }
                                playAudioUrl(path);
                                showVoicePlaying();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Receives the results of preloadSignsound downloads. The finished path is looked up in
     * pendingSignsoundUsers and written into that user, so a later play can use the local file
     * without starting playback now.
     */
    private Handler signsoundHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2023: {
                    String path = (String) msg.obj;
                    UserBaseInfo user = pendingSignsoundUsers.get(path);
                    if (user != null && !TextUtils.isEmpty(path)) {
                        AppLogs.logWarning("path===" + path);
                        user.setSignsound(path);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Stores "playUserVoice" as true and always returns true; onCreateView calls it once, so each
     * fresh view enables autoplay again even if an earlier pause tap or server dialog had turned
     * it off.
     */
    private boolean enablePlayUserVoice() {
        SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
        preferenceHelp.setBooleanValue("playUserVoice", true);
        return true;
    }
    /**
     * Only playback events are handled; the record and timer callbacks are empty.
     */
    private VoiceMessageManager.VoiceEventListener trackListener = new VoiceMessageManager.VoiceEventListener() {

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread a1, long arg1, float arg2) {

        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread b1, long arg1, float arg2) {

        }

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread b1, int arg1) {
            // Event codes -1 and 2 post what 25 so cardHandler, on its own thread, resets the
            // current card's icon and stops the player.
            switch (arg1) {
                case -1:
                case 2:
                    Message msg = new Message();
                    msg.what = 25;
                    msg.arg1 = arg1;
                    if (cardHandler != null) {
                        cardHandler.sendMessage(msg);
                    }
                    break;
                case 1:
                    Message msg1 = new Message();
                    msg1.what = 26;
                    cardHandler.sendMessage(msg1);
                    break;
                default:
            }
        }

        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread a1, boolean arg1) {


        }
    };
    /**
     * Registered on the host activity in registerActionReceiver and unregistered in onDestroy. A
     * stop-voice broadcast only acts when a clip is playing; a next-show broadcast schedules
     * autoplay for the current card again.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.stopVoiceUserInfoToYinyuan.equals(intent.getAction())) {
                if (voicePlaying) {
                    stopAudio();
                    showVoicePaused();
                }
            } else if (BroadcastActions.yinyuanReceiverForLiked.equals(intent.getAction())) {
            } else if (BroadcastActions.yinyuanDoNextShow.equals(intent.getAction())) {
                schedulePlayVoice();
            }
        }
    };
    /**
     * Listener handed to DialogHelper for the list, permission, favorite and unfavorite dialogs;
     * it only inspects event 100 with a DialogButton payload.
     */
    private EventCallback dialogCallback = new EventCallback() {
        @Override
        public void onEventWithArgs(int EventID, Object Param1, Object Param2, Object EventParams) {
            if (EventID == 100) {
                DialogButton button = (DialogButton) EventParams;
                if (button != null && button.getTag() != null) {
                    if ("obdario://close".equals(button.getTag())) {
                    }
                }
            }
        }

        @Override
        public void onEvent(int eventID, Object eventParams) {

        }
    };

    /**
     * Switches the top card's voice icon to its suspend image and starts the beat SVGA; with no
     * current card view nothing changes.
     */
    private void showVoicePlaying() {
        if (currentCardView != null) {
            ImageView signsoundIcon = currentCardView.findViewById(R.id.iv_signsound_icon);
            signsoundIcon.setImageResource(R.drawable.home_voice_suspend);
            RensaVioSVGAImageView signsoundImage = currentCardView.findViewById(R.id.iv_signsound_image);
            playBeatAnimation(signsoundImage);
        }
    }

    /**
     * Undoes showVoicePlaying: stops and clears the SVGA, then puts back the static play icon and
     * wave image.
     */
    private void showVoicePaused() {
        if (currentCardView != null) {
            ImageView signsoundIcon = currentCardView.findViewById(R.id.iv_signsound_icon);
            signsoundIcon.setImageResource(R.drawable.home_voice_play);
            RensaVioSVGAImageView signsoundImage = currentCardView.findViewById(R.id.iv_signsound_image);
            signsoundImage.stopSvga();
            signsoundImage.clearSvga();
            signsoundImage.setImageResource(R.drawable.home_voice_wave);
        }
    }

    /**
     * Opens the activity class from PageTarget with FLAG_ACTIVITY_NEW_TASK, then stops the
     * signature so it does not keep playing behind the new screen.
     */
    private void jumpToPage() {
        Intent intent = new Intent(getActivity(), PageTarget.getTargetClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopAudio();
        showVoicePaused();
    }

    /**
     * Only code 2 is acted on, and nothing happens once the fragment is detached from its
     * activity.
     */
    @Override
    public void onData(int code, Map map) {
        if (getActivity() == null) {
            return;
        }
        switch (code) {
            case 2:
                jumpToPage();
                break;
            default:
                break;
        }
    }

    /**
     * 设置搜索标签
     *
     * @param tag
     */
    public void setSearchTag(String tag) {
        this.searchTag = tag;
    }

    /**
     * True when currentPosition is past the end of the list or the current user has no guide
     * model; for example an empty list gives true.
     */
    public boolean isCardTipsEmpty() {
        if (currentPosition < userList.size()) {
            return com.obdario.common.util.StringUtils2.isBlank(userList.get(currentPosition).getCard_tips_model());
        }
        return true;
    }

    /**
     * Starts a 2.5 s interval that advances the top card's photo pager. It returns early when the
     * fragment is hidden, when another tab of YinYuan2Activity is showing, or when there is no
     * current card. A holder with fewer than three pages disposes the timer. RxTimer is used
     * through static calls, so starting it here disposes any earlier interval first.
     */
    public void scheduleTipsHide() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof YinYuan2Activity
                && tabIndex != ((YinYuan2Activity) getActivity()).getViewPager().getCurrentItem()) {
            return;
        }
        if (currentCardView == null) {
            return;
        }
        final CardViewHolder holder = (CardViewHolder) currentCardView.getTag();
        if (holder == null || holder.photoAdapter.getCount() < 3) {
            RxTimer.disposeSubscription();
            return;
        }
        RxTimer.disposeSubscription();
        RxTimer.startInterval(2500L, new RxTimer.TickListener() {
            @Override
            public void onTick(long tick) {
                // Ticks are skipped while the radar covers the deck or a guide overlay is up, and
                // until the second page's image has been decoded into a bitmap, GIF or WebP
                // drawable, so the pager never moves onto a blank page.
                if (holder.photoAdapter.getCount() < 3) {
                    return;
                }
                if (radarView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (holder.tipsView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (holder.photoAdapter.getViews().size() > 1) {
                    Drawable drawable = ((ImageView) holder.photoAdapter.getViews().get(1)).getDrawable();
                    if (!(drawable instanceof BitmapDrawable) && !(drawable instanceof GifDrawable)
                            && !(drawable instanceof WebpDrawable)) {
                        return;
                    }
                }
                // With 3 photos the pager has 5 pages and align is 3, so index 1 goes to 2, 2 goes
                // to 3, and 3 goes to 4 (align + 1). Page 4 holds a copy of the first photo; the
                // pager animates to it, the index is set back to 1, and one second later it jumps
                // without animation to page 1, which shows the same image, so the loop looks
                // seamless.
                int align = holder.photoAdapter.getCount() - 2;
                holder.currentPhotoIndex = (holder.currentPhotoIndex % (align + 2)) + 1;
                if (holder.currentPhotoIndex == align + 1) {
                    holder.photoPager.setCurrentItem(holder.currentPhotoIndex);
                    holder.currentPhotoIndex = 1;
                    holder.photoPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.photoPager.switchToItem(holder.currentPhotoIndex, false);
                        }
                    }, 1000);
                } else {
                    holder.photoPager.setCurrentItem(holder.currentPhotoIndex);
                }
            }
        });
    }

    /**
     * 注册监听
     */
    public void registerActionReceiver() {
        // Registers actionReceiver for its four actions on the host activity; it runs only from
        // the first onCreateView, which keeps it matched with the single unregister in onDestroy.
        if (getActivity()!= null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastActions.nearbyMatchStatusChange);
            intentFilter.addAction(BroadcastActions.stopVoiceUserInfoToYinyuan);//关闭音频广播
            intentFilter.addAction(BroadcastActions.yinyuanReceiverForLiked);
            intentFilter.addAction(BroadcastActions.yinyuanDoNextShow);
            getActivity().registerReceiver(actionReceiver, intentFilter);
        }
    }

    /**
     * Stops the player and turns the speaker back on; voicePlaying is cleared even when nothing
     * was playing.
     */
    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stopPlaying();
            audioPlayer.setSpeakerOn(true);
        }
        voicePlaying = false;
    }

    /**
     * Acts only while the wiggle set is running, and moves the card back to zero translation and
     * rotation so a reloaded deck does not start tilted.
     */
    public void cancelCardAnimation() {
        if (cardAnimatorSet != null && cardAnimatorSet.isRunning()) {
            cardAnimatorSet.cancel();
            if (animatingCard != null) {
                animatingCard.setTranslationX(0);
                animatingCard.setRotation(0);
            }
        }
    }

    /**
     * Writes the given value to hasCustomSearchAge on the host YinYuan2Activity; loadNearbyCards
     * passes false before every request.
     */
    private void setMainPagerLocked(boolean lock) {
        if (getActivity() instanceof YinYuan2Activity) {
            ((YinYuan2Activity) getActivity()).hasCustomSearchAge = lock;
        }
    }

    public void setTabIndex(int index) {
        this.tabIndex = index;
    }

    /**
     * Empty URLs are ignored; other URLs go through downloadAndPlay with cardHandler, so the
     * playingPath and position checks there decide whether the result is played.
     */
    private void playSignsound(final String url, final int pos) {
        if (StringUtils2.isNotEmptyValue(url)) {
            downloadAndPlay(url, cardHandler);
        }
    }

    /**
     * The listener is set before playFile so end and error events reach cardHandler, and
     * voicePlaying is set at once so autoplay is not started twice.
     */
    public void playAudioUrl(String path) {
        audioPlayer.setSpeakerOn(true);
        audioPlayer.listener = trackListener;
        audioPlayer.playFile(path);
        voicePlaying = true;
    }

    /**
     * Builds the shared load callback and the card listeners, finds the layout views and attaches
     * the adapter last. The panel's init listener then does the first load once the panel is
     * ready, provided the tab is visible.
     */
    private void initViews() {
        voicePlayCallback = new TaskStateListener() {

            @Override
            public void onSuccess(String extra) {
                // Matched by URL against the first user's first photo, so the radar stops only
                // when the card at the head of the list has its picture, whether the load worked
                // or not.
                if (com.obdario.common.util.StringUtils2.isNotEmpty(extra) && EmptyUtils.isNotEmpty(userList) && userList.get(0) != null && EmptyUtils.isNotEmpty(userList.get(0).getPhotos())) {
                    String photoUrl = userList.get(0).getPhotos().get(0);
                    if (extra.equals(photoUrl)) {
                        radarView.stopRadar();
                    }
                }
            }

            @Override
            public void onError(String extra) {
                if (com.obdario.common.util.StringUtils2.isNotEmpty(extra) && EmptyUtils.isNotEmpty(userList) && userList.get(0) != null && EmptyUtils.isNotEmpty(userList.get(0).getPhotos())) {
                    String photoUrl = userList.get(0).getPhotos().get(0);
                    if (extra.equals(photoUrl)) {
                        radarView.stopRadar();
                    }
                }
            }

            @Override
            public void onStart() {
                // When a photo load starts, the current card's signature is auto-played if nothing
                // is playing, "playUserVoice" is on, the user has a signsound and CommonUtils does
                // not intercept for "0".
                if (userList.size() > currentPosition && !voicePlaying && SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("playUserVoice", true)) {
                    UserBaseInfo userBaseInfo = userList.get(currentPosition);
                    if (com.obdario.common.util.StringUtils2.isNotEmpty(userBaseInfo.getSignsound())) {
                        if (CommonUtils.isCallIntercepted("0")) {
                            return;
                        }
                        playSignsoundAt(userBaseInfo.getSignsound(), currentPosition, userBaseInfo.getUserid());
                    }
                }
            }
        };
        // Cached from PrefsStore when the views are built.
        hallId = PrefsStore.getString("hallid", "");
        netUselessLayout = (LinearLayout) rootView.findViewById(R.id.ll_net_useless);
        requestButton = (TextView) rootView.findViewById(R.id.tv_reqeust);
        netUselessLayout.setOnClickListener(this);
        radarView = (RadarView) rootView.findViewById(R.id.radarView);
        radarView.setLoadCallBack(voicePlayCallback);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_nearlist_empty_new);
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setOnClickListener(this);
        noticeMsgView = (TextView) rootView.findViewById(R.id.tv_notice_info_msg_new);
        noticeBtnView = (TextView) rootView.findViewById(R.id.tv_notice_info_btn_new);
        noticeBtnLayout = (ViewGroup) rootView.findViewById(R.id.ll_notice_info_btn_new);
        noticeBtnLayout.setOnClickListener(this);
        matchView = (MatchView) rootView.findViewById(R.id.match_view);
        cardPanel = (CardSlidePanel) rootView.findViewById(R.id.card_slide_panel);
        cardPanel.setmFragment(this);
        // The gift price from the accost config, parsed to an int, becomes the coin amount the
        // panel needs; without gift info the panel keeps its own default.
        AccostInfo accostInfo = CommonUtils.getAccostInfo();
        if (accostInfo != null && accostInfo.getGift_info() != null) {
            cardPanel.setNeedCoin(StringUtils2.parseInt(accostInfo.getGift_info().getPrice()));
        }
        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onCardShow(View view, int index) {
                // Index 0 is not stored here because bindView sets currentCardView for the first
                // card.
                if (index > 0) {
                    currentCardView = view;
                }
                currentPosition = index;
                // Clearing playingPath before stopping makes cardHandler ignore a download for the
                // previous card that finishes later; autoplay and the carousel timer are then
                // started for the new card.
                playingPath = "";
                stopAudio();
                schedulePlayVoice();
                scheduleTipsHide();
                // The card was bound before onCardSwitched gave it a left guide, so it is bound
                // again here to draw the overlay.
                if (index == pendingClickPosition) {
                    Object tag = view.getTag();
                    if (tag instanceof CardViewHolder) {
                        ((CardViewHolder) tag).bind(userList.get(index), index);
                        pendingClickPosition = -1;
                    }
                }
                // Both like and dislike badges start hidden for each newly shown card.
                ImageView dislikeView = (ImageView) view.findViewById(R.id.iv_card_dislike);
                if (dislikeView != null) {
                    dislikeView.setAlpha(0f);
                }
                ImageView likeView = (ImageView) view.findViewById(R.id.iv_card_like);
                if (likeView != null) {
                    likeView.setAlpha(0f);
                }
            }

            @Override
            public void onCardMove(View view, int moveX) {
                ImageView dislikeView = (ImageView) view.findViewById(R.id.iv_card_dislike);
                ImageView likeView = (ImageView) view.findViewById(R.id.iv_card_like);
                // Badge opacity follows the drag distance with 250 px as the full value: moveX 125
                // gives the like badge 0.5, and moveX -50 gives the dislike badge 0.2, with the
                // other badge hidden.
                if (moveX > 0) {
                    if (likeView.getAlpha() < 1 || moveX < 250) {
                        likeView.setAlpha(moveX / 250f);
                        dislikeView.setAlpha(0f);
                    }
                } else if (moveX < 0) {
                    if (dislikeView.getAlpha() < 1 || moveX > -250) {
                        dislikeView.setAlpha(moveX / -250f);
                        likeView.setAlpha(0f);
                    }
                } else {
                    likeView.setAlpha(0f);
                    dislikeView.setAlpha(0f);
                }
            }

            // Called when the panel refuses a swipe. The badges are cleared and the coin screen
            // opens. The first time only, the "nearby_KEY_CARD_RIGHT_2" flag is stored and this
            // card's right guide is cleared and rebound.
            @Override
            public void onSwipeBlocked(View view, int position) {
                if (getActivity() == null) {
                    return;
                }
                ImageView likeView = (ImageView) view.findViewById(R.id.iv_card_like);
                if (likeView != null) {
                    likeView.setAlpha(0f);
                }
                ImageView dislikeView = (ImageView) view.findViewById(R.id.iv_card_dislike);
                if (dislikeView != null) {
                    dislikeView.setAlpha(0f);
                }
                CommonUtils.startCoinActivity(getActivity(), "");
                if (PreferenceStore.getInstance().getBoolean("nearby_KEY_CARD_RIGHT_2", true)) {
                    PreferenceStore.getInstance().putBoolean("nearby_KEY_CARD_RIGHT_2", false);
                    if (cardTipsData != null && position < userList.size()) {
                        userList.get(position).setCard_tips_model("");
                        Object tag = view.getTag();
                        if (tag instanceof CardViewHolder) {
                            ((CardViewHolder) tag).bind(userList.get(position), position);
                        }
                    }
                }
            }

            // Cancels pending image requests for a card leaving the panel: one request per pager
            // view, keyed by its URL or by an empty tag when no URL exists, or just the first
            // photo when the card uses the single image view.
            @Override
            public void onCardRemoved(View view, int pos) {
                final CardViewHolder holder = (CardViewHolder) view.getTag();
                if (holder != null && holder.photoPager != null && holder.photoAdapter.getViews() != null && holder.photoAdapter.getViews().size() > 0) {
                    for (int i = 0; i < holder.photoAdapter.getViews().size(); i++) {
                        String tag = "";
                        if (i < holder.photoAdapter.getUrls().size()) {
                            tag = holder.photoAdapter.getUrls().get(i);
                        }
                        ImageLoaderHelper.getInstance().cancelRequest(tag);
                    }
                } else {
                    if (holder != null && holder.singlePhoto != null && pos < userList.size()
                            && EmptyUtils.isNotEmpty(userList.get(pos).getPhotos())) {
                        final String remoteUrl = userList.get(pos).getPhotos().get(0);
                        ImageLoaderHelper.getInstance().cancelRequest(remoteUrl);
                    }
                }
            }

            @Override
            public void viewHome(View view) {
                ImageView dislikeView = (ImageView) view.findViewById(R.id.iv_card_dislike);
                dislikeView.setAlpha(0f);
                ImageView likeView = (ImageView) view.findViewById(R.id.iv_card_like);
                likeView.setAlpha(0f);
            }

            // Runs when a card is swiped away. Pager images other than the visible page are
            // cleared to release bitmaps, the card's voice widgets are reset, more cards are
            // loaded if needed, the swipe is handled and queued autoplay is cancelled. The
            // right-guide flag is stored once any card is swiped.
            @Override
            public void onCardVanish(View view, int loadedIndex, final int swipeType, boolean isSelect) {
                CardViewHolder holder = (CardViewHolder) view.getTag();
                if (holder != null && holder.photoPager != null && holder.photoAdapter.getViews() != null && holder.photoAdapter.getViews().size() > 0) {
                    int currentPhotoIndex = holder.photoPager.getCurrentItem();

                    for (int i = 0; i < holder.photoAdapter.getViews().size(); i++) {
                        ImageView iconView = (ImageView) holder.photoAdapter.getViews().get(i);

                        if (currentPhotoIndex != i) {
                            iconView.setImageBitmap(null);
                        }
                    }
                }

                stopCardVoice(holder);
                // Loading is checked before onCardSwitched updates loadedCount, so refreshIfNeeded
                // works from the vanished index passed in.
                refreshIfNeeded(loadedIndex);
                onCardSwitched(swipeType, loadedIndex, isSelect);
                mainHandler.removeCallbacks(voiceRunnable);
                if (PreferenceStore.getInstance().getBoolean("nearby_KEY_CARD_RIGHT_2", true)) {
                    PreferenceStore.getInstance().putBoolean("nearby_KEY_CARD_RIGHT_2", false);
                }
            }
        };
        cardPanel.setCardSwitchListener(cardSwitchListener);
        // Adapter over userList; each card view is bound through a CardViewHolder kept in the
        // view's tag.
        cardAdapter = new CardAdapter() {

            @Override
            public int getLayoutId() {
                return R.layout.item_card_yiyun;
            }

            @Override
            public void bindView(View cardView, int index) {
                if (getActivity() == null) {
                    return;
                }
                Object tag = cardView.getTag();
                CardViewHolder holder;

                // A recycled card view already carries its holder; only new views create and tag
                // one.
                if (tag != null) {
                    holder = (CardViewHolder) tag;
                } else {
                    holder = new CardViewHolder(cardView);
                    cardView.setTag(holder);
                }
                // An index past the end is clamped to the last user and the panel is told that
                // position is showing; for example index 12 with 10 users binds user 9.
                if (index < userList.size()) {
                    holder.bind(userList.get(index), index);
                } else {
                    cardPanel.setIsShowing(userList.size() - 1);
                    index = userList.size() - 1;
                    holder.bind(userList.get(index), index);
                }
                // The first card never reaches the index > 0 branch of onCardShow, so it becomes
                // the current card here and its carousel timer is started.
                if (index == 0) {
                    currentCardView = cardView;
                    scheduleTipsHide();
                }
            }

            @Override
            public int getCount() {
                return userList.size();
            }

            @Override
            public UserBaseInfo getItem(int pos) {
                return userList.get(pos);
            }
        };

        // The panel's height is only known after initialisation, so cardHeight is read here;
        // holders created later use it for their card height.
        cardPanel.setInitSuccListener(() -> {
            cardInitialized = true;
            if (visibleToUser) {
                loadNearbyCards(false, false, false);
            }
            cardHeight = cardPanel.getAllHeight();
        });
        cardPanel.setAdapter(cardAdapter);
        initNoticeTips();
    }

    private void initNoticeTips() {
        String tipJson = PrefsStore.getString(com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().getUserId() + "card_tips", "");
        if (!StringUtils2.isEmptyValue(tipJson)) {
            Gson gson = new Gson();
            TipsBean tips = gson.fromJson(tipJson, TipsBean.class);
            if (tips == null || StringUtils2.isEmptyValue(tips.getTag())) {
                noticeMsgView.setText("亲，没能找到您要的人呢，适当放宽条件能看到更多哦~");
                noticeBtnView.setText("设置搜索条件");
                noticeBtnLayout.setTag("obdario://near_search");
            } else {
                noticeMsgView.setText("" + tips.getContent());
                noticeBtnView.setText("" + tips.getText());
                noticeBtnLayout.setTag(tips.getTag());
            }
        } else {
            noticeMsgView.setText("亲，没能找到您要的人呢，适当放宽条件能看到更多哦~");
            noticeBtnView.setText("设置搜索条件");
            noticeBtnLayout.setTag("obdario://near_search");
        }
    }

    @Override
    public void onClick(String content, boolean isLeft) {
        // Called back from a card's accost view. On success the favorite API is called for that
        // user and the panel removes the card itself with type 1 and the given side; a failure
        // changes nothing.
        new AccostHelper(getContext(), content, "card").accost(new AccostResultListener() {
            @Override
            public void onSuccess(Object data) {
                // content is the card's user (HomeAccostView), whom the accost greeted
                checkFavoriteStatus(null, content);
                cardPanel.vanishOnBtnClick(1, isLeft);
            }

            @Override
            public void onFailed(int code, String toast) {

            }
        });
    }

    /**
     * The no-network layout replaces both the deck and the empty view.
     */
    private void showNetworkUseless() {
        netUselessLayout.setVisibility(View.VISIBLE);
        cardPanel.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * When at most one unseen card is left the empty view is hidden and the radar starts; for
     * example 10 users with loadedCount 9 leaves 1.
     */
    private void checkEmptyState() {
        int remainingCards = userList.size() - loadedCount;

        if (1 >= remainingCards) {
            emptyLayout.setVisibility(View.GONE);
            radarView.startRadar();
        }
    }

    /**
     * Stops only when something is playing, so the icon is not reset needlessly when the fragment
     * becomes invisible.
     */
    private void stopVoiceIfPlaying() {
        if (voicePlaying) {
            stopAudio();
            showVoicePaused();
        }
    }

    /**
     * The empty notice replaces the deck; the radar is left in its current state.
     */
    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        cardPanel.setVisibility(View.GONE);
    }

    /**
     * Stores the request time under the search tag, so each tag keeps its own last-request time.
     */
    private void saveRequestTimestamp() {
        preferenceHelper.setLongValueAsync(searchTag + "_list_timestamp",
                System.currentTimeMillis());
    }

    /**
     * 播放签名语音
     */
    private void schedulePlayVoice() {
        if (getUserVisibleHint()) {
            voiceRunnable = new Runnable() {
                @Override
                public void run() {
                    if (userList.size() > currentPosition && !voicePlaying && SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("playUserVoice", true)) {
                        UserBaseInfo userBaseInfo = userList.get(currentPosition);
                        if (!StringUtils2.isEmptyValue(userBaseInfo.getSignsound()) && radarView.getVisibility() == View.GONE) {
                            if (CommonUtils.isCallIntercepted("0")) {
                                return;
                            }
                            playSignsoundAt(userBaseInfo.getSignsound(), currentPosition, userBaseInfo.getUserid());
                        }
                    }
                }
            };
            mainHandler.post(voiceRunnable);
            // dialogButton is cleared when a response has no dialog, so only the latest response's
            // dialog can appear here.
            if (dialogButton != null) {
                DialogHelper helper = new DialogHelper();
                helper.setListener(dialogCallback);
                helper.handleButtonClick(getActivity(), 100, "", dialogButton);
            }
        }
    }

    /**
     * The no-network layout retries the load. The notice button follows its tag: near_search opens
     * the host's search panel when the host is YinYuan2Activity, and any other non-empty tag goes
     * to NavigationHelper.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_net_useless) {
            loadNearbyCards(false, false, false);
        } else if (id == R.id.ll_notice_info_btn_new) {
            String tag = (String) v.getTag();
            if (com.obdario.common.util.StringUtils2.isNotEmpty(tag)) {
                if (tag.startsWith("obdario://near_search")) {
                    if (getContext() instanceof YinYuan2Activity) {
                        ((YinYuan2Activity) getContext()).openSearch();
                    } else {
                        NavigationHelper.handleUrl(tag, getContext());
                    }
                } else {
                    NavigationHelper.handleUrl(tag, getContext());
                }
            }
        }
    }

    @Override
    public void onStart2(int code, Map<String, Object> map) {

    }

    /**
     * Returns the cached root when it exists so state survives view recreation; only the first
     * call inflates it, enables autoplay, reads the user id, builds the views and registers the
     * receiver.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            enablePlayUserVoice();
            rootView = inflater.inflate(R.layout.activity_yin_yuan, container, false);
            userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            initViews();
            registerActionReceiver();
        }
        return rootView;
    }

    /**
     * Stops the match animation, unregisters the receiver, disposes the carousel timer and removes
     * all cardHandler messages, so no playback is started after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        matchView.setAnimRunning(false);
        matchView.setVisibility(View.GONE);
        if (getActivity() != null) {
            getActivity().unregisterReceiver(actionReceiver);
        }
        RxTimer.disposeSubscription();
        if (cardHandler != null) {
            cardHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onError3(int what, Map<String, Object> map) {
    }

    /**
     * Set true only for a first-page response that leaves more than one unseen card; while it is
     * false, finishing a list response stops the radar.
     */
    private boolean hasMoreData;

    // -------------------------生命周期------------------------

    @Override
    public void onLazyLoadInvisible() {
        visibleToUser = false;
        stopVoiceIfPlaying();
    }

    /**
     * Voice and carousel only start when the screen is also resumed; an empty list triggers a load
     * whenever the tab becomes visible.
     */
    @Override
    public void onLazyLoadVisible() {
        visibleToUser = true;
        if (resumed) {
            schedulePlayVoice();
            scheduleTipsHide();
        }
        if (userList == null || userList.size() <= 0) {
            loadNearbyCards(false, false, false);
        }
    }

    /**
     * 有新消息到来
     *
     * @param event
     */
    @Override
    @Subscribe
    public void onMessageEvent(KeyedValue<Object> event) {
        // Event 008 clears the deck and reloads with search_change "1", but when its value is a
        // String it acts only if that value equals this fragment's searchTag. Event 023 clears and
        // reloads. Event 024 also always clears; a Boolean value is passed as the search_change
        // flag. Other keys are ignored.
        super.onMessageEvent(event);
        String eventName = event.getKey();
        switch (eventName) {
            case "nearby_EVENT_CODE_008":
                if (event.getValue() instanceof String) {
                    String searchTagValue = (String) event.getValue();
                    if (com.obdario.common.util.StringUtils2.nullToEmpty(searchTag).equals(searchTagValue)) {
                        refreshCardList(true, false, false, true);
                    }
                } else {
                    refreshCardList(true, false, false, true);
                }
                break;
            case "nearby_EVENT_CODE_023":
                refreshCardList(false, false, false, true);
                break;
            case "nearby_EVENT_CODE_024":
                boolean isLoadMore = false;
                if (event.getValue() instanceof Boolean) {
                    isLoadMore = (Boolean) event.getValue();
                    refreshCardList(isLoadMore, false, false, true);
                } else {
                    refreshCardList(false, false, false, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * While UserSession is enabled a pause stops the voice. When it is disabled, this pause lets
     * playback continue and enables the session again, so only that one pause is skipped.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (UserSession.getInstance().isEnabled()) {
            stopAudio();
            showVoicePaused();
        } else {
            UserSession.getInstance().setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Stops a playing signature unless skipNextStop was set by opening a profile from a card; the
     * flag only covers that single stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (voicePlaying && !skipNextStop) {
            stopAudio();
            showVoicePaused();
        }
        skipNextStop = false;
    }

    /**
     * 刷新
     *
     * @param index
     */
    private void refreshIfNeeded(int index) {
        if (PrefsStore.getBoolean(ApplicationBase.userInfo.getUserid()
                + "_card_refresh", false)) {
            refreshCards(true);
        } else if (userList.size() - index > 4 && cardPanel.getVisibility() == View.VISIBLE) {
            return;
        } else {
            loadNearbyCards(false, false, false);
        }
    }

    @Override
    public void onProgress(int what, Map<String, Object> map) {
    }

    /**
     * Code 1 is the nearby-list result from NearbyListTask; code 8601 is the result of the
     * signature permission check.
     */
    @Override
    public void onSuccess3(int code, Map<String, Object> map) {

        if (code == 1) {
            emptyLayout.setVisibility(View.GONE);
            String result = (String) map.get("resultStr");
            boolean isError = true;
            hasMoreData = false;
            // Any guide wiggle is cancelled before the list is changed so no card keeps moving.
            cancelCardAnimation();
            if (!StringUtils2.isEmptyValue(result)) {
                // Users are parsed by ServerInfoParser, while the same body is parsed again as
                // JSON for the tips, dialog and time fields.
                ArrayList<UserBaseInfo> list = nearbyDataParser.parseNearby(result);
                JSONObject jsonObject = JsonUtils.parseJsonObject(result, false);
                try {
                    if (jsonObject != null && jsonObject.has("card_tips")) {
                        cardTipsData = jsonParser.fromJson(jsonObject.getString("card_tips"),
                                CardTipsData.class);
                    }
                    if (list != null && list.size() > 0) {
                        requestTimeStamp = nearbyDataParser.getTimestamp(result);

                        // An offset of 0 means the first page: the old deck is dropped and
                        // counters restart before the new users are added.
                        if (requestOffset == 0) {
                            userList.clear();
                            loadedCount = 0;
                            currentPosition = 0;
                        }
                        if (userList.size() > 0) {
                            List<UserBaseInfo> tmp = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                UserBaseInfo user = list.get(i);
                                // Users without an id are never added.
                                if (user != null && !StringUtils2.isEmptyValue(user.getUserid())) {
                                    // 只与列表末尾的几条比较，去掉重复用户
                                    int found = 0;
                                    // The new batch is compared only with the last few users
                                    // already held, stopping after 5 misses. The loop runs down to
                                    // index 0. A user is added only if the
                                    // loop ran at least once without a match; found == -1 means a
                                    // duplicate was found.
                                    for (int j = userList.size() - 1; j >= 0; j--) {
                                        if (found > 4) {
                                            break;
                                        }
                                        UserBaseInfo user1 = userList.get(j);
                                        if (user1 != null && user.getUserid().equals(user1.getUserid())) {
                                            found = -1;
                                            break;
                                        }
                                        found++;
                                    }
                                    // If userList holds only one element the inner loop runs
                                    // once and compares against it.
                                    if (found > 0) {
                                        tmp.add(user);
                                    }
                                }
                            }
                            if (tmp.size() > 0) {
                                userList.addAll(tmp);
                            }
                        } else {
                            userList.addAll(list);
                        }
                        // On a first page, while the right-guide flag is still unset and tips
                        // exist, the first card gets the right guide with autoTips so bind starts
                        // the wiggle; the carousel timer is then started for it.
                        if (requestOffset == 0) {
                            if (userList.size() > 0) {
                                if (com.obdario.common.util.StringUtils2.isBlank(userList.get(0).getCard_tips_model())) {
                                    if (PreferenceStore.getInstance().getBoolean("nearby_KEY_CARD_RIGHT_2", true)) {
                                        if (cardTipsData != null) {
                                            userList.get(0).setCard_tips_model(CardTipsView.MODEL_RIGHT);
                                            userList.get(0).setAutoTips(true);
                                        }
                                    }
                                }
                                scheduleTipsHide();
                            }
                        }
                        cardAdapter.notifyDataSetChanged();
                        // Example: 20 users and loadedCount 0 leaves 20 unseen, so the deck is
                        // shown, and on a first page hasMoreData becomes true; 1 or 0 unseen shows
                        // the empty view.
                        int remainingCards = userList.size() - loadedCount;
                        if (1 >= remainingCards) {
                            showEmptyView();
                        } else {
                            if (requestOffset == 0) {
                                hasMoreData = true;
                            }
                            cardPanel.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                        // The offset grows by requestLimit for every non-empty page, even when
                        // duplicates were dropped; after the first page the next request asks from
                        // offset 20.
                        requestOffset += requestLimit;
                    } else if (jsonObject.has("tips")) {
                        String tipJson = jsonObject.getString("tips");
                        if (!StringUtils2.isEmptyValue(tipJson)) {
                            tipsBean = new Gson().fromJson(tipJson, TipsBean.class);
                            if (tipsBean == null || StringUtils2.isEmptyValue(tipsBean.getText())) {
                            } else {
                                int remainingCards = userList.size() - loadedCount;
                                if (1 >= remainingCards) {
                                    showEmptyView();
                                }
                                noticeMsgView.setText("" + tipsBean.getContent());
                                noticeBtnView.setText("" + tipsBean.getText());
                                noticeBtnLayout.setTag(tipsBean.getTag());
                                PrefsStore.commitString(com.rensavio.obdario.commonlibrary.core.UserSession.getInstance().getUserId() + "card_tips", tipJson);
                            }
                        }
                    }

                    // Cleared when the field is missing or empty, so schedulePlayVoice does not
                    // show a dialog from an older response.
                    if (jsonObject.has("dialog")) {
                        String dialogJson = jsonObject.getString("dialog");
                        if (!StringUtils2.isEmptyValue(dialogJson)) {
                            this.dialogButton = new Gson().fromJson(dialogJson, DialogButton.class);
                        } else {
                            this.dialogButton = null;
                        }
                    } else {
                        this.dialogButton = null;
                    }

                    if (jsonObject.has("time")) {
                        timeStamp = jsonObject.getString("time");
                    }

                    // 左右划弹窗
                    if (jsonObject.has("dialog_left")) {
                        String jsonStr = jsonObject.getString("dialog_left");
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(jsonStr)) {
                            leftDialog = jsonParser.fromJson(jsonStr, DialogButton.class);
                        }
                    }
                    if (jsonObject.has("dialog_right")) {
                        String jsonStr = jsonObject.getString("dialog_right");
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(jsonStr)) {
                            rightDialog = jsonParser.fromJson(jsonStr, DialogButton.class);
                        }
                    }
                } catch (Exception e) {
                }
                // Any non-empty body counts as a reply from the server here, even if parsing
                // stopped early, so the no-network layout is hidden below.
                isError = false;
            } else {
                // An empty body is treated as no network.
                showNetworkUseless();
            }

            // Clearing the flag lets the next loadNearbyCards send a request.
            requesting = false;
            if (!hasMoreData) {
                radarView.stopRadar();
            }
            if (!isError) {
                netUselessLayout.setVisibility(View.GONE);
            }
        } else if (code == 8601) {
            String result = (String) map.get("result");
            try {
                if (!StringUtils2.isEmptyValue(result)) {
                    if (requestPosition == currentPosition) {
                        JSONObject jsonObject = JsonUtils.parseJsonObject(result, false);
                        if (jsonObject != null) {
                            if (jsonObject.optInt("errno") == 0) {
                                playSignsound(signsoundUrl, requestPosition);
                            } else {
                                DialogButton dialogButton = new Gson().fromJson(jsonObject.optString("dialog"),
                                        DialogButton.class);
                                if (dialogButton != null) {
                                    DialogHelper helper = new DialogHelper();
                                    helper.setListener(dialogCallback);
                                    helper.handleButtonClick(getActivity(), 101, "", dialogButton);
                                    SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
                                    preferenceHelp.setBooleanValue("playUserVoice", false);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    public void setCardOnly(boolean cardOnly) {
        this.cardOnly = cardOnly;
    }

    /**
     * Passes delayToApis as isLoadMore to refreshCardList, so true clears the deck before
     * reloading and false keeps it.
     */
    public void refreshCards(boolean delayToApis) {
        refreshCardList(false, false, false, delayToApis);
    }

    /**
     * Called for a non-like swipe. The OkHttp callback runs off the main thread, so a returned
     * dialog is posted to the UI thread, shown with event 103, and turns off autoplay; failures
     * and non-200 replies are ignored.
     */
    public void requestCardDialog(String userid) {
        String url = ApiRequests.getUnfavoriteUrl(userid, timeStamp);
        AvatarApi.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) {
                    return;
                }
                if (response != null && response.code() == 200) {
                    // The body can be read only once, so it is kept in result.
                    String result = response.body().string();
                    if (!StringUtils2.isEmptyValue(result)) {
                        JSONObject jsonObject = JsonUtils.parseJsonObject(result, false);
                        if (jsonObject != null && jsonObject.has("dialog")) {
                            Gson gson = new Gson();
                            final DialogButton dialogButton = gson.fromJson(jsonObject.optString("dialog"),
                                    DialogButton.class);
                            if (dialogButton != null) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            DialogHelper helper = new DialogHelper();
                                            helper.setListener(dialogCallback);
                                            helper.handleButtonClick(getActivity(), 103, "", dialogButton);
                                            SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
                                            preferenceHelp.setBooleanValue("playUserVoice", false);
                                        }
                                    });

                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Resets one holder's voice icon and animation, unlike showVoicePaused which always acts on
     * currentCardView.
     */
    private void stopCardVoice(CardViewHolder holder) {
        if (holder != null) {
            holder.signsoundIcon.setImageResource(R.drawable.home_voice_play);
            holder.signsoundImage.stopSvga();
            holder.signsoundImage.clearSvga();
            holder.signsoundImage.setImageResource(R.drawable.home_voice_wave);
        }
    }

    /**
     * Set by downloadAndPlay to the local file it expects and cleared in onCardShow; cardHandler
     * plays a path only while it matches.
     */
    private String playingPath = ""; // 声音播放进度后只播放当前用户的签名
    /**
     * requestOffset pages through results and is reset to 0 for each refresh; requestLimit of 20
     * is both the page size and the offset step.
     */
    private int requestOffset = 0;
    private int requestLimit = 20;
    /**
     * Taken from the first non-empty page parsed and sent with later requests.
     */
    private String requestTimeStamp = "";
    /**
     * Index of the last card swiped away; userList.size() - loadedCount is the number of unseen
     * cards used by every empty-state check.
     */
    private int loadedCount = 0;

    /**
     * Ignores an index past the list. swipeType 1 takes the favorite branch, calling the favorite
     * API and accost unless isSelect is set and possibly showing the right dialog once. Any other
     * type calls the unfavorite API, may show the left dialog once, and may give the next card the
     * left guide.
     */
    private void onCardSwitched(int swipeType, int index, boolean isSelect) {
        if (index > userList.size() - 1) {
            return;
        }
        this.loadedCount = index;
        if (skipSwipeAction) {
            skipSwipeAction = false;
        } else {
            UserBaseInfo user = userList.get(index);
            if (user != null && !StringUtils2.isEmptyValue(user.getUserid())) {
                if (swipeType == 1) {
                    if (!isSelect) {
                        checkFavoriteStatus(user, user.getUserid());
                        new AccostHelper(getContext(), user.getUserid(), "card").accost(new AccostResultListener() {
                            @Override
                            public void onSuccess(Object data) {
                            }

                            @Override
                            public void onFailed(int code, String toast) {
                            }
                        });
                    }
                    if (rightDialog != null) {
                        // The "dialog_right" value is set to "1" before showing, so the
                        // right-swipe dialog appears only once while that value stays stored;
                        // "dialog_left" does the same for the left dialog.
                        if (!"1".equals(PrefsStore.getString("dialog_right", "0"))) {
                            PrefsStore.commitString("dialog_right", "1");
                            ArrayList<DialogButton> list = new ArrayList<>();
                            list.add(rightDialog);
                            DialogHelper dialogHelper = new DialogHelper();
                            dialogHelper.showButtonsDialog(getActivity(), 5, "", rightDialog.getContent(), "", list);
                        }
                    }
                } else {
                    requestCardDialog(user.getUserid());
                    if (leftDialog != null) {
                        if (!"1".equals(PrefsStore.getString("dialog_left", "0"))) {
                            PrefsStore.commitString("dialog_left", "1");
                            ArrayList<DialogButton> list = new ArrayList<>();
                            list.add(leftDialog);
                            DialogHelper dialogHelper = new DialogHelper();
                            dialogHelper.showButtonsDialog(getActivity(), 5, "", leftDialog.getContent(), "", list);
                        }
                    }
                    // Once only, while tips exist, the next card gets the left guide if it has
                    // none; that card is already bound, so pendingClickPosition makes onCardShow
                    // rebind it.
                    if (index < userList.size() - 1) {
                        UserBaseInfo user1 = userList.get(index + 1);
                        if (PreferenceStore.getInstance().getBoolean("nearby_KEY_CARD_LEFT_2", true)) {
                            if (cardTipsData != null) {
                                if (com.obdario.common.util.StringUtils2.isBlank(user1.getCard_tips_model())) {
                                    user1.setCard_tips_model(CardTipsView.MODEL_LEFT);
                                    pendingClickPosition = index + 1;
                                }
                                PreferenceStore.getInstance().putBoolean("nearby_KEY_CARD_LEFT_2", false);
                            }
                        }
                    }
                }
            }
        }
        stopAudio();

        // Example: 20 users with loadedCount 19 leaves 1. Without network the no-network layout
        // shows; otherwise the radar runs if a request is pending, else the empty view appears.
        int remainingCards = userList.size() - loadedCount;

        if (1 >= remainingCards) {
            if (networkUnavailable) {
                showNetworkUseless();
            } else {
                netUselessLayout.setVisibility(View.GONE);
                if (requesting) {
                    radarView.startRadar();
                } else {
                    showEmptyView();
                }
            }
        }

    }

    /**
     * 刷新列表
     */
    public void refreshCardList(boolean userProfile, boolean isContactRequest, boolean shouldCloseMenu, final boolean isLoadMore) {
        if (cardPanel == null || !visibleToUser) {
            return;
        }
        requestOffset = 0;
        if (isLoadMore) {
            userList.clear();
            cardPanel.setIsShowing(0);
            loadedCount = 0;
            currentPosition = 0;
            cardAdapter.notifyDataSetChanged();
        }
        loadNearbyCards(userProfile, isContactRequest, shouldCloseMenu);
        PrefsStore.commitBoolean(UserSession.getInstance().getUserId() + "_card_refresh", false);
    }

    /**
     * 加载卡片
     *
     * @param searchChange
     * @param reset
     * @param locationSet
     */
    private void loadNearbyCards(boolean searchChange, boolean reset, boolean locationSet) {
        netUselessLayout.setVisibility(View.GONE);
        if (!NetworkUtils.isNetworkAvailable(true)) {
            if (userList.size() - cardPanel.getIsShowing() <= 1) {
                showNetworkUseless();
            }
            networkUnavailable = true;
            return;
        }
        networkUnavailable = false;
        if (!requesting) {
            setMainPagerLocked(false);
            requestNearbyUsers(searchChange, reset, locationSet);
            requesting = true;
            checkEmptyState();
        }
    }

    /**
     * Builds the list request from stored filters for the current user. The literal "不限" becomes
     * an empty string for each filter, a missing sex becomes "2", and sex -1 is sent as 0. Age is
     * sent for search type "1", or for "2" when the host NearByActivityNew has searchAgeEnabled,
     * defaulting to "18|80".
     */
    private void requestNearbyUsers(boolean searchChange, boolean reset, boolean locationSet) {
        Logger2.debug(TAG, "自动刷新调试", "getServerNearbyUserInfo offset:" + requestOffset);
        Double[] location = ApplicationBase.getLocation();
        String sex;
        if (preferenceHelper == null) {
            sex = "";
        } else {
            sex = preferenceHelper.getStringValue("sex" + UserSession.getInstance().getUserId());
        }
        if (StringUtils2.isEmptyValue(sex)) {
            sex = "2";
        }
        int avatarStatus = preferenceHelper == null ? 0 : preferenceHelper.getIntValue("avatarstatus");
        saveRequestTimestamp();
        // location[0] is the latitude and location[1] the longitude, as the setters below show;
        // the pair is stored joined by "-".
        PreferenceStore.getInstance().putString("KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", location[0] + "-" + location[1]);
        String age;
        if ("1".equals(ApplicationBase.getConfig().getSearch_type())) {
            age = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                    .getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
        } else if (getActivity() instanceof NearByActivityNew && ((NearByActivityNew) getActivity()).searchAgeEnabled
                && "2".equals(ApplicationBase.getConfig().getSearch_type())) {
            age = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                    .getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
        } else {
            age = "";
        }
        if ("不限".equals(age)) {
            age = "";
        }
        String area;
        String[] areas;
        String province;
        String city;
        // Province and city are used only for city style "1" with tag "5" or "999" and a stored
        // area with at least two "|" parts; for example "A|不限" sends province "A" and an empty
        // city.
        if ("1".equals(ApplicationBase.getConfig().getSearch_city_style()) && ("5".equals(searchTag) || "999".equals(searchTag))
                && !StringUtils2.isEmptyValue(area = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), CommonUtils.getSearchPositionLabel()))
                && EmptyUtils.isNotEmpty(areas = area.split("\\|")) && areas.length >= 2) {
            province = areas[0];
            if ("不限".equals(province)) {
                province = "";
            }
            city = areas[1];
            if ("不限".equals(city)) {
                city = "";
            }
        } else {
            city = "";
            province = "";
        }
        String heightValue = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), "");
        String height = "不限".equals(heightValue) ? "" : heightValue;
        String educationValue = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "");
        String incomeValue = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), "");
        String education = "不限".equals(educationValue) ? "" : educationValue;
        String income = "不限".equals(incomeValue) ? "" : incomeValue;
        String jobValue = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), "");
        String constellationValue = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "");
        String job = "不限".equals(jobValue) ? "" : jobValue;
        String constellation = "不限".equals(constellationValue) ? "" : constellationValue;
        String universityValue = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限");
        String university = "不限".equals(universityValue) ? "" : universityValue;
        String searchChangeValue = searchChange ? "1" : "0";
        String resetValue = reset ? "1" : "0";
        String locationSetValue = locationSet ? "1" : "0";
        String myBirthday = PreferenceStore.getInstance().getString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + UserSession.getInstance().getUserId(), "");
        String myGender = PreferenceStore.getInstance().getString("login_KEY_REGISTER_SUBMIT_GENDER_" + UserSession.getInstance().getUserId(), "");
        String hometown = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), "");
        NearlistRequest request = new NearlistRequest();
        request.setCity(ApplicationBase.currentCity);
        request.setSearch_province(province);
        request.setSearch_city(city);
        request.setHeight(height);
        request.setEducation(education);
        request.setIncome(income);
        request.setJob(job);
        request.setConstellation(constellation);
        request.setHometown(hometown);
        request.setUniversity(university);
        request.setSex(StringUtils2.toInteger(sex).intValue() == -1 ? 0 : StringUtils2.toInteger(sex).intValue());
        request.setLongitude(location[1]);
        request.setLatitude(location[0]);
        request.setOffset(requestOffset);
        request.setLimit(requestLimit);
        request.setTimeStamp(requestTimeStamp);
        request.setOnecity("");
        request.setAvatarstatus("" + avatarStatus);
        request.setTag(searchTag);
        request.setComefrom("card");
        request.setAge(age);
        request.setSearch_change(searchChangeValue);
        request.setLocation_set(locationSetValue);
        request.setIs_reset(resetValue);
        request.setMy_birthday(myBirthday);
        request.setMy_gender(myGender);
        request.setCard_only(cardOnly ? "1" : "0");
        // Extra search fields come from SearchParamCache; education_new is added only when the
        // "common_KEY_MARRIAGE_EDU_NEW" flag is "1" and the map is not empty.
        HashMap<String, String> searchMap = SearchParamCache.getSearchDefaults();
        if ("1".equals(PreferenceStore.getInstance().getString("common_KEY_MARRIAGE_EDU_NEW", "0")) && EmptyUtils.isNotEmptyMap(searchMap)) {
            String educationNew = SearchParamCache.getSavedValue("education_new", "");
            if (com.obdario.common.util.StringUtils2.isNotEmpty(educationNew)) {
                searchMap.put("education_new", educationNew);
            }
        }
        request.setAutoMap(searchMap);
        // The task reports back with code 1, which onSuccess3 handles as a list result.
        new NearbyListTask(this, 1, request).executeTask(new String[0]);
    }

    /**
     * Calls the favorite API off the main thread. errno 0 with isfavorited 1 shows matchView for
     * the given user on the UI thread. The first is_anchor 1 stores a one-time flag. A dialog in
     * the reply is shown with event 102 and turns autoplay off.
     */
    public void checkFavoriteStatus(final UserBaseInfo user, final String userid) {
        String url = ApiRequests.buildAddFavoriteUrl(userid, timeStamp);
        AvatarApi.enqueue(url, new okhttp3.Callback() {
            String content;

            @Override
            public void onFailure(Call arg0, IOException arg1) {
            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                if (getActivity() == null) {
                    return;
                }
                if (arg1 != null && arg1.code() == 200) {
                    String result = arg1.body().string();
                    if (!StringUtils2.isEmptyValue(result)) {
                        try {
                            JSONObject json = JsonUtils.parseJsonObject(result, false);
                            if (json != null) {
                                if (json.has("content")) {
                                    // content is kept on the callback object so the is_anchor
                                    // branch can read it.
                                    this.content = json.getString("content");
                                }
                                if (json.has("errno") && json.getInt("errno") == 0) {
                                    if (json.has("isfavorited")) {
                                        final boolean isLiked = (1 == json.getInt("isfavorited"));
                                        if (isLiked) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    matchView.setVisibility(View.VISIBLE);
                                                    matchView.bindBaseInfo(user);
                                                }
                                            });
                                        }
                                    }
                                    if (json.has("is_anchor")) {
                                        int isAnchor = json.getInt("is_anchor");
                                        if (isAnchor == 1 && !PrefsStore.getBoolean("is_anchor_yinyuan", false)) {
                                            PrefsStore.commitBoolean("is_anchor_yinyuan", true);
                                            StringUtils2.isEmptyValue(content);
                                        }
                                    }
                                }

                                if (json.has("dialog")) {
                                    Gson gson = new Gson();
                                    final DialogButton dialogButton = gson.fromJson(json.optString("dialog"), DialogButton.class);
                                    if (dialogButton != null && getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                DialogHelper helper = new DialogHelper();
                                                helper.setListener(dialogCallback);
                                                helper.handleButtonClick(getActivity(), 102, "", dialogButton);
                                                SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
                                                preferenceHelp.setBooleanValue("playUserVoice", false);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 播放签名语音Svga动画
     *
     * @param signsoundImg
     */
    private void playBeatAnimation(SVGAImageView signsoundImg) {
        if (getContext() == null) {
            return;
        }
        SvgaManager svgaManager = SvgaManager.getInstance();
        svgaManager.loadSvga(signsoundImg.getContext(), signsoundImg, "home_voice_beat.svga");
    }

    /**
     * Saves the URL and position for the code 8601 result. When "check_signsound" is "1" a server
     * check starts and its errno 0 reply plays the clip; if "me_USER_PLAY_VOICE" is also false the
     * clip plays at once as well. Otherwise it plays directly.
     */
    public void playSignsoundAt(String signsound, int pos, String userId) {
        if (StringUtils2.isEmptyValue(signsound)) {
            return;
        }
        signsoundUrl = signsound;
        requestPosition = pos;
        String checkSignsound = PrefsStore.getString("check_signsound", "0");
        boolean isPlayUserVoice = PreferenceStore.getInstance().getBoolean("me_USER_PLAY_VOICE", true);
        if (StringUtils2.isNotEmptyValue(checkSignsound) && checkSignsound.equals("1")) {
            checkSignsoundAllowed(userId);
            if (!isPlayUserVoice) {
                playSignsound(signsound, pos);
            }
        } else {
            playSignsound(signsound, pos);
        }
    }

    /**
     * The local target is audioDir plus the file name MediaManager gives for the URL, and
     * playingPath is set to it first so cardHandler can match the result. A non-http path, such as
     * one already replaced by a local file, sends what 2023 with that target at once. An http URL
     * stops any current clip and downloads to the target, reporting to the given handler.
     */
    public void downloadAndPlay(String path, Handler handler) {
        String fileName = MediaManager.getFileName(path);
        String filePath = FileManager.audioDir + "/" + fileName;
        AppLogs.logWarning("url===" + path);
        playingPath = filePath;
        if (!path.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filePath;
            handler.sendMessage(msg);
        } else {
            if (voicePlaying) {
                stopAudio();
                showVoicePaused();
            }
            FileDownloader downloader = new FileDownloader(path, handler);
            downloader.setUrl(path);
            downloader.setFilePath(filePath);
            downloader.startDownload();
        }
    }

    /**
     * Runs for every bound card. Only http URLs are downloaded, to the same file name
     * downloadAndPlay would use, so a later play finds the local path already stored on the user.
     */
    private void preloadSignsound(String path, UserBaseInfo user) {
        if (pendingSignsoundUsers.size() > 30) {
            pendingSignsoundUsers.clear();
        }
        String fileName = MediaManager.getFileName(path);
        String filePath = FileManager.audioDir + "/" + fileName;
        if (path.startsWith("http")) {
            pendingSignsoundUsers.put(filePath, user);
            FileDownloader downloader = new FileDownloader(path, signsoundHandler);
            downloader.setUrl(path);
            downloader.setFilePath(filePath);
            downloader.startDownload();
        }
    }

    /**
     * 判断签名是否可播放
     *
     * @param userId
     */
    private void checkSignsoundAllowed(String userId) {
        WeakCallbackAsyncTask asyncTask = new WeakCallbackAsyncTask(YinYuanFragment.this, 8601);
        asyncTask.executeTask(new String[]{userId});
    }

    /**
     * One holder per card view, kept in the view's tag and rebound through bind whenever the
     * adapter reuses the view.
     */
    class CardViewHolder {
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.rel_signsound) {
                    // Tapping the voice area while playing also stores "playUserVoice" as false,
                    // so later cards stop autoplaying until the user taps play, which turns it
                    // back on.
                    if (voicePlaying) {
                        SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
                        preferenceHelp.setBooleanValue("playUserVoice", false);
                        stopAudio();
                        showVoicePaused();
                    } else {
                        if (userList.size() > currentPosition) {
                            SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
                            preferenceHelp.setBooleanValue("playUserVoice", true);
                            UserBaseInfo userBaseInfo = userList.get(currentPosition);
                            if (CommonUtils.isCallInterceptOn()) {
                                return;
                            }
                            playSignsoundAt(userBaseInfo.getSignsound(), currentPosition, userBaseInfo.getUserid());
                        }
                    }
                } else if (id == com.zq.ms.R.id.iv_pic) {
                    String userid = (String) view.getTag();
                    String photo = "";
                    Object tag1 = view.getTag(R.id.card_avatar);
                    if (tag1 instanceof String) {
                        photo = (String) tag1;
                    }
                    if (!StringUtils2.isEmptyValue(userid)) {
                        if (UserProfileNavigator.open(getActivity(), userid, "", photo)) {
                            skipNextStop = true;
                        }
                    }
                } else {
                    if (currentCardView != null) {
                        final CardViewHolder holder = (CardViewHolder) currentCardView.getTag();
                        if (holder != null) {
                            PhotoPagerAdapter adapter = holder.photoAdapter;
                            if (adapter != null) {
                                String userid = adapter.getUserId();
                                String avatar = holder.photoAdapter.getAvatarUrl();
                                if (!StringUtils2.isEmptyValue(userid)) {
                                    if (UserProfileNavigator.open(getActivity(), userid, "", avatar)) {
                                        skipNextStop = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
        HomeAccostView accostView;
        View cardRoot;
        VerticalViewPager photoPager;
        ImageView singlePhoto;
        PhotoPagerAdapter photoAdapter;
        TextView nickname;
        ImageView likeSign;
        ImageView dislikeSign;
        ImageView idSign;
        TextView nobleImg;
        ImageView carImg;
        RelativeLayout signsoundLayout;
        RensaVioSVGAImageView signsoundImage;
        ImageView signsoundIcon;
        TextView signsoundSecond;
        TextView remark;
        LinearLayout dots;
        /**
         * Pager position including the two wrap pages, so 1 is the first real photo.
         */
        int currentPhotoIndex;
        /**
         * Used as both the width and height of each dot, in pixels.
         */
        private int dotsMarginParam;
        private int lastDotIndex = 1; //默认第0张图(index==0)为备用占位图,不显示小点

        CardViewHolder(View cardView) {
            accostView = cardView.findViewById(R.id.accost_view);
            idSign = cardView.findViewById(R.id.iv_id);
            nobleImg = cardView.findViewById(R.id.tv_user_noble);
            carImg = cardView.findViewById(R.id.iv_user_car);
            lineView = cardView.findViewById(R.id.view_line);
            lineView.setOnClickListener(clickListener);
            signsoundLayout = (RelativeLayout) cardView.findViewById(R.id.rel_signsound);
            signsoundIcon = (ImageView) cardView.findViewById(R.id.iv_signsound_icon);
            signsoundImage = (RensaVioSVGAImageView) cardView.findViewById(R.id.iv_signsound_image);
            signsoundLayout.setOnClickListener(clickListener);
            signsoundSecond = (TextView) cardView.findViewById(R.id.tv_second);
            cardRoot = cardView.findViewById(R.id.rf_card_root);
            dots = (LinearLayout) cardView.findViewById(R.id.ll_card_dot);
            ViewGroup.LayoutParams para = cardRoot.getLayoutParams();
            // Card height is the panel height minus 25dp; it is read once when the holder is
            // created.
            para.height = cardHeight - DensityUtils.dp2px(ApplicationBase.appContext, 25);
            cardRoot.setLayoutParams(para);
            photoPager = (VerticalViewPager) cardView.findViewById(R.id.vertical_vp);
            singlePhoto = (ImageView) cardView.findViewById(com.zq.ms.R.id.iv_pic);
            photoPager.setOffscreenPageLimit(8);
            SlideControlViewPager.OnPageChangeListener pageChangeListener = new SlideControlViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any drag or settle puts the pager's children back to no layer type before
                    // the page changes.
                    if (state != 0) {
                        int cnt = photoPager.getChildCount();
                        for (int c = 0; c < cnt; c++) {
                            if (photoPager.getChildAt(c).getLayerType() != View.LAYER_TYPE_NONE) {
                                photoPager.getChildAt(c).setLayerType(View.LAYER_TYPE_NONE, null);
                            }
                        }
                    }

                    switch (state) {
                        case 0:
                            if (currentPhotoIndex != 0) {
                                int lastIndex = photoAdapter.getCount() - 1;
                            }
                            break;
                        case 1:
                            // 首尾为循环占位页，拖动时跳到对应的真实页
                            if (currentPhotoIndex == photoAdapter.getCount() - 1) {
                                photoPager.switchToItem(1, false);
                            } else if (currentPhotoIndex == 0) {
                                photoPager.switchToItem(photoAdapter.getCount() - 2, false);
                            }
                            break;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Dots only exist for real photos, so the pager position is mapped with (position
                // - 1 + align) % align. With align 3, position 4 lights dot 0 and position 0
                // lights dot 2, matching the photos those wrap pages copy.
                @Override
                public void onPageSelected(int position) {
                    currentPhotoIndex = position;
                    if (photoAdapter.getCount() > 2) {
                        int align = photoAdapter.getCount() - 2;
                        dots.getChildAt((lastDotIndex - 1 + align) % align).setEnabled(false);
                        dots.getChildAt((position - 1 + align) % align).setEnabled(true);
                        lastDotIndex = position;
                    }
                }
            };
            photoPager.addOnPageChangeListener(pageChangeListener);
            tipsView = (CardTipsView) cardView.findViewById(R.id.card_tips_view);
            tipsView.setVisibility(View.GONE);
            nickname = (TextView) cardView.findViewById(com.zq.ms.R.id.tv_nickname);
            remark = (TextView) cardView.findViewById(R.id.tv_remark);
            likeSign = (ImageView) cardView.findViewById(R.id.iv_card_like);
            dislikeSign = (ImageView) cardView.findViewById(R.id.iv_card_dislike);
            photoAdapter = new PhotoPagerAdapter(getActivity(), new ArrayList<View>(),
                    new ArrayList<String>());
            photoAdapter.setLoadCallback(voicePlayCallback);
            dotsMarginParam = DensityUtils.dp2px(ApplicationBase.appContext, 7); // px
            photoAdapter.setCount(0);
            photoPager.setAdapter(photoAdapter);
        }

        CardTipsView tipsView;
        View lineView;

        /**
         * Rebinds the reused card to a user: starts a background signature download, fills the
         * name, badges and accost view, builds the photo pages or the single image, sets the voice
         * area, and applies or clears the swipe guide.
         */
        public void bind(final UserBaseInfo user, final int pos) {
            preloadSignsound(user.getSignsound(), user);
            dislikeSign.setAlpha(0f);
            likeSign.setAlpha(0f);
            remark.setText(user.getRemark());
            accostView.setUserId(user.getUserid());
            accostView.setBoomLightTag(user.getBoom_light_tag());
            accostView.setCallBack(YinYuanFragment.this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accostView.getLayoutParams();
            if (com.obdario.common.util.StringUtils2.isNotEmpty(user.getBoom_light_tag())) {
                layoutParams.rightMargin = DeviceInfoUtils.dpToPxWithDpi(ApplicationBase.appContext, 16);
            } else {
                layoutParams.rightMargin = DeviceInfoUtils.dpToPxWithDpi(ApplicationBase.appContext, 20);
            }
            accostView.setLayoutParams(layoutParams);
            nickname.setText(user.getNickname());
            if (user.getAvatar_verify().equals("1")) {
                idSign.setVisibility(View.VISIBLE);
            } else {
                idSign.setVisibility(View.GONE);
            }
            // 贵族标签
            if (com.obdario.common.util.StringUtils2.isNotEmpty(user.getNobility_level()) && !"0".equals(user.getNobility_level())) {
                nobleImg.setVisibility(View.VISIBLE);
                CommonUtils.loadTextBackground(nobleImg.getContext(), nobleImg, user.getNobility_level());
            } else {
                nobleImg.setVisibility(View.GONE);
            }
            // 座驾标签
            if (com.obdario.common.util.StringUtils2.isNotEmpty(user.getCar_icon())) {
                carImg.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().display(carImg.getContext(), (Object) user.getCar_icon(), carImg);
            } else {
                carImg.setVisibility(View.GONE);
            }

            photoAdapter.getUrls().clear();
            // With more than one photo the pages are [last, p0..pN-1, first]; for 3 photos the
            // URLs are p2, p0, p1, p2, p0 and the count is 5.
            if (null != user.getPhotos() && user.getPhotos().size() > 1) {
                dots.setVisibility(View.VISIBLE);
                for (int i = 0; i < user.getPhotos().size() + 2; i++) {
                    // Image views and dots are created only when the pool is too small and are
                    // reused afterwards; a reused dot is enabled only at index 0.
                    if (i >= photoAdapter.getViews().size()) {
                        ImageView img = new ImageView(getActivity());
                        ViewGroup.LayoutParams childPara = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        img.setLayoutParams(childPara);
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        img.setOnClickListener(clickListener);
                        photoAdapter.getViews().add(img);

                        View dotView = new View(getActivity());
                        LinearLayout.LayoutParams dotPara = new LinearLayout.LayoutParams(
                                dotsMarginParam,
                                dotsMarginParam);
                        dotPara.topMargin = DensityUtils.dp2px(ApplicationBase.appContext, 3);
                        dotPara.bottomMargin = DensityUtils.dp2px(ApplicationBase.appContext, 3);
                        dotView.setLayoutParams(dotPara);
                        dotView.setBackgroundResource(R.drawable.card_dot);
                        dotView.setEnabled(false);
                        dots.addView(dotView);
                    } else {
                        View dotView = dots.getChildAt(i);
                        if (dotView != null) {
                            if (i == 0) {
                                dotView.setEnabled(true);
                            } else {
                                dotView.setEnabled(false);
                            }
                        }
                    }

                    if (i == 0) {
                        photoAdapter.getUrls().add(user
                                .getPhotos().get(user.getPhotos().size() - 1));
                    } else if (i == user.getPhotos().size() + 1) {
                        photoAdapter.getUrls().add(user.getPhotos()
                                .get(0));
                    } else {
                        photoAdapter.getUrls().add(user.getPhotos().get(i - 1));
                    }
                }
                photoAdapter.setCount(user.getPhotos().size() + 2);
                // More dots exist than photos, because one is made per page, so only the first
                // getPhotos().size() dots are shown.
                for (int i = 0; i < dots.getChildCount(); i++) {
                    View dotView = dots.getChildAt(i);
                    if (i < user.getPhotos().size()) {
                        dotView.setVisibility(View.VISIBLE);
                    } else {
                        dotView.setVisibility(View.GONE);
                    }
                }
                photoAdapter.setUserId(user.getUserid());
                photoAdapter.setAvatarUrl(user.getPhotos().get(0));
                photoAdapter.setHighPriority(currentPhotoIndex == pos);
                photoAdapter.refresh();
                // Starting on page 1 shows the first real photo rather than the wrap copy on page
                // 0.
                photoPager.setCurrentItem(1);
                currentPhotoIndex = photoPager.getCurrentItem();
                singlePhoto.setVisibility(View.GONE);
            } else {
                dots.setVisibility(View.INVISIBLE);
                // With one photo or none, the single image view is used. getPhotos may be
                // null at this point.
                if (user.getPhotos() != null && user.getPhotos().size() > 0) {
                    singlePhoto.setVisibility(View.VISIBLE);
                    final String remoteUrl = user.getPhotos().get(0);
                    ImageLoaderHelper.getInstance().loadImageWithFlags(singlePhoto, remoteUrl, new DisplayListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view) {
                            // The single image reports the shared callback so the radar can stop;
                            // a cancelled load counts as an error.
                            voicePlayCallback.onError(remoteUrl);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            voicePlayCallback.onSuccess(remoteUrl);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            voicePlayCallback.onError(remoteUrl);
                        }
                    }, true, currentPhotoIndex == pos);
                    singlePhoto.setTag(user.getUserid());
                    singlePhoto.setTag(R.id.card_avatar, remoteUrl);
                    singlePhoto.setOnClickListener(clickListener);
                }
            }

            lineView.setTag(user.getUserid());
            // The voice area only appears when the user has a signature, labelled with its length
            // in seconds.
            if (!StringUtils2.isEmptyValue(user.getSignsound())) {
                signsoundLayout.setVisibility(View.VISIBLE);
                String second = user.getSignsoundtime();
                signsoundSecond.setText(getString(R.string.home_format_audio_sign_text, second));
            } else {
                signsoundLayout.setVisibility(View.GONE);
            }

            // Any playing animation left on the reused view is cleared before the new user is
            // shown.
            stopCardVoice(this);
            // Guides only appear when tips exist and the user has a model. The left guide blocks
            // pager touches until a touch hides it. The right guide uses a software layer, hides
            // the accost extras when there is a boom-light tag, and keeps the pager blocked.
            if (cardTipsData != null && !com.obdario.common.util.StringUtils2.isBlank(user.getCard_tips_model())) {
                if (CardTipsView.MODEL_LEFT.equals(user.getCard_tips_model())) { // 左划引导
                    tipsView.showTips(CardTipsView.MODEL_LEFT, cardTipsData);
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (tipsView.getVisibility() == View.VISIBLE) {
                                tipsView.setVisibility(View.GONE);
                                photoPager.setInterceptTouch(false);
                                return true;
                            }
                            return false;
                        }
                    });
                    photoPager.setInterceptTouch(true);
                    cardRoot.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else { // 右滑引导
                    tipsView.showTips(CardTipsView.MODEL_RIGHT, cardTipsData);
                    tipsView.setOnTouchListener(null);
                    cardRoot.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    tipsView.setVisibility(View.VISIBLE);
                    if (com.obdario.common.util.StringUtils2.isNotEmpty(user.getBoom_light_tag())) {
                        accostView.hideAllViews();
                    }
                    photoPager.setInterceptTouch(true);
                    // With autoTips, and when the card root sits two levels below a CardItemView,
                    // that view rotates 0 to 3 to 0 degrees and shifts 0 to 40dp to 0 every 1.5 s
                    // without end, until cancelCardAnimation stops it.
                    if (user.isAutoTips() && cardRoot.getParent() instanceof ViewGroup && cardRoot.getParent().getParent() instanceof CardItemView) {
                        cancelCardAnimation();
                        CardItemView cardRoot = (CardItemView) this.cardRoot.getParent().getParent();
                        ObjectAnimator rotation = ObjectAnimator.ofFloat(cardRoot, "rotation", 0, 3, 0);
                        rotation.setRepeatCount(ValueAnimator.INFINITE);
                        rotation.setDuration(1500);

                        ObjectAnimator translateX = ObjectAnimator.ofFloat(cardRoot, "translationX", 0,
                                DensityUtils.dp2px(ApplicationBase.appContext, 40), 0);
                        translateX.setRepeatCount(ValueAnimator.INFINITE);
                        translateX.setDuration(1500);

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(rotation).with(translateX);
                        animatorSet.start();
                        cardAnimatorSet = animatorSet;
                        animatingCard = cardRoot;
                    }
                }
            } else {
                // Without a guide the overlay is hidden, pager touches work again and the hardware
                // layer returns.
                tipsView.setVisibility(View.GONE);
                photoPager.setInterceptTouch(false);
                cardRoot.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                tipsView.setOnTouchListener(null);
            }
        }
    }
}
